/*
 * A modal dialog edits a distinguished name as a two-column table of attribute type and value, and
 * returns the result as a new principal. The dialog is its own content provider, cell modifier and
 * button listener, so every edit goes through the rdns list and then refreshes the viewer with
 * setInput(this). The table always shows the existing rows, then one blank row for a new entry,
 * then padding up to a minimum height. A blank row joins rdns only after a type is chosen for it.
 * The static oids list maps combo indices to object identifiers and grows when a loaded name uses
 * a type that is not among the defaults.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.security.openssl.Name;
import com.fenlefen.security.openssl.OSSLPrincipal;
import com.fenlefen.security.openssl.ObjectID;
import com.fenlefen.security.openssl.RDN;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * DN Editor.
 */

class DNEditor extends FenlefenDialog implements IStructuredContentProvider, ICellModifier, SelectionListener
{
	/**
	 * The ordered rows being edited; this order is the table order and the RDN order of the
	 * principal built by editDN.
	 */
	private ArrayList<PlacedRDN> rdns = new ArrayList<PlacedRDN>();
	private TableViewer viewer;
	private Button moveUp, moveDown, remove;
	private DNLabelProvider labelProvider = new DNLabelProvider();

	// remove, move up, move down.
	@Override
	public void widgetDefaultSelected(SelectionEvent se)
	{
		widgetSelected(se);
	}
	@Override
	public void widgetSelected(SelectionEvent se)
	{
		// The table uses single selection, so this loop leaves at most one row; with nothing
		// selected, selected stays null.
		PlacedRDN selected = null;
		StructuredSelection ss = (StructuredSelection)viewer.getSelection();
		Iterator <PlacedRDN> i = ss.iterator();
		while (i.hasNext())
			selected = i.next();

		int offset = rdns.indexOf(selected);
		// Returns early for a null selection and for the trailing blank row, because neither is a
		// member of rdns.
		if (offset < 0 || offset >= rdns.size())
			return;

		Object x = se.getSource();
		// Swaps with the neighbour above; for example, with [A, B, C] and B selected, offset 1
		// becomes A and offset 0 becomes B, giving [B, A, C].
		if (x == moveUp)
		{
			if (offset == 0)
				return;
			PlacedRDN prev = rdns.get(offset - 1);
			rdns.set(offset - 1, selected);
			rdns.set(offset, prev);
		}
		else if (x == moveDown)
		{
			// The last row cannot move down; otherwise it swaps with the row below.
			if (offset == rdns.size() - 1)
				return;
			PlacedRDN next = rdns.get(offset + 1);
			rdns.set(offset + 1, selected);
			rdns.set(offset, next);
		}
		else if (x == remove)
			rdns.remove(offset);

		// Re-reads getElements so the table shows the new order.
		viewer.setInput(this);
	}

	/**
	 * Returns null if the dialog is cancelled. Otherwise it adds one RDN per row in list order and
	 * maps a null value to an empty string. Each row in rdns has an objectId of 0 or more, because
	 * modify adds a blank row only after a valid type is chosen.
	 */
	public Principal editDN()
	{
		int status = open();
		if (status != Window.OK)
			return null;
		OSSLPrincipal principal = new OSSLPrincipal();
		Iterator i = rdns.iterator();
		while (i.hasNext())
		{
			PlacedRDN prdn = (PlacedRDN)i.next();
			((Name)principal).addRDN(new RDN(oids.get(prdn.objectId), (prdn.value == null? "": prdn.value)));
		}
		return principal;
	}

	/**
	 * Shared by all editors; a row's objectId and a combo item index are both positions in this
	 * list, so entries are only ever appended.
	 */
	private static List<ObjectID> oids = new ArrayList<ObjectID>();

	/**
	 * Filler element that pads the table; the label provider shows it as empty cells and canModify
	 * refuses it.
	 */
	static final Object notNull = new Object();
	static {
		oids.add(ObjectID.commonName);
		oids.add(ObjectID.emailAddress);
		oids.add(ObjectID.organizationalUnit);
		oids.add(ObjectID.organization);
		oids.add(ObjectID.locality);
		oids.add(ObjectID.stateOrProvince);
		oids.add(ObjectID.country);
		oids.add(ObjectID.domainComponent);
	}
	/**
	 * Builds the combo labels in list order, so label i names oids.get(i).
	 */
	static synchronized String [] oidNames()
	{
		String [] names = new String[oids.size()];
		int i = 0;
		for (ObjectID oid: oids)
			names[i++] = oid.getName();
		return names;
	}

	/**
	 * Returns the position of the type and appends unknown types. With the eight defaults, the
	 * first new type gets index 8 and keeps it for later lookups.
	 */
	static synchronized int oidIndex(ObjectID in)
	{
		int i = oids.indexOf(in);
		if (i == -1)
		{
			oids.add(in);
			i = oids.size() - 1;
		}
		return i;
	}
	/**
	 * A row that is not yet in rdns (the blank row) allows only the type column to be edited. An
	 * existing row allows only its value, so a row's type is fixed once it has been added.
	 */
	@Override
	public boolean canModify(Object object, String property)
	{
		if (object instanceof PlacedRDN)
		{
			PlacedRDN prdn = (PlacedRDN)object;
			int idx = rdns.indexOf(prdn);
			if (idx == -1)
			{
				if (property.equals(OID))
					return true;
			}
			else
			if (!property.equals(OID))
				return true;
		}
		return false;
	}
	private static final String	OID	= "OID";
	/**
	 * Returns the Integer index for the combo editor and a string for the text editor; any other
	 * column property throws an Error.
	 */
	@Override
	public Object getValue(Object object, String property)
	{
		if (!(object instanceof PlacedRDN))
			return "";

		PlacedRDN prdn = (PlacedRDN)object;
		if (property.equals(OID))
			return prdn.objectId;
		else
		if (property.equals("Value"))
			return (prdn.value == null ? "" : prdn.value);
		else
			throw new Error(property);
	}
	/**
	 * JFace passes the TableItem here rather than the row, so the row is read from its data.
	 */
	@Override
	public void modify(Object element, String property, Object value)
	{
		if (element == null)
			return;
		TableItem ti = (TableItem)element;
		PlacedRDN prdn = (PlacedRDN)ti.getData();
		if (property.equals(OID))
		{
			int i = ((Integer)value).intValue();
			// The combo editor gives -1 when its text matches no item, and the row is then left
			// unchanged.
			if (i == -1)
				return;
			prdn.objectId = ((Integer)value).intValue();
		}
		else
			prdn.value = value;

		// A blank row whose type has just been set becomes a real row here; the next refresh
		// creates a fresh blank row.
		if (rdns.indexOf(prdn) == -1)
			rdns.add(prdn);

		viewer.setInput(this);
	}
	/**
	 * Builds the row array. For example, 3 rows give max(4, 10) = 10 slots: 3 rows, 1 blank row
	 * and 6 fillers. 12 rows give 13 slots with no fillers.
	 */
	@Override
	public Object[] getElements(Object element)
	{
		int tableRows = Math.max(rdns.size() + 1, MINROWS);
		Object [] objs = new Object[tableRows];
		int i = 0;
		Iterator<PlacedRDN> e = rdns.iterator();
		while (e.hasNext())
			objs[i++] = e.next();
		objs[i++] = new PlacedRDN(null);
		while (i < tableRows)
			objs[i++] = notNull;
		return objs;
	}

	@Override
	public void inputChanged(Viewer viewer, Object old_object, Object new_object)
	{
	}
	@Override
	public void dispose()
	{
	}
	public boolean isLabelProperty(Object o, String prop)
	{
		return true;
	}
	@Override
	public String getHelpID()
	{
		return null;
	}
	/**
	 * Copies the name's RDNs in iteration order. oidIndex may extend oids here, which happens
	 * before the combo labels are built in createDialogArea.
	 */
	DNEditor(Shell parent, Manager manager, Name name)
	{
		super(parent, "EDIT_NAME_TITLE", manager);
		Iterator i = name.iterator();
		while (i.hasNext())
			rdns.add(new PlacedRDN((RDN)i.next()));
	}
	@Override
	protected Control createDialogArea(Composite parent)
	{
		parent = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		parent.setLayout(layout);
		// Single selection matches widgetSelected, which acts on one row.
		Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		TableColumn column = new TableColumn(table, SWT.LEFT | SWT.BORDER);
		column.setWidth(200);
		column.setText("OID");
		column = new TableColumn(table, SWT.LEFT | SWT.BORDER);
		column.setWidth(200);
		column.setText("Value");
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		viewer = new TableViewer(table);
		viewer.setUseHashlookup(true);
		// These property names must match the strings checked in canModify, getValue and modify.
		viewer.setColumnProperties(new String[] {OID, "Value" });

		viewer.setContentProvider(this);
		viewer.setLabelProvider(labelProvider);

		CellEditor [] e = new CellEditor[2];
		// The combo items are fixed when the dialog opens, so their indices line up with oids at
		// that moment.
		e[0] = new ComboBoxCellEditor(table, oidNames());
		e[1] = new TextCellEditor(table);
		viewer.setCellEditors(e);
		viewer.setCellModifier(this);
		// The input is the dialog itself; getElements ignores it and reads rdns.
		viewer.setInput(this);
		Composite buttons = new Composite(parent, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 3;
		buttons.setLayout(layout);
		moveUp = listenButton(buttons, "Move Up");
		moveDown = listenButton(buttons, "Move Down");
		remove = listenButton(buttons, "Remove");
		return parent;
	}
	/**
	 * Each button reports to this dialog, and widgetSelected tells the buttons apart by event
	 * source.
	 */
	private Button listenButton(Composite parent, String text)
	{
		Button b = new Button(parent, SWT.NONE);
		b.addSelectionListener(this);
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalAlignment = GridData.HORIZONTAL_ALIGN_FILL;
		b.setLayoutData(gd);
		b.setText(text);
		return b;
	}
	/**
	 * Fillers show empty cells; a blank row shows a prompt in place of a type name.
	 */
	private class DNLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		@Override
		public String getColumnText(Object o, int column)
		{
			if (!(o instanceof PlacedRDN))
				return "";

			PlacedRDN prdn = (PlacedRDN)o;
			try
			{
				switch (column)
				{
					case 0:
						// objectId -1 marks a row with no type chosen; any other value indexes
						// oids.
						return (prdn.objectId == -1 ? "(select an OID)" : oids.get(prdn.objectId).getName());
					case 1:
						return (prdn.value == null ? "" : prdn.value.toString());
				}
				return null;
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				return null;
			}
		}
		@Override
		public Image getColumnImage(Object o, int col)
		{
			return null;
		}
	}
	/**
	 * A mutable table row. It does not override equals, so indexOf matches only the same instance;
	 * this keeps each new blank row out of rdns until modify adds it.
	 */
	private static class PlacedRDN
	{
		int objectId;
		Object value;
		public String toString()
		{
			return "object id: " + objectId + ", value :" + value;
		}
		PlacedRDN(RDN r)
		{
			// A null RDN produces the blank row, with no type and no value.
			this.objectId = (r != null ? oidIndex(r.getType()) : -1);
			this.value = (r != null ? r.getValue() : null);
		}
	}
	/**
	 * Minimum number of table rows, including the blank row and the fillers.
	 */
	private static final int MINROWS = 10; 
}
