/*
 * The templateHomeLists answer: banners plus three template lists, one per file kind.
 */
package com.telririx.doclib.bean;

import java.util.List;

public class TemplateHomeListsBean extends CommonBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<BannerItemBean> banners;
        /**
         * A list is null when its key is missing from the JSON.
         */
        private List<TemplateBean> pptx, docx, xlsx;

        public List<BannerItemBean> getBanners() { return banners; }
        public List<TemplateBean> getPptx() { return pptx; }
        public List<TemplateBean> getDocx() { return docx; }
        public List<TemplateBean> getXlsx() { return xlsx; }
    }
}
