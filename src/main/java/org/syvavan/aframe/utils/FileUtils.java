/*
 * Reads a stream to its end into a byte array, 1024 bytes at a time; the stream is left open, and
 * read errors propagate as IOException.
 */
package org.syvavan.aframe.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static byte[] input2byte(InputStream inStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int rc;
        while ((rc = inStream.read(buff)) > 0) {
            out.write(buff, 0, rc);
        }
        return out.toByteArray();
    }
}
