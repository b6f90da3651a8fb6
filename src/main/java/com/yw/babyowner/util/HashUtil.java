/*
 * Computes MD5 digests of a string or of a file's bytes and returns them as 32 lowercase
 * hexadecimal characters. Both overloads return null when the MD5 algorithm cannot be obtained.
 * The file overload also returns null after any failure while opening or reading the file.
 */
package com.yw.babyowner.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String convertToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);

        for (byte b : data) {
            // Each byte gives two characters, high nibble first: the byte 0x3C gives '3' then 'c'.
            // Masking with 0xf0 before the shift keeps a negative byte's sign bits out of the
            // index, so it stays in 0 to 15.
            sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]).append(HEX_DIGITS[b & 0xf]);
        }

        return sb.toString();
    }

    public static String getMD5String(String string) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        // getBytes uses the platform's default charset, so the digest depends on how the text
        // encodes under that charset.
        digest.update(string.getBytes());

        return convertToHexString(digest.digest());
    }

    public static String getMD5String(File file) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        byte[] buf = new byte[1024];
        int len = 0;
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);

            // Reads up to 1024 bytes at a time until read returns -1 at end of file; an empty file
            // gives the digest of zero bytes.
            while ((len = inputStream.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }

            return convertToHexString(digest.digest());
        } catch (Exception ignore) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when an exception was swallowed by the empty catch above.
        return null;
    }
}
