/*
 * Wizard page for the ESSOAP filter that edits a URL and a table of name/value Property child
 * entities. createControl builds the name panel and then the main panel, which creates
 * propertiesPanel. performFinish, initialize and getCommand all use that panel, so they rely on
 * createControl having run first. The inner PropertiesTablePanel lists and edits the properties
 * through NameValueDialog, and getCommand joins the page's own command with the panel's property
 * commands.
 */
package com.fenlefen.client.manager.filter.es;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ESSOAPPage extends FenlefenPage {

	/**
	 * Stays null until getMainPanel builds it.
	 */
	PropertiesTablePanel propertiesPanel = null ;

	public ESSOAPPage() {
		super( "essoap_page" );
		setTitle( ___2( "ESSOAP_TITLE" ) );
		setDescription( ___2( "ESSOAP_DESCRIPTION" ) );
		// The page starts complete; its checks run in performFinish instead.
		setPageComplete( true );
	}
	
	@Override
	public boolean performFinish() {
		// a URL is required once properties have been added
		TextAttribute url = (TextAttribute)getAttribute("url") ;
		// An empty URL is allowed only while the properties table has no rows.
		if(!url.hasValue() && propertiesPanel.getTable().getItemCount() > 0) 
			return MsgBox.showError( ___2("ESSOAP_ERROR_ENTER_URL"), ___2("ESSOAP_ERROR_TITLE")) ;
		
		// check to make sure the URL is a valid URL
		if(url.hasValue()) 
		{
			try {
				// The URL object is built only to test the syntax and is then dropped; text
				// without a scheme such as http: throws MalformedURLException and is rejected.
				new URL(url.getText()) ;
			} catch(MalformedURLException mx) {
				return MsgBox.showError( ___2("ESSOAP_ERROR_ENTER_VALID_URL"), ___2("ESSOAP_ERROR_TITLE")) ;
			}
		}
		return true ;
	}
	
	public void createControl( Composite parent ) {

		// The name panel is created before the main panel, so it appears above it in the
		// single-column layout.
		Composite container = new Composite( parent, SWT.NONE );
		container.setLayout( new GridLayout() );

		createNamePanel( container );

		getMainPanel( container );
		
		setControl( container );

	}

	public void getMainPanel( Composite parent ) {

		// create a composite for the next 2 elements
		Composite container = new Composite( parent, SWT.NONE );
		// Two-column grid: each label sits left of its field, while the properties label and table
		// span both columns and the table fills the remaining space.
		GridLayout gd = new GridLayout();
		gd.numColumns = 2;
		container.setLayout( gd );
		container.setLayoutData( SWTUtil.getFillSpanGrid( 1 ) );

		// label for URL
		Label label = new Label( container, SWT.NONE );
		label.setText( ___2( "ESSOAP_URL_LABEL" ) );

		// the URL textbox
		TextAttribute url = new TextAttribute( "url", container );
		addAttribute( url );
		url.getControl().setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
		
		// the panel for properties
		label = new Label( container, SWT.NONE );
        label.setText( ___2( "ESSOAP_PROPERTIES_TABLE_LABEL" ) );
        label.setLayoutData(SWTUtil.getHorizontalSpanGrid( 2 ));
        propertiesPanel = new PropertiesTablePanel() ;
        Composite table = propertiesPanel.createControl(container) ;
        table.setLayoutData(SWTUtil.getFillSpanGrid( 2 )) ;
	}

	public boolean initialize( Entity entity ) {
		// If the base initialization fails, the panel is not initialized; a failure in the
		// properties panel is only traced and the page still reports success.
		if( !super.initialize( entity ) ) 
			return false;
		try {
    		propertiesPanel.initialize(entity) ;
		} catch( Exception exp ) {
			Trace.error( "There was a problem initing the properties tables: " + exp.getMessage() );
			Trace.debug( exp );
		}
		return true;
	}

	public Command getCommand( KeyHolder keyHolder ) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		
		// The page's own command is added before the property commands, and both receive the same
		// keyHolder.
		command.add(super.getCommand(keyHolder)) ;

		// add property entities
		command.add(propertiesPanel.getCommand(keyHolder)) ;
		
		return command;
	}

	public String getHelpID() {
		return "essoap_page.help" ;
	}
	
	/**
	 * Declared as an inner class so it can reach the enclosing page's ___2 for localized text.
	 */
	public class PropertiesTablePanel extends TablePage
	{
		public PropertiesTablePanel() {
			super() ;
		}
		
		public String [] getColumnProperties() {
			// Order matches the two columns built in createColumns: name first, then value.
			String [] columnProperties = new String [] {"name", "value"};
			return columnProperties;
		}

		public String[] getSortColumns() {
			String [] interestedIn = new String[] {"name"};
			return interestedIn;
		}

	    public void createColumns(Table table) {
	          // Both columns start 200 pixels wide.
	          TableColumn column = new TableColumn(table, SWT.LEFT); 
	          column.setText(ESSOAPPage.this.___2("ESSOAP_NAME_COLUMN"));
	          column.setWidth(200);
	          
	          column = new TableColumn(table, SWT.LEFT); 
	          column.setText(ESSOAPPage.this.___2("ESSOAP_VALUE_COLUMN"));
	          column.setWidth(200);
	    }

	    public EntityDialog getAddDialog( Shell shell, Manager manager, KeyHolder key, EntityType type ) {
	        return new NameValueDialog( shell, manager, type, key);
	    }

	    public EntityDialog getEditDialog( Shell shell, Manager manager, Entity selected ) {
	        return new NameValueDialog( shell, manager, selected);
	    }

	    public String getChildType() {
	        return "Property";
	    }

	    public String getDeleteConfirmMsg(Entity entity) { 
	    	return ESSOAPPage.this.___2( "ESSOAP_DELETE_SELECTED_PROPERTY_CONFIRM" );
	    }
	}

	/**
	 * Edits one Property: name is required, value is optional.
	 */
	public class NameValueDialog extends EntityDialog {

		public NameValueDialog( Shell parentShell, Manager manager, Entity selected ) {
			super( parentShell, "ESSOAP_NAME_VALUE_TITLE", manager, selected );
		}

		public NameValueDialog( Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder ) {
			super( parentShell, "ESSOAP_NAME_VALUE_TITLE", manager, type, parentKeyHolder );
		}

	  	public String getHelpID() {
			return "essoap_name_value_dialog.help" ;
		}
		
		protected Control createDialogArea( Composite parent ) {
	        Composite composite = (Composite) super.createDialogArea( parent );
	
	        GridLayout layout = new GridLayout();
	        layout.numColumns = 2;
	        composite.setLayout(layout);
	
	        Label label = new Label( composite, SWT.LEFT );
	        label.setText( ___2( "ESSOAP_NAME_LABEL" ) );
	
	        TextAttribute name = new TextAttribute( "name", composite );
			name.setDisplayName(___2("ESSOAP_NAME_DISPLAY_NAME")) ;
	        name.setLayoutData( getFillSpanGrid( 1 ) );
	        addRequiredAttribute( name );
	
	        label = new Label( composite, SWT.LEFT );
	        label.setText(___2( "ESSOAP_VALUE_LABEL" ) );
	
	        TextAttribute value = new TextAttribute( "value", composite );
			value.setDisplayName(___2( "ESSOAP_VALUE_DISPLAY_NAME" )) ;
	        value.setLayoutData( getFillSpanGrid( 1 ) );
	        addAttribute( value );
	
	        // Runs after both attributes are added so that initialize can fill them from the
	        // entity being edited.
	        initialize( getEntity() );
	
	        return composite;
	    }
	}
}
