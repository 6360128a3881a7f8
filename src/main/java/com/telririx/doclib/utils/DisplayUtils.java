/*
 * Converts dp to pixels by the display density; e.g. 12dp at density 2.0 gives 24.0.
 */
package com.telririx.doclib.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * dp to pixels, unrounded.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
