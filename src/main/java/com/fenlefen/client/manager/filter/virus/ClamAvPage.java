/*
 * Wizard page that edits ClamAV settings: a name, the clamd host and the clamd port. Each setting
 * appears as a label beside an attribute field in a two-column grid.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ClamAvPage extends FenlefenPage  implements VirusConstants{
	
	public ClamAvPage(){
		super("ClamAVVirusCheck");
		setTitle(getString("CLAMAV_TITLE"));
		setDescription(getString("CLAMAV_DESCRIPTION"));
		// The page starts incomplete and becomes complete only after createControl has built its
		// fields.
		setPageComplete(false);
	}
	
	public boolean performFinish(){
		return true;
	}

	public void createControl(Composite parent){
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout l = new GridLayout();
		// Two columns pair each label with its field on one row.
		l.numColumns = 2;
		container.setLayout(l);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		// name
		createLabel(container, "CLAMAV_NAME_LABEL");
		createTextAttribute(container, "name", "CLAMAV_NAME_DESC");
		
		// host
		
		createLabel(container, "CLAMD_HOST_LABEL");
		// The host field reuses its label key as its description key.
		TextAttribute attr = createTextAttribute(container, "clamdHost", "CLAMD_HOST_LABEL");
		
		//port
		
		createLabel(container, "CLAMD_PORT_LABEL");
		// The port uses a number attribute. Its control is cast to Text so a 50-pixel width hint
		// can narrow it, which assumes a Text widget backs that attribute.
		attr = createNumberAttribute(container, "clamdPort", "CLAMD_PORT_LABEL");
		GridData gd = new GridData();
		gd.widthHint = 50;
		Text t = (Text)attr.getControl();
		t.setLayoutData(gd);
		
		setControl(container);
		// Marking the page complete here means it can only become complete once its controls
		// exist.
		setPageComplete(true);
	}

	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.clamavpage_help";
	}
}
