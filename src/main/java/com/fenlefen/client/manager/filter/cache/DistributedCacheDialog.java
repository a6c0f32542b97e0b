/*
 * Dialog for a distributed cache. It reuses LocalCacheDialog's area and adds two panels of
 * required text fields: one for the event listener and one for bootstrapping. Each panel holds a
 * class name, a property separator and a properties string. One constructor edits an existing
 * entity. The other prepares a new entity of a given type under a parent key. createDialogArea
 * builds the parent's area first, then the two panels, then loads the entity's values.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DistributedCacheDialog extends LocalCacheDialog{

	/**
	 * Edit mode: works on an entity that already exists, titled with the distributed cache title
	 * key.
	 */
	public DistributedCacheDialog(Shell parentShell, Manager manager, Entity selected){
		super(parentShell, "DISTRIBUTED_CACHE_DIALOG_TITLE",manager,selected);
	}

	/**
	 * Create mode: the entity type and the parent's key decide what is created and where it goes.
	 */
	public DistributedCacheDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKeyHolder){
		super(parentShell, "DISTRIBUTED_CACHE_DIALOG_TITLE", manager, type, parentKeyHolder);
	}

	public String getHelpID(){
		return "distributed_cache.help";
	}

	protected Control createDialogArea(Composite parent){

		// createDialogArea is declared to return Control, so the cast is needed to add panels to
		// the composite that LocalCacheDialog built.
		Composite composite = (Composite)super.createDialogArea(parent);

		createEventListenerPanel(composite);
		createBootstrapPanel(composite);

		// Called only after both panels have registered their attributes, so the values loaded
		// from the entity reach these fields as well.
		initialize(getEntity());

		return composite;
	}
	
	/**
	 * The bordered panel uses a two-column grid. Each label shares a row with its text field, and
	 * all three fields are required.
	 */
	private void createEventListenerPanel(Composite parent){
		Composite composite = createPanel(parent, localize("DISTRIBUTED_CACHE_EVENT_LISTENER_TITLE"));

		GridLayout layout = new GridLayout();
    	layout.numColumns = 2;

    	composite.setLayout(layout);

		Label label = new Label(composite,SWT.NONE);
	    label.setText(localize("DISTRIBUTED_CACHE_EVENT_LISTENER_CLASS_LABEL"));

		TextAttribute eventListenerClass = new TextAttribute("eventListenerClass", composite);
	    eventListenerClass.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addRequiredAttribute(eventListenerClass);

		label = new Label(composite,SWT.NONE);
	    label.setText(localize("DISTRIBUTED_CACHE_EVENT_LISTENER_SEPERATOR_LABEL"));

		TextAttribute eventListenerPropertySeparator = new TextAttribute("eventListenerPropertySeparator", composite);
	    eventListenerPropertySeparator.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addRequiredAttribute(eventListenerPropertySeparator);

		label = new Label(composite,SWT.NONE);
	    label.setText(localize("DISTRIBUTED_CACHE_EVENT_LISTENER_PROPERTIES_LABEL"));

		TextAttribute eventListenerProperties = new TextAttribute("eventListenerProperties", composite);
	    eventListenerProperties.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addRequiredAttribute(eventListenerProperties);

	}

	/**
	 * Same layout as the event listener panel, with label and field rows and three required
	 * fields, bound to the bootstrap attributes.
	 */
	private void createBootstrapPanel(Composite parent){
		Composite composite = createPanel(parent, localize("DISTRIBUTED_CACHE_BOOTSTRAP_TITLE"));

		GridLayout layout = new GridLayout();
    	layout.numColumns = 2;

    	composite.setLayout(layout);

		Label label = new Label(composite,SWT.NONE);
	    label.setText(localize("DISTRIBUTED_CACHE_BOOTSTRAP_CLASS_LABEL"));

		TextAttribute bootstrapClass = new TextAttribute("bootstrapClass", composite);
	    bootstrapClass.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addRequiredAttribute(bootstrapClass);

		label = new Label(composite,SWT.NONE);
	    label.setText(localize("DISTRIBUTED_CACHE_BOOTSTRAP_SEPERATOR_LABEL"));

		// The attribute key string is spelled "boootstrapPropertySeparator", and the field is
		// bound to that exact spelling.
		TextAttribute boootstrapPropertySeparator = new TextAttribute("boootstrapPropertySeparator", composite);
	    boootstrapPropertySeparator.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addRequiredAttribute(boootstrapPropertySeparator);

		label = new Label(composite,SWT.NONE);
	    label.setText(localize("DISTRIBUTED_CACHE_BOOTSTRAP_PROPERTIES_LABEL"));

		TextAttribute bootstrapProperties = new TextAttribute("bootstrapProperties", composite);
	    bootstrapProperties.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addRequiredAttribute(bootstrapProperties);
	}
	
}
