package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.EntityType;

import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Contract for presenting a filter type in the UI: icons, display name, categories, tooltip,
 * context menu and property pages.
 */
public interface GUIFilter {

    public String getSmallIconId();

    public Image getImage();
        
    public Image getSmallImage();
    
    public Image getLargeImage();

    /**
     * Return a nice name for the name of the action.
     */
    public String getTypeName();

    /**
     * Return a list of the categories that this action is allowed
     * to appear in.
     */
    public String[] getCategories();
    
    /**
     * @return a generic type tool tip.
     */
    public String getTypeToolTip();
    
    public ImageDescriptor getSmallIcon();

    public ImageDescriptor getLargeIcon();

    public void createContextMenu(IMenuManager menuManager, Manager manager);
    
    public List<FenlefenPage> getPropertyPages();

    /**
     * In DefaultGUIFilter this is null until a filter is attached or setEntityType is called.
     */
    public EntityType getEntityType();

    public void addGlobalMenuItems(IMenuManager menuManager);
}
