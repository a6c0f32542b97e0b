package com.fenlefen.circuit.net;

/**
 * Sends the message to the URL configured in the filter, through the configured proxy and with
 * the configured credential profile; as a connection, runs its failure policy when it fails.
 */
public class ConnectToURLFilter extends ConnectionFilter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Body properties and the failure policy are inherited from ConnectionFilter; only the
        // panel differs.
        return Class.forName("com.fenlefen.client.manager.filter.net.ConnectToURLGUIFilter");
    }
}
