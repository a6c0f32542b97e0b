/*
 * Builds the wizard page for the message key cache filter. It stacks the name panel above a
 * two-column panel with two required message-attribute fields: the source attribute and the output
 * attribute. The panel is assembled when createControl is called.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CreateMessageKeyPage extends FenlefenPage{

	public CreateMessageKeyPage(){

		// The page name passed to FenlefenPage is fixed here, and both constructors of the
		// filter's page list rely on it being created with no arguments.
		super("create_message_key");

		setTitle(localize("CREATE_MESSAGE_KEY_TITLE"));
        setDescription(localize("CREATE_MESSAGE_KEY_DESCRIPTION"));
       	// The page is complete from the start, so page completion does not wait on the required
       	// fields being filled.
       	setPageComplete(true);
	}

	/**
	 * Returns true without doing any work of its own here.
	 */
	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent){

		Composite container = new Composite(parent,SWT.NONE);
	    GridLayout topLayout = new GridLayout();

	    topLayout.numColumns = 1;
	    container.setLayout(topLayout);
	    // The name panel goes in first, then the attribute panel. setControl is called only after
	    // both children exist, so the page hands over a fully built container.
	    createNamePanel(container);
		getUserIDPanel(container);
	    setControl(container);
		
	}

	/**
	 * Each label and field pair fills one row of the two-column grid. Both fields are registered
	 * as required, which ties them to this page's required-attribute checks.
	 */
	private void getUserIDPanel(Composite parent){
		
		Composite container = new Composite(parent,SWT.NONE);
	   	GridLayout layout = new GridLayout();

	   	layout.numColumns = 2;
	   	container.setLayout(layout);
	   	container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

	   	Label label = new Label(container, SWT.NONE);
	   	label.setText(localize("CREATE_MESSAGE_KEY_ATTR_NAME_LABEL"));

	   	// Bound to the entity field "uniqueAttributeName". The manager is passed so the field can
	   	// work with message attributes the manager knows about.
	   	MsgAttrAttribute userId = new MsgAttrAttribute("uniqueAttributeName", getManager(), container);
	   	userId.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	   	userId.setDisplayName(localize("CREATE_MESSAGE_KEY_ATTR_NAME_DISP_NAME"));
	   	addRequiredAttribute(userId);
	   	
	   	label = new Label(container, SWT.NONE);
	   	label.setText(localize("CREATE_MESSAGE_KEY_OUTPUT_ATTR_NAME_LABEL"));

	   	MsgAttrAttribute attrName = new MsgAttrAttribute("outputAttributeName", getManager(), container);
	   	attrName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	   	attrName.setDisplayName(localize("CREATE_MESSAGE_KEY_OUTPUT_ATTR_NAME_DISP_NAME"));
		addRequiredAttribute(attrName);
	}

	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.cache_create_key_page_help";
	}

	
}
