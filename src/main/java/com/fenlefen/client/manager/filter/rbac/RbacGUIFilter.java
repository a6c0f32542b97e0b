/*
 * A GUI filter adapter built with the string "rbac". It supplies one property page, plus a
 * category and a palette type name taken from ___2 keys.
 */
package com.fenlefen.client.manager.filter.rbac;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class RbacGUIFilter extends DefaultGUIFilterAdapter {

    public RbacGUIFilter() {
    	super("rbac");
    }

    /**
     * Builds a fresh page on each call.
     */
    protected FenlefenPage getPage() {
        return new RbacGUIFilterPage();
    }

    public String[] getCategories() {
    	return new String[] {___2("RBAC_CATEGORY")};
    }
    
    public String getTypeName() {
    	return ___2("RBAC_PALETTE_NAME");
    }
    
}
