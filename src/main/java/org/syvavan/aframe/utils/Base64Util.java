/*
 * Encodes bytes as standard Base64 on a single line, with no line breaks inserted.
 */
package org.syvavan.aframe.utils;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
