/*
 * Dialog for an FTP scanner entity, built on the entity-context adapter dialog. One constructor
 * takes an existing Entity. The other two take an EntityType with a parent given as a KeyHolder or
 * as an ESPK. All three pass the same title key. The layout comes from an XML flavor file, and
 * help uses a fixed id.
 */
package com.fenlefen.client.manager.filter.ftp;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class FTPScannerDialog extends EntityContextAdapterDialog {

    public FTPScannerDialog(Shell parentShell, Manager manager, Entity selected) {
        super(parentShell, "FTP_SCANNER_DIALOG_TITLE", manager, selected);
    }

    public FTPScannerDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
        super(parentShell, "FTP_SCANNER_DIALOG_TITLE", manager, type, parentKeyHolder);
    }

    public FTPScannerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, "FTP_SCANNER_DIALOG_TITLE", manager, type, parentKey);
    }

    @Override
    protected String getFlavor() {
        return "ftpscanner_dialog.xml";
    }

    @Override
    public boolean performFinish(Entity entity) {
        // Only the base class result decides; this method adds no checks of its own.
        if (!super.performFinish(entity)) {
            return false;
        }

        return true;
    }

	@Override
	public String getHelpID() {
		return "ftp_scanning_help";
	}
}
