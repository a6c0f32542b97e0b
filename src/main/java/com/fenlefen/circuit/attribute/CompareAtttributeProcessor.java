package com.fenlefen.circuit.attribute;

/**
 * Compares message attributes with configured values.
 */
public class CompareAtttributeProcessor {
    /**
     * Whether all comparisons or one of them must match.
     */
    public enum MatchingRule {
        MATCH_ALL, MATCH_ONE
    }

    /**
     * How an attribute value is compared with the configured value.
     */
    public enum MatchType {
        IS, IS_NOT, CONTAINS, DOES_NOT_CONTAIN, STARTS_WITH, ENDS_WITH, MATCHES_REGEX
    }
}
