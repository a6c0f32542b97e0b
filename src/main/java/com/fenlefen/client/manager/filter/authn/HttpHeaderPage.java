/*
 * Wizard page for header-based authentication. It extends FenlefenPage directly, not the
 * repository page, so it has no repository or invalid-attempt sections. createControl fills the
 * tokens map first and then lays out a two-column grid. The grid holds the name panel, a required
 * header-name text field and a required token-type combo whose items come from the tokens map.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class HttpHeaderPage extends FenlefenPage implements AuthNConstants {
    
    /**
     * Package-private map whose keys are ___2 results and whose values are the strings
     * "Certificate", "Username" and "X509DName". It stays empty until setDefaultTokens runs.
     */
    Map<String, Object> tokens = new HashMap<String, Object>();

    public HttpHeaderPage() {
        super("HttpHeaderFilter");
        setTitle(___2("HTTP_HEADER_TITLE"));
        setDescription(___2("HTTP_HEADER_DESCRIPTION"));
        setPageComplete(true);
    }
    
    
    /**
     * put replaces the value for a key that is already present, so repeated calls do not add
     * duplicate entries.
     */
    public void setDefaultTokens() {
        tokens.put(___2("CERTIFICATE"), "Certificate");
        tokens.put(___2("USERNAME"), "Username");
        tokens.put(___2("X509_DNAME"), "X509DName");
    }
    
    
    public boolean performFinish() {
        // Accepts finish unconditionally and does no checking of its own here.
        return true;
    }


    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout(2, false));
        // Has to run before createHeaderTypePanel, which gives the combo its items from tokens
        // when the combo is built.
        setDefaultTokens();
        
        createNamePanel(container, 2);

        // Each label takes the first column and the panel built next takes the second, which gives
        // one row per field.
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("HEADER_NAME_LABEL"));
        createHttpHeaderNamePanel(container);
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("TOKEN_TYPE_LABEL"));
        createHeaderTypePanel(container);

        setControl(container);
    }
    
    
    private void createHttpHeaderNamePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        TextAttribute attr = new TextAttribute("headerName", container);
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        attr.setDisplayName(___2("HEADER_NAME_DISPLAY_NAME"));
        // Required, so a blank header name counts as missing wherever required attributes are
        // checked.
        addRequiredAttribute(attr);       
    }
    
    private void createHeaderTypePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        ComboAttribute attr = new ComboAttribute("tokenType", container);
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        attr.setDisplayName(___2("TOKEN_TYPE_DISPLAY_NAME"));
        // The combo receives the whole tokens map, so it offers three choices once
        // setDefaultTokens has run.
        attr.setItems(tokens);
        addRequiredAttribute(attr); 
    }
    
    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.authn_http_header_help";
    }

}
