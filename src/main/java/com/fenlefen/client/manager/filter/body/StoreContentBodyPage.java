/*
 * Builds a wizard page with a name panel above one labelled text field stored under
 * attributeToUse. The constructor takes its title and description from ___2 keys and marks the
 * page complete at once. createControl stacks the two panels in a single-column grid and passes
 * the container to setControl. The text field is registered through addRequiredAttribute, and
 * performFinish only returns true.
 */
package com.fenlefen.client.manager.filter.body;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class StoreContentBodyPage extends FenlefenPage {

    public StoreContentBodyPage() {
        super("store_content_body_page");

        setTitle(___2("STORE_CONTENT_BODY_TITLE"));
        setDescription(___2("STORE_CONTENT_BODY_DESCRIPTION"));
        // Complete from the start, so the wizard does not wait for input here; the required field
        // is added in getHeaderPanel.
        setPageComplete(true);
    }

    @Override
    public boolean performFinish() {
        return true;
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));		
        createNamePanel(container);
        
        getHeaderPanel(container);
        
        setControl(container);
    }
	
    private void getHeaderPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        
        GridLayout grid = new GridLayout(2, false);
        // Adds 7 pixels on the right of the two-column row, which the restore page's matching
        // panel leaves at the default.
        grid.marginRight = 7;
        container.setLayout(grid);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));		

        Label label = new Label(container, SWT.NONE);
        label.setText(___2("STORE_CONTENT_BODY_ATTRIBUTE_NAME_LABEL"));
        
        TextAttribute className = new TextAttribute("attributeToUse", container);
        className.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        className.setDisplayName(___2("STORE_CONTENT_BODY_ATTRIBUTE_NAME_DISPLAY_NAME"));
        this.addRequiredAttribute(className);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.store_content_body_page_help";
    }
}
