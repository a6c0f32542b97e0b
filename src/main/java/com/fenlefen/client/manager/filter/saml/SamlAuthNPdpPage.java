/*
 * Builds the property page of the authentication PDP filter: a name panel above a tab folder
 * holding a response tab and a request tab. The request tab wraps a single SamlPdpAttribute,
 * handed to the page through addAttribute.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class SamlAuthNPdpPage extends SamlPdpPage {

   public SamlAuthNPdpPage() {
      super("SamlAuthNPdpFilter");
      setTitle(___2("SAML_AUTHN_PDP_TITLE"));
      setDescription(___2("SAML_AUTHN_PDP_DESCRIPTION"));
      setPageComplete(true);
   }

   /**
    * Always accepts; this page runs no checks of its own on finish.
    */
   public boolean performFinish() {
      return true;
   }

   public void createControl(Composite parent) {
      Composite container = new Composite(parent, SWT.NULL);
      container.setLayout(new GridLayout());

      createNamePanel(container);

      TabFolder folder = new TabFolder(container, SWT.NULL);

      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.verticalAlignment = GridData.FILL;
      folder.setLayoutData(gridData);

      // The third argument is the insertion index, and SWT.NULL is 0, so each tab goes to the
      // front; the request tab, added second, ends at index 0 and the response tab at index 1.
      TabItem tab = new TabItem(folder, SWT.NO_FOCUS, SWT.NULL);
      tab.setControl(createResponsePanel(folder, "SamlAuthZPdpFilter", false));
      tab.setText(___2("SAML_RESPONSE_BORDER"));

      tab = new TabItem(folder, SWT.NO_FOCUS, SWT.NULL);
      tab.setControl(createSamlPdpPanel(folder));
      tab.setText(___2("SAML_REQUEST_BORDER"));

      // Because of the front insertion above, index 0 is the request tab, so that tab is shown
      // first.
      folder.setSelection(0);

      this.setControl(container);
   }


   private Composite createSamlPdpPanel(Composite parent) {
      Composite container = new Composite(parent, SWT.NULL);
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      container.setLayout(layout);
      container.setLayoutData(SWTUtil.getFillSpanGrid(1));

      SamlPdpAttribute samlpdp = new SamlPdpAttribute("SamlAuthNPdpFilter", getManager(), container);
      samlpdp.setLayoutData(SWTUtil.getFillSpanGrid(1));
      addAttribute(samlpdp);
      return container;
   }
   
   public String getHelpID(){
      return "com.fenlefen.rcp.policystudio.filter.help.authN_saml_pdp_help";
   }
}
