package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Downloads a file from an FTP, FTPS or SFTP server into the message body.
 */
public class FTPDownloadFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is generated only: the downloaded file becomes the body, so none is needed
        // beforehand.
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.FTPDownloadGUIFilter");
    }
}
