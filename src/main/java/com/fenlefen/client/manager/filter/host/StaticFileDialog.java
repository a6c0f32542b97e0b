/*
 * Dialog for a single static file mapping, built from the static_file_dlg.xml flavor through
 * ResolverDialog. validate requires an absolute URI prefix unless it holds wildcards.
 * performFinish trims the prefix and turns backslashes in the file path into forward slashes
 * before the page writes the entity.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.common.util.StringUtil;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class StaticFileDialog extends ResolverDialog {

    public StaticFileDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey) {
        super(parentShell, "STATIC_FILE_DIALOG_TITLE", manager, entityType, parentKey);
    };

    public StaticFileDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey, String title) {
        super(parentShell, title, manager, entityType, parentKey);
    };

    public StaticFileDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "STATIC_FILE_DIALOG_TITLE", manager, entity);
    }
  
    public StaticFileDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }    
    
    public String getHelpID() {
        return "static_file_help";
    }
    
    /**
     * A wildcard selector passes as written. Otherwise "/index.html" passes, and "index.html"
     * shows the relative-path error, whose result is returned.
     */
    public boolean validate(EntityContext ec){
        String uri = ec.getAttribute("uriprefix").getCurrentValue().toString();
        Selector<String> wild = new Selector(uri, String.class);
        
        //If the string contains a selector with a wildcard,
        //then we accept it as it is. 
        if ( wild.containsWildcards() )
        	return true;
        if (!uri.startsWith("/"))
            return MsgBox.showError(___2("FIREWALL_DIALOG_RELATIVE_PATH_ERROR"),___2("FIREWALL_DIALOG_RELATIVE_PATH_ERROR_TITLE"));
        else
            return true;
    }
    
    public boolean performFinish(Entity entity){
        // The cast assumes the flavor builds uriprefix as a text attribute.
        TextAttribute attr = (TextAttribute) page.getAttribute("uriprefix");
        attr.setText(attr.getCurrentValue().toString().trim());
        attr = (TextAttribute) page.getAttribute("file");
        // Windows separators are rewritten, so "C:\web\index.html" becomes "C:/web/index.html" in
        // the attribute before page.performFinish runs.
        attr.setText(StringUtil.replace(attr.getCurrentValue().toString(), "\\", "/"));
        return page.performFinish(entity);
    }

    /**
     * Goes straight to the base createDialogArea and casts its result to a Composite.
     */
    protected Composite getDialogArea(Composite parent) {
	return (Composite)super.createDialogArea(parent);
    }
    
    protected String getFlavor() {
        return "static_file_dlg.xml";
    }

}
