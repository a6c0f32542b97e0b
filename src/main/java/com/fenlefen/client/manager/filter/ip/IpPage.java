/*
 * A property page for the IP filter entity that stacks a name panel, a table of address/netmask
 * child rows with its buttons, and an allow/deny radio group. The inner IpTablePanel gives its
 * TablePage base the child type, columns and dialogs it needs, and it opens the edit dialog on a
 * double-click. ipTablePanel is created only inside createControl, so initialize, performFinish,
 * getTable and getCommand all depend on createControl having run first. getCommand joins the
 * page's own command and the table's into one compound command, and performFinish refuses to
 * finish until a choice is made and at least one row exists.
 */
package com.fenlefen.client.manager.filter.ip;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * <code>IpPage</code> contains the page for the ip filter.
 */
public class IpPage extends FenlefenPage {

	/**
	 * Null until createIpMaskPanel runs.
	 */
	private IpTablePanel ipTablePanel;

	/**
	 * Constructor
	 *
	 */
	public IpPage() {
		// Ties the page's attributes to the IpFilter entity type.
		super(IpConstants.IP_ENTITY);
		setTitle(getString(IpConstants.IP_AUTHENTICATION_TITLE));
		setDescription(getString(IpConstants.IP_AUTHENTICATION_DESCRIPTION));
		// The page counts as complete from the start; the real checks wait for performFinish.
		setPageComplete(true);
	}

	public boolean performFinish() {
		// make sure the allow attribute was set.
		ScreenAttribute attr = getAttribute(IpConstants.ALLOW_FIELD);
		if (!attr.hasValue()) {
			// The missing allow/deny choice is reported before the row count is checked.
			return (errorMsg(attr));
		}

		// make sure that there is at least one ip address.
		if (ipTablePanel.getTable().getItemCount() <=0) {
			return (showError(getString(IpConstants.IP_MISSING_ADDRESSES_ERROR), 
					getString(IpConstants.IP_CONFIGURATION_ERROR)));
		}

		return true;
	}

	public boolean initialize(Entity entity) {

		// A failure while filling the table is traced and swallowed, so super.initialize still
		// runs and the other fields are still filled.
		try {
			ipTablePanel.initialize(entity);
		}
		catch (Exception exp) {
			Trace.error("There was a problem initiating the ipTablePanel: " + exp.getMessage());
			Trace.debug(exp);
		}

		if (!super.initialize(entity)) {
			return false;
		}		

		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout( 1, false );
		container.setLayout( layout );

		// Panels are added top to bottom in a single-column grid, so this order is the order on
		// screen.
		createNamePanel(container);
		createIpMaskPanel(container);
		createPermissionPanel(container);

		setControl(container);
	}

	/**
	 * Creates the panel to allow and deny ip addresses.
	 * 
	 * @param parent the parent composite. 
	 */
	private void createPermissionPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE );
		container.setLayout( new GridLayout() );

		GridData gridData = SWTUtil.getFillSpanGrid(1);
		// Keeps room for the radio group even when the table grows.
		gridData.minimumHeight = 50;
		container.setLayoutData( gridData );

		RadioGroupAttribute ip = new RadioGroupAttribute(IpConstants.ALLOW_FIELD, container, 2);
		addAttribute(ip);
		Button allow = ip.addButton(getString(IpConstants.ALLOW_IP_ACCESS_LABEL), IpConstants.ALLOW_IP);
		// Allow is selected at creation, so a new filter starts as allowing.
		allow.setSelection(true);
		ip.addButton(getString(IpConstants.DENY_IP_ACCESS_LABEL) , IpConstants.DENY_IP);
		ip.setDisplayName(getString(IpConstants.ALLOW_DENY_DISPLAY_NAME));	
	}

	private Composite createIpMaskPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);	
		// Two columns: createIpTable fills the left one and createVerticalButtons the right one.
		GridLayout layout = new GridLayout(2, false );
		container.setLayout( layout );
		container.setLayoutData( SWTUtil.getFillSpanGrid(1 ));

		ipTablePanel = new IpTablePanel();
		ipTablePanel.createControl(container);
		
		return container;
	}
	
	/**
	 * Retrieves the table associated with this page.
	 * 
	 * @return the ip table.
	 */
	public EntityChildrenTable getTable() {
				// Fails with a NullPointerException if called before createControl.
				return ipTablePanel.getTable();
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.ip_filtering_help";
	}
	
	public Command getCommand(KeyHolder keyHolder) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		// The page's own changes come first, then the table's, in one compound command.
		command.add(super.getCommand(keyHolder));
		command.add(ipTablePanel.getCommand(keyHolder));
		return command;
	}
	
	/**
	 * <code>IpTablePanel</code> controls the ip table table
	 */
	class IpTablePanel extends TablePage {


		/**
		 * Rows added through this panel are created as IpNetMask children.
		 */
		public String getChildType() {
			return IpConstants.IP_NET_MASK_ENTITY;
		}

		public String[] getColumnProperties() {
			return new String[] { IpConstants.IPADDRESS_FIELD, IpConstants.NET_MASK_FIELD };
		}

		/**
		 * An empty array gives the table no sort columns.
		 */
		public String[] getSortColumns() {
			return new String[0];
		}

		/**
		 * Create the control for adding, editing and remove ip addresses as well as
		 * an ip table.
		 * 
		 * @return create a composite with all the ip table controls in it.
		 */
		public Composite createControl(Composite parent) {
			// The table must exist first, because createVerticalButtons passes its viewer to the
			// button bar.
			createIpTable(parent);
			createVerticalButtons(parent);
			return parent;
		}

		/**
		 * @param parent
		 */
		private void createIpTable(Composite parent) {
			Composite container = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout( 1, false );
			container.setLayout( layout );
			container.setLayoutData( SWTUtil.getFillSpanGrid(1 ));
			
			// Single selection means edit and remove act on one row at a time.
			int style = SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE;
			// Sets the inherited table field, which createVerticalButtons and getTable later read.
			table = EntityChildrenTable.newTable( container, style, getManager(), getColumnProperties(), false );
			createColumns( table.getTable() );
			table.getTable().setLayoutData( SWTUtil.getFillSpanGrid( 1 ) );
			table.getTable().setHeaderVisible( true );
			table.getTable().setLinesVisible( true );
			
			table.getTableViewer().addDoubleClickListener(new IDoubleClickListener() {
                public void doubleClick(DoubleClickEvent comevent) {
                    edit();
                }
            });
		}
		
		private void createVerticalButtons(Composite parent) {
			
			Composite composite = new Composite( parent, SWT.NONE );
			GridLayout layout = new GridLayout( 1 , false );
			composite.setLayout( layout );
			composite.setLayoutData( new GridData( GridData.VERTICAL_ALIGN_BEGINNING ));

			showButtonBar(false);
			
			// Create a buttonBar
			createButtonBar(composite, table.getTableViewer(), true);
		}

		public void createColumns(Table table) {
			// The columns are created in the same order as getColumnProperties: address first,
			// then netmask.
			TableColumn column = new TableColumn( table, SWT.LEFT );
			column.setText( getString(IpConstants.IP_ADDRESS_COLUMN ) );
			column.setWidth( 200 );

			column = new TableColumn( table, SWT.LEFT );
			column.setText( getString(IpConstants.NET_MASK_COLUMN ) );
			column.setWidth( 200 );
		}

		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
			// The arrays are matched by index: entry 0 describes the address field and entry 1 the
			// netmask field.
			String[] fieldNames = { IpConstants.IPADDRESS_FIELD, IpConstants.NET_MASK_FIELD};
			String[] labelResources = { getString(IpConstants.IP_ADDRESS_LABEL), getString(IpConstants.NETMASK_LABEL)};
			String[] displayNames = {getString(IpConstants.IPADDRESS_FIELD), getString(IpConstants.NET_MASK_FIELD)};
			
			// The add dialog gets a literal title key and help id, and it creates the new row
			// under the given key holder.
			return new IpDialog(shell, manager, type, key, "IP_ADD_TITLE", fieldNames, labelResources, displayNames, "add_ip_address.help");
		}

		public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
			String[] fieldNames = { IpConstants.IPADDRESS_FIELD, IpConstants.NET_MASK_FIELD};
			String[] labelResources = { getString(IpConstants.IP_ADDRESS_LABEL), getString(IpConstants.NETMASK_LABEL)};
			String[] displayNames = {getString(IpConstants.IPADDRESS_FIELD), getString(IpConstants.NET_MASK_FIELD)};
			
			// The edit dialog wraps the selected row, so its fields start with that row's values;
			// its help id is passed through getString first.
			return new IpDialog(shell, manager, selected, IpConstants.IP_EDIT_TITLE, fieldNames, labelResources, displayNames, getString("add_ip_address.help"));
		}

		public String getDeleteConfirmMsg(Entity entity) {
			return getFormattedString(IpConstants.CONFIRM_REMOVE_IP, 
					entity.getStringValue(IpConstants.IPADDRESS_FIELD), 
						entity.getStringValue(IpConstants.NET_MASK_FIELD));
		}
		
	}
}
