/*
 * Shows every Tivoli action in the entity store as a checkable row in a two-column table, with the
 * description in one column and the owning group's name in the other, and maps checked rows to and
 * from multi-valued entity references. Rows are gathered by walking from the root through
 * TivoliActionGroupGroup and TivoliActionGroup down to TivoliAction, with each group's actions
 * sorted by description. The resulting list becomes the viewer input, which the inner content
 * provider turns into rows. initialize checks rows for stored references, and getCurrentValuesArr
 * turns checked rows back into reference values. The constructor builds the table, which every
 * later call depends on.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;

public class AccessMethodsTableAttribute extends ScreenAttributeBase implements TivoliConstants {
	/**
	 * Panel holding the table; getControl returns it as this attribute's widget.
	 */
	Composite component = null;
	/**
	 * Viewer whose elements are the Entity objects themselves, so check state and selection are
	 * read back as entities.
	 */
	CheckboxTableViewer table = null;
	/**
	 * This is a multi value table attribute listing all the configured Tivoli actions as checkable rows.
	 **/
		
	private EntityStore es;

	public AccessMethodsTableAttribute(Composite parent,String name, EntityStore es) {
		super(name);
		// Set before the panel is built; the attribute reports one reference per checked row
		// through getCurrentValuesArr.
		multiValued = true;
		this.es = es;
		// Runs after es is assigned because createPanel loads the rows from the store.
		createPanel(parent);
	}
	
	public void createPanel(Composite parent){

		component = new Composite (parent, SWT.NONE);
		GridLayout layout = new GridLayout ();
		layout.numColumns = 1;
		component.setLayout (layout);
		GridData layoutData = SWTUtil.getHorizontalSpanGrid (1);
		component.setLayoutData (layoutData);
		
		//     Create a check list table viewer
		table = CheckboxTableViewer.newCheckList(component, 67716);
		
		table.setColumnProperties (new String [] {"Action Bit","Group"});
		table.setContentProvider (new AccessMethodsTableContentProvider());
		table.setLabelProvider (new AccessMethodsTableLabelProvider());
		
	    
		// create table columns for action bits
		TableColumn column = new TableColumn (table.getTable(), SWT.LEFT);
		column.setText (___2("ACTION_BIT_COLUMN"));
		column.setWidth (300);
		
		// create table columns for group name
		TableColumn groupColumn = new TableColumn (table.getTable(), SWT.LEFT);
		groupColumn.setText (___2("ACTION_GROUP_COLUMN"));
		groupColumn.setWidth (100);
		
		//--------------------- The Checklist Table  Layout data
		layoutData = new GridData ();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.verticalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;	
		layoutData.heightHint = 150;
		layoutData.horizontalSpan = 1;
		table.getTable().setLayoutData (layoutData);
		table.getTable().setHeaderVisible(true);
		// Rows are loaded once at construction; refresh repeats this load.
		List tivoliActions = getAllTivoliActions();
		table.setInput(tivoliActions);
	
	}		
	
	/**
	 * Null is ignored; otherwise the viewer checks the row only if the element is in its current
	 * input.
	 */
	public void checkItem (Entity tivoliActionItem) {
		if (tivoliActionItem == null)
			return;
		
		table.setChecked(tivoliActionItem,true);
	}
	
	
	  public boolean initialize( Value[] init ) {
		    // Values are applied in turn, so checks accumulate and nothing checked earlier is
		    // cleared; the result is always true.
		    for (Value val : init) {
		    	initialize(val);
		    }
		    return true;
	  }
	
	public boolean initialize (Value val) {
		try {

			// Only a real reference checks a row; a null reference or ES_NULL_PK is skipped, and a
			// store failure is traced while the method still returns true.
			ESPK tivoliActionPk = val.getRef();
			if (tivoliActionPk != null && tivoliActionPk != EntityStore.ES_NULL_PK) {
				table.setChecked(es.getEntity(tivoliActionPk),true);
			}
		}catch (EntityStoreException e) {
			Trace.error (e);
		}
		return true;
	}
	
	
	public Control getControl () {
		return component;
	}
    public Value getCurrentValue( ) {
        // Returns the first checked row's reference; with nothing checked the array is empty and
        // indexing it throws.
        return getCurrentValuesArr()[0];
    }
    
    /**
     * Values follow the viewer's checked-element order, each wrapping the entity's primary key;
     * for example, two checked actions give a two-element array.
     */
    public Value[] getCurrentValuesArr( ) {
    	Object[] checkedTivoliActions = table.getCheckedElements();
    	Value[] values = new Value[checkedTivoliActions.length];
    	for (int i = 0; i < checkedTivoliActions.length; i++)
			values[i] = new Value(((Entity)checkedTivoliActions[i]).getPK());
    	
        return values;
    }

    
    /**
     * True as soon as one row is checked; selection alone does not count.
     */
    public boolean hasValue() {
    	Object[] checkedTivoliActions = table.getCheckedElements();
    	if (checkedTivoliActions.length > 0) 
    		return true;
    	else 
    		return false;
    }
    
	/**
	 * Uses the highlighted selection, not the check state, and returns the first selected entity
	 * or null when none is selected.
	 */
	public Entity getSelectedActionBitEntity (){
		StructuredSelection selection = (StructuredSelection) table.getSelection();
    
    	if (selection.size() > 0)  	{
    		return (Entity)selection.getFirstElement();
    	}
    	return null;
	}
	
    /**
     * Reads the name of the selected action's parent entity; null when nothing is selected or the
     * store lookup fails.
     */
    public String getSelectedActionBitGroupName () {
    	try {
    		Entity actionBitEntity = getSelectedActionBitEntity();
    		if (actionBitEntity == null) {
    			return null;
    		}
	    	Entity groupEntity = es.getEntity(actionBitEntity.getParentPK());
	    	return groupEntity.getStringValue("name");
    	} catch (EntityStoreException e) {
    		Trace.error(e);
    		return null;
    	}
    }
    

    /**
     * Store errors are traced and the rows gathered before the failure are returned, so the list
     * can be partial or empty.
     */
    public List<Entity> getAllTivoliActions () {
    	 List<Entity> tivoliActions = new ArrayList<Entity>();
    	try {
		    Collection<ESPK> ggpks = es.listChildren (es.getRootPK(), es.getTypeForName ("TivoliActionGroupGroup"));
		    for(ESPK ggpk : ggpks){
		        Collection<ESPK> gpks = es.listChildren (ggpk, es.getTypeForName ("TivoliActionGroup"));
		    	for(ESPK gpk : gpks){
	      			// Sorting is by description within one group only; groups follow the order
	      			// listChildren returns them.
	      			SortedSet sortedActionBits = EntityStoreDelegate.getSortedChildEntities(es, gpk, es.getTypeForName ("TivoliAction"),new String []{"description"} );
	      			   Iterator it = sortedActionBits.iterator();
			            // collect each action bit of the group, sorted by description

	      			    while(it.hasNext()){
			                Entity actionBitEntity=(Entity)it.next();
			                tivoliActions.add(actionBitEntity);
	      			    }
		    	}	
		    }
    	} catch (EntityStoreException e) {
    		Trace.error(e);
    		
    	}
    	return tivoliActions;
    }
    
    /**
     * Reloads all rows from the store and makes them the new viewer input.
     */
    public void refresh () {
    	 List tivoliActions = getAllTivoliActions();
    	 table.setInput (tivoliActions);
    }
    
    class AccessMethodsTableContentProvider implements IStructuredContentProvider {
        
        public Object[] getElements(Object element){
        	 // Only a List input yields rows; any other input gives an empty table.
        	 if (element instanceof List) {
            List rows = (List) element;
            return rows.toArray ();
        	 }
        	 else {
        		 return new Object[0];
        	 }
        }
        
        public void dispose(){
        }
        
        public void inputChanged(Viewer viewer,Object old_object,Object new_object){
        }
    }
    
    class AccessMethodsTableLabelProvider implements ITableLabelProvider {

        /**
         * Column 0 shows the action's description; column 1 fetches the parent group from the
         * store on every call and shows its name. Other columns, non-entity elements and failed
         * lookups show an empty string.
         */
        public String getColumnText(Object element,int column_index) {
        	
           if (column_index == 0) {
        	   if (element instanceof Entity) {
        		   Entity tivoliActionEntity = (Entity)element;
        		   return tivoliActionEntity.getStringValue("description");
        	   }
           } else if (column_index == 1) {
        	   if (element instanceof Entity) {
        		   Entity tivoliActionEntity = (Entity)element;
        		   try {
        			   Entity tivoliActionGroupEntity = es.getEntity(tivoliActionEntity.getParentPK());
        			   return tivoliActionGroupEntity.getStringValue("name");
        		   }
        	        catch (EntityStoreException e) {
        	            Trace.error (e);
        	            return "";
        	        }
        	   }
           }
           return "";
        }
        
        public Image getColumnImage (Object element,int column_index){
            return null;
        }
        
        public void addListener (ILabelProviderListener provider){
        }
        
        public void dispose(){
        }
        
        public boolean isLabelProperty(Object element,String property_name){
            return false;
        }
        
        public void removeListener(ILabelProviderListener provider){
        }
    }
}
