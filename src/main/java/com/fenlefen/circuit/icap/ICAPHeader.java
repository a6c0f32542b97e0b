package com.fenlefen.circuit.icap;

/**
 * The headers of ICAP messages (RFC 3507): those common to requests and responses, and those
 * of each kind. Extension headers start with "X-".
 */
public enum ICAPHeader {
    request(new String[] {"Authorization", "Allow", "From", "Host", "Referer", "User-Agent", "Preview"}),
    response(new String[] {"Server", "ISTag"});

    /**
     * getCommonHeaders documents Encapsulated as last, so add new common headers before it.
     */
    private static final String[] COMMON = {"Cache-Control", "Connection", "Date", "Expires", "Pragma", "Trailer", "Upgrade", "Encapsulated"};

    private final String[] headers;

    ICAPHeader(String[] headers) {
        this.headers = headers;
    }

    /**
     * The headers of this kind of message only.
     */
    public String[] getHeaders() {
        // This returns a copy, so callers cannot change the array shared by every use of the
        // constant.
        return headers.clone();
    }

    /**
     * The headers of every ICAP message; Encapsulated comes last.
     */
    public String[] getCommonHeaders() {
        return COMMON.clone();
    }

    /**
     * True for a common header, a header of this kind of message, or an extension header
     * (names compare case-insensitively).
     */
    public boolean validateName(String name) {
        if (name == null) {
            return false;
        }
        // A bare "X-" is not an extension header. Any longer name starting with "x-" or "X-" is
        // accepted, for example "X-Foo".
        if (name.length() > 2 && name.regionMatches(true, 0, "X-", 0, 2)) {
            return true;
        }
        for (String h : COMMON) {
            if (h.equalsIgnoreCase(name)) {
                return true;
            }
        }
        for (String h : headers) {
            if (h.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the value can be sent as a header value: no control characters other than tab.
     */
    public static boolean validateValue(String value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Rejects CR and LF among others, so a value cannot start a new header line; DEL is
            // refused too. An empty string passes.
            if ((c < 0x20 && c != '\t') || c == 0x7f) {
                return false;
            }
        }
        return true;
    }
}
