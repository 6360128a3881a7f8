/*
 * Keeps app settings, endpoint addresses, tokens and flags as typed key/value pairs in one private
 * SharedPreferences file named by PROJECT, with a static setter and getter for each key. Each
 * setter opens an editor, puts one value and commits it; the matching getter reads the same key
 * back with a default. Several string getters fall back to a class constant both when the key is
 * absent and when the stored value is empty, while others return whatever is stored, even an empty
 * string. Every method goes through the shared static sharedPreferences field, which most of them
 * reassign from the passed Context on each call.
 */
package com.telririx.doclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.longtu.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the cached preferences handle this class keeps no state, and every method is static,
 * taking a Context only to reach the preferences file. All keys share one namespace, so reading a
 * key with a getter of a different type than the one used to write it makes SharedPreferences
 * throw ClassCastException.
 */
public class SharedUtils {

    /**
     * Handle to the PROJECT file. Only getSharedPreferences reuses it once set; the other
     * accessors overwrite it with a fresh lookup from the Context they receive before each read or
     * write.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file; changing it makes every stored setting look unset, so each
     * getter returns its default.
     */
    private static final String PROJECT = "XLSX";

    /**
     * Defaults returned by the matching getters when their key is absent or empty; a non-empty
     * value saved through the matching setter takes precedence.
     */
    private static final String BASE_URL = "https://api.docapi.example/";
    private static final String REDIS_BASE_URL = "https://api.redis.service-one.example/";
    private static final String WPS_ISLOGIN_URL = "https://account.kdocs.cn/api/v3/islogin";
    private static final String WPS_REDIRECT_URL = "https://m.service-two.example/pages/kauthorize/kauthorize";

    /**
     * Query-string suffixes beginning with "?", returned by the suffix getters below when no
     * non-empty override is stored.
     */
    private static final String XLSX_LISTS_SUFFIX = "?imageView2/2/w/450";

    private static final String PPTX_LISTS_SUFFIX = "?imageMogr2/thumbnail/450x/crop/x900";
    private static final String DOCX_LISTS_SUFFIX = "?imageMogr2/thumbnail/450x/crop/x675";
    private static final String PPTX_DETAILS_SUFFIX = "?imageMogr2/thumbnail/750x";
    /**
     * Public and, unlike the other suffixes, has no stored override or getter in this class.
     */
    public static final String PPTX_VIDEO_SUFFIX = "?imageMogr2/thumbnail/800x/crop/x450";

    /**
     * Opens the preferences file on the first call and returns the cached handle after that,
     * ignoring later Contexts; only the soft-height accessors go through it.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * commit() writes to disk before returning, so the value is persisted once the call ends; the
     * other setters follow the same pattern.
     */
    public static void setQiniu(Context context, int value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isQiniu", value);
        editor.commit();
    }

    /**
     * Returns 1 until setQiniu stores another value.
     */
    public static int getQiniu(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isQiniu", 1);
    }

    /**
     * Writes the key "isCould", the same string getCloud reads; changing the key in only one of
     * the two would make the getter always return its default.
     */
    public static void setCloud(Context context, int value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isCould", value);
        editor.commit();
    }

    /**
     * Returns 1 until setCloud stores another value.
     */
    public static int getCloud(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isCould", 1);
    }

    public static void setVersion(Context context, int value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("verCode", value);
        editor.commit();
    }

    /**
     * Falls back to UserContants.initVerCode, so before any setVersion call the result is 115.
     */
    public static int getVersion(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("verCode", UserContants.initVerCode);
    }

    /**
     * Goes through the cached handle from getSharedPreferences instead of a new lookup from
     * context.
     */
    public static void setSoftHeight(Context context, int value) {
        sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("softHeight", value);
        editor.commit();
    }

    /**
     * Returns 600 when nothing was stored; the int from getInt is boxed, so the Integer is never
     * null.
     */
    public static Integer getSoftHeight(Context context) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt("softHeight", 600);
    }

    /**
     * Stores the string exactly as given; this class does no serialization or checks on it.
     */
    public static void setUserInfo(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userInfo", value);
        editor.commit();
    }

    /**
     * Returns null when no user info has been stored, so callers have to handle null.
     */
    public static String getUserInfo(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("userInfo", null);
    }

    /**
     * Passing null makes SharedPreferences remove the key, after which getBaseUrl returns BASE_URL
     * again.
     */
    public static void setBaseUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("baseUrl", value);
        editor.commit();
    }

    /**
     * Two fallback steps: getString yields BASE_URL when the key is absent, and when
     * StringUtils.isEmpty reports the stored value empty BASE_URL is returned as well, so a stored
     * empty value cannot blank the endpoint.
     */
    public static String getBaseUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("baseUrl", BASE_URL);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return BASE_URL;
    }

    /**
     * The value is stored as given; the getter neither adds nor checks the leading "?".
     */
    public static void setXlsxListsSuffix(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("xlsxListsSuffix", value);
        editor.commit();
    }

    /**
     * Same fallback as getBaseUrl: an absent or empty value gives XLSX_LISTS_SUFFIX, and anything
     * else is returned unchanged.
     */
    public static String getXlsxListsSuffix(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("xlsxListsSuffix", XLSX_LISTS_SUFFIX);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return XLSX_LISTS_SUFFIX;
    }

    public static void setPptxListsSuffix(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pptxListsSuffix", value);
        editor.commit();
    }

    /**
     * An absent or empty stored value gives PPTX_LISTS_SUFFIX.
     */
    public static String getPptxListsSuffix(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("pptxListsSuffix", PPTX_LISTS_SUFFIX);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return PPTX_LISTS_SUFFIX;
    }

    /**
     * Read back by getPptxDetailsSuffix, which falls back to PPTX_DETAILS_SUFFIX.
     */
    public static void setPptxDetailsSuffix(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pptxDetailsSuffix", value);
        editor.commit();
    }

    /**
     * Reads the key "docxListsSuffix"; an absent or empty value gives DOCX_LISTS_SUFFIX.
     */
    public static String getDocxListsSuffix(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("docxListsSuffix", DOCX_LISTS_SUFFIX);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return DOCX_LISTS_SUFFIX;
    }

    public static void setDocxDetailsSuffix(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("docxListsSuffix", value);
        editor.commit();
    }

    /**
     * An absent or empty stored value gives PPTX_DETAILS_SUFFIX.
     */
    public static String getPptxDetailsSuffix(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("pptxDetailsSuffix", PPTX_DETAILS_SUFFIX);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return PPTX_DETAILS_SUFFIX;
    }

    /**
     * Stores the long as passed; nothing here converts its unit.
     */
    public static void setPeriodStamp(Context context, long value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("periodStamp", value);
        editor.commit();
    }

    /**
     * Returns 0 when no stamp has been stored.
     */
    public static long getPeriodStamp(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("periodStamp", 0);
    }

    public static void setRootID(Context context, long value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("rootId", value);
        editor.commit();
    }

    /**
     * Returns 0 when no root id has been stored.
     */
    public static long getRootID(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("rootId", 0);
    }

    public static void setRedisBaseUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("redisBaseUrl", value);
        editor.commit();
    }

    /**
     * An absent or empty stored value gives REDIS_BASE_URL.
     */
    public static String getRedisBaseUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("redisBaseUrl", REDIS_BASE_URL);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return REDIS_BASE_URL;
    }

    /**
     * Holds the same text as UrlStr.wxPayUrl but is a separate constant, so editing one does not
     * change the other.
     */
    private static final String WX_PAYURL = "http://m.service-two.example/pages/wxpay/wxpay";
    public static void setWxPayUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wxPayUrl", value);
        editor.commit();
    }

    /**
     * An absent or empty stored value gives WX_PAYURL.
     */
    public static String getWxPayUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("wxPayUrl", WX_PAYURL);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return WX_PAYURL;
    }

    /**
     * Same text as UrlStr.jsFontUrl, kept as its own constant.
     */
    private static final String jsFontUrl_BD = "https://code.bdstatic.com/npm/china_vfs_fonts_all@1.0.0/china_vfs_fonts_all.js";
    public static void setJsFontUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("jsFontUrl", value);
        editor.commit();
    }

    /**
     * An absent or empty stored value gives jsFontUrl_BD.
     */
    public static String getJsFontUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("jsFontUrl", jsFontUrl_BD);
        if (!StringUtils.isEmpty(string)) { return string; }
        return jsFontUrl_BD;
    }

    public static void setWpsXlsxName(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_xlsx_name", value);
        editor.commit();
    }

    /**
     * Returns null until setWpsXlsxName stores a value; the docx and pptx name getters below
     * behave the same way.
     */
    public static String getWpsXlsxName(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wps_xlsx_name", null);
    }

    public static void setWpsDocxName(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_docx_name", value);
        editor.commit();
    }

    public static String getWpsDocxName(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wps_docx_name", null);
    }

    public static void setWpsPptxName(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_pptx_name", value);
        editor.commit();
    }

    public static String getWpsPptxName(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wps_pptx_name", null);
    }

    public static void setWpsSid(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_sid", value);
        editor.commit();
    }

    /**
     * Returns null when no sid has been stored.
     */
    public static String getWpsSid(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wps_sid", null);
    }

    public static void setWpsIsLoginUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_islogin_url", value);
        editor.commit();
    }

    /**
     * An absent or empty stored value gives WPS_ISLOGIN_URL.
     */
    public static String getWpsIsLoginUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("wps_islogin_url", WPS_ISLOGIN_URL);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return WPS_ISLOGIN_URL;
    }

    public static void setWpsRefreshToken(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_refresh_token", value);
        editor.commit();
    }

    /**
     * Returns null when no refresh token has been stored; the access token getter below does the
     * same.
     */
    public static String getWpsRefreshToken(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wps_refresh_token", null);
    }

    public static void setWpsAccessToken(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_access_token", value);
        editor.commit();
    }

    public static String getWpsAccessToken(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wps_access_token", null);
    }

    public static void setWpsAppId(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wps_appid", value);
        editor.commit();
    }

    /**
     * Returns the literal default both when the key is absent and when the stored value is empty,
     * like the URL getters.
     */
    public static String getWpsAppId(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("wps_appid", "YOUR_WPS_APP_ID");
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return "YOUR_WPS_APP_ID";
    }

    public static void setWpsRedirectUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wpsRedirectUrl", value);
        editor.commit();
    }

    /**
     * An absent or empty stored value gives WPS_REDIRECT_URL.
     */
    public static String getWpsRedirectUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("wpsRedirectUrl", WPS_REDIRECT_URL);
        if (!StringUtils.isEmpty(string)) {
            return string;
        }
        return WPS_REDIRECT_URL;
    }

    public static void setMpID(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mpId", value);
        editor.commit();
    }

    /**
     * Unlike the getters with an isEmpty check, this returns a stored empty string as it is; the
     * literal default applies only when the key is absent.
     */
    public static String getMpID(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("mpId", "YOUR_MP_ID");
    }

    public static void setAgreement(Context context, boolean value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("agreement", value);
        editor.commit();
    }

    /**
     * Returns false until setAgreement stores true.
     */
    public static boolean getAgreement(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agreement", false);
    }

    public static void setVipTips(Context context, boolean value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("vipTips", value);
        editor.commit();
    }

    public static boolean getVipTips(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("vipTips", false);
    }

    public static void setWpsSwitchAccount(Context context, boolean value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("wps_switch_account", value);
        editor.commit();
    }

    public static boolean getWpsSwitchAccount(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("wps_switch_account", false);
    }

    /**
     * Writes a boolean under a key chosen by the caller, in the same file as the fixed keys, so a
     * caller key equal to one of them, such as "agreement", overwrites that setting.
     */
    public static void setUserSyncStatus(Context context, String key, boolean value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns false for any key never written; a key that holds a non-boolean value makes
     * getBoolean throw ClassCastException.
     */
    public static boolean getUserSyncStatus(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setAgreeUse(Context context, boolean value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("agreeUse", value);
        editor.commit();
    }

    public static boolean getAgreeUse(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agreeUse", false);
    }

    public static void setIsWordsNum(Context context, boolean value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isWordsNum", value);
        editor.commit();
    }

    public static boolean getIsWordsNum(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isWordsNum", false);
    }

    public static void setLogoUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("logoUrl", value);
        editor.commit();
    }

    /**
     * No isEmpty check here, so a stored empty string is returned unchanged; the literal default
     * applies only when the key is absent.
     */
    public static String getLogoUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("logoUrl", "https://img.zcool.cn/community/019b0961d8eed011013f01cd3fd28c.png");
    }

    public static void setCustomerUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerUrl", value);
        editor.commit();
    }

    /**
     * Defaults to UrlStr.customerUrl when the key is absent; a stored empty string is returned as
     * it is.
     */
    public static String getCustomerUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("customerUrl", UrlStr.customerUrl);
    }

    public static void setWxCustomer(Context context, boolean value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isWxCustomer", value);
        editor.commit();
    }

    /**
     * Defaults to true, unlike every other boolean flag in this class, which defaults to false.
     */
    public static boolean getWxCustomer(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isWxCustomer", true);
    }

    /**
     * Stored as a JSON array string; for example, [5400, 32400] becomes "[5400,32400]".
     * getCustomerStamp parses it back with the same element type.
     */
    public static void setCustomerStamp(Context context, List<Long> value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Gson writes a null list as the text null, and parsing that text back gives null, not the
        // default list.
        String s = new Gson().toJson(value);
        editor.putString("customerStamp", s);
        editor.commit();
    }

    /**
     * Starts from a default list of 5400 and 32400 and replaces it wholesale when a non-empty
     * string is stored; for example a stored "[60]" returns [60], with no merge of the defaults.
     */
    public static List<Long> getCustomerStamp(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // The empty default for an absent key fails the isEmpty test below, which leaves the
        // default list in place.
        String string = sharedPreferences.getString("customerStamp", "");
        List<Long> fromStrings = new ArrayList<>();
        fromStrings.add(5400L);
        fromStrings.add(32400L);
        if (!StringUtils.isEmpty(string)) {
            // The anonymous TypeToken subclass keeps the List<Long> element type at runtime, so
            // Gson builds Long elements rather than its default Double for JSON numbers.
            fromStrings = new Gson().fromJson(string, new TypeToken<List<Long>>() {
            }.getType());
        }
        return fromStrings;
    }

    /**
     * The key is spelled "customerlogoUrl" with a lower-case l, and getCustomerLogoUrl reads the
     * same spelling.
     */
    public static void setCustomerLogoUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("customerlogoUrl", value);
        editor.commit();
    }

    public static String getCustomerLogoUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // string is never null here: a null passed to the setter removes the key, and getString
        // then returns the literal default.
        String string = sharedPreferences.getString("customerlogoUrl", "https://img.zcool.cn/community/01eb8261d7b46311013f01cd628716.jpg");
        // indexOf > 0 needs the fragment to appear after the first character, which holds for any
        // full address that starts with a scheme. The first fragment is tested first, so a value
        // containing both fragments gets only the "?imageMogr2/thumbnail/150x" suffix; a value
        // containing only the second fragment gets "@150w" appended; any other value is returned
        // unchanged.
        if (string.indexOf(".meipian.") > 0) {
            return string+"?imageMogr2/thumbnail/150x";
        }else if (string.indexOf(".zcool.") > 0) {
            return string+"@150w";
        }
        return string;
    }

    public static void setCmsgUrl(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cmsgUrl", value);
        editor.commit();
    }

    public static String getCmsgUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Defaults to UrlStr.cmsgUrl when the key is absent.
        return sharedPreferences.getString("cmsgUrl", UrlStr.cmsgUrl);
    }

    public static void setUnreadMsg(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("unreadMsg", value);
        editor.commit();
    }

    public static String getUnreadMsg(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when nothing has been stored.
        return sharedPreferences.getString("unreadMsg", "");
    }

    public static void setUnreadMsgNum(Context context, int value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("unreadMsgNum", value);
        editor.commit();
    }

    public static int getUnreadMsgNum(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns 0 when no count has been stored.
        return sharedPreferences.getInt("unreadMsgNum", 0);
    }

    public static void setHomeListsData(Context context, String value) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("homeListsData", value);
        editor.commit();
    }

    /**
     * Returns the cached string as it was stored, or an empty string when nothing has been cached.
     */
    public static String getHomeListsData(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return sharedPreferences.getString("homeListsData", "");
    }
}
