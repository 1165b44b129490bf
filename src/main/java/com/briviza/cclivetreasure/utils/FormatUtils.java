/*
 * Turns a numeric string into text with exactly two decimals. For example, "3.14159" gives "3.14"
 * and "2.5" gives "2.50". Null or empty input gives "", and both methods behave identically.
 */
package com.briviza.cclivetreasure.utils;

import android.text.TextUtils;

public class FormatUtils {

    public static String format2f(String number) {
       if (TextUtils.isEmpty(number)) {
           return "";
       }
       return String.format("%.2f",Double.parseDouble(number));
    }

    public static String formatDouble2f(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        return String.format("%.2f",Double.parseDouble(number));
    }

}
