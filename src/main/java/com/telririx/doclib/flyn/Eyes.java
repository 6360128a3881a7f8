/*
 * Colours an activity's status bar through one static helper; the private constructor keeps the
 * class from being instantiated.
 */
package com.telririx.doclib.flyn;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring.
 */
public class Eyes {

    private Eyes() {
    }

    /**
     * Sets the status bar colour; on API 23+ also dark status bar icons, for a light colour.
     */
    public static void setStatusBarLightMode(Activity activity, int color) {
        // setStatusBarColor exists only from API 21, so older devices and a null activity are left
        // alone.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The colour shows only if the status bar is not translucent and the window draws the
        // system bar backgrounds, hence both flags before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // ORed into the current flags so that flags set elsewhere survive.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
