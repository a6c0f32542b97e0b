/*
 * Shows the false filter's page, whose panel is rendered from the class-relative resource
 * "False_page.xml". The page is marked complete from construction, so nothing on it has to be
 * filled in.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class FalseFilterPage extends FenlefenPage {
  
  public FalseFilterPage() {
    super("true_filter_page");
    setTitle(getString("FALSE_PAGE_TITLE"));
    setDescription(getString("FALSE_PAGE_DESC"));
    setPageComplete(true);
  }
  
  @Override
  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.false_help";
  }
  
  @Override
  public void createControl(Composite parent) {
    InputStream is = null;
    try {
      is = getClass().getResourceAsStream("False_page.xml");
      Composite panel = render(parent, is);
      setControl(panel);
    }
    finally {
      // The finally block closes the stream whether rendering succeeds or fails, and closeQuietly
      // also tolerates a null stream.
      IOUtils.closeQuietly(is);
    }
  }
  
}
