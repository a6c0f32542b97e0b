/*
 * Exposes an IFilter through getFilterImpl for objects holding one.
 */
package com.fenlefen.client.circuit.model;

public interface FilterHolder {

    public IFilter getFilterImpl();
}
