/*
 * Checks for blank text and formats second-based Unix timestamps as local date and minute.
 */
package org.syvavan.aframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /** null、空串或只有空白都算空 */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.toString().trim().length() == 0;
    }

    /** 秒级时间戳 -> yyyy-MM-dd HH:mm */
    public static String timedate(String time) {
        // Blank input yields an empty string, and text that is not a whole number comes back
        // unchanged. Example: "1700000000" becomes 1700000000000 ms and is formatted in the
        // default time zone.
        if (isEmpty(time)) {
            return "";
        }
        try {
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
