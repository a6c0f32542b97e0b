package com.fenlefen.common.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 decoding; line breaks and other characters outside the alphabet are skipped.
 */
public class Decoder {
    private Decoder() {
    }

    public static byte[] decode(String data) {
        // Malformed padding still throws IllegalArgumentException.
        return Base64.getMimeDecoder().decode(data);
    }

    public static String decodeToString(String data) {
        // Bytes that are not valid UTF-8 become replacement characters, not an error.
        return new String(decode(data), StandardCharsets.UTF_8);
    }
}
