/*
 * Wizard page that collects the configuration file location into the configFileLocation attribute.
 * getNextPage returns null, so no page follows this one. performFinish reads the method choice
 * from SelectTivoliConfigMethodPage in the same wizard to decide whether an empty location may
 * pass.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SetTivoliConfigFileLocationPage extends FenlefenPage {
   public static String PAGE_NAME = "SetTivoliConfigFileLocationPage";
   private TextAttribute fileLocation;

   public SetTivoliConfigFileLocationPage() {
      super(PAGE_NAME);
      setTitle(___2("SET_TIVOLI_CONFIG_FILE_LOCATION_WIZARD_TITLE"));
      setDescription(___2("SET_TIVOLI_CONFIG_FILE_LOCATION_WIZARD_DESCRIPTION"));
      setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
   }
   
   @Override
   public String getHelpID() {
      return "set.tivoli.config.file.location.page.help";
   }
   
   @Override
   public void createControl(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      container.setLayout(layout);
      GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
      container.setLayoutData(gridData);

      Label label = new Label(container, SWT.NONE);
      label.setText(___2("TIVOLI_CONFIG_FILE_LOCATION"));
      fileLocation = new TextAttribute("configFileLocation", container);
      fileLocation.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
      addAttribute(fileLocation);
      
      setControl(container);
   }
   
   @Override
   public boolean performFinish() {
      // Finishing is refused while the location is empty and the server directory location is
      // the chosen method. An error dialog is shown instead of closing the wizard.
      if(!fileLocation.hasValue() && ((SelectTivoliConfigMethodPage) getWizard().getPage(SelectTivoliConfigMethodPage.PAGE_NAME)).setServerLocation()){
         showError(___2("TIVOLI_CONFIG_FILE_LOCATION_MISSING"), ___2("CONFIGURATION_ERROR"));
         return false;
      }
      // Also reached with an empty location when upload files is the chosen method.
      return true;
   }

   @Override
   public IWizardPage getNextPage() {
      return null;
   }

   /**
    * Reports only whether a location was entered and ignores the method choice, unlike
    * performFinish.
    */
   public boolean hasRequiredValues() {
      return fileLocation.hasValue();
   }
   
}
