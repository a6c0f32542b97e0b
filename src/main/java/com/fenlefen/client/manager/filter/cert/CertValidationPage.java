/*
 * Wizard page whose controls are rendered from a classpath resource named at construction time.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public abstract class CertValidationPage extends FenlefenPage
{
  private String renderFile = null;	

  public CertValidationPage( String id, String renderFile )
  {
    super( id );
    this.renderFile = renderFile;

  }
  
  public void createControl(Composite parent)
  {
      InputStream is = null;
      try
      {
          is = getClass().getResourceAsStream(renderFile);
          Composite container = render(parent, is);
          setControl(container);
      }
      finally
      {
          // Runs even if render throws; closeQuietly accepts a null stream.
          IOUtils.closeQuietly(is);
      }
  }

}
