/*
 * Defines a web service filter whose property pages are a page holding only the inherited name
 * panel, followed by the log page. That page is complete from the start, finishing always
 * succeeds, and it points to its own help ID.
 */
package com.fenlefen.client.manager.filter.websvc;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class StsWebServiceGUIFilter extends WebServiceGUIFilter {

    public StsWebServiceGUIFilter()
    {
         
    }

    /**
     * This overrides the base filter's generic name page with this filter's own page, keeping the
     * log page last.
     */
    public Vector getPropertyPages()
    {
        Vector pages = new Vector();
        pages.add(new StsWebServicePage());
        pages.add(this.createLogPage());
                    
        return pages;
    }

    private class StsWebServicePage extends FenlefenPage
    {
        
        public StsWebServicePage()
        {
            super("stswebservice");
            setTitle(getString("WS_STS_PAGE_TITLE"));
            setDescription(getString("WS_STS_PAGE_DESC"));
            setPageComplete(true);
        }
        
        public boolean performFinish(){
            
            return true;
        }
        
        /**
         * The container has a single column, so the name panel is its only content.
         */
        public void createControl(final Composite parent) 
        {
            Composite container = new Composite(parent, SWT.NONE);            
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 1;
            container.setLayout(gridLayout);
            
            createNamePanel(container);
            // setControl registers the container as this page's top-level control once its content
            // has been added.
            setControl(container);
        }
        
        public String getHelpID()
        {
            return "com.fenlefen.rcp.policystudio.filter.help.ws_sts_help";
        }

    }
}
