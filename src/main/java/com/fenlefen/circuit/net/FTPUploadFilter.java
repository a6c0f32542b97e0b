package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Uploads the message body as a file to an FTP, FTPS or SFTP server.
 */
public class FTPUploadFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is required because it is the content uploaded as the file.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.FTPUploadGUIFilter");
    }
}
