/*
 * Checks that the passphrase cipher changes data when it encrypts and round-trips it back. It also
 * checks that decrypting under another passphrase throws a GeneralSecurityException, and that an
 * empty passphrase returns the input bytes unchanged.
 */
package com.fenlefen.common.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;

public class PasswordCipherTest {
    private static final byte[] SECRET = "s3cret".getBytes();

    @Test
    public void roundTrip() throws Exception {
        PasswordCipher cipher = new PasswordCipher("passphrase");
        byte[] enc = cipher.encrypt(SECRET);
        assertFalse(Arrays.equals(SECRET, enc));
        // A separate cipher built with the same passphrase decrypts the data, so the two instances
        // share nothing but the passphrase.
        assertArrayEquals(SECRET, new PasswordCipher("passphrase").decrypt(enc));
    }

    @Test(expected = GeneralSecurityException.class)
    public void wrongPassphraseFails() throws Exception {
        new PasswordCipher("other").decrypt(new PasswordCipher("passphrase").encrypt(SECRET));
    }

    @Test
    public void emptyPassphraseLeavesDataAsIs() throws Exception {
        assertArrayEquals(SECRET, new PasswordCipher("").encrypt(SECRET));
    }
}
