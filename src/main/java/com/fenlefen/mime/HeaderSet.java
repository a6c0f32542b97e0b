package com.fenlefen.mime;

/**
 * The headers of a message (the http.headers and jms.properties properties).
 */
public class HeaderSet {
}
