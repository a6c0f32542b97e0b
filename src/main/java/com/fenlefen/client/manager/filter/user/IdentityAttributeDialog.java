package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for adding or editing a single identity attribute
 */
class IdentityAttributeDialog extends EntityDialog implements UserConstants
{
    /**
     * These display strings are also the stored type values, so the encrypted check compares
     * against the same localized text.
     */
    private final String[] ITEMS = 
    {
        ___2( "USER_ATTRIBUTE_TYPE_STRING" ),
        ___2( "USER_ATTRIBUTE_TYPE_BOOLEAN" ),
        ___2( "USER_ATTRIBUTE_TYPE_INTEGER" ),
        ___2( "USER_ATTRIBUTE_TYPE_LONG" ),
        ___2( "USER_ATTRIBUTE_TYPE_ENCRYPTED" )
    };
    
    private Composite composite = null;
    
    /**
     * Constructor
     *
     * @param parentShell The parent shell
     * @param manager The manager for the control
     * @param selected The selected Entity
     */
    public IdentityAttributeDialog( Shell parentShell, Manager manager, Entity selected )
    {
        super( parentShell, "USER_ATTRIBUTE_TITLE", manager, selected );
    }

    /**
     * Constructor
     *
     * @param parentShell The parent shell
     * @param manager The manager for the control
     * @param type The type of entity which will be created
     * @param parentKeyHolder The parentKey value.
     */
    public IdentityAttributeDialog( Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder )
    {
        super( parentShell, "USER_ATTRIBUTE_TITLE", manager, type, parentKeyHolder );
    }

	/**
	 * Get the help id for this dialog
	 *
	 * @return String value
	 */
	public String getHelpID()
	{
		return "user_attribute.help";
	}

	protected Control createDialogArea( Composite parent )
	{
		composite = (Composite)super.createDialogArea( parent );
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout( layout );
		
		Label label = new Label( composite, SWT.NONE );
		label.setText( ___2( "USER_ATTRIBUTE_NAME_LABEL" ) );
		TextAttribute name = new TextAttribute( "name", composite );
		name.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
		name.setDisplayName( ___2( "USER_ATTRIBUTE_DISPLAY_NAME" ) );
		name.setEnvironmentalizable( false );
		addRequiredAttribute( name );

		label = new Label( composite, SWT.NONE );
		label.setText( ___2( "USER_ATTRIBUTE_TYPE_LABEL" ) );
		ComboAttribute type = new ComboAttribute( "type", composite, SWT.DROP_DOWN | SWT.READ_ONLY );
		type.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
		// Sorting changes the order of the array in place. Index 0 is the first type
		// alphabetically, not STRING.
		Arrays.sort( ITEMS );
		type.setItems( ITEMS );
		type.setEnvironmentalizable( false );
		addRequiredAttribute( type );
		boolean encrypted = false;
		
		if( !isEdit() )
		{
			// New attributes default to the first sorted type.
			type.select( 0 );
		}
		else
		{
			// The value widget is picked once, from the type saved with the entity. Changing the
			// combo while the dialog is open does not swap it; performFinish handles that.
			if( getEntity().getStringValue( "type" ).equals(___2( "USER_ATTRIBUTE_TYPE_ENCRYPTED" )) )
				encrypted = true;
		}
		
		label = new Label( composite, SWT.NONE );
		label.setText( ___2( "USER_ATTRIBUTE_VALUE_LABEL" ) );

		if( encrypted )
		{
			PasswordAttribute pa = new PasswordAttribute( "encryptedValue", composite, SWT.SINGLE | SWT.BORDER, false );
			pa.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			pa.setDisplayName( ___2( "USER_ATTRIBUTE_DISPLAY_VALUE" ) );
			pa.setEnvironmentalizable( false );
			addRequiredAttribute( pa );
		}
		else
		{
			TextAttribute value = new TextAttribute( "value", composite );
			value.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			value.setDisplayName( ___2( "USER_ATTRIBUTE_DISPLAY_VALUE" ) );
			value.setEnvironmentalizable( false );
			addRequiredAttribute( value );
		}
		
		initialize( getEntity() );
		return composite;
	}
	
    
    /**
     * Saves the dialog's attributes, swapping between the plain and the encrypted
     * value field to match the selected type.
     *
     * @param entity The Entity instance
     * @return true if successful, false if there was an error
     */
    public boolean performFinish( Entity entity )
    {
    	// The swap happens only after the base save succeeds, and the added attribute supplies the
    	// field under its other name.
    	if( super.performFinish( entity ) )
    	{
    		// Now we have to change the parameters to be the correct types
    		if( screenAttributes.getAttribute( "type" ).getCurrentValue().getData().equals(___2( "USER_ATTRIBUTE_TYPE_ENCRYPTED" )) )
    		{
    			// now the encryptedValue must be filled in correctly
    			// as we will currently have a TextAttribute we need to change it
    			// to a PasswordAttribute before saving to the data store.
    			TextAttribute ta = (TextAttribute)screenAttributes.getAttribute( "value" );
    			if( ta != null )
    			{
    				PasswordAttribute pa = new PasswordAttribute( "encryptedValue", composite );
    				pa.initialize( entity );
    				pa.setText( ta.getText() );
    				// We now add the new PasswordAttribute to the panel's list of attributes
    				screenAttributes.addAttribute( pa );
    				// Set the text of the old one to be empty so we do not add both to the input
    				ta.setText( "" );
    			}
    		}
    		else // or if the user changed the type back from encrypted
    		{
    			PasswordAttribute pa = (PasswordAttribute)screenAttributes.getAttribute( "encryptedValue" );
	    		if( pa != null )
    			{
    				TextAttribute ta = new TextAttribute( "value", composite );
    				ta.initialize( entity );
    				ta.setText( pa.getText() );
    				screenAttributes.addAttribute( ta );
    				// Set the text of the old one to be empty so we do not add both to the input
    				pa.setText( "" );
    			}
    		}
    		// Returns true whenever the base save succeeded, whether or not a swap took place.
    		return true;
    	}
		return false;
    }
}
