/*
 * Builds a two-column panel for logging to the local Unix syslog: an enable check button, a
 * read-only drop-down of syslog facilities and a log-format field. Picking a facility always calls
 * trackChange, while an edit to the format calls it only once the format attribute is initialized.
 * validateData checks nothing while the enable button is off, and it reports any failure from the
 * base class with the format syntax message.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.LogFormatAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.dlg.GlobalPanel;
import com.fenlefen.client.manager.ui.PropertiesCombo;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LocalUnixSyslogLogPanel extends GlobalPanel
{
	String type = null;

	public LocalUnixSyslogLogPanel( Composite parent, int style, String type, Manager manager )
	{	
		super( parent, style, manager );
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
		return ___2( "LOG_UNIX_SYSLOG_TITLE" );
	}

	private void createUI()
	{
		setLayout( getEnvMarginLayout( 2 ) );

		Composite line = createCheckButon( this, ___2( "LOG_UNIX_SYSLOG_ENABLE" ) );
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		line.setLayoutData( gridData );	
		
		Label label = new Label( this, SWT.NONE );
		label.setText( ___2( "ALERT_SYSLOG_FACILITY_LABEL" ) );
		// READ_ONLY limits the user to the listed facilities; the ComboAttribute wraps the inner
		// Combo, while the layout data goes on the PropertiesCombo itself.
		PropertiesCombo combo = new PropertiesCombo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setItems( getLogFacilities() );
		final ComboAttribute facility = new ComboAttribute( "facility", combo.getCombo() );
		addEnvironmentalizationChangeListener( facility );
		addAttribute( facility );
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 200;
		combo.setLayoutData( gridData );
		combo.getCombo().addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				trackChange();
			}
		});
		
		label = new Label( this, SWT.NONE );
		label.setText( ___2( "LOG_FORMAT_LABEL" ) );
		final TextAttribute format = new LogFormatAttribute( this );
		addEnvironmentalizationChangeListener( format );
		// Registered as required, while the facility uses addAttribute.
		addRequiredAttribute( format );
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 200;
		format.getControl().setLayoutData( gridData );

		( (Text)format.getControl() ).addModifyListener( new ModifyListener()
		{
			public void modifyText( ModifyEvent e )
			{	
				if( format.isInitialized() )
				{
					trackChange();
				}
			}
		});
	}

	@Override 
	public boolean validateData()
	{
		if( ! isButtonEnabled() ){
			return true;
		}
		if( ! super.validateData() ){
			// Any false from base validation is reported as a format syntax error whatever its
			// cause, and showError's result is returned.
			return showError( ___2("LOG_FORMAT_SYNTAX_ERROR") );
		}

		return true;
	}
	
	/**
	 * Maps each display string, as ___2 returns it for an ALERT_SYSLOG_ key, to a facility name
	 * such as "LOCAL3", twenty entries in all. Properties keeps no insertion order, and if two
	 * keys return the same string, the later setProperty replaces the earlier value.
	 */
	private Properties getLogFacilities()
	{
		Properties props = new Properties();
		props.setProperty( ___2("ALERT_SYSLOG_KERN"), "KERN" );
		props.setProperty( ___2("ALERT_SYSLOG_USER"), "USER" );
		props.setProperty( ___2("ALERT_SYSLOG_MAIL"), "MAIL" );
		props.setProperty( ___2("ALERT_SYSLOG_DAEMON"), "DAEMON" );
		props.setProperty( ___2("ALERT_SYSLOG_AUTH"), "AUTH" );
		props.setProperty( ___2("ALERT_SYSLOG_SYSLOG"), "SYSLOG" );
		props.setProperty( ___2("ALERT_SYSLOG_LPR"), "LPR" );
		props.setProperty( ___2("ALERT_SYSLOG_NEWS"), "NEWS" );
		props.setProperty( ___2("ALERT_SYSLOG_UUCP"), "UUCP" );
		props.setProperty( ___2("ALERT_SYSLOG_CRON"), "CRON" );
		props.setProperty( ___2("ALERT_SYSLOG_AUTHPRIV"), "AUTHPRIV" );
		props.setProperty( ___2("ALERT_SYSLOG_FTP"), "FTP" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL0"), "LOCAL0" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL1"), "LOCAL1" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL2"), "LOCAL2" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL3"), "LOCAL3" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL4"), "LOCAL4" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL5"), "LOCAL5" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL6"), "LOCAL6" );
		props.setProperty( ___2("ALERT_SYSLOG_LOCAL7"), "LOCAL7" );
		return props;
	}
}
