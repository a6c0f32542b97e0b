package com.fenlefen.common;

/**
 * Checked exception of the common libraries.
 */
public class FenlefenException extends Exception {
    /**
     * Only the implicit no-argument constructor exists, so no message or cause can be given.
     */
    private static final long serialVersionUID = 1L;
}
