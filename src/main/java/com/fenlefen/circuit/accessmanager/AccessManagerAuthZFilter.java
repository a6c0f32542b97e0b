package com.fenlefen.circuit.accessmanager;

import com.fenlefen.circuit.Filter;

/**
 * Asks an access manager whether the user may perform the verb on the resource.
 */
public class AccessManagerAuthZFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name on each call; throws ClassNotFoundException if the panel class is
        // absent.
        return Class.forName("com.fenlefen.client.manager.filter.accessmanager.AccessManagerAuthZGUIFilter");
    }
}
