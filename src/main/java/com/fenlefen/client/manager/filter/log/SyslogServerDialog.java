/*
 * Dialog for creating or editing a SyslogServer entity with three fields: a name, a required host
 * and a syslog facility. createDialogArea builds and registers these fields before calling
 * initialize with the entity, so the attributes exist when values are loaded. Facility choices
 * come from a Properties map from localized label to a fixed facility code, shown in a read-only
 * combo.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.PropertiesAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.ui.PropertiesCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SyslogServerDialog extends EntityComboDialog
{
	/**
	 * These twenty constants are resource-string keys for the facility labels that
	 * getLogFacilities looks up: twelve named facilities and LOCAL0 to LOCAL7.
	 */
	private static final String ALERT_SYSLOG_KERN = "ALERT_SYSLOG_KERN";
	private static final String ALERT_SYSLOG_USER = "ALERT_SYSLOG_USER";
	private static final String ALERT_SYSLOG_MAIL = "ALERT_SYSLOG_MAIL";
	private static final String ALERT_SYSLOG_DAEMON = "ALERT_SYSLOG_DAEMON";
	private static final String ALERT_SYSLOG_AUTH = "ALERT_SYSLOG_AUTH";
	private static final String ALERT_SYSLOG_SYSLOG = "ALERT_SYSLOG_SYSLOG";
	private static final String ALERT_SYSLOG_LPR = "ALERT_SYSLOG_LPR";
	private static final String ALERT_SYSLOG_NEWS = "ALERT_SYSLOG_NEWS";
	private static final String ALERT_SYSLOG_UUCP = "ALERT_SYSLOG_UUCP";
	private static final String ALERT_SYSLOG_CRON = "ALERT_SYSLOG_CRON";
	private static final String ALERT_SYSLOG_AUTHPRIV = "ALERT_SYSLOG_AUTHPRIV";
	private static final String ALERT_SYSLOG_FTP = "ALERT_SYSLOG_FTP";
	private static final String ALERT_SYSLOG_LOCAL0 = "ALERT_SYSLOG_LOCAL0";
	private static final String ALERT_SYSLOG_LOCAL1 = "ALERT_SYSLOG_LOCAL1";
	private static final String ALERT_SYSLOG_LOCAL2 = "ALERT_SYSLOG_LOCAL2";
	private static final String ALERT_SYSLOG_LOCAL3 = "ALERT_SYSLOG_LOCAL3";
	private static final String ALERT_SYSLOG_LOCAL4 = "ALERT_SYSLOG_LOCAL4";
	private static final String ALERT_SYSLOG_LOCAL5 = "ALERT_SYSLOG_LOCAL5";
	private static final String ALERT_SYSLOG_LOCAL6 = "ALERT_SYSLOG_LOCAL6";
	private static final String ALERT_SYSLOG_LOCAL7 = "ALERT_SYSLOG_LOCAL7";
	
	/**
	 * Edits an existing syslog server.
	 */
	public SyslogServerDialog(Shell parentShell, Manager manager, Entity e)
	{
		super(parentShell, "SYSLOG_SERVER_DIALOG_TITLE", manager, e);
	}
	
	/**
	 * Creates a new syslog server of the given type under parentKey.
	 */
	public SyslogServerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) 
	{
		super(parentShell, "SYSLOG_SERVER_DIALOG_TITLE", manager, type, parentKey);
	}

	public String getHelpID()
	{
		return "syslogserver_dialog.help";
	}
	
	protected Control createDialogArea(Composite parent) 
	{
		// Reuses the base dialog area, then gives it a one-column layout so the panel takes the
		// whole width.
		Composite composite = (Composite)super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		
		// Builds and registers all three fields, not only the name.
		getNamePanel(composite);
			
		// Must follow getNamePanel, so that initializing with the entity sees all three
		// attributes.
		initialize(getEntity());
		
		return composite;
	}
	
	private void getNamePanel(Composite parent) 
	{
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// As with any GridLayout, numColumns set after setLayout still applies at layout time.
		layout.numColumns = 2;

		Label label = new Label(container, SWT.NONE);
        label.setText(getString("SYSLOG_SERVER_DIALOG_NAME_LABEL"));
        ListEntityChildrenCombo serverCombo = createCombo(container, SWT.BORDER);
        // The name is the text shown in the combo
        addAttribute(new PropertiesAttribute("name", serverCombo)
        	{
        	public Value getCurrentValue()
        	{
        		// The stored name is the combo's display text wrapped in a Value, rather than the
        		// base attribute's own current value.
        		return new Value(getCombo().getDisplayValue());
        	}
        });

        label = new Label(container, SWT.NONE);
        label.setText(getString("ALERT_SYSLOG_HOST_LABEL"));
        Text host = new Text(container, SWT.BORDER);
		TextAttribute attr = new TextAttribute("host", host);
		attr.setDisplayName(getString("ALERT_SYSLOG_HOST_DISPLAY_NAME"));
		// Host is a required attribute; its display name comes from a resource string.
		addRequiredAttribute(attr);

		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		host.setLayoutData(gd);

		label = new Label(container, SWT.NONE);
		label.setText(getString("ALERT_SYSLOG_FACILITY_LABEL"));

		// READ_ONLY limits the user to the listed facilities.
		PropertiesCombo combo = new PropertiesCombo(container, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		combo.setItems(getLogFacilities());
		// Bound to the inner SWT Combo rather than the PropertiesCombo wrapper; facility is not a
		// required attribute.
		ComboAttribute facility = new ComboAttribute("facility", combo.getCombo());
		addAttribute(facility);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		// Preferred width of 200 pixels for the facility combo.
		gd.widthHint = 200;
		combo.setLayoutData(gd);
	}
	
	private Properties getLogFacilities()
	{
		// Keys are translated labels and values are fixed codes; for example, the label for
		// ALERT_SYSLOG_LOCAL3 maps to "LOCAL3". Because Properties is a hash table, two keys that
		// translate to the same text would collapse: the later setProperty replaces the earlier
		// entry, leaving one facility.
		Properties props = new Properties();
		props.setProperty(getString(ALERT_SYSLOG_KERN), "KERN");
		props.setProperty(getString(ALERT_SYSLOG_USER), "USER");
		props.setProperty(getString(ALERT_SYSLOG_MAIL), "MAIL");
		props.setProperty(getString(ALERT_SYSLOG_DAEMON), "DAEMON");
		props.setProperty(getString(ALERT_SYSLOG_AUTH), "AUTH");
		props.setProperty(getString(ALERT_SYSLOG_SYSLOG), "SYSLOG");
		props.setProperty(getString(ALERT_SYSLOG_LPR), "LPR");
		props.setProperty(getString(ALERT_SYSLOG_NEWS), "NEWS");
		props.setProperty(getString(ALERT_SYSLOG_UUCP), "UUCP");
		props.setProperty(getString(ALERT_SYSLOG_CRON), "CRON");
		props.setProperty(getString(ALERT_SYSLOG_AUTHPRIV), "AUTHPRIV");
		props.setProperty(getString(ALERT_SYSLOG_FTP), "FTP");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL0), "LOCAL0");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL1), "LOCAL1");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL2), "LOCAL2");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL3), "LOCAL3");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL4), "LOCAL4");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL5), "LOCAL5");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL6), "LOCAL6");
		props.setProperty(getString(ALERT_SYSLOG_LOCAL7), "LOCAL7");
		return props;
	}
}
