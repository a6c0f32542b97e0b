/*
 * Builds a two-column form for logging to files. An enable check button spans both columns,
 * followed by labelled fields for base file name, optional extension, directory, maximum size,
 * daily roll-over, maximum file count and log format, plus a signing-certificate selector. The
 * constructor sets type and enableResource before createUI runs, because createUI reads
 * enableResource for the check button's text. validateData checks size, file name and extension
 * itself while the enable button is on, then hands over to the base class.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.LogFormatAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.attr.UserKeyAttribute;
import com.fenlefen.client.manager.dlg.GlobalPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FileLogPanel extends GlobalPanel 
{	
	public static final String LOG_FILE_TITLE = "LOG_FILE_TITLE";
	public static final String LOG_FILE_SIZE = "LOG_FILE_SIZE";
	public static final String LOG_FILE_FILE_NAME = "LOG_FILE_FILE_NAME";
	public static final String LOG_FILE_FILE_EXT = "LOG_FILE_FILE_EXT";
	public static final String LOG_FILE_ENTER_SIZE = "LOG_FILE_ENTER_SIZE";
	public static final String LOG_FILE_ENTER_FILE_NAME_ERROR = "LOG_FILE_ENTER_FILE_NAME_ERROR";
	public static final String LOG_FILE_ENTER_EXT_ERROR = "LOG_FILE_ENTER_EXT_ERROR";

	/**
	 * size, fileName and extension are fields because validateData reads them; extension stays
	 * null when the panel is built without the extension setting.
	 */
	String type = null;
	NumberAttribute size = null;
	TextAttribute fileName = null;
	TextAttribute extension = null;
	UserKeyAttribute userName = null;
	/**
	 * Text for the enable check button: a string given by the caller is used as is, otherwise the
	 * one ___2 returns for "LOG_FILE_ENABLE".
	 */
	String enableResource;
	
	public FileLogPanel( Composite parent, int style, String type, Manager manager)
	{	
		// Defaults to showing the extension field and to the standard enable text.
		this(parent, style, type, manager, true, null);
	}
	
	public FileLogPanel( Composite parent, int style, String type, Manager manager, boolean haveExtensionSetting, String enableResource)
	{	
		super( parent, style, manager );
		this.type = type;
		if( enableResource != null ){
			this.enableResource = enableResource;
		} else	{
			this.enableResource = ___2("LOG_FILE_ENABLE");
		}
		createUI(haveExtensionSetting);
	}
		
	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public String getTitle()
	{
		return ___2(LOG_FILE_TITLE);
	}
	
	private void createUI(boolean haveExtensionSetting)
	{
		GridLayout layout = new GridLayout();
		// Each row holds a label in the left column and its control in the right.
		layout.numColumns = 2;
		layout.marginRight = 7;
		setLayout( layout );
		
		Composite line = createCheckButon( this, enableResource );
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		line.setLayoutData(gridData);
				
		Label label = new Label( this, SWT.NONE );
		label.setText( ___2(LOG_FILE_FILE_NAME) );
		fileName = new TextAttribute("baseLogFileName", this);
		fileName.setDisplayName(___2(LOG_FILE_FILE_NAME));
		addEnvironmentalizationChangeListener( fileName );
		addAttribute( fileName );
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 200;
		fileName.getControl().setLayoutData(gridData);
	
		((Text)fileName.getControl()).addModifyListener( new ModifyListener() 
		{
			public void modifyText( ModifyEvent e )
			{	
				if( fileName.isInitialized() )
				{
					trackChange();
				}
			}
		});
		
		// When false, neither the label nor the field is created and extension stays null, which
		// validateData tests for.
		if( haveExtensionSetting )
		{
			label = new Label( this, SWT.NONE );
			label.setText( ___2(LOG_FILE_FILE_EXT) );
			extension = new TextAttribute("logFileNameExtension", this);
			extension.setDisplayName(___2(LOG_FILE_FILE_EXT));
			addEnvironmentalizationChangeListener( extension );
			addAttribute( extension );
			
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.widthHint = 200;
			extension.getControl().setLayoutData(gridData);
		
			((Text)extension.getControl()).addModifyListener( new ModifyListener() 
			{
				public void modifyText( ModifyEvent e )
				{	
					if( extension.isInitialized() )
					{
						trackChange();
					}
				}
			});
		}

		label = new Label( this, SWT.NONE );
		label.setText( ___2("LOG_FILE_FILE_DIRECTORY") );
		// This attribute and the ones after it are local finals so the anonymous listeners can
		// capture them; after createUI they are held only through addAttribute.
		final TextAttribute directoryName = new TextAttribute("directoryName", this);
		directoryName.setDisplayName(___2("LOG_FILE_FILE_DIRECTORY"));
		addEnvironmentalizationChangeListener( directoryName );
		addAttribute( directoryName );
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 200;
		directoryName.getControl().setLayoutData(gridData);
	
		((Text)directoryName.getControl()).addModifyListener( new ModifyListener() 
		{
			public void modifyText( ModifyEvent e )
			{	
				if( directoryName.isInitialized() )
				{
					trackChange();
				}
			}
		});
		
		label = new Label( this, SWT.NONE );
		label.setText( ___2(LOG_FILE_SIZE) );
		size = new NumberAttribute("maxLogFileSize", this );
		size.setDisplayName(___2(LOG_FILE_SIZE));
		addEnvironmentalizationChangeListener( size );
		addAttribute( size );
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 100;
		size.getControl().setLayoutData(gridData);
		
		((Text)size.getControl()).addModifyListener( new ModifyListener() 
		{
			public void modifyText( ModifyEvent e )
			{			
				if( size.isInitialized() )
				{
					trackChange();
				}
			}
		});
		
		// A check box spanning both columns has no label beside it, so the next label starts a
		// fresh row.
		final ButtonAttribute rollOverDaily = new ButtonAttribute("rollOverDaily", this, SWT.LEFT | SWT.CHECK);
		addEnvironmentalizationChangeListener( rollOverDaily );
		rollOverDaily.setText( ___2("LOG_FILE_ROLL_DAILY") );
		addAttribute( rollOverDaily );
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 100;
		gridData.horizontalSpan = 2;
		rollOverDaily.getControl().setLayoutData(gridData);
		
		((Button)rollOverDaily.getControl()).addSelectionListener( new SelectionAdapter() 
		{
			@Override
			public void widgetSelected( SelectionEvent e )
			{			
				if( rollOverDaily.isInitialized() )
				{
					trackChange();
				}
			}
		});
		
		label = new Label( this, SWT.NONE );
		label.setText( ___2("LOG_FILE_MAX_NUM_FILES") );
		final NumberAttribute maxFiles = new NumberAttribute("maxFiles", this );
		maxFiles.setDisplayName(___2("LOG_FILE_MAX_NUM_FILES"));
		addEnvironmentalizationChangeListener( maxFiles );
		addAttribute( maxFiles );
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 100;
		maxFiles.getControl().setLayoutData(gridData);
		
		((Text)maxFiles.getControl()).addModifyListener( new ModifyListener() 
		{
			public void modifyText( ModifyEvent e )
			{			
				if( maxFiles.isInitialized() )
				{
					trackChange();
				}
			}
		});
		
		label = new Label( this, SWT.NONE );
		label.setText( ___2( "LOG_FORMAT_LABEL" ) );
		final TextAttribute format = new LogFormatAttribute( this );
		format.setDisplayName(___2("LOG_FORMAT_LABEL"));
		addEnvironmentalizationChangeListener( format );
		// Registered through addRequiredAttribute, while the other fields use addAttribute.
		addRequiredAttribute( format );
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 200;
		format.getControl().setLayoutData(gridData);
	
		((Text)format.getControl()).addModifyListener( new ModifyListener() 
		{
			public void modifyText( ModifyEvent e )
			{	
				if( format.isInitialized() )
				{
					trackChange();
				}
			}
		});
		
		SelectCertWithPrivateKeyAttribute selectCert = new SelectCertWithPrivateKeyAttribute( "signingCert", this, getManager() );
		addEnvironmentalizationChangeListener( selectCert );
		addAttribute( selectCert );
		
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
		if( ! isButtonEnabled() )
		{
			return true;
		}
		
		// Size is checked first, so an empty or non-positive size is reported before a missing
		// file name.
		if( ! size.hasValue() )
		{
			return showError( ___2(LOG_FILE_ENTER_SIZE) );
		}
		else
		{
			// Parses the size text as an int: for example "0" gives 0, fails the i <= 0 test and
			// shows the size message, while "1024" passes on to the file-name check.
			String value = size.getText();
			int i = Integer.parseInt(value);
			if (i <= 0)
				return showError( ___2(LOG_FILE_ENTER_SIZE) );
		}
		
		if( ! fileName.hasValue() )
		{
			return showError( ___2(LOG_FILE_ENTER_FILE_NAME_ERROR) );
		}

		// The null test skips this check for panels built without the extension field.
		if( extension != null && ! extension.hasValue() )
		{
			return showError( ___2(LOG_FILE_ENTER_EXT_ERROR) );
		}

		// Base validation runs only once this panel's own checks pass, and its false result is
		// returned unchanged.
		if( ! super.validateData() )
		{
			return false;
		}
		
		return true;
	}
}
