/*
 * Reuses the FTP upload page's entity binding and its performFinish deduplication, but replaces
 * the title, description, layout resource and help ID for downloads.
 */
package com.fenlefen.client.manager.filter.net;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Provides the first page for the FTPDownload filter
 */  

public class FTPDownloadFilterPage extends FTPUploadFilterPage {
    public FTPDownloadFilterPage() {
        // The inherited constructor has already set the upload texts, so these calls overwrite
        // them.
        setTitle(___2("FTP_DOWNLOAD_FILTER_TITLE"));
        setDescription(___2("FTP_DOWNLOAD_FILTER_DESCRIPTION"));
        setPageComplete(true);
    }
    
    public void createControl(Composite parent) {
        InputStream is = null;
        
        // The XML is loaded relative to this class, so ftpdownload_page.xml must sit in the same
        // package.
        try {
            is = getClass().getResourceAsStream("ftpdownload_page.xml");
            Composite panel = render(parent, is);  
            setControl(panel);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.ftp_download_help";
    }
}
