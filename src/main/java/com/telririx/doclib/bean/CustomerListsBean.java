/*
 * The customerLists answer: the envelope with one nested Data object holding a single
 * suimi_customer string.
 */
package com.telririx.doclib.bean;

public class CustomerListsBean extends CommonBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String suimi_customer;

        public String getSuimi_customer() {
            return suimi_customer;
        }
    }
}
