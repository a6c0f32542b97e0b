package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

/**
 * Passes its own title value to HTTPSDialog from both constructors, one for a new entity under a
 * parent key and one for an existing entity. It adds nothing else.
 */
public class STARTTLSDialog extends HTTPSDialog {

	private static final String STARTTLS_DIALOG_TITLE = "STARTTLS_DIALOG_TITLE";
	
	public STARTTLSDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey){
		super (shell, manager, type, parentKey, STARTTLS_DIALOG_TITLE);		
	}
	
	public STARTTLSDialog(Shell shell, Manager manager, Entity entity){
		super(shell, manager, entity, STARTTLS_DIALOG_TITLE);
	}

}
