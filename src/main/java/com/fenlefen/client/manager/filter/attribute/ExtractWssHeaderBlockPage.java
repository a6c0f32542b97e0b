/*
 * Wizard page for extracting a WSS header block. The name panel sits above a two-column row that
 * holds a required actor field and an optional checkbox for removing the WS-Security element. The
 * page is complete from construction, and finishing always returns true.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ExtractWssHeaderBlockPage extends FenlefenPage 
{
	public ExtractWssHeaderBlockPage()
	{
		super("ExtractWssHeaderBlockFilter");
		setTitle(___2("EXTRACT_WSS_HEADER_BLOCK_TITLE"));
		setDescription(___2("EXTRACT_WSS_HEADER_BLOCK_DESCRIPTION"));
		setPageComplete(true);
	}

	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.filter.help.extract_wss_header_block_help";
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
	 * Runs after createNamePanel. Its setControl call is replaced by the later setControl in
	 * createControl, so the outer container becomes the page control.
	 */
	public void getDetailsPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(container, SWT.NULL);
		label.setText(___2("EXTRACT_WSS_HEADER_BLOCK_ACTOR_LABEL"));

		// Binds the "actor" field and passes "ExtractWssHeaderBlockFilter", the same name given to
		// super. The field is registered as required.
		ActorAttribute actor = new ActorAttribute("actor", "ExtractWssHeaderBlockFilter", getManager(), container, SWT.BORDER);
		actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actor.setDisplayName(___2("EXTRACT_WSS_HEADER_BLOCK_ACTOR_DISPLAY_NAME"));
		addRequiredAttribute(actor);
		
		ButtonAttribute removeWsSecurity = new ButtonAttribute("removeWsSecurity", container, SWT.CHECK);
		removeWsSecurity.setText(___2("EXTRACT_WSS_HEADER_BLOCK_REMOVE_WS_SECURITY_ELEMENT_LABEL"));
		// Stores "1" in "removeWsSecurity" when checked and "0" when not. The checkbox spans both
		// columns, so it sits on its own row below the actor field.
		removeWsSecurity.setOnOff("1", "0");
		addAttribute(removeWsSecurity);
		removeWsSecurity.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		setControl(container);
	}
}
