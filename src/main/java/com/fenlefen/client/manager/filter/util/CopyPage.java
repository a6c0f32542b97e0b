/*
 * Defines the copy filter's property page: a required name field above a table of copy rows, each
 * row edited in a dialog. The page hands table setup, initialization and command building to its
 * CopyTablePage, so initialize and getCommand cover both the page's own attributes and the table.
 * Each row's dialog records where a value comes from (message attribute, user attribute or a
 * literal value) and where it goes (message or user attribute). The dialog enables only the text
 * fields the chosen source or target uses, and checks the conditional fields when OK is pressed.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class CopyPage extends FenlefenPage {
  
  /**
   * Created once in the constructor and used by createControl, performFinish, initialize and
   * getCommand, so it is never null after construction.
   */
  TablePage tablePage = null;
  
  public CopyPage() {
    super("copyattributepage");
    setTitle(getString("COPY_PAGE_TITLE"));
    setDescription(getString("COPY_PAGE_DESC"));
    tablePage = new CopyTablePage();
  }

  @Override
  public boolean performFinish() {
    // An empty table blocks finishing. The error goes through showError, and its result becomes
    // the method's result.
    if (tablePage.getTable().getTable().getItemCount() <= 0) {
      return showError(getString("COPY_PAGE_ENTER_ROW"), getString("COPY_PAGE_ERROR"));
    }
    return true;
  }
  
  @Override
  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    container.setLayout( layout);
    // GridLayout reads numColumns when it lays out the container, so setting it after setLayout
    // still yields two columns.
    layout.numColumns = 2;
   
    Label label = new Label(container, SWT.NONE);
    label.setText(GlobalResources.LABEL_NAME);
    Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
    TextAttribute attr = new TextAttribute("name", text);
    // The name is still required, but it is marked as not environmentalizable.
    attr.setEnvironmentalizable(false);
    addRequiredAttribute(attr);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL); 
    text.setLayoutData(gd);
    
    Composite table = tablePage.createControl(container);
    gd = new GridData();
    gd.horizontalAlignment  = GridData.FILL;
    gd.verticalAlignment    = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    // The table spans both grid columns and takes all spare space below the name row.
    gd.horizontalSpan       = 2;
    table.setLayoutData(gd);
    // The page reports complete at once; the rule that at least one row must exist is enforced
    // later, in performFinish.
    setPageComplete(true);
    setControl(container);
  }

  @Override
  public boolean initialize(Entity entity) {
    // If the page's own attributes fail to initialize, the method returns false before the table
    // is touched.
    if (!super.initialize(entity)){
      return false;
    }
    return tablePage.initialize(entity);
  }
  
  @Override
  public Command getCommand(KeyHolder keyHolder) {
    // The page's own edit command is added first and the table's command second, so both go back
    // as one compound command.
    FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
    Command editCmd = super.getCommand(keyHolder);
    cmd.add(editCmd);
    cmd.add(tablePage.getCommand(keyHolder));
    return cmd;
  }
  
  /**
   * Supplies the row type, columns and dialogs that TablePage needs to show and edit
   * "CopyAttribute" child entities.
   */
  public class CopyTablePage extends TablePage {
    
    @Override
    public String getChildType() {
      return "CopyAttribute";
    }
    
    @Override
    public String[] getColumnProperties() {
      // The order must match the columns built in createColumns: from name, to name, value.
      return new String[] { "fromAttributeName", "toAttributeName", "attributeValue" };
    }

    @Override
    public String[] getSortColumns() {
      return new String[] { "fromAttributeName" };
    }
    
    @Override
    public void createColumns(Table table) {
      // There are three left-aligned columns of 200 pixels each, in the same order as
      // getColumnProperties.
      TableColumn column = new TableColumn(table, SWT.LEFT);
      column.setText(getString("COPY_PAGE_FROM_COLUMN_LABEL"));
      column.setWidth(200);
      column = new TableColumn(table, SWT.LEFT);
      column.setText(getString("COPY_PAGE_TO_COLUMN_LABEL"));
      column.setWidth(200);
           
      column = new TableColumn(table, SWT.LEFT);
      column.setText(getString("COPY_PAGE_VALUE_COLUMN_LABEL"));
      column.setWidth(200);
     
    }
    
    @Override
    public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
      // A new row is built from the entity type and the parent's key; an edited row is built from
      // the selected entity.
      return new CopyDialog(shell, manager, type, key);
    }
    
    @Override
    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
      return new CopyDialog(shell, manager, selected);
    }
    
    @Override
    public String getDeleteConfirmMsg(Entity entity) {
      // The same confirmation text is used for every row, whatever entity is passed.
      return getString("DELETE_SELECTED_ROW_CONFIRM");
    }
  }
  
  @Override
  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.copy_attribute_help";
  }
  
  /**
   * Edits one copy row. It lays out a source panel and a target panel side by side, and validates
   * the fields that depend on the chosen source in okPressed.
   */
  public class CopyDialog extends EntityDialog {

    /**
     * These buttons are kept as fields so the selection listeners and okPressed can read which
     * source or target is chosen.
     */
    Button fromMsgButton = null;
    Button fromUserButton = null;
    Button fromValueButton = null;
    Button toMsgButton = null;
    Button toUserButton = null;

    
    public CopyDialog(Shell parentShell, Manager manager, Entity selected) {
      super(parentShell, "COPY_DIALOG_TITLE", manager, selected);
    }
    
    public CopyDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
      super(parentShell, "COPY_DIALOG_TITLE", manager, type, parentKeyHolder);
    }
    
    @Override
    public String getHelpID() {
      return "copy_dialog.help";
    }

    @Override
    protected Control createDialogArea(Composite parent) {
      
      Composite composite = (Composite)super.createDialogArea(parent);
      // A horizontal FillLayout gives the source and target groups equal widths, with 5 pixels of
      // spacing and margin.
      FillLayout layout = new FillLayout();
      layout.type = SWT.HORIZONTAL;
      layout.spacing = 5;
      layout.marginHeight = 5;
      layout.marginWidth = 5;
      
      composite.setLayout(layout);
      
      createFromPanel(composite);
      createToPanel(composite);

      // This runs after both panels exist, so every attribute registered by them can be filled
      // from the entity.
      initialize(getEntity());
      return composite;
    }
    
    protected Control createFromPanel(Composite parent) {
      Group composite = new Group(parent, SWT.NONE);
      composite.setText(getString("COPY_DIALOG_FROM_ATTRIBUTE_LABEL"));
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      composite.setLayout(layout);

      // The source location is a required radio group that stores "1" for message attribute, "2"
      // for user attribute and "3" for a literal value.
      final RadioGroupAttribute type = new RadioGroupAttribute(
          "fromAttributeLocation",
          composite, 3,3);
      type.setFireSelectionEvent(true);
      fromMsgButton = type.addButton(getString(
          "COPY_DIALOG_MESSAGE_ATTR_LABEL"), "1");
      fromUserButton = type.addButton(getString(
          "COPY_DIALOG_USER_ATTR_LABEL"), "2");
      fromValueButton = type.addButton(getString(
          "COPY_DIALOG_REPLACE_VALUE_LABEL"), "3");
      type.setDisplayName(getString("COPY_DIALOG_ATTR_SOURCE_DISPLAY_NAME"));
      addRequiredAttribute(type);
      
      Label label = new Label(composite, SWT.NONE);
      label.setText(getString("COPY_DIALOG_FROM_ATTR_LABEL"));
      // The name, namespace and value fields are optional here; okPressed requires the name or the
      // value depending on the selected source.
      final TextAttribute from = new TextAttribute(
          "fromAttributeName",
          composite);
      from.setLayoutData(fillRow(1));
      addAttribute(from);
            
      label = new Label(composite, SWT.NONE);
      label.setText(getString("COPY_DIALOG_FROM_NS_LABEL"));
      final TextAttribute fromNS = new TextAttribute(
          "fromAttributeNamespace",
          composite);
      fromNS.setLayoutData(fillRow(1));
      addAttribute(fromNS);

      label = new Label(composite, SWT.NONE);
      label.setText(getString("COPY_DIALOG_FROM_VALUE_LABEL"));
      final TextAttribute fromValue = new TextAttribute(
          "attributeValue",
          composite);
      fromValue.setLayoutData(fillRow(1));
      addAttribute(fromValue);
      
      // SWT sends a selection event to the radio button being unselected as well as the one being
      // selected, so each listener reads all three buttons. The enablement it sets is then the
      // same whichever listener runs. For example, choosing the user source enables the name and
      // namespace fields and disables the value field.
      fromMsgButton.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent event) {
          boolean selected = fromMsgButton.getSelection();
          boolean fromUserSelected = fromUserButton.getSelection();
          boolean fromValueSelected = fromValueButton.getSelection();
          ((Text)from.getControl()).setEnabled(selected || fromUserSelected);
          ((Text)fromNS.getControl()).setEnabled(fromUserSelected);
          ((Text)fromValue.getControl()).setEnabled(fromValueSelected);
          // Choosing the message source clears the namespace and value fields. The group's
          // selection-event firing is turned off during the clears and turned back on afterwards.
          if (selected) {
            type.setFireSelectionEvent(false);
            ((Text)fromNS.getControl()).setText("");
            ((Text)fromValue.getControl()).setText("");
            type.setFireSelectionEvent(true);
          }
        }
      });

      fromUserButton.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent event) {
          boolean selected = fromUserButton.getSelection();
          boolean fromMsgSelected = fromMsgButton.getSelection();
          boolean fromValueSelected = fromValueButton.getSelection();
          ((Text)from.getControl()).setEnabled(selected || fromMsgSelected);
          ((Text)fromNS.getControl()).setEnabled(selected);
          ((Text)fromValue.getControl()).setEnabled(fromValueSelected);
          // Choosing the user source keeps the name and namespace and clears only the value.
          if (selected) {
            type.setFireSelectionEvent(false);
            ((Text)fromValue.getControl()).setText("");
            type.setFireSelectionEvent(true);
          }
        }
      });
      
      fromValueButton.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent event) {
          boolean selected = fromValueButton.getSelection();
          boolean fromMsgSelected = fromMsgButton.getSelection();
          boolean fromUserSelected = fromUserButton.getSelection();
          ((Text)from.getControl()).setEnabled(fromMsgSelected || fromUserSelected);
          ((Text)fromNS.getControl()).setEnabled(fromUserSelected);
          ((Text)fromValue.getControl()).setEnabled(selected);
          // Choosing a literal value clears both the name and the namespace, because only the
          // value field stays enabled.
          if (selected) {
            type.setFireSelectionEvent(false);
            ((Text)from.getControl()).setText("");
            ((Text)fromNS.getControl()).setText("");
            type.setFireSelectionEvent(true);
          }
        }
      });
      
      return composite;
    }

    protected Control createToPanel(Composite parent) {
      Group composite = new Group(parent, SWT.NONE);
      composite.setText(getString("COPY_DIALOG_TO_ATTRIBUTE_LABEL"));
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      composite.setLayout(layout);

      // The target has only two choices, "1" for message attribute and "2" for user attribute, and
      // one of them must be picked.
      RadioGroupAttribute type = new RadioGroupAttribute(
          "toAttributeLocation",
          composite, 3,3);
      type.setFireSelectionEvent(true);
      toMsgButton = type.addButton(getString(
          "COPY_DIALOG_MESSAGE_ATTR_LABEL"), "1");
      toUserButton = type.addButton(getString(
          "COPY_DIALOG_USER_ATTR_LABEL"), "2");
      type.setDisplayName(getString("COPY_DIALOG_ATTR_SOURCE_DISPLAY_NAME"));
      addRequiredAttribute(type);
      
      Label label = new Label(composite, SWT.NONE);
      label.setText(getString("COPY_DIALOG_TO_ATTR_LABEL"));
      // The target name is required whichever target is chosen.
      final TextAttribute to = new TextAttribute(
          "toAttributeName",
          composite);
      to.setLayoutData(fillRow(1));
      to.setDisplayName(getString("COPY_DIALOG_TO_NAME_DISPLAY_NAME"));
      addRequiredAttribute(to);
      
      label = new Label(composite, SWT.NONE);
      // The namespace row reuses the source panel's namespace label text.
      label.setText(getString("COPY_DIALOG_FROM_NS_LABEL"));
      final TextAttribute toNS = new TextAttribute(
          "toAttributeNamespace",
          composite);
      toNS.setLayoutData(fillRow(1));
      addAttribute(toNS);
      
      // The list checkbox spans both grid columns.
      ButtonAttribute listAttr = new ButtonAttribute("toListAttribute", composite, SWT.CHECK);
      listAttr.setText(getString("COPY_DIALOG_TO_LIST_ATTRIBUTE_LABEL"));
      listAttr.setLayoutData(fillRow(2));
      addAttribute(listAttr);
      // A message target disables and clears the namespace; a user target enables it. These
      // listeners do not toggle the group's selection-event firing.
      toMsgButton.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent event) {
          boolean selected = toMsgButton.getSelection();
          ((Text)toNS.getControl()).setEnabled(!selected);
          if (selected) {
            ((Text)toNS.getControl()).setText("");
          }
        }
      });

      toUserButton.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent event) {
          boolean selected = toUserButton.getSelection();
          ((Text)toNS.getControl()).setEnabled(selected );
        }
      });
      
      return composite;
    }

    @Override
    protected void okPressed() {
      // The source name is required for the message and user sources, and the value is required
      // for the literal-value source. The first failed check shows an error and keeps the dialog
      // open. With no source chosen, both checks are skipped and super.okPressed runs.
      if ((fromMsgButton.getSelection() || fromUserButton.getSelection()) &&
          !hasValue("fromAttributeName")) {
          MsgBox.showError(
              getString("COPY_DIALOG_ENTER_FROM_NAME_ERROR"),
              getString("COPY_DIALOG_ERROR"));
          return;
      }
      else if (fromValueButton.getSelection() && !hasValue("attributeValue")) {
        MsgBox.showError(
            getString("COPY_DIALOG_ENTER_FROM_VALUE_ERROR"),
            getString("COPY_DIALOG_ERROR"));
        return;        
      }
      else {
        super.okPressed();
      }
    }
    
  } 
}
