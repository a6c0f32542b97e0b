/*
 * Serves as a base for GUI filters whose look is set by the constructor and setters rather than
 * derived from the wrapped filter. The icon id is fixed at construction, and the type name and
 * categories come from setTypename and setCategories. The property pages are the subclass's
 * getPage followed by the log page.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class DefaultGUIFilterAdapter extends DefaultGUIFilter {
    
    private String img;
    private String[] categories;
    private String typename;
    
    public DefaultGUIFilterAdapter(String img) {
        this.img = img;
    }
    
    protected abstract FenlefenPage getPage();
    
    protected void setTypename(String s) {
        typename = s;
    }
    
    protected void setCategories(String[] cat) {
        categories = cat;
    }
    
    @Override
	public String getSmallIconId() {
        return img;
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
        return categories;
    }
    
    @Override
	public List<FenlefenPage> getPropertyPages() {
        List<FenlefenPage> pages = new Vector<FenlefenPage>();
        pages.add(getPage());
        pages.add(createLogPage());
        return pages;
    }

    @Override
	public String getTypeName() {
        // Null until setTypename is called; getName uses it when no filter is attached, and the
        // tooltip always does.
        return typename;
    }
}
