/*
 * Property page for the ClearTrust authorization filter. createControl builds the widgets by
 * rendering the resource ClearTrustAuthZPage.xml, read from this class's package, and always
 * closes the stream afterwards. The page is marked complete when it is constructed, and
 * performFinish returns true, so this page never blocks the wizard from finishing. The two private
 * panel builders lay out the same kinds of fields in code: server type, connection set, server
 * resource and resource path.
 */
package com.fenlefen.client.manager.filter.cleartrust;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ClearTrustAuthZPage extends FenlefenPage implements ClearTrustConstants {


	public ClearTrustAuthZPage() {
		super("clearTrust"); //$NON-NLS-1$	
		setTitle(getString("CLEARTRUST_AUTHORIZATION_TITLE")); //$NON-NLS-1$
		setDescription(getString("CLEARTRUST_AUTHORIZATION_DESCRIPTION")); //$NON-NLS-1$
		// Complete from the start, so the wizard can finish without any input on this page.
		setPageComplete(true);
	}

	public boolean performFinish() {
		return true;
	}
	public boolean initialize(Entity e) {
		// Returns false only when the superclass initialization fails; there is no page-specific
		// check.
		if (!super.initialize(e)) return false;
		return true;
	}
	
	
	public void createControl(Composite parent) {	
		InputStream is = null;
		try {
		 
	      is = getClass().getResourceAsStream(
	          "ClearTrustAuthZPage.xml");
	          Composite container = render(parent, is);
	          setControl(container);
		} finally {
		  IOUtils.closeQuietly(is);
		}
	}
	
	private void createConnectionDetailsPanel(Composite parent){

		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("CLEARTRUST_CONN_DETAILS_BORDER"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		// Server type is stored as "0" for the authorization server (preselected) or "1" for the
		// dispatcher; the radio control spans both grid columns.
		RadioGroupAttribute serverType = new RadioGroupAttribute("serverType", container, 2);
		Button authZ  = serverType.addButton(getString("CLEARTRUST_AUTHZ_SERVER"), "0");
			authZ.setSelection(true);
			authZ.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Button dispatch = serverType.addButton(getString("CLEARTRUST_DISPATCHER_SERVER"), "1");
			dispatch.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			addAttribute(serverType);
			serverType.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		Label l = new Label(container, SWT.NONE);
		l.setText(getString("CLEARTRUST_CONNECTION_GROUP_LABEL"));			
		// The lookup searches both the general and the ClearTrust connection set groups, but only
		// entities of type "ConnectionSet" can be picked.
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[] {"ConnectionSetGroup","ConnectionSetClearTrustGroup"}));
		
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[]{"ConnectionSet"}));
		ESPKReferenceSummaryAttribute urlAttr = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, "connSet", searches, getManager(), getString("CLEARTRUST_CONNECTION_GROUP_NAME"));
			urlAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			addRequiredAttribute(urlAttr);
	}
	
	private void createAuthZDetailsPanel(Composite parent){
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("CLEARTRUST_AUTHZ_DETAILS_BORDER"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(getString("CLEARTRUST_AUTHZ_SERVER_LABEL"));
		// Each label takes the first column and its text field the second; both fields are
		// required, so empty values fail validation.
		TextAttribute server  = new TextAttribute("serverResource", container);
		server.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		server.setDisplayName(getString("CLEARTRUST_AUTHZ_SERVER_DISPLAY_NAME"));
		addRequiredAttribute(server);
		
		label = new Label(container, SWT.NONE);
		label.setText(getString("CLEARTRUST_AUTHZ_RESOURCE_LABEL"));
		TextAttribute resource  = new TextAttribute("resourcePath", container);
		resource.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resource.setDisplayName(getString("CLEARTRUST_AUTHZ_RESOURCE_DISPLAY_NAME"));
		addRequiredAttribute(resource);
		
	}
	
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.cleartrustpage_help";
	}
	
}
