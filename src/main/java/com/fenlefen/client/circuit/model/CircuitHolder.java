package com.fenlefen.client.circuit.model;

/**
 * Used as bridge between a Tracker that wants to track/tie to a Circuit
 * and the Circuit itself. The Tracker may not have direct access to the Circuit,
 * so it needs to use this to look at the Circuit in a generic way.
 */
public interface CircuitHolder {
  /**
   * Circuit this holder stands for, read by trackers that cannot reach it directly.
   */
  public Circuit getCircuit();
}
