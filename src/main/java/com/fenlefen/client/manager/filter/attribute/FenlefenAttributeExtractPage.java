/*
 * Builds a wizard page for an attribute-extraction filter entity and turns its lookup-attribute
 * table into child-entity commands when the entity is saved. createControl lays out a name panel
 * and then a two-tab folder. Building the tabs assigns the three fields that performFinish and
 * getTable later read, so those methods depend on createControl having run. On save, both
 * getCommand overloads combine the superclass's command for the entity itself with
 * getChildEnityCommands. That method queues a delete of the existing children when the key has a
 * primary key, followed by one AddEntityCommand per table row.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class FenlefenAttributeExtractPage extends FenlefenPage implements AttributeConstants {

	/**
	 * Assigned only in getUserIDPanel, so it stays null until createControl has built the tabs,
	 * and until then getTable returns null.
	 */
	LookupAttributeTable table = null;
	
	/**
	 * Both fields are assigned in getAdvancedPanel and read by performFinish, so performFinish
	 * cannot work before createControl has built that tab.
	 */
	ButtonAttribute enablyLegacyAttrNaming = null;
	TextAttribute messageAttrPrefix = null;

	/**
	 * Constructor for FenlefenAttributeExtractPage.
	 */
	public FenlefenAttributeExtractPage() {
		super( "FenlefenAttributeExtractFilter" );
		setTitle(___2("FENLEFEN_ATTRIBUTE_TITLE"));
		setDescription( ___2("FENLEFEN_ATTRIBUTE_DESCRIPTION") );
		// The page starts out complete; the prefix rule is checked only later, in performFinish.
		setPageComplete(true);		
	}

	/**
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#performFinish()
	 */
	@Override
	public boolean performFinish() {
			
	// The prefix is required only when the legacy-naming box is unchecked; with it checked, finish
	// proceeds whatever the prefix holds. When the box is unchecked and the prefix is empty, the
	// page shows an error and returns whatever MsgBox.showError returns.
	if( !enablyLegacyAttrNaming.isSelected() ) {
		if( !messageAttrPrefix.hasValue() ) {
			return MsgBox.showError(
				___2("FENLEFEN_ATTRIBUTE_PREFIX_ERROR"), 
				___2("FENLEFEN_ATTRIBUTE_PREFIX_ERROR_TITLE"));
			}
		} 
		
		return true;
	}


	@Override
	public boolean initialize(Entity entity) {
		// Adds nothing to the superclass initialization; a false from it is passed on unchanged.
		if( !super.initialize(entity) ) return false;

		return true;
	}

	public Entity createEntity(EntityType type) {
		return ESUtil.createEntity(type);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		createNamePanel(container);
		// Added after the name panel in a one-column grid, so the tab folder sits below it.
		getTabPanels(container);
		
		setControl(container);
	}	

	public void getTabPanels(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;				
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;

		// Fill and grab in both directions let the folder take all the spare space of the
		// container.
		folder.setLayoutData(gridData);		
				
		// Both tabs are inserted at index 0, so the later user-ID tab pushes this one into second
		// place; setSelection(0) therefore opens on the user-ID tab.
		TabItem advancedTab = new TabItem(folder, SWT.NO_FOCUS, 0);				
		advancedTab.setControl(getAdvancedPanel(folder));
		advancedTab.setText(___2("EXTRACT_ATTRIBUTE_DB_ADVANCED_TAB"));

		TabItem transportLayerTab = new TabItem(folder, SWT.NO_FOCUS, 0);
		transportLayerTab.setControl(getUserIDPanel(folder));
		transportLayerTab.setText(___2("EXTRACT_ATTRIBUTE_DB_TAB"));
		
		folder.setSelection(0);

	}	

	private Control getUserIDPanel(Composite parent) {

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Group group;
		GridLayout layout;
		
		group = new Group(composite, SWT.NONE);
		group.setText(___2("EXTRACT_ATTRIBUTE_ATTR_NAME_GROUP_NAME"));
		layout = new GridLayout();
		layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// LDAP_search_filter_result_name
		Label label = new Label(group, SWT.NULL);
		label.setText(___2("LDAP_USER_ID_LABEL"));
		TextAttribute attr = new TextAttribute("userIdentityAttribName", group);
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		attr.setDisplayName(___2("LDAP_USER_ID_DISPLAY_NAME"));
		addAttribute(attr);

		// Built last in the group, so it sits below the user-ID field; keeping this reference is
		// what lets getTable and addAttributeItems read the rows.
		table = new LookupAttributeTable(group, getManager(), getEntity(), false);
		
		return composite;
	}	

	private Composite getAdvancedPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Group group;
		GridLayout layout;
		
		// Attribute Name Group.
		group = new Group(composite, SWT.NONE);
		group.setText(___2("EXTRACT_ATTRIBUTE_ATTR_NAME_GROUP_NAME"));
		layout = new GridLayout();
		layout = new GridLayout();
		// Two columns: the checkbox spans both, then the label and the prefix field share one row.
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// enablyLegacyAttrNaming
		enablyLegacyAttrNaming = new ButtonAttribute("enablyLegacyAttrNaming", group, SWT.CHECK);
		enablyLegacyAttrNaming.setText(___2("EXTRACT_ATTRIBUTE_LEGACY_NAMING"));
		enablyLegacyAttrNaming.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		// The checkbox goes through addRequiredAttribute while the prefix text goes through
		// addAttribute; the prefix's presence is checked by performFinish instead.
		addRequiredAttribute( enablyLegacyAttrNaming );				

		Label label2 = new Label(group, SWT.NULL);
		label2.setText(___2("USER_TO_MESSAGE_ATTR_STEM_LABEL"));
		messageAttrPrefix = new TextAttribute("messageAttrPrefix", group);
		messageAttrPrefix.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));				
		messageAttrPrefix.setDisplayName( ___2("USER_TO_MESSAGE_ATTR_STEM_DISPLAY_NAME") );				
		addAttribute(messageAttrPrefix);				

		group = new Group(composite, SWT.NONE);
		group.setText(___2("RESULT_SET_GROUP_NAME"));
		layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// failOnEmptyAttributeSet
		ButtonAttribute failOnEmptyAttributeSet = new ButtonAttribute("failOnEmptyAttributeSet", group, SWT.CHECK);
		failOnEmptyAttributeSet.setText(___2("DB_FAIL_ON_EMPTY_RESULTSET"));
		failOnEmptyAttributeSet.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addRequiredAttribute( failOnEmptyAttributeSet );				

		return composite;
		
	}
	
	public Table getTable() {
		// Returns null when the tabs have not been built, and addAttributeItems treats that case
		// as zero rows.
		if( table != null ) return table.getTable();
		return null;
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
	 */
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.fenlefen_attribute_extract_help";		
	}
	
	/**
	 * Override Method
	 */
	@Override
	public Command getCommand(KeyHolder key) {
		Trace.debug("FenlefenAttributeExtractPage, getCommand");
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		// The entity's own command is added first and the child commands after it, so child
		// changes follow the parent's own update in the compound.
		command.add(super.getCommand(key));		
		command.add(getChildEnityCommands(key));
		return command;
	}

	/**
	 * <p>
	 * Override Method
	 * After saving master entity, all Child Entities should be created.
	 * </p>
	 */
	@Override
	public Command getCommand(Entity target) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add( super.getCommand(target) );
		// Wraps the target entity so that the same child-command code used by the KeyHolder
		// overload applies here too.
		KeyHolder key = new EntityKeyHolder(target);
		command.add( getChildEnityCommands(key) );
		
		return command;
	} 
	
	public FenlefenCompoundCommand getChildEnityCommands(KeyHolder key) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		FenlefenCompoundCommand add = addAttributeItems(key);
		// If the rows could not be prepared, the stored children are kept as they are.
		if( add == null ) return command;
		// The delete is added before the additions, so existing children are queued for removal
		// before the table rows are written back. With a key that has no primary key, only the
		// additions are queued. Example: three rows on an entity with a primary key give one
		// delete followed by a compound of three adds.
		DeleteAllChildrenCommand delete = deleteAttributeItems(key);
		if( delete != null ) command.add( delete );
		command.add( add );
		return command;
	} 
	
	private DeleteAllChildrenCommand deleteAttributeItems(KeyHolder key) {
		ESPK pk = key.getPK();
		// Without a primary key no delete command is built, and the caller queues additions only.
		if( pk == null ) return null;
			
		return new DeleteAllChildrenCommand(pk);
	}

	private FenlefenCompoundCommand addAttributeItems(KeyHolder key) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		try {
			EntityStore store = getManager().getSelectedEntityStore();
			EntityType attrType = store.getTypeForName("LookupAttribute");

			// One LookupAttribute child entity per table row.
			Table table = getTable();
			// Without a built table the result is an empty compound rather than null, so the
			// caller still queues the delete of the existing children.
			if( table == null ) return command;
			
			for( int i=0; i<table.getItemCount(); i++ ) {
				TableItem item = table.getItem(i);
				// Every row must carry a LookupAttributeItem as its data; any other object makes
				// this cast throw ClassCastException, and null data makes the next line throw.
				LookupAttributeItem entry = (LookupAttributeItem) item.getData();
				AddEntityCommand add = new AddEntityCommand(key, attrType, entry.getAttributes()); 
				command.add( add );
			}

		} catch( EntityStoreException ese ) {
			Trace.error("Error creating AddCommand for Query");
			// Returning null rather than an empty compound tells getChildEnityCommands to skip the
			// delete as well, leaving the stored children untouched.
			return null;
		}
		
		return command;
	} 

}
