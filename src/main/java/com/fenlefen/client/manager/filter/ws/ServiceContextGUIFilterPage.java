/*
 * Builds the property page for a service context filter: a name panel, a required service name
 * field, and a monitoring group with a usage metrics option, an optional client attribute name and
 * a composite context checkbox. Only attributes passed to addRequiredAttribute or addAttribute are
 * tracked by the page, and the service name is the only required one here. The monitoring panel is
 * protected and returns its group, so a subclass can place it elsewhere, as the web service
 * context page does inside a tab.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.attr.BitMaskAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ServiceContextGUIFilterPage extends FenlefenPage
{
	public ServiceContextGUIFilterPage()
	{
		super("WSContextGUIFilterPage");

		setTitle(getString("WEB_SERVICE_CONTEXT_TITLE"));
		setDescription(getString("WEB_SERVICE_CONTEXT_DESCRIPTION"));
		// The page stays incomplete until createControl has built every control and marks it
		// complete.
		setPageComplete(false);
	}

	/**
	 * Accepts at once; no extra work is done on finish.
	 */
	public boolean performFinish()
	{
		return true;
	}
	
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.web_service_name_help";
	}

	public void createControl(Composite parent)
	{

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		createServicePanel(container);
		createServiceMonitoringPanel(container);
		
		setPageComplete(true);
		setControl(container);
		
	}
	
	protected void createServicePanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns give a label on the left and its field on the right.
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
				
		Label label = new Label(container, SWT.NONE);
		label.setText(getString("SERVICE_NAME_LABEL"));
		
		TextAttribute serviceName = new TextAttribute("serviceName", container);
		serviceName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		// Required, so the page expects a service name to be entered.
		addRequiredAttribute(serviceName);

	}
	
	protected Composite createServiceMonitoringPanel(Composite parent)
	{

		
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("SERVICE_MONITOR_PANEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		// The mask offers a single option, bit value 1, for web service usage metrics.
		BitMaskAttribute metricsMask = new BitMaskAttribute(container, 
				"metricsMask", 
				new int[] {1}, 
				new String[] {getString("SERVICE_MONITOR_WEBSERVICE_USAGE")});
		// Spans both columns because the option has no separate label.
		metricsMask.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addAttribute(metricsMask);

		Label label = new Label(container, SWT.NONE);
		label.setText(getString("SERVICE_MONITOR_CLIENT_ATTRIBUTE_NAME"));
		
		TextAttribute clientAttributeName = new TextAttribute("clientAttributeName", container);
		clientAttributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		// Added as a plain attribute, so the client attribute name may be left empty.
		addAttribute(clientAttributeName);
		
		Button button = new Button(container, SWT.CHECK);
		button.setText(getString("SERVICE_MONITOR_COMPOSITE_CONTEXT"));		
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		button.setLayoutData(gridData);
		ButtonAttribute compositeContext = new ButtonAttribute("compositeContext", button);
		// The field stores the string "1" when checked and "0" when not.
		compositeContext.setOnOff("1", "0");
		addAttribute(compositeContext);
		
		// Returned so a caller can attach the group, for example as a tab's control.
		return container;

	}
}
