/*
 * Adds a "..." push button beside the inherited text control; it opens a cron builder dialog and,
 * on OK, writes the returned expression into the text. The button goes into the same container,
 * right after the text control that the superclass builds.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.CronBuilderDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CronAttribute extends TextAttribute
{
	private CronBuilderDialog dlg;

	public CronAttribute( String key, Composite cont, Manager manager)
	{
		super( key, cont);           
		createControl( key, cont, manager);
    }
	
	public void createControl( String key, final Composite container, final Manager manager)
	{
    	Button button = new Button( container, SWT.PUSH);
    	button.setText( "...");
    	button.setToolTipText( "Select on button to open up the cron builder dialog");
    	button.addSelectionListener( new SelectionAdapter()
    	{
    		public void widgetSelected( SelectionEvent event)
    		{
    			// A new dialog is built on each click and seeded with the data of
    			// getInitialValue().
    			dlg = new CronBuilderDialog( container.getShell(), null, manager, getInitialValue().getData());
    			dlg.setTitle( "Cron Dialog");
    			if( dlg.open() == Window.OK)
    				setText( dlg.getReturnedCronExpression());
    		} 
    	});
	}
	
}
