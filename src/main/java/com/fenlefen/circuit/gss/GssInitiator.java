package com.fenlefen.circuit.gss;

/**
 * A Kerberos client: where it gets its ticket-granting ticket.
 */
public class GssInitiator extends GssEndpoint {
    /**
     * Through JAAS, loaded natively by the operating system, or delegated by the caller.
     */
    public enum TGTLocation {
        useJaas, loadNatively, useDelegatedTicket
    }

    /**
     * With JAAS: from the KDC, from a ticket cache, or from the default ticket cache.
     */
    public enum JaasTGTLocation {
        /**
         * These choices apply only when the TGT location is useJaas.
         */
        ticketFromKDC, ticketFromCache, ticketFromDefaultCache
    }
}
