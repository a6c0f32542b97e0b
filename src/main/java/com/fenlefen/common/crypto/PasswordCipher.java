package com.fenlefen.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values with a key derived from a passphrase (PBKDF2, AES-GCM). The output is the
 * random 12-byte nonce followed by the ciphertext and its tag, so a wrong passphrase or
 * altered data fails to decrypt. An empty passphrase means no encryption: the data passes
 * through unchanged.
 */
public class PasswordCipher {
    private static final byte[] SALT = "fenlefen.PasswordCipher".getBytes(StandardCharsets.US_ASCII);
    private static final int ITERATIONS = 10000;
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom random = new SecureRandom();

    private final SecretKey key;

    public PasswordCipher(String passphrase) throws GeneralSecurityException {
        if (passphrase == null || passphrase.length() == 0) {
            key = null;
        } else {
            // The salt and iteration count are fixed, so a passphrase derives the same 128-bit AES
            // key in every run. Changing either leaves existing data undecryptable.
            PBEKeySpec spec = new PBEKeySpec(passphrase.toCharArray(), SALT, ITERATIONS, 128);
            byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            spec.clearPassword();
            key = new SecretKeySpec(raw, "AES");
        }
    }

    /**
     * @return the encrypted data, or null for null data
     */
    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        if (data == null || key == null)
            return data;
        byte[] nonce = new byte[NONCE_LENGTH];
        // A fresh nonce on every call, so the same data encrypts differently each time. GCM must
        // never reuse a nonce with one key.
        random.nextBytes(nonce);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
        byte[] enc = c.doFinal(data);
        // Layout: the nonce, then the ciphertext with its 16-byte tag. For 5 bytes of data that is
        // 12 + 5 + 16 = 33 bytes.
        byte[] out = Arrays.copyOf(nonce, NONCE_LENGTH + enc.length);
        System.arraycopy(enc, 0, out, NONCE_LENGTH, enc.length);
        return out;
    }

    /**
     * @return the decrypted data, or null for null data
     * @throws GeneralSecurityException when the data was not encrypted with this passphrase
     */
    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        if (data == null || key == null)
            return data;
        // The minimum is the nonce plus the tag: 12 + 128 / 8 = 28 bytes, the output for empty
        // data.
        if (data.length < NONCE_LENGTH + TAG_BITS / 8)
            throw new BadPaddingException("Encrypted data too short");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // The nonce is read from the first 12 bytes of the data.
        c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
        return c.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
    }
}
