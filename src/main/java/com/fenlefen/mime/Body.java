package com.fenlefen.mime;

/**
 * The body of a message (the content.body property).
 */
public class Body {
}
