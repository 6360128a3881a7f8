/*
 * One template as the list, home and details answers give it. Only imgUrl has a setter, so callers
 * can replace the picture URL after parsing.
 */
package com.telririx.doclib.bean;

public class TemplateBean {
    private long id;
    private String name, imgUrl;
    /** Only in the details answer. */
    private String description, fileUrl;
    /**
     * Boxed, so it is null when the answer leaves it out.
     */
    private Integer isVip;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public Integer getIsVip() { return isVip; }
    public String getDescription() { return description; }
    public String getFileUrl() { return fileUrl; }
}
