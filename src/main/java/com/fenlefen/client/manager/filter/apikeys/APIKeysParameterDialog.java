/*
 * Entity dialog for API key parameters, for either editing a selected entity or creating one under
 * a parent key holder. Both constructors use the same title key. Unlike the sibling dialogs, the
 * layout flavor is not fixed: the caller supplies it through setFlavor.
 */
package com.fenlefen.client.manager.filter.apikeys;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class APIKeysParameterDialog extends EntityContextAdapterDialog {

	/**
	 * Stays null until setFlavor is called, and getFlavor returns it unchanged.
	 */
	private String flavor;
	
	public APIKeysParameterDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "CREATE_APIKEY_PARAM_DLG_TITLE", manager, selected);
	}
	
	public APIKeysParameterDialog(Shell parentShell, Manager manager, EntityType type,KeyHolder parentKeyHolder) {
		super(parentShell, "CREATE_APIKEY_PARAM_DLG_TITLE", manager, type,parentKeyHolder);
	}
	
	@Override
	public String getHelpID() {
		return "apikey_parameter_dlg.help";
	}
	
	@Override
	protected String getFlavor() {
		return flavor;
	}
	
	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}
	
	@Override
	public boolean performFinish(Entity entity) {
		
		if (!super.performFinish(entity)) {
			return false;
		}
		return true;
	}
}
