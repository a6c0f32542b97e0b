package com.fenlefen.circuit.xml;

/**
 * Finds nodes of an XML message and keeps them in a node list attribute.
 */
public class LocateNodeProcessor {
    /**
     * What happens to a node list attribute that exists already: the nodes found are appended,
     * replace it, or the list starts again.
     */
    public enum NodeListInsertionType {
        /**
         * Constant names are used exactly as written.
         */
        append, overwrite, reset
    }
}
