package com.fenlefen.common.util;

/**
 * Checks an X.509 attribute requirement such as <code>CN=Bob, O="Acme, Inc."</code> made of
 * attribute/value pairs. Pairs are separated by commas; a value may be quoted, and a backslash
 * escapes the next character. The expression is valid when it holds at least one pair and every
 * pair has an attribute name (letters, digits, '.', '-', '_') and an '='.
 */
public class X509AttrTokeniser {
    private final boolean valid;

    public X509AttrTokeniser(String requirement) {
        valid = requirement != null && parse(requirement);
    }

    public boolean isValid() {
        return valid;
    }

    private boolean parse(String s) {
        int i = 0, n = s.length();
        while (true) {
            StringBuilder attr = new StringBuilder();
            while (i < n && s.charAt(i) != '=' && s.charAt(i) != ',')
                attr.append(s.charAt(i++));
            String name = attr.toString().trim();
            if (i >= n || s.charAt(i) != '=' || !isName(name))
                return false;
            i++;
            boolean quoted = false;
            for (; i < n; i++) {
                char c = s.charAt(i);
                if (c == '\\') {
                    if (++i >= n)
                        return false;
                } else if (c == '"') {
                    quoted = !quoted;
                } else if (c == ',' && !quoted) {
                    break;
                }
            }
            if (quoted)
                return false;
            if (i >= n)
                return true;
            i++;
        }
    }

    private static boolean isName(String name) {
        if (name.length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '.' && c != '-' && c != '_')
                return false;
        }
        return true;
    }
}
