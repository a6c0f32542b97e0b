package com.fenlefen.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests shown as colon-separated upper-case hex, as certificate fingerprints are.
 */
public class DigestUtil {
    private DigestUtil() {
    }

    public static String getSHA1MessageDigest(byte[] data) {
        return digest("SHA-1", data);
    }

    public static String getMD5MessageDigest(byte[] data) {
        return digest("MD5", data);
    }

    private static String digest(String algorithm, byte[] data) {
        byte[] d;
        try {
            d = MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder buf = new StringBuilder(d.length * 3);
        for (int i = 0; i < d.length; i++) {
            if (i > 0)
                buf.append(':');
            buf.append(String.format("%02X", d[i] & 0xff));
        }
        return buf.toString();
    }
}
