package com.fenlefen.circuit.ldap;

import com.fenlefen.circuit.Filter;

/**
 * Compares attributes of an LDAP entry with configured values.
 */
public class CompareLDAPAttributeFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The panel class is looked up by name when the configuration UI asks for it.
        return Class.forName("com.fenlefen.client.manager.filter.ldap.CompareLDAPAttributeGUIFilter");
    }
}
