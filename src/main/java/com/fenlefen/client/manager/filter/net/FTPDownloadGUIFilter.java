/*
 * Describes the FTP download filter by overriding the upload filter's icon ID, palette name and
 * page list, while keeping its category and icon lookup.
 */
package com.fenlefen.client.manager.filter.net;

import java.util.Vector;

/**
 * Provides a specialized GUI filter for the FTPDownload filter.
 */
public class FTPDownloadGUIFilter extends FTPUploadGUIFilter {

    /**
     * The inherited getSmallImage and getSmallIcon call this method, so they resolve the download
     * icon.
     */
    public String getSmallIconId() {
        return "ftp_download";
    }

    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(new FTPDownloadFilterPage());
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName() {
        return ___2("FTP_DOWNLOAD_PALETTE_NAME");
    }
}
