package com.telririx.doclib.utils;

public class CommonUtils {

    /**
     * The platform name sent as "type" to the backend's user start.
     */
    public static final String ANDROID = "android";
}
