/*
 * Palette entry for the script filter. It places the filter in the JavaScript category, supplies
 * its display name, and resolves both its small image and its image descriptor from the shared
 * "javascript" icon id. getPropertyPages builds a new list on each call, holding a ScriptPage
 * first and then the base class's log page.
 */
package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ScriptGUIFilter extends DefaultGUIFilter {

    public ScriptGUIFilter() {
    }

    public String getSmallIconId() {
        return "javascript";
    }

    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }
    
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    public String[] getCategories() {
        return (new String[] { ___2("FILTER_GROUP_JAVASCRIPT") });
    }

    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(new ScriptPage());
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName() {
        return ___2("JAVASCRIPT_PALETTE_NAME");
    }
}
