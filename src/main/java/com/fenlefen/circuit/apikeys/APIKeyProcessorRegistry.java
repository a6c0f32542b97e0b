package com.fenlefen.circuit.apikeys;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The API key extractors, secret key header formats and request signature checks there are.
 */
public class APIKeyProcessorRegistry {
    /**
     * These are unmodifiable lists of shared instances. add or set throws
     * UnsupportedOperationException, so a new processor has to be listed here in the source.
     */
    public static final List<ExtractAPIKey> apiKeyExtractor = Collections.unmodifiableList(Arrays.<ExtractAPIKey>asList(
        new HeaderKey(), new QueryStringKey()));

    public static final List<ExtractAPIKey> secretKeyAuthZHeaderFormators = Collections.unmodifiableList(Arrays.<ExtractAPIKey>asList(
        new KeyColonSignatureHeader()));

    /**
     * Filter configuration stores the chosen class name. Renaming or moving any nested class here
     * leaves stored choices unresolvable.
     */
    public static final List<AuthenticateRESTRequest> secretProcessorClasses = Collections.unmodifiableList(Arrays.<AuthenticateRESTRequest>asList(
        new HmacSHA1Signature(), new HmacSHA256Signature()));

    /** The key is the value of an HTTP header. */
    public static class HeaderKey extends ExtractAPIKey {
        public String getDescription() {
            return "API key in an HTTP header";
        }
    }

    /** The key is a query string or form parameter. */
    public static class QueryStringKey extends ExtractAPIKey {
        public String getDescription() {
            return "API key in a query string or form parameter";
        }
    }

    /** Authorization header "key:signature". */
    public static class KeyColonSignatureHeader extends ExtractAPIKey {
        public String getDescription() {
            return "Authorization header: <API key>:<signature>";
        }
    }

    /** Base64 HMAC-SHA1 of the request with the secret key. */
    public static class HmacSHA1Signature extends AuthenticateRESTRequest {
        public String getDescription() {
            return "HMAC-SHA1 signature of the request";
        }
    }

    /** Base64 HMAC-SHA256 of the request with the secret key. */
    public static class HmacSHA256Signature extends AuthenticateRESTRequest {
        public String getDescription() {
            return "HMAC-SHA256 signature of the request";
        }
    }
}
