/*
 * Runs a wizard page that sets up an LDAP attribute-extraction filter: it finds the user either
 * from a message attribute or from an LDAP search, reads attributes from a chosen directory, and
 * lists lookup attributes in a table. createControl builds the widgets, initialize loads the
 * filter entity and its children into them, performFinish checks the input, and getCommand turns
 * the page state into one compound command. The widget fields are null until createControl runs,
 * so it must come before initialize, performFinish and getCommand. ldapSearchEntity and
 * ldapSearchAttsHolder carry state between initialize, configureSearch and the command-building
 * step.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AttributePanel;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenOfTypeCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.ldap.LDAPSearchBaseDialog;
import com.fenlefen.client.manager.ui.button.ButtonEntity;
import com.fenlefen.client.manager.ui.button.ButtonEntityHasChild;
import com.fenlefen.client.manager.ui.button.ButtonEntityHasNamedValue;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class AttributeExtractLdapPage extends FenlefenPage implements AttributeConstants{

	/**
	 * The two identity radio buttons are made in createUserIdentityPanel and share one group, so
	 * selecting one clears the other; performFinish and addLDAPCommands read their selection.
	 */
	ButtonEntity fromAttrButton = null;
	ButtonEntity fromLDAP = null;
	/**
	 * Holds the LdapSearchUniqueIdentity child found by initialize, or an empty one made by
	 * configureSearch; it is replaced when the search dialog closes with OK, and copied into an
	 * AddEntityCommand when fromLDAP is selected.
	 */
	Entity ldapSearchEntity = null;
	AttributeRetrieval attributePanel = null;
	AttributeTablePanel tablePanel = null;
	ButtonAttribute enablyLegacyAttrNaming = null;
	TextAttribute messageAttrPrefix = null;
	
	/**
	 * Gets the retrieval panel's attributes in createRetrieveAttributesPanel and the same entity
	 * as attributePanel in initialize, so EnvLdapSearchAttributesCommand acts on the
	 * search-attribute fields.
	 */
	ScreenAttributeHolder ldapSearchAttsHolder = new ScreenAttributeHolder();
	
	public AttributeExtractLdapPage() {
		super("AttributeExtractLdapFilter");
		setTitle(getString("LDAP_ATTRIBUTE_TITLE"));
		setDescription(getString("LDAP_ATTRIBUTE_DESCRIPTION"));
		setPageComplete(true);
	}

	/**
	 * The checks run in order and stop at the first failure, which shows an error and returns
	 * whatever MsgBox.showError returns; for example, with fromLDAP selected and a search that has
	 * base and filter but no scope, the unique-identity error is shown.
	 */
	public boolean performFinish() {
		
		if(!fromAttrButton.getSelection() && !fromLDAP.getSelection()) {
			return MsgBox.showError(getString("LDAP_SELECT_USER_IDENTITY_ERROR"), getString("LDAP_ATTRIBUTE_ERROR_TITLE"));
		}
		
		if(fromAttrButton.getSelection()) {
			if(!hasValue("userIdentityAttribName")) {
				return MsgBox.showError(getString("LDAP_MSG_ATTRIBUTE_ERROR"), getString("LDAP_ATTRIBUTE_ERROR_TITLE"));
			}
		}
		if (fromLDAP.getSelection()) {
			if( !searchConfigured(ldapSearchEntity) ) {
				return MsgBox.showError(getString("LDAP_SEARCH_UNIQUE_ID_ERROR"), getString("LDAP_ATTRIBUTE_ERROR_TITLE"));
			}
		}
		
		// On failure the retrieval panel gives its own feedback, so the page just returns false
		// here.
		if(!attributePanel.validateData()) {
			return false;
		};
		
		// The prefix text is needed only when legacy naming is unchecked; with the box ticked an
		// empty prefix passes.
		if (!enablyLegacyAttrNaming.isSelected() && !messageAttrPrefix.hasValue()) {
			return MsgBox.showError(getString("LDAP_ATTRIBUTE_PREFIX_ERROR"), getString("LDAP_ATTRIBUTE_ERROR_TITLE"));
		}
		return true;
	}
	
	/**
	 * Returns true only when the entity exists and its base, filter and scope are all non-null and
	 * non-empty; a single empty field, such as scope "", gives false.
	 */
	private boolean searchConfigured(Entity ldapSearch) {
		
		if(ldapSearch == null)
			return false;
		
		String base = ldapSearch.getStringValue("base");
		if(base != null && base.length()>0) {
			String filter = ldapSearch.getStringValue("filter");
			if(filter != null && filter.length()>0) {
				String scope = ldapSearch.getStringValue("scope");
				if(scope != null && scope.length()>0) {
					return true;
				}
				else 
					return false;
			}
			else
				return false;
		}
		else 
			return false;
	}
	
	/**
	 * If super.initialize fails, nothing is loaded; otherwise the radios, the retrieval panel,
	 * ldapSearchEntity and the table are filled from the filter entity and its children in the
	 * store.
	 */
	public boolean initialize(Entity filterEntity) {
		
		if(!super.initialize(filterEntity)) 
			return false;
		
		try {
			EntityStore store = getManager().getSelectedEntityStore();
			// Each identity button sets its own state from the filter entity and the store, one by
			// a named value and the other by a child type.
			fromAttrButton.setState(filterEntity,store);
			fromLDAP.setState(filterEntity,store);
			
			// loop through the children of the filter, checking for LdapSearch entries
			ESPK filterPk = filterEntity.getPK();
			// A filter with no key yet, or with no LdapSearchAttributes child, gets an unsaved
			// entity, so getCommand on the retrieval panel later sees no key and creates the
			// child.
			if( filterPk == null || filterPk.equals(EntityStore.ES_NULL_PK)
					|| ESUtil.getFirstChildOfType(store, filterPk, "LdapSearchAttributes") == null) { // setup defaults for a new search
				
				// The panel and holder are given an unsaved LdapSearchAttributes entity named
				// after the filter, so a new search starts from that name.
				EntityType descType = store.getTypeForName("LdapSearchAttributes");
				Entity dummy = new Entity(descType);
				dummy.setStringField("name", filterEntity.getStringValue("name"));
				attributePanel.init(dummy);
				ldapSearchAttsHolder.initialize(dummy);
			}
			// Children are read only for a saved filter; each LdapSearchAttributes child found is
			// passed to both the panel and the holder.
			if( filterPk != null && !filterPk.equals(EntityStore.ES_NULL_PK)) {
				Collection<ESPK> children = ESUtil.getAllChildren(store,filterPk);
				for(ESPK child: children) {
					Entity entity = store.getEntity(child);
					String type = entity.getType().getName();
					Trace.debug("The type is " + type);
					if(type.equals("LdapSearchAttributes")) {
						Trace.debug("Initing the panel with " + entity);
						attributePanel.init(entity);	
						ldapSearchAttsHolder.initialize(entity);
					}
					else if(type.equals("LdapSearchUniqueIdentity")) {
						// Only set when such a child exists; otherwise ldapSearchEntity keeps its
						// earlier value, null on a fresh page.
						ldapSearchEntity = entity;
					}
					else { // attribute table type
						// Other children, such as the table's LookupAttribute rows, are loaded by
						// tablePanel.initialize below.
						Trace.debug("Use this type to fill in the table");
					}
				}
			}
			
			tablePanel.initialize(filterEntity);
			
		}catch(EntityStoreException exp) {
			Trace.error("There was a problem in the init of the AttributeExtractLdapPage: " + exp.getMessage());
			Trace.debug(exp);
		}
		return true;
	}

	public void createControl(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		// The name panel is built before the tabs because AttributeRetrieval fetches the page's
		// "name" attribute in its constructor.
		createNamePanel(container);
		
		getTabPanels(container);
		
	    setControl(container);
	}
	
	public void getTabPanels(Composite parent) {
		
		TabFolder folder = new TabFolder(parent,SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = SWT.FILL;
		gridData.grabExcessVerticalSpace = true;
		folder.setLayoutData(gridData);
		
		// each tab is inserted at index 0, so the LDAP tab ends up first
		TabItem item = new TabItem(folder,SWT.NO_FOCUS,0);
		// The advanced tab is made first, so messageAttrPrefix and the legacy checkbox exist
		// before the LDAP tab is built.
		item.setControl(getAdvancedPanel(folder));
		item.setText(getString("EXTRACT_ATTRIBUTE_DB_ADVANCED_TAB"));
		
		item = new TabItem(folder,SWT.NO_FOCUS,0);
		item.setControl(getLDAPPanel(folder));
		item.setText(getString("EXTRACT_ATTRIBUTE_DB_TAB"));
		
		// Index 0 is the LDAP tab because it was inserted last at position 0.
		folder.setSelection(0);
		
	}
	
	private Composite getAdvancedPanel(Composite parent) {
		final int numColumns = 1;
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		composite.setLayoutData(SWTUtil.getHorizontalSpanGrid(numColumns));
		
		
		Group group = new Group(composite,SWT.NONE);
		group.setText(getString("EXTRACT_ATTRIBUTE_ATTR_NAME_GROUP_NAME"));
		
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7; 
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(numColumns));
		
		enablyLegacyAttrNaming = new ButtonAttribute("enablyLegacyAttrNaming",group, SWT.CHECK);
		enablyLegacyAttrNaming.setText(getString("EXTRACT_ATTRIBUTE_LEGACY_NAMING"));
		enablyLegacyAttrNaming.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		// The checkbox is registered as required and the prefix is not; performFinish enforces the
		// link between them.
		addRequiredAttribute(enablyLegacyAttrNaming);
		
		Label attrLabel = new Label(group, SWT.NONE);
		attrLabel.setText(getString("USER_TO_MESSAGE_ATTR_STEM_LABEL"));
		
		messageAttrPrefix = new TextAttribute("messageAttrPrefix", group);
		messageAttrPrefix.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		messageAttrPrefix.setDisplayName(getString("USER_TO_MESSAGE_ATTR_STEM_DISPLAY_NAME"));
		addAttribute(messageAttrPrefix);
		
		return composite;
		
	}
	
	private Control getLDAPPanel(Composite parent) {
		int numColumns = 1;
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(numColumns));
		createLDAPConnectionPanel(container);
		createUserIdentityPanel(container);
		createRetrieveAttributesPanel(container);
		
		return container;
	}
	
	/**
	 * Use the given container to set up entitylist stuff for the LDAP directory.
	 * 
	 * @param container
	 */
	private void createLDAPConnectionPanel(Composite container) {
		Label label = new Label(container, SWT.NONE);
		label.setText(getString("LDAP_DIRECTORY_LABEL"));
		// The picker browses LdapDirectoryGroup entries, lets only LdapDirectory entities be
		// chosen, and stores the choice in the "ldapDir" field.
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[] {"LdapDirectoryGroup"}));
	    Set<String> selectableType = new HashSet<String>(Arrays.asList(new String[] {"LdapDirectory"}));
		ESPKReferenceSummaryAttribute refSummary = ESPKReferenceSummaryAttribute.createScreenAttribute(
				container,selectableType,"ldapDir",searches,getManager(),getString("LDAP_DIRECTORY_LABEL"));
		refSummary.setDisplayName(getString("LDAP_DIRECTORY_LABEL"));
		refSummary.setLayoutData(SWTUtil.getFillSpanGrid(1));
		addAttribute(refSummary);
	}
	
	/**
	 * Each option takes one row of the two-column grid: a radio on the left and its control on the
	 * right. The text field and the Configure button both start disabled.
	 */
	private void createUserIdentityPanel(Composite parent) {
		
		// lay-out
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("USER_IDENTITY_PANEL_TITLE"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7; 
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		fromAttrButton = new ButtonEntityHasNamedValue(
				container, SWT.RADIO, 
				"userIdentityAttribName");
		fromAttrButton.setText(getString("USER_IDENTITY_PANEL_MESSAGE_ATTRIBUTE_LABEL"));
		
		final TextAttribute attr = new TextAttribute("userIdentityAttribName", container);
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		attr.setDisplayName(getString("LDAP_USER_ID_DISPLAY_NAME"));
		addAttribute(attr);
		attr.setEnabled(false);
		
		fromLDAP = new ButtonEntityHasChild(
				container, SWT.RADIO, 
				"LdapSearchUniqueIdentity");
		fromLDAP.setText(getString("LDAP_SEARCH_UNIQUE_ID_LABEL"));

		final Button button = new Button(container,SWT.PUSH);
		button.setText(getString("ATTRIBUTES_CONFIGURE_LABEL"));
		button.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				configureSearch("LdapSearchUniqueIdentity");
			}
		});
		button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		button.setEnabled(false);
		
		// SWT also sends a selection event to a radio button that is being cleared, so these two
		// listeners keep the text field enabled only for the attribute option and the button only
		// for the search option.
		fromAttrButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				button.setEnabled(!fromAttrButton.getSelection());
			}
		});
		
		fromLDAP.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				attr.setEnabled(!fromLDAP.getSelection());
			}
		});
	}
	
	public void createRetrieveAttributesPanel(Composite parent) {
		
		Group container = new Group(parent,SWT.NONE);
		container.setText(getString("LDAP_SEARCH_ATTRIBUTES_LABEL"));
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		
		// The panel is built before its attributes are handed to ldapSearchAttsHolder; with the
		// opposite order the holder would get nothing.
		attributePanel = new AttributeRetrieval(container, SWT.NONE, this);
		attributePanel.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		ldapSearchAttsHolder.addAttributes(attributePanel.getAttributes());
		
		tablePanel = new AttributeTablePanel();
		Composite table = tablePanel.createControl(container);
		table.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
	}
	
	/**
	 * Edits the LdapSearchAttributes child (base, filter, scope, uniqueFlag) and also carries the
	 * page's "name" attribute, so the name is part of the field values it saves.
	 */
	class AttributeRetrieval extends AttributePanel {
		
		public AttributeRetrieval(Composite parent, int style, FenlefenPage page) {
			super(parent, style);
			createUI();
			addAttribute(page.getAttribute("name"));
		}
		
		public void createUI() {
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginRight = 7; 
			setLayout(layout);

			Label label2 = new Label(this, SWT.NONE);
			label2.setText(getString("LDAP_RETRIEVE_ATTRS_BASE_CRITERIA"));
			
			// The combo entries are only suggestions; since the combo is SWT.DROP_DOWN, any other
			// text can be typed.
			String[] items = {"${authentication.subject.id}", "${authentication.subject.dname}"};
			ComboAttribute combo = new ComboAttribute("base", this, SWT.DROP_DOWN, true);
			combo.setItems(items);
			
			combo.setDisplayName(getString("LDAP_RETRIEVE_ATTRS_BASE_CRITERIA_DISP_NAME"));
			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			combo.setLayoutData(gridData);
			// Base and scope are registered as required and filter is not.
			addRequiredAttribute(combo);
			
			Label label3 = new Label(this, SWT.NONE);
			label3.setText(getString("LDAP_RETRIEVE_ATTRS_SEARCH_FILTER"));
			
			String[] items2 = {"(objectclass=inetOrgPerson)", "(objectclass=${user.role})"};
			ComboAttribute combo2 = new ComboAttribute("filter", this, SWT.DROP_DOWN, true);
			combo2.setItems(items2);
			
			combo2.setDisplayName(getString("LDAP_RETRIEVE_ATTRS_SEARCH_DISP_NAME"));
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			combo2.setLayoutData(gridData);
			addAttribute(combo2);
			
			Label label4 = new Label(this, SWT.NONE);
			label4.setText(getString("LDAP_RETRIEVE_ATTRS_SEARCH_SCOPE"));
			// Scope is stored as the string "1", "2" or "3" for object, one-level and subtree.
			RadioGroupAttribute radio = new RadioGroupAttribute("scope", this, 3);
			radio.addButton(getString("LDAP_RETRIEVE_ATTRS_SCOPE_OBJECT"), "1");
			radio.addButton(getString("LDAP_RETRIEVE_ATTRS_SCOPE_ONE"), "2");
			radio.addButton(getString("LDAP_RETRIEVE_ATTRS_SCOPE_SUB_TREE"), "3");
			radio.setDisplayName(getString("LDAP_RETRIEVE_ATTRS_SEARCH_SCOPE_DISP_NAME"));
			addRequiredAttribute(radio);
			
			ButtonAttribute button3 = new ButtonAttribute("uniqueFlag", this, SWT.CHECK);
			// The checkbox writes "1" when ticked and "0" when clear.
			button3.setOnOff("1","0");
			button3.setText(getString("LDAP_RETRIEVE_ATTRS_UNION_LABEL"));
			button3.setDisplayName(getString("LDAP_RETRIEVE_ATTRS_UNION_DISPLAY_NAME"));
			
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan=2;
			button3.getControl().setLayoutData(gridData);
			addAttribute(button3);
			
		}
		
		/**
		 * Chooses between create and edit by whether the loaded entity has a key. On a new filter
		 * the unsaved entity from initialize has none, so a fresh LdapSearchAttributes entity is
		 * filled with every field value and added under the owner. A saved child gets an
		 * EditFieldCommand, or null if there are no field values.
		 */
		public Command getCommand(EntityStore store, KeyHolder ownerKeyholder) 
		throws EntityStoreException {
			
			Entity ldapSearchAtts = getEntity();
			boolean isCreate = false;
			Vector fieldValues = getFieldValues();
			Trace.debug("The field values to be set are " + fieldValues);
			
			if(ldapSearchAtts == null || !ldapSearchAtts.hasKey())
				isCreate = true;
			
			Trace.debug("Is this a create? " + isCreate);
			if(isCreate) {
				
				EntityType jdbcAtts = store.getTypeForName("LdapSearchAttributes");
				Entity entity = new Entity(jdbcAtts);
				for(int i = 0; i < fieldValues.size(); i++)
					entity.setField((Field)fieldValues.get(i));
				
				Trace.debug("Add the entity " + entity);
				return new AddEntityCommand(ownerKeyholder, entity);
			}
			
			if(fieldValues != null && fieldValues.size()>0)
				return new EditFieldCommand(ldapSearchAtts, fieldValues);
			
			return null;
		}
	}
	
	/**
	 * Lists the filter's LookupAttribute children by name in one 400-pixel column, and opens
	 * AttributeDialog for both adding and editing.
	 */
	public class AttributeTablePanel extends TablePage {
		
		public String getChildType() {
			return "LookupAttribute";
		}
		
		public String[] getColumnProperties() {
			return new String[] {"name"};
		}

		public String[] getSortColumns() {
			return new String[]{"name"};
		} 

		public void createColumns(Table table) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(getString("LDAP_RETRIEVE_ATTRS_NAME_COLUMN"));
			column.setWidth(400);
		}

		public EntityDialog getAddDialog(Shell shell, Manager manager,
				KeyHolder ownerKeyHolder, EntityType type) {
			return new AttributeDialog(shell, manager, type, ownerKeyHolder);
		}

		public EntityDialog getEditDialog(Shell shell, Manager manager,
				Entity selected) {
			return new AttributeDialog(shell, manager, selected);
		}
		
		public String getDeleteConfirmMsg(Entity entity) {
			return getString("DELETE_SELECTED_ATTRIBUTE_CONFIRM");
		}
	}
	
	/**
	 * Edits the name of one LookupAttribute; the first constructor edits an existing entity, and
	 * the second makes a new entity of the given type under the parent key holder.
	 */
	public class AttributeDialog extends EntityDialog {
		
		public AttributeDialog(Shell parentShell, Manager m, Entity e) {
			super(parentShell, "LOOKUP_DIALOG_TITLE", m, e);
		}
		
		public AttributeDialog(Shell parentShell, Manager m, EntityType type, KeyHolder parentKeyHolder ) {
			super(parentShell, "LOOKUP_DIALOG_TITLE", m, type, parentKeyHolder);
		}
		
		public String getHelpID() {
			return "com.fenlefen.rcp.policystudio.filter.help.ldap_attribute_dialog_help";
		}

		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout);

			Label label1 = new Label(composite, SWT.NONE);
			label1.setText(getString("ATTRIBUTE_NAME_LABEL"));
			TextAttribute name = new TextAttribute("name",composite);
			name.setEnvironmentalizable(false);
			addRequiredAttribute(name);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			name.getControl().setLayoutData(gridData);
			
			// Called after the name attribute is registered, so the field shows the entity's
			// stored name.
			initialize(getEntity());

			return composite;
		}
		
		
	}
	
	/**
	 * Creates an empty entity of the given type only on first use. If the store fails,
	 * ldapSearchEntity stays null and that is what the dialog gets. Cancel keeps the earlier
	 * entity, and only OK replaces it.
	 */
	private void configureSearch(String childType) {
		
		if(ldapSearchEntity == null) {
			try {
				EntityStore store = getManager().getSelectedEntityStore();
				EntityType descType = store.getTypeForName(childType);
				ldapSearchEntity = new Entity(descType);
			}
			catch(EntityStoreException exp) {
				Trace.error("Problem creating " + childType + ": " + exp.getMessage());
				Trace.debug(exp);
			}
		}
		
		LDAPSearchBaseDialog userSearch = 
			new LDAPSearchBaseDialog(getShell(), getString(childType), getManager(), getFilterName(),ldapSearchEntity);
		if(userSearch.open() == Dialog.OK) {
			ldapSearchEntity = userSearch.getLDAPSearchEntity();
		}
	}
	
	/**
	 * The page's own field changes go in first, then the LDAP child commands in the order laid out
	 * by addLDAPCommands.
	 */
	public Command getCommand(KeyHolder ownerKeyholder) {
		
		final FenlefenCompoundCommand mainCommand = new FenlefenCompoundCommand();
		
		mainCommand.add( super.getCommand(ownerKeyholder));
		addLDAPCommands(mainCommand, ownerKeyholder);
		
		return mainCommand;
	}
	
	public Command getCommand(Entity entity) {
		// An Entity is passed on as its KeyHolder, so both overloads build the same command.
		return getCommand( (KeyHolder) entity);
	}
	
	/**
	 * On a saved filter every LdapSearchUniqueIdentity child is deleted first, and one is added
	 * back only when fromLDAP is selected; choosing the attribute option therefore removes a
	 * stored search. A new filter has nothing to delete.
	 */
	private void addLDAPCommands(FenlefenCompoundCommand mainCommand, KeyHolder ownerKeyholder) {
		
		Command command = null;
		try {
			EntityStore store = getManager().getSelectedEntityStore();
			
			ESPK entityPK = ownerKeyholder.getPK();
			boolean isCreate = entityPK == null || entityPK.equals(EntityStore.ES_NULL_PK);
			if(!isCreate) {
				// delete the old one
				DeleteAllChildrenOfTypeCommand deleteChildren = new DeleteAllChildrenOfTypeCommand(
						ownerKeyholder, "LdapSearchUniqueIdentity");
				mainCommand.add(deleteChildren);
			}
			
			if(fromLDAP.getSelection()) {
				Trace.debug("LDAP entity: " + this.ldapSearchEntity);
				AddEntityCommand addCommand = new AddEntityCommand(
						ownerKeyholder, ldapSearchEntity.cloneEntityFields());
				mainCommand.add(addCommand);
			}
			
			command = attributePanel.getCommand(store,ownerKeyholder);
			Trace.debug("Got the cmd from the attributepanel: " + command);
			if(command != null) 
				mainCommand.add(command);
			
			// Added every time, and placed after the retrieval panel's add or edit command, so it
			// comes after the LdapSearchAttributes change in the compound.
			command = new EnvLdapSearchAttributesCommand(this.ldapSearchAttsHolder);
			mainCommand.add(command);
			
			command = tablePanel.getCommand(ownerKeyholder);
			if(command != null) 
				mainCommand.add(command);
		}
		catch(EntityStoreException exp) {
			Trace.error("Problem creating the commands for the AttributeExtractLdapPage: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.attribute_extract_ldap_help";
	}
	
	/**
	 * Its execute passes the holder and itself to Manager's environmentalizeScreenAttributes; no
	 * undo is defined here, so it uses whatever Command provides.
	 */
	private class EnvLdapSearchAttributesCommand extends Command {
		
		ScreenAttributeHolder holder;
		public EnvLdapSearchAttributesCommand(ScreenAttributeHolder holder) {
			this.holder = holder;
		}
		
		public void execute() {
			Manager.getInstance().environmentalizeScreenAttributes(holder, this);
		}
	}
}
