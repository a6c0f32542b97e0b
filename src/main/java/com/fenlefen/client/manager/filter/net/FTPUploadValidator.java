/*
 * Runs the key pair check only when the connection type is "SFTP". It then reads the
 * sftpClientKeyPair reference, shows an error when it equals ES_NULL_PK, and returns
 * MsgBox.showError's result. In every other case it returns true.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

/**
 * Makes sure an SFTP connection has a client key pair selected
 */
public class FTPUploadValidator implements IValidator {
    public boolean validate( EntityContext ec ) {
        // Validate sftpClient attribute
        String connectionType = ec.getAttribute("connectionType").getCurrentValue().getData();
        if ( connectionType.equals("SFTP") ) {
            ScreenAttribute screenAttribute = ec.getAttribute("sftpClientKeyPair");
            // A page without the key pair attribute passes without this check.
            if ( screenAttribute != null ) {
                ESPK ref = screenAttribute.getCurrentValue().getRef();
                if ( EntityStore.ES_NULL_PK.equals(ref) ) {
                    return MsgBox.showError(ec.___2("FTP_UPLOAD_SFTP_MISSING_KEY_PAIR"));
                }
            }
        }
        return true;
    }
}
