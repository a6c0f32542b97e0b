/*
 * Wraps one Entity as a row of an entity table. It turns the row's named fields into display
 * strings and writes edited strings back through the entity. getValue(String) finds the field, and
 * getValue(Field) joins that field's values with ", ". A reference value is shown as the "name"
 * field of the entity it points to; that entity is loaded through the owning EntityChildrenTable
 * and kept in refMap after a successful load. Boolean fields are shown as "Yes" or "No".
 */
package com.fenlefen.client.manager.table;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;

public class EntityTableEntry implements TableEntry
{
	/**
	 * Cache of referenced entities keyed by ESPK, filled by getValue(Field). setEntity does not
	 * touch it, so the cache carries over when the wrapped entity is swapped.
	 */
	Hashtable refMap = new Hashtable();
	EntityChildrenTable table = null;
	Entity entity=null;
	
	public EntityTableEntry(Entity entity, EntityChildrenTable table)
	{
		
		this.entity = entity;
		this.table = table;
	}
	
	/**
	 * Unlike canModify and isEmpty, this does not check for a null entity.
	 */
	public Field getField(String name)
	{
		return(entity.getField(name));
	}
	
	public Entity getEntity()
	{
		return(entity);
	}
	
	public void setEntity(Entity entity)
	{
		this.entity=entity;
	}
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.table.TableEntry#getValue(java.lang.String)
	 */
	public String getValue(String name) 
	{
		return getValue(getField(name));
	}
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.table.TableEntry#setValue(java.lang.String, java.lang.String)
	 */
	public void setValue(String name, String value) 
	{
		try
		{
			// A failure is only logged, so callers get no signal that the value was not stored.
			entity.setStringField(name,value);
		} 
		catch(EntityStoreException exp)
		{
			Trace.error("There was a problem setting the attribute '" + name + "' to the value '" + value + "'");
			Trace.debug(exp);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.table.TableEntry#canModify(java.lang.String)
	 */
	public boolean canModify(String name) 
	{
		if(entity==null)
		{
			return(false);
		}
		return(!entity.isConstantField(name));
	}
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.table.TableEntry#isEmpty()
	 */
	public boolean isEmpty() 
	{
		if(entity==null)
		{
			return(true);
		}
		return(false);
	}
	
/**
 * A null field gives "". For a plain field with values "a" and "b", the loop builds "a, b".
 */
public String getValue(Field field)
	{
		if(field==null)
		{
			return("");
		}
		Value[] vals=field.getValues();
		StringBuffer buf=new StringBuffer();
		int length=vals.length;
		for(int i=0;i<length;i++)
		{
			if(field.isRefType())
			{
				ESPK key= vals[i].getRef();
				// A null or ES_NULL_PK reference makes the whole result "", which drops any text
				// already built from earlier values.
				if(key==null || key.equals(EntityStore.ES_NULL_PK))
				{
					return("");
				}
				if(refMap.containsKey(key))
				{
					Entity entity=(Entity)refMap.get(key);
					// Recursive call: the referenced entity's name is formatted by these same
					// rules, so a name field that is itself a reference is followed in turn.
					buf.append(getValue(entity.getField("name")));
				}
				else
				{
					Entity entity=table.loadEntity(key);
					// If loadEntity returns null, nothing is added for this value, yet the ", "
					// separator below is still appended.
					if(entity!=null)
					{
						refMap.put(key,entity);
						buf.append(getValue(entity.getField("name")));
					}
				}
			}
			else if(vals[i].isNull())
			{
				buf.append("");
			} 
			else if(field.getType().getType().equals("boolean"))
			{
				buf.append(this.getBooleanValue(vals[i].getData()));
			} 
			else
			{
				buf.append(vals[i].getData());
			}
			
			// The separator goes after every value but the last, so three values x, y, z give "x,
			// y, z".
			if(vals.length>1 && i<length-1)
			{
				buf.append(", ");
			}
		}
		return(buf.toString());
	}
	
	/**
	 * Case-insensitive match against y, 1, yes, t, true and on gives "Yes"; any other string, or
	 * null, gives "No". For example "TRUE" becomes "Yes" and "0" becomes "No".
	 */
	public String getBooleanValue(String str)
	{
		if(str!=null && (str.equalsIgnoreCase("y") || 
				str.equalsIgnoreCase("1") ||
				str.equalsIgnoreCase("yes") ||
				str.equalsIgnoreCase("t") ||
				str.equalsIgnoreCase("true") ||
				str.equalsIgnoreCase("on")))
				{
			return("Yes");
		}
		return("No");
	}
	
	public String toString()
	{
		return("EntityTableEntry: "+entity.toString());
	}
}
