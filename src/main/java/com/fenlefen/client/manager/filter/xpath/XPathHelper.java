/*
 * Builds an SWT panel for editing one named XPath expression, its table of namespace prefix/URI
 * rows and, optionally, a choice between element and content encryption, and turns the edits into
 * one compound command against the manager's selected entity store. The by-key constructor loads
 * the stored entity, and its parent's type, before the panel is built. The by-type constructor
 * starts empty until initialize or a combo selection loads an entity through refresh(Entity). The
 * field entity is shared state read by createXPathPanel, getParentKey and getCommand. validate
 * checks the input, then updateXPath asks getCommand for an update or an add command and runs it
 * through the manager.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.UpdateEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.table.BlankTableEntry;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.tree.xml.Namespace;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.crypto.CryptoConstants;
import com.fenlefen.common.util.XPathWrapper;
import com.fenlefen.common.xml.XPath;
import com.fenlefen.common.xml.XPathExecutor;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Keeps the widgets and the loaded entity between panel construction and command building, so
 * validate, getCommand and updateXPath must be called after the constructor has built the
 * controls.
 */
public class XPathHelper {
	/**
	 * Source of every label and message text, looked up by key relative to this class.
	 */
	ResourceBase resourceBase = new ResourceBase(XPathHelper.class);
	Manager manager = null;
	
	/**
	 * Either a Text or a ListXPathCombo, chosen by comboXPath; getXPathName casts according to
	 * comboXPath, while setXPathValues and dispose test the runtime type.
	 */
	Control name = null;
	Text xpathField = null;
	EntityChildrenTable table = null;
	/**
	 * Key of the XPath entity being edited; set by the first constructor and reassigned in
	 * getCommand when an edit has no loaded entity yet.
	 */
	ESPK key = null;
	/**
	 * XPath entity currently shown; stays null after the by-type constructor until initialize or a
	 * combo selection, and getParentKey and getCommand branch on whether it is set.
	 */
	Entity entity = null;
	/**
	 * Type of the group entity that holds the XPath entities; getGroupParent needs it, and
	 * loadEntity derives it from the loaded entity's parent.
	 */
	EntityType xpathGroupType = null;
	EntityType xpathType = null;
	EntityType namespaceType = null;
	/**
	 * The command last passed to setKeyHolder: the name EditFieldCommand from update or the
	 * AddEntityCommand from add.
	 */
	KeyHolder holder = null;
	boolean comboXPath = false;
	/**
	 * Passed to the wizard dialog; defaults to a node set.
	 */
	QName returnType = XPathConstants.NODESET;
	/**
	 * When false the two radio buttons are never created and stay null, which is why getCommand
	 * null-checks contentEncType and setXPathValues checks this flag.
	 */
	boolean showEncTypes = false;
	Button elementEncType;
	Button contentEncType;

	/**
	 * loadEntity must run before createXPathPanel: the panel reads entity to fill its fields and
	 * namespace rows, and the combo needs the xpathGroupType that loadEntity finds.
	 */
	public XPathHelper(Composite parent, Manager manager, ESPK key, boolean comboXPath, boolean showEncTypes) {
		this.manager = manager;
		this.comboXPath = comboXPath;
		this.key = key;
		this.showEncTypes = showEncTypes;
	    loadEntity();
	    createXPathPanel(parent);
	}
	
	/**
	 * No key is given, so entity stays null and the panel opens empty until initialize or a combo
	 * selection loads one.
	 */
	public XPathHelper(Composite parent, Manager manager, EntityType xpathGroupType, boolean comboXPath, boolean showEncTypes) {
		this.manager = manager;
		this.comboXPath = comboXPath;
		this.xpathGroupType = xpathGroupType;
		this.showEncTypes = showEncTypes;
		createXPathPanel(parent);
	}
	
	public void setReturnType(QName returnType) {
		this.returnType = returnType;
	}
	
	public QName getReturnType() {
		return returnType;
	}
	
	/**
	 * The name control and the element radio are set first; the empty expression is skipped by
	 * setXPathValues, so the expression field keeps its text. A name with no single stored match
	 * gets a new entity of type XPath that is not yet in the store, and true is returned;
	 * otherwise the result of refresh decides.
	 */
	public boolean initialize(String name) {
		setXPathValues(name, "", CryptoConstants.EncryptNodeType.element);
		entity = getEntity(name);
		if (entity == null) {
			entity = createEntity();
			return true;
		} else {
			if (!refresh(entity)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Creates the entity in memory only, with no parent and no store write; a store error yields
	 * null.
	 */
	private Entity createEntity() {
		try {
			EntityStore store = manager.getSelectedEntityStore();
			return new Entity(store.getTypeForName("XPath"));
		} catch (EntityStoreException e) {
			Trace.error("XPathHelper failed to create new Entity");
			return null;
		}
	}
	
	/**
	 * Looks for children of the group parent whose name field equals the given name, with type
	 * XPath.
	 */
	private Entity getEntity(String name) {
		try {
			EntityStore store = manager.getSelectedEntityStore();
			EntityType keyType = store.getTypeForName("XPath");
			Entity parentEntity = getGroupParent();
			Field field = keyType.createField("name", name);
			Field[] fields = new Field[] {field};
			Collection groups = store.findChildren(parentEntity.getPK(), fields, keyType);
			// Zero matches or duplicates (for example two stored entries with the same name) both
			// count as not found.
			if (groups.size() != 1) {
				return null;
			}
			
			Entity e = store.getEntity((ESPK)groups.iterator().next());
			String key = e.getStringValue("name");
			// The field entity is replaced only when the stored name equals the requested name;
			// otherwise whatever the field already held is returned.
			if (key != null && key.equals(name)) {
				entity = e;
			}
			return entity;
		} catch (EntityStoreException e) {
			Trace.debug(new StringBuilder()
					.append("XPathHelper failed to get Entity for xpath ")
					.append(this.name).append(". Reason: ").append(e.getMessage()).toString());
			return null;
		}
	}
	
	/**
	 * Only the combo variant is given the manager to release; a plain Text needs nothing here.
	 */
	public void dispose() {
		if (this.name instanceof ListXPathCombo) {
			((ListXPathCombo)name).dispose(manager);
		}
	}
	
	/**
	 * Does nothing without a key. Otherwise it sets entity and xpathType, then loads the parent to
	 * take xpathGroupType from its type. On a store error an error box is shown and the fields
	 * keep what they already held.
	 */
	private void loadEntity() {
		try {
			if (key == null) {
				return;
			}
			EntityStore store = manager.getSelectedEntityStore();
			entity = store.getEntity(key);
			xpathType = entity.getType();
			ESPK parentKey = entity.getParentPK();
			Entity parent = store.getEntity(parentKey);
			xpathGroupType = parent.getType();
		} catch (EntityStoreException e) {
			MsgBox.showError(getFormattedResourceString("XPATH_LOAD_EXPRESSION_ERROR", key), getResourceString("XPATH_ERROR_TITLE"));
		}
	}
	
	/**
	 * Tries, in order, the loaded entity's parent, the entity loaded from key (which is cached
	 * into entity), null when no group type is known, and finally the group parent's own key.
	 */
	private ESPK getParentKey() {
		try {
			EntityStore store = manager.getSelectedEntityStore();
			if (entity != null) {
				return entity.getParentPK();
			} else if (key != null) {
				entity = store.getEntity(key);
				return entity.getParentPK();
			} else if (xpathGroupType == null) {
				return null;
			} else {
				Entity parent = getGroupParent();
				if (parent == null) {
					return null;
				}
				return parent.getPK();
			}
		} catch (EntityStoreException exp) {
			Trace.error(exp);
			MsgBox.showError(getFormattedResourceString("XPATH_LOAD_EXPRESSION_ERROR", key), getResourceString("XPATH_ERROR_TITLE"));
			return null;
		}
	}

    public String getResourceString(String name) {
        return resourceBase.getResourceString(name);
    }

    /**
     * Wraps the single argument in an array for the formatted lookup.
     */
    public String getFormattedResourceString(String name, Object arg) {
        return resourceBase.getResourceString(name, new Object[] {arg});
    }
    
	/**
	 * Makes a container that fills its cell in both directions; createXPathPanel replaces this
	 * layout data right away.
	 */
	public Composite createPanel(Composite parent) {
	    Composite container = new Composite(parent, SWT.NONE);
	    GridData gridData = new GridData();
	    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    gridData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    container.setLayoutData(gridData);
        return container;
	}
	
	/**
	 * Lays out a three-column grid: name label and control spanning two columns, expression label,
	 * field and wizard button, the namespace table across all three, then the optional radio
	 * group. The controls are filled from entity last.
	 */
	protected Control createXPathPanel(Composite parent) {
	    Composite container = createPanel(parent);
	    GridData gridData = new GridData();
	    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.grabExcessVerticalSpace = true;
	    gridData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    container.setLayoutData(gridData);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 3;
	    container.setLayout(layout);
	    Label label = new Label(container, SWT.NONE);
	    label.setText(getResourceString("XPATH_NAME_LABEL"));
	    if (!comboXPath) {
		    name = new Text(container, SWT.BORDER | SWT.SINGLE);
	    } else {
	    	name = new ListXPathCombo(container, SWT.BORDER | SWT.SINGLE);
	    	// Combo items are the XPath entities of xpathGroupType; a store failure is only traced
	    	// and leaves the combo empty.
	    	try {
	    		((ListXPathCombo)name).setItems(manager, this.xpathGroupType);
	    	} catch (com.fenlefen.es.EntityStoreException exp) {
	    		Trace.error("There was a problem loading the xpaths for the type" + xpathGroupType);
	    	}
	    	((ListXPathCombo)name).addSelectionListener(new SelectionListener() {
	    		public void widgetDefaultSelected(SelectionEvent e) {
				}
				// Choosing an item reloads the expression, encryption choice and namespace rows
				// from the entity keyed by the combo's data.
				public void widgetSelected(SelectionEvent e) {
					refresh();
				}
	    	});
	    }
	    gridData = new GridData();
	    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    // Spans two columns so the name control lines up with the expression field plus the wizard
	    // button below it.
	    gridData.horizontalSpan = 2;
	    name.setLayoutData(gridData);
	    
	    label = new Label(container, SWT.NONE);
	    label.setText(getResourceString("XPATH_EXPRESSION_LABEL"));
	    xpathField = new Text(container, SWT.BORDER | SWT.SINGLE);
	    gridData = new GridData();
	    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    xpathField.setLayoutData(gridData);
	    
        // The wizard is seeded with the current expression, returnType and one Namespace per table
        // row. On OK the expression is replaced and only non-blank namespaces not already in the
        // table, by hasNamespace, are appended as blank rows; existing rows are never removed.
        final Button wizard = ControlFactory.createIconButton(container, "xpathwiz");
        wizard.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				Vector namespaces = new Vector();
				for (int i = 0; i < table.getItemCount(); i++) {
					TableItem item = table.getItem(i);
					TableEntry entry = (TableEntry)item.getData();
				    String prefix = entry.getValue("prefix");
				    String uri = entry.getValue("URI");
				    namespaces.add(new Namespace(prefix, uri));
				}
				XPathWizardDialog dlg = new XPathWizardDialog(wizard.getShell(), xpathField.getText(), namespaces, returnType);
				if (dlg.open() == Window.OK) {
					xpathField.setText(dlg.getXPath());
					// add any namespaces from the wizard that the table does not have yet
					Set ns = dlg.getNameSpaces();
					Iterator it = ns.iterator();
					while (it.hasNext()) {
						Namespace namespace = (Namespace)it.next();
						if (!namespace.isBlank() && !hasNamespace(namespace)) {
							TableEntry entry = new BlankTableEntry();
							entry.setValue("prefix", namespace.getPrefix());
							entry.setValue("URI", namespace.getURI());
							table.addEntry(entry);
						}
					}
				}
			}
        });
        
	    // Rows are bound to the column keys prefix and URI, in the same order as the two columns
	    // created next.
	    table = EntityChildrenTable.newTable(container, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE, manager, new String[] {"prefix", "URI"}, true);
	    TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
	    column.setText(getResourceString("XPATH_TABLE_COLUMN_PREFIX"));
	    column.setWidth(200);
	    column = new TableColumn(table.getTable(), SWT.LEFT);
	    column.setText(getResourceString("XPATH_TABLE_COLUMN_URI"));
	    column.setWidth(400);
	    gridData = new GridData();
	    gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    gridData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.grabExcessVerticalSpace = true;
	    gridData.horizontalSpan = 3;
	    gridData.heightHint = 100;
	    table.getTable().setLayoutData(gridData);
	    table.getTable().setHeaderVisible(true);
	    table.getTable().setLinesVisible(true);
	    // Index 0 is the prefix column's editor, the only column given a validator and listener.
	    CellEditor[] cellEditors = table.getTableViewer().getCellEditors();
	    cellEditors[0].setValidator(new ICellEditorValidator() {
			public String isValid(Object value) {
				// An empty prefix is always accepted here; a row missing one of its two values is
				// left for validate to reject.
				if (!value.toString().equals("")) {
					// The selected row is the one being edited and is skipped, so keeping a prefix
					// unchanged is valid. With rows "a" and "b" and row 1 selected, typing "a"
					// matches row 0 and returns the duplicate message; with no selection the index
					// is -1 and every row is compared.
					int index = table.getTableViewer().getTable().getSelectionIndex();
					TableItem[] items = table.getTableViewer().getTable().getItems();
					for (int i = 0; i < items.length; i++) {
						if (i != index) {
							TableItem tableItem = items[i];
							String txt = tableItem.getText(0);
							if (txt.equals(value.toString())) {
								return getFormattedResourceString("XPATH_ERROR_DUPLICATE_PREFIX", txt);
							}
							
						}
					}
					return null;
				} else {
					return null;
				}
			}
	    });
	    
	    cellEditors[0].addListener(new ICellEditorListener() {
			public void editorValueChanged(boolean oldValidState, boolean newValidState) {
				// Shows the validator's message as soon as the typed value turns invalid, before
				// the edit is applied.
				if (!newValidState) {
					MsgBox.showError(manager.getShell(), table.getTableViewer().getCellEditors()[0].getErrorMessage(), getResourceString("XPATH_TABLE_COLUMN_PREFIX"));
				}
			}
			public void applyEditorValue() {
				
			}
			public void cancelEditor() {
				
			}
		});
	    
	    try {
			EntityStore store = manager.getSelectedEntityStore();
			namespaceType = store.getTypeForName("XPathNamespace");
			// Fills the table with the entity's XPathNamespace children, keyed by prefix; with a
			// null entity this depends on setEntity.
			Vector children = table.setEntity(entity, namespaceType, "prefix");
			table.setInput(children);
		} catch (EntityStoreException ex) {
			MsgBox.showError(getFormattedResourceString("XPATH_LOAD_CHILDREN_ERROR", entity.getField("xpath")), getResourceString("XPATH_ERROR_TITLE"));
		}
		
		if (showEncTypes) {
			Group buttons = new Group(container, SWT.NONE);
			buttons.setText(getResourceString("ENCRYPT_NODE_TYPE_GROUP"));
			layout = new GridLayout();
			layout.numColumns = 2;
			buttons.setLayout(layout);
			gridData = new GridData();
			gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
			gridData.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 3;
			buttons.setLayoutData(gridData);
		
			// Both radios share the group, so SWT keeps at most one selected.
			elementEncType = new Button(buttons, SWT.RADIO);
			elementEncType.setText(getResourceString("ENCRYPT_NODE_TYPE_ELEMENT"));
		
			contentEncType = new Button(buttons, SWT.RADIO);
			contentEncType.setText(getResourceString("ENCRYPT_NODE_TYPE_CONTENT"));
		}

		if (entity != null) {
			// An empty or missing stored value falls back to element; a stored name that is not an
			// enum constant makes valueOf throw IllegalArgumentException.
			CryptoConstants.EncryptNodeType encryptNodeType = CryptoConstants.EncryptNodeType.element;
			String str = entity.getStringValue("encryptNodeType");
			if ((str != null) && !str.equals("")) {
				encryptNodeType = CryptoConstants.EncryptNodeType.valueOf(str);
			}
			setXPathValues(entity.getStringValue("name"), entity.getStringValue("xpath"), encryptNodeType);
		}
		
	    return container;
	}
	
	/**
	 * Linear scan that rebuilds a Namespace from each row and compares with equals, so a row
	 * counts only if Namespace.equals accepts it.
	 */
	public boolean hasNamespace(Namespace namespace) {
		for (int i = 0; i < table.getItemCount(); i++) {
			TableItem item = table.getItem(i);
			TableEntry entry = (TableEntry)item.getData();
		    String prefix = entry.getValue("prefix");
		    String uri = entry.getValue("URI");
		    Namespace ns = new Namespace(prefix, uri);
		    if (ns.equals(namespace)) {
		    	return true;
		    }
		}
		return false;
	}
	
	public Control getNameCtrl() {
		return name;
	}
	
	/**
	 * An empty or null name skips everything, including the expression and radios, so a load with
	 * no name leaves the controls unchanged. An empty expression leaves the field as it was.
	 */
	private void setXPathValues(String name, String xpath, CryptoConstants.EncryptNodeType encryptNodeType) {
		if (name != null && name.length() > 0) {
			if (this.name instanceof Text) {
				((Text)this.name).setText(name);
			}
			if (this.name instanceof ListXPathCombo) {
				((ListXPathCombo)this.name).setText(name);
			}
			if (xpath != null && xpath.length() > 0) {
				xpathField.setText(xpath);
			}
			if (showEncTypes) {
				// Any type other than element selects the content radio.
				if (encryptNodeType == CryptoConstants.EncryptNodeType.element) {
					elementEncType.setSelection(true);
					contentEncType.setSelection(false);
				} else {
					elementEncType.setSelection(false);
					contentEncType.setSelection(true);
				}
			}
		}
	}
	
	/**
	 * The combo variant reads its display value rather than plain text.
	 */
	public String getXPathName() {
		String name = "";
		if (!comboXPath) {
			name = ((Text)this.name).getText();
		} else {
			name = ((ListXPathCombo)this.name).getDisplayValue();
		}
		return name;		
	}
	
	/**
	 * Returns true when valid; each failure returns whatever MsgBox.showError returns after
	 * showing its message. Checks run in order: name, expression, each namespace row, then the
	 * expression itself.
	 */
	public boolean validate() {
		String name = getXPathName();
    	if (name == null || name.length() <= 0) {
    		return MsgBox.showError(getResourceString("XPATH_ENTER_OR_SELECT_NAME"), getResourceString("XPATH_ERROR_TITLE"));
    	}
    	
    	String xpath = xpathField.getText();
    	if (xpath == null || xpath.length() <= 0) {
    		return MsgBox.showError(getResourceString("XPATH_ENTER_OR_SELECT_XPATH"), getResourceString("XPATH_ERROR_TITLE"));
    	}
    	
    	Table table = this.table.getTable();
	    XPath xp = new XPath(xpath);
	    Map prefixes = new HashMap();
	    for (int i = 0; i < table.getItemCount(); i++) {
	    	TableItem item = table.getItem(i);
	    	TableEntry entry = (TableEntry)item.getData();
		    String prefix = entry.getValue("prefix");
		    String uri = entry.getValue("URI");
		    
	    	// Every row, blank or incomplete, is mapped on xp before the checks below, since xp is
	    	// serialized after the loop.
	    	xp.addNamespaceMapping(prefix, uri);
	    	
    		// A row needs both values or neither; rows with neither are ignored. Among complete
    		// rows a repeated prefix fails, for example "s" to one URI then "s" to another fails
    		// on the second row.
    		boolean hasPrefix = (prefix != null && prefix.length() > 0);
    		boolean hasURI = (uri != null && uri.length() > 0);
    		if (hasPrefix && !hasURI) {
    			return MsgBox.showError(getFormattedResourceString("XPATH_ENTER_URI_FOR_PREFIX", prefix), getResourceString("XPATH_ERROR_TITLE"));
    		}
    		if (!hasPrefix && hasURI) {
    			return MsgBox.showError(getFormattedResourceString("XPATH_ENTER_PREFIX_FOR_URI", uri), getResourceString("XPATH_ERROR_TITLE"));
    		}
    		if (hasPrefix && hasURI) {
    			if (prefixes.containsKey(prefix)) {
    				return MsgBox.showError(getFormattedResourceString("XPATH_CONTEXT_ERROR_DUPLICATE_PREFIX", prefix), getResourceString("XPATH_ERROR_TITLE"));
    			} else {
    				prefixes.put(prefix, uri);
    			}
    		}
	    }
		StringWriter sw = new StringWriter();
		try {
			xp.write(sw);
			// The expression with its mappings is written out and parsed as a selector; when the
			// selector reports wildcards the expression is accepted without compiling.
			Selector<XPathExecutor> xpe = new Selector<XPathExecutor>(sw.toString(), XPathExecutor.class);
			Trace.debug(new StringBuilder().append("evaluating xpath '").append(xpe.getLiteral()).toString());
	    	if (xpe.containsWildcards()) {
	    		return true;
	    	}
	    	try {
	    		// Compiles the raw expression with a resolver over only the complete, unique
	    		// prefix pairs; a compile error shows the exception's cause.
	    		XPathWrapper.compile(xpath, null, new XPathPrefixResolver(prefixes), null); 
	    		return true;
	    	} catch (XPathException ex) {
	    		Trace.debug(ex);
	    		return MsgBox.showError(getFormattedResourceString("XPATH_EXPRESSION_ERR", ex.getCause()), getResourceString("XPATH_ERROR_TITLE"));
	    	}
		} catch (IOException ioe) {
			Trace.error(ioe);
			return MsgBox.showError(getFormattedResourceString("XPATH_EXPRESSION_ERR", ioe.getCause()), getResourceString("XPATH_ERROR_TITLE"));
		}
	}
	
	/**
	 * Returns null when the name is empty. The encryption type is content only when its radio
	 * exists and is selected, otherwise element.
	 */
	public FenlefenCompoundCommand getCommand(boolean edit) throws EntityStoreException {
		String name = getXPathName();
    	if (name == null || name.length() <= 0) {
    		return null;
    	}
    	Trace.debug(new StringBuilder().append("Getting the command for the xpath with name ").append(name).toString());
    	String xpath = xpathField.getText();
    	String encryptNodeType = CryptoConstants.EncryptNodeType.element.toString();
    	if ((contentEncType != null) && contentEncType.getSelection()) {
    		encryptNodeType = CryptoConstants.EncryptNodeType.content.toString();
    	}
    	
    	Table table = this.table.getTable();
    	Properties prefixes = new Properties();
    	for (int i = 0; i < table.getItemCount(); i++) {
    		TableItem item = table.getItem(i);
    		TableEntry entry = (TableEntry)item.getData();
    		String prefix = entry.getValue("prefix");
    		String uri = entry.getValue("URI");
    		boolean hasPrefix = (prefix != null && prefix.length() > 0);
    		boolean hasURI = (uri != null && uri.length() > 0);
    		if (hasPrefix && hasURI) {
    			prefixes.setProperty(prefix, uri);
    		}
    	}
    	
    	// Resolved lazily because the by-type constructor never sets it.
    	if (xpathType == null) {
    		xpathType = manager.getSelectedEntityStore().getTypeForName("XPath");
    	}
    	
    	FenlefenCompoundCommand command = null;
    	// With a parent and edit set the command updates the entity; with edit unset, or with no
    	// parent key, it adds a new one.
    	ESPK parentKey = getParentKey();
    	Trace.debug(new StringBuilder().append("ParentKey is :").append(parentKey).toString());
    	if (parentKey != null) {
	    	if (edit) {
	    		if (entity == null) {
	    			// An edit with nothing loaded finds the entity by name under the parent;
	    			// loadEntity then sets entity and the types from that key.
	    			key = ESUtil.getEntity(manager.getSelectedEntityStore(), parentKey, "name", name, xpathType);
	    			loadEntity();
	    		}
	    		Trace.debug(new StringBuilder().append("The xpath entity exists, so lets update: ").append(entity).toString()); 
	    		command = update(entity, name, xpath, encryptNodeType);
	    	} else {
	    		Trace.debug(new StringBuilder().append("The following xpath does not exist '").append(name).append("' with parent ").append(parentKey).toString());
	    		command = add(name, xpath);
	    	}
    	} else {
    		Trace.debug(new StringBuilder().append("Adding the xpath ").append(xpath).toString());
    		command = add(name, xpath);
    	}
       	return command;
	}
	
	/**
	 * A null command, from an empty name, still returns true; any Throwable from building or
	 * executing is traced, shown and gives false.
	 */
	public boolean updateXPath(boolean edit) {
    		try {
    			FenlefenCompoundCommand command = getCommand(edit);
    			if (command != null) {
    				manager.execute(command);
    			}
    			return true;
    		} catch (Throwable t) {
    			Trace.error(t);
    			MsgBox.showError(getFormattedResourceString("XPATH_ERROR", t.getMessage()), getResourceString("XPATH_ERROR_TITLE"));
    		}
    	
    	return false;
	}
	
	/**
	 * Only a combo can drive this; the key is whatever the combo holds as its data.
	 */
	private void refresh() {
		try {
			if (!(this.name instanceof ListXPathCombo)) {
				return;
			}
			ListXPathCombo combo = (ListXPathCombo)this.name;
			EntityStore store = manager.getSelectedEntityStore();
			ESPK key = (ESPK)combo.getData();
			entity = store.getEntity(key);
			refresh(entity);

		} catch (EntityStoreException exp) {
			Trace.error("There was a problem updating the XPath dialog using the xpath ");
			Trace.debug(exp);
		}
	}
	
	/**
	 * Returns false for a null entity, a missing name, no namespace children or a store error;
	 * otherwise it fills the controls and replaces the table rows.
	 */
	private boolean refresh(Entity entity) {
		String name = null;
		if (entity == null) {
			return false;
		}
		try {
			EntityStore store = manager.getSelectedEntityStore();
			if (entity == null) {
				return false;
			}
			name = entity.getStringValue("name");
			if (name == null) {
			    return false;
			}
    	
	    	// Same default as in createXPathPanel: empty or missing means element.
	    	CryptoConstants.EncryptNodeType encryptNodeType = CryptoConstants.EncryptNodeType.element;
			String str = entity.getStringValue("encryptNodeType");
			if ((str != null) && !str.equals("")) {
				encryptNodeType = CryptoConstants.EncryptNodeType.valueOf(str);
			}
			setXPathValues(name, entity.getStringValue("xpath"), encryptNodeType);
        	
			if (namespaceType == null) {
				namespaceType = store.getTypeForName("XPathNamespace");
			}
			// Replaces the table's rows with the entity's namespace children, so rows not yet
			// saved are discarded.
			Vector children = table.setEntity(entity, namespaceType, "prefix");
			if (children == null) {
				return false;
			}
			table.setInput(children);
			return true;
		} catch (EntityStoreException exp) {
			Trace.error(new StringBuilder().append("There was a problem updating the XPath dialog using the xpath ").append(name).toString());
			Trace.debug(exp);
		}
		return false;
	}
	
	/**
	 * Edits name, expression and encryption type on the existing entity, then reconciles each row:
	 * stored rows with both values are added when their key is null or ES_NULL_PK and updated
	 * otherwise.
	 */
	private FenlefenCompoundCommand update(Entity entity, String name, String xpath, String encryptNodeType) throws EntityStoreException {
		table.removeAllListeners();
		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		EntityStore store = manager.getSelectedEntityStore();
		EditFieldCommand edit = new EditFieldCommand(entity, "name", name);
		// The name edit becomes the key holder.
		setKeyHolder(edit);
		cmd.add(edit);
		edit = new EditFieldCommand(entity, "xpath", xpath);
		cmd.add(edit);
		edit = new EditFieldCommand(entity, "encryptNodeType", encryptNodeType);
		cmd.add(edit);
		Vector children = table.getAllChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				TableEntry entry = (TableEntry)children.get(i);
				if (entry instanceof EntityTableEntry) {
					Entity child = ((EntityTableEntry)entry).getEntity();
					ESPK key = child.getPK();
				    String prefix = child.getStringValue("prefix");
				    String uri = child.getStringValue("URI");
				    boolean hasPrefix = (prefix != null && prefix.length() > 0);
				    boolean hasURI = (uri != null && uri.length() > 0);
				    if (hasPrefix && hasURI) {
				    	// Children with no real key are not in the store yet, so they need an add
				    	// rather than an update.
				    	if (key == null || key.equals(EntityStore.ES_NULL_PK)) {
						    AddEntityCommand addCmd = new AddEntityCommand(edit, child);
						    cmd.add(addCmd);
				    	} else {
				    		UpdateEntityCommand updateCmd = new UpdateEntityCommand(child);
				    		cmd.add(updateCmd);
				    	}
				    } else {
				    	// An incomplete row that was never stored is skipped; one with a real key
				    	// is deleted, so clearing a row's prefix or URI removes it on save.
				    	if (key == null || key.equals(EntityStore.ES_NULL_PK)) {
				    		continue;
				    	}
				    	DeleteEntityCommand deleteCmd = new DeleteEntityCommand(child.getPK());
				    	cmd.add(deleteCmd);
				    }
				} else if (entry instanceof BlankTableEntry) {
					// New rows are added only when both values are present, each under the last
					// edit command given to the AddEntityCommand.
					Properties values = ((BlankTableEntry)entry).getValues();
					if (!values.isEmpty()) {
				        String prefix = values.getProperty("prefix", null);
				        String uri = values.getProperty("URI", null);
					    boolean hasPrefix = (prefix != null && prefix.length() > 0);
					    boolean hasURI = (uri != null && uri.length() > 0);
					    if (hasPrefix && hasURI) {
							if (namespaceType == null) {
								namespaceType = store.getTypeForName("XPathNamespace");
							}
						    AddEntityCommand addCmd = new AddEntityCommand(edit, namespaceType, values);
						    cmd.add(addCmd);
					    }									
					}
				}
			}
			return cmd;
		}
		return cmd;
	}
	
	/**
	 * Adds a new XPath entity with name and expression under the group parent; without a group
	 * parent an empty compound is returned. The encryption type is not among the added values.
	 */
	private FenlefenCompoundCommand add(String name, String xpath) throws EntityStoreException {
		table.removeAllListeners();
		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		EntityStore store = manager.getSelectedEntityStore();
		Entity group = getGroupParent();
		if (group == null) {
			Trace.error("Unable to find parent group");
			return cmd;
		}
		if (xpathType == null) {
			xpathType = store.getTypeForName("XPath");
		}
		
		Properties values = new Properties();
		values.setProperty("name", name);
		values.setProperty("xpath", xpath);
		Trace.debug(new StringBuilder().append("Adding the xpath with values: ").append(values).toString());
		AddEntityCommand add = new AddEntityCommand(group.getPK(), xpathType, values);
		// The add command is the key holder, and child adds below reference it as their parent.
		setKeyHolder(add);
		cmd.add(add);
		
		Vector children = table.getAllChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				TableEntry entry = (TableEntry)children.get(i);
				if (entry instanceof EntityTableEntry) {
					Entity child = ((EntityTableEntry)entry).getEntity();
				    String prefix = child.getStringValue("prefix");
				    String uri = child.getStringValue("URI");
				    boolean hasPrefix = (prefix != null && prefix.length() > 0);
				    boolean hasURI = (uri != null && uri.length() > 0);
				    if (hasPrefix && hasURI) {
				    	// Stored namespace rows are copied as new children of the new XPath from
				    	// their cloned fields, not moved.
				    	AddEntityCommand addCmd = new AddEntityCommand(add, child.cloneEntityFields());
				    	cmd.add(addCmd);
				    } else {
				    	// An incomplete stored row is deleted by its key.
				    	DeleteEntityCommand deleteCmd = new DeleteEntityCommand(child.getPK());
				    	cmd.add(deleteCmd);
				    }
				} else if (entry instanceof BlankTableEntry) {
					Trace.debug(new StringBuilder().append("got the table entry: ").append(entry).toString());
					values = ((BlankTableEntry)entry).getValues();
					if (!values.isEmpty()) {
						String prefix = values.getProperty("prefix", null);
						String uri = values.getProperty("URI", null);
					    boolean hasPrefix = (prefix != null && prefix.length() > 0);
					    boolean hasURI = (uri != null && uri.length() > 0);
					    if (hasPrefix && hasURI) {
							if (namespaceType == null) {
								namespaceType = store.getTypeForName("XPathNamespace");
							}
						    AddEntityCommand addCmd = new AddEntityCommand(add, namespaceType, values);
						    cmd.add(addCmd);
					    }									
					}
				}
			}
			return cmd;
		}
		return cmd;
	}
	
	/**
	 * Walks from the root to its only XPathGroup child, then to that child's only child of
	 * xpathGroupType. A count other than one at either level is traced and gives null, as does a
	 * missing group type; for example two XPathGroup children make every add find no parent.
	 */
	private Entity getGroupParent() throws EntityStoreException {
		EntityStore store = manager.getSelectedEntityStore();
		ESPK rootPK = store.getRootPK();
		EntityType group = store.getTypeForName("XPathGroup");
		Collection groups = store.listChildren(rootPK, group);
		if (groups.size() != 1) {
			Trace.error(new StringBuilder()
					.append("The entity store is misconfigured for the XPath group ")
					.append(group).append(" there are ").append(groups.size())
					.append(" of this group in the entity store")
					.toString());
			return null;
		}
		if (xpathGroupType == null) {
			return null;
		}
		groups = store.listChildren((ESPK)groups.iterator().next(), xpathGroupType);
		if (groups.size() != 1) {
			Trace.error(new StringBuilder()
					.append("The entity store is misconfigured for the XPath group ")
					.append(xpathGroupType).append(" there are ").append(groups.size())
					.append(" of this group in the entity store")
					.toString());
			return null;
		}

		return store.getEntity((ESPK)groups.iterator().next());
	}
	
	/**
	 * update and add store their key-holding command here, so getKeyHolder returns the command
	 * from the latest build.
	 */
	public void setKeyHolder(KeyHolder holder) {
		this.holder = holder;
	}
	
	public KeyHolder getKeyHolder() {
		return holder;
	}
}
