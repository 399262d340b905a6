/*
 * Produces hex-encoded MD5 digests of strings or bytes, returning null if MD5 is unavailable.
 */
package com.selnevo.support.framework.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String string) {
        // Converts the string with the platform default charset.
        return md5(string.getBytes());
    }

    public static String md5(byte[] bytes) {
        String digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(bytes);
            StringBuilder hexString = new StringBuilder(bs.length * 2);
            for (byte b : bs) {
                // Pads single-digit bytes, so 0x0a becomes "0a" and the result is always 32
                // characters.
                if ((b & 0xff) < 0x10) hexString.append("0");
                hexString.append(Integer.toHexString(0xFF & b));
            }
            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return digest;
    }

    public static String doubleMd5(String string) {
        // Hashes the 32-character lowercase hex text of the first digest, not its raw bytes.
        return md5(md5(string));
    }
}
