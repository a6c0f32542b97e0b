/*
 * Wizard page for the FTP upload filter, rendered from ftpupload_page.xml. Its performFinish
 * rebuilds the page's attribute holder so each attribute name appears once, then delegates to
 * FenlefenPage with that holder in place.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Provides the first page for the FTPUpload filter
 */  

public class FTPUploadFilterPage extends FenlefenPage  {
    public FTPUploadFilterPage() {
        super("FTPUploadFilterPage");
        setTitle(___2("FTP_UPLOAD_FILTER_TITLE"));
        setDescription(___2("FTP_UPLOAD_FILTER_DESCRIPTION"));
        setPageComplete(true);
    }
    
    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.ftp_upload_help";
    }

    @Override
    public void createControl(Composite parent) {
        InputStream is = null;
        
        try {
            is = getClass().getResourceAsStream("ftpupload_page.xml");
            Composite panel = render(parent, is);  
            setControl(panel);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }
    
    @Override
    public boolean performFinish( Entity entity ) {
        ScreenAttributeHolder attrs = new ScreenAttributeHolder();
        Vector<ScreenAttribute> current = getAttributes().getAttributes();
        for (int i = 0; i < current.size(); i++) {
            ScreenAttribute sa = current.get(i);
            // The first attribute seen with a given name wins, and later ones with the same name
            // are dropped. Example: attributes a, b, a become a, b.
            if (attrs.getAttribute(sa.getName()) == null) {
                attrs.addAttribute(sa);
            }
        }
        // The holder is replaced before super.performFinish, so the superclass works only with the
        // deduplicated list.
        setScreenAttributes(attrs);
        return super.performFinish(entity);
    }
}
