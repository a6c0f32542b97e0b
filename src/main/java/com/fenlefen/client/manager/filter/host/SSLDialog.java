package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

/**
 * HTTPSDialog subclass that only supplies its own title value to both the create and the edit
 * constructor. All other form behavior comes from HTTPSDialog.
 */
public class SSLDialog extends HTTPSDialog {

	private static final String SSL_DIALOG_TITLE = "SSL_DIALOG_TITLE";
	
	public SSLDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey){
		super (shell, manager, type, parentKey, SSL_DIALOG_TITLE);		
	}
	
	public SSLDialog(Shell shell, Manager manager, Entity entity){
		super(shell, manager, entity, SSL_DIALOG_TITLE);
	}

}
