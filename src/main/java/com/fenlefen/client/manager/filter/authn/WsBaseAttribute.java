/*
 * Builds a two-column form of required settings for a WS authentication filter: credential format,
 * drift time and actor, each beside its label. A repository chooser then goes directly into the
 * caller's parent, below that form. Every attribute this class adds is registered as required, and
 * validateAttr reports the first registered one that has no value.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class WsBaseAttribute extends ScreenAttributeHolder implements AuthNConstants {

    /**
     * Combo choices keyed by the localized label with fixed strings as values. They are filled
     * before createPanel so the combo receives them.
     */
    private Map<String, Object> credentials = new HashMap<String, Object>();
    private Manager manager = null;
    private KeyHolder holder = null;

    public WsBaseAttribute(String entityName,Manager manager,Composite parent, KeyHolder holder) {
        super(entityName);
        this.manager = manager;
        this.holder = holder;
        // manager and holder are stored first because createPanel reads them through the actor and
        // repository attributes.
        setUpCredentials();
        createPanel(parent); 
    }    

    public Manager getManager() {
        return manager;
    }

    private void setUpCredentials() {
        credentials.put(getString("USERNAME"), "Username");
        credentials.put(getString("X509_DNAME"), "X509DName");
    }

    private void createPanel(Composite parent) {
        // container is inherited and is not declared here.
        container = new Composite(parent,SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));      

        Label label = new Label(container,SWT.NONE);
        label.setText(getString("CREDENTIAL_FORMAT_LABEL"));
        // Each get...Panel method wraps one attribute in its own composite, so it fills exactly
        // the right-hand cell of the current row.
        getCredentialPanel(container);

        label = new Label(container,SWT.NONE);
        label.setText(getString("DRIFT_TIME_LABEL"));
        getSpinPanel(container); 

        label = new Label(container,SWT.NONE);
        label.setText(getString("ACTOR_LABEL"));
        getActorPanel(container);
        // Added to parent rather than container, so the repository chooser sits below the
        // two-column grid instead of inside it.
        createRepositoryPanel(parent);
    }    

    private void getCredentialPanel(Composite parent) {
        Composite container = new Composite(parent,SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        ComboAttribute cred = new ComboAttribute("credentialFormat", container);
        cred.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        cred.setDisplayName(getString("CREDENTIAL_FORMAT_DISPLAY_NAME"));
        cred.setItems(credentials);
        addRequiredAttribute(cred);    
    }

    private void getSpinPanel(Composite parent) {
        Composite container = new Composite(parent,SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        SpinAttribute spin = new SpinAttribute("driftTime",container);
        // Drift time is limited to the range 0 through 5000, and widthHint 30 keeps the spinner
        // narrow.
        spin.setRange(0,5000);
        spin.setDisplayName(getString("DRIFT_TIME_DISPLAY_NAME"));
        GridData gridData = new GridData();
        gridData.widthHint = 30;
        spin.setLayoutData(gridData);
        addRequiredAttribute(spin);
    }

    private void getActorPanel(Composite parent) {
        Composite container = new Composite(parent,SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        ActorAttribute actor = new ActorAttribute("actor",getName(),getManager(),container,SWT.BORDER);
        actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        actor.setDisplayName(getString("ACTOR_DISPLAY_NAME"));
        addRequiredAttribute(actor);
    }

    public void createRepositoryPanel(Composite container) {
        RepositoryAttribute attr = new RepositoryAttribute("repository",getName(),container,getManager(),holder);
        attr.setDisplayName(getString("REPOSITORY_DISPLAY_NAME"));
        // Spans two columns of the parent's layout.
        attr.setLayoutData(getFillSpanGrid(2));
        addRequiredAttribute(attr);
    }    

    public boolean validateAttr() {
        Trace.debug("In WSBaseAttribute.validateAttr");
        // Checks attributes in the order they were added; among those added by this class that
        // order is credential format, drift time, actor, repository. An empty list passes.
        for (int i=0; i<attributes.size(); i++) {
            ScreenAttribute attr = attributes.get(i);
            if (attr.isRequired() && !attr.hasValue()) {
                // Stops at the first required attribute that lacks a value and returns whatever
                // errorMsg returns for it.
                return errorMsg(attr);
            }
        }
        return true;
    }

}
