package com.fenlefen.circuit.ip;

import com.fenlefen.circuit.Filter;

/**
 * Allows or denies the client by its IP address.
 */
public class IpFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The panel class is found by name, so renaming it means changing this string.
        return Class.forName("com.fenlefen.client.manager.filter.ip.IpGUIFilter");
    }
}
