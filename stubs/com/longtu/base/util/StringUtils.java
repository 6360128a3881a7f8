// Stand-in for the com.longtu base utility library (com.longtu.base.util), written for this app; only what the app calls.
package com.longtu.base.util;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of blanks. Any other text, "null" and "[]" included,
     * is not empty (SharedUtils relies on a stored "null" reading back as JSON null).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
