/*
 * Shows the key pairs of the selected entity store in a filterable three-column table, with Add,
 * Edit/View, Remove and Remove All buttons beside it. The table is built before the buttons
 * because the Edit and Remove buttons are tied to the table's viewer. Rows come from setKeyPairs,
 * which loads an entity group and registers a store listener on it. The inner details listener
 * follows one entity and routes store changes back to refresh. Selection changes call refresh,
 * which sets the button states from the read-only flag. Changes to the store go through dialogs or
 * through compound delete commands run by the manager.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntityGroup;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableESListener;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.ui.TextFilter;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.store.keypairs.KeyPair;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Allows the user to manage Key Pairs.
 *
 */
public class KeyPairPanel extends FenlefenPanel implements ManagerView, KeyPairConstants
{
    /**
     * Supplies the selected entity store and runs commands; it is also handed to the details
     * listener and to every dialog opened here.
     */
    private Manager        manager = null;
    private Composite	panel = null;
    /**
     * Built in createTablePanel and null before createUI has run, so the button, selection and
     * data methods rely on the constructor having finished.
     */
    protected EntityChildrenTable table = null;
    public EntityChildrenTable getTable(){
    	return table;
    }
    protected ResourceBase   resourceBase = new ResourceBase(getClass());
    /**
     * Created before createUI so it exists for setEntity and clear; it watches at most one entity
     * at a time.
     */
    protected KeyPairDetailsListener listener = null;
    /**
     * Only refresh reads this, so a change made through setReadOnly reaches the buttons at the
     * next refresh.
     */
    private boolean isReadOnly;

    private Button        addBtn;
    private Button        editBtn;
    private Button        removeBtn;
    private Button        removeAllBtn;


    public KeyPairPanel(Composite parent, Manager manager) {
    	this.manager = manager;
    	this.listener = new KeyPairDetailsListener(this, manager);
    	createUI(parent);
    }

    /**
     * Creates the UI for the Key Pair entity panel.
     * @param parent
     */
    public void createUI(Composite parent) {
    	panel = createPanel(parent);
    	GridLayout layout = new GridLayout();
		// Two grid columns: the title and the filter span both, then the table takes the left
		// column and the button panel the right.
		layout.numColumns = 2;
		panel.setLayout(layout);
    	// The table must exist first, because createButtonPanel passes its viewer to the Edit and
    	// Remove buttons.
    	createTablePanel(panel);
    	createButtonPanel(panel);
    }

    public Control getControl() {
		return panel;
	}

    public void removeAllListeners() {
    table.removeAllListeners();
    }

    protected void createTablePanel(Composite parent) {
        Font                         f = JFaceResources.getFontRegistry()
            .getBold(JFaceResources.DEFAULT_FONT);
        
        Label title = new Label(parent, SWT.NONE);
        title.setText(___2("KEY_PAIRS_LABEL"));
        title.setFont(f);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        title.setLayoutData(data);
        
        final TextFilter filter = new TextFilter(parent, ___2("FILTER_LABEL"),  null);
        data = new GridData();
        data.horizontalSpan = 2;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        filter.setLayoutData(data);

        // Rows are keyed on the "alias" attribute; the label provider set below reads the
        // private-key and fingerprint columns from the entity itself.
        table = EntityChildrenTable.newTable(
                parent,
                SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER,
                manager,
                new String[] {
                	"alias"
                },
                false
            );
        table.setLabelProvider(new KeyPairTableLabelProvider(table));

        // Column order must match the indexes 0, 1 and 2 that
        // KeyPairTableLabelProvider.getColumnText tests.
        TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("KEYPAIR_COLUMN_ALIAS"));
        column.setWidth(200);

        column = new TableColumn(table.getTable(), SWT.CENTER);
        column.setText(___2("KEYPAIR_COLUMN_PRIVATEKEY"));
        column.setWidth(70);

        column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("KEYPAIR_COLUMN_FINGERPRINT"));
        column.setWidth(250);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        // Spans one column, leaving the second grid column for the button panel.
        gridData.horizontalSpan = 1;
        table.getTable().setLayoutData(gridData);
        table.getTable().setLinesVisible(true);
        table.getTable().setHeaderVisible(true);
        

        final TableViewer tableViewer = table.getTableViewer();
        filter.setTable(tableViewer);

        // Case-sensitive substring match on the alias. With filter text "srv", an alias
        // "prod-srv1" stays visible and "SRV2" is hidden. An empty or null filter shows every row,
        // and while filtering, elements that are not TableEntry are hidden.
        tableViewer.addFilter(new ViewerFilter(){
            public boolean select(Viewer viewer, Object parentElement, Object element){
                String value = filter.getText();
                if(value!=null && value.length()>0){
                    if(element instanceof TableEntry){
                        TableEntry entry = (TableEntry)element;
                        String dname = entry.getValue("alias");
                        if(dname.indexOf(value)!=-1){
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            }
        });

        // A double-click opens the same dialog as the Edit/View button, without the deploy check
        // that buttonPressed applies to the other buttons.
        tableViewer.addDoubleClickListener(new IDoubleClickListener() {
                public void doubleClick(DoubleClickEvent event) {
                    edit();
                }
            });

        // A non-empty selection refreshes with its first element's entity, but only when that
        // element is an EntityTableEntry. An empty or non-structured selection refreshes with
        // null.
        tableViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent e){
                    ISelection sel = e.getSelection();
                    if ((sel instanceof IStructuredSelection) && !((IStructuredSelection)sel).isEmpty()){
                        Object obj = ((IStructuredSelection)sel).getFirstElement();
                        if (obj instanceof EntityTableEntry)
                            refresh(((EntityTableEntry)obj).getEntity());
                    } else {
                        refresh(null);
                    }
                }
            });
    }
    
    /**
     * Lets the superclass update for the entity, then applies the read-only flag. In read-only
     * mode Add and both Remove buttons are disabled and Edit is relabelled View; otherwise all
     * four are enabled under the Edit label. This runs on every selection change.
     */
    public void refresh(Entity entity){
		super.refresh(entity);
		if(isReadOnly){
			addBtn.setEnabled(false);
			editBtn.setText(___2("VIEW_BUTTON"));
			removeBtn.setEnabled(false);
			removeAllBtn.setEnabled(false);
		} else {
			addBtn.setEnabled(true);
			editBtn.setText(___2("EDIT_BUTTON"));
			removeBtn.setEnabled(true);
			removeAllBtn.setEnabled(true);
		}
		
	}

    /**
     * A one-column panel that stacks the four buttons vertically, aligned to the start of the
     * second grid column.
     */
    protected void createButtonPanel(Composite parent) {
        Composite buttonPanel =	new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.numColumns = 1;
        buttonPanel.setLayout(gl);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        buttonPanel.setLayoutData(data);
        buttonPanel.setFont( parent.getFont() );

        // The ids 1 to 4 are what buttonPressed switches on. Add and Remove All get no viewer
        // because they do not act on the selection.
        addBtn = createButton(buttonPanel, 1,    ___2("ADD_BUTTON"), null, true);
        editBtn    = createButton(buttonPanel, 2,   ___2("EDIT_BUTTON"), table.getTableViewer(), true);	
        removeBtn  = createButton(buttonPanel, 3, ___2("REMOVE_BUTTON"), table.getTableViewer(), true);
        removeAllBtn = createButton(buttonPanel, 4, ___2("REMOVE_ALL_BUTTON"), null, true);
    }

    /**
     * The id is stored as widget data and read back in the selection listener, so one listener
     * body serves every button. single picks the ControlFactory variant, and every caller here
     * passes true.
     */
    private Button createButton(Composite parent, int id, String label, TableViewer table, boolean single)
    {
      Button button = null;
      if(single){
          button = ControlFactory.createSingleSelectionTableButton(parent, table);
      } else {
          button = ControlFactory.createMultipleSelectionTableButton(parent, table);
      }
      GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      data.grabExcessHorizontalSpace = true;
      button.setLayoutData(data);
      button.setText(label);
      button.setFont(JFaceResources.getDialogFont());
      button.setData(new Integer(id));
      button.addSelectionListener( new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
				    	buttonPressed(((Integer)event.widget.getData()).intValue());
					}
		    });

      return button;
    }
    
    // Button ids: 1 add, 2 edit, 3 remove, 4 remove all
    private void buttonPressed(int value) {
      switch (value) {
          // Add and both removes go ahead only when manager.checkCanDeployWithMsg() returns true.
          // Edit is not checked, so it also works in read-only mode, where it is labelled View.
          case 1 :  if(manager.checkCanDeployWithMsg()) add();  break;
          case 2 : edit(); break;
          case 3 :  if(manager.checkCanDeployWithMsg()) remove(); break;
          case 4 :  if(manager.checkCanDeployWithMsg()) removeAll(); break;
      }
    }
    
    protected void add() {
    	try {
	  		Shell shell = Display.getCurrent().getActiveShell(); 
	  		// Looks up the KeyPair type and the parent key of the store's key-pair group for the
	  		// dialog. A store failure during the lookup is shown in an error box instead of
	  		// opening the dialog.
	  		EntityType type = manager.getSelectedEntityStore().getTypeForName("KeyPair");
	      	ESPK parentKey = Manager.getInstance().getSelectedEntityStore().getKeyPairs().getParentKey();
	  		KeyPairDialog dlg = new KeyPairDialog(shell, manager, type, parentKey, "KEYPAIR_ADD_DIALOG_TITLE");
	      	dlg.open();
		} catch (EntityStoreException exp) {
			MsgBox.showError(
	              ___3("ADD_KEYPAIR_ERROR", exp.getMessage()), 
		          ___2("ADD_KEYPAIR_ERROR_TITLE")
		          );
		}
    }

    protected void edit() {
    	// Open the Key Pair dialog for the currently selected entity.

    	Shell shell = Display.getCurrent().getActiveShell(); 
    	// Null when nothing is selected; it is passed to the dialog as is.
    	Entity keyPair = getSelectedEntity();
	  	Trace.debug("Editing the selected user" + keyPair);
    	KeyPairDialog dlg = new KeyPairDialog(shell, manager, keyPair, "KEYPAIR_EDIT_DIALOG_TITLE");
      	dlg.open();
    }

    protected void remove() {
    // ask for confirmation before we remove keyPairs

    	String name = null;
    	try {
    		Trace.debug("Removing keyPair");
    		IStructuredSelection sel = (IStructuredSelection)table.getSelection();
    		// With an empty selection the entry is null, and the resulting exception lands in the
    		// catch below, which shows the remove error.
    		EntityTableEntry entry = (EntityTableEntry)sel.getFirstElement();
    		Entity entity = entry.getEntity();
    		name = entity.getStringValue("alias");
    		// A key pair without an alias is skipped silently, with no prompt.
    		if (name == null || name.length() <= 0) 
    			return;
    		if(MsgBox.askQuestion(
    		          ___3("REMOVE_KEYPAIR", name), 
    		          ___2("REMOVE_KEYPAIR_TITLE")))
    		{
	      	// Children are deleted before the entity itself, and both deletions reach the manager
	      	// as one compound command.
	      	FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
	    	cmd.add(new DeleteAllChildrenCommand(entity.getPK()));
	    	cmd.add(new DeleteEntityCommand(entity.getPK()));
	    	manager.execute(cmd);
        	}
      } catch (Throwable exp) {
    	  MsgBox.showError( 
                  ___3("EDIT_KEYPAIR_REMOVE_ERROR", name, exp.getMessage()), 
                  ___2("EDIT_KEYPAIR_ERROR_TITLE"));
      }
    }

    protected void removeAll() {
    	try {
    	      Vector<TableEntry> children = table.getAllChildren();
    	      // The size check short-circuits, so an empty table shows no prompt and does nothing.
    	      if(children.size() > 0 && MsgBox.askQuestion(
    	    		  Display.getCurrent().getActiveShell(), 
    	              ___2("WARNING_REMOVE_ALL_KEYPAIRS"), 
    	              ___2("WARNING_REMOVE_ALL_KEYPAIRS_TITLE"))){
    	        Trace.debug("Removing all Users");
    	        // Every deletion goes into one compound command, two per key pair (children, then
    	        // the entity), which is executed once; three key pairs give six commands.
    	        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
    	        for(int i = 0; i < children.size(); i++){
    	          EntityTableEntry entry = (EntityTableEntry)children.get(i);
    	          Entity entity = entry.getEntity();
    	      cmd.add(new DeleteAllChildrenCommand(entity.getPK()));
    	      cmd.add(new DeleteEntityCommand(entity.getPK()));
    	        }
    	        manager.execute(cmd);
    	      }
    	    } catch(Throwable exp) {
    	      MsgBox.showError(
    	          ___3("EDIT_KEYPAIRS_REMOVE_ALL_ERROR", exp.getMessage()),
    	          ___2("EDIT_KEYPAIR_ERROR_TITLE"));
    	    }
    }

    /**
     * Returns the currently selected Key Pair entity in the table.
     * @return the selected entity, or null if nothing is selected
     */
    protected Entity getSelectedEntity() {
    	IStructuredSelection sel = (IStructuredSelection)table.getSelection();
    	if (sel.isEmpty()) {
    		return null;
    	}
    	// Only the first element is used; the table was created with SWT.SINGLE.
    	EntityTableEntry entry = (EntityTableEntry)sel.getFirstElement();
    	return entry.getEntity();
    }

    @Override
    public String ___2(String resource){
    	return resourceBase.getResourceString(resource);
    }
    
    @Override
    public String ___3(String resource, Object... params) {
    	return resourceBase.getResourceString(resource, params);
    }
    
    public void clear() {
    	// Empties the table and then stops the details listener from watching its entity.
    	table.clear();
    	if (listener != null) 
    		listener.clear();
    }

    public String getType() {
		return "users";
	}

	public void setReadOnly(boolean value) {
		isReadOnly = value;
	}
	
	public void setEntity(Entity entity){
		// A null entity is ignored, and store errors while switching entities are only logged.
		if(entity == null)
			return;
    	try {
			listener.setEntity(entity);
		} catch (EntityStoreException e) {
			Trace.error("Problem setting the entity for new keypair selection");
		}
	}
	
	public void setKeyPairs(EntityGroup entityGroup, EntityType type) throws EntityStoreException{
		// Fills the table from the group, then removes the group's existing listeners before
		// registering a new EntityTableESListener for this table, so repeated calls do not stack
		// listeners. The input and initial selection are set last, once the rows exist.
		Vector<TableEntry> items = table.setEntities(entityGroup.getEntities(), type);
    	entityGroup.deregisterAllListeners();
    	EntityTableESListener listener = new EntityTableESListener(table, entityGroup.getParentKey()); 
    	entityGroup.registerChangeListener(listener);
    	table.setInput(items);
    	setInitialSelection(items);
    }

    private void setInitialSelection(Vector<TableEntry> items){
    	    	
    	// now set the selection
    	if(table.getSelection().isEmpty()){
    		ISelection selection;
    		if(!items.isEmpty()){
    			selection = new StructuredSelection(items.firstElement());
    		} else {
    			selection = new StructuredSelection();
    		}
    		table.getTableViewer().setSelection(selection);
    	}
    }
    
    /**
     * Supplies each row's text and icon for the three columns, reading them from the row's entity.
     */
    public class KeyPairTableLabelProvider extends EntityTableLabelProvider {

    	public KeyPairTableLabelProvider(EntityChildrenTable tableViewer) {
    		super(tableViewer);
    	}

    	public String getColumnText(Object element, int column_index) {
    		EntityTableEntry entry = (EntityTableEntry)element;
    		if(column_index == 0){
    			// Column 0 shows the attribute named for that column, which is "alias" here.
    			String lookUp = getColumnName(column_index);
    			return entry.getValue(lookUp);
    		}
    		if(column_index == 1){
    			String pkDesc = "";
    			try {
					// Only presence counts: a non-empty encrypted private key shows "Yes", while a
					// missing or empty key or a RuntimeException shows "No".
					byte[] privateKey = entry.getEntity().getEncryptedValue("privateKey");
					pkDesc = (privateKey != null && privateKey.length > 0) ? "Yes" : "No";
				} catch (RuntimeException e) {
					pkDesc = "No";
				}
    			return pkDesc;
    		}
    		if(column_index == 2){
    			try{
    				// The fingerprint is computed from the stored public-key bytes. A missing key
    				// or any exception gives an empty cell, and the exception is logged.
    				byte[] pubKey = entry.getEntity().getBinaryValue("publicKey");
    				if (pubKey == null){
    					return "";
    				}
    				return KeyPair.getFingerPrint(pubKey);
    			} catch(Exception exp) {
    				Trace.error(exp);
    				return "";
    			}
    		}
    		return "";
    	}

    	public Image getColumnImage(Object element, int column_index) {
    		// Only the alias column carries the key-pair icon.
    		if( column_index != 0 ) {
    			return null;
    		}
    		return Images.getImageRegistry().get("keypair");
    	}
    }

    /**
     * Reacts to changes in the KeyPair entity and updates the panel.
     *
     */
    class KeyPairDetailsListener extends ESChangeListenerAdapter {
        /**
         * The panel to refresh on changes, and the single entity currently watched, which is null
         * when there is none.
         */
        FenlefenPanel   panel = null;
        Entity entity  = null;
        Manager  manager = null;


        public KeyPairDetailsListener(FenlefenPanel detailsPanel, Manager manager) {
            this.panel = detailsPanel;
            this.manager = manager;
        }

        /**
         * A KeyPairs container entity reloads the whole table from the store's key pairs, and a
         * KeyPair entity refreshes the panel. The store registration then moves from the previous
         * entity to this one.
         */
        public void setEntity(Entity refreshEntity) throws EntityStoreException {
        	EntityStore store = manager.getSelectedEntityStore();
        	com.fenlefen.es.EntityType typeKeyPairs = manager.getSelectedEntityStore().getTypeForName("KeyPairs");
        	com.fenlefen.es.EntityType typeKeyPair = manager.getSelectedEntityStore().getTypeForName("KeyPair");
        	if(refreshEntity.getType().equals(typeKeyPairs)){
        		setKeyPairs(manager.getSelectedEntityStore().getKeyPairs(), typeKeyPair);
        	} 
        	if(panel != null && refreshEntity.getType().equals(typeKeyPair)){
        		panel.refresh(refreshEntity);
        	}
        	// Deregistering first keeps this listener from staying attached to an entity that is
        	// no longer shown.
        	if(this.entity != null){
              	store.deregisterChangeListener(this.entity.getPK(), this);
            }
            this.entity = refreshEntity;
            store.registerChangeListener(this.entity.getPK(), this);
        }   

        public void entityUpdated(Entity entity) {
        	// Called for changes to the watched entity; a null entity is ignored.
        	if(entity == null)
        		return;
          	Trace.debug("The KeyPair entity " + entity.getPK() + " has been updated. Refresh the table");
          	if (panel != null) 
          		panel.refresh(entity);
          }

        public void clear() {
        	EntityStore store = this.manager.getSelectedEntityStore();
            // The store may be null when none is selected. The entity is reset in every case, so a
            // later setEntity will not deregister it again.
            if (entity != null && store != null){
				try {
					store.deregisterChangeListener(this.entity.getPK(), this);
				} catch (EntityStoreException e) {
					Trace.error(e);
				}
            }
            entity = null;

        }
    }
}
