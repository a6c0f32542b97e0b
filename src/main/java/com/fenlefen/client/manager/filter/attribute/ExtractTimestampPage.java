/*
 * Wizard page for timestamp extraction. A single-column container holds the inherited name panel
 * above a two-column row. That row binds "timestampMessageProperty" as a required
 * message-attribute field. The page is complete from construction, and finishing always returns
 * true.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ExtractTimestampPage extends FenlefenPage 
{
	public ExtractTimestampPage()
	{
		super("ExtractTimestampFilter");
		setTitle(___2("EXTRACT_TIMESTAMP_TITLE"));
		setDescription(___2("EXTRACT_TIMESTAMP_DESCRIPTION"));
		setPageComplete(true);
	}

	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.filter.help.extract_timestamp_help";
	}

	public boolean performFinish() 
	{
		return true;
	}

	public void createControl(Composite parent) 
	{
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		getDetailsPanel(container);
		
		setControl(container);
	}
	
	/**
	 * Called by createControl after createNamePanel. It calls setControl with its own container,
	 * and createControl then calls setControl again with the outer container. The order of those
	 * calls decides which composite becomes the page control.
	 */
	public void getDetailsPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// The label fills column one and the property field takes column two.
		Label label = new Label(container, SWT.NULL);
		label.setText(___2("EXTRACT_TIMESTAMP_PROPERTY_LABEL"));
		
		MsgAttrAttribute timestampProp = new MsgAttrAttribute("timestampMessageProperty", getManager(), container);
		timestampProp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		timestampProp.setDisplayName(___2("EXTRACT_TIMESTAMP_PROPERTY_DISPLAY_NAME"));
		addRequiredAttribute(timestampProp);

		setControl(container);		
	}
}
