/*
 * Drives a combo from an entity. Each display name maps to an entity field name and a flag, and
 * initialize selects the first flagged entry whose field holds a value, falling back to an
 * unflagged entry. Selecting an item raises a Selection event on the combo, so its listeners run
 * as if the user had picked it. The attribute itself reports no value.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class DisplayOnlyComboAttribute extends ScreenAttributeBase
{
	Hashtable displayToRequiredValues = new Hashtable();

	Combo combo = null; 

	public DisplayOnlyComboAttribute(Composite parent) 
	{    
		super("");
		combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
	}

	public DisplayOnlyComboAttribute(Composite parent, int style) 
	{    
		super("");
		combo = new Combo(parent, style);
	}

	public DisplayOnlyComboAttribute(Combo field) 
	{    
		super("");
		combo=field;
	}
	
	/**
	 * Re-adding a display name replaces its mapping but does not add a second combo item.
	 */
	public void setItem(String displayName, String value, boolean set) 
	{    
		Values values = new Values(value, set);
		displayToRequiredValues.put( displayName, values);
		int index = combo.indexOf(displayName);
		if (index == -1)
			combo.add(displayName);
	}
	
	public boolean initialize(Entity entity) 
	{
		boolean hasValue = false;
		String defaultKey = "";
		// Hashtable enumeration order is unspecified, so when several entries qualify the winner
		// is not fixed; the default is the last unflagged entry seen.
		for (Enumeration enu = displayToRequiredValues.keys(); enu.hasMoreElements();)
		{
			String key = (String) enu.nextElement();
			Values set = (Values) displayToRequiredValues.get(key);
			String value = set.getName();
			boolean isSet = set.getSet();
			if (!isSet)
				defaultKey = key;
			hasValue = hasValue(entity, value);
			if (hasValue && isSet) 
				return select(key);
		}
		// No flagged entry matched, so fall back to the unflagged entry found during the loop.
		return select(defaultKey);
	}
	
	private boolean select(String value)
	{
		int index = combo.indexOf(value);         
		// Unknown names are ignored, yet the method still returns true.
		if (index != -1) 
		{
			combo.select(index);
			fireSelectionEvent();
		}
		return true;
	}
	
	private boolean hasValue(Entity entity, String name) 
	{
		if (!entity.containsKey(name)) 
			return false;

		Field f = entity.getField(name);
		if (f == null) 
			return false;          
		
		// A plain field counts only its first value, which needs non-empty data or a reference
		// that is neither null nor ES_NULL_PK. A reference field needs at least one reference, and
		// every reference must be neither null nor ES_NULL_PK.
		if (!f.isRefType()) 
		{
			Value [] vals = f.getValues();
			if (vals.length <= 0) 
				return false;
			Value value = vals[0];
			if (! (hasData(value) || hasRef(value))) 
				return false;
		}
		else
		{
			Collection keys = f.getRefs();
			if (keys.size() == 0) return false;

			for (Iterator it = keys.iterator();it.hasNext();)
			{
				ESPK pk = (ESPK) it.next();
				if (pk == null || pk.equals(EntityStore.ES_NULL_PK))
					return false;
			}
		}
		return true;
	}
	
	private boolean hasData(Value v) 
	{
		String data = v.getData();
		if (data == null || data.length() <= 0){
			return false;
		}
		return true;
	}
	
	private boolean hasRef(Value v) 
	{
		ESPK ref = v.getRef();
		if (ref == null || ref.equals(EntityStore.ES_NULL_PK)) return false;
		return true; 
	}
	
	private void fireSelectionEvent()
	{	 
		Event event = new Event();
		event.type = SWT.Selection;
		event.widget = combo;
		event.display = combo.getDisplay();
		combo.notifyListeners(SWT.Selection, event);
	}
	
	public boolean initialize(Value value)
	{
		return true;
	}
	
	public Control getControl()
	{
	   return combo;
	}
	
	public Value getCurrentValue() 
	{
	    return null;
	}
	
	public class Values
	{
		boolean set = false;
		String value = null;

		public Values(String value, boolean set)
		{
			this.set = set;
			this.value = value;
		}

		public boolean getSet()
		{
			return set;
		}

		public String getName()
		{
			return value;
		}
	}
	
	public boolean hasValue()
	{
		return false;
	}
	
}
