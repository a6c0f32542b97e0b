/*
 * Describes the JMS reader filter to the tool. It supplies the icon id "jms", looked up both in
 * the image registry and as a descriptor, a single category, a display name, and the property
 * pages.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.filter.log.LogPage;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class JMSReaderGUIFilter extends DefaultGUIFilter {
    
    public String getSmallIconId() {
        return "jms";
    }
    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }
    public ImageDescriptor getSmallIcon() {
          return Images.getImageDescriptor(getSmallIconId());
    }    
    public String[] getCategories() {
        return new String[] {___2("FILTER_GROUP_JMS")};
    }

    /**
     * Builds a new vector of pages on each call, in display order: the JMSReaderPage settings
     * first, then a LogPage.
     */
    public Vector<FenlefenPage> getPropertyPages() {
        Vector<FenlefenPage> pages = new Vector<FenlefenPage>();
        pages.add(new JMSReaderPage());
        pages.add(new LogPage());
        return pages;
    }
    public String getTypeName() {
        return ___2("JMS_READER_PALETTE_NAME");
    }
}
