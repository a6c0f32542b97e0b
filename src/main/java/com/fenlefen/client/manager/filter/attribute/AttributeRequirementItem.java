/*
 * Holds one attribute requirement string and a Vector of NamespaceItem prefix/URI pairs,
 * optionally loaded from an entity store. The store constructor reads the entity's "requirement"
 * value, then its AttributeNamespace children. collectNameSpaces needs key to be set first,
 * because it lists the children of getPK().
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

public class AttributeRequirementItem implements AttributeConstants
{
	String requirement; 
	Vector namespaces;
	ESPK key;
	
	public AttributeRequirementItem(ESPK entityKey, EntityStore store)
	{
		// Defaults are set before the try block. If loading throws, key already equals entityKey
		// while requirement and namespaces may still be empty.
		key = null; 
		requirement = "";
		namespaces = new Vector();
		
		try
		{
			key = entityKey;
			// The key is compared by reference with ES_NULL_PK. For that key no lookup happens and
			// the item stays empty.
			if(key != EntityStore.ES_NULL_PK)
			{
				Entity entity = store.getEntity(entityKey);
				
				//Get the requirement
				requirement = entity.getStringValue("requirement");
				
				//Walk down and find all of the namespaces
				collectNameSpaces(store);
			}
		}
		catch(EntityStoreException exp)
		{
			Trace.error("There was a problem loading the requirement " + entityKey +
					" from the library: " + exp.getMessage());
			Trace.debug(exp);
		}		
	}
	
	public AttributeRequirementItem()
	{	
		requirement = ""; 
		namespaces = new Vector();
		key = null;
	}
	
	/**
	 * The key is left at the field default, null.
	 */
	public AttributeRequirementItem(String req)
	{
		namespaces = new Vector();
		requirement = req;
	}
	
	private void collectNameSpaces(EntityStore store)
	{
		try
		{
			//Load all of the namespace children
			EntityType attrType = store.getTypeForName("AttributeNamespace");
			Collection<ESPK> childArray = store.listChildren(getPK(), attrType);
			for(ESPK child : childArray)
			{
				// Null child keys are skipped rather than looked up.
				if(child == null)
				{
					continue;
				}
				
				Entity nsEntity = store.getEntity(child);
				String prefix = nsEntity.getStringValue("prefix");
				String uri = nsEntity.getStringValue("URI");
				namespaces.add(new NamespaceItem(prefix, uri));
			}				
		}
		catch(EntityStoreException exp)
		{
			Trace.error("There was a problem loading the requirement " + key +
					" from the library: " + exp.getMessage());
			Trace.debug(exp);
		}		
	}
	
	public String getRequirement()
	{
		return requirement;
	}
	
	/**
	 * Returns the stored Vector itself, so changes made by a caller change this item.
	 */
	public Vector getNameSpaces()
	{
		return namespaces;
	}
	
	public void setRequirement(String req)
	{
		requirement = req;
	}
	
	public void setNameSpaces(Vector ns)
	{
		namespaces = ns;
	}
	
	public ESPK getPK()
	{
		return key;
	}	
}
