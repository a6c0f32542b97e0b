package com.fenlefen.circuit.gss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A Kerberos endpoint (client or service) and where its secret key comes from.
 */
public class GssEndpoint {
    public enum SecretKeyType {
        none, password, wildcardPassword, keytab
    }

    /**
     * The keytab file of the given name, in the keytab folder below the temporary directory.
     */
    public static File getKeyTabFile(String name) {
        // All keytabs share one folder under java.io.tmpdir, so names must differ between
        // endpoints.
        File dir = new File(System.getProperty("java.io.tmpdir"), "keytabs");
        dir.mkdirs();
        return new File(dir, name + ".keytab");
    }

    /**
     * Writes keytab contents to a file, replacing what it held.
     */
    public static void flushFile(byte[] contents, File file) throws IOException {
        // FileOutputStream truncates the file, so no old contents survive. The finally block
        // closes the stream even when the write throws.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(contents);
        } finally {
            out.close();
        }
    }
}
