/*
 * Reads a whole file into memory and returns it Base64-encoded on one line, or "" on a read error.
 */
package com.briviza.cclivetreasure.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64Utils {

    /**
     * 把文件内容转成 Base64 字符串 (不换行)，读不出时返回 ""
     */
    public static String turnBase64(String path) {
        File file = new File(path);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from file.length(), and the loop keeps reading because one read
            // call may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are encoded, so a file that shrank after its length was
            // taken adds no trailing zero bytes.
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
