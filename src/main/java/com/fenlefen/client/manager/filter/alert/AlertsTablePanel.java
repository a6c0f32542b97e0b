/*
 * Lists alert-system entities in a two-column table of name and type, and lets the user add, edit
 * and delete them. The add button opens a popup menu of alert types. Choosing an item stores its
 * entity type name in childType and then calls the inherited add(). getAddDialog and getEditDialog
 * map a type name to its dialog class. Deletion is refused while a ReferenceCount reports that
 * other entities refer to the alert. All user-facing text is looked up through a ResourceBase
 * built for this class.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.aws.sns.SNSAlertPanel;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**
 * Table of configured alert systems, with an add menu offering
 * one entry per alert type.
 */
public class AlertsTablePanel extends TablePage {

	/**
	 * Null until a popup menu item sets it. The field is never cleared, so the last chosen type
	 * stays in effect for later calls to getChildType.
	 */
	private String childType;

	/**
	 * Built from the runtime class, so the keys used by getMessage and getFormattedMessage resolve
	 * against resources for that class.
	 */
	ResourceBase resourceBase = new ResourceBase(this.getClass());
	
	@Override
	public String getChildType() {
		
		// Falls back to the generic type when no menu item has been chosen yet; after the user
		// picks "Twitter" this returns "TwitterAlertSystem".
		return (childType == null) ? "AlertSystem" : childType;
	}
	
	public void setChildType(String child) {
		
		childType = child;
	}

	@Override
	public String[] getSortColumns() {
		return new String[] {
			"name"
		};
	}

	@Override
	public String[] getColumnProperties() {

		return new String[] {
			"name"
		};
	}

	@Override
	public Composite createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData(gridData);

		// Assigns the inherited table field, which later code reaches both directly and through
		// getTableViewer() and getTable().
		table = EntityChildrenTable.newTable(
				composite, 
				getManager(),
				getColumnProperties(),
				false);
		
		// Adds two columns even though the column properties name only "name"; the text for the
		// second column comes from the label provider's column 1 branch, not from a property
		// lookup.
		createColumns(table.getTable());
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		gridData.heightHint = 100;
		table.getTable().setLayoutData(gridData);
		table.getTable().setLinesVisible(true);
		table.getTable().setHeaderVisible(true);
		
		// The button bar is optional here, while createCheckedControl always builds one.
		if (showButtonBar) {
			ButtonBar buttonBar = createButtonBar(composite, table.getTableViewer());
			Composite bar = buttonBar.getBar();
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.END;
			gridData.horizontalSpan = 2;
			gridData.grabExcessHorizontalSpace = true;
			bar.setLayoutData(gridData);
		}
				
		if( canDoubleClickEdit() ) {
	    	table.getTableViewer().addDoubleClickListener( 
	  	          new IDoubleClickListener() {
	  	            public void doubleClick(DoubleClickEvent event) {
	  	            	edit();   
	  	            }
	  	          }
	  	         );
		}
		
		// If getTableViewer() returns the viewer of the same table, this replaces the layout data
		// set above, dropping the span of 2 and the 100-pixel height hint.
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		getTableViewer().getTable().setLayoutData(gridData);
		getTableViewer().getTable().setLinesVisible(true);
		ITableLabelProvider labelProvider = getLabelProvider(getTable());
		// The label provider is wrapped with the workbench decorator registered under this id.
		ILabelDecorator labelDecorator = PlatformUI.getWorkbench()
		.getDecoratorManager().getLabelDecorator("entity.ref.decorator");
		getTableViewer().setLabelProvider(new DecoratingLabelProvider(labelProvider, labelDecorator));

		return composite;
	}
	
	/**
	 * A check-list variant of createControl that uses SWT.BORDER. Unlike createControl, it ignores
	 * showButtonBar and canDoubleClickEdit and always adds both the button bar and double-click
	 * editing.
	 */
	public Composite createCheckedControl(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData(gridData);

		table = EntityChildrenTable.newCheckList(
				composite, SWT.BORDER,
				getManager(),
				getColumnProperties(),
				false);
		
		createColumns(table.getTable());
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		gridData.heightHint = 100;
		table.getTable().setLayoutData(gridData);
		table.getTable().setLinesVisible(true);
		table.getTable().setHeaderVisible(true);
		
		ButtonBar buttonBar = createButtonBar(composite, table.getTableViewer());
		Composite bar = buttonBar.getBar();
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		bar.setLayoutData(gridData);
					
		table.getTableViewer().addDoubleClickListener( 
	          new IDoubleClickListener() {
	            public void doubleClick(DoubleClickEvent event) {
	            	edit();
	            }
	          }
	         );
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		getTableViewer().getTable().setLayoutData(gridData);
		getTableViewer().getTable().setLinesVisible(true);
		ITableLabelProvider labelProvider = getLabelProvider(table);
		ILabelDecorator labelDecorator = PlatformUI.getWorkbench()
		.getDecoratorManager().getLabelDecorator("entity.ref.decorator");
		getTableViewer().setLabelProvider(new DecoratingLabelProvider(labelProvider, labelDecorator));

		return composite;
	}
	
	protected ITableLabelProvider getLabelProvider(EntityChildrenTable table) {
		
		// Column 0 shows the alert's name with a type-specific icon, and column 1 shows its entity
		// type name as plain text.
		return new EntityTableLabelProvider(table) {
			
			@Override
			public Image getColumnImage(Object element, int column_index) {
				// Only the first column gets an icon. Elements that are not EntityTableEntry
				// instances get no image, even in column 0.
				if(column_index == 0) {
					if (element != null && 
						element instanceof EntityTableEntry) {
					
						EntityTableEntry entry = (EntityTableEntry)element;
						Entity entity = entry.getEntity();
						String entityType = entity.getType().getName();
						
						if (entityType.equals("EmailAlertSystem")) {
							return (Images.get("alert_email"));
						}
						if (entityType.equals("TwitterAlertSystem")) {
							return (Images.get("alert_twitter"));
						}
						if (entityType.equals("NTAlertSystem")) {
							return (Images.get("alert_ntevent"));
						}
						
						if (entityType.equals("SNSAlert")) {
							return (Images.get("amazon"));
						}						
						// Types without an icon of their own, such as "SnmpAlertSystem" or
						// "SyslogAlertSystem", fall through to the generic alert icon.
						return (Images.get("alert_icon"));
					}
				}
				
				return null;
			}
			
			@Override
			public String getColumnText(Object element, int columnIndex) {
				
				if (columnIndex == 0) {
					// The element is cast without a type check, and the value is read under the
					// name that getColumnName gives for column 0.
					TableEntry entry = (TableEntry)element;			
					String lookUp = getColumnName(columnIndex);
					return entry.getValue(lookUp);
				}
				else if (columnIndex == 1) {
					// For example, an Amazon SNS entry shows "SNSAlert" here, which is the raw
					// type name and not the menu label.
					EntityTableEntry entry = (EntityTableEntry)element;
					Entity entity = entry.getEntity();
					return entity.getType().getName();
				}
				
				return ("");
			}
			
			@Override
			public String getColumnName(int columnIndex) {

				// Only column 0 is backed by a column property; any other index gets an empty
				// name, so it cannot be used for a value lookup.
				if(columnIndex == 0)
					return super.getColumnName(columnIndex);
				else
					return "";
			}
		};
	}

	@Override
	public void createColumns( Table table ) {
		
		// The widths are fixed pixel sizes: 400 for the name column and 170 for the type column.
		TableColumn column = new TableColumn(table, SWT.LEFT);
		column.setText("Alert Name");
		column.setWidth(400);
		
		column = new TableColumn(table, SWT.LEFT);
		column.setText("Alert Type");
		column.setWidth(170);
	}
	
	@Override
	public ButtonBar createButtonBar(Composite parent, TableViewer table) {
		// Captures the panel so the anonymous ButtonBar's edit and delete call the panel's methods
		// instead of recursing into its own overrides of the same names.
		final TablePage page = this;
		buttonBar = new ButtonBar(parent, table) {

			@Override
			public void add() { displayAddMenu();			}

			@Override
			public void edit() {
				page.edit();
			}

			@Override
			public void delete() {
				page.delete(); }
		};
		
		return (buttonBar);
	}

	@Override
	public EntityDialog getAddDialog(
			Shell shell, 
			Manager manager, 
			KeyHolder key,
			EntityType type) {
		
		// Dispatches on the exact type name to one of eight dialogs and passes the key's PK to the
		// dialog. Any other name, including the "AlertSystem" fallback from getChildType, yields
		// null.
		String typeName = type.getName();

		if (typeName.equals("EmailAlertSystem")) {
			return new EMailAlertPanel(shell, manager, type, key.getPK() );
		}
		if (typeName.equals("LocalSyslogAlertSystem")) {
			return new LocalUnixSyslogAlertPanel(shell, manager, type, key.getPK() );
		}
		if (typeName.equals("NTAlertSystem")) {
			return new NTEventAlertPanel(shell, manager, type, key.getPK() );
		}
		if (typeName.equals("OpsecAlertSystem")) {
			return new OPSECAlertPanel(shell, manager, type, key.getPK() );
		}
		if (typeName.equals("SnmpAlertSystem")) {
			return new SNMPAlertPanel(shell, manager, type, key.getPK() );
		}
		if (typeName.equals("SyslogAlertSystem")) {
			return new SyslogAlertPanel(shell, manager, type, key.getPK() );
		}
		if (typeName.equals("TwitterAlertSystem")) {
			return new TwitterAlertPanel(shell, manager, type, key.getPK() );
		}
		if (typeName.equals("SNSAlert")) {
			return new SNSAlertPanel(shell, manager, type, key.getPK() );
		}
		return null;
	}
	
	@Override
	public EntityDialog getEditDialog(Shell shell, Manager manager, Entity en) {

		// Uses the same eight type names as getAddDialog, but builds each dialog from the existing
		// entity; unknown types return null.
		String typeName = en.getType().getName();

		if (typeName.equals("EmailAlertSystem")) {
			return new EMailAlertPanel(shell, manager, en );
		}
		if (typeName.equals("LocalSyslogAlertSystem")) {
			return new LocalUnixSyslogAlertPanel(shell, manager, en );
		}
		if (typeName.equals("NTAlertSystem")) {
			return new NTEventAlertPanel(shell, manager, en );
		}
		if (typeName.equals("OpsecAlertSystem")) {
			return new OPSECAlertPanel(shell, manager, en );
		}
		if (typeName.equals("SnmpAlertSystem")) {
			return new SNMPAlertPanel(shell, manager, en );
		}
		if (typeName.equals("SyslogAlertSystem")) {
			return new SyslogAlertPanel(shell, manager, en );
		}
		if (typeName.equals("TwitterAlertSystem")) {
			return new TwitterAlertPanel(shell, manager, en );
		}
		if (typeName.equals("SNSAlert")) {
			return new SNSAlertPanel(shell, manager, en );
		}
		
		return null;
	}

	@Override
	public String getDeleteConfirmMsg(Entity en) {
		return getMessage("ALERT_PANEL_REMOVE_ALERT_SURE");	
	}

	@Override
	public boolean allowDelete(Entity entity) {
		// Counts the entities that refer to this alert's PK; if any do, their names are listed in
		// an error box and the delete is refused.
		ReferenceCount refCount = new ReferenceCount(getManager(), entity.getPK());
		
		if(refCount.hasRefers()) {
			
			String names = refCount.getRefersNamesAsString();
			
			String name = entity.getStringValue("name");
			
			// The formatted message receives the referring entity names first and then the alert's
			// own name.
			MsgBox.showError(getFormattedMessage("ALERT_CAN_NOT_DELETE_REFERING", names, name), getMessage("ALERT_PANEL_ERROR_TITLE"));
			
			return false;
		}
		return true;
	}
	
	private void addButton(Menu menu, String text, final String type) {
		
		// Each item captures its own type string, so selecting it sets childType to that string
		// before the inherited add() runs.
		MenuItem addEmailItem = new MenuItem(menu, SWT.PUSH);
		addEmailItem.setText(text);
		addEmailItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected( SelectionEvent event) {
				setChildType(type);
				add();
			}
		});
	}
	
	private void displayAddMenu() {
		
		Button button = buttonBar.getAddButton();
		// A fresh popup menu is built on every click of the add button, with one item per
		// supported alert type.
		Menu menu = new Menu(button.getShell(), SWT.POP_UP);

		addButton(menu, "Email", "EmailAlertSystem");
		addButton(menu, "OPSEC", "OpsecAlertSystem");
		addButton(menu, "SNMP", "SnmpAlertSystem");
		addButton(menu, "Syslog Local (UNIX only)", "LocalSyslogAlertSystem");
		addButton(menu, "Syslog Remote", "SyslogAlertSystem");
		addButton(menu, "Twitter", "TwitterAlertSystem");
		addButton(menu, "Windows Event Log", "NTAlertSystem");
		addButton(menu, "Amazon SNS", "SNSAlert");
		
		Rectangle rect = button.getBounds();
		// Positions the menu at the add button's lower edge so it drops down beneath the button.
		menu.setLocation(button.toDisplay(rect.x,  rect.y + rect.height));

		menu.setVisible(true);

		// Run the event loop until the popup menu is closed
		while (!menu.isDisposed() && menu.isVisible()) {
			// This nested event loop keeps dispatching UI events until the menu closes, so
			// displayAddMenu returns only after the user has picked an item or dismissed the menu.
			// When no events are pending, readAndDispatch returns false and the thread sleeps.
			Shell shell = Manager.getInstance().getShell();

			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
		}
			
		// Disposes of the menu built for this click so menus do not accumulate across repeated
		// clicks.
		menu.dispose();
	}
	
	/**
	 * Returns the plain resource string for the key.
	 */
	public String getMessage(String name) {
		return resourceBase.getResourceString(name);
	}
	
	/**
	 * Looks up the resource string for the key and fills in the given arguments, as the
	 * delete-refusal message does with the referring names and the alert name.
	 */
	public String getFormattedMessage(String name, Object ... args) {
		return resourceBase.getResourceString(name, args);
	}
}
