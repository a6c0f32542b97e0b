/*
 * Builds a settings page on top of CachePage: a name panel, the inherited required cache picker,
 * and then two labelled fields for the key and the attribute. The constructor sets the title and
 * description from ___2 keys and marks the page complete. createControl lays the three panels out
 * in one column and calls setControl. Both fields in getUserIDPanel are registered as required,
 * and performFinish only returns true.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CacheAttributePage extends CachePage {

    public CacheAttributePage() {
        super("is_cached_attribute");

        setTitle(___2("CACHE_ATTRIBUTE_TITLE"));
        setDescription(___2("CACHE_ATTRIBUTE_DESCRIPTION"));
        setPageComplete(true);
    }

    @Override
    public boolean performFinish() {
        return true;
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
		
        createNamePanel(container);
		
        // Inherited from CachePage; it adds a required cacheToUse reference limited to Cache and
        // DistributedCache entities.
        getCacheToUsePanel(container);
        
        getUserIDPanel(container);

        setControl(container);
    }

    /**
     * Each label takes the first column and its field the second, so the two pairs form two rows.
     */
    private void getUserIDPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);

        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("CACHE_ATTRIBUTE_KEY_NAME_LABEL"));
                
        TextAttribute keyAttributeName = new TextAttribute("keyAttributeName", container);
        keyAttributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        keyAttributeName.setDisplayName(___2("CACHE_ATTRIBUTE_KEY_NAME_DISP_NAME"));
        this.addRequiredAttribute(keyAttributeName);
		
        label = new Label(container, SWT.NONE);
        label.setText(___2("CACHE_ATTRIBUTE_ATTR_NAME_LABEL"));
        
        // Unlike the plain text field above, this selector is given the page's manager as well as
        // its field name and parent.
        MsgAttrAttribute attributeName = new MsgAttrAttribute("attributeName", this.getManager(), container);
        attributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        attributeName.setDisplayName(___2("CACHE_ATTRIBUTE_ATTR_NAME_DISP_NAME"));
        this.addRequiredAttribute(attributeName);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.cache_attribute_page_help";
    }
}
