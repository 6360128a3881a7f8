package com.telririx.doclib.bean;

/**
 * Envelope of every backend answer: stateCode 0 means ok, msg is the text to show.
 */
public class CommonBean {
    private int stateCode;
    private String msg;

    public int getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
