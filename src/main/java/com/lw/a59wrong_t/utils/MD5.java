/*
 * Hashes a string's bytes in the given charset with MD5 and writes each of the 16 digest bytes as
 * two lowercase hex digits, 32 characters in all.
 */
package com.lw.a59wrong_t.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class MD5 {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 描述:按指定编码取字节后计算MD5,返回32位小写十六进制串
     * @param text 原文,null返回null
     * @param charset 字符编码,如"UTF-8"
     */
    public static String encode(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking after the shift drops sign extension, so byte -1 (0xFF) becomes "ff",
                // with the high nibble written first.
                sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                sb.append(HEX_DIGITS[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
