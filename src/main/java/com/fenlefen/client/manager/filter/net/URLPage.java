/*
 * Builds a wizard page with two labelled text attributes, "name" and "url", laid out in a
 * two-column grid. The page starts incomplete and is marked complete only once createControl has
 * built its controls, and performFinish accepts without further checks.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 *  This page defines the properties for the URL Rewrite Filter.
 */
public class URLPage extends FenlefenPage
{ 
  /**
   * Key of the text attribute that holds the URL.
   */
  private static String ATT_URL = "url";
  
  public URLPage() 
  {
    super("urlPage");
    setTitle(localize("URL_REWRITE_TITLE"));
    setDescription(localize("URL_REWRITE_DESCRIPTION")); 
    setPageComplete(false);      
  }

  public void createControl(Composite parent) 
  {
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);
    // GridLayout fields are read when the composite is laid out, so setting them after setLayout
    // still takes effect.
    layout.numColumns = 2;
    layout.marginRight = 7;
    
    createLabel(container, "URL_REWRITE_NAME_LABEL");
    TextAttribute nameAtt = createTextAttribute(container, "name", "URL_REWRITE_NAME_ATTR_DISP");
    nameAtt.setEnvironmentalizable(false);

    createLabel(container, "URL_REWRITE_LABEL");  
    createTextAttribute(container, ATT_URL, "URL_REWRITE_ATTR_DISP");
       
    // Complete as soon as the controls exist; no field content is checked here.
    setPageComplete(true);
    setControl(container);
  }
  
  public boolean performFinish()
  {
    return true;
  }  

  @Override
  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.url_help";
  }
}
