/*
 * Edits one attribute requirement: a free-text requirement string plus a two-column table of
 * namespace prefix and URI pairs. createDialogArea builds the text field and the table, then
 * initialize copies the item's requirement and namespaces into them. On OK, validateData checks
 * the text and the rows. Only if that passes does updateRequirementItem write the text and every
 * table row back into the same AttributeRequirementItem before the dialog closes. The table's
 * content provider keeps a blank row at the end of its input vector, so that row is among the rows
 * written back.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

class AttributeAuthZDialog extends FenlefenDialog implements AttributeConstants
{
	/**
	 * Viewer whose input is a Vector of NamespaceItem. It is created in createDialogArea, so
	 * getTable and the validation code need that call to have run first.
	 */
	TableViewer table = null;
	/**
	 * The item being edited. updateRequirementItem overwrites its requirement and namespaces in
	 * place, so a caller holding the same object sees the change.
	 */
	AttributeRequirementItem requirement = null;
	TextAttribute attr = null;
	
	/**
	 * Edits an existing item. A null item makes initialize leave both controls unfilled.
	 */
	public AttributeAuthZDialog(Shell parentShell, String title, AttributeRequirementItem requirement)
	{
		super(parentShell, title, null);
		this.requirement = requirement;
	}
    
    /**
     * Starts from a fresh AttributeRequirementItem, so after OK getRequirementItem returns a new
     * object.
     */
    public AttributeAuthZDialog(Shell parentShell, String title)
	{
		super(parentShell, title, null);
		requirement = new AttributeRequirementItem();
	}
	
	/**
	 * Gives a helpID that when sent to the HelpManager, will show the help
	 * topic for this dialog
	 */
	public String getHelpID()
	{
		return "attributeDialog.help";
	} 

	protected Control createDialogArea(Composite parent)
	{
		Composite container = (Composite)super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);
		label.setText(___2("ATTRIBUTE_REQUIREMENT_LABEL"));

		attr = new TextAttribute("requirement", container, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		gridData.heightHint = 50;
		gridData.widthHint = 400;
		attr.setLayoutData(gridData);
		addRequiredAttribute(attr);

		int style = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION;
		table = new TableViewer(container, style);
		// Property names for columns 0 and 1, used together with the viewer by
		// NamespaceCellModifier.
		table.setColumnProperties(new String[] {"prefix", "URI"});
		table.setContentProvider(new NamespaceTableContentProvider());
		table.setLabelProvider(new NamespaceTableLabelProvider());
		table.setCellModifier(new NamespaceCellModifier(table));
		// Must follow the viewer's creation, because getCellEditors parents each editor on
		// table.getTable().
		table.setCellEditors(getCellEditors(2));

		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("ATTRIBUTE_PREFIX_LABEL"));
		column.setWidth(100);

		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("ATTRIBUTE_URI_LABEL"));
		column.setWidth(300);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		gridData.heightHint = 100;
		table.getTable().setLayoutData(gridData);

		table.getTable().setHeaderVisible(true);
		table.getTable().setLinesVisible(true);

		// Runs last because it fills both attr and the table, which must already exist.
		initialize();

		return container;
	}

    /**
     * Builds one separate text editor per column, for example two for prefix and URI, all parented
     * on the same SWT table.
     */
    private TextCellEditor[] getCellEditors(int columns)
    {
		TextCellEditor[] cellEditors = new TextCellEditor[columns];
		for (int i = 0; i < columns; i++)
		{
			cellEditors[i] = new TextCellEditor(getTable());
		}	
		return cellEditors;
    }

	public Table getTable()
	{
		return table.getTable();
	}

	public void initialize()
	{
		if (requirement == null) return;

		String value = requirement.getRequirement();
		attr.setText(value);

		Vector ns = requirement.getNameSpaces();
		if (ns != null && ns.size() > 0)
		{ 
			// A copy of the item's namespace vector becomes the viewer input, so the appended
			// blank row never lands in the item's own vector.
			table.setInput(new Vector(ns));
		} 
		else
		{
			// With no namespaces the input is a single blank row. Because its prefix and URI are
			// empty, the content provider adds no second blank row.
			table.setInput(getBlankVector());
		}	
	}

	private Vector getBlankVector()
	{
		Vector ns = new Vector();
		ns.add(new NamespaceItem("", ""));
		return ns;
	}

	public AttributeRequirementItem getRequirementItem()
	{
		return requirement;	
	}

	/**
	 * A failed validation keeps the dialog open with nothing written. The wait cursor is stopped
	 * on both branches before super.okPressed closes the dialog.
	 */
	protected void okPressed()
	{
		if (!validateData()) return;

		startWaitCursor();

		if (updateRequirementItem())
		{
			stopWaitCursor();
			super.okPressed();	
		}
		else
		{
			stopWaitCursor();
		}
	}

	/**
	 * Rebuilds the namespace list from the table rows in display order, including the trailing
	 * blank row. It always returns true.
	 */
	public boolean updateRequirementItem()
	{
		Vector ns = new Vector();
		for (int i = 0; i < getTable().getItemCount(); i++)
		{
			TableItem item = getTable().getItem(i);
			NamespaceItem entry = (NamespaceItem)item.getData();
			ns.add(entry);
		}
		requirement.setRequirement(getName());
		requirement.setNameSpaces(ns);

		return true;
	}
	
	public String getName()
	{
		return attr.getText();
	}

	private boolean validateData()
	{
		String name = getName();
		// An empty requirement is rejected before any table row is checked.
		if (name == null || name.length() <= 0)
		{
			return MsgBox.showError(___2("ATTRIBUTE_ENTER_NAME"), ___2("ATTRIBUTE_ERROR_TITLE"));
		}

		// Maps each row's prefix to its URI. Only the keys are read below, so a repeated prefix
		// just replaces the earlier URI.
		Hashtable namespaces = new Hashtable();
		for (int i = 0; i < table.getTable().getItemCount(); i++)
		{
			TableItem item = table.getTable().getItem(i);
			NamespaceItem entry = (NamespaceItem)item.getData();
			String prefix = entry.getPrefix();
			String uri = entry.getURI();

			boolean hasPrefix = (prefix != null && prefix.length() > 0);
			boolean hasURI = (uri != null && uri.length() > 0);

			// A row must have both fields or neither. A fully blank row passes and is stored under
			// the empty prefix.
			if (hasPrefix && !hasURI)
			{
				return MsgBox.showError(___3("ATTRIBUTE_ENTER_URI_FOR_PREFIX", prefix), 
										___2("ATTRIBUTE_ERROR_TITLE"));	
			}
			else if (!hasPrefix && hasURI)
			{
				return MsgBox.showError(___3("ATTRIBUTE_ENTER_PREFIX_FOR_URI", uri), 
										___2("ATTRIBUTE_ERROR_TITLE"));	
			}

			namespaces.put(prefix, uri);
		}
		 
		// Each comma-separated, trimmed requirement that contains a colon must use a prefix from
		// the table, taken as the text before the first colon. Example: with only prefix a in the
		// table, "a:name, b:role" fails on b, while a plain "name" needs no prefix.
		String[] attrs = name.split(",");
		for (int i = 0; i < attrs.length; i++)
		{
			String attr = attrs[i];
			attr = attr.trim();
			int index = attr.indexOf(":");
			if (index != -1)
			{
				String prefix = attr.substring(0, index);
				if (!namespaces.containsKey(prefix))
				{
					return MsgBox.showError(___3("ATTRIBUTE_ENTER_PREFIX_AND_URI", prefix),
                                            ___2("ATTRIBUTE_ERROR_TITLE"));
				}
			}
		}

		return true;		
	}

	class NamespaceTableContentProvider implements IStructuredContentProvider
	{
	    public Object[] getElements(Object element)
		{
			if (element instanceof Vector)
			{
				Vector rows = (Vector)element;
				// Appends a blank row to the input vector when the last row is not blank, so there
				// is always an empty row at the end for the user to type a new prefix and URI.
				NamespaceItem last = rows.isEmpty() ? null : (NamespaceItem)rows.lastElement();
				if (last == null || !"".equals(last.getPrefix()) || !"".equals(last.getURI()))
				{
					rows.add(new NamespaceItem("", ""));
				}
				return rows.toArray();
			}
			return new Object[0];
		}

	    public void dispose()
		{
		}

	    public void inputChanged(Viewer viewer, Object old_object, Object new_object)
		{
		}
	}

	class NamespaceTableLabelProvider implements ITableLabelProvider
	{
	    /**
	     * Column 0 shows the prefix and column 1 the URI. Any other element or column shows an
	     * empty string.
	     */
	    public String getColumnText(Object element, int column_index)
		{
			if (!(element instanceof NamespaceItem)) 
			{
				return "";
			}
		
			if (column_index == 0)
			{
				return ((NamespaceItem)element).getPrefix();
			}
			else if (column_index == 1)
			{
				return ((NamespaceItem)element).getURI();
			}

			return "";
		}

	    public Image getColumnImage(Object element, int column_index)
		{
			return null;
		}

		public void addListener(ILabelProviderListener ilabelprovider) {}
		public void dispose() {}
		public boolean isLabelProperty(Object obj, String s) { return false;}
		public void removeListener(ILabelProviderListener i) {}
	}
}
