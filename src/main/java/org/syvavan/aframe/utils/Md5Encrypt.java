/*
 * Gives the same lowercase hex MD5 as MD5Util.getMD5Str by delegating to it.
 */
package org.syvavan.aframe.utils;

public class Md5Encrypt {

    /** 小写十六进制 MD5(UTF-8) */
    public static String md5(String text) {
        return MD5Util.getMD5Str(text);
    }
}
