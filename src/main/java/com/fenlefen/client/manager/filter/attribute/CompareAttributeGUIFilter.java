/*
 * Palette entry for the compare-attribute filter. It supplies the filter's page and refreshes the
 * filter's entity when an AttributeCompare child is added, updated or deleted. Each child hook
 * compares the child's type name without regard to case, then calls entityUpdated on this filter's
 * own entity.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * GUI filter for the Compare Attribute filter.
 */
public class CompareAttributeGUIFilter extends DefaultGUIFilterAdapter {
	public CompareAttributeGUIFilter() {
		super("filter_small");
		setCategories(new String[] { ___2("COMPARE_ATTRIBUTE_FILTER_GROUP_NAME") });
		setTypename(___2("COMPARE_ATTRIBUTE_FILTER"));
	}

	protected FenlefenPage getPage() {

		return new CompareAttributeFilterPage();
	}

	public void childAdded(Entity childEntity) {
		String type = childEntity.getType().getName();
		if (type.equalsIgnoreCase("AttributeCompare")) {
			entityUpdated(this.getEntity());
		}
	}

	public void childDeleted(ESPK parentPK, ESPK childPK) {
		Entity childEntity = null;
		try {
			// Looks up the deleted child's type in the selected store's solution pack. If the
			// lookup throws, the filter is refreshed anyway, because the type can't be checked.
			childEntity = Manager.getInstance().getSelectedEntityStore()
					.getSolutionPack().getStore().getEntity(childPK);
			String type = childEntity.getType().getName();
			if (type.equalsIgnoreCase("AttributeCompare")) {
				entityUpdated(this.getEntity());
			}
		} catch (EntityStoreException ese) {
			entityUpdated(this.getEntity());
		}
	}

	public void childUpdated(Entity childEntity) {
		String type = childEntity.getType().getName();
		if (type.equalsIgnoreCase("AttributeCompare")) {
			entityUpdated(this.getEntity());
		}
	}
}
