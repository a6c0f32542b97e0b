/*
 * Wizard page for the evaluation filter that asks only for a name. The page starts incomplete and
 * is marked complete once createControl has built its controls. The name field is registered as a
 * required attribute, and finishing needs no extra work.
 */
package com.fenlefen.client.manager.filter.logic;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LogicFilterPage extends FenlefenPage {

    TreeViewer treeViewer;
    
	public LogicFilterPage() {
		super("evaluationFilterPage");
		setTitle(___2("EVALUATION_FILTER_PAGE"));
		setDescription(___2("EVALUATION_FILTER_DESCRIPTION"));
		setPageComplete(false);
	}
    
	/*
	 * (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#performFinish()
	 */
	public boolean performFinish() {
		return true;
	}

    public void createControl(Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        // numColumns is set after setLayout; this works because GridLayout reads its fields each
        // time layout runs.
        layout.numColumns = 2;
        
        Label label = new Label(container, SWT.NONE);
        label.setText(GlobalResources.LABEL_NAME);
        
        Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
        // Binds the text box to the stored "name" field, and addRequiredAttribute makes it
        // required input for the page.
        TextAttribute attr = new TextAttribute("name", text);
        addRequiredAttribute(attr);
        
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(gd);
        
        setControl(container);
		// Only now does the page report complete, so it cannot be finished before its controls
		// exist.
		setPageComplete(true);        
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
     */
    public String getHelpID() {
        return "evaluation_filter.help";
    }
}
