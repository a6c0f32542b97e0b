/*
 * Shows a single check button in a one-column grid for log types that need no other settings; the
 * caller supplies the type, the label key passed to ___2 and the name the button is stored under.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.dlg.GlobalPanel;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DefaultLogPanel extends GlobalPanel 
{
	String type = null;
	String displayName = null;
	String checkName = null;

	public DefaultLogPanel( Composite parent, int style, String type, String displayName, Manager manager, String checkName )
	{	
		super( parent, style, manager );
		this.type = type;
		this.displayName = displayName;
		this.checkName = checkName;
		createUI();
	}
	
	public DefaultLogPanel( Composite parent, int style, String type, String displayName, Manager manager )
	{	
		// Falls back to "enabled" as the check button's name.
		this(parent, style, type, displayName, manager, "enabled");
	}
		
	@Override
	public String getType()
	{
		return type;
	}
	

	private void createUI()
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		setLayout( layout );

		createCheckButon( this, ___2(displayName), checkName);
	}	
}
