/*
 * Computes the MD5 digest of a text as a hex string.
 */
package cn.dalvitro.utils;

import java.security.MessageDigest;

public class MD5 {

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps negative bytes from sign-extending: byte -1 becomes 255 and
                // prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null text, comes out as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
