/*
 * The vipLists answer: the envelope with the VIP plans in data.
 */
package com.telririx.doclib.bean;

import java.util.List;

public class VipListsBean extends CommonBean {
    private List<VipBean> data;

    public List<VipBean> getData() {
        return data;
    }
}
