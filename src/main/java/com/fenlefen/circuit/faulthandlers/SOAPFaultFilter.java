package com.fenlefen.circuit.faulthandlers;

import com.fenlefen.circuit.Filter;

/**
 * Sends a SOAP fault to the client, in the SOAP version of its soapVersion field, showing what its show* fields
 * select.
 */
public class SOAPFaultFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // There is one outcome only; soapVersion changes the form of the fault, not the outcomes.
        return 1;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.faulthandlers.SOAPFaultDialog");
    }
}
