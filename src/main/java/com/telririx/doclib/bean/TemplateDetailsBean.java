package com.telririx.doclib.bean;

/**
 * One template with its description and file URL.
 */
public class TemplateDetailsBean extends CommonBean {
    private TemplateBean data;

    public TemplateBean getData() {
        return data;
    }
}
