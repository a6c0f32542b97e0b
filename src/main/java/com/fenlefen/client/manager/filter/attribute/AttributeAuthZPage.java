package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Property page that lists the attribute requirements stored as child entities of the filter
 * entity. Saving deletes every child and adds back one per table row.
 */
public class AttributeAuthZPage extends FenlefenPage implements AttributeConstants
{
	TableViewer table = null;

	public AttributeAuthZPage()
	{
		super("AttributeAuthZFilter");
		setTitle(___2("AUTHZ_ATTRIBUTE_TITLE"));
		setDescription(___2("AUTHZ_ATTRIBUTE_DESCRIPTION"));
		setPageComplete(true);
	}

	/**
	 * Blocks finish only when a name is entered but the table is empty. With no name, finish is
	 * allowed, and nameEntered shows its own error message.
	 */
	public boolean performFinish()
	{
		if ((nameEntered()) && table.getTable().getItemCount() <= 0)
		{
			MsgBox.showError(___2("ATTRIBUTE_MISSING_ATTRS_ERROR"), 
							___2("ATTRIBUTE_ADD_ERROR_TITLE"));
			return false;
		}

		return true;
	}

	/**
	 * The table is loaded only after the base class has initialised from the entity.
	 */
	public boolean initialize(Entity entity)
    {
	    boolean init = super.initialize(entity);
		if (!init) return false;
		refreshTable(entity);
		return true;
    }

	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
	 	GridLayout layout = new GridLayout();
	  	layout.numColumns = 1;
	  	container.setLayout(layout);

		createNamePanel(container);
		createMainPanel(container);
		setControl(container);	
	}

	/** 
	 * Creates the main panel which is a composite of the requirement table
	 * on the left and a column of buttons on the right
	 */
	public void createMainPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
	 	GridLayout layout = new GridLayout();
	  	layout.numColumns = 2;
	  	container.setLayout(layout);
	  	container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		createAttributeTablePanel(container);

		// Push the delimiters in as globals
		addAttribute(new ConstantAttribute("requirementDelimiter", ","));
		// The filter reads these constants to split the requirement text: "," between terms and
		// ":" between prefix and name. They must match the parsing in
		// AttributeAuthZDialog.validateData.
		addAttribute(new ConstantAttribute("namespaceDelimiter", ":"));

		getButtonPanel(container);
	}

	/**
	 * This is the table on the left that holds the attribute
	 * requirements.
	 */
	private void createAttributeTablePanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		int style = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION;
		table = new TableViewer(container, style);
		table.setColumnProperties(new String[] {"requirement"});
		table.setContentProvider(new AttrReqTableContentProvider());
		table.setLabelProvider(new AttrReqTableLabelProvider());

		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("ATTRIBUTE_NAME"));
		column.setWidth(400);

		table.getTable().setLayoutData(SWTUtil.getFillSpanGrid(1));
		table.getTable().setLinesVisible(true);
		table.getTable().setHeaderVisible(true);

		table.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				editAttribute();
			}
		});
	}

	/** 
	 * This panel is a column of buttons used to add,
	 * edit and remove rows in the table.
	 */ 
	private void getButtonPanel(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		composite.setFont(parent.getFont());

		createButton(composite, 1, ___2("ATTRIBUTE_ADD_BUTTON"), null);
		createButton(composite, 2, ___2("ATTRIBUTE_EDIT_BUTTON"), table);
		createButton(composite, 3, ___2("ATTRIBUTE_REMOVE_BUTTON"), table);
	}

	private void createButton(Composite parent, int id, String label, TableViewer table)
	{
		Button button =
			ControlFactory.createSingleSelectionTableButton(parent, table);
		button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		// The id stored on the button is read back in the listener and mapped to an action in
		// buttonPressed: 1 is add, 2 is edit, 3 is remove.
		button.setData(new Integer(id));
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				buttonPressed(((Integer)event.widget.getData()).intValue());
			}
	    });
	}

	/** 
	 *  Gets called when a button is pressed. The id parameter tells us which
	 *  button was pressed, so we can call the right method.
	 */
	private void buttonPressed(int value)
	{
		switch (value)
		{
			case 1:
			{
				addAttribute();
				break;	
			}
			case 2:
			{
				editAttribute();	
				break;
			}
			case 3:
			{
				removeAttribute();	
				break;
			}
		}
	}

	public Table getTable()
	{
		return table.getTable();
	}

	/** 
	 * This method empties the table and puts the values back
	 * from the Entity.  During an edit, it is easier to start 
	 * fresh.
	 */ 
	public void refreshTable(Entity entity)
	{
		// Rebuilds the table from the store's current children, each wrapped as an
		// AttributeRequirementItem. A new entity with no key leaves the table unset. A store error
		// is only traced, and the old input is kept.
		Vector requirements = new Vector();
		try
		{
			EntityStore store = getManager().getSelectedEntityStore();
			ESPK key = entity.getPK();
			if (key == null) return;
			
			for (ESPK child : store.listChildren(key, null))
			{	
				if (child == null) continue;
				AttributeRequirementItem attrs = new AttributeRequirementItem(child, store);
				requirements.add(attrs);
			}

			table.setInput(requirements);
		}
		catch (EntityStoreException exp)
		{
			Trace.error("Problem loading the attributes: " + exp.getMessage());
			Trace.debug(exp);
		}
	}

	/** 
	 * Called when an edit button is pressed.
	 */
	private void editAttribute()
	{
		try
	    {
			AttributeRequirementItem attrReq = getSelectedRequirement();
			if (attrReq == null) return;
			
			// Passes the selected item itself, so its values are already changed when OK returns,
			// and only a refresh of that row is needed.
			AttributeAuthZDialog dialog = 
				new AttributeAuthZDialog(getShell(), "ATTRIBUTE_ADD_TITLE", attrReq);
			if (dialog.open() == Window.OK)
			{
				table.refresh(dialog.getRequirementItem());
			}		
		}
		catch (Exception e)
		{
			MsgBox.showError(___3("ATTRIBUTE_EDIT_ERROR", e.getMessage()),
							___2("ATTRIBUTE_EDIT_ERROR_TITLE"));
		}
	}

	/** 
	 * Called when an add button is pressed.  We first ensure the name is entered,
	 * then we display the dialog.
	 */
	private void addAttribute()
	{
		try
		{
			// Adding requires the filter name first, the same rule performFinish applies.
			if (!nameEntered()) return;
	
			AttributeAuthZDialog dialog = 
				new AttributeAuthZDialog(getShell(), "ATTRIBUTE_ADD_TITLE");
			if (dialog.open() == Window.OK)
			{
				AttributeRequirementItem attr = dialog.getRequirementItem();
				if (attr != null)
				{
					table.add(attr);
				}
			}
		}
		catch (Exception e)
		{
			MsgBox.showError(___3("ATTRIBUTE_ADD_ERROR", e.getMessage()),
							___2("ATTRIBUTE_ADD_ERROR_TITLE"));
		}
	}
	
	/** 
	 * When committing all the children of the folder, we get a command
	 * list that explicitly deletes and then adds all the child objects.
	 */
	public Command getCommand(KeyHolder keyHolder)
	{
		// Joins the base field commands with the delete-then-add of the child entities. The
		// keyHolder is passed on as the parent of the new children.
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand(keyHolder));
		command.add(updatePageCommands(keyHolder));
		return command;
	}

	/** 
	 * On an edit, we commit the field edit command in addition
	 * to deleting all the children and re-adding them
	 */
	public Command getCommand(Entity entity)
	{
		// An edit always produces a command that rewrites the child rows, along with any changed
		// field values. Otherwise this returns null.
		if (isEdit(entity))
		{
			FenlefenCompoundCommand cmds = new FenlefenCompoundCommand();
			EditFieldCommand edit = null;
			Vector values = getFieldValues();
			Trace.debug("GetCommand, the field values are: " + values);
			if (values == null)
			{
				values = new Vector();
			}
			edit = new EditFieldCommand(entity, values);
			cmds.add(edit);
			// The edit command acts as the key holder, so the re-added children hang off the
			// edited entity.
			cmds.add(updatePageCommands(edit));
			return cmds;
		}
		return null;
	}

	/** 
	 * Deletes all the child nodes of the parent folder, and then
	 * serially re-adds each AttributeRequirementItem
	 */
	private FenlefenCompoundCommand updatePageCommands(KeyHolder key)
	{
		// Delete must be added before add. Otherwise existing children would be duplicated or
		// wiped.
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		
		FenlefenCompoundCommand add = addRequirementItems(key);
		if (add == null)
		{
			return commands;
		}
		DeleteAllChildrenCommand delete = deleteRequirementItems();
		if (delete != null)
		{
			commands.add(delete);
		}
		
		if (add.size() > 0)
		{
			commands.add(add);
		}	

		return commands;
	}

	private DeleteAllChildrenCommand deleteRequirementItems()
	{
		Entity entity = getEntity();
		ESPK pk = entity.getPK();
		// An entity with no key has no stored children, so there is nothing to delete.
		if (pk == null) return null;
		
		return new DeleteAllChildrenCommand(pk);
	}

	/**
	 * Adds the child nodes. This method implicitly assume that
	 * all of the children have been deleted so that only the entries
	 * in the table are written to the EntityStore.
	 */
	private FenlefenCompoundCommand addRequirementItems(KeyHolder holder)
	{
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		
		try
		{
			EntityStore store = getManager().getSelectedEntityStore();

			// Both types are looked up before the loop. If either lookup fails, the error is
			// traced and null is returned.
			EntityType attrType = 
				store.getTypeForName("AttributeRequirement");

			EntityType nsType = 
				store.getTypeForName("AttributeNamespace");

			for (int i = 0; i < getTable().getItemCount(); i++)
			{
				TableItem item = getTable().getItem(i);
				AttributeRequirementItem entry = (AttributeRequirementItem)item.getData();

				Properties vals = new Properties();
				vals.setProperty("requirement", entry.getRequirement());

				AddEntityCommand add = new AddEntityCommand(holder, attrType, vals);
				commands.add(add);

				Vector namespaces = entry.getNameSpaces();
				for (int j = 0; j < namespaces.size(); j++)
				{
					NamespaceItem ns = (NamespaceItem)namespaces.get(j);
					Properties props = new Properties();
					// Skips any row with an empty prefix or an empty URI, so the blank row the
					// dialog always appends is never stored.
					if (ns.getPrefix().equals("") || ns.getURI().equals(""))
					{
						continue;
					}
					else
					{
						props.setProperty("prefix", ns.getPrefix());
						props.setProperty("URI", ns.getURI());
						// The namespace is added under its requirement's add command, so it
						// becomes a child of that new requirement entity.
						AddEntityCommand addNS = new AddEntityCommand(add, nsType, props); 
						commands.add(addNS);	
					}
				}
			}
		}
		catch (EntityStoreException e)
		{
			Trace.error("Error creating AddCommand for AttributeRequirements");
			return null;
		}
	
		return commands;
	}

	/** 
	 * Called when the remove button is pressed.
	 */
	private void removeAttribute()
	{
		try
		{
			AttributeRequirementItem entry = getSelectedRequirement();
			String name = entry.getRequirement();
			if (name != null && name.length() > 0)
			{
				if (MsgBox.askQuestion(___3("CONFIRM_REMOVE_ATTRIBUTE", name),
									   ___2("REMOVE_ATTRIBUTE_TITLE")))
				{
					deleteSelectedRequirement();
				}
			}
		}
		catch (Throwable exp)
		{
			MsgBox.showError(___3("ATTRIBUTE_REMOVE_ERROR", exp.getMessage()),
							___2("ATTRIBUTE_REMOVE_ERROR_TITLE"));
		}
	}

	/**
	 * Removes the selected row from the table.
	 */
	private void deleteSelectedRequirement()
	{
		AttributeRequirementItem entry = getSelectedRequirement();
		if (entry == null) return;

		// Removes the row only from the table. The store changes when the page's command runs,
		// through the delete-all and re-add.
		table.remove(entry);
	}

	/**
	 * Returns the requirement in the selected table row.
	 * @return AttributeRequirementItem
	 */
	public AttributeRequirementItem getSelectedRequirement()
	{
		IStructuredSelection sel = (IStructuredSelection)table.getSelection();
		// The table is single-selection, so only the first element is ever relevant.
		if (sel.isEmpty()) return null;

		Object selected = sel.getFirstElement();
		return (AttributeRequirementItem)selected;
	}

	private boolean nameEntered()
	{
		String value = name.getText();
		if (value == null || value.length() <= 0)
		{
			MsgBox.showError(___2("ATTRIBUTE_MISSING_NAME"),
							___2("ATTRIBUTE_ERROR_TITLE"));
			return false;
		}
		return true;	
	}

	/**
	 *  Gives a helpID that when sent to the HelpManager, will show the help
	 *  topic for this dialog
	 */
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.attributepage_help";
	}

	class AttrReqTableContentProvider implements IStructuredContentProvider
	{
	    public Object[] getElements(Object element)
		{
			if (element instanceof Vector)
			{
				Vector rows = (Vector)element;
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

	class AttrReqTableLabelProvider implements ITableLabelProvider
	{
	    public String getColumnText(Object element, int column_index)
		{
			if (column_index == 0 && element instanceof AttributeRequirementItem)
			{
				return ((AttributeRequirementItem)element).getRequirement();
			}
			return "";
		}

	    public Image getColumnImage(Object element, int column_index)
		{
			return null;
		}

	    public void addListener(ILabelProviderListener ilabelprovider) {}
	    public void dispose() {}
	    public boolean isLabelProperty(Object obj, String s) {return false;}
		public void removeListener(ILabelProviderListener i) {}
	}
}
