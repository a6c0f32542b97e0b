/*
 * Provides a wizard page with a single-column container holding the inherited name panel, titled
 * and described from its constructor arguments and reporting the stored help id.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class NamePage extends FenlefenPage 
{
    String helpId = null;
    
    public NamePage(String pageName, String title, String desc, String helpId) 
    {
        super(pageName);
        this.helpId = helpId;
        setTitle(title);
        setDescription(desc);

        // The page is complete from the start, so the wizard can finish without any input.
        setPageComplete(true);      
    }

    @Override
	public boolean performFinish() 
    {
        // Accepts finishing without doing any work.
        return true;
    }

    /**
     * Creating the control for the wizard
     * 
     * @param parent
     *            instance of parent Composite
     */
    @Override
	public void createControl(Composite parent) 
    {
        // Container that will hold the properties page
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        createNamePanel(container);
        // JFace needs the page's control set here before it can show the page.
        setControl(container);
    }

    @Override
	public String getHelpID() 
    {
        return helpId;
    }
}
