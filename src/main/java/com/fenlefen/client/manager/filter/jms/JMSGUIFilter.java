/*
 * Describes the JMS filter for the editor: a small icon under the id "jms", its category and
 * palette name, and its property pages, a JMS page followed by the page from createLogPage.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class JMSGUIFilter extends DefaultGUIFilter {

  public String getSmallIconId() {
    return "jms";
  }

  /**
   * Both image getters go through getSmallIconId, so a subclass overriding the id changes both.
   */
  public Image getSmallImage() {
    return Images.getImageRegistry().get(getSmallIconId());
  }

  public ImageDescriptor getSmallIcon() {
    return Images.getImageDescriptor(getSmallIconId());
  }

  public String[] getCategories() {
    return new String[] {___2("FILTER_GROUP_JMS")};
  } 

  public Vector<FenlefenPage> getPropertyPages() { 
    Vector<FenlefenPage> pages = new Vector<FenlefenPage>();
    pages.add(new JMSPage());
    pages.add(createLogPage());
    return pages;
  }

  public String getTypeName() { 
    return ___2("JMS_PALETTE_NAME");
  }

}
