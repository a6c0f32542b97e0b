/*
 * Wizard page that collects a name and a message attribute name for a certificate validity check,
 * both registered as required attributes.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CertValidityCheckPage extends FenlefenPage {

	public CertValidityCheckPage() {
        super("CertValidityCheckPage");
        setTitle(___2("CERT_VALIDITY_TITLE"));
		setDescription(___2("CERT_VALIDITY_DESCRIPTION"));
		// Marked incomplete until createControl has built and registered the fields.
		setPageComplete(false);
    }

    /**
     * Always succeeds; no checks are made here.
     */
    public boolean performFinish() {
        return true;
    }

    public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.marginRight = 7;
		layout.numColumns = 2;

		Label label = new Label(container, SWT.NULL);
		label.setText(___2("CERT_VALIDITY_NAME_LABEL"));

		Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
		TextAttribute attr = new TextAttribute("name",text);
		// setEnvironmentalizable(false) is applied only to the name field; the attribute field is
		// left at its default.
		attr.setEnvironmentalizable(false);
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(attr);

		label = new Label(container, SWT.NULL);
		label.setText(___2("CERT_VALIDITY_CERT_ATTR_LABEL"));
		TextAttribute certSelector = new TextAttribute("certMessageAttribute",container);
		certSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		certSelector.setDisplayName(___2("CERT_VALIDITY_CERT_ATTR_DISPLAY_NAME"));
		addRequiredAttribute(certSelector);
				
		setControl(container);		

		// Completion is set only once both required attributes are registered.
		setPageComplete(true);
    }

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.check_cert_validity_help";
	}
}
