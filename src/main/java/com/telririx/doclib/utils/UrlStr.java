/*
 * Holds fixed endpoint bases, page addresses, URI schemes and query fragments as public constants;
 * nothing here is computed or changed at runtime. Several entries end with a parameter name and
 * "=" or consist of only a scheme, so they become complete only when a value is appended to them.
 * SharedUtils uses customerUrl and cmsgUrl as defaults for its getters.
 */
package com.telririx.doclib.utils;

public class UrlStr {

    public static final String CONFIG_BASE_URL = "https://api.redis.vendor.example";

    /**
     * Each of these holds only a scheme and "://", so a full URI is formed by appending the rest
     * of it.
     */
    public static final String shareUrl = "share://";
    public static final String marketUrl = "market://";
    public static final String jsFontUrl = "https://code.bdstatic.com/npm/china_vfs_fonts_all@1.0.0/china_vfs_fonts_all.js";
    public static final String wxPayUrl = "http://m.service-two.example/pages/wxpay/wxpay";
    public static final String orderStatusUrl = "http://m.service-two.example/pages/order/status";
    /**
     * Ends with "?", so parameters can follow directly.
     */
    public static final String WEBCHAT_PAY_SCHEME = "weixin://wap/pay?";
    public static final String ALIPAYS_SCHEME = "alipays://";
    public static final String WXCUSTOMER = "wxcustomer://";

    /**
     * These pieces already carry their "?" and "&" separators: kdocLoginUrl ends with "appid=" and
     * kdocLoginSuffix with "redirect_uri=", so an app id and a redirect address follow each.
     * kdocSwitchAccount begins with "&", so it fits only after a query has already started.
     */
    public static final String kdocLoginUrl = "https://openapi.wps.cn/oauthapi/v2/authorize?response_type=code&appid=";
    public static final String kdocLoginSuffix = "&autologin=false&scope=user_info,cloud_file,file_selector&state=STATE&login_type=1&redirect_uri=";
    public static final String kdocSwitchAccount = "&switch_account=disabled";

    /**
     * Begins with "?" and ends with "=", so an address appended to it forms the first query
     * parameter.
     */
    public static final String wxParams = "?payUrl=";

    /**
     * Each ends with "name=" or another parameter, so a value is appended; aboutUrl has no
     * trailing parameter.
     */
    public static final String protocolUrl = "http://m.comm.vendor.example/m/suimi/protocol.html?name=";
    public static final String privacyUrl = "http://m.comm.vendor.example/m/suimi/v2/privacy.html?a=a2&name=";
    public static final String childrenPrivacyUrl = "http://m.comm.vendor.example/m/children-privacy.html?a=a2&name=";
    public static final String vipProtocolUrl = "http://m.comm.vendor.example/m/vip-protocol.html?name=";
    public static final String useinfoUrl = "http://m.common.vendor.example/pages/useinfo/useinfo";
    public static final String aboutUrl = "http://m.comm.vendor.example/m/about-app.html";

    public static final String customerUrl = "http://m.common.vendor.example/pages/customer/customer";
    public static final String customerWxUrl = "http://m.common.vendor.example/pages/customerWx/customerWx";
    public static final String customerQQUrl = "http://m.common.vendor.example/pages/customerQQ/customerQQ";
    public static final String qqCustomerUrl = "http://wpa.qq.com";
    public static final String cmsgUrl = "http://m.common.vendor.example/pages/cmsg/cmsg";

    public static final String jqBaseUrl = "https://api.ago.service-one.example";
    public static final String jqV1ImgBaseUrl = "http://v1.img.service-three.example/";
    public static final String jqV2ImgBaseUrl = "http://v2.img.service-four.example/";
    public static final String noteHtmlBaseUrl = "http://v1.html.service-four.example";

}
