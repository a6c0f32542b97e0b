/*
 * Property page that collects three text values: a required "name" marked not environmentalizable,
 * a required "methodName", and a "methodNamespace" registered through addAttribute. Labels and
 * single-line bordered text fields alternate in a two-column grid. The page stays incomplete until
 * createControl has built every field.
 */
package com.fenlefen.client.manager.filter.resolve;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MethodNamePage extends FenlefenPage {

	/**
	 * Keys passed to ___2 for the title, the description, the three field labels and the
	 * method-name attribute's display name.
	 */
	final static private String METHOD_NAME_TITLE = "METHOD_NAME_TITLE";
	final static private String METHOD_NAME_DESCRIPTION = "METHOD_NAME_DESCRIPTION";
	final static private String METHOD_NAME_NAME_LABEL = "METHOD_NAME_NAME_LABEL";
	final static private String METHOD_NAME_METHOD_LABEL = "METHOD_NAME_METHOD_LABEL";
	final static private String METHOD_NAME_NAMESPACE_LABEL = "METHOD_NAME_NAMESPACE_LABEL";
	final static private String METHOD_NAME_METHOD_NAME_ATTR_DISP = "METHOD_NAME_METHOD_NAME_ATTR_DISP";
	
	public MethodNamePage() {
		super( "methodNamePage");
		setTitle( ___2( METHOD_NAME_TITLE ));
		setDescription( ___2( METHOD_NAME_DESCRIPTION ));
		setPageComplete( false );
	}

	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// The columns and margin are set after setLayout. This still takes effect because the
		// container holds this same GridLayout object and reads its fields when it lays out.
		layout.numColumns = 2;
		layout.marginRight = 7;
		
		Label label = new Label(container, SWT.NONE);
		label.setText( ___2( METHOD_NAME_NAME_LABEL ));

		Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
		TextAttribute attr = new TextAttribute( "name", text );
		attr.setEnvironmentalizable( false );
		addRequiredAttribute( attr );
		// FILL_HORIZONTAL lets each field stretch across the second column as the page widens.
		GridData gd = new GridData( GridData.FILL_HORIZONTAL );
		text.setLayoutData( gd );

		label = new Label( container, SWT.NONE );
		label.setText( ___2( METHOD_NAME_METHOD_LABEL ));

		text = new Text( container, SWT.SINGLE | SWT.BORDER );
		attr = new TextAttribute( "methodName", text );
		attr.setDisplayName( ___2( METHOD_NAME_METHOD_NAME_ATTR_DISP ));
		addRequiredAttribute( attr );
		gd = new GridData( GridData.FILL_HORIZONTAL );
		text.setLayoutData( gd );

		label = new Label( container, SWT.NONE );
		label.setText( ___2( METHOD_NAME_NAMESPACE_LABEL ));

		text = new Text( container, SWT.SINGLE | SWT.BORDER );
		attr = new TextAttribute( "methodNamespace", text );
		// Registered with addAttribute rather than the addRequiredAttribute used for the other two
		// fields.
		addAttribute( attr );
		gd = new GridData( GridData.FILL_HORIZONTAL );
		text.setLayoutData( gd );

		setControl(container);
		setPageComplete(true);

	}
		
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.method_wiz_resolver_help";
	}

}
