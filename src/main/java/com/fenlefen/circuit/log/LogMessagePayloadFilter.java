package com.fenlefen.circuit.log;

import com.fenlefen.circuit.Filter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Writes the message to the log in the configured format. The format may name the fields of the
 * log record as well as message attributes.
 */
public class LogMessagePayloadFilter extends Filter {
    /** Fields of the log record that the format may name; they are not message attributes. */
    public static final Set<String> ignoredFieldNames = Collections.unmodifiableSet(new TreeSet<String>(Arrays.asList(
        "timestamp", "id", "level", "payload", "filter.name", "filter.type", "circuit.name", "circuit.path")));

    /**
     * Format names listed in ignoredFieldNames come from the log record. The set is sorted and
     * cannot be changed at runtime.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.log.LogMessagePayloadGUIFilter");
    }
}
