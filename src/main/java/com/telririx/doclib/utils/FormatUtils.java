/*
 * One shared formatter, precise to the minute, in the default locale.
 */
package com.telririx.doclib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatUtils {

    public static SimpleDateFormat xdateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
}
