package com.fenlefen.circuit.throttling;

/**
 * The unit of the period over which messages are counted.
 */
public enum TimePeriodUnit {
    /**
     * Declared from shortest to longest, so ordinals follow that order.
     */
    second, minute, hour, day, week
}
