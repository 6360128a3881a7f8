package com.telririx.doclib.bean;

/**
 * type 1 opens a search (url carries the keyword after "="), 6 opens VIP.
 */
public class BannerItemBean {
    private String imgUrl, url;
    private Integer type;

    public String getImgUrl() { return imgUrl; }
    public String getUrl() { return url; }
    public Integer getType() { return type; }
}
