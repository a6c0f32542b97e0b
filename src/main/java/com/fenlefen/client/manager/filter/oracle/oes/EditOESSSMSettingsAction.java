/*
 * Menu action that finds the OESSecurityRuntimeLoadableModule entity under the store root and
 * opens the SSM settings dialog on it, parented to the active shell. Any failure is logged and not
 * rethrown.
 */
package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class EditOESSSMSettingsAction extends ManagerEntityAction 
{
	public EditOESSSMSettingsAction(Manager m,EntityStore es,Entity v) {
		super(m,es,v,"OES_SSM_SETTINGS_MENU");
	}
	@Override
	protected void runAction() 
	{
		try
		{
			// Looks up only among the root's children, using the first match of that type.
			ESPK key = ESUtil.getFirstChildOfType(store, store.getRootPK(), "OESSecurityRuntimeLoadableModule");
			Entity entity = store.getEntity(key); 
			Shell shell = Display.getCurrent().getActiveShell();
			SSMSettingsDialog settinggDlg = new SSMSettingsDialog(shell,manager,entity);
		    settinggDlg.open();
		}
		catch(Throwable exp)
		{
			// Catching Throwable keeps every failure inside the action. The message goes to the
			// error trace and the full exception to the debug trace.
			Trace.error("There was a problem in the edit action for OES SSM Settings: "+exp.getMessage());
			Trace.debug(exp);
		}
	}
}
