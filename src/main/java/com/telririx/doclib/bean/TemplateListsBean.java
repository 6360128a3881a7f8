/*
 * The templateLists answer: one page of templates in data.
 */
package com.telririx.doclib.bean;

public class TemplateListsBean extends CommonBean {
    private java.util.List<TemplateBean> data;

    public java.util.List<TemplateBean> getData() {
        return data;
    }
}
