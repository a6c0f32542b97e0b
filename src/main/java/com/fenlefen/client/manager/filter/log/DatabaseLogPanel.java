/*
 * Builds a two-column settings panel for logging to a database. An enable check button spans both
 * columns, followed by a labelled picker for a connection and a signing-certificate selector. The
 * constructor stores the type before it calls createUI, so getType already answers by the time the
 * widgets exist. A change to the picker or a click on the certificate button calls trackChange,
 * and validateData asks for a connection only while the enable button is on.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.UserKeyAttribute;
import com.fenlefen.client.manager.dlg.GlobalPanel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DatabaseLogPanel extends GlobalPanel 
{
	private static final String LOG_DATABASE_TITLE = "LOG_DATABASE_TITLE";
	private static final String LOG_DATABASE_CONNECTION = "LOG_DATABASE_CONNECTION";
	private static final String LOG_DATABASE_ENTER_CONNECTION_ERROR = "LOG_DATABASE_ENTER_CONNECTION_ERROR";
	
	/**
	 * Kept as a field because validateData reads it after createUI has assigned it.
	 */
	ESPKReferenceSummaryAttribute connection;
	UserKeyAttribute userName;
	String type;
	
	public DatabaseLogPanel( Composite parent, int style, String type, Manager manager)
	{	
		super( parent, style, manager);
		this.type = type;
		createUI();
	}
	
	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public String getTitle()
	{
		return ___2(LOG_DATABASE_TITLE);
	}
	
	private void createUI()
	{
		setLayout( getEnvMarginLayout( 2 ) );

		Composite line = createCheckButon( this, ___2( "LOG_DATABASE_ENABLE" ) );
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		line.setLayoutData(gridData);
				
		Label label = new Label( this, SWT.NONE );
		label.setText( ___2(LOG_DATABASE_CONNECTION) );
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		label.setLayoutData( gridData );
		
		// Only objects of type "DbConnection" can be picked, and "DbConnectionGroup" is passed as
		// the set to search under; both sets are built afresh for each panel.
		Set<String> searches = new HashSet<String>( Arrays.asList( new String[]{"DbConnectionGroup"} ) );
		Set<String> selectableTypes = new HashSet<String>( Arrays.asList( new String[]{"DbConnection"} ) );
		connection = ESPKReferenceSummaryAttribute.createScreenAttribute(this, selectableTypes, "connection", searches, getManager(), ___2("LOG_DATABASE_SELECT_CONNECTION"));
		addEnvironmentalizationChangeListener( connection );	
		addAttribute( connection );
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		// Fills the second grid column beside the label and widens with the panel.
		connection.getControl().setLayoutData(gridData);
		
		connection.addChangeListener( new ScreenAttributeBase.ChangeListener() 
		{
			@Override
			public void valueChanged( ScreenAttribute source) 
			{
				trackChange();
			}
		} );
				
		SelectCertWithPrivateKeyAttribute selectCert = new SelectCertWithPrivateKeyAttribute( "signingCert", this, getManager() );
		addEnvironmentalizationChangeListener( selectCert );
		addAttribute( selectCert );
		
		// The certificate attribute is hooked through its button's selection rather than a value
		// listener, so every click counts as a change.
		selectCert.getButton().addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				trackChange();
			}
		});
	}
	
	@Override 
	public boolean validateData()
	{
		// With the enable button off no field is checked, so an empty connection still passes.
		if( ! isButtonEnabled() )
		{
			return true;
		}
		
		if( ! connection.hasValue() )
		{
			// Returns whatever showError gives back, so the panel's validity follows that result.
			return showError( ___2("LOG_DATABASE_ENTER_CONNECTION_ERROR") );
		}
		
		return true;
	}
	
}
