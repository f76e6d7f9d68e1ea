/*
 * Reads the whole file at the given path into memory and returns its bytes as an Android Base64
 * string, with line breaks as Base64.DEFAULT adds them.
 */
package com.valrero.waimaotong.utils;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Base64FileUitle {

    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        DataInputStream dis = new DataInputStream(new BufferedInputStream(inputFile));
        // The buffer length is taken from available() on the raw stream before any read, so the
        // encoded output always has exactly that many bytes.
        int length = inputFile.available();
        byte[] buffer = new byte[length];
        while (dis.available() > 0) {
            int i = 0;
            while ((dis.available() > 0) && (i < length)) {
                buffer[i] = dis.readByte();
                i += 1;
            }
        }
        dis.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
}
