package com.fenlefen.circuit.conversion;

/**
 * Inserts a node into an XML message.
 */
public class InsertXMLNodeProcessor {
    /**
     * Where the node goes: at an XPath location, or into the WS-Security header of an actor.
     */
    public enum InsertType {
        /**
         * Names are lowercase, and Enum.valueOf matches them case included.
         */
        xpath, wsSecurityNode
    }

    /**
     * Where the node comes from: created from the configured XML, a node removed earlier, or a
     * message attribute.
     */
    public enum NewNodeSource {
        /**
         * Declaration order sets the ordinal values, so inserting a constant shifts later
         * ordinals.
         */
        newCreation, previouslyDeleted, messageAttribute
    }
}
