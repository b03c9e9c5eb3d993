package com.veltavel.microPos.wxapi;

import java.security.MessageDigest;

/**
 * MD5 of a byte array as 32 lower-case hex digits (null if MD5 is unavailable).
 */
public class Md5Util {

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
