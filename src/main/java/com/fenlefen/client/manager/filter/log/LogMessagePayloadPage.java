/*
 * Builds a wizard page with a name text field and a log format field, both registered as required
 * attributes and laid out as label/field pairs in a two-column grid. The constructor marks the
 * page incomplete, and createControl marks it complete once both fields exist. performFinish does
 * no work and returns true.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.attr.LogFormatAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LogMessagePayloadPage extends FenlefenPage {
	public LogMessagePayloadPage() {
		super("relativePathPage");
		setTitle(getString("LOG_POINT_PAGE_TITLE"));
		setDescription(getString("LOG_POINT_PAGE_DESC"));
		// Stays incomplete until createControl has built and registered the fields.
		setPageComplete(false);
	}
		
	@Override
	public boolean performFinish() {
		return true;
	}

	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Setting numColumns after setLayout still takes effect, because GridLayout reads the
		// field only when it lays out the container.
		layout.numColumns = 2;
		Label label = new Label(container, SWT.NONE);
		label.setText(GlobalResources.LABEL_NAME);
		Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
		TextAttribute attr = new TextAttribute("name", text);
		// The name text is registered as a required attribute under the key "name".
		addRequiredAttribute(attr);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);

		label = new Label(container, SWT.NONE);
		label.setText(getString("LOG_FORMAT_LABEL"));

		// LogFormatAttribute creates its own control inside the container, so it fills the second
		// column beside its label; the attr variable is reused for it.
		attr = new LogFormatAttribute(container);
		addRequiredAttribute(attr);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		attr.setLayoutData(gd);
		
		// Set unconditionally once both fields exist; field values are not checked here.
		setPageComplete(true);

		setControl(container);

	}

	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.filter.help.log_point_help";
	}
}
