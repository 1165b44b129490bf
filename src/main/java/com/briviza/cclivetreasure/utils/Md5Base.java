/*
 * Builds request signatures. Input is put into a canonical order, the INDENTIFY key is appended,
 * and the result is hashed with Md5Encrypt.md5, Base64-encoded, stripped of line breaks and
 * uppercased. Encryption and Encryption2 take an "&"-separated parameter string, sort its segments
 * by first letter and drop "=" characters. getSign takes a map and concatenates keys and values in
 * key order. All three share the singleton's key and the private filter step.
 */
package com.briviza.cclivetreasure.utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.syvavan.aframe.utils.Md5Encrypt;

public class Md5Base {
    private static Md5Base md5Base;
    /**
     * 身份key
     */
    public String INDENTIFY = "YOUR_SIGN_KEY";
    /**
     * Lookup table for parseAscii; a letter's index plus 97 is its ASCII code.
     */
    private String[] strings = {"a", "b", "c", "d", "e", "f", "g",
            "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
            "t", "u", "v", "w", "x", "y", "z"};


    private Md5Base() {
    }

    public static Md5Base createToastConfig() {
        if (md5Base == null) {
            md5Base = new Md5Base();
        }
        return md5Base;
    }

    /**
     * 加密
     */
    public String Encryption(String str) {
        // With "&", for example "b=2&a=1", the segments sort to "a=1","b=2" and join to "a=1b=2".
        // Dropping "=" then gives "a1b2" before the key is appended.
        if (isContain(str, "&")) {
            String[] strs = str.split("&");
            int[] ints = new int[strs.length];
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < strs.length; i++) {
                // Every segment needs at least one character, or substring throws
                // StringIndexOutOfBoundsException.
                ints[i] = parseAscii(strs[i].substring(0, 1));
            }
            strs = numB(ints, strs);
            for (int i = 0; i < strs.length; i++) {
                sb.append(strs[i].toString());
            }
            // Base64.DEFAULT inserts line breaks, which filter removes before uppercasing.
            String code = android.util.Base64.encodeToString(("" + Md5Encrypt.md5(sb.toString().replace("=", "") + INDENTIFY)).getBytes(), android.util.Base64.DEFAULT);

            try {
                code = Md5Base.filter(code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return code.toUpperCase();

        } else {
            // Without "&" the whole string is hashed after removing "=", with no reordering.
            String code = android.util.Base64.encodeToString(("" + Md5Encrypt.md5(str.replace("=", "") + INDENTIFY)).getBytes(), android.util.Base64.DEFAULT);

            try {
                code = Md5Base.filter(code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return code.toUpperCase();
        }
    }

    /**
     * 加密，空字符串时只对key加密
     */
    public String Encryption2(String str) {
        String singString = "";
        // An empty string leaves singString empty, so only the key is hashed. Otherwise the steps
        // match Encryption, including input without "&", which splits to a single segment.
        if (str.length() > 0) {
            String[] strs = str.split("&");
            int[] ints = new int[strs.length];
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < strs.length; i++) {
                ints[i] = parseAscii(strs[i].substring(0, 1));
            }
            strs = numB(ints, strs);
            for (int i = 0; i < strs.length; i++) {
                sb.append(strs[i].toString());
            }
            singString = sb.toString().replace("=", "");
        }
        String code = android.util.Base64.encodeToString(("" + Md5Encrypt.md5(singString + INDENTIFY)).getBytes(), android.util.Base64.DEFAULT);

        try {
            code = Md5Base.filter(code);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return code.toUpperCase();
    }

    /**
     * 签名方法
     */
    public String getSign(Map<String, String> p_map) {
        // Copying into a TreeMap orders entries by key, so callers may pass any map type. For
        // example, {b=2, a=1} builds "a1b2" followed by the key. A null key in the input throws
        // NullPointerException here.
        Map<String, String> map = new TreeMap<String, String>();
        map.putAll(p_map);
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            // Unlike the string methods, "=" is not removed here, and a null value is appended as
            // the text "null".
            String val = en.getValue();
            sb.append(en.getKey());
            sb.append(val);
        }
        sb.append(INDENTIFY);
        String code = android.util.Base64.encodeToString(("" + Md5Encrypt.md5(sb.toString())).getBytes(), android.util.Base64.DEFAULT);

        try {
            code = Md5Base.filter(code);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return code.toUpperCase();
    }


    /**
     * 字符串排序
     */
    private String[] numB(int[] array, String[] stringsadb) {
        // Bubble sort on the first-letter codes that swaps the strings in step, sorting both
        // arrays in place. The strict comparison keeps segments with equal codes in their original
        // order.
        int n = array.length;
        for (int i = 1; i < n; i++) {
            for (int j = 0; j < n - i; j++) {
                if (array[j] > array[j + 1]) {
                    int temp = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = temp;
                    String sdb = stringsadb[j];
                    stringsadb[j] = stringsadb[j + 1];
                    stringsadb[j + 1] = sdb;

                }
            }
        }

        return stringsadb;
    }

    /**
     * 转阿斯克码
     */
    public int parseAscii(String c) {
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].toString().equals(c)) {
                // Only lowercase a to z map to 97 through 122; for example, "c" gives 99. Any
                // other first character returns 0 and sorts before all letters.
                return i + 97;
            }
        }
        return 0;
    }

    /**
     * Drops carriage returns and newlines. Base64 text is ASCII, so the final byte round-trip
     * leaves the remaining characters unchanged.
     */
    private static String filter(String str) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\r':
                    break;
                case '\n':
                    break;
                default:
                    sb.append(str.subSequence(i, i + 1));
            }
        }
        return new String(sb.toString().getBytes(), "UTF-8");
    }

    /**
     * @param str:初始字符串
     * @param substring:被检测的字符串
     * @return 是或否
     */
    public static boolean isContain(String str, String substring) {
        return str.contains(substring);
    }
}
