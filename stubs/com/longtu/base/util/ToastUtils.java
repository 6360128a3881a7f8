// Stand-in for the com.longtu base utility library (com.longtu.base.util), written for this app; only what the app calls.
package com.longtu.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows msg in a short toast; a null context is ignored.
     */
    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
