/*
 * Builds a settings dialog for an access-manager entity. The dialog has a name field, connection,
 * output and general groups, and a table of extra name/value properties. createDialogArea builds
 * each panel in top-to-bottom order and then calls initialize. Each panel registers its widgets as
 * attributes keyed by property name, and the inherited initialize fills those attributes from the
 * entity. getCommand puts the inherited entity command and the properties table's command into one
 * compound command. The table panel is held in propertiesPanel, which initialize and getCommand
 * both read, so it must be built first.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class AccessManagerSettingsDialog extends EntityDialog
{
  /**
   * Fixed choices for the debug-level combo. Each key maps to itself, so the key and the value the
   * combo gets are the same string.
   */
  private static final Hashtable traceLevels = new Hashtable();
  /**
   * Fixed choices for the logging-level combo, built in the static block with each key mapped to
   * itself, as in traceLevels.
   */
  private static final Hashtable logLevels;

  /** The panel used to edit the additional properties */
  AccessManagerPropertiesTablePanel propertiesPanel;

  static {
    traceLevels.put("off", "off");
    traceLevels.put("error", "error");
    traceLevels.put("warning", "warning");
    traceLevels.put("message", "message");

    logLevels = new Hashtable();
    logLevels.put("NONE", "NONE");
    logLevels.put("ALLOW", "ALLOW");
    logLevels.put("DENY", "DENY");
    logLevels.put("BOTH", "BOTH");
    logLevels.put("DECISION", "DECISION");
  }

  public AccessManagerSettingsDialog(Shell parentShell, 
                               Manager manager,
                               EntityType type, ESPK parentKey) {
    super(parentShell, "SUN_ACCESS_MANAGER_SETTINGS_DIALOG_TITLE", manager, type, parentKey);
  }

  public AccessManagerSettingsDialog(Shell parentShell, Manager manager,
                               EntityType type, ESPK parentKey, String title) {
    super(parentShell, title, manager, type, parentKey);
  }

  public AccessManagerSettingsDialog(Shell parentShell, Manager manager, Entity entity) {
    super(parentShell, "SUN_ACCESS_MANAGER_SETTINGS_DIALOG_TITLE", manager, entity);
  }

  public AccessManagerSettingsDialog(Shell parentShell, Manager manager, 
                               Entity entity, String title) {
    super(parentShell, title, manager, entity);
  }

  public String getHelpID() { return "sun_access_manager_settings.help"; }

  /**
   * Narrows the inherited dialog area to a Composite so panels can be added to it. The cast holds
   * only if the superclass area is a Composite.
   */
  protected Composite getDialogArea(Composite parent) {
    return (Composite)super.createDialogArea(parent);
  }

  protected Control createDialogArea(Composite parent) {
    // Single-column grid: each panel takes a full row and panels stack in call order, so
    // reordering these calls reorders the dialog.
    Composite composite = getDialogArea(parent);

    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    composite.setLayout(layout);

    this.getNamePanel(composite).setLayoutData(this.getFillSpanGrid(1));
    this.getConnectionPanel(composite).setLayoutData(this.getFillSpanGrid(1));
    this.getOutputPanel(composite).setLayoutData(this.getFillSpanGrid(1));
    this.getGeneralPanel(composite).setLayoutData(this.getFillSpanGrid(1));
    this.getPropertiesPanel(composite).setLayoutData(this.getFillSpanGrid(1));
    // Must come after every panel is built, because it loads values into the registered attributes
    // and into propertiesPanel. Calling it earlier would hit a null propertiesPanel.
    this.initialize(this.getEntity());

    return composite;
  }

  public Composite getNamePanel(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);

    Label label = new Label(container, SWT.NONE);
    label.setText(this.___2("SUN_ACCESS_MANAGER_SETTINGS_NAME_LABEL"));
    Text jmsServiceName = new Text(container, SWT.SINGLE | SWT.BORDER);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    jmsServiceName.setLayoutData(gridData);
    // The key "name" ties this field to the entity's name property; the local variable name has no
    // effect.
    this.addRequiredAttribute(new TextAttribute("name", jmsServiceName));

    return container;   
  }

  public Composite getConnectionPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(this.___2("SUN_ACCESS_MANAGER_CONNECTION_GROUP_LABEL"));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_SETTINGS_NAMING_URL_LABEL"));
    Text namingURL = new Text(container, SWT.SINGLE | SWT.BORDER);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    namingURL.setLayoutData(gridData);
    this.addRequiredAttribute(new TextAttribute("com.iplanet.am.naming.url", namingURL));

    label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_SETTINGS_USER_NAME_LABEL"));
    Text username = new Text(container, SWT.SINGLE | SWT.BORDER);
    gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    username.setLayoutData(gridData);
    this.addRequiredAttribute(new TextAttribute("com.sun.identity.agents.app.username", username));

    label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_SETTINGS_PASSWORD_LABEL"));
    Text password = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
    gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    password.setLayoutData(gridData);
    // Registered with addAttribute rather than addRequiredAttribute, unlike the other connection
    // fields.
    this.addAttribute(new PasswordAttribute("com.iplanet.am.service.password", password));

    return container;
  }

  public Composite getOutputPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(this.___2("SUN_ACCESS_MANAGER_OUTPUT_GROUP_LABEL"));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_DEBUG_LEVEL_LABEL"));
    // The combo holds its own property key and is registered like the text fields. Its items come
    // from the static traceLevels table.
    ComboAttribute debugLevel = new ComboAttribute("com.iplanet.services.debug.level", container);
    debugLevel.setLayoutData(this.getFillSpanGrid(1));
    debugLevel.setItems(traceLevels);
    this.addRequiredAttribute(debugLevel);
    
    label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_DEBUG_DIRECTORY_LABEL"));
    Text debugDir = new Text(container, SWT.SINGLE | SWT.BORDER);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    debugDir.setLayoutData(gridData);
    this.addRequiredAttribute(new TextAttribute("com.iplanet.services.debug.directory", debugDir));
    
    label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_LOG_FILE_NAME_LABEL"));
    Text logFile = new Text(container, SWT.SINGLE | SWT.BORDER);
    gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    logFile.setLayoutData(gridData);
    this.addRequiredAttribute(new TextAttribute("com.sun.identity.agents.server.log.file.name", logFile));

    label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_LOGGING_LEVEL_LABEL"));
    ComboAttribute logLevel = new ComboAttribute("com.sun.identity.agents.logging.level", container);
    logLevel.setLayoutData(this.getFillSpanGrid(1));
    logLevel.setItems(logLevels);
    this.addRequiredAttribute(logLevel);

    return container;
  }

  public Composite getGeneralPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(this.___2("SUN_ACCESS_MANAGER_GENERAL_GROUP_LABEL"));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_CACHE_TIME_LABEL"));
    Text cacheTime = new Text(container, SWT.SINGLE | SWT.BORDER);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    cacheTime.setLayoutData(gridData);
    // NumberAttribute is used for both fields in this group, in place of the TextAttribute used
    // for the free-text fields.
    this.addRequiredAttribute(new NumberAttribute("com.sun.identity.sm.cacheTime", cacheTime));

    label = new Label(container, SWT.NONE);
    label.setText(___2("SUN_ACCESS_MANAGER_POLLING_INTERVAL_LABEL"));
    Text pollingInterval = new Text(container, SWT.SINGLE | SWT.BORDER);
    gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    pollingInterval.setLayoutData(gridData);
    this.addRequiredAttribute(new NumberAttribute("com.sun.identity.agents.polling.interval", pollingInterval));

    return container;
  }

  public Composite getPropertiesPanel(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);

    Label label = new Label(container, SWT.NONE);
    label.setText(this.___2("SUN_ACCESS_MANAGER_PROPERTIES_LABEL"));
    // The label is given its own grid data so it sits above the table, which spans both columns.
    label.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

    propertiesPanel = new AccessManagerPropertiesTablePanel();
    Composite table = propertiesPanel.createControl(container);
    GridData gridData = this.getFillSpanGrid(2);
    // A fixed height hint of 250 keeps the properties table from collapsing to the height of its
    // rows.
    gridData.heightHint = 250;
    table.setLayoutData(gridData);

    return container;
  }

  public boolean initialize(Entity entity) {
    // If the inherited load fails, the method returns false and the properties table is not filled
    // at all.
    if (true != super.initialize(entity))
      return false;

    // Errors while filling the properties table are traced and swallowed, so the dialog still
    // opens and initialize returns true.
    try {
      this.propertiesPanel.initialize(entity);
    } catch (Exception exp) {
      Trace.error("There was a problem initing the JMS tables: " + exp.getMessage());
      Trace.debug(exp);
    }
    return true;
  }

  public Command getCommand() {
    FenlefenCompoundCommand command = new FenlefenCompoundCommand();
    // The cast below relies on the inherited command being an EditFieldCommand when editing an
    // existing entity and an AddEntityCommand when creating one. The entity command is added to
    // the compound before the properties command built from it.
    Command cmd = super.getCommand();
    command.add(cmd);
    if (this.isEdit()) {
      command.add(this.propertiesPanel.getCommand((EditFieldCommand) cmd));
    } else {
      command.add(this.propertiesPanel.getCommand((AddEntityCommand) cmd));
    }
    return command;
  }

  /**
   * Inner, non-static class, so it can reach the enclosing dialog's ___2 through
   * AccessManagerSettingsDialog.this.
   */
  public class AccessManagerPropertiesTablePanel extends PropertiesTablePanel {

    /**
     * Two left-aligned columns, property name and value, each 200 pixels wide.
     */
    public void createColumns(Table table) {
      TableColumn column = new TableColumn(table, SWT.LEFT);
      column.setText(AccessManagerSettingsDialog.this.___2("SUN_ACCESS_MANAGER_PROPERTY_NAME_COLUMN"));
      column.setWidth(200);
      column = new TableColumn(table, SWT.LEFT);
      column.setText(AccessManagerSettingsDialog.this.___2("SUN_ACCESS_MANAGER_PROPERTY_VALUE_COLUMN"));
      column.setWidth(200);
    }

    /**
     * The entity type string used for the rows this table manages.
     */
    public String getChildType() { return "Property"; }

    public String getDeleteConfirmMsg(Entity entity) {
      return AccessManagerSettingsDialog.this.___2("SUN_ACCESS_MANAGER_DELETE_SELECTED_PROPERTY_CONFIRM");
    }
  }
}
