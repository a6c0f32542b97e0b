package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * AuthNRepositoryLocalAttribute is an authentication repository attribute that additionally
 * lets the user choose the authorization attribute format
 */
public class AuthNRepositoryLocalAttribute extends AuthnRepositoryAttribute implements AuthNConstants {
    /**
     * Holds the map built by the most recent getAuthZAttributes call; each call replaces it with a
     * fresh map rather than reusing it.
     */
    private Map<String, Object> attributes = null;

    public AuthNRepositoryLocalAttribute(String name, Manager manager, Composite parent, KeyHolder entity) {
        super(name, manager, parent, entity);
    }
    
    /**
     * Returns a map with the authZ attribute formats
     * @return map of display names to authZ attribute formats
     */
    private Map<String, Object> getAuthZAttributes() {
        // Keys are localized display names and values are the stored format strings, so two
        // translations that resolve to the same text would collapse into one combo entry.
        attributes = new HashMap<String, Object>();
        attributes.put(___2("USERNAME"), "Username");
        attributes.put(___2("X509_DNAME"), "X509DName");
        return attributes;
    }

    /**
    * Auxiliary method for creating the GUI 
    * @see com.fenlefen.client.manager.attr.AuthnRepositoryAttribute#createControl(org.eclipse.swt.widgets.Composite)
    */
    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // Must run after super.createControl, because the inherited container field that the panel
        // attaches to is only usable once the base control exists.
        getAttributesPanel(container);
    }
    
    /**
     * Generates the graphical panel for the selection of the authZ attribute format
     * @param parent parent to the panel
     */
    private void getAttributesPanel(Composite parent) {
        // composite
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout containerLayout = new GridLayout();
        // Two columns hold the label on the left and the format combo on the right.
        containerLayout.numColumns = 2;
        container.setLayout(containerLayout);
        container.setLayoutData(getFillSpanGrid(1));
        
        // Authorization attribute format combo
        
        // label
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("AUTHZ_ATTRIB_FORMAT_LABEL"));
        
        // combo
        ComboAttribute cred = new ComboAttribute("authZAttribFormat", container);
        cred.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        cred.setDisplayName(___2("AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME"));
        cred.setItems(getAuthZAttributes());
        // Registered as required, so the page will not complete until a format has been chosen.
        addRequiredAttribute(cred);
    }

}
