package com.fenlefen.security.cert;

/**
 * Constants shared by the certificate classes.
 */
public interface CertificateConstants {
}
