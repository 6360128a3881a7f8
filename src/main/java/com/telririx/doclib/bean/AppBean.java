/*
 * Holds the app config answered by appInfo, read only through getters after Gson fills it by JSON
 * key, which is why some fields carry underscores. The nested V1Code and Temp types group the
 * release data and the blank template URLs.
 */
package com.telririx.doclib.bean;

import java.util.List;

/**
 * App config answered by appInfo; field names follow the backend's JSON.
 */
public class AppBean {
    /**
     * Server URLs and ids, among them the backend base URL, the template list suffix and the three
     * values of the WPS login flow (app id, login check URL, redirect URI).
     */
    private String baseUrl, wxPayUrl, jsFontUrl, mpId, temp_list_suffix, wps_appid, wps_islogin_url, wps_redirect_uri;
    private String customerUrl, cmsgUrl, customerLogoUrl;
    private long periodStamp;
    private V1Code v1Code;
    /**
     * Flags arrive as ints rather than booleans, so callers compare numbers.
     */
    private int isCloud, isQiniu, isWxCustomer;
    private Temp temp;
    /**
     * Gson leaves any key missing from the JSON at null or 0, so objects and lists such as this
     * one need a null check before use.
     */
    private List<Long> customerStamp;

    public String getBaseUrl() { return baseUrl; }
    public String getWxPayUrl() { return wxPayUrl; }
    public String getJsFontUrl() { return jsFontUrl; }
    public String getMpId() { return mpId; }
    public String getTemp_list_suffix() { return temp_list_suffix; }
    public String getWps_appid() { return wps_appid; }
    public String getWps_islogin_url() { return wps_islogin_url; }
    public String getWps_redirect_uri() { return wps_redirect_uri; }
    public String getCustomerUrl() { return customerUrl; }
    public String getCmsgUrl() { return cmsgUrl; }
    public String getCustomerLogoUrl() { return customerLogoUrl; }
    public long getPeriodStamp() { return periodStamp; }
    public V1Code getV1Code() { return v1Code; }
    public int getIsCloud() { return isCloud; }
    public int getIsQiniu() { return isQiniu; }
    public int getIsWxCustomer() { return isWxCustomer; }
    public Temp getTemp() { return temp; }
    public List<Long> getCustomerStamp() { return customerStamp; }

    /**
     * vVo: the version the backend has released; ecode 1 turns the banner row on.
     */
    public static class V1Code {
        private int vVo, ecode;
        private String logoUrl;

        public int getvVo() { return vVo; }
        public int getEcode() { return ecode; }
        public String getLogoUrl() { return logoUrl; }
    }

    /**
     * Blank WPS templates of the three kinds.
     */
    public static class Temp {
        /**
         * One URL each for a blank presentation, text document and spreadsheet.
         */
        private String pptxUrl, docxUrl, xlsxUrl;

        public String getPptxUrl() { return pptxUrl; }
        public String getDocxUrl() { return docxUrl; }
        public String getXlsxUrl() { return xlsxUrl; }
    }
}
