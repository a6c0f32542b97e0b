/*
 * Builds the dialog for adding or editing a Twitter alert entity: a name field plus a titled group
 * holding four password attributes for the credentials. createDialogArea lays out the name row and
 * asks createTwitterPanel to build the group, which stores the four credential attributes in
 * fields. It then calls initialize with the current entity. performFinish checks the credentials
 * in a fixed order and shows a localized error for the first empty one before handing off to the
 * base class.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class TwitterAlertPanel extends EntityDialog {
    private static final String ALERT_TWITTER_TITLE = "ALERT_TWITTER_TITLE";
    private static final String ALERT_TWITTER_SETTINGS_LABEL = "ALERT_TWITTER_SETTINGS_LABEL";
    private static final String ALERT_TWITTER_CONSUMER_KEY_LABEL = "ALERT_TWITTER_CONSUMER_KEY_LABEL";
    private static final String ALERT_TWITTER_CONSUMER_SECRET_LABEL = "ALERT_TWITTER_CONSUMER_SECRET_LABEL";
    private static final String ALERT_TWITTER_ACCESS_TOKEN_LABEL = "ALERT_TWITTER_ACCESS_TOKEN_LABEL";
    private static final String ALERT_TWITTER_ACCESS_TOKEN_SECRET_LABEL = "ALERT_TWITTER_ACCESS_TOKEN_SECRET_LABEL";
    private static final String ALERT_TWITTER_CONSUMER_KEY_ERROR="ALERT_TWITTER_CONSUMER_KEY_ERROR";
    private static final String ALERT_TWITTER_CONSUMER_SECRET_ERROR="ALERT_TWITTER_CONSUMER_SECRET_ERROR";
    private static final String ALERT_TWITTER_ACCESS_TOKEN_ERROR="ALERT_TWITTER_ACCESS_TOKEN_ERROR";
    private static final String ALERT_TWITTER_ACCESS_TOKEN_SECRET_ERROR="ALERT_TWITTER_ACCESS_TOKEN_SECRET_ERROR";

    TextAttribute alertName = null;
    /**
     * Assigned in createTwitterPanel and null until createDialogArea runs; performFinish calls
     * hasValue on each, so it depends on the dialog area having been built first.
     */
    PasswordAttribute consumerKey = null;
    PasswordAttribute consumerSecret  = null;
    PasswordAttribute accessToken  = null;
    PasswordAttribute accessTokenSecret  = null;

    public TwitterAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, ALERT_TWITTER_TITLE, manager, type, parentKey);
    }

    public TwitterAlertPanel(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, ALERT_TWITTER_TITLE, manager, entity);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        composite.setLayout(layout);
        // name
        Label label = new Label(composite, SWT.NONE);
        label.setText(GlobalResources.LABEL_NAME);
        TextAttribute name = new TextAttribute("name", composite);
        name.setEnvironmentalizable(false);
        addRequiredAttribute(name);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        name.getControl().setLayoutData(gridData);

        // The group spans both grid columns so it sits on its own row below the name row, rather
        // than taking the control cell of a label pair.
        Control panel = createTwitterPanel(composite);
    	gridData = new GridData();
    	gridData.horizontalSpan = 2;
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        panel.setLayoutData(gridData);

        // Comes after createTwitterPanel has created and registered the credential attributes, so
        // they receive the entity's values too.
        initialize(getEntity());
        return composite;
    }

    /**
     * Protected, so a subclass can replace the settings group; any override must still assign the
     * four credential fields that performFinish reads. Returns the Group so the caller can set its
     * layout data in the outer grid.
     */
    protected Control createTwitterPanel(Composite parent) {
        Group composite = new Group(parent, SWT.NONE);
        composite.setText(localize(ALERT_TWITTER_SETTINGS_LABEL));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        // This inner two-column grid pairs each label with its field inside the group,
        // independently of the outer layout.
        composite.setLayout(layout);

        // consumer key
        Label label = new Label(composite, SWT.NONE);
        label.setText(localize(ALERT_TWITTER_CONSUMER_KEY_LABEL));
        consumerKey = new PasswordAttribute("consumerKey", composite);
        // Registered as required and also checked in performFinish, which shows a field-specific
        // localized error.
        addRequiredAttribute(consumerKey);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        consumerKey.getControl().setLayoutData(gridData);

        // consumer secret
        label = new Label(composite, SWT.NONE);
        label.setText(localize(ALERT_TWITTER_CONSUMER_SECRET_LABEL));
        consumerSecret = new PasswordAttribute("consumerSecret", composite);
        addRequiredAttribute(consumerSecret);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        consumerSecret.getControl().setLayoutData(gridData);

        // access token
        label = new Label(composite, SWT.NONE);
        label.setText(localize(ALERT_TWITTER_ACCESS_TOKEN_LABEL));
        accessToken = new PasswordAttribute("accessToken", composite);
        addRequiredAttribute(accessToken);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        accessToken.getControl().setLayoutData(gridData);

        // access token secret
        label = new Label(composite, SWT.NONE);
        label.setText(localize(ALERT_TWITTER_ACCESS_TOKEN_SECRET_LABEL));
        accessTokenSecret = new PasswordAttribute("accessTokenSecret", composite);
        addRequiredAttribute(accessTokenSecret);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        accessTokenSecret.getControl().setLayoutData(gridData);

        return composite;
    }

    @Override
    public String getHelpID() {
        return "alert_twitter_help";
    }

    @Override
    public boolean performFinish(Entity entity) {
        // The checks run in field order, so only the first empty field is reported; with both the
        // key and the access token empty, just the consumer key error appears.
        if(!consumerKey.hasValue()) {
            return showError(localize(ALERT_TWITTER_CONSUMER_KEY_ERROR));
        }
        if(!consumerSecret.hasValue()) {
            return showError(localize(ALERT_TWITTER_CONSUMER_SECRET_ERROR));
        }
        if(!accessToken.hasValue()) {
            return showError(localize(ALERT_TWITTER_ACCESS_TOKEN_ERROR));
        }
        if(!accessTokenSecret.hasValue()) {
            return showError(localize(ALERT_TWITTER_ACCESS_TOKEN_SECRET_ERROR));
        }

        return super.performFinish(entity);
    }
}
