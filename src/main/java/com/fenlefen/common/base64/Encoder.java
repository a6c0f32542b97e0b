package com.fenlefen.common.base64;

import java.util.Base64;

/**
 * Base64 encoding, on one line.
 */
public class Encoder {
    private Encoder() {
    }

    public static String encode(byte[] data) {
        // Uses "=" padding and no line breaks; for example, 3 bytes give 4 characters.
        return Base64.getEncoder().encodeToString(data);
    }
}
