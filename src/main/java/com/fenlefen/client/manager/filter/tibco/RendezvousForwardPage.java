/*
 * Provides the editor page for the forwarding filter: a name field, a required daemon reference, a
 * subject field and a table of message fields. The table is an inner TablePage whose rows are
 * "MessageField" child entities. A label provider turns their stored codes into text, and
 * MessageFieldDialog edits them. The outer page and the table share the tablePage field, so
 * createControl must run before initialize or getCommand, which both delegate to it. getCommand
 * joins the page's own edit command and the table's command into one compound command.
 */
package com.fenlefen.client.manager.filter.tibco;

import com.fenlefen.circuit.tibco.RendezvousForwardFilter;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RendezvousForwardPage extends FenlefenPage
{
  public RendezvousForwardPage()
    {
    super("rendezvousForwardPage");
    setTitle(getString("RENDEZVOUS_FORWARD_TITLE"));
    setDescription(getString("RENDEZVOUS_FORWARD_DESCRIPTION"));
    // The page starts incomplete; createControl marks it complete once every control exists.
    setPageComplete(false);
    }

  public void createControl(Composite parent)
    {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);

    // standard initial name/description panel.
    layout.numColumns = 2;
    createLabel(container, "RENDEZVOUS_FORWARD_NAME_LABEL");
    createTextAttribute(container, "name", "RENDEZVOUS_FORWARD_NAME_DESCRIPTION");
    // Called between the name and subject rows, so the daemon selector sits between them in the
    // grid.
    getDaemonToUsePanel(container);
    createLabel(container, "RENDEZVOUS_FORWARD_SUBJECT_LABEL");
    createTextAttribute(container, "subject", "RENDEZVOUS_FORWARD_SUBJECT_DESCRIPTION");
    
    // Assigned only here; initialize and getCommand dereference it, so they depend on this having
    // run.
    tablePage = new MessageContentTablePanel();
    Composite table = tablePage.createControl(container);
    table.setLayoutData(SWTUtil.getFillSpanGrid(2));

    setPageComplete(true);
    setControl(container);
    }
    
    /**
     * Builds a nested two-column panel spanning both outer columns, holding a label and a
     * reference picker bound to the "rendezvousDaemon" attribute. The picker searches
     * "RendezvousDaemonGroup" entries and has "RendezvousDaemon" as its one selectable type. It is
     * registered as a required attribute. The returned panel is already attached to its parent,
     * and the caller ignores it.
     */
    protected Composite getDaemonToUsePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout(2, false);
        // Zero margins line the nested contents up with the outer grid's edges.
        gl.marginWidth = 0;
        gl.marginRight = 0;
        gl.marginLeft = 0;
        container.setLayout(gl);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));  
        Label label = new Label(container, SWT.NONE);
        label.setText(getString("RENDEZVOUS_SELECT_DAEMON_TO_USE_LABEL")); 
        
        Set<String> searches = new HashSet<String>(Arrays.asList( new String[] { "RendezvousDaemonGroup" } ));
        Set<String> selectableTypes = new HashSet<String>(Arrays.asList( new String[] { "RendezvousDaemon" } ));
        
        ESPKReferenceSummaryAttribute rvd = ESPKReferenceSummaryAttribute.createScreenAttribute( container, 
        												selectableTypes, "rendezvousDaemon", searches, getManager(),
                                                        "Rendezvous Daemon Connections");
        
        rvd.getControl().setLayoutData(SWTUtil.getFillSpanGrid(1));
        addRequiredAttribute(rvd);
        
        return container;

    }

  public boolean performFinish()
    {
    // Accepts without any checks of its own.
    return true;
    }

  public String getHelpID()
    {
    return "com.fenlefen.rcp.policystudio.filter.help.rendezvousForward_help";
    }

  public boolean initialize(Entity entity)
    {
    // Stops at the first failure: the table is initialized only when the base page accepted the
    // entity.
    if (!super.initialize(entity)) return false;
    return tablePage.initialize(entity);
    }

  public Command getCommand(KeyHolder keyHolder)
    {
    FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
    // The page's own attribute edits go into the compound command first, followed by the table
    // panel's command.
    Command editCmd = super.getCommand(keyHolder);
    cmd.add(editCmd);
    cmd.add(tablePage.getCommand(keyHolder));
    return cmd;
    }

  /**
   * Package-private and set in createControl; it is null until then.
   */
  MessageContentTablePanel tablePage;

  // **************************************************************************
  // Message Content Parameter panel....

  public class MessageContentTablePanel extends TablePage
    {
    // **************************************************************************
    // TablePage overrides...

    public String getChildType()
      {
      // Table rows are child entities of this type.
      return "MessageField";
      }

    public String[] getColumnProperties()
      {
      // This column order must match createColumns and the indexes the label provider checks: 0 is
      // name, 1 is type and 2 is valueType.
      String[] cols = new String[3];
      cols[0] = "name";
      cols[1] = "type";
      cols[2] = "valueType";
      return cols;
      }

    public String[] getSortColumns()
      {
      String[] cols = new String[1];
      cols[0] = "name";
      return cols;
      }

    public Composite createControl(Composite parent)
      {
      Composite composite = super.createControl(parent);

      // Replaces the default label provider so the type and valueType columns show readable text
      // instead of stored codes.
      getTableViewer().setLabelProvider(new MessageContentTableProvider( getTable()));

      // Filling and grabbing in both directions lets the table grow with the page.
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.verticalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      gridData.grabExcessVerticalSpace = true;
      getTableViewer().getTable().setLayoutData(gridData);
      getTableViewer().getTable().setLinesVisible(true);

      return composite;
      }

    public void createColumns(Table table)
      {
      // Creates three left-aligned columns, 140, 120 and 500 pixels wide, in the same order as
      // getColumnProperties.
      TableColumn column = new TableColumn(table, SWT.LEFT);

      column.setText(RendezvousForwardPage.this.getString("MESSAGE_FIELD_FIELD_NAME_COLUMN"));
      column.setWidth(140);

      column = new TableColumn(table, SWT.LEFT);

      column.setText(RendezvousForwardPage.this.getString("MESSAGE_FIELD_FIELD_TYPE_COLUMN"));
      column.setWidth(120);

      column = new TableColumn(table, SWT.LEFT);

      column.setText(RendezvousForwardPage.this.getString("MESSAGE_FIELD_VALUE_TYPE_COLUMN"));
      column.setWidth(500);
      }

    public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
      {
      // Add and edit share one dialog class: the add form gets the entity type and the parent key
      // to create a new child, and the edit form gets the chosen row's entity.
      return (new MessageFieldDialog(shell, manager, type, key));
      }

    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
      {
      return (new MessageFieldDialog(shell, manager, selected));
      }

    public String getDeleteConfirmMsg(Entity entity)
      {
      // Returns the same confirmation text whichever entity is selected.
      return RendezvousForwardPage.this.getString("MESSAGE_SETTINGS_DELETE_SELECTED_CONFIRM");
      }
    };

  // **************************************************************************
  // Message Content table label provider....

  class MessageContentTableProvider extends EntityTableLabelProvider
    {
    public MessageContentTableProvider(EntityChildrenTable table)
      {
      super(table);
      }

    public String getColumnText(Object element, int column_index)
      {
      // The base text is the stored string for the column's property; only columns 1 and 2 are
      // rewritten.
      String value = super.getColumnText(element, column_index);
      if (column_index == 1)
        {
        // The stored type is a numeric code mapped to its label; a non-numeric value here throws
        // NumberFormatException.
        return (RendezvousForwardFilter.MessageField.getTypeLabel(Integer.parseInt(value)));
        }
      else if (column_index == 2)
        {
        TableEntry entry = (TableEntry) element;
        // A valueType of "0" shows directValue and any other value shows objectValue, matching the
        // dialog's radio codes "0" and "1"; e.g. "0" with directValue "abc" formats
        // MESSAGE_FIELD_DIRECT_VALUE_COLUMN_DISP with "abc".
        if (value.equalsIgnoreCase("0"))
          return (RendezvousForwardPage.this.formatString("MESSAGE_FIELD_DIRECT_VALUE_COLUMN_DISP", entry.getValue("directValue")));
        else
          return (RendezvousForwardPage.this.formatString("MESSAGE_FIELD_OBJECT_VALUE_COLUMN_DISP", entry.getValue("objectValue")));
        }
      return value;
      }

    };



  // **************************************************************************
  // Message Field Editor.

  public class MessageFieldDialog extends EntityDialog
    {
    public MessageFieldDialog(Shell parentShell, Manager manager, Entity selected)
      {
      // Opens on an existing row entity.
      super(parentShell, "MESSAGE_FIELD_DIALOG_TITLE", manager, selected);
      }

    public MessageFieldDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)
      {
      // Creates a new entity of the given type under parentKeyHolder.
      super(parentShell, "MESSAGE_FIELD_DIALOG_TITLE", manager, type, parentKeyHolder);
      }

    public String getHelpID()
      {
      return "rendezvous_dialog.help";
      }

    protected Control createDialogArea(Composite parent)
      {
      Composite composite = (Composite) super.createDialogArea(parent);

      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      // Two columns put labels on the left and inputs on the right; the radio buttons and value
      // editors span both through fillRow(2).
      composite.setLayout(layout);

      createLabel(composite, getString("MESSAGE_FIELD_FIELD_NAME_COLUMN"));
      createTextAttribute(composite, "name", getString("MESSAGE_FIELD_FIELD_NAME_COLUMN"));
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;

      createLabel(composite, getString("MESSAGE_FIELD_FIELD_TYPE_COLUMN"));
      // The drop-down is read-only, so only the listed field types can be picked.
      ComboAttribute ca = new ComboAttribute("type", composite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
      ca.setItems(RendezvousForwardFilter.MessageField.fieldTypes);
      ScreenAttributeBase ctrl = ca;
      addRequiredAttribute(ctrl);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      gridData.widthHint = 60;
      ctrl.getControl().setLayoutData(gridData);

      // The direct text field and the message-attribute picker are optional attributes; the radio
      // group below records which one applies.
      Button directValueBut = new Button(composite, SWT.RADIO);
      directValueBut.setText(getString("MESSAGE_FIELD_DIRECT_VALUE_LABEL"));
      directValueBut.setLayoutData(fillRow(2));
      ctrl = new TextAttribute("directValue", composite);
      addAttribute(ctrl);
      ctrl.getControl().setLayoutData(fillRow(2));

      Button objectValueBut = new Button(composite, SWT.RADIO);
      objectValueBut.setText(getString("MESSAGE_FIELD_OBJECT_VALUE_LABEL"));
      objectValueBut.setLayoutData(fillRow(2));
      MsgAttrAttribute attr = new MsgAttrAttribute("objectValue", getManager(), composite);
      addAttribute(attr);
      attr.getControl().setLayoutData(fillRow(2));

      // The group takes over the two buttons created above and stores "0" for direct and "1" for
      // object, the codes the table provider reads back; selection events fire when the choice
      // changes.
      RadioGroupAttribute valueType = new RadioGroupAttribute("valueType", composite, 2);
      valueType.addButton(directValueBut, "0");
      valueType.addButton(objectValueBut, "1");
      valueType.setDisplayName("valueType");
      valueType.setFireSelectionEvent(true);
      valueType.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
      addRequiredAttribute(valueType);

      // Initialize...
      Entity entity = getEntity();
      // Loads the entity's values into the attributes registered above, so it has to come after
      // all of them are added.
      initialize(entity);

      return composite;
      }

    public boolean performFinish(Entity entity)
      {
      // The base checks run first, and a failure there skips the checks below.
      if (!super.performFinish(entity)) return false;

      TextAttribute attr = (TextAttribute) getAttribute("name");

      // Names starting with an underscore are rejected, e.g. "_id" fails while "id" passes.
      if (attr.getText().startsWith("_")) return (showError(getString("MESSAGE_FIELD_FIELD_NAME_ERROR")));

      ComboAttribute cattr = (ComboAttribute) getAttribute("type");
      Value type = cattr.getCurrentValue();
      // When the current type value equals 2, the check below targets the directValue field;
      // otherwise it checks the name field again.
      if (type.equals(2))
        attr = (TextAttribute) getAttribute("directValue");

      // If the targeted field has no value, an error is shown and its result is returned.
      if (!attr.hasValue()) return (showError(getString("MESSAGE_FIELD_FIELD_VALUE_ERROR")));

      return true;
      }
    }
  }
