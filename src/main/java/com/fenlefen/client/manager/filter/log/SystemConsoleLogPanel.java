/*
 * Settings panel for the system console logger: an enable checkbox spanning both columns and a
 * required log format field. Format edits call trackChange once the attribute is initialised.
 * validateData passes while the checkbox is off, and otherwise reports any base validation failure
 * as a format syntax error.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.LogFormatAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.dlg.GlobalPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SystemConsoleLogPanel extends GlobalPanel
{
	/**
	 * Logger type name passed in by the dialog and returned by getType; it is set before createUI
	 * runs.
	 */
	String type = null;

	public SystemConsoleLogPanel(Composite parent, int style, String type, Manager manager)
	{
		super(parent, style, manager);
		this.type = type;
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
		return getString("LOG_SYSTEM_CONSOLE_TITLE");
	}

	private void createUI()
	{
		// Two columns: the label on the left and the format field on the right.
		setLayout(getEnvMarginLayout(2));

		Composite line = createCheckButon(this, getString("LOG_SYSTEM_CONSOLE_ENABLE"));
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		line.setLayoutData(gridData);
		
		Label label = new Label(this,SWT.NONE);
		label.setText(getString("LOG_FORMAT_LABEL"));

		final TextAttribute format = new LogFormatAttribute(this);
		addEnvironmentalizationChangeListener(format);
		addRequiredAttribute(format);

		gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		// Preferred width of 200 pixels for the format field.
		gridData.widthHint = 200;
		format.getControl().setLayoutData(gridData);
		((Text) format.getControl()).addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Changes made before the attribute is initialised are not counted as edits.
				if (format.isInitialized())
					trackChange();
			}
		});
	}

	public boolean validateData()
	{
		// A disabled logger always passes validation.
		if (!isButtonEnabled())
			return true;

		// The format is the only required attribute this panel adds, so a base failure is shown as
		// a format syntax error.
		if (!super.validateData())
			return showError(getString("LOG_FORMAT_SYNTAX_ERROR"));

		return true;
	}
}
