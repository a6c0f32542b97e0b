/*
 * Dialog for a static content header entry whose layout comes from a flavor the caller supplies
 * through setFlavor, rather than a fixed file. Help is switched off before the base builds the
 * dialog area. okPressed blocks header names that hold separators, whitespace or control
 * characters before the base OK handling runs.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class StaticContentHeaderDialog extends EntityContextAdapterDialog {
    /**
     * Returned as is by getFlavor; stays null until setFlavor is called.
     */
    private String flavor;
    
    public StaticContentHeaderDialog(Shell parentShell, String title, Manager manager, Entity selected) {
        super(parentShell, title, manager, selected);
    }
    
    public StaticContentHeaderDialog(Shell parentShell, Manager manager, Entity selected) {
        super(parentShell, "STATIC_CONTENT_HEADER_DIALOG_TITLE", manager, selected);
    }
    
    public StaticContentHeaderDialog(Shell parentShell, Manager manager, EntityType entityType, KeyHolder parentKeyHolder) {
        super(parentShell, "STATIC_CONTENT_HEADER_DIALOG_TITLE", manager, entityType, parentKeyHolder);
    }
    
    public StaticContentHeaderDialog(Shell parentShell, String title, Manager manager, EntityType entityType, KeyHolder parentKeyHolder) {
        super(parentShell, title, manager, entityType, parentKeyHolder);
    }
    
    @Override
	public String getHelpID() {
        // Empty help id, matching the help that createDialogArea disables.
        return "";
    }
    
    @Override
	protected String getFlavor() {
        return flavor;
    }
    
    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }
    
    @Override
	protected Control createDialogArea(Composite parent) {
        disableHelp();
        
        return super.createDialogArea(parent);
    }
    
    @Override
	public boolean performFinish(Entity entity) {
        if (!super.performFinish(entity)) {
            return false;
        }
        
        return true;
    }

    @Override
	protected void okPressed() {
	// A null name skips the check. "Cache-Control" passes, while "Cache Control" or "a:b" matches
	// the pattern, shows an error and returns without calling the base, so the dialog stays open.
	String name = ((TextAttribute)getAttribute("name")).getText();
	/* reject any name with an invalid character. */
	if (name != null && name.matches(".*[\\(\\)<>@,;:\\\\\"/\\[\\]?={} \r\n\t].*")) {
	    MsgBox.showError(___2("STATIC_CONTENT_HEADER_DIALOG_INVALID_NAME"));
	    return;
	}
	super.okPressed();
    }
}
