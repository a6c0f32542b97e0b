/*
 * Dialog for a servlet application entry, built from the servlet_application_dlg.xml flavor
 * through ResolverDialog. validate checks the uriprefix attribute as typed, and performFinish
 * trims that same attribute before handing the entity to the page, so the stored value has no
 * surrounding spaces.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class ServletApplicationDialog extends ResolverDialog {

    public ServletApplicationDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey) {
        super(parentShell, "SERVLET_APPLICATION_DIALOG_TITLE", manager, entityType, parentKey);
    };

    public ServletApplicationDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey, String title) {
        super(parentShell, title, manager, entityType, parentKey);
    };

    public ServletApplicationDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "SERVLET_APPLICATION_DIALOG_TITLE", manager, entity);
    }
  
    public ServletApplicationDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }  
      
    public String getHelpID() {
        return "servlet_application_help";
    }
    
    /**
     * A prefix with wildcards passes without checks. Otherwise it must begin and end with a slash:
     * "/app/" and "/" pass, while "/app" and "app/" fail, and the error box's result becomes the
     * validation result.
     */
    public boolean validate(EntityContext ec){
        String uri = ec.getAttribute("uriprefix").getCurrentValue().toString();
        Selector<String> wild = new Selector(uri, String.class);
        
        //If the string contains a selector with a wildcard,
        //then we accept it as it is. 
        if ( wild.containsWildcards() )
        	return true;
        if ( uri.startsWith("/") && uri.endsWith("/"))
            return true;
        else
            return MsgBox.showError(___2("SERVLET_APPLICATION_PATH_ERROR"),___2("FIREWALL_DIALOG_RELATIVE_PATH_ERROR_TITLE"));
    }
    
    public boolean performFinish(Entity entity){
        // Strips leading and trailing whitespace from the prefix before the page writes it into
        // the entity. The cast assumes the page built uriprefix as a TextAttribute.
        TextAttribute attr = (TextAttribute) page.getAttribute("uriprefix");
        attr.setText(attr.getCurrentValue().toString().trim());
        return page.performFinish(entity);
    }
    
    protected String getFlavor() {
        return "servlet_application_dlg.xml";
    }

}
