/*
 * Binding that lets a button pick a folder for the fileSystemPath attribute. addDriver hooks the
 * button so that a click runs widgetSelected, which opens a directory chooser and writes the
 * chosen path into the attribute held by the context. setContext must be called before the first
 * click, since both the chooser's parent shell and the target attribute come from the context.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DirectoryDialog;

public class StaticContentFolderBinding extends SelectionAdapter implements Binding {
    
    private EntityContext entityContext =  null;
    private Button driver =  null;
    
    public StaticContentFolderBinding(){
    }
    
    public void widgetSelected(SelectionEvent event){
        
        String folder = browseForFolder();
        try {
            // A cancelled chooser returns null and leaves the attribute as it was.
            if ( folder != null ){
                TextAttribute attr = (TextAttribute)entityContext.getAttribute("fileSystemPath");
                attr.setText(folder);
            }
        }
        catch(Throwable t){
            //We should not get here, but if we do, log the error we could be called
            //from a SWT context.
            Trace.error(t);
        }
    }
    
    public void addDriver(Object driver){
        
        // Any driver other than an SWT Button is rejected with IllegalArgumentException before any
        // listener is registered.
        if ( ! (driver instanceof Button))
            throw new IllegalArgumentException("Driver must be of type Button");
        this.driver = (Button)driver;
        this.driver.addSelectionListener(this);
    }
    
    /**
     * Driven widgets are ignored; this binding only writes through the context.
     */
    public void addDriven(Object driven){
        
    }
    
    public void setContext(EntityContext ec){
        this.entityContext = ec;
    }
    
    private String browseForFolder() {
        
        DirectoryDialog dialog = new DirectoryDialog(entityContext.getManager().getShell(), SWT.OPEN);
        dialog.setText(entityContext.___2("STATIC_CONTENT_FOLDER_BROWSE_TIP"));
        String folder = dialog.open();
        if ( folder == null )
            return null;
        else
            return folder;
    }
    
}
