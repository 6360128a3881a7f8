/*
 * The userStart and userLogin answer: the envelope with the signed-in user in data.
 */
package com.telririx.doclib.bean;

public class UserLoginBean extends CommonBean {
    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
