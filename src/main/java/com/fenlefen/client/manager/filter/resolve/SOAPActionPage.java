/*
 * Property page that collects two values: a required, non-environmentalizable "name" and a
 * required "action" value held in a RegularExpressionAttribute. Each is shown as a label beside a
 * single-line bordered field in a two-column grid. The page starts incomplete and becomes complete
 * at the end of createControl.
 */
package com.fenlefen.client.manager.filter.resolve;

import com.fenlefen.client.manager.attr.RegularExpressionAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SOAPActionPage extends FenlefenPage {

	/**
	 * Keys handed to ___2 for the title, the description, the two labels and the action
	 * attribute's display name.
	 */
	final static private String SOAP_ACTION_TITLE = "SOAP_ACTION_TITLE";
	final static private String SOAP_ACTION_DESCRIPTION = "SOAP_ACTION_DESCRIPTION";
	final static private String SOAP_ACTION_NAME_LABEL = "SOAP_ACTION_NAME_LABEL";
	final static private String SOAP_ACTION_SOAP_ACTION_LABEL = "SOAP_ACTION_SOAP_ACTION_LABEL";
	final static private String SOAP_ACTION_SOAP_ACTION_ATTR_DISP = "SOAP_ACTION_SOAP_ACTION_ATTR_DISP";
	
	public SOAPActionPage() {
		super( "soapActionPage");
		setTitle( ___2( SOAP_ACTION_TITLE ));
		setDescription( ___2( SOAP_ACTION_DESCRIPTION ));
		setPageComplete( false );
	}

	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Changing these fields after setLayout is fine, since the container holds this GridLayout
		// object and reads it at layout time.
		layout.numColumns = 2;
		layout.marginRight = 7;
		
		Label label = new Label(container, SWT.NONE);
		label.setText( ___2( SOAP_ACTION_NAME_LABEL ));

		Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
		TextAttribute attr = new TextAttribute( "name", text );
		// Only name is marked not environmentalizable; the action attribute keeps its own default
		// for this setting.
		attr.setEnvironmentalizable( false );
		addRequiredAttribute( attr );
		GridData gd = new GridData( GridData.FILL_HORIZONTAL );
		text.setLayoutData( gd );

		label = new Label( container, SWT.NONE );
		label.setText( ___2( SOAP_ACTION_SOAP_ACTION_LABEL ));

		text = new Text( container, SWT.SINGLE | SWT.BORDER );
		attr = new RegularExpressionAttribute( "action", text );
		attr.setDisplayName( ___2( SOAP_ACTION_SOAP_ACTION_ATTR_DISP ));
		addRequiredAttribute( attr );
		gd = new GridData( GridData.FILL_HORIZONTAL );
		text.setLayoutData( gd );

		setControl(container);
		// Set complete only after setControl, once both required fields exist.
		setPageComplete(true);
	}
	
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.soapaction_wiz_resolver_help";
	}

	
}
