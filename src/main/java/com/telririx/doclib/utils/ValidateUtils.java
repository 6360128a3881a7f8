/*
 * Validates mobile and email input and checks whether a QQ client is installed.
 */
package com.telririx.doclib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ValidateUtils {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * Whether QQ or TIM is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.tim"}) {
            try {
                // Throws for an absent package, so the first installed one returns true.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
