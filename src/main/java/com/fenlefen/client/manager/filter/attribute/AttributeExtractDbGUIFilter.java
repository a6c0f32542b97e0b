/*
 * Provides the palette icon, category, type name and property pages for the database attribute
 * extraction filter. It also refreshes the filter's own entity when a Query child is added,
 * updated or deleted. All three icon methods resolve the same "extract_attributes" id. The
 * category and type name are localized from literal keys.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AttributeExtractDbGUIFilter extends DefaultGUIFilter implements AttributeConstants {

	@Override
	public String getSmallIconId() {
		return "extract_attributes";
	}
	
	@Override
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	@Override
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	@Override
    public String[] getCategories() {
		return new String[]{getLocalizedString("FILTER_GROUP_ATTRIBUTE")};
	}
	
    @Override
    public Vector getPropertyPages() {
        Vector pages=new Vector<>();
        pages.add(new AttributeExtractDbPage());
        pages.add(createLogPage());
        return pages;
    }
	
	@Override
	public String getTypeName() {
		return getLocalizedString("DB_ATTRIBUTE_PALETTE_NAME");
	}
	
	 @Override
	public void childUpdated(Entity child) {
		String typeName=child.getType().getName();
	    // The type name is matched case-insensitively, so only children whose type is Query, in
	    // any case, cause the parent entity to be refreshed.
	    if(typeName.equalsIgnoreCase(QUERY_ENTITY)) {
	    	entityUpdated(getEntity());
	    }
		
	}
	
	@Override
	public void childAdded(Entity child) {
		String typeName=child.getType().getName();
	    if(typeName.equalsIgnoreCase(QUERY_ENTITY)) {
	    	entityUpdated(getEntity());
	    }
		
	}
	
	@Override
	public void childDeleted(ESPK parentPK, ESPK childPK) {
        Entity child=null;
		try {
			// The child is looked up again by key to learn its type. If that lookup throws, the
			// type cannot be checked, so the catch block refreshes the parent anyway.
			child = Manager.getInstance().getSelectedEntityStore().getSolutionPack().getStore().getEntity(childPK);
			   String typeName=child.getType().getName();
			    if(typeName.equalsIgnoreCase(QUERY_ENTITY)) {
			    	entityUpdated(getEntity());
			    }
		} catch (EntityStoreException e) {
			entityUpdated(getEntity());
		}
	
	}
}
