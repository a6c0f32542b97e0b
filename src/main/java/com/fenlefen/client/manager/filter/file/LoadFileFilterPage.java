/*
 * Builds the wizard page for the load-file filter. The constructor takes its title and description
 * from resource strings and marks the page complete. createControl renders the widgets from an XML
 * layout resource stored beside the class. Finishing the page always succeeds.
 */
package com.fenlefen.client.manager.filter.file;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Page to add file upload filter on the wizard page.
 */
public class LoadFileFilterPage extends FenlefenPage {

    /**
     * Super 'file upload filter' page constructor.
     */
    public LoadFileFilterPage() {
        super("FileUploadFilterPage");
        setTitle(getString("LOAD_FILE_TITLE"));
        setDescription(getString("LOAD_FILE_DESCRIPTION"));
        // The page counts as complete from the start, so the wizard does not wait for input here.
        setPageComplete(true);
    }

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
     */
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.load_file_filter_help";
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
        InputStream is = null;
		try {
            is = getClass().getResourceAsStream("load_file_page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		} finally {
			// closeQuietly accepts null, so this also runs when the resource lookup found nothing
			// or render threw.
			IOUtils.closeQuietly(is);
		}
	}
	
    /**
     * Returns true without reading any widget values.
     */
    public boolean performFinish() {
    	return true;
    }	
}
