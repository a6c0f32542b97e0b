package com.fenlefen.circuit.tibco;

import com.fenlefen.circuit.Filter;

/**
 * Sends the message as a TIBCO Rendezvous message built from the configured message fields.
 */
public class RendezvousForwardFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.tibco.RendezvousForwardGUIFilter");
    }

    /**
     * A field of the Rendezvous message; its type is a Rendezvous field type code.
     */
    public static class MessageField {
        /** Type code (as stored) and label of each field type. */
        public static final String[][] fieldTypes = {
            {"8", "String"},
            {"9", "Boolean"},
            {"14", "Integer 8"},
            {"16", "Integer 16"},
            {"18", "Integer 32"},
            {"20", "Integer 64"},
            {"24", "Float 32"},
            {"25", "Float 64"},
            {"3", "Date and time"},
            {"7", "Opaque"},
            {"47", "XML"},
        };

        /**
         * The label of a type code; the code itself when it is not known.
         */
        public static String getTypeLabel(int type) {
            // Scans fieldTypes in order, parsing each stored code; an unknown type comes back as
            // its decimal text, so 99 gives "99".
            for (String[] fieldType : fieldTypes) {
                if (Integer.parseInt(fieldType[0]) == type) {
                    return fieldType[1];
                }
            }
            return Integer.toString(type);
        }
    }
}
