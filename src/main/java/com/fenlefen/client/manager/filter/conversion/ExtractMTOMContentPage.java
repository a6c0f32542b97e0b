/*
 * Builds the extract-MTOM-content page: a name panel, then a group holding a label and a required
 * XPath attribute named "encodedContent" that gives the location of the encoded content node.
 * createControl builds both panels and hands the container to setControl; finishing needs no extra
 * work, and the page starts out marked complete.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ExtractMTOMContentPage extends FenlefenPage implements ConversionConstants {
    
    public ExtractMTOMContentPage() {
        super("extract_mtom_content_page");
        this.setTitle(___2("EXTRACT_MTOM_CONTENT_TITLE"));
        this.setDescription(___2("EXTRACT_MTOM_CONTENT_DESC"));
        this.setPageComplete(true);
    }

    /**
     * Returning true lets the wizard finish with no page-specific step.
     */
    public boolean performFinish() {
        return true;
    }

    /**
     * The name panel must come first so it appears above the encoded-content group, and setControl
     * runs only after both are built.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        createNamePanel(container);
        getEncodedContentPanel(container);
        setControl(container);
    }
    
    
    /**
     * Despite the get prefix this returns nothing; it builds the labelled XPath field inside a
     * titled group that spans both columns of its container.
     */
    private void getEncodedContentPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        Group encodedContentGroup = new Group(container, SWT.NONE);
        encodedContentGroup.setLayout(new GridLayout(2, false));
        encodedContentGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        encodedContentGroup.setText(___2("ENCODED_CONTENT_GROUP_LABEL"));
        
        Label label = new Label(encodedContentGroup, SWT.NONE);
        label.setText(___2("NODE_XPATH_LOCATION_LABEL"));
        // The label is pinned to the top of its cell and pushed down a little so it lines up with
        // the XPath control rather than floating to the middle of a taller row.
        GridData gridData = new GridData();
        gridData.verticalIndent = 12;
        gridData.verticalAlignment = SWT.BEGINNING;
        label.setLayoutData(gridData);
        
        // The first argument is the stored attribute name; renaming it changes which field the
        // filter's value is kept in.
        XPathAttribute xpath = new XPathAttribute("encodedContent", encodedContentGroup, null, getManager(), "XPathContentCheckGroup", null, false);
        xpath.setDisplayName(___2("NODE_XPATH_LOCATION_DISPLAY_NAME"));
        // Registering the XPath as required means the page needs a location before the wizard can
        // finish.
        addRequiredAttribute(xpath);
        xpath.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    }
    
    
    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.extract_mtom_content_help";
    }
    
}
