/*
 * Extends the authentication repository attribute with two required text fields, kpsAlias and
 * secretField. They appear below whatever the superclass creates. createControl calls the
 * superclass first and then parents the extra panel to the inherited container field.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An implementation of AuthnRepositoryAttribute that adds additional KPS Repository
 * fields .
 */
public class KPSRepositoryAttribute extends AuthnRepositoryAttribute implements AuthNConstants {
    
    public KPSRepositoryAttribute(String name, Manager m, Composite p, KeyHolder k) {
        // All four arguments are passed to the superclass unchanged, and this class keeps no state
        // of its own.
        super(name, m, p, k);
    }
    
    public void createControl(Composite parent) {
        super.createControl(parent);
        // Runs after super.createControl and receives the inherited container field, so the KPS
        // fields are nested inside the superclass's widget tree.
        getKPSDetailsPanel(container);
    }

    /**
     * Create the KPS Repository fields.
     */
    private void getKPSDetailsPanel(Composite parent) {
        // This local container shadows the inherited field. Its children belong only to the KPS
        // panel.
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        // Two columns, one label and one field per row, with the same 7-pixel right margin as the
        // HttpBaseAttribute panel.
        layout.marginRight = 7;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("KPS_ALIAS_LABEL"));
        TextAttribute kpsAlias = new TextAttribute("kpsAlias", container);
        kpsAlias.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        kpsAlias.setDisplayName(___2("KPS_ALIAS_DISPLAY_NAME"));
        // Both fields are added through addRequiredAttribute, so each is flagged as needing a
        // value.
        addRequiredAttribute(kpsAlias);
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("KPS_SECRET_FIELD_LABEL"));
        TextAttribute secretField = new TextAttribute("secretField", container);
        secretField.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        secretField.setDisplayName(___2("KPS_SECRET_FIELD_DISPLAY_NAME"));
        addRequiredAttribute(secretField);
    }
}
