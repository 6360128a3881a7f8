package com.telririx.doclib.utils;

import android.content.Context;

import com.longtu.base.util.StringUtils;

public class ImgUtils {

    /**
     * The list thumbnail of an image: the url with the stored list suffix; an empty url as it is.
     */
    public static String getTypeListsImgUrl(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        return url + SharedUtils.getXlsxListsSuffix(context);
    }

    /**
     * The same image on the original image host: the V2 host prefix becomes the V1 one; other
     * urls are returned unchanged.
     */
    public static String getOrigImgUrl(Context context, String url) {
        if (url != null && url.startsWith(UrlStr.jqV2ImgBaseUrl)) {
            return UrlStr.jqV1ImgBaseUrl + url.substring(UrlStr.jqV2ImgBaseUrl.length());
        }
        return url;
    }
}
