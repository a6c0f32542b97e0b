// Stand-in for the gateway runtime's HTTP transaction class (com.fenlefen.dwe.http), which is not
// available to the client; only its class literal is used, as the type of the http.client property.
package com.fenlefen.dwe.http;

/**
 * The HTTP exchange between the gateway and a client.
 */
public class ServerTransaction {
}
