/*
 * Connects the form authentication page to the filter framework. The adapter is constructed with
 * "http_authn", getPage builds a new FormAuthnFilterPage on every call, and the filter is listed
 * under the authentication category with its own palette name.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class FormAuthnGUIFilter extends DefaultGUIFilterAdapter {

    public FormAuthnGUIFilter() {
        super("http_authn");
    }

    protected FenlefenPage getPage() {
        return new FormAuthnFilterPage();
    }

    @Override
    public String[] getCategories() {
        return new String[] {___2("FILTER_GROUP_AUTHENTICATION")};
    }
    
    @Override
    public String getTypeName() {
        return ___2("FORM_AUTHN_PALETTE_NAME");
    }
    
}
