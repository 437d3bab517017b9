/*
 * Returns the MD5 digest of a string as lowercase hexadecimal, using the platform's MessageDigest
 * and bytesToHex.
 */
package com.torrovia.biuvideo.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String text) {
        // Null or empty input gives an empty string, not the digest of zero bytes.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String output = null;
        try {
            MessageDigest ins = MessageDigest.getInstance("MD5");
            ins.update(text.getBytes());
            output = bytesToHex(ins.digest()).toLowerCase();
        } catch (NoSuchAlgorithmException ignored) {
        }

        // Null only if the MD5 algorithm is unavailable.
        return output;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] chars = new char[bytes.length * 2];
        int k = 0;
        for (byte b : bytes) {
            // Masking turns a negative byte into 0..255; then the high nibble is written first.
            // For example, byte -1 gives v=255, which writes "FF", and 0x3C writes "3C".
            int v = b & 0xFF;
            chars[k++] = hexDigits[v >>> 4];
            chars[k++] = hexDigits[v & 0xF];
        }
        return new String(chars);
    }
}
