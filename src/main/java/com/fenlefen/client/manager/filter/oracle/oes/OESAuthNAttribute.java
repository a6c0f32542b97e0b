/*
 * Extends the authentication-repository attribute with an extra row of a label and a button that
 * opens the SSM settings dialog. createControl lets the superclass build its controls first, then
 * adds this row inside the inherited container. Each button press looks up the
 * OESSecurityRuntimeLoadableModule entity under the store root and opens SSMSettingsDialog on it.
 * Failures during a press are logged and not rethrown. validateAttr always returns true.
 */
package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class OESAuthNAttribute extends AuthnRepositoryAttribute {

	public OESAuthNAttribute(String name, Manager manager, Composite parent,KeyHolder holder) 
	{
		super(name, manager, parent,holder);
	}
	
	@Override
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		// Passes the inherited container field, not parent, so the row goes inside the container
		// left by the superclass's createControl.
		createOESPolicyDomanAndSSMSettings(container);
	}

	public void createOESPolicyDomanAndSSMSettings(final Composite parent) 
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns hold the label on the left and the button on the right.
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(getString("OES_SSM_SETTINGS_LABEL"));
		
		
		final Button button = new Button(container,SWT.PUSH);
		button.setText(this.getString("OES_SSM_SETTINGS_BUTTON"));
		// The store is captured once when the row is built, and every click reuses it.
		final EntityStore store = this.getManager().getEntityStore();
		
		button.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) 
		      {
		        try
		        {
		        	// The module entity is looked up on each click, not cached, so each press sees
		        	// the store as it is then.
		        	ESPK key = ESUtil.getFirstChildOfType(store, store.getRootPK(), "OESSecurityRuntimeLoadableModule");
		        	Entity entity = store.getEntity(key); 
		        	Shell shell = Display.getCurrent().getActiveShell();
		        	SSMSettingsDialog settinggDlg = new SSMSettingsDialog(shell,getManager(),entity);
		        	settinggDlg.open();
		        }
		        catch(Throwable exp)
		        {
		        	// Catching Throwable keeps a failure from escaping the SWT event handler. The
		        	// message is traced as an error and the exception at debug level.
		        	Trace.error("There was a problem in the edit action for OES SSM Settings: "+exp.getMessage());
		        	Trace.debug(exp);
		        }
		      }
		});	
	}
	
	@Override
	public boolean validateAttr()
	{
		// Always reports valid, whatever the repository selection holds.
		return true;
	}
}
