package com.fenlefen.circuit.cert.ocsp;

/**
 * Units of how long an OCSP response stays valid.
 */
public enum ValidUnits {
    /**
     * Enum.valueOf matches these lowercase names exactly, case included.
     */
    seconds, minutes, hours, days
}
