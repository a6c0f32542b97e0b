/*
 * Builds a JNDI environment from an LDAP connection entity in the constructor; testcon then opens
 * an InitialDirContext from it and release closes it. JNDI creates its SSL socket factory by class
 * name, so testcon passes the prepared factory through a thread-local, which
 * ClientCertSocketFactory reads while the context is being built on the same thread. release may
 * be called any number of times.
 */
package com.fenlefen.common.ldap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.Entity;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.store.cert.CertStore;

/**
 * A JNDI connection to the LDAP directory an LDAP connection entity describes: <code>url</code>,
 * <code>authType</code> (none, simple, DIGEST-MD5 or EXTERNAL), <code>userName</code>, the
 * encrypted <code>password</code>, <code>authRealm</code> and <code>sslEnabled</code>, plus extra
 * JNDI properties given as name/value entities. With SSL and a client certificate that has a
 * private key, the certificate is offered to the server; the server is trusted by the certificates
 * of the current certificate store, when one is loaded.
 */
public class LdapLookup {
    /**
     * Only testcon sets this, and only while it constructs an InitialDirContext.
     */
    private static final ThreadLocal<SSLSocketFactory> clientCertFactory = new ThreadLocal<SSLSocketFactory>();

    /**
     * Custom parameters are put last, so one named like a built-in JNDI key replaces that setting.
     */
    private final Hashtable<String, String> env = new Hashtable<String, String>();
    private final SSLSocketFactory sslFactory;
    private DirContext ctx;

    public LdapLookup(ManagerEntityStore es, Entity cfg, PasswordCipher cipher, PersonalInfo clientCert,
            Collection<Entity> customParams) throws GeneralSecurityException, IOException {
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, cfg.getStringValue("url"));
        String authType = cfg.getStringValue("authType");
        // Examples: null, empty or "None" become "none", "Simple" becomes "simple", and
        // "digest-md5" becomes "DIGEST-MD5".
        authType = authType == null || authType.length() == 0 || authType.equalsIgnoreCase("NONE") ? "none"
                : authType.equalsIgnoreCase("SIMPLE") ? "simple" : authType.toUpperCase();
        env.put(Context.SECURITY_AUTHENTICATION, authType);
        // Only simple authentication and SASL mechanisms other than EXTERNAL get a principal,
        // password and realm; EXTERNAL takes its identity from the TLS layer.
        if (!authType.equals("none") && !authType.equals("EXTERNAL")) {
            String user = cfg.getStringValue("userName");
            if (user != null)
                env.put(Context.SECURITY_PRINCIPAL, user);
            byte[] password = cfg.containsKey("password") ? cfg.getBinaryValue("password") : null;
            // Without a cipher the stored bytes are used as they are.
            if (password != null && cipher != null)
                password = cipher.decrypt(password);
            if (password != null)
                env.put(Context.SECURITY_CREDENTIALS, new String(password));
            String realm = cfg.getStringValue("authRealm");
            if (realm != null && realm.length() > 0)
                env.put("java.naming.security.sasl.realm", realm);
        }
        SSLSocketFactory factory = null;
        if (cfg.getBooleanValue("sslEnabled")) {
            env.put(Context.SECURITY_PROTOCOL, "ssl");
            // A client certificate counts only when both its private key and its certificate are
            // present.
            boolean withCert = clientCert != null && clientCert.privateKey != null && clientCert.certificate != null;
            // the certificates of the current certificate store are the ones the server is trusted by
            KeyStore trusted = CertStore.getInstance() == null ? null : CertStore.getInstance().getTrustStore();
            // With neither a usable certificate nor a trust store, no socket factory property is
            // set and JNDI uses its default SSL sockets.
            if (withCert || trusted != null) {
                factory = createClientCertFactory(withCert ? clientCert : null, trusted);
                env.put("java.naming.ldap.factory.socket", ClientCertSocketFactory.class.getName());
            }
        }
        sslFactory = factory;
        if (customParams != null) {
            for (Entity p : customParams) {
                String name = p.getStringValue("name");
                if (name != null && name.length() > 0)
                    env.put(name, p.getStringValue("value") == null ? "" : p.getStringValue("value"));
            }
        }
    }

    /**
     * Connects and authenticates.
     *
     * @throws NamingException when the directory can't be reached or refuses the credentials
     */
    public void testcon() throws NamingException {
        // Releasing first means a repeated test closes the earlier context instead of leaving it
        // open.
        release();
        // Set just before the context is built, because the directory connection, and with it
        // ClientCertSocketFactory, is created inside the InitialDirContext constructor on this
        // thread.
        clientCertFactory.set(sslFactory);
        try {
            ctx = new InitialDirContext(env);
        } finally {
            // Removed even on failure, so a later connection on this thread can't pick up this
            // one's factory.
            clientCertFactory.remove();
        }
    }

    public void release() throws NamingException {
        if (ctx != null) {
            // The field is cleared before close, so a close that throws leaves no stale context
            // behind.
            DirContext c = ctx;
            ctx = null;
            c.close();
        }
    }

    private static SSLSocketFactory createClientCertFactory(PersonalInfo info, KeyStore trusted) throws GeneralSecurityException, IOException {
        KeyManager[] keys = null;
        if (info != null) {
            // The in-memory key store only passes the key to KeyManagerFactory, so an empty
            // password suffices for both.
            char[] pass = new char[0];
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            // Falls back to a one-certificate chain when the chain is null or empty.
            Certificate[] chain = info.chain != null && info.chain.length > 0 ? info.chain
                    : new Certificate[] { info.certificate };
            ks.setKeyEntry("client", info.privateKey, pass, chain);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            keys = kmf.getKeyManagers();
        }
        TrustManager[] trust = null;
        if (trusted != null) {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            trust = tmf.getTrustManagers();
        }
        SSLContext ctx = SSLContext.getInstance("TLS");
        // A null key or trust array here leaves that side to the provider's defaults.
        ctx.init(keys, trust, null);
        return ctx.getSocketFactory();
    }

    /**
     * The socket factory JNDI instantiates by class name; it hands out the client-certificate
     * factory of the connection being opened on this thread.
     */
    public static class ClientCertSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        public ClientCertSocketFactory() {
            // When no factory is set on this thread, the JDK's default SSL factory is used.
            SSLSocketFactory f = clientCertFactory.get();
            delegate = f != null ? f : (SSLSocketFactory) SSLSocketFactory.getDefault();
        }

        /**
         * JNDI calls this static method by reflection on the class named in the environment; each
         * call captures the factory current on the calling thread.
         */
        public static SocketFactory getDefault() {
            return new ClientCertSocketFactory();
        }

        /**
         * This method and every socket method below forward unchanged to the captured factory.
         */
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        public Socket createSocket() throws IOException {
            return delegate.createSocket();
        }

        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return delegate.createSocket(s, host, port, autoClose);
        }

        public Socket createSocket(String host, int port) throws IOException {
            return delegate.createSocket(host, port);
        }

        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return delegate.createSocket(host, port, localHost, localPort);
        }

        public Socket createSocket(InetAddress host, int port) throws IOException {
            return delegate.createSocket(host, port);
        }

        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return delegate.createSocket(address, port, localAddress, localPort);
        }
    }
}
