/*
 * Shows the fields of one Entity as a two-column Name/Value table, where the Value column can be
 * editable. setFilter makes an entity the viewer input and moves the store change listener from
 * the previous input entity to the new one. entityUpdated reloads the entity from the selected
 * store and passes it back through setFilter, which refreshes the rows. The content provider
 * builds a FieldEntry for each field the entity holds, plus blank entries for type fields it
 * lacks. The filter hides constant fields and start, successNode and failureNode, and cell edits
 * go to the manager as EditFieldCommand objects.
 */
package com.fenlefen.client.manager.table;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class FilterTableViewer extends TableViewer implements ESChangeListener
{
	/**
	 * Provides the selected entity store, used for listener registration and reloading, and
	 * executes edit commands.
	 */
	Manager manager=null;
		
	public FilterTableViewer(Composite parent, boolean editable, Manager manager)
	{
		super(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		this.manager=manager;
		// Providers and the filter are set first, then initUI creates the columns and the
		// Name/Value properties that the cell modifier looks up at edit time.
		setContentProvider(getEntityContentProvider());
		setLabelProvider(getEntityLabelProvider());
		addFilter(new FilterTableFilter());
		this.initUI();
		if(editable)
		{
			makeEditable();
		}
	}
	
	/**
	 * Wraps an existing table; initUI still adds the two columns to it.
	 */
	public FilterTableViewer(Table table, boolean editable, Manager manager)
	{
		super(table);
		this.manager=manager;
		setContentProvider(getEntityContentProvider());
		setLabelProvider(getEntityLabelProvider());
		addFilter(new FilterTableFilter());
		this.initUI();
		if(editable)
		{
			makeEditable();
		}
	}
	
	/**
	 * Set the Entity for the Filter and register for notification of changes on that entity.
	 */
	public void setFilter(Entity entity)
	{
		try
		{
			// The old input's listener is removed first, so the viewer stops getting updates for
			// an entity it no longer shows.
			Object input=getInput();
			if(input instanceof Entity)
			{
				Entity f=(Entity)input;
				ESPK key=f.getPK();
				manager.getSelectedEntityStore().deregisterChangeListener(key,this);
			}
			if(entity==null)
			{
				// A null entity clears the table and registers no listener.
				setInput(entity);
				return;
			}
			ESPK key= entity.getPK();
			// Registration comes before setInput, so if it throws, the old listener is already
			// gone while the old input stays shown.
			manager.getSelectedEntityStore().registerChangeListener(key,this);
			setInput(entity);
		} 
		catch(EntityStoreException exp)
		{
			Trace.error("Problem setting the filter '" + entity + "' in the table: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	
	public IContentProvider getEntityContentProvider()
	{
		return(new FilterTableContentProvider());
	}
	
	public IBaseLabelProvider getEntityLabelProvider()
	{
		return(new FilterTableLabelProvider());
	}
	
	private void initUI()
	{
		TableColumn column=new TableColumn(getTable(),SWT.LEFT);
		column.setText("Name");
		column.setWidth(100);
		column=new TableColumn(getTable(),SWT.LEFT);
		column.setText("Value");
		column.setWidth(100);
		
		getTable().setHeaderVisible(true);
		getTable().setLinesVisible(true);
		// "Name" and "Value" are the property names the cell modifier maps to indexes 0 and 1.
		setColumnProperties(new String[]{"Name","Value"});
	}
	
	private void makeEditable()
	{
		// Editor 0 is read-only; editor 1 takes at most 60 characters.
		CellEditor[] cellEditors=new CellEditor[2];
		TextCellEditor textEditor=new TextCellEditor(getTable());
		((Text)textEditor.getControl()).setTextLimit(60);
		((Text)textEditor.getControl()).setEditable(false);
		cellEditors[0] = textEditor;
		textEditor=new TextCellEditor(getTable());
		((Text)textEditor.getControl()).setTextLimit(60);
		cellEditors[1] = textEditor;
		setCellEditors(cellEditors);
		setCellModifier(new FilterCellModifier());
	}
	
	public void entityUpdated(Entity entity)
	{
		Trace.debug("The entity " + entity.getPK() + " has been updated " + " better refresh the properties table");
		try
		{
			// The passed entity only supplies its key. A fresh copy is read from the selected
			// store, and setFilter removes and re-adds the listener for that same key.
			Entity updateEntity = manager.getSelectedEntityStore().getEntity(entity.getPK());
			this.setFilter(updateEntity);
		}
		catch(EntityStoreException exp)
		{
			Trace.error("Problem reloading the entity: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	
	/**
	 * Deletion and child events are ignored, so a deleted entity stays on screen.
	 */
	public void entityDeleted(ESPK entityPK)
	{
	}
	
	public void childAdded(Entity entity)
	{
	}
	
	public void childUpdated(Entity entity)
	{
	}
	
	public void childDeleted(ESPK parentPK, ESPK childPK)
	{
	}
	
	class FilterCellModifier implements ICellModifier
	{

		public FilterCellModifier()
		{
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
		 */
		public boolean canModify(Object element, String property) 
		{
			// Only the Value column is editable, and only for fields that are not constant and not
			// references. A name with no field on the entity (null) counts as editable.
			int index=getColumnIndex(property);
			if(index==1)
			{
				FieldEntry entry=(FieldEntry)element;
				String name=entry.getName();
				Entity entity=entry.getEntity();
				if(entity.isConstantField(name))
				{
					return(false);
				}
				Field field=entity.getField(name);
				
				if(field!=null && field.isRefType())
				{
					return(false);
				}
				return(true);
			}
			return false;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
		 */
		public Object getValue(Object element, String property)
		{
			int index=getColumnIndex(property);
			switch(index)
			{
			case 0:
				return(((FieldEntry)element).getName());
			case 1:
				return(((FieldEntry)element).getValue());
			default:
				return("");
			}
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
		 */
		public void modify(Object element, String property, Object value) 
		{
			int index=getColumnIndex(property);
			if(index==1)
			{
				// JFace passes the TableItem to modify rather than the row element, so the
				// FieldEntry is taken from getData.
				TableItem item = (TableItem) element;
				FieldEntry entry=(FieldEntry)item.getData();
				setField(entry, (String)value);
			}
		}
		
		private int getColumnIndex(String name)
		{
			// An unknown property gives -1, which every method here treats as not editable or as
			// empty text.
			List columns=Arrays.asList(getColumnProperties());
			return(columns.indexOf(name));
		}
		
		private void setField(FieldEntry entry, String value)
		{
			try
			{
				EditFieldCommand command=new EditFieldCommand(entry.getEntity(),entry.getName(),value);
				// The edit is applied through the manager. Any Throwable is shown to the user and
				// logged rather than thrown on.
				manager.execute(command);
			}
			catch(Throwable t)
			{
				MsgBox.showError("Error in setting the value: "+t.getMessage(), "Set value error", t);
				Trace.error("Problem setting the value");
				Trace.debug(t);
			}
		}
	}
	
	/**
	 * Pairs an entity with one field. The field may be a blank one built from the entity's type
	 * rather than one the entity holds.
	 */
	class FieldEntry
	{
		Entity entity = null;
		Field field = null;
		
		public FieldEntry(Entity entity,Field field)
		{
			this.entity = entity;
			this.field=field;
		}
		
		public Field getField()
		{
			return(field);
		}
		
		public Entity getEntity()
		{
			return(entity);
		}
		
		public String getName()
		{
			return(getField().getName());
		}
		
		public String getValue()
		{
			// Values are joined with a single space, and references print their key's string form
			// instead of a name. Data "a" and "b" give "a b"; a null value makes the whole result
			// "".
			Value[] vals=field.getValues();
			StringBuffer buf=new StringBuffer();
			for(int i=0;i<vals.length;i++)
			{
				if(vals[i]==null) return("");
				if(field.isRefType())
				{
					buf.append(vals[i].getRef());
				}
				else
				{
					buf.append(vals[i].getData());
				}
				if(vals.length>1 && i!=vals.length-1)
				{
					buf.append(" ");
				}
			}
			return(buf.toString());
		}

		public String toString()
		{
			return(field.toString());
		}
	}

	public class FilterTableFilter extends ViewerFilter 
	{
		/* (non-Javadoc)
		* @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		*/
		public boolean select(Viewer viewer, Object parentElement, Object element) 
		{
			FieldEntry entry=(FieldEntry)element;
			String name=entry.getName();
			// Constant-ness is checked on the entity's type here, while canModify checks the
			// entity itself.
			if(entry.getEntity().getType().isConstantField(name))
			{
				return(false);
			}
			// These three names are hidden no matter what they hold.
			if(name.equals("start") || name.equals("successNode") || name.equals("failureNode"))
			{
				return(false);
			}
			else
			{
				return(true);
			}
		}
	}

	class FilterTableContentProvider implements IStructuredContentProvider
	{

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() 
		{
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object element) 
		{
			if(element instanceof Entity)
			{
				// Records names already added, so a type field the entity has is not listed twice.
				Vector addedValues= new Vector();
				Entity entity = (Entity)element;
				int length = entity.getAllFields().length;
				Vector entries = new Vector();
				for(int i=0;i<length;i++)
				{
					// Fields the entity holds come first, in getAllFields order; missing type
					// fields follow in type order.
					FieldEntry entry = new FieldEntry(entity,entity.getAllFields()[i]);
					entries.add(entry);
					addedValues.add(entity.getAllFields()[i].getName());
				}
				
				// set up the other values
				EntityType type = entity.getType();
				Vector fields=(Vector)type.getAllFieldNames();
				for(int i=0;i<fields.size();i++)
				{
					String name=(String)fields.get(i);
					if(addedValues.contains(name))
					{
						continue;
					}
					else
					{
						try
						{
							// The placeholder field, with an empty value, is only wrapped for
							// display; this provider does not add it to the entity.
							Field field=type.createField(name,"");
							FieldEntry entry=new FieldEntry(entity,field);
							entries.add(entry);
						} 
						catch(EntityStoreException exp)
						{
							Trace.error("Problem creating missing field values in the entity table: " + exp.getMessage());
							Trace.debug(exp);
						}
					}
				}
				return(entries.toArray());
			}
			else
			{
				// Any input that is not an Entity, including the null set by setFilter(null),
				// gives an empty table.
				return(new Object[] {});
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object old_object, Object new_object) 
		{
		}
	}

	class FilterTableLabelProvider implements ITableLabelProvider 
	{

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object element, int column_index) 
		{
			if(column_index == 0)
			{
				return ((FieldEntry)element).getName();
			}
			else if(column_index == 1)
			{
				return ((FieldEntry)element).getValue();
			}
			else
			{
				return("");
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void addListener(ILabelProviderListener ilabelproviderlistener) 
		{
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#dispose()
		 */
		public void dispose() 
		{
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object ientityobject, String s) 
		{
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener i) 
		{
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int column_index) 
		{
			// Only the Name column gets an icon: "ref" for reference fields and "file" for all
			// others.
			if(column_index!=0)
			{
				return null;
			}

			Field field = ((FieldEntry)element).getField();
			if(field.isRefType())
			{
				return(Images.getImageRegistry().get("ref"));
			}

			return(Images.getImageRegistry().get("file"));
		}
	}
}
