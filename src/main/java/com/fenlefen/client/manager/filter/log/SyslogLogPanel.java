/*
 * Settings panel for one syslog logger, with three rows: an enable checkbox spanning both columns,
 * a reference to a SyslogServer entity, and a required log format. Changes to the server or the
 * format call trackChange; format edits count only once the attribute is initialised. validateData
 * skips every check while the checkbox is off. Otherwise it requires a chosen server before
 * handing format checks to the base panel.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.LogFormatAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.dlg.GlobalPanel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SyslogLogPanel extends GlobalPanel
{
	private static final String LOG_SYSLOG_TITLE = "LOG_SYSLOG_TITLE";
	/**
	 * Logger type name passed in by the dialog and returned by getType.
	 */
	String type = null;
	/**
	 * Kept as a field so validateData can check that a server was chosen.
	 */
	ESPKReferenceSummaryAttribute syslogServer;

	public SyslogLogPanel(Composite parent, int style, String type, Manager manager)
	{
		super(parent, style, manager);
		this.type = type;
		// Runs after type is assigned, so the UI is built with the type already known.
		createUI();
	}

	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public String getTitle()
	{
		return getString(LOG_SYSLOG_TITLE);
	}

	private void createUI()
	{
		// Two columns: labels on the left, fields on the right.
		setLayout(getEnvMarginLayout(2));

		Composite line = createCheckButon(this, getString("LOG_SYSLOG_ENABLE"));
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		line.setLayoutData(gridData);

		Label l = new Label(this, SWT.NONE);
		l.setText(getString("SYSLOG_SERVER_LABEL"));
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		l.setLayoutData(gridData);

		// Both sets have one element: searches names where to look, and selectableTypes limits
		// picks to SyslogServer entities.
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[]{"SyslogServerGroup"}));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[]{"SyslogServer"}));
		syslogServer = ESPKReferenceSummaryAttribute.createScreenAttribute(this, selectableTypes,
				"syslogServer", searches, getManager(), getString("LOG_SYSLOG_SELECT_SERVER"));
		addEnvironmentalizationChangeListener(syslogServer);
		// Added as an ordinary attribute rather than a required one; its presence is checked by
		// hand in validateData.
		addAttribute(syslogServer);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		syslogServer.getControl().setLayoutData(gridData);
		syslogServer.addChangeListener(new ScreenAttributeBase.ChangeListener()
		{
			public void valueChanged(ScreenAttribute source)
			{
				trackChange();
			}
		});

		Label label = new Label(this,SWT.NONE);
		label.setText(getString("LOG_FORMAT_LABEL"));

		final TextAttribute format = new LogFormatAttribute(this);
		addEnvironmentalizationChangeListener(format);
		addRequiredAttribute(format);

		gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		// Gives the format field a preferred width of 200 pixels.
		gridData.widthHint = 200;
		format.getControl().setLayoutData(gridData);
		((Text) format.getControl()).addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Text changes made before the attribute reports itself initialised are not
				// tracked as edits.
				if (format.isInitialized())
					trackChange();
			}
		});
	}

	public boolean validateData()
	{
		// A disabled logger passes validation whatever its fields hold.
		if (!isButtonEnabled())
			return true;

		if (!syslogServer.hasValue())
			return showError(getString("ALERT_SYSLOG_SERVER_ERROR"));

		// The format is the only required attribute this panel adds, so any failure in the base
		// validation is reported as a format syntax error.
		if (!super.validateData())
			return showError(getString("LOG_FORMAT_SYNTAX_ERROR"));

		return true;
	}
}
