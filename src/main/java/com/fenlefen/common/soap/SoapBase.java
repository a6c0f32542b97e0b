package com.fenlefen.common.soap;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for SOAP messages.
 */
public class SoapBase {
    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern XML_ENCODING = Pattern.compile("^<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']");

    private SoapBase() {
    }

    /**
     * The character encoding of an XML message: the charset of the content type when given,
     * else the byte order mark, else the encoding of the XML declaration, else UTF-8.
     */
    public static String getEncoding(String contentType, byte[] data, int off, int len) {
        if (contentType != null) {
            Matcher m = CHARSET.matcher(contentType);
            if (m.find())
                return m.group(1);
        }
        len = Math.max(0, Math.min(len, data.length - off));
        if (len >= 3 && (data[off] & 0xff) == 0xef && (data[off + 1] & 0xff) == 0xbb && (data[off + 2] & 0xff) == 0xbf)
            return "UTF-8";
        if (len >= 2 && (data[off] & 0xff) == 0xfe && (data[off + 1] & 0xff) == 0xff)
            return "UTF-16BE";
        if (len >= 2 && (data[off] & 0xff) == 0xff && (data[off + 1] & 0xff) == 0xfe)
            return "UTF-16LE";
        if (len >= 2 && data[off] == 0 && data[off + 1] == '<')
            return "UTF-16BE";
        if (len >= 2 && data[off] == '<' && data[off + 1] == 0)
            return "UTF-16LE";
        Matcher m = XML_ENCODING.matcher(new String(data, off, len, StandardCharsets.ISO_8859_1));
        if (m.find())
            return m.group(1);
        return "UTF-8";
    }
}
