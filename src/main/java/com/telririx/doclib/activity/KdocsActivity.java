package com.telririx.doclib.activity;

import cn.org.privevio.wordtwo.activity.WebPreviewActivity;

import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UrlStr;

/**
 * A cloud document (extra "docId"): the WPS authorisation page in a WebView. While the account
 * switch of the cloud setting is off, the page is asked not to offer another account.
 */
public class KdocsActivity extends WebPreviewActivity {

    @Override
    public void setDatas() {
        Docs doc = DaoManager.getInstance(this).getDoc(getIntent().getLongExtra("docId", 0));
        if (doc != null) {
            setTitle(doc.getTitle());
        }
        String url = UrlStr.kdocLoginUrl + SharedUtils.getWpsAppId(this) + UrlStr.kdocLoginSuffix + SharedUtils.getWpsRedirectUrl(this);
        if (!SharedUtils.getWpsSwitchAccount(this)) {
            url += UrlStr.kdocSwitchAccount;
        }
        webView.loadUrl(url);
    }
}
