/*
 * Defines a web service filter whose property pages are a signature verification page, followed by
 * the log page. The verification page stacks the inherited name panel above a public-key
 * attribute, which is registered with addAttribute. The page is complete from the start and
 * finishing always succeeds.
 */
package com.fenlefen.client.manager.filter.websvc;

import com.fenlefen.client.manager.filter.sig.VerifySigPublicKeyAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class VerifySigWebServiceGUIFilter extends WebServiceGUIFilter 
{

	public VerifySigWebServiceGUIFilter() 
	{
	}
	
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(new VerifySigWebServicePage());		
		pages.add(this.createLogPage());
					
		return pages;
	}
	
	private class VerifySigWebServicePage extends FenlefenPage
	{		
		public VerifySigWebServicePage()
		{
			super("DSSSignatureVerificationWebService");
			setTitle(getString("DSS_VERIFY_SIG_PAGE_TITLE"));
			setDescription(getString("DSS_VERIFY_SIG_PAGE_DESC"));
			setPageComplete(true);
		}
		
		public boolean performFinish(){
			
			return true;
		}
		
		private void createSignPanel(Composite p){
			// The attribute is built directly in the page's one-column container with the page's
			// manager and entity. Its layout data is set afterwards so that it spans one grid
			// column.
			VerifySigPublicKeyAttribute sigAttr = new VerifySigPublicKeyAttribute("VerifySigWebServiceFilter",getManager(),getEntity(),p);
			addAttribute(sigAttr);
			sigAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		}

		public void createControl(Composite parent) 
		{
			Composite container = new Composite(parent, SWT.NONE);
		    GridLayout gridLayout = new GridLayout();
		    gridLayout.numColumns = 1;
		    container.setLayout(gridLayout);
			
			createNamePanel(container);
			// The name panel is created first so that it sits above the key attribute, and
			// setControl comes last.
			createSignPanel(container);			
			setControl(container);
		}
		
		public String getHelpID()
		{
			return "com.fenlefen.rcp.policystudio.filter.help.ws_verify_sig_help";
		}

	}
}
