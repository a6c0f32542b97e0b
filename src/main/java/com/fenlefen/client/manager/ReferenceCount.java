/*
 * Collects the keys of the entities that refer to one given entity, leaving out keys in an ignore
 * list, and builds display names for them. Each constructor stores either a Manager, whose
 * selected entity store is used, or an EntityStore, then runs init once. That lookup fills
 * referringEntities, which hasRefers, getRefers and the name methods read afterwards.
 */
package com.fenlefen.client.manager;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ReferenceCount
{

	Manager manager = null;
	EntityStore es;
	ESPK key = null;
	/**
	 * Keys of referring entities that are left out of the result.
	 */
	Vector<ESPK> ignore = new Vector<ESPK>();
	List<ESPK> referringEntities = new Vector<ESPK>();

	/**
	 * Creates a new instance of ReferenceCount
	 */
	public ReferenceCount(Manager manager, ESPK key)
	{
		this.manager = manager;
		this.key = key;
		init();
	}

	/**
	 * Creates a new instance of ReferenceCount
	 */
	public ReferenceCount(EntityStore es, ESPK key)
	{
		this.es = es;
		this.key = key;
		init();
	}

	/**
	 * Creates a new instance of ReferenceCount
	 */
	public ReferenceCount(EntityStore es, ESPK key, Collection<ESPK> ignore)
	{
		this.es = es;
		this.key = key;
		this.ignore.addAll(ignore);
		init();
	}

	/**
	 * Creates a new instance of ReferenceCount
	 */
	public ReferenceCount(Manager manager, ESPK key, ESPK ignore)
	{
		this.manager = manager;
		this.key = key;
		this.ignore.add(ignore);
		init();
	}

	/**
	 * Creates a new instance of ReferenceCount
	 */
	public ReferenceCount(Manager manager, ESPK key, Collection<ESPK> ignore)
	{
		this.manager = manager;
		this.key = key;
		this.ignore.addAll(ignore);
		init();
	}

	/**
	 * Creates a new instance of ReferenceCount
	 */
	public ReferenceCount(Manager manager, ESPK key, Vector<ESPK> ignore)
	{
		this.manager = manager;
		this.key = key;
		// The given vector itself becomes the ignore list; it is not copied.
		this.ignore = ignore;
		init();
	}

	private void init()
	{
		try
		{
			// The list is replaced at the start, so an early return or a failed lookup leaves it
			// empty and hasRefers returns false.
			referringEntities = new Vector<ESPK>();

			// A null key or the null key of the store means no lookup is made.
			if (key == null || key.equals(EntityStore.ES_NULL_PK))
			{
				return;
			}

			EntityStore store = null;

			// A manager, when set, takes precedence over the es field.
			if (manager != null)
			{
				store = manager.getSelectedEntityStore();
			}
			else
			{
				store = es;
			}

			Collection<ESPK> refers = store.findReferringEntities(key);
			if (refers.size() == 0)
			{
				return;
			}

			Iterator<ESPK> iter = refers.iterator();
			// This local shadows the field, so the loop does not overwrite the field that the
			// catch below reports.
			ESPK key;

			while (iter.hasNext())
			{
				key = iter.next();
				if (!ignore.contains(key))
				{
					referringEntities.add(key);
				}
			}
		}
		catch (EntityStoreException exp)
		{
			Trace.error("There was a problem getting the reference count for the entity " + key);
			Trace.debug(exp);
		}

	}

	public boolean hasRefers()
	{

		if (referringEntities.size() > 0)
		{
			return true;
		}
		else
		{

			return false;
		}

	}

	public List<ESPK> getRefers()
	{
		return referringEntities;
	}

	/**
	 * Returns one name per referring key, in list order. A name comes from displayField when
	 * present; otherwise it is built from the key fields or, for environmentalized entities, from
	 * the referenced entity.
	 */
	public Vector getRefersNames(String displayField)
	{

		Vector names = new Vector();

		if (!hasRefers())
		{
			return names;
		}

		for (int i = 0; i < referringEntities.size(); i++)
		{

			ESPK key = referringEntities.get(i);
			Entity entity = null;

			try
			{

				String name = "";
				EntityStore store = null;

				// The store is looked up again for each key, so the manager's selected store at
				// call time is used, not the one used by init.
				if (manager != null)
				{
					store = manager.getSelectedEntityStore();
				}
				else
				{
					store = es;
				}

				entity = store.getEntity(key);

				if (entity.containsKey(displayField))
				{
					name = entity.getStringValue(displayField);
				}
				else {
					// Fall back to the key field values, or to the referenced entity for environmentalized settings
					StringBuffer buf = new StringBuffer();
					EntityType type = entity.getType();
					
					if (!type.getName().equals("EnvironmentalizedEntity")) {
						// Key field values are joined with commas, using the first value of each
						// field. A missing field gives "<?>", and a reference field adds nothing
						// but its separator. For key fields name=a and port missing, the result is
						// "a,<?>".
						String[] keys = type.getKeyFieldNames();
	
						for (int j = 0; j < keys.length; j++)
						{
							Field f = entity.getField(keys[j]);
	
							if (f == null)
							{
								buf.append("<?>");
							}
							else if (!f.isRefType())
							{
								Value[] values = f.getValues();
								buf.append(values[0].getData());
							}
	
							if (j < keys.length - 1)
							{
								buf.append(",");
							}
						}
					} else {
						// The label comes from manager.getString, so it is left out
						// when no manager is set.
						if (manager != null)
						{
							buf.append(manager.getString("REF_COUNT_ENV_SETTINGS_LABEL"));
						}
						// The name is the label followed by the displayField of the entity
						// referenced by "entityPk"; a null reference leaves only the label.
						ESPK refPk = entity.getReferenceValue("entityPk");
						
						if (!EntityStore.ES_NULL_PK.equals(refPk)) {
							Entity refEntity = store.getEntity(refPk);
							if (refEntity.containsKey(displayField)) {
								buf.append(refEntity.getStringValue(displayField));
							}
						}
					}
	
					name = buf.toString();
	
					// Removes one trailing comma, left when the last key field is a reference:
					// "a," becomes "a".
					if (name.endsWith(","))
					{
						name = name.substring(0, name.length() - 1);
					}
				}

				if (name != null)
				{
					names.add(name);
				}

			}
			catch (EntityStoreException exp)
			{
				Trace.error("Unable to load the refering entity " + key);
				Trace.debug(exp);
				// A failed load adds the key's string form, so the names stay aligned with
				// getRefers.
				names.add(key.toString());
			}
		}

		return names;
	}

	public String getRefersNamesAsString()
	{
		return getRefersNamesAsString("name");
	}

	public String getRefersNamesAsString(String displayField)
	{

		Vector names = getRefersNames(displayField);

		StringBuffer buf = new StringBuffer();

		// Every name, including the last, is followed by a newline; no referrers gives an empty
		// string.
		for (int i = 0; i < names.size(); i++)
		{
			buf.append((String)names.get(i));
			buf.append("\n");
		}

		return buf.toString();
	}

}
