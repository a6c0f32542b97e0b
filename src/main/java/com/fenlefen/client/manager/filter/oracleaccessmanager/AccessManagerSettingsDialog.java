/*
 * Builds an entity dialog whose fields are grouped into five panels stacked in one column: a name,
 * connection settings, output settings, general settings and a table of extra properties. Each
 * panel pairs a label with a widget and registers the widget with the base dialog as an attribute
 * keyed by a property string, so the base class can load and store it. After all panels exist,
 * createDialogArea calls initialize, which fills the attributes through the base class and then
 * fills the properties table. getCommand wraps the base class's command and the table's command in
 * one compound command.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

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
     * Choices for the debug level combo. Each key maps to itself, so the label and the stored
     * value are always the same string; a Hashtable keeps no insertion order, so the order of the
     * puts below is not an order anything can rely on.
     */
    private static final Hashtable traceLevels;
    /**
     * Choices for the logging level combo, built the same way as traceLevels with each key mapped
     * to itself.
     */
    private static final Hashtable logLevels;
    
    /**
     * Assigned only in getPropertiesPanel; initialize and getCommand dereference it, so both need
     * createDialogArea to have run first or they throw a NullPointerException.
     */
    AccessManagerSettingsDialog.AccessManagerPropertiesTablePanel propertiesPanel;

    public AccessManagerSettingsDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
    {
        super(parentShell, "ORACLE_ACCESS_MANAGER_SETTINGS_DIALOG_TITLE", manager, type, parentKey);
    }

    public AccessManagerSettingsDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title)
    {
        super(parentShell, title, manager, type, parentKey);
    }

    public AccessManagerSettingsDialog(Shell parentShell, Manager manager, Entity entity)
    {
        super(parentShell, "ORACLE_ACCESS_MANAGER_SETTINGS_DIALOG_TITLE", manager, entity);
    }

    public AccessManagerSettingsDialog(Shell parentShell, Manager manager, Entity entity, String title)
    {
        super(parentShell, title, manager, entity);
    }

    public String getHelpID()
    {
        return "oracle_access_manager_settings.help";
    }

    protected Composite getDialogArea(Composite parent)
    {
        // Calls the superclass's createDialogArea directly, because this class overrides
        // createDialogArea and calling that name here would recurse into the override.
        return (Composite)super.createDialogArea(parent);
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite composite = getDialogArea(parent);
        // One column, so each panel below gets a full row and spans the dialog's width.
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        getNamePanel(composite).setLayoutData(getFillSpanGrid(1));
        getConnectionPanel(composite).setLayoutData(getFillSpanGrid(1));
        getOutputPanel(composite).setLayoutData(getFillSpanGrid(1));
        getGeneralPanel(composite).setLayoutData(getFillSpanGrid(1));
        getPropertiesPanel(composite).setLayoutData(getFillSpanGrid(1));
        
        // Must come after all the panels are built: the attributes and propertiesPanel are
        // registered or assigned inside those calls, and initialize fills them from the entity.
        initialize(getEntity());
        return composite;
    }

    /**
     * One row with the required field "name", in a plain composite with no group border.
     */
    public Composite getNamePanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_SETTINGS_NAME_LABEL"));
        Text jmsServiceName = new Text(container, SWT.SINGLE | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        jmsServiceName.setLayoutData(gridData);
        // Registered as required, unlike the password in the connection panel, which uses
        // addAttribute.
        addRequiredAttribute(new TextAttribute("name", jmsServiceName));
        return container;
    }

    /**
     * Three rows in a bordered group. The naming URL and user name are required attributes and the
     * password is added as a non-required one.
     */
    public Composite getConnectionPanel(Composite parent)
    {
        Group container = new Group(parent, SWT.NULL);
        container.setText(___2("ORACLE_ACCESS_MANAGER_CONNECTION_GROUP_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_SETTINGS_NAMING_URL_LABEL"));
        Text namingURL = new Text(container, SWT.SINGLE | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        namingURL.setLayoutData(gridData);
        addRequiredAttribute(new TextAttribute("com.iplanet.am.naming.url", namingURL));
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_SETTINGS_USER_NAME_LABEL"));
        Text username = new Text(container, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        username.setLayoutData(gridData);
        addRequiredAttribute(new TextAttribute("com.oracle.identity.agents.app.username", username));
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_SETTINGS_PASSWORD_LABEL"));
        Text password = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        password.setLayoutData(gridData);
        // PasswordAttribute keeps this field apart from the plain text attributes; the Text itself
        // has the SWT.PASSWORD style, so input is masked.
        addAttribute(new PasswordAttribute("com.iplanet.am.service.password", password));
                
        return container;
    }
    
    /**
     * Four rows in a bordered group: two combos filled from the static tables and two text fields,
     * all registered as required.
     */
    public Composite getOutputPanel(Composite parent)
    {
        Group container = new Group(parent, SWT.NULL);
        container.setText(___2("ORACLE_ACCESS_MANAGER_OUTPUT_GROUP_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_DEBUG_LEVEL_LABEL"));
        // The ComboAttribute builds its own widget inside container, so its layout data is set on
        // the attribute rather than on a separate control.
        ComboAttribute debugLevel = new ComboAttribute("com.iplanet.services.debug.level", container);
        debugLevel.setLayoutData(getFillSpanGrid(1));
        debugLevel.setItems(traceLevels);
        addRequiredAttribute(debugLevel);
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_DEBUG_DIRECTORY_LABEL"));
        Text debugDir = new Text(container, SWT.SINGLE | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        debugDir.setLayoutData(gridData);
        addRequiredAttribute(new TextAttribute("com.iplanet.services.debug.directory", debugDir));
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_LOG_FILE_NAME_LABEL"));
        Text logFile = new Text(container, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        logFile.setLayoutData(gridData);
        addRequiredAttribute(new TextAttribute("com.oracle.identity.agents.server.log.file.name", logFile));
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_LOGGING_LEVEL_LABEL"));
        ComboAttribute logLevel = new ComboAttribute("com.oracle.identity.agents.logging.level", container);
        logLevel.setLayoutData(getFillSpanGrid(1));
        logLevel.setItems(logLevels);
        addRequiredAttribute(logLevel);
                
        return container;
    }
    
    /**
     * Two rows in a bordered group, both registered as NumberAttribute so their text is handled as
     * numbers, and both required.
     */
    public Composite getGeneralPanel(Composite parent)
    {
        Group container = new Group(parent, SWT.NULL);
        container.setText(___2("ORACLE_ACCESS_MANAGER_GENERAL_GROUP_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_CACHE_TIME_LABEL"));
        Text cacheTime = new Text(container, SWT.SINGLE | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        cacheTime.setLayoutData(gridData);
        addRequiredAttribute(new NumberAttribute("com.oracle.identity.sm.cacheTime", cacheTime));
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_POLLING_INTERVAL_LABEL"));
        Text pollingInterval = new Text(container, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        pollingInterval.setLayoutData(gridData);
        addRequiredAttribute(new NumberAttribute("com.oracle.identity.agents.polling.interval", pollingInterval));
                
        return container;
    }
    
    /**
     * Builds the label and the editable properties table, and assigns propertiesPanel as a side
     * effect that initialize and getCommand depend on.
     */
    public Composite getPropertiesPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("ORACLE_ACCESS_MANAGER_PROPERTIES_LABEL"));
        label.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
        // The inner panel is created per dialog, since it is a non-static inner class bound to
        // this dialog instance.
        propertiesPanel = new AccessManagerSettingsDialog.AccessManagerPropertiesTablePanel();
        Composite table = propertiesPanel.createControl(container);
        GridData gridData = getFillSpanGrid(2);
        // A fixed preferred height of 250 pixels for the table, which the fill grid on its own
        // leaves unset.
        gridData.heightHint = 250;
        table.setLayoutData(gridData);
        
        return container;
    }

    /**
     * Returns false only when the base initialize fails, in which case the properties table is
     * left unfilled.
     */
    public boolean initialize(Entity entity)
    {
        if (!super.initialize(entity))
            return false;
        try
        {
            // Runs after the base attributes are filled. Any exception here is logged and
            // swallowed, so the dialog still reports success with an empty or partial table.
            propertiesPanel.initialize(entity);        	
        }
        catch (Exception exp)
        {
            Trace.error("There was a problem initing the JMS tables: " + exp.getMessage());
            // Sends the full exception to the debug trace, while the line above logs only its
            // message as an error.
            Trace.debug(exp);
        }        
        return true;
    }

    /**
     * The base command goes first in the compound command, then the table's command, which is
     * built from that base command.
     */
    public Command getCommand()
    {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        Command cmd = super.getCommand();
        command.add(cmd);
        // Chooses which overload of the table's getCommand to call by casting the base command to
        // EditFieldCommand when editing and to AddEntityCommand otherwise; if the base class
        // returned any other type the cast would throw a ClassCastException.
        if (isEdit())
            command.add(propertiesPanel.getCommand((EditFieldCommand)cmd));
        else
            command.add(propertiesPanel.getCommand((AddEntityCommand)cmd));
        
        return command;
    }

    /**
     * Runs once when the class loads, so both tables are filled before any dialog builds its
     * combos.
     */
    static 
    {
        traceLevels = new Hashtable();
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
    
    /**
     * Non-static so that its labels can come from the enclosing dialog through
     * AccessManagerSettingsDialog.this.
     */
    public class AccessManagerPropertiesTablePanel extends PropertiesTablePanel
    {
        public void createColumns(Table table)
        {
            // Two left-aligned columns for property name and value, each 200 pixels wide.
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(AccessManagerSettingsDialog.this.___2("ORACLE_ACCESS_MANAGER_PROPERTY_NAME_COLUMN"));
            column.setWidth(200);
            column = new TableColumn(table, SWT.LEFT);
            column.setText(AccessManagerSettingsDialog.this.___2("ORACLE_ACCESS_MANAGER_PROPERTY_VALUE_COLUMN"));
            column.setWidth(200);
        }

        public String getChildType()
        {
            // Returns the fixed type string "Property" for the rows this table holds.
            return "Property";
        }

        public String getDeleteConfirmMsg(Entity entity)
        {
            // Returns the same localized confirmation text whichever entity is passed in; the
            // argument is ignored.
            return AccessManagerSettingsDialog.this.___2("ORACLE_ACCESS_MANAGER_DELETE_SELECTED_PROPERTY_CONFIRM");
        }
    }    
}
