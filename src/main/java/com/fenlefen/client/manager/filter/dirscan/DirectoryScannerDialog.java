/*
 * Configuration dialog for a directory scanner entity, built on EntityContextAdapterDialog. It can
 * edit a new entity of a given type under a parent key or an existing entity, and a no-argument
 * form fills the shared sort lookup tables.
 */
package com.fenlefen.client.manager.filter.dirscan;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.HashMap;

import org.eclipse.swt.widgets.Shell;

public class DirectoryScannerDialog extends EntityContextAdapterDialog {

    /**
     * Static and shared by every instance, these map sort option labels to their stored codes.
     * Only the no-argument constructor fills them, and each call rewrites the same keys, so no
     * duplicates build up.
     */
    public static HashMap<String, String> sortType = new HashMap<String, String>();
    public static HashMap<String, String> sortDirection = new HashMap<String, String>();

    public DirectoryScannerDialog() {
        super( null, null, null, null );
        sortType.put("Name", "NAME");
        sortType.put("Name (case-insensitive)", "NAMECASEINSENSITIVE");
        sortType.put("Extension", "EXTENSION");
        sortType.put("Extension (case-insensitive)", "EXTENSIONCASEINSENSITIVE");
        sortType.put("Size", "SIZE");
        sortType.put("Date last modified", "LASTMODIFIED");
        sortDirection.put("Ascending", "ASCENDING");
        sortDirection.put("Descending", "DESCENDING");
    }

    public DirectoryScannerDialog( Shell parentShell, Manager manager, EntityType type, ESPK parentKey ) {
        // Without a title argument, the key DIRECTORY_SCANNER_DIALOG_TITLE is passed as the title.
        super( parentShell, "DIRECTORY_SCANNER_DIALOG_TITLE", manager, type, parentKey );
    }
    
    public DirectoryScannerDialog( Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title ) {
        super( parentShell, title, manager, type, parentKey );
    }
    
    public DirectoryScannerDialog( Shell parentShell, Manager manager, Entity entity ) {
        super( parentShell, "DIRECTORY_SCANNER_DIALOG_TITLE", manager, entity );
    }
    
    public DirectoryScannerDialog( Shell parentShell, Manager manager, Entity entity, String title ) {
        super( parentShell, title, manager, entity );
    }

    @Override
    public String getHelpID() {
        return "directory_scanning_help" ;
    }
    
    @Override
    protected String getFlavor() {
        return "dlg-dirscan.xml";
    }
   
}
