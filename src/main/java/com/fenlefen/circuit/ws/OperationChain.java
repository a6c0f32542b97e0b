package com.fenlefen.circuit.ws;

/**
 * The four stages of a web service call where operation circuits run, each an
 * OperationCircuitChain child (by name) of the WSFilter.
 */
public enum OperationChain {
    REQ_CHAIN_FRONT("Request From Front End"),
    REQ_CHAIN_BACK("Request To Back End"),
    RSP_CHAIN_BACK("Response From Back End"),
    RSP_CHAIN_FRONT("Response To Front End");

    /**
     * Must equal the name field of an OperationCircuitChain child; WSFilter.getChain looks chains
     * up by this string.
     */
    final String chainName;

    OperationChain(String chainName) {
        this.chainName = chainName;
    }
}
