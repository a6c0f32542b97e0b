/*
 * Defines a web service filter that offers two property pages: a signing page, then the log page.
 * The signing page stacks the inherited name panel above a two-column panel. That panel holds a
 * certificate selector bound to the "signingCert" field, which is registered with addAttribute.
 */
package com.fenlefen.client.manager.filter.websvc;

import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SignWebServiceGUIFilter extends WebServiceGUIFilter 
{
	public SignWebServiceGUIFilter()
	{
		
	}
	
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(new SignWebServicePage());
		// The log page is built by the inherited createLogPage and always follows the filter's own
		// page.
		pages.add(this.createLogPage());
					
		return pages;
	}
	
	private class SignWebServicePage extends FenlefenPage
	{
		
		public SignWebServicePage()
		{
			super("DSSSignatureGenerationWebService");
			setTitle(getString("DSS_SIGN_PAGE_TITLE"));
			setDescription(getString("DSS_SIGN_PAGE_DESC"));
			// The page counts as complete from the start, since it has no required input of its
			// own.
			setPageComplete(true);
		}
		
		/**
		 * Finishing always succeeds, and this page adds no checks.
		 */
		public boolean performFinish(){
			
			return true;
		}
		
		private void createSignPanel(Composite p){
			Composite container = new Composite(p,SWT.NONE);
		    GridLayout gridLayout = new GridLayout();
		    // The panel uses two columns, presumably so the selector can lay out its label and
		    // control side by side.
		    gridLayout.numColumns = 2;
		    container.setLayout(gridLayout);
		    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			SelectCertWithPrivateKeyAttribute sel = new SelectCertWithPrivateKeyAttribute("signingCert", container, getManager());			
			addAttribute(sel);			
		}

		public void createControl(Composite parent) 
		{
			Composite container = new Composite(parent, SWT.NONE);
		    GridLayout gridLayout = new GridLayout();
		    gridLayout.numColumns = 1;
		    container.setLayout(gridLayout);
			
			createNamePanel(container);
			// The name panel is placed above the signing panel, and setControl is called only
			// after both exist.
			createSignPanel(container);			
			setControl(container);
		}
		
		public String getHelpID()
		{
			return "com.fenlefen.rcp.policystudio.filter.help.ws_sign_help";
		}

	}
}
