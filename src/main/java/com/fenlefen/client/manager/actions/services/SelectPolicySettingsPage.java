/*
 * Builds a wizard page with a bordered group holding two WS-Policy checkboxes: one to attach a
 * recipient policy and one to use an initiator policy. createControl makes a container and hands
 * it to createWSDLSettingsPanel, which creates both buttons and stores them in the button fields.
 * disableInitorButton and setSelectionOnInitorButton use the initiator button, so they only work
 * after createControl has run. The constructors mark the page incomplete, but canFlipToNextPage
 * returns true without checking that flag, so Next stays available.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.swt.BasicWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SelectPolicySettingsPage extends BasicWizardPage
{
	/**
	 * Both constructors pass this to the superclass as the page name.
	 */
	public static String  PAGE_NAME = "SelectPolicySettingsPage";
	Manager manager;
	/**
	 * Both button fields stay null until createWSDLSettingsPanel creates the buttons.
	 */
	Button attachRecipPolicy = null;
	Button useInitiatorPolicy = null;

	public SelectPolicySettingsPage(Manager manager)
	{
		super(PAGE_NAME);
		this.manager = manager;
		setTitle(getString("CREATION_SETTINGS_PAGE_TITLE"));
 		setDescription(getString("CREATION_SETTINGS_PAGE_DESCRIPTION"));
		setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
		setPageComplete(false);
    }
	
	/**
	 * Use this constructor to create a new wizard page, rather than using the manager image
	 * @param imageDescriptor You can get one of these using {@link Images} class
	 */
	public SelectPolicySettingsPage(String title, String description, ImageDescriptor imageDescriptor)
	{
		// This constructor leaves manager null; none of the methods shown here read it.
		super(PAGE_NAME);
		setTitle(title);
		setDescription(description);
		setImageDescriptor(imageDescriptor);
		setPageComplete(false);
    }

	public String getHelpID()
	{
		// Returns a fixed help ID, whichever constructor built the page.
		return "select.interface.page.help";
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		//
		// The parent composite
		//
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayoutData(getFillGridData());
		container.setLayout(new GridLayout());
		
		// The panel must exist before setControl, because setControl registers the finished
		// container as the page's control.
		createWSDLSettingsPanel(container);
		
		setControl(container);
	}

	
	public void createWSDLSettingsPanel(Composite parent)
	{
		Group container = null;		
		//
		// The WS-Policy settings group.
		//
		container = new Group(parent, SWT.NONE);
		container.setText(getString("CREATION_SETTINGS_WSDL_WSPOLICY_BORDER_LABEL"));
		container.setLayoutData(getFillGridData());

		GridLayout layout = new GridLayout();
		// There are two columns, and each checkbox spans both, so the checkboxes stack one per
		// row.
		layout.numColumns=2;
		container.setLayout(layout);
		
		//
		// Set WS Policy Handling
		//
		attachRecipPolicy = new Button(container, SWT.CHECK);
		attachRecipPolicy.setText(getString("CREATION_SETTINGS_DO_RECIP_WS_POLICY"));
		// The recipient box starts unchecked, while the initiator box gets no explicit initial
		// selection.
		attachRecipPolicy.setSelection(false);
		attachRecipPolicy.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		useInitiatorPolicy = new Button(container, SWT.CHECK);
		useInitiatorPolicy.setText(getString("CREATION_SETTINGS_DO_INITOR_WS_POLICY"));
		useInitiatorPolicy.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

	}


	//
	// Clears and disables the initiator policy button
	//
	public void disableInitorButton()
	{
		// The selection is cleared before the box is disabled, so a disabled initiator box never
		// reports a checked state.
		useInitiatorPolicy.setSelection(false);
		useInitiatorPolicy.setEnabled(false);
	}
	
	public void setSelectionOnInitorButton ()
	{
		useInitiatorPolicy.setSelection(true);
	}

	@Override
	public boolean canFlipToNextPage() {
		return true;
	}
}
