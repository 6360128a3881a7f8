/*
 * The bannerLists answer: the envelope with a list of banner items in data.
 */
package com.telririx.doclib.bean;

public class BannerListsBean extends CommonBean {
    private java.util.List<BannerItemBean> data;

    public java.util.List<BannerItemBean> getData() {
        return data;
    }
}
