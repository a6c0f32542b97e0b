/*
 * Shows the given user entities in a checkbox table so some can be picked, and on OK copies the
 * checked entries into a list that callers read through getSelectedUsers. createDialogArea lays
 * out a stretching composite and getExistingUsersPanel fills it with a label, a TextFilter and the
 * table. The table's viewer is wired to a content provider that turns the List input into an
 * array, a decorated label provider that shows each entity's "name" with an icon, a name sorter,
 * and a ViewerFilter that matches the filter text. okPressed reads usersTable, so the dialog area
 * must already have been created when OK is pressed.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.ui.TextFilter;
import com.fenlefen.es.Entity;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public class AddGroupMemberDialog extends FenlefenDialog 
{
	/* table that users are listed in */
	private CheckboxTableViewer usersTable = null;
	/**
	 * Set by the constructor and handed unchanged to the viewer as its input in
	 * getExistingUsersPanel.
	 */
	private List<Entity> users = null;
	/**
	 * Stays null until okPressed runs, so after the dialog closes any way other than OK,
	 * getSelectedUsers returns null.
	 */
	private List<Entity> selectedUsers = null;
	
	public AddGroupMemberDialog(Shell parentShell, String _title, Manager manager, 
			List<Entity> _users) {
		super(parentShell, _title, manager);
		this.users = _users;
	}	
	
	public List<Entity> getSelectedUsers()
	{
		return selectedUsers;
	}
	
	@Override
	protected void okPressed() {
		// A new list is built on each OK press, so the result holds only the entries checked at
		// that moment.
		this.selectedUsers = new ArrayList<Entity>();
		Object[] checked = usersTable.getCheckedElements();
		for (int i = 0; i < checked.length; i++) {			
			selectedUsers.add((Entity)checked[i]);
		}
		
		Trace.debug("Selected "+checked.length+" users");		
		
		// Called last so that selectedUsers is already filled when the superclass handles OK.
		super.okPressed();
	}	
	
	/**
	 * Creates dialog area.
	 */
	protected Control createDialogArea(Composite parent) 
	{
		Composite composite = (Composite) super.createDialogArea(parent);		

		// A single column filling both directions lets the user group grow with the dialog.
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace= true;
		composite.setLayoutData(gridData);

		// The return value is not needed because the panel is created with composite as its
		// parent.
		getExistingUsersPanel(composite);
		
		return composite;
	}	

	/**
	 * Creates the panel with a filterable, checkable list of users
	 * that can be added as members of the group.
	 */
	private Composite getExistingUsersPanel(Composite parent)
	{
		Group container = new Group (parent, SWT.NONE);
		container.setText(_("GROUP_USERS_GROUP"));
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace= true;
		gridData.heightHint =  250;
		container.setLayoutData(gridData);
		// The label and the filter each span two of the three columns, so the filter cannot fit
		// beside the label and GridLayout starts it on the next row; the table spans all three.
		container.setLayout(new GridLayout(3, false));
		
		Label l = new Label(container, SWT.NONE);
		l.setText(_("GROUP_ADD_MEMBER_BLURB"));
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		l.setLayoutData(gridData);
		
		final TextFilter filter = new TextFilter(container, _("FILTER_LABEL"), null);	
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment=GridData.FILL;
		gridData.grabExcessHorizontalSpace=true;
		filter.setLayoutData(gridData);
		
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
		usersTable = CheckboxTableViewer.newCheckList(container, style);
		Table table = usersTable.getTable();
		TableColumn column1 = new TableColumn(table, SWT.LEFT);
		column1.setText(_("USER_TABLE_NAME"));
		column1.setWidth(300);
		// Clicking the header installs a new name sorter, which makes the viewer sort again; it
		// always sorts ascending and never toggles direction.
		column1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				usersTable.setSorter(new IUserSorter());
			}
		});

		gridData= new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace= true;
		gridData.heightHint =  400;
		gridData.horizontalSpan = 3;
		table.setLayoutData(gridData);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Hash lookup maps elements to table items through the entities' equals and hashCode.
		usersTable.setUseHashlookup(true);
		usersTable.setColumnProperties(new String[] { _("USER_TABLE_NAME") });

		usersTable.setSorter(new IUserSorter());

		filter.setTable(usersTable);
		usersTable.addFilter(new ViewerFilter() {
			// Null or empty filter text keeps every element; otherwise only Entity elements whose
			// name contains the text survive, compared case-sensitively by indexOf, so "min" keeps
			// "admin" but not "ADMIN".
			public boolean select(Viewer v, Object parent, Object element) {
				String filterValue = filter.getText();
				if ((filterValue != null) && (filterValue.length() > 0)) {
					if (element instanceof Entity) {
						Entity iu = (Entity)element;
						String name = iu.getStringValue("name"); //friendly name.
						return (name.indexOf(filterValue)!=-1); 
					} else {
						return false;
					}
				} else {
					return true;
				}
			}
		});
		// Input is set last so that the filter, sorter and label provider all apply when the table
		// is first filled.
		usersTable.setContentProvider(new IUserContentProvider());
		ITableLabelProvider lp = new IUserTableLabelProvider();
		// The decorator is looked up by its id in the workbench decorator manager and wraps the
		// plain label provider.
		ILabelDecorator decorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
		usersTable.setLabelProvider(new DecoratingLabelProvider(lp, decorator));
		usersTable.setInput(users);
		return container;		
	}	
	/**
	 * A List input becomes its array; any other input, including null, gives an empty table.
	 */
	class IUserContentProvider implements IStructuredContentProvider
	{
		public Object[] getElements(Object input) 
		{
			if (input instanceof List) {				
				return ((List<Entity>)input).toArray();
			} else {
				return new Object[]{};
			}
		}
		
		public void dispose() 
		{
		}
	
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{
		}
	}

	/**
	 * Every column shows the entity's "name" attribute; column 0 gets the "single_user" image from
	 * the image registry and any other column gets no image.
	 */
	class IUserTableLabelProvider implements ITableLabelProvider
	{		
		public String getColumnText(Object element, int columnIndex)
		{
			Entity iu = (Entity)element;			
			return iu.getStringValue("name");
		}		
		public void addListener(ILabelProviderListener listener) {		
		}		
		public void dispose() {		
		}		
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}		
		public void removeListener(ILabelProviderListener listener) {
		}
		public Image getColumnImage(Object element, int columnIndex) 
		{
			switch (columnIndex){			
			case 0:
				return Images.getImageRegistry().get("single_user");
			case 1:
				return null;
			}
			return null;
		}		
	}
	
	/**
	 * Orders entities by name with String.compareTo, ascending and case-sensitive, so "Zed" sorts
	 * before "admin" because uppercase letters come first.
	 */
	public class IUserSorter extends ViewerSorter
	{
		public int compare(Viewer viewer, Object o1, Object o2) {
			Entity iu1 = (Entity)o1;
			Entity iu2 = (Entity)o2;
			return compareUserNames(iu1, iu2);
		}
		
		protected int compareUserNames(Entity iu1, Entity iu2) {	
			String name1 = iu1.getStringValue("name");
			String name2 = iu2.getStringValue("name");
			return name1.compareTo(name2);			
		}	
	}	

	/**
	 * This dialog supplies no help ID.
	 */
	public String getHelpID() {
		return null;
	}
}
