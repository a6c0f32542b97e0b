/*
 * Static helpers that create, load and save Java key stores and read an X.509 certificate from a
 * file. createKeyStore writes an empty store when the file is missing and then reads the store
 * back from the file. loadKeyStore reads only the JKS type and returns null when the file is
 * absent. Changes such as addCertificateToKeyStore happen only in memory until persistKeyStore
 * writes the whole store to the file under the given password.
 */
package com.fenlefen.client.manager.filter.cert.keystore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class KeyStoreHelper {


    /**
     * The password must not be null, because toCharArray is called on it; the same password
     * protects both the new file and the reload.
     */
    public static KeyStore createKeyStore(String keyStoreType, File keyStoreFile, String password)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, NoSuchProviderException {
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        if(!keyStoreFile.exists()){
            // Loading from a null stream creates an empty store, which is then written so that the
            // read below has a file.
            keyStore.load(null, password.toCharArray());
            persistKeyStore(keyStore, keyStoreFile, password);
        }
        // The file is reread with the type passed in here.
        try(FileInputStream fis = new FileInputStream(keyStoreFile)){
            keyStore.load(fis, password.toCharArray());
        }
        return keyStore;
    }

    public static KeyStore loadKeyStore(File keyStoreFile, String password)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, NoSuchProviderException {

        if(keyStoreFile.exists()){
            // The type is always JKS here, whatever type createKeyStore used to write the file.
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try(FileInputStream fis = new FileInputStream(keyStoreFile)){
                keyStore.load(fis, password.toCharArray());
                return keyStore;
            }
        }
        // Returns null when the file does not exist, so callers must check before using the store.
        return null;
    }

    public static KeyStore loadKeyStore(String keyStorePath, String password)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, NoSuchProviderException {
        File keyStoreFile = new File(keyStorePath);
        return loadKeyStore(keyStoreFile, password);
    }


    public static Certificate loadCertificate(String certFilename) throws CertificateException, FileNotFoundException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // generateCertificate reads one certificate from the stream, in DER or Base64 PEM form.
        return cf.generateCertificate(new FileInputStream(certFilename));
    }

    public static void addCertificateToKeyStore(KeyStore keyStore,  Certificate certificate, String alias) throws KeyStoreException {
        // Only the store in memory changes; persistKeyStore must be called to save the entry.
        keyStore.setCertificateEntry(alias,certificate);

    }
    public static void persistKeyStore(KeyStore keyStore,File keyStoreFile, String password) throws KeyStoreException,
            FileNotFoundException, NoSuchAlgorithmException, CertificateException, IOException {
        // FileOutputStream replaces any existing file content with the serialized store.
        try(FileOutputStream fos = new FileOutputStream(keyStoreFile)){
            keyStore.store(fos, password.toCharArray());
        }
    }

}
