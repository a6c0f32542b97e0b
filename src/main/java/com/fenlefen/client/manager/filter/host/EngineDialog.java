/*
 * Edits an engine entity through a name field, a defaultFor field and a table of its EngineCommand
 * children, sorted by each child's numeric order field. The add, edit and delete buttons open the
 * nested EngineCommandDialog or remove a row. The up and down buttons swap the order values of two
 * neighbouring rows, and each table selection decides whether those buttons are enabled. Children
 * that already have a store key are changed at once through commands. Rows without a key change
 * only in memory, and getCommand adds them after the engine's own command when the dialog is
 * committed. The nested dialog gives a new command an order equal to the number of rows already in
 * the table, so it sorts last.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.ui.PropertiesCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class EngineDialog extends EntityDialog {
	/**
	 * Set in getNamePanel before getUpDownButton runs, because the up and down button factories
	 * attach their listeners to it; refresh, swap and the nested dialog's row count also read it.
	 */
	protected EntityChildrenTable table = null;
    
    //new mode
    public EngineDialog(Shell parentShell, Manager manager,EntityType entityType,ESPK parentKey) {
       // New mode: creates an entity of entityType under parentKey, and passes the string
       // ENGINE_SSL_DIALOG_TITLE as the title when none is given.
       super(parentShell,"ENGINE_SSL_DIALOG_TITLE",manager,entityType,parentKey);
    }   
    
    //new mode 
    public EngineDialog(Shell parentShell, Manager manager,EntityType entityType,ESPK parentKey,String title) {
        super(parentShell,title,manager,entityType,parentKey);
    }

    //edit mode
    public EngineDialog(Shell parentShell, Manager manager,Entity entity) {
       // Edit mode: works on an existing entity, and its child rows are loaded by initialize
       // through refresh.
       super(parentShell,"ENGINE_SSL_DIALOG_TITLE",manager,entity);
    }
    
    //edit mode
    public EngineDialog(Shell parentShell, Manager manager,Entity entity, String title) {
    	super(parentShell, title, manager, entity);
    }
      
    public String getHelpID() {
        return "engine_help";   
    }

    
    protected Composite getDialogArea(Composite parent) {
    	// Casts the base dialog area to Composite so createDialogArea can replace its layout.
    	return (Composite)super.createDialogArea(parent);
    }    
        
    protected Control createDialogArea(Composite parent) {
 
        Composite composite = getDialogArea(parent);
        // FillLayout makes the single container built by getNamePanel fill the whole dialog area.
        FillLayout layout = new FillLayout();
        composite.setLayout(layout); 

        
        getNamePanel(composite);
        
        // Runs after the widgets exist, since initialize fills the attributes and refresh fills
        // the table.
        initialize(getEntity());
        return composite;
    }  
    
    public Composite getNamePanel(Composite parent) {
    	// Lays the panel out as a three-column grid: the text fields and the table span two
    	// columns, the up/down buttons take the third column beside the table, and the button bar
    	// spans all three below.
    	Composite container = new Composite(parent, SWT.NULL);
    	GridLayout layout = new GridLayout();
    	layout.numColumns = 3;
    	layout.marginRight = 7;
    	container.setLayout(layout);
    	    
        Label label = new Label(container, SWT.NULL);
        label.setText(___2("ENGINE_SSL_NAME"));
        Text name = new Text(container, SWT.SINGLE | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        name.setLayoutData(gridData);
        TextAttribute nameAtt = new TextAttribute("name", name);
        // Only the name attribute opts out of environmentalization; defaultFor is registered
        // without changing that setting.
        nameAtt.setEnvironmentalizable(false);
        addRequiredAttribute(nameAtt);
        
        label = new Label(container, SWT.NULL);
        label.setText(___2("ENGINE_SSL_DEFAULT_FOR"));
        Text defaultFor = new Text(container, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        defaultFor.setLayoutData(gridData);
        addRequiredAttribute(new TextAttribute("defaultFor", defaultFor));
        
        // The four field names become the table's columns in this order, matching the four
        // TableColumn headers added below.
        table = EntityChildrenTable.newTable(container, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER, manager, new String[]{"name", "value", "when", "order"}, false);    
        table.setLabelProvider(new EntityTableLabelProvider(table));
        // Rows sort on "order" numerically, so "2" sorts before "10".
        table.getTableViewer().setSorter(new EngineCommandComparer());
        TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText( ___2("ENGINE_SSL_COLUMN_NAME_LABEL"));
        column.setWidth(150);

        column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("ENGINE_SSL_COLUMN_VALUE_LABEL"));
        column.setWidth(150);

        column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("ENGINE_SSL_COLUMN_WHEN_LABEL"));
        column.setWidth(150);

        column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("ENGINE_SSL_COLUMN_ORDER_LABEL"));
        column.setWidth(150);
        
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = 2;
        // heightHint keeps the table at least 100 pixels tall while still letting it grow
        // vertically.
        gridData.heightHint = 100;
        table.getTable().setLayoutData(gridData);
        table.getTable().setHeaderVisible(true);

        // Must come after the table exists, because both button factories register selection
        // listeners on it.
        getUpDownButton(container);      
        
        // Routes the bar's add, edit and delete actions to this dialog's methods for engine
        // commands.
        ButtonBar buttonBar = new ButtonBar(container, table.getTableViewer()) {
            public void add() {
                addEngineCommand();
            }
            public void edit() {
                editEngineCommand();
            }
            public void delete() {
                deleteEngineCommand();
            }
        };
        
        Composite bar = buttonBar.getBar();
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.grabExcessHorizontalSpace = true;
        // Spans all three columns and sits at the right end, below the table and the up/down
        // buttons.
        gridData.horizontalSpan = 3;
        bar.setLayoutData(gridData);

        // Fills the attributes and the table from the entity; createDialogArea then calls
        // initialize again after this returns.
        initialize(getEntity());        
        return container;
    }
    
    public boolean initialize(Entity entity) {
        // If the base initialize fails, false is returned and the table is left untouched.
        if (!super.initialize(entity)) {
            return false;
        }

        if(entity != null) {
            ESPK key = entity.getPK();
            // refresh ignores a null key or the store's null key, so a new engine keeps whatever
            // rows the table holds.
            refresh(key);
        }
        return true;
    }
    
    protected Composite getUpDownButton(Composite parent) {
    	// A single-column composite, vertically centred beside the table, that stacks the up
    	// button above the down button.
    	Composite composite = new Composite(parent, SWT.NULL);
    	GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.grabExcessHorizontalSpace = true;        
        gridData.grabExcessVerticalSpace = true;
        composite.setLayoutData(gridData);    

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        composite.setLayout(gridLayout);
        
        Button up = createUpButton(composite);
        up.setText(GlobalResources.BUTTON_UP);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        up.setLayoutData(gridData);
        up.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent event) {
        	  up();  
          }
        });
        
        Button down = createDownButton(composite);
        down.setText(GlobalResources.BUTTON_DOWN);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        down.setLayoutData(gridData); 
        down.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent event) {
        	  down();  
          }
        });
                          
    	return composite;
    }
            
	private void swap(int row1, int row2)
	{
		TableItem childRow = table.getItem(row1);
		TableItem parentRow = table.getItem(row2);		
		if (childRow == null || parentRow == null) {
			// Happens if 'down' is selected for the last row or 'up' for the first row
			return;
		}		

		TableEntry child = (TableEntry) childRow.getData();
		TableEntry parent = (TableEntry) parentRow.getData();
		
		// Both orders are written before any refresh, so the sorter sees the two new values
		// together.
		update(child, Integer.toString(row2)); 
		update(parent, Integer.toString(row1));
		
		// Reload from the store when the dialog's entity has a key, otherwise just refresh the swapped rows
		ESPK key = getEntity().getPK();
		if (key != null) { 
			refresh(key);
		} else {
			// With no store key there is nothing to reload, so only the two swapped entries are
			// redrawn from their in-memory entities.
			table.getTableViewer().refresh(child, true);
			table.getTableViewer().refresh(parent, true);
		}
	}
	
	private void up()
	{
		Entity entity = table.getSelectedEntity();
        if (entity == null) {
            return;
        }
        
        int child = table.getTable().getSelectionIndex();
        int parent = table.getTable().getSelectionIndex() - 1;

		swap(child, parent);
	}
	
	protected void down()
	{
		Entity entity = table.getSelectedEntity();
        if (entity == null) {
            return;
        }
        
        int child = table.getTable().getSelectionIndex();
        int parent = table.getTable().getSelectionIndex() + 1;
        
		swap(child, parent);
	}
	
	protected void update(TableEntry entry, String level)
    {
    	try {
	        if (entry instanceof EntityTableEntry) {
	            EntityTableEntry entityEntry = (EntityTableEntry) entry;
	            Entity entity = entityEntry.getEntity();
	            if (entity.getPK() == null || entity.getPK().equals(EntityStore.ES_NULL_PK)) {
	            	// Not in database yet(i.e. new row)
	                entity.setStringField("order", level);	            
	            } else {
		            EditFieldCommand cmd = new EditFieldCommand(entity, "order", level);
		            executeCommand(cmd);
	            }
	        }
    	} catch (Throwable t) {
            Trace.error("Error while setting the order of the the entity");
            Trace.debug(t);
            // Show error dialog
            MsgBox.showError(___3("URL_SET_DIALOG_ERROR_SETTING_PRIORITY", t), ___2("URL_SET_DIALOG_ERROR_TITLE"));
        }
    }

    public Entity getSelectedEntity() {
        // The callers in this class treat a null result as "no row selected".
        return table.getSelectedEntity();
    }
    
    private boolean addEngineCommand() {
    	// Opens a new-mode EngineCommandDialog of type EngineCommand under this engine's key on
    	// the active shell. Errors are traced, and the method returns true in every case.
    	Shell shell = Display.getCurrent().getActiveShell();
    	 
    	try{
			EntityType type =  getEntityStore().getTypeForName("EngineCommand");
			EngineCommandDialog dlg = new EngineCommandDialog(shell, getManager(), type,getEntity().getPK());
	    	dlg.open();   	  
		} catch(Exception e) {
			Trace.error("Error adding the engine command",e);
			Trace.debug(e);
			e.printStackTrace();
		}
        return true;
    }   

    private boolean editEngineCommand() {
        // Returns false only when no row is selected. Otherwise it opens an edit-mode
        // EngineCommandDialog on the selected entity and returns true, even when opening it
        // throws.
        try {
            Entity selected = getSelectedEntity();
            if (selected == null) {
                return false;
            }

            Shell shell = Display.getCurrent().getActiveShell();
            EngineCommandDialog dlg = new EngineCommandDialog(shell, getManager(), selected);
            if(dlg.open() == Dialog.OK) {
            	dlg.getPK();
            }
        } catch(Exception e) {
            Trace.error("Error editing the engine command: " + e.getMessage());
            Trace.debug(e);
        }

        return true;
    }
    
    private void deleteEngineCommand() {
        // Requires a selected row and the user's confirmation. Stored rows are removed through a
        // DeleteEntityCommand run by the manager, and any failure is only traced.
        Entity entity = table.getSelectedEntity();
        if (entity == null) {
            return;
        }
        
        if (!confirmDelete(___2("ENGINE_SSL_CONFIRM_DELETE_ENGINE_COMMAND"))) {
            return;
        }
        
        try {
            // If the current PK has not been committed then just remove the entity from the table.
            ESPK key = entity.getPK();
            if(key == null || key.equals(EntityStore.ES_NULL_PK)) {
                // Not in database yet
                table.removeSelectedEntity();
                return;
            }
            
            DeleteEntityCommand delCmd = new DeleteEntityCommand(key);      
	        getManager().execute(delCmd);
        } catch (Throwable t) {
            Trace.error("Error while deleting the row from the table: " + t.getMessage());
            Trace.debug(t);
        }
    } 
    
    protected Button createUpButton(Composite parent)
    {
        final Button button = new Button(parent, SWT.PUSH);

        // The listener captures this local copy, so it keeps using the table that existed when the
        // button was built.
        final EntityChildrenTable table = this.table;
        
        table.getTable().addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                if(table.getTable().getSelectionCount() != 1) {
                	button.setEnabled(false);
                    return;
                }
                
                Entity selectedEntity = getSelectedEntity(); 
                if (selectedEntity != null)
        		{
        			int order = selectedEntity.getIntegerValue("order");
        			
        			if (order == 0) 
        			{	
        				button.setEnabled(false);
        				return;
        			}	
        		}
                
            	// If only 1 item in table its effectively disabled.
                int count = table.getTable().getItemCount();
                
                if (count <= 1) {
                	button.setEnabled(false);
                	return;
                } 
                
                int selected = table.getTable().getSelectionIndex();               
                if (selected == 0) { 
                	button.setEnabled(false);
                	return;
                } else {
                	button.setEnabled(true);
                }
            }
        });
        
        // Stays disabled until the first selection event runs the listener.
        button.setEnabled(false);
        return button;
    }

    protected Button createDownButton(Composite parent)
    {
        final Button button = new Button(parent, SWT.PUSH);

        final EntityChildrenTable table = this.table;
        
        table.getTable().addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                if(table.getTable().getSelectionCount() != 1) {
                	button.setEnabled(false);
                    return;
                }
                
            	// If only 1 item in table its effectively disabled.
            	int count = table.getTable().getItemCount();
                
                if (count <= 1) {
                	button.setEnabled(false);
                	return;
                } 
                
                // Index of the last row
                count=count-1;
                
                Entity selectedEntity = getSelectedEntity();            
                if (selectedEntity != null)
        		{
        			int order = selectedEntity.getIntegerValue("order");
        			if (order == count) 
        			{	
        				button.setEnabled(false);
        				return;
        			}	
        		}
                
                int selected = table.getTable().getSelectionIndex();
                if (selected >= count) { 
                	button.setEnabled(false);
                } else {
                	button.setEnabled(true);
                }

            }
        });
        
        button.setEnabled(false);
        return button;
    }
    
    public void refresh(ESPK key) {
    	
    	try { 
	    	if (key != null && (key != EntityStore.ES_NULL_PK)) {	    		
	    		// The selection is read before setInput replaces the rows, so it can be restored
	    		// afterwards.
	    		Entity selected = table.getSelectedEntity();

	    		EntityType type =  getEntityStore().getTypeForName("EngineCommand");
	    		Entity entity = getEntityStore().getEntity(key);
	    		
	    		Vector children = table.setEntity(entity, type, "order");
		        table.setInput(children);	    		
	    		
		        if (selected != null) {
		        	table.selectItem(selected);
		        }
	    	}
    	} catch(EntityStoreException exp) {
    		Trace.error("There was a problem loading engine commands:" + exp.getMessage());
    		Trace.debug(exp);
    	}	
    }
    
    public Command getCommand() {
        // Builds a compound command: the base dialog's command first, then an AddEntityCommand
        // against getKeyHolder() for each child row without a store key. When the base command is
        // null, the compound is returned empty and unsaved rows are not added.
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        Command entityCmd = super.getCommand();
        if(entityCmd != null) {
            cmd.add(entityCmd);
            Vector children = table.getAllChildren();
            if(children == null) {
                return cmd;
            } else {
                for(int i = 0; i < children.size(); i++) {
                    TableEntry entry = (TableEntry)children.get(i);
                    if(entry instanceof EntityTableEntry) {
                        Entity child = ((EntityTableEntry)entry).getEntity();
                        ESPK key = child.getPK();
                        if(key == null || key.equals(EntityStore.ES_NULL_PK)) {
                            AddEntityCommand addCmd = new AddEntityCommand(getKeyHolder(), child);
                            cmd.add(addCmd);
                        }
                    }
                }
            }
        }
        return cmd;
    }
    
    /**
     * Orders rows by their numeric "order" value. Entries that are not EntityTableEntry cause a
     * ClassCastException.
     */
    class EngineCommandComparer extends ViewerSorter {
        public EngineCommandComparer() {
        }
        
        public int compare(Viewer viewer, Object o1, Object o2) {           
            // Equal orders compare as 0, so rows that share an order keep no defined order
            // relative to each other.
            EntityTableEntry obj1 = (EntityTableEntry)o1;
            EntityTableEntry obj2 = (EntityTableEntry)o2;

            int order1 = obj1.getEntity().getIntegerValue("order");
            int order2 = obj2.getEntity().getIntegerValue("order");
            return order1 < order2 ? -1 : (order1 == order2 ? 0 : 1);
        }
    }
    
  
  //-----------------------------------start engine command dialog ----------------------------
    
  public class EngineCommandDialog extends EntityDialog {
	    /**
	     * Checkbox that marks the value field as null. It is created in getNamePanel, and
	     * initialize and getFieldValues both read it.
	     */
	    Button nullButton;	    
    	//new mode
        public EngineCommandDialog(Shell parentShell, Manager manager,EntityType entityType,ESPK parentKey) {
            // Same new and edit modes as the outer dialog, with ENGINE_COMMAND_DIALOG_TITLE as the
            // default title.
            super(parentShell,"ENGINE_COMMAND_DIALOG_TITLE",manager,entityType,parentKey);
        }
        public EngineCommandDialog(Shell parentShell, Manager manager,EntityType entityType,ESPK parentKey,String title) {
        	super(parentShell,title,manager,entityType,parentKey);
        }
        public EngineCommandDialog(Shell parentShell, Manager manager,Entity entity) {
            super(parentShell,"ENGINE_COMMAND_DIALOG_TITLE",manager,entity);
        }
        public EngineCommandDialog(Shell parentShell, Manager manager,Entity entity, String title) {
        	super(parentShell, title, manager, entity);
        }   
        public String getHelpID() {
            return "engine_command_help";	
        }
        
        protected Composite getDialogArea(Composite parent) {
        	return (Composite)super.createDialogArea(parent);
        }
            
        protected Control createDialogArea(Composite parent) {
     
            // Same layout pattern as the outer dialog: a FillLayout around one panel, then
            // initialize once the widgets exist.
            Composite composite = getDialogArea(parent);
            FillLayout layout = new FillLayout();
            composite.setLayout(layout); 

            
            getNamePanel(composite);
            
            initialize(getEntity());
            return composite;
        }
                
        public Composite getNamePanel(Composite parent) {
        	// Two-column grid: a required name, an optional value, the null checkbox spanning both
        	// columns, and the "when" combo.
        	Composite container = new Composite(parent, SWT.NULL);
        	GridLayout layout = new GridLayout();
        	layout.numColumns = 2;
        	container.setLayout(layout);
        	    
            Label label = new Label(container, SWT.NULL);
            label.setText(___2("ENGINE_COMMAND_NAME_LABEL"));
            Text name = new Text(container, SWT.SINGLE | SWT.BORDER);
            GridData gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            name.setLayoutData(gridData);
            addRequiredAttribute(new TextAttribute("name", name));

            
            label = new Label(container, SWT.NULL);
            label.setText(___2("ENGINE_COMMAND_VALUE_LABEL"));
            final Text value = new Text(container, SWT.SINGLE | SWT.BORDER);
            gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            value.setLayoutData(gridData);
            addAttribute(new TextAttribute("value", value));
            
            nullButton = new Button(container, SWT.CHECK);
            gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.horizontalSpan=2;
            nullButton.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
            nullButton.setText(___2("ENGINE_COMMAND_NULL_VALUE_LABEL"));
            // Checking the box clears the value text and disables it; unchecking enables it again,
            // also with empty text.
            nullButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    value.setText("");
                    value.setEnabled(!nullButton.getSelection());
                }
            });

            label = new Label(container, SWT.NULL);
            label.setText(___2("ENGINE_COMMAND_WHEN_LABEL"));
           
            // A read-only combo, so the user can only pick one of the four phases returned by
            // getWhenItems.
            PropertiesCombo combo = new PropertiesCombo(container, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
            combo.setItems(getWhenItems());
            ComboAttribute when = new ComboAttribute("when", combo.getCombo());
            addAttribute(when);
            gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            combo.setLayoutData(gridData);

            return container;
        }
        private Properties getWhenItems() {
            // Each phase name is used as both its key and its value.
            Properties props = new Properties();
            props.setProperty("preInit", "preInit");
            props.setProperty("postInit", "postInit");
            props.setProperty("preShutdown", "preShutdown");
            props.setProperty("postShutdown", "postShutdown");
            return props;
        }
        
        public boolean initialize(Entity entity) {
            // Once the base initialize succeeds, the null checkbox is set from the value field's
            // values. With several values the last one decides, and with no values or no field the
            // box is left unchanged.
            if (!super.initialize(entity)) {
                return false;
            }


	    Field f = entity.getField("value");
	    if (f != null) {
	      Value values[] = f.getValues();
	      for (int i = 0; i < values.length; i++) {
		nullButton.setSelection(values[i].isNull());
	      }
	      return true;
	    }
	    return true;
        }
        
        public Vector getFieldValues() {
        	// When the null box is checked, each field named value (compared case-insensitively)
        	// is replaced by one default-constructed Value, and errors are traced. For an entity
        	// that is not yet stored, the order field is also set and appended.
        	Vector fieldValues = super.getFieldValues();        		
    		
	      if (nullButton.getSelection()) {
		  for (int i = 0; i < fieldValues.size(); i++) {
		    Field field = (Field)fieldValues.get(i);
		    if (field.getName().equalsIgnoreCase("value")){
		      try {
			field.setValues(new Value[] { new Value() });
		      } catch (EntityStoreException exp) {
			Trace.error(exp);
		      }
		    }
		  }
	      }
        	//set the order value when creating a new entity
        	Entity entity =getEntity();
        	if(entity!=null){
          	   ESPK key = entity.getPK();
          	   if( key==null ||  key.equals(EntityStore.ES_NULL_PK)) {
          		   try {
          		   Field field= entity.getField("order");	
          		   int count = table.getTable().getItemCount();//count items before adding
          		   // For example, with three rows already in the outer table the new command gets
          		   // order "3", one past the last index 2, so it sorts last.
          		   field.setValues(new Value[] { new Value(Integer.toString(count)) });
          		   fieldValues.add(field);
          		   } catch (EntityStoreException exp) {
            			Trace.error(exp);
            	   }
          	   }
        	}
        	return fieldValues;
        }
  }      
 //-------------------------------------------end engine command dialog --------------------------------------   
    
}
