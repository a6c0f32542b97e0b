/*
 * Lets the user pick a circuit's entity from a read-only combo and stores that choice as a
 * reference value. The inner combo maps the name of each cached circuit in the manager's selected
 * store to that circuit entity's key. The attribute reads and writes that key as a Value, and the
 * store's null key stands for "no selection".
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FilterCircuitAttribute extends ScreenAttributeBase 
{
	protected ListFilterCombo	combo 			= null;
	protected Manager 			manager  		= null;
	
	public FilterCircuitAttribute(String name, Composite parent, Manager manager) 
	{
		super(name);
		// manager is assigned before setItems because the combo loads its circuits through it.
		this.manager		= manager;
		setItems(parent);
	}
	
	public void setItems(Composite parent)
    {
        combo = new ListFilterCombo(parent, SWT.READ_ONLY, manager);
    }

    public void dispose()
	{
		combo.dispose(manager);
	}

	public boolean hasValue()
    {
	  Value value = getCurrentValue();

	  if (value == null)
	  {
	    return false;
	  }

	  // A missing value, or one holding the store's null key, counts as having no value.
	  return !value.equals(new Value(EntityStore.ES_NULL_PK));
    }

	public boolean initialize(Value value) {
        // A null value, or one without a reference, leaves the current selection unchanged; true
        // is returned in every case.
        if(value == null) {
            return true;
        }
        ESPK val = value.getRef();
        if(val != null) {
            combo.selectData(val); 
        }
        return true;
	}

    public String getText()
    {
        return combo.getCombo().getText();
    }

    public void setEnabled(boolean enabled)
    {
        // Disabling also clears the shown text.
        if (!enabled) 
        {
            combo.getCombo().setText("");
        }
        combo.getCombo().setEnabled(enabled);
    }

    public void select(int sel)
    {
        combo.getCombo().select(sel);
    }

    public Control getControl()
    {
        return combo;
    }

    public Value getCurrentValue()
    {
        ESPK data = null;

        try
        {
            data = (ESPK)combo.getData();
            if (data != null)
            {
                return new Value(data);
            }
        } catch(Exception e)
        {
            Trace.error("Error getting current value for FilterCircuitAttribute: " + e.getMessage());
            Trace.debug(e);
        }
        return new Value(EntityStore.ES_NULL_PK);
    }

    public Entity getSelectedEntity()
    {
        Entity entity = null;
        try
        {
            Object data = combo.getData();
            if (data != null)
            {
                ESPK pk = (ESPK)data;
                EntityStore store = manager.getSelectedEntityStore();
                entity = store.getEntity(pk);
            }
        } catch (EntityStoreException e)
        {
            Trace.error("Error loading the entity from selected PK");
            return entity;
        }

        return entity;
    }
	
    class ListFilterCombo extends ListEntityChildrenCombo
	{
		protected Manager manager = null;
    
		public ListFilterCombo(Composite parent, int style, Manager manager)
		{
			super(parent, style, true);
			this.manager = manager;
			setItems();
		}
	
		public void setItems()
		{
            CircuitStore cs = manager.getSelectedEntityStore().getCircuitStore();
            Hashtable children = new Hashtable();

            Collection circuits = cs.getAllCachedCircuits();
            for (Iterator it = circuits.iterator(); it.hasNext();)
            {
                Circuit circuit = (Circuit)it.next();
                Entity entity = circuit.getEntity();
                String name = entity.getStringValue("name");
                children.put(name, entity.getPK());
            }
            setItems(children);
		}
	}
}
