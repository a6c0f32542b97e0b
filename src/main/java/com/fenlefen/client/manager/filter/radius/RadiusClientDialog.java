/*
 * Dialog for a RADIUS client entity with name, host name and port fields, plus a table of its
 * RadiusServer children. Each server is added or edited through a nested RadiusServerDialog.
 * createDialogArea builds the fields, then creates tablePage, then calls initialize, which fills
 * the base fields and then the table from the entity. getCommand joins the dialog's own command
 * and the table's command into one FenlefenCompoundCommand. Both initialize and getCommand read
 * tablePage, so they depend on createDialogArea having run first.
 */
package com.fenlefen.client.manager.filter.radius;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class RadiusClientDialog extends EntityDialog {
	/**
	 * Stays null until createDialogArea assigns it.
	 */
	RadiusServerTablePage tablePage;
	
    public RadiusClientDialog(Shell parentShell, Manager manager, Entity e)
    {
        super(parentShell, "RADIUS_CLIENT_DIALOG_TITLE", manager, e);
    }

    public RadiusClientDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
    {
        super(parentShell, "RADIUS_CLIENT_DIALOG_TITLE", manager, type, parentKey);
    }

    public String getHelpID() {
        return "radius_client_dialog.help";
    }
    
    /**
     * If base initialization fails, this returns false without touching the table; otherwise the
     * table's result decides.
     */
    public boolean initialize(Entity entity) {
		if(!super.initialize(entity))
			return false;
		
		return tablePage.initialize(entity);
	}

	/**
	 * The dialog's own command is added first, then the table's, which is built against this
	 * dialog's key holder.
	 */
	public Command getCommand() {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand());
		command.add(tablePage.getCommand(getKeyHolder()));

		return command;
    }

    /**
     * The grid has two columns: each label takes the left cell and its field the right.
     */
    protected Control createDialogArea(Composite parent)
    {
    	Composite composite = (Composite)super.createDialogArea(parent);
    	GridLayout layout = new GridLayout();
    	layout.numColumns = 2;
    	layout.marginRight = 7;
    	composite.setLayout(layout);
    	
    	createLabel(composite, "RADIUS_CLIENT_NAME_LABEL");
    	TextAttribute nameAtt = createTextAttribute(composite, "clientName", "RADIUS_CLIENT_NAME_DESC");
    	nameAtt.setEnvironmentalizable(false);

    	createLabel(composite, "RADIUS_CLIENT_HOST_NAME_LABEL");
    	createTextAttribute(composite, "hostName", "RADIUS_CLIENT_HOST_NAME_DESC", false);
    	
    	createLabel(composite, "RADIUS_CLIENT_PORT_LABEL");
    	createNumberAttribute(composite, "port", "RADIUS_CLIENT_PORT_DESC");
    	
    	Label label3 = new Label(composite, SWT.NONE);
		label3.setText(___2("RADIUS_CLIENT_RADIUS_SERVER_LABEL"));
		// The server label and the table take a span of 2, matching the grid's two columns, so
		// they are not paired with a field.
		label3.setLayoutData(fillRow(2));
		
		tablePage = new RadiusServerTablePage();
		Composite table = tablePage.createControl(composite);
		table.setLayoutData(getFillSpanGrid(2));
    		
    	// This must come after tablePage is assigned, because initialize calls
    	// tablePage.initialize.
    	initialize(getEntity());
    	
    	return composite;
    }
    
    /**
     * Table of the client's RadiusServer children, showing host and port columns. Adding and
     * editing both open a RadiusServerDialog, and deleting shows a confirmation message.
     */
    public class RadiusServerTablePage extends TablePage
    {
    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#getChildType()
    	 */
    	public String getChildType()
    	{
    		return "RadiusServer";
    	}

    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#getColumnProperties()
    	 */
    	public String[] getColumnProperties()
    	{
    		// The order host then port matches the column order in createColumns.
    		return new String[]{"host", "port"};
    	}

    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#getSortColumns()
    	 */
    	public String[] getSortColumns()
    	{
    		return new String[]{"host", "port"};
    	}

    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#createControl(org.eclipse.swt.widgets.Composite)
    	 */
    	public Composite createControl(Composite parent)
    	{
    		Composite composite = super.createControl(parent);
    		// After the base builds the page, the viewer gets an EntityTableLabelProvider for this
    		// table. The table is then set to fill and grab space both ways, with grid lines
    		// shown.
    		getTableViewer().setLabelProvider(new EntityTableLabelProvider(getTable()));

    		GridData gridData = new GridData();
    		gridData.horizontalAlignment = GridData.FILL;
    		gridData.verticalAlignment = GridData.FILL;
    		gridData.grabExcessHorizontalSpace = true;
    		gridData.grabExcessVerticalSpace = true;
    		getTableViewer().getTable().setLayoutData(gridData);
    		getTableViewer().getTable().setLinesVisible(true);

    		return composite;
    	}

    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#createColumns(org.eclipse.swt.widgets.Table)
    	 */
    	public void createColumns(Table table)
    	{
    		TableColumn column = new TableColumn(table, SWT.LEFT);

    		column.setText(RadiusClientDialog.this.___2("RADIUS_CLIENT_RADIUS_SERVER_HOST_NAME_COLUMN"));
    		// The two columns start at 140 and 120 pixels, 260 in all.
    		column.setWidth(140);

    		column = new TableColumn(table, SWT.LEFT);

    		column.setText(RadiusClientDialog.this.___2("RADIUS_CLIENT_RADIUS_SERVER_PORT_COLUMN"));
    		column.setWidth(120);
    	}

    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#getAddDialog(org.eclipse.swt.widgets.Shell, com.fenlefen.client.manager.Manager, com.fenlefen.es.KeyHolder, com.fenlefen.es.EntityType)
    	 */
    	public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
    	{
    		// For a new server, the entity type and the parent key holder go to the dialog's
    		// create constructor.
    		return new RadiusServerDialog(shell, manager, type, key);
    	}

    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#getEditDialog(org.eclipse.swt.widgets.Shell, com.fenlefen.client.manager.Manager, com.fenlefen.es.Entity)
    	 */
    	public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
    	{
    		// For an edit, the selected server entity goes to the dialog's edit constructor.
    		return new RadiusServerDialog(shell, manager, selected);
    	}

    	/*
    	 * @see com.fenlefen.client.manager.filter.TablePage#getDeleteConfirmMsg(com.fenlefen.es.Entity)
    	 */
    	public String getDeleteConfirmMsg(Entity entity)
    	{
    		return RadiusClientDialog.this.___2("RADIUS_CLIENT_RADIUS_SERVER_DELETE_SELECTED_CONFIRM");
    	}
    }
    
    /**
     * Dialog for one RADIUS server: host, port, a required secret, response timeout in seconds and
     * retransmit count, all in a two-column grid.
     */
    public class RadiusServerDialog extends EntityDialog
    {
    	public RadiusServerDialog(Shell parentShell, Manager manager, Entity selected)
        {
            super(parentShell, "RADIUS_SERVER_DIALOG_TITLE", manager, selected);
        }

    	public RadiusServerDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)
        {
            super(parentShell, "RADIUS_SERVER_DIALOG_TITLE", manager, type, parentKeyHolder);
        }
    	
    	public String getHelpID() {
    		return "radius_server_dialog.help";
    	}

    	protected Control createDialogArea(Composite parent)
        {
    		Composite composite = (Composite)super.createDialogArea(parent);
    		GridLayout layout = new GridLayout();
    		layout.numColumns = 2;
    		layout.marginRight = 7;
    		composite.setLayout(layout);
    		
    		createLabel(composite, "RADIUS_SERVER_HOST_LABEL");
    		// The display name is set to the same text as the field's label; the port field on the
    		// next line does the same.
    		createTextAttribute(composite, "host", "RADIUS_SERVER_HOST_DESC").setDisplayName(___2("RADIUS_SERVER_HOST_LABEL"));
    		
    		createLabel(composite, "RADIUS_SERVER_PORT_LABEL");
    		createNumberAttribute(composite, "port", "RADIUS_SERVER_PORT_DESC").setDisplayName(___2("RADIUS_SERVER_PORT_LABEL"));
    		
    		Label label2 = new Label(composite, SWT.NONE);
    		label2.setText(___2("RADIUS_SERVER_SECRET_LABEL"));
    		
    		// The secret field is built by hand as a single-line bordered Text that fills
    		// horizontally, then wrapped in a PasswordAttribute.
    		Text password = new Text(composite, SWT.SINGLE | SWT.BORDER);
    		GridData gridData = new GridData();
    		gridData.horizontalAlignment = GridData.FILL;
    		gridData.grabExcessHorizontalSpace = true;
    		password.setLayoutData(gridData);
    		
    		PasswordAttribute secret = new PasswordAttribute("secret", password);
    		secret.setDisplayName(___2("RADIUS_SERVER_SECRET_LABEL"));
    		addRequiredAttribute(secret);
    		
    		createLabel(composite, "RADIUS_SERVER_RESPONSE_TIMEOUT_LABEL");
    		createNumberAttribute(composite, "responseTimeoutSec", "RADIUS_SERVER_RESPONSE_TIMEOUT_DESC");
    		
    		createLabel(composite, "RADIUS_SERVER_RETRANSMIT_COUNT_LABEL");
    		createNumberAttribute(composite, "retransmitCount", "RADIUS_SERVER_RETRANSMIT_COUNT_DESC");
    		
    		// This runs after every field exists, so each one can be filled from the entity.
    		initialize(getEntity());
    		
    		return composite;
        }

    	/**
    	 * The result is always the same as the base performFinish result.
    	 */
    	public boolean performFinish(Entity entity) {
    		if(!super.performFinish(entity))
    			return false;
    		
    		return true;
    	}
    }
}
