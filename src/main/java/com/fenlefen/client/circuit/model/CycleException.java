/*
 * Unchecked exception signalling that a circuit node link would form a loop.
 */
package com.fenlefen.client.circuit.model;

public class CycleException extends RuntimeException {
}
