/*
 * Joins strings with a separator and computes an MD5 digest as lowercase hex text.
 */
package com.quaranor.senthome.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 用分隔符拼接数组
     */
    public static String splicingElement(String[] elements, String separator) {
        return TextUtils.join(separator, elements);
    }

    /**
     * MD5，小写十六进制
     */
    public static String md5Decode(String content) {
        try {
            // The text is encoded as UTF-8 first, so the hash does not depend on the device's
            // default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops the byte's sign and %02x pads to two digits, so byte 0x0A becomes
                // "0a" and 16 digest bytes always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
