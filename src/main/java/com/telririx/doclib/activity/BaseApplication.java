package com.telririx.doclib.activity;

import android.app.Application;

/**
 * Keeps the screen width in px for the adapters that size their cells by it.
 */
public class BaseApplication extends Application {
    public static int width;

    @Override
    public void onCreate() {
        super.onCreate();
        width = getResources().getDisplayMetrics().widthPixels;
    }
}
