package com.fenlefen.common.crypto;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * The private key of a certificate entity. The entity keeps the PKCS#8 key encrypted with the
 * store's password cipher in its <code>key</code> field.
 */
public class PrivateKeyDetails {
    private static final String KEY_FIELD = "key";

    private PrivateKey privateKey;
    private byte[] storedKey;

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Takes the (still encrypted) key of an existing entity, so that saving writes it back
     * when no new key was set.
     */
    public void updateFromEntity(Entity entity) {
        storedKey = entity.containsKey(KEY_FIELD) ? entity.getBinaryValue(KEY_FIELD) : null;
    }

    /**
     * Writes the key, encrypted with the cipher, into the entity's key field; without a key the
     * field is removed.
     */
    public void updateToEntity(PasswordCipher cipher, Entity entity) throws GeneralSecurityException, EntityStoreException {
        if (privateKey != null)
            entity.setBinaryValue(KEY_FIELD, cipher.encrypt(privateKey.getEncoded()));
        else if (storedKey != null)
            entity.setBinaryValue(KEY_FIELD, storedKey);
        else if (entity.containsKey(KEY_FIELD))
            entity.removeField(KEY_FIELD);
    }
}
