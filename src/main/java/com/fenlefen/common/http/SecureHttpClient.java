/*
 * Holds optional TLS settings set through chaining setters and applies them to each connection it
 * opens. The settings are read when openConnection runs, so later setter calls affect only later
 * connections.
 */
package com.fenlefen.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Opens HTTP and HTTPS connections; HTTPS connections use the hostname verifier and trust
 * manager given, or the JDK's defaults when none is set.
 */
public class SecureHttpClient {
    private HostnameVerifier hostnameVerifier;
    private TrustManager trustManager;

    public SecureHttpClient setHostNameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        return this;
    }

    public SecureHttpClient setTrustManager(TrustManager trustManager) {
        this.trustManager = trustManager;
        return this;
    }

    /**
     * @return a connection to the URL, not yet connected
     */
    public URLConnection openConnection(URL url) throws IOException, GeneralSecurityException {
        URLConnection conn = url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            if (trustManager != null) {
                // A new TLS context is built per connection, with the given trust manager as its
                // only one; the null key managers and random source are left to the provider's
                // defaults.
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, new TrustManager[] { trustManager }, null);
                https.setSSLSocketFactory(ctx.getSocketFactory());
            }
            if (hostnameVerifier != null)
                https.setHostnameVerifier(hostnameVerifier);
        }
        // Redirect following is switched on for plain HTTP and HTTPS alike, since
        // HttpsURLConnection extends HttpURLConnection.
        if (conn instanceof HttpURLConnection)
            ((HttpURLConnection) conn).setInstanceFollowRedirects(true);
        return conn;
    }
}
