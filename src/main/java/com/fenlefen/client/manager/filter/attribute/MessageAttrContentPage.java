/*
 * Sets up the message attribute page of an attribute content filter under the page name
 * "selector". The page is marked complete as soon as it is built. createAllowUnspecified is
 * overridden with an empty body, so this page adds no widgets there. performFinish accepts
 * unconditionally.
 */
package com.fenlefen.client.manager.filter.attribute;

import org.eclipse.swt.widgets.Group;

public class MessageAttrContentPage extends AttrContentFilterPage
{
  private final static String MESSAGE_ATTR_TITLE= "MESSAGE_ATTR_TITLE";
  private static final String MESSAGE_ATTR_DESCRIPTION= "MESSAGE_ATTR_DESCRIPTION";

  /**
   * Constructor for only page
   */
  public MessageAttrContentPage()
  {
    super("selector");
    setTitle(__(MESSAGE_ATTR_TITLE));
    setDescription(__(MESSAGE_ATTR_DESCRIPTION));
    setPageComplete(true); 
  }

  public void createAllowUnspecified(Group container)
  {
    // empty
  }

  /**
   * Perform the finishing operations.
   * @return flag indicating whether everyting went well
   */
  public boolean performFinish()
  {
    return true;
  }

  public String getHelpID()
  {
    return "com.fenlefen.rcp.policystudio.filter.help.message_attribute_help";
  }
}
