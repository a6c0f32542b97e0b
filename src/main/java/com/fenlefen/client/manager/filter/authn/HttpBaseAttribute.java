/*
 * A composite attribute holding the settings shared by the HTTP Basic and Digest pages: a
 * credential-format combo, retry checkboxes and a remove-header checkbox. The Digest variant also
 * gets a session-timeout spinner. The four-argument constructor fills the credentials map before
 * createPanel reads it, and createPanel picks its widgets by comparing the type string with
 * "DIGEST". Child attributes go into the inherited attributes list, some as required, and
 * validateAttr walks that list in insertion order.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An implementation of ScreenAttribute that implements the fields shared by the HTTP Basic and Digest GUIFilters.
 */
public class HttpBaseAttribute extends ScreenAttributeHolder implements AuthNConstants {

    /**
     * Keys are ___2 results and values are the fixed strings "Username" and "X509DName". The whole
     * map is handed to the credential-format combo.
     */
    private Map<String, Object> credentials = new HashMap<String, Object>();
    private Manager manager;
    private String type;

    /**
     * setUpCredentials has to run before createPanel, because createPanel gives the combo its
     * items from the credentials map at that moment.
     */
    public HttpBaseAttribute(String name, Manager manager, Composite parent, String attrtype) {
        super(name);
        this.manager = manager;
        this.type = attrtype;
        setUpCredentials();
        createPanel(parent);
    }
    
    public Manager getManager() {
        return manager;
    }

    /**
     * Fills the credentials map but builds no widgets. With this constructor, manager and type
     * stay null, and createPanel would throw on type.equals if it were ever reached.
     */
    public HttpBaseAttribute() {
        setUpCredentials();
    }
    
    private void setUpCredentials() {
        credentials.put(___2("USERNAME"), "Username");
        credentials.put(___2("X509_DNAME"), "X509DName");
    }
    
    private void createPanel(Composite parent) {
        // Assigns the inherited container field, which becomes the root that all child widgets are
        // parented to.
        container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("CREDENTIAL_FORMAT_LABEL"));
        ComboAttribute cred = new ComboAttribute("credentialFormat", container);
        cred.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        cred.setDisplayName(___2("CREDENTIAL_FORMAT_DISPLAY_NAME"));
        cred.setItems(credentials);
        
        // Required, so validateAttr reports an error when no credential format has a value.
        addRequiredAttribute(cred);
        
        // "DIGEST" adds a timeout label and spinner. Any other type, such as "BASIC" from
        // HttpBasicPage, gets the allowClientRetry checkbox instead.
        if (type.equals("DIGEST")) {
            label = new Label(container, SWT.NONE);
            label.setText(___2("SESSION_TIMEOUT_LABEL"));
            getSpinPanel(container);
        } else {
            ButtonAttribute retry = new ButtonAttribute("allowClientRetry", container, SWT.CHECK);
            // Passes "1" and "0" as this checkbox's on/off values. The same pair is used for the
            // two checkboxes that follow.
            retry.setOnOff("1", "0");
            retry.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
            retry.setText(___2("CLIENT_RETRY_LABEL"));
            addAttribute(retry);
        }

        ButtonAttribute retry = new ButtonAttribute("allowRetries", container, SWT.CHECK);
        retry.setOnOff("1", "0");
        retry.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        retry.setText(___2("ALLOW_RETRY_LABEL"));
        addAttribute(retry);
        
        ButtonAttribute removeAuthNHeader = new ButtonAttribute("removeAuthNHeader", container, SWT.CHECK);
        removeAuthNHeader.setOnOff("1", "0");
        removeAuthNHeader.setText(___2("HTTP_AUTHN_REMOVE_HTTP_HEADER"));
        removeAuthNHeader.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(removeAuthNHeader);
        
    }
    
    private void getSpinPanel(Composite parent) {
        // This local container shadows the inherited field. It is a one-column holder placed in
        // the second grid cell, beside the timeout label.
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));
     
        SpinAttribute spin = new SpinAttribute("sessionTimeout", container);
        // The spinner accepts 0 through 5000, and its width hint is 30 pixels.
        spin.setRange(0, 5000);
        spin.setDisplayName(___2("SESSION_TIMEOUT_DISPLAY_NAME"));
        GridData gridData = new GridData();
        gridData.widthHint = 30;
        spin.setLayoutData(gridData);
        
        // Required, so on the Digest page an empty timeout blocks validation.
        addRequiredAttribute(spin);
        
    }
    
    public boolean validateAttr() {
        Trace.debug("In HttpBaseAttribute.validateAttr");
        // Only required entries are checked: the combo, plus the spinner for Digest. The
        // checkboxes are skipped. The first missing value returns errorMsg for that attribute, and
        // an empty list returns true.
        for (int i = 0; i < attributes.size(); i++) {
            ScreenAttribute attr = attributes.get(i);
            if (attr.isRequired()) {
                if (!attr.hasValue()) {
                    return errorMsg(attr);
                }
            }
        }
        return true;
    }

}
