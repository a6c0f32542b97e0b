package com.fenlefen.circuit.switchcase;

/**
 * How a switch case compares the switched-on attribute with its compareWith value. typeId is what
 * the comparatorType field of a SwitchCircuitReference stores; displayName is a resource key.
 */
public enum ComparisonOption {
    /**
     * typeId strings are what saved cases hold; renaming one leaves those cases unmatched.
     */
    EQUALS("equals", "SWITCH_COMPARISON_EQUALS"),
    EQUALS_IGNORE_CASE("equalsIgnoreCase", "SWITCH_COMPARISON_EQUALS_IGNORE_CASE"),
    NOT_EQUALS("notEquals", "SWITCH_COMPARISON_NOT_EQUALS"),
    CONTAINS("contains", "SWITCH_COMPARISON_CONTAINS"),
    STARTS_WITH("startsWith", "SWITCH_COMPARISON_STARTS_WITH"),
    ENDS_WITH("endsWith", "SWITCH_COMPARISON_ENDS_WITH"),
    MATCHES("matches", "SWITCH_COMPARISON_MATCHES");

    private final String typeId;
    private final String displayName;

    ComparisonOption(String typeId, String displayName) {
        this.typeId = typeId;
        this.displayName = displayName;
    }

    public String typeId() {
        return typeId;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * The option stored as typeId, or null when there is none.
     */
    public static ComparisonOption get(String typeId) {
        // A null or unknown typeId matches no option and yields null, which callers must handle.
        for (ComparisonOption option : values()) {
            if (option.typeId.equals(typeId)) {
                return option;
            }
        }
        return null;
    }
}
