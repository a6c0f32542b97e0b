package com.fenlefen.common.util;

/**
 * String helpers.
 */
public class StringUtil {
    private StringUtil() {
    }

    /**
     * Replaces every occurrence of <code>from</code> in <code>s</code>, literally.
     */
    public static String replace(String s, String from, String to) {
        if (s == null || from == null || from.length() == 0)
            return s;
        return s.replace(from, to);
    }

    public static String removeAllWhiteSpaces(String s) {
        if (s == null)
            return null;
        StringBuilder buf = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isWhitespace(c))
                buf.append(c);
        }
        return buf.toString();
    }
}
