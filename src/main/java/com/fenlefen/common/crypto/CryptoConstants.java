package com.fenlefen.common.crypto;

/**
 * Constants of XML encryption.
 */
public class CryptoConstants {
    private CryptoConstants() {
    }

    /**
     * What is encrypted at a located node: the whole element, or only its content.
     */
    public enum EncryptNodeType {
        /**
         * The names are lower case, so name() and valueOf() use the words as written.
         */
        element, content
    }
}
