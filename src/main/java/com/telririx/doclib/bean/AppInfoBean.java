/*
 * Wraps AppBean as the data of the CommonBean envelope for appInfo.
 */
package com.telririx.doclib.bean;

public class AppInfoBean extends CommonBean {
    private AppBean data;

    public AppBean getData() {
        return data;
    }
}
