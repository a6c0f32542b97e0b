/*
 * Builds the compound converter's settings page: a name panel followed by a two-column row that
 * edits the required "outputContentType" attribute. Finishing needs no extra work, and the page
 * starts out marked complete.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CompoundPage  extends FenlefenPage {

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.multipart_converter_help";
    }
    
    @Override
    public boolean performFinish()
    {
        return true;
    }
    
    /**
     * The attribute name "outputContentType" has the same value as CONTENT_TYPE_FIELD in
     * ConversionConstants.
     */
    public void createSettingsPanel(Composite parent)
    {
        Composite group = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        Label label = new Label(group, SWT.NONE);
        label.setText("Multipart content type");
        
        TextAttribute contentType = new TextAttribute("outputContentType", group);
        contentType.setDisplayName("Output Content Type");
        contentType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Registering the field as required ties whether the page can finish to the field having a
        // value.
        addRequiredAttribute(contentType);
    }
    
    /**
     * The name panel comes before the settings, and setControl is called only once both are built.
     */
    @Override
	public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        createNamePanel(container);
        createSettingsPanel(container);
        setControl(container);
    }
    
    public CompoundPage()
    {
        // The string given to super is the page's name within the wizard, not text shown to the
        // user.
        super("MultipartConverterPage");
        this.setTitle(___2("COMPOUND_CONVERTER_PAGE_TITLE"));
        this.setDescription(___2("COMPOUND_CONVERTER_PAGE_DESCRIPTION"));
        this.setPageComplete(true);
    }
    
    
}
