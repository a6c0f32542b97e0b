/*
 * Shows, adds, edits and deletes the ElementSpecifier entities kept under ElementSpecifiers groups
 * in the manager's selected entity store. createUI builds the container and table, loads the
 * children of every ElementSpecifiers group as table input, then adds the button bar. Add and edit
 * open the inner NodeLocationDialog, which binds the name, namespace and index fields and, when
 * showEncTypes is set, encryptNodeType. delete reads the table selection, refuses when references
 * exist, asks for confirmation, then runs one compound command. getControl, getSelectedEntity and
 * addSelectionListener rely on createUI having run first.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.attr.AddEditDeleteTableAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.crypto.CryptoConstants;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class NodeLocationAttribute extends AddEditDeleteTableAttribute {
  /**
   * Optional; when set, its PK is passed to the reference count and its entity's reference fields
   * that point at a deleted entry are blanked.
   */
  KeyHolder keyHolder = null;
  /**
   * Assigned only by createUI, so getControl returns null before the UI is built.
   */
  Composite container = null;
  /**
   * Read each time a dialog area is built, so it decides whether the encryption node type choice
   * appears.
   */
  boolean showEncTypes = true;

  public NodeLocationAttribute(String name, Manager manager, KeyHolder keyHolder, boolean showEncTypes) {
    super(name, manager);
    this.keyHolder = keyHolder;
    this.showEncTypes = showEncTypes;
  }
  @Override
  public EntityDialog getAddDialog(Shell shell, EntityType type) {
    // New entries are parented to the key ESUtil finds for the "ElementSpecifiers" group type in
    // the selected store.
    ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
    return new NodeLocationDialog(shell, manager, type, parent);
  }
  
  @Override
  public EntityDialog getEditDialog(Shell shell, Entity entity) {
    // Edit mode wraps the existing entity, so no parent key is needed.
    return new NodeLocationDialog(shell, getManager(), entity);
  }
  
  @Override
  public org.eclipse.swt.widgets.Control getControl() {
    return container;
  }

  // Builds the table of node locations with its button bar inside the given parent
  public Composite createUI(Composite parent) {
    container = new Composite(parent, SWT.NONE);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.horizontalAlignment = GridData.FILL;
    gd.verticalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    container.setLayoutData(gd);

    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    container.setLayout(layout);

    // The three field names map, in order, to the name, namespace and index columns added below.
    final EntityChildrenTable nodeLocationTable = EntityChildrenTable.newCheckList(container, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER, getManager(), new String[] {"name", "namespace", "index"}, false);
    setTable(nodeLocationTable);
    TableColumn column = new TableColumn(nodeLocationTable.getTable(), SWT.LEFT);
    column.setText(___2("SIGN_NODE_LOCATION_NAME_COLUMN"));
    column.setWidth(150);
    column = new TableColumn(nodeLocationTable.getTable(), SWT.LEFT);
    column.setText(___2("SIGN_NODE_LOCATION_NAMESPACE_COLUMN"));
    column.setWidth(300);
    column = new TableColumn(nodeLocationTable.getTable(), SWT.LEFT);
    column.setText(___2("SIGN_NODE_LOCATION_INDEX_COLUMN"));
    column.setWidth(50);

    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.verticalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    gd.horizontalIndent = 0;
    gd.verticalIndent = 0;
    // Gives the table a preferred height of 150 pixels even when it holds few or no rows.
    gd.heightHint = 150;
    nodeLocationTable.getTable().setLayoutData(gd);

    nodeLocationTable.getTable().setLinesVisible(true);
    nodeLocationTable.getTable().setHeaderVisible(true);

    try {
      EntityStore store = getManager().getSelectedEntityStore();
      Vector children = new Vector();
      // Children of every group are appended into one list; with two groups holding 2 and 3
      // specifiers, the table gets 5 rows, and null or empty results add nothing.
      for (ESPK pk: ESUtil.getEntitiesForType( store, "ElementSpecifiers")) {
        Vector found = nodeLocationTable.setEntity(pk, "ElementSpecifier");
        if (found != null && found.size() > 0) children.addAll(found);
      }
      nodeLocationTable.setInput(children);
    } catch (EntityStoreException exp) {
      Trace.error("There was a problem loading the node locations from the EntityStore: " + exp.getMessage());
      Trace.debug(exp);
    }

    ButtonBar bar = this.createButtonBar(container); 
    gd = new GridData(3);
    bar.getBar().setLayoutData(gd);
    

    return container;
  }

  @Override
  public Entity getSelectedEntity() {
    IStructuredSelection sel = (IStructuredSelection) getTable().getSelection();
    
    // An empty selection yields null, which delete treats as nothing to do.
    if (sel.isEmpty()) return null;

    TableEntry entry = (TableEntry) sel.getFirstElement();
    // Any first element that is not an EntityTableEntry also yields null.
    if (entry instanceof EntityTableEntry) {
      EntityTableEntry entityEntry = (EntityTableEntry) entry;
      return entityEntry.getEntity();
    }
    return null;
  }

  @Override
  public void delete() {
    try {
      Entity entity = getSelectedEntity();
      if (entity == null) return;

      ESPK key = entity.getPK();
    
      // A missing key or the store's null PK means there is nothing stored to delete, so the
      // method returns silently.
      if (key == null || key.equals(EntityStore.ES_NULL_PK)) {
        return;
      }
    
      EntityStore store = manager.getSelectedEntityStore();
      String name = entity.getStringValue("name");
      ReferenceCount count = null;
      // With a key holder its PK goes to ReferenceCount alongside the deleted key; without one
      // only the deleted key is given.
      if (keyHolder != null) {
        count = new ReferenceCount(manager, key, keyHolder.getPK());
      } else {
        count = new ReferenceCount(manager, key);
      }

      // Any remaining referer blocks the delete; the message lists the name of each referer's
      // parent via getRefersForDisplay.
      if (count.hasRefers()) {
        MsgBox.showError(___3("SIGN_NODE_CAN_NOT_DELETE_REFERING", this.getRefersForDisplay(count.getRefers()), name), ___2("SIGN_NODE_ERROR_TITLE"));
        return;
      }

      if (confirmDelete(___3("SIGN_NODE_CONFIRM_DELETE", name), ___2("SIGN_NODE_CONFIRM_DELETE_TITLE"))) {
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();

        // When a key holder is given, every reference-typed field of its entity that points at the
        // deleted locator is blanked in the same compound command as the delete, so the holder is never
        // left pointing at a removed locator and one undo restores both.
        Entity referer = keyHolder != null ? store.getEntity(keyHolder.getPK()) : null;
        if (referer != null) {
          EntityType type = referer.getType();
          Set fields = type.getAllDeclaredFieldNames();
          Iterator it = fields.iterator();
          while (it.hasNext()) {
            String fieldName = (String)it.next();
            FieldType ft = type.getFieldType(fieldName);
            // A field is blanked only if it is a reference field, its reference type is
            // ElementSpecifier and its current value equals the deleted key; a holder with two
            // such fields where one points elsewhere gets one EditFieldCommand.
            if (ft.isRefType() && this.getChildType().equals(ft.getRefType())
                && key.equals(referer.getReferenceValue(fieldName))) {
              EditFieldCommand remove = new EditFieldCommand(referer, fieldName, "");
              cmd.add(remove);
            }
          }
        }
        // The delete is added after any field edits, so one compound command carries both.
        DeleteEntityCommand del = new DeleteEntityCommand(key);
        cmd.add(del);
        manager.execute(cmd);
      }
    } catch (Throwable t) {
      Trace.error("Error while deleting the node locator");
      Trace.error(t);
      MsgBox.showError(___3("SIGN_NODE_ERROR_DELETING", t), ___2("SIGN_NODE_ERROR_TITLE"));
    }
  }

  @Override
  public String getGroupType() {
    return "ElementSpecifiers";
  }

  @Override
  public String getChildType() {
    return "ElementSpecifier";
  }
  
  /**
   * Builds one line per referring entity holding its parent entity's name; refers under parents
   * named A and B give "A\nB\n".
   */
  public String getRefersForDisplay(List<ESPK> refers) {
    StringBuffer buf = new StringBuffer();

    try {
      EntityStore store = getManager().getSelectedEntityStore();
      for (int i = 0; i < refers.size(); i++) {
        ESPK key = refers.get(i);
        Entity entity = store.getEntity(key);
      
        Entity filter = store.getEntity(entity.getParentPK());
        buf.append(filter.getStringValue("name"));
      
        buf.append("\n");
      }
    } catch (EntityStoreException exp) {
      Trace.error(exp);
    }
  
    return buf.toString();
  }


  public class NodeLocationDialog extends EntityDialog {
    public NodeLocationDialog(Shell parentShell, Manager manager, Entity selected) {
      super(parentShell, "SIGN_NODE_LOCATION_DIALOG_TITLE", manager, selected);
    }
    /**
     * Add-mode constructor; the parent key places the new entity under the ElementSpecifiers
     * group.
     */
    public NodeLocationDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKeyHolder) {
      super(parentShell, "SIGN_NODE_LOCATION_DIALOG_TITLE", manager, type, parentKeyHolder);
    }

    @Override
    public String getHelpID() {
      return "node_location_dialog.help";
    }

    @Override
    protected Control createDialogArea(Composite parent) {
      Composite composite = (Composite) super.createDialogArea(parent);

      GridLayout layout = new GridLayout();
      // Two columns put each label to the left of its field.
      layout.numColumns = 2;
      composite.setLayout(layout);

      Label label = new Label(composite, SWT.NULL);
      label.setText(___2("SIGN_NODE_NAME_LABEL"));
      TextAttribute name = new TextAttribute("name", composite);
      // Name and index are registered as required, while namespace is added as an optional
      // attribute.
      addRequiredAttribute(name);
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      name.setLayoutData(gridData);
      
      label = new Label(composite, SWT.NULL);
      label.setText(___2("SIGN_NODE_NAMESPACE_LABEL"));

      TextAttribute namespace = new TextAttribute("namespace", composite);
      namespace.setDisplayName(___2("SIGN_NODE_NAMESPACE_DISP_NAME"));
      addAttribute(namespace);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      namespace.setLayoutData(gridData);

      label = new Label(composite, SWT.NULL);
      label.setText(___2("SIGN_NODE_INDEX_LABEL"));

      NumberAttribute index = new NumberAttribute("index", composite);
      index.setDisplayName(___2("SIGN_NODE_INDEX_DISP_NAME"));
      addRequiredAttribute(index);

      // The radio group spans both columns and is required only when it is shown.
      if (showEncTypes) {
        Group buttons = new Group(composite, SWT.NONE);
        buttons.setText(___2("ENCRYPT_NODE_TYPE_GROUP"));
        layout = new GridLayout();
        layout.numColumns = 2; 
        buttons.setLayout(layout);
        buttons.setLayoutData(getFillSpanGrid(2));
        RadioGroupAttribute encryptNodeType = new RadioGroupAttribute("encryptNodeType", buttons, 2, 2);
        // Stored values are the string forms of the element and content enum constants.
        encryptNodeType.addButton(___2("ENCRYPT_NODE_TYPE_ELEMENT"), CryptoConstants.EncryptNodeType.element.toString());
        encryptNodeType.addButton(___2("ENCRYPT_NODE_TYPE_CONTENT"), CryptoConstants.EncryptNodeType.content.toString());
        addRequiredAttribute(encryptNodeType);
      }

      // Runs after every attribute is registered so each one is filled from the entity being
      // edited.
      initialize(getEntity());
      return composite;      
    }
  }
  
  @Override
  public void addSelectionListener(SelectionListener listener) {
    // Attaches to the underlying SWT table, which exists only after createUI has set the table.
    getTable().getTable().addSelectionListener(listener);
  }
}
