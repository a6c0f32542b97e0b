/*
 * Builds a wizard page with a name panel above one labelled text field stored under
 * attributeToUse. The constructor takes its title and description from ___2 keys and marks the
 * page complete at once. createControl stacks the two panels in a single-column grid and hands the
 * container to setControl. The text field is registered through addRequiredAttribute, and
 * performFinish only returns true, so finishing is never blocked here.
 */
package com.fenlefen.client.manager.filter.body;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RestoreContentBodyPage extends FenlefenPage {

    public RestoreContentBodyPage() {
        super("restore_content_body_page");

        setTitle(___2("RESTORE_CONTENT_BODY_TITLE"));
        setDescription(___2("RESTORE_CONTENT_BODY_DESCRIPTION"));
        // Complete from the start, so the wizard does not wait for input on this page; the
        // required field is registered later in getHeaderPanel.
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
        // Two columns put the label and the text field side by side on one row.
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));		

        Label label = new Label(container, SWT.NONE);
        label.setText(___2("RESTORE_CONTENT_BODY_ATTRIBUTE_NAME_LABEL"));
        
        TextAttribute className = new TextAttribute("attributeToUse", container);
        className.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        className.setDisplayName(___2("RESTORE_CONTENT_BODY_ATTRIBUTE_NAME_DISPLAY_NAME"));
        this.addRequiredAttribute(className);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.restore_content_body_page_help";
    }
}
