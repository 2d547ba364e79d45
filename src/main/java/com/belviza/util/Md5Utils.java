/*
 * Computes MD5 hex strings for files and compares them with an expected value. The static block
 * creates one shared MessageDigest, and every hash runs through it. getFileMd5 streams the file
 * into the digest, and bytesToHex with appendHex turns the 16-byte result into 32 lowercase hex
 * characters. Because the digest is shared and there is no locking, calls must not overlap.
 */
package com.belviza.util;

import com.belviza.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密工具
 */
public class Md5Utils {

    /**
     * Table of hex digits, used for int to ascii hex conversions.
     */
    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Shared MD5 {@link MessageDigest} instance.
     */
    protected static MessageDigest digest;

    static {
        try {
            // If MD5 is unavailable the digest stays null, and every later hash call depends on
            // it.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            digest = null;
            Logger.error("MD5Utils", "Initialize md5 failed", e);
        }
    }

    /**
     * 获取一个文件的md5值(可处理大文件)
     *
     * @return md5 value
     */
    public static String getFileMd5(File file) {
        String ret = null;
        try {
            if (file != null) {
                InputStream fis;
                fis = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int numRead;
                    // Reads in 1 KB blocks, so large files are never held in memory at once.
                    while ((numRead = fis.read(buffer)) > 0) {
                        digest.update(buffer, 0, numRead);
                    }
                } finally {
                    fis.close();
                }
                // digest() finishes the hash and resets the shared instance, so the next file
                // starts clean.
                ret = bytesToHex(digest.digest());
            }
        } catch (IOException e) {
            // bytes read before the error must not go into the next file's hash
            digest.reset();
            Logger.error("MD5Utils", "", e);
        }
        return ret;
    }

    private static String bytesToHex(byte[] bytes) {
        return bytesToHex(bytes, 0, bytes.length);
    }

    private static String bytesToHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }
        // Each byte becomes two characters, so a 16-byte MD5 gives a 32-character string.
        StringBuffer out = new StringBuffer(length * 2);
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            appendHex(bytes[i], out);
        }
        return out.toString();
    }

    private static void appendHex(byte b, StringBuffer sb) {
        if (sb != null) {
            // For byte 0xA5 (-91 as a Java byte), (b & 0xF0) >> 4 is 10, giving 'a', and b & 0x0F
            // is 5, giving '5', which produces "a5". The mask keeps the index within 0..15 even
            // though the byte is negative.
            char c1 = HEX_DIGITS[(b & 0XF0) >> 4];
            char c2 = HEX_DIGITS[(b & 0X0F)];
            sb.append(c1);
            sb.append(c2);
        }
    }

    /**
     * 检查一个文件的md5是否与指定的md5值相同
     *
     * @param targetFile 被检测文件
     * @param specMd5    指定的MD5值
     * @return 判断结果 True -- 相等，False -- 不相等
     */
    public static boolean checkFileMd5(File targetFile, String specMd5) {
        boolean rs = false;
        // A missing or empty file, or an empty expected value, returns false without hashing.
        if (targetFile != null && targetFile.exists()
                && targetFile.length() != 0 && !StringUtils.isEmpty(specMd5)) {
            String dynamicMd5 = getFileMd5(targetFile);
            Logger.debug("MD5Utils", "Generate file md5: " + dynamicMd5);
            // Case-insensitive, so an uppercase expected value such as "A5..." still matches the
            // lowercase output.
            rs = specMd5.equalsIgnoreCase(dynamicMd5);
        }
        return rs;
    }
}
