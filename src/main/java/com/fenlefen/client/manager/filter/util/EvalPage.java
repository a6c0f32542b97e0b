/*
 * Shows the eval filter's page, whose panel is rendered from the class-relative resource
 * "Eval_page.xml", with its own title, description and help id.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class EvalPage extends FenlefenPage {
  public EvalPage() {
    super("evalpage");
    setTitle(getString("EVAL_PAGE_TITLE"));
    setDescription(getString("EVAL_PAGE_DESC"));
  }
  
  @Override
  public String getHelpID() {
    return "eval.filter.help";
  }
  
  @Override
  public void createControl(Composite parent) {
    InputStream is = null;
    try {
      is = getClass().getResourceAsStream("Eval_page.xml");
      Composite panel = render(parent, is);
      setControl(panel);
    }
    finally {
      // The stream is closed even if rendering throws. closeQuietly also accepts a null stream
      // when the resource is missing.
      IOUtils.closeQuietly(is);
    }
  }
}
