/*
 * Extends the service context page for web service contexts: below the name panel it puts a tab
 * folder holding a WSDL tab, which picks a web service reference, and the monitoring tab reused
 * from the parent. createControl is replaced and createServicePanel is not called here, so the
 * inherited service name field is not built. The web service reference is the required attribute
 * on this page.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class WSContextGUIFilterPage extends ServiceContextGUIFilterPage {

	public WSContextGUIFilterPage()
	{
		super();
		setTitle(getString("WEB_SERVICE_CONTEXT_TITLE"));
		setDescription(getString("WEB_SERVICE_CONTEXT_DESCRIPTION"));
		// The page stays incomplete until createControl has built the tabs.
		setPageComplete(false);
	}

	public boolean performFinish()
	{
		return true;
	}

	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.web_service_context_help";
	}

	public void createControl(Composite parent)
	{

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		
		TabFolder folder = new TabFolder(container, SWT.NONE);
	    GridData gridData = new GridData();
	    gridData.horizontalAlignment = GridData.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.verticalAlignment = GridData.FILL;
	    gridData.grabExcessVerticalSpace = true;
	    // The folder fills the space left under the name panel in both directions.
	    folder.setLayoutData(gridData);

		// each tab is inserted at index 0, ahead of the ones already added
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createServiceMonitoringPanel(folder));
		tab.setText(getString("MONITORING_SETTINGS_TAB"));

		// Being inserted last at index 0, the WSDL tab ends up first and monitoring second, so the
		// selection of index 0 below opens the WSDL tab.
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getServiceSelector(folder));
		tab.setText(getString("SERVICE_WSDL_TAB"));
		
		folder.setSelection(0);
		
		setPageComplete(true);
		setControl(container);
		
	}

	public Composite getServiceSelector(TabFolder parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[] { "WebServiceRepository", "WebServiceGroup" }));
		// Only the WebService type is passed as selectable; the repository and group types are
		// passed as the set to search.
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] { "WebService" }));

		// Binds the field "webService", the same field URIViewer reads from the filter entity to
		// find the WSDL.
		ESPKReferenceSummaryAttribute attr = ESPKReferenceSummaryAttribute.createScreenAttribute(container,
				selectableTypes, 
				"webService", 
				searches, 
				getManager(), 
				getString("WEBSERVICES_GROUP_NAME"));
		
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalSpan = 1;

		attr.getControl().setLayoutData(gd);
		// Required, so the page expects a web service to be chosen.
		addRequiredAttribute(attr);

		return container;
	}
	
}
