/*
 * An EntityDialog whose combo lists the children of the dialog's parent entity for its type, shown
 * by a chosen field. The dialog reloads its fields whenever the selection changes: picking an item
 * that carries an ESPK loads that entity, and any other selection starts from a new entity.
 * createCombo must run before initialize or close, because both use the combo field.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class EntityComboDialog extends EntityDialog{

	/**
	 * The field name the combo displays. It defaults to "name" and is replaced by each call to
	 * createCombo.
	 */
	String name = "name";
	ListEntityChildrenCombo combo = null;
	
	public EntityComboDialog(Shell parentShell, String titleResource, Manager manager, ESPK key) {
		super(parentShell, titleResource, manager, key);
	}

	public EntityComboDialog(Shell parentShell, String titleResource, Manager manager, Entity entity) {
		super(parentShell, titleResource, manager, entity);
	}

	public EntityComboDialog(Shell parentShell, String title, Manager manager, EntityType type, ESPK parentKey){
		super(parentShell, title, manager, type, parentKey);
	}

	public EntityComboDialog(Shell parentShell, String title, Manager manager, EntityType type, KeyHolder holder){
		super(parentShell, title, manager, type, holder);
	}
	
	public boolean close(){
		// The combo is released through the manager before the base dialog closes.
		combo.dispose(manager);
		return super.close();
	}
	
	public ListEntityChildrenCombo createCombo(Composite composite, int style){
		return createCombo(composite, style, "name");
	}
	
	public ListEntityChildrenCombo createCombo(Composite composite, int style, String name){
		this.name = name;
		// The combo listing the children of the parent entity
		combo = new ListEntityChildrenCombo(composite, style);
		// parentKey and type come from EntityDialog. If filling the combo fails, the error is
		// logged and the dialog is still built, with the combo left empty.
		Entity parentEntity = getEntity(parentKey);
		try{
			combo.setItems(manager, parentEntity, type, name);
		}catch(EntityStoreException exp){
			Trace.error("There was a problem filling the combo with values:"+exp.getMessage());
			Trace.debug(exp);
		}
		
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace= true;
		combo.setLayoutData(gd);
		
		// Refresh the dialog when the selection changes
		combo.getCombo().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e){}
			public void widgetSelected(SelectionEvent e){
				// The selected item's data decides the refresh. An ESPK loads that entity, and
				// anything else, such as no data, resets the fields to a newly created entity.
				Object obj = combo.getData();
				if(obj instanceof ESPK){
					ESPK key = (ESPK)obj;
					refresh(key);
				}else{
					refresh(createEntity());
				}
			}
		});
		
		return combo;
	}
	
	/**
	 * Replaces the dialog's current entity. A key that cannot be loaded falls back to a new
	 * entity, so the fields are never left without one.
	 */
	private void refresh(ESPK key){
		entity = getEntity(key);
		if(entity == null){
			refresh(createEntity());
		}else{				
			refresh(entity);
		}
	}
	
	/**
	 * Calls the base initialize directly, skipping this class's override, so a refresh does not
	 * select the item in the combo again.
	 */
	private void refresh(Entity entity){
		super.initialize(entity);
	}
	
	public boolean initialize(Entity entity){
		if(entity != null){
			// An entity whose key is null or ES_NULL_PK has not been saved, so no combo item is
			// selected for it.
			ESPK key = entity.getPK();
			if(key != null && !key.equals(EntityStore.ES_NULL_PK))
				combo.selectData(key);
		}
		return super.initialize(entity);
	}
	
	/**
	 * Indicates if the Entity passed in has been 'saved'
	 * Simply checks the ESPK of the entities
	 * @return true if the entity is being edited
	 */
	public boolean isEdit(){
		// An entity counts as edited once it has a primary key other than ES_NULL_PK.
		if(entity != null && entity.getPK() != null && !entity.getPK().equals(EntityStore.ES_NULL_PK))
			return true;
		return false;
	}
}
