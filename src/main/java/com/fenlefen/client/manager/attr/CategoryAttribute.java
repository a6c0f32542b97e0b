/*
 * Screen attribute bound to the field "category" that lists category entities in a combo whose
 * item data are ESPK keys. The current value is the selected key, or EntityStore.ES_NULL_PK when
 * nothing is selected. The inner ListCategoryCombo swaps each category name for its localized
 * label before handing the items to ListGroupCombo. initialize selects the item for a stored key
 * and fires a selection event so listeners see the change.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListGroupCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * CategoryAttribute is a screen attribute that uses the ListCategoryCombo
 * to display categories. The combo.getData() will return the ESPK of the
 * selected Category. Category names are displayed using the I18N entry:
 *  <Categoryname>_CATEGORY_LABEL
 */
public class CategoryAttribute extends ScreenAttributeBase
{
   Manager manager = null;
   ListGroupCombo combo = null;
    
    /**
     * indentSize reaches the combo as its style argument; the two-argument constructor passes
     * SWT.READ_ONLY in that position.
     */
    public CategoryAttribute( Composite parent, Manager manager, int indentSize)
    {
        super( "category" );
        this.manager = manager;
		createUI( parent, 0, indentSize );        
    }
    public CategoryAttribute( Composite parent, Manager manager )
    {
        super( "category" );
        this.manager = manager;
		createUI( parent, 0, SWT.READ_ONLY );        
    }

    public Control getControl()
    {
        return combo;
    }
    
    public boolean initialize( Value defVal )
    {
        // A null value, or a value without a key, leaves the combo unchanged, fires no event and
        // still reports success.
        if( defVal==null ) return true;
        ESPK k = defVal.getRef();
        if( k!=null )
        {
            combo.selectData(k);
            fireSelectionEvent( combo.getCombo() );
        }
        return true;        
    }
    
    public Value getCurrentValue()
    {        
        Object o = combo.getData();
        if( o!=null )
        {
            ESPK pk = (ESPK)o;
            return new Value( pk );
        }
        // With no selection the result is the store's null key wrapped in a Value, so callers
        // never get null.
        return new Value(EntityStore.ES_NULL_PK);
    }        

    public boolean hasValue()
    {
        Object o = combo.getData();
		if(o!=null)
	       return true;
		else
	       return false;
    }

    private void createUI( Composite parent, int indentationLevel, int childIndentSize )
    {
		// If the ListCategoryCombo constructor throws, combo stays null; if setItems throws, the
		// combo exists but has no items. Either way the error is only traced.
		try
		{
	        combo = new ListCategoryCombo( parent, childIndentSize, "CategoryGroup","Category");
			combo.setItems( Manager.getInstance(),"CategoryGroup" );
			GridData gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			combo.setLayoutData(gd);
		}
		catch (EntityStoreException exp )
		{
			Trace.error( "There was a problem loading the catgories:" + exp );
			Trace.debug( exp );
		}
        
    }
    public void setEnabled(boolean enable) 
    {
    	enableChildren(combo,enable);        
    }
    class ListCategoryCombo extends ListGroupCombo
    {
    	ListCategoryCombo( Composite parent, int style, String groupType, String type)
    	{
    		super( parent, style, groupType, type,false);
    	}
        public void setItems( Hashtable props ) 
        {
            // Disposed combos are skipped, because SWT throws when items are set on a disposed
            // widget.
            if( !getCombo().isDisposed() )
            {
            	props = i18n(props);
    		    super.setItems(props);
            }
        }
    	Hashtable i18n( Hashtable props ) 
    	{
    		if( props==null ) props = new Hashtable();
           
            // The new table is keyed by localized label. For example, category "Finance" is looked
            // up as FINANCE_CATEGORY_LABEL. If two categories map to the same label, the one
            // enumerated later replaces the earlier one.
            Hashtable i18ned = new Hashtable( props.size() );
            Enumeration pk = props.keys();
            while( pk.hasMoreElements() )
            {
            	String k = (String)pk.nextElement();
            	String name = k;
                try
                {
                	name = CategoryAttribute.this.getString( k.toUpperCase()+"_CATEGORY_LABEL" );
                }
                catch( MissingResourceException exp )
                {
                	Trace.error("Couldn't find resource: " + exp.getMessage() );
                	// When the label is missing, the raw category name is shown, so the category
                	// still appears.
                	name = k;
                }
            	i18ned.put( name, props.get(k) );
            }
            return i18ned;        	
    	}
    }
 
}
