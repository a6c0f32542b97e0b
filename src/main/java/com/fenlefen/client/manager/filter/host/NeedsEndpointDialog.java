/*
 * Picks a remote host as an endpoint, using a list attribute bound to the "endpoint" field and
 * initialized with the "/[NetService]/[RemoteHost]" path. createDialogArea gets its composite
 * through getDialogArea, adds the picker, then passes the entity to initialize. As a KeyHolder it
 * reports the edited entity's key, or EntityStore.ES_NULL_PK while no entity is set.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.SoftRefListAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class NeedsEndpointDialog extends EntityDialog implements KeyHolder{

	/**
	 * Set from parentKey or parentPk at construction. The edit constructor keeps parentPk here and
	 * does not pass it to the superclass.
	 */
	private ESPK interfacePk;
	
	public NeedsEndpointDialog (Shell shell, Manager manager, EntityType type, ESPK parentKey){
		super (shell, "NEEDS_ENDPOINT_INVARIANT_TITLE", manager, type, parentKey);
		this.interfacePk = parentKey;
	}
	
	public NeedsEndpointDialog (Shell shell, Manager manager, Entity entity, ESPK parentPk){
		super (shell, "NEEDS_ENDPOINT_INVARIANT_TITLE", manager, entity);
		this.interfacePk = parentPk;
	}
	
	public String getHelpID(){
		return "needs_endpoint_invariant_help";
	}

	/**
	 * Overriding this hook changes which composite createDialogArea lays out.
	 */
	protected Composite getDialogArea(Composite parent) {
		return (Composite)super.createDialogArea(parent);
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = getDialogArea(parent);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);
		getNamePanel(composite);
		initialize(getEntity());
		return composite;
	}

	public Composite getNamePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		
	    Label l = new Label(container, SWT.NONE);
	    l.setText(___2("NEEDS_ENDPOINT_ENDPOINT_LABEL"));
	    
	    SoftRefListAttribute remoteHost = new SoftRefListAttribute(getManager(), container, "endpoint", "alias");
	    remoteHost.initialize("/[NetService]/[RemoteHost]");
	    remoteHost.setDisplayName(___2("NEEDS_ENDPOINT_ENDPOINT_DISPLAY_NAME"));
	    
	    // The picker is registered as required before its control gets layout data. That layout
	    // data spans one column with a 300-pixel width hint.
	    addRequiredAttribute(remoteHost);
		
		GridData gridData = SWTUtil.getFillSpanGrid(1);
		gridData.widthHint = 300;
		remoteHost.getControl().setLayoutData(gridData);
		
		return container;
	}
	
	/**
	 * Returns ES_NULL_PK instead of null when getEntity gives null, so callers receive a key
	 * object in that case.
	 */
	public ESPK getPK() {
		
		Entity entity = getEntity();
		if (entity == null){
			return EntityStore.ES_NULL_PK;
		} else {
			return entity.getPK();
		}
	}
	
}
