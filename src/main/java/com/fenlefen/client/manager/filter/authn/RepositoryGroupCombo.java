package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.security.auth.repository.RepositoryFactory;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A combo box that contains a list of allowed repository groups, formatted appropriately.
 *
 */
public class RepositoryGroupCombo extends ListEntityChildrenCombo implements AuthNConstants
{
	/**
	 * Maps entity type name to display name. The type name is found from the display name by a
	 * linear reverse lookup, so display names need to be unique.
	 */
	private Hashtable<String, String> groups = new Hashtable<String, String>();
	
	private String filterTypeName;
	
	private Manager manager;
	
	/**
	 * Creates a new RepositoryGroupCombo with the specified information.
	 * @param parent the parent to add this component to.
	 * @param style the SWT style of the combo.
	 */
	public RepositoryGroupCombo(String filterTypeName, Manager manager, Composite parent, int style)
	{
		super(parent, style, false);
		this.filterTypeName = filterTypeName; 
		this.manager = manager;
	}

	/**
	 * Load all items into the combo. 
	 * @throws EntityStoreException if an error occurs reading the EntityStore.
	 */
	public void setItems() throws EntityStoreException
	{
		EntityStore es = manager.getSelectedEntityStore();
		Hashtable<String, ESPK> children = new Hashtable<String, ESPK>();
		
		// Each allowed repository becomes one item under its "name". Two groups of the same type
		// overwrite each other in groups, and two with the same name overwrite each other in
		// children.
		for(ESPK key : RepositoryFactory.getAllowedRepositories(es,  filterTypeName))
		{
			Entity entity = es.getEntity(key);
			String groupTypeName = entity.getType().getName();
			String name = entity.getStringValue("name");
			groups.put(groupTypeName, name);	
			children.put(name, key);
			// The whole list is reset on each pass; the end result is the same as setting it once
			// after the loop.
			setItems(children);
		}
	}
	
	/**
	 * Gets the ESPK of the group with the specified type.
	 * @param groupType the group type name to get the item for.
	 * @return the ESPK of the group with the specified group type.
	 */
	public ESPK getKeyForGroupTypeName(String groupType)
	{
		String displayValue = groups.get(groupType);
		// Returns null for unknown types so callers can skip them.
		return displayValue==null ? null:(ESPK)getData(displayValue);
	}
	
	/**
	 * Finds the number of items in the combo.
	 * @return the number of items in the combo.
	 */
	public int getGroupCount()
	{
		return getCombo().getItemCount();
	}
	
	/**
	 * Gets the group type name of the group at the specified index.
	 * @param pos the index to get the group type name for.
	 * @return the group type name of the group at the specified index.
	 */
	public String getGroupTypeName(int pos)
	{
		String value = getCombo().getItem(pos);
		return getGroupTypeName(value);
	}
	
	/**
	 * Sets the text of the combo box to the display text of the specified
	 * group type name.
	 * @param group the group type name to set the display value of the combo to.
	 */
	public void setGroupTypeName(String group)
	{
		if(group != null)
		{
			// An unknown type gives a null name, which is passed on to selectItem.
			String name = groups.get(group);
			selectItem(name);
		}
	}
	
	/**
	 * Finds the group type name of the currently selected repository in the combo.
	 * @return the group type name of the currently selected repository group.
	 */
	public String getSelectedGroupTypeName()
	{
		String name = getDisplayValue();
		return getGroupTypeName(name);
	}
	
	/**
	 * Returns null when no group has this display value, including when the value is null.
	 */
	private String getGroupTypeName(String displayValue)
	{
		String name = displayValue;
		Enumeration<String> e = groups.keys();
		while(e.hasMoreElements())
		{
			String key = e.nextElement();
			String value = groups.get(key);
			// A null stored name would throw here, because equals is called on the stored value.
			if(value.equals(name))
			{
				return key;
			}
		}
		return null;
	}
	
	public void addSelectionListener(SelectionListener listener)
	{
		getCombo().addSelectionListener(listener);
	}
}
