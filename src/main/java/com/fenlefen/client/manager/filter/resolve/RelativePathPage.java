/*
 * Property page that collects two values: a required, non-environmentalizable "name" and a
 * required "relativePath" entered through a RegularExpressionAttribute. Each is laid out as a
 * label beside a field in a two-column grid. The page is incomplete from construction until
 * createControl has built both fields.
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

public class RelativePathPage extends FenlefenPage {

	final static private String RELATIVE_PATH_TITLE = "RELATIVE_PATH_TITLE";
	final static private String RELATIVE_PATH_DESCRIPTION = "RELATIVE_PATH_DESCRIPTION";
	final static private String RELATIVE_PATH_NAME_LABEL = "RELATIVE_PATH_NAME_LABEL";
	final static private String RELATIVE_PATH_RELATIVE_PATH_LABEL = "RELATIVE_PATH_RELATIVE_PATH_LABEL";
	final static private String RELATIVE_PATH_RELATIVE_PATH_ATTR_DISP = "RELATIVE_PATH_RELATIVE_PATH_ATTR_DISP";
	
	public RelativePathPage() {
		super( "relativePathPage");
		setTitle( ___2( RELATIVE_PATH_TITLE ));
		setDescription( ___2( RELATIVE_PATH_DESCRIPTION ));
		setPageComplete( false );
	}

	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Set after setLayout; the container keeps this same layout object, so two columns and a
		// 7-pixel right margin still apply.
		layout.numColumns = 2;
		layout.marginRight = 7;
		
		Label label = new Label(container, SWT.NONE);
		label.setText( ___2( RELATIVE_PATH_NAME_LABEL ));

		Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
		TextAttribute attr = new TextAttribute( "name", text );
		attr.setEnvironmentalizable( false );
		addRequiredAttribute( attr );
		GridData gd = new GridData( GridData.FILL_HORIZONTAL );
		text.setLayoutData( gd );

		label = new Label( container, SWT.NONE );
		label.setText( ___2( RELATIVE_PATH_RELATIVE_PATH_LABEL ));

		text = new Text( container, SWT.SINGLE | SWT.BORDER );
		// RegularExpressionAttribute is assigned to a TextAttribute variable, so it is a
		// TextAttribute subtype and takes the same display-name and registration calls.
		attr = new RegularExpressionAttribute( "relativePath", text );
		attr.setDisplayName( ___2( RELATIVE_PATH_RELATIVE_PATH_ATTR_DISP ));
		addRequiredAttribute( attr );
		gd = new GridData( GridData.FILL_HORIZONTAL );
		text.setLayoutData( gd );

		// Completion is set before setControl here. Both happen before the method returns, so the
		// page is complete once its control is installed.
		setPageComplete(true);
		setControl(container);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.relativepath_wiz_resolver_help";
	}

	
}
