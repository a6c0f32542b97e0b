/*
 * Builds the dialog for adding or editing a syslog alert entity: a two-column grid of labels and
 * input attributes for a name, an optional host and a facility picked from a read-only combo.
 * createDialogArea registers each attribute with the EntityDialog base and only then calls
 * initialize with the current entity, so every widget exists before values are loaded.
 * performFinish rejects a missing host or facility with a localized error before deferring to the
 * base class. The facility list maps localized labels to fixed stored names, and the help ID
 * depends on whether the entity type is SyslogServer.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.PropertiesCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SyslogAlertPanel extends EntityDialog {
    /**
     * These are resource keys, not display text; each is passed to localize, or, for the title, to
     * the base constructor as it stands.
     */
    private static final String ALERT_SYSLOG_TITLE = "ALERT_SYSLOG_TITLE";
    private static final String ALERT_SYSLOG_HOST_LABEL="ALERT_SYSLOG_HOST_LABEL";
    protected static final String ALERT_SYSLOG_FACILITY_LABEL="ALERT_SYSLOG_FACILITY_LABEL";
    private static final String ALERT_SYSLOG_KERN="ALERT_SYSLOG_KERN";
    private static final String ALERT_SYSLOG_USER="ALERT_SYSLOG_USER";
    private static final String ALERT_SYSLOG_MAIL="ALERT_SYSLOG_MAIL";
    private static final String ALERT_SYSLOG_DAEMON="ALERT_SYSLOG_DAEMON";
    private static final String ALERT_SYSLOG_AUTH="ALERT_SYSLOG_AUTH";
    private static final String ALERT_SYSLOG_SYSLOG="ALERT_SYSLOG_SYSLOG";
    private static final String ALERT_SYSLOG_LPR="ALERT_SYSLOG_LPR";
    private static final String ALERT_SYSLOG_NEWS="ALERT_SYSLOG_NEWS";
    private static final String ALERT_SYSLOG_UUCP="ALERT_SYSLOG_UUCP";
    private static final String ALERT_SYSLOG_CRON="ALERT_SYSLOG_CRON";
    private static final String ALERT_SYSLOG_AUTHPRIV="ALERT_SYSLOG_AUTHPRIV";
    private static final String ALERT_SYSLOG_FTP="ALERT_SYSLOG_FTP";
    private static final String ALERT_SYSLOG_LOCAL0="ALERT_SYSLOG_LOCAL0";
    private static final String ALERT_SYSLOG_LOCAL1="ALERT_SYSLOG_LOCAL1";
    private static final String ALERT_SYSLOG_LOCAL2="ALERT_SYSLOG_LOCAL2";
    private static final String ALERT_SYSLOG_LOCAL3="ALERT_SYSLOG_LOCAL3";
    private static final String ALERT_SYSLOG_LOCAL4="ALERT_SYSLOG_LOCAL4";
    private static final String ALERT_SYSLOG_LOCAL5="ALERT_SYSLOG_LOCAL5";
    private static final String ALERT_SYSLOG_LOCAL6="ALERT_SYSLOG_LOCAL6";
    private static final String ALERT_SYSLOG_LOCAL7="ALERT_SYSLOG_LOCAL7";
    private static final String ALERT_SYSLOG_HOST_ERROR="ALERT_SYSLOG_HOST_ERROR";
    private static final String ALERT_SYSLOG_FACILITY_ERROR="ALERT_SYSLOG_FACILITY_ERROR";

	/**
	 * Read only in createDialogArea; if it is false when the dialog area is built, host stays null
	 * and performFinish skips the host check, so changing it afterwards has no effect on a built
	 * dialog.
	 */
	boolean showHostConfiguration=true;
    /**
     * Kept as fields, unlike the local name attribute, because performFinish validates them after
     * the dialog area has been built.
     */
    TextAttribute host=null;
    ComboAttribute facility=null;

    public SyslogAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, ALERT_SYSLOG_TITLE, manager, type, parentKey);
    }

    /**
     * Passes the caller's title instead of ALERT_SYSLOG_TITLE; the other overloads pair add mode
     * (type plus parent key) with edit mode (existing entity).
     */
    public SyslogAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) {
        super(parentShell, title, manager, type, parentKey);
    }

    public SyslogAlertPanel(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, ALERT_SYSLOG_TITLE, manager, entity);
    }

    public SyslogAlertPanel(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        container.setLayout(layout);

        // name
        Label label = new Label(container, SWT.NONE);
        label.setText(GlobalResources.LABEL_NAME);
        // Registered through addRequiredAttribute, unlike host and facility, which use
        // addAttribute and are checked by hand in performFinish.
        TextAttribute name = new TextAttribute("name", container);
        name.setEnvironmentalizable(false);
        addRequiredAttribute(name);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        name.getControl().setLayoutData(gridData);

        // With two columns, each label plus control fills one row, so skipping both together keeps
        // the facility row aligned.
        if(showHostConfiguration){
	        // host
	        label = new Label(container, SWT.NONE);
	        label.setText(localize(ALERT_SYSLOG_HOST_LABEL));
	        host = new TextAttribute("host", container);
	        addAttribute(host);
	        gridData = new GridData();
	        gridData.horizontalAlignment = SWT.FILL;
	        gridData.grabExcessHorizontalSpace = true;
	        // A preferred width of 200 pixels, while FILL and grabExcessHorizontalSpace still let
	        // the field widen with the dialog.
	        gridData.widthHint = 200;
	        host.getControl().setLayoutData(gridData);
        }

        // log facilities
        label = new Label(container, SWT.NONE);
        label.setText(localize(ALERT_SYSLOG_FACILITY_LABEL));
        // READ_ONLY blocks free text, so a facility can only be one of the listed items.
        PropertiesCombo combo = new PropertiesCombo(container, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
        // Keys are localized display labels and values are the stored facility names; the
        // attribute is given the same map, so the entity keeps the stored names whatever the
        // display language.
        Properties facilities = getLogFacilities();
        combo.setItems(facilities);
        facility = new ComboAttribute("facility", combo.getCombo());
        // stringPropertyNames follows no fixed order, but each label is paired with its own value,
        // so the order does not change what gets stored.
        for (String facilityLabel : facilities.stringPropertyNames()) {
            facility.setItem(facilityLabel, facilities.getProperty(facilityLabel));
        }
        addAttribute(facility);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.widthHint = 200;
        combo.setLayoutData(gridData);

        // Must come after every attribute has been created and registered, so the entity's stored
        // values reach all of them.
        initialize(getEntity());
        return container;
    }

    @Override
    public boolean performFinish(Entity entity) {
        // host is null when showHostConfiguration was false at build time, which skips this check;
        // the facility check has no such guard, so createDialogArea must have run first.
        if(host!=null && !host.hasValue()) {
            // Returns whatever showError returns, so the base performFinish is not reached on this
            // attempt.
            return showError(localize(ALERT_SYSLOG_HOST_ERROR));
        }
        if(!facility.hasValue()) {
            return showError(localize(ALERT_SYSLOG_FACILITY_ERROR));
        }
        return super.performFinish(entity);
    }

    /**
     * Keys are localized labels and values are the fixed names stored on the entity, for example
     * localize(ALERT_SYSLOG_CRON) maps to CRON. Because labels are the keys, if two keys localized
     * to the same text, the later setProperty would overwrite the earlier one. If LOCAL0 and
     * LOCAL1 shared a label, only LOCAL1 would remain and one facility would drop out of the
     * combo. The method is protected, so a subclass can override it to offer a different list.
     */
    protected Properties getLogFacilities() {
        Properties props = new Properties();
        props.setProperty(localize(ALERT_SYSLOG_KERN), "KERN");
        props.setProperty(localize(ALERT_SYSLOG_USER), "USER");
        props.setProperty(localize(ALERT_SYSLOG_MAIL), "MAIL");
        props.setProperty(localize(ALERT_SYSLOG_DAEMON), "DAEMON");
        props.setProperty(localize(ALERT_SYSLOG_AUTH), "AUTH");
        props.setProperty(localize(ALERT_SYSLOG_SYSLOG), "SYSLOG");
        props.setProperty(localize(ALERT_SYSLOG_LPR), "LPR");
        props.setProperty(localize(ALERT_SYSLOG_NEWS), "NEWS");
        props.setProperty(localize(ALERT_SYSLOG_UUCP), "UUCP");
        props.setProperty(localize(ALERT_SYSLOG_CRON), "CRON");
        props.setProperty(localize(ALERT_SYSLOG_AUTHPRIV), "AUTHPRIV");
        props.setProperty(localize(ALERT_SYSLOG_FTP), "FTP");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL0), "LOCAL0");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL1), "LOCAL1");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL2), "LOCAL2");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL3), "LOCAL3");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL4), "LOCAL4");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL5), "LOCAL5");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL6), "LOCAL6");
        props.setProperty(localize(ALERT_SYSLOG_LOCAL7), "LOCAL7");
        return props;
    }

    @Override
    public String getHelpID() {
    	// An exact match on the type name SyslogServer selects the server help page; every other
    	// type gets the alert help page.
    	if( getType().getName().equals("SyslogServer")){
    		return "syslog_server_help";
    	}
        return "alert_syslog_help";
    }
}
