/*
 * A wizard page that configures the remove-cached-attribute filter. It stacks three panels in one
 * column: the name panel and the cache-to-use panel from CachePage, then a row asking for the key
 * attribute name. That key name is added as a required attribute, and its display name is set for
 * use wherever the attribute is named.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RemoveCachedAttributePage extends CachePage {

	public RemoveCachedAttributePage() {
		super("remove_cached_attribute");

		setTitle(___2("REMOVE_CACHED_ATTRIBUTE_TITLE"));
        setDescription(___2("REMOVE_CACHED_CACHE_ATTRIBUTE_DESCRIPTION"));
   
        // The page starts out complete, and performFinish accepts without checking anything
        // further.
        setPageComplete(true);
	}

    public boolean performFinish() {
        return true;
    }

    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);

        createNamePanel(container);

        getCacheToUsePanel(container);

        getAttrToRemovePanel(container);
        
        // The container has to be set as the page's control for the wizard to show it.
        setControl(container);
    }

    private void getAttrToRemovePanel(Composite parent) {
    	// A nested two-column grid holds the label on the left and the text field on the right,
    	// and it spans one column of the outer single-column layout.
    	Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        Label label = new Label( container, SWT.NONE);
        label.setText(___2("CACHE_ATTRIBUTE_KEY_NAME_LABEL"));
        
        TextAttribute keyAttributeName = new TextAttribute( "keyAttributeName", container );
        keyAttributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        keyAttributeName.setDisplayName(___2("CACHE_ATTRIBUTE_KEY_NAME_DISP_NAME"));
        addRequiredAttribute(keyAttributeName);
    	
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.remove_cached_attribute_page_help";
    }
}
