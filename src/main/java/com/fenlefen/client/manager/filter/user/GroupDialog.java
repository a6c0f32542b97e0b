/*
 * Builds the add and edit dialog for a user group, with a details tab and an identity attributes
 * tab. The details tab holds the group's name and a members table. createDialogArea creates every
 * widget and then calls initialize, which fills the base dialog's attributes and then the identity
 * attribute panel from the entity. The members table keeps each member as a reference value in the
 * multi-valued "member" field: add offers only the store's users that are not yet referenced, and
 * delete removes the selected row. getCommand merges the base dialog's command and the identity
 * panel's command into one compound command.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.MVFieldTableAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.List;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog for adding or editing a user group
 */
public class GroupDialog extends EntityDialog implements UserConstants
{
	/**
	 * Set only by the edit constructor. When it is non-null, getDetailsPanel locks the name field,
	 * so an existing group cannot be renamed here.
	 */
	private String groupName = null;
	private TabFolder folder = null;
	/**
	 * Created in createDialogArea. initialize and getCommand both dereference it, so they rely on
	 * the dialog area having been built first.
	 */
	private IdentityAttributeTablePanel identityAttributePanel = null;
	private TextAttribute groupNameField = null;
	/**
	 * Assigned in getCurrentMembersPanel. The anonymous subclass's add method reads its values
	 * back through this field.
	 */
	private MVFieldTableAttribute membersTable = null;
	
	/**
	 *
	 * @param parentShell The parent shell
	 * @param manager The manager for the control
	 * @param group The group entity.
	 * @param title The title String.
	 */
	public GroupDialog( Shell parentShell, Manager manager, Entity group, String title )
	{
		super( parentShell, title, manager, group );
		// Caches the existing name so that the details panel can tell edit mode apart from add
		// mode.
		groupName = group.getStringValue( "name" );
	}

    /**
     * Constructor
     *
     * @param parentShell The parent shell
     * @param manager The manager for the control
     * @param type The type of entity which will be created
     * @param parentKey The parentKey value.
     * @param title The dialog title
     */
	public GroupDialog( Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title )
	{
		// Used to create a new group. groupName stays null here, so the name field remains
		// editable.
		super( parentShell, title, manager, type, parentKey );
	}

	/**
	 * Gets the help id for this dialog
	 *
	 * @return String value
	 */
	public String getHelpID()
	{
		// isEdit comes from the base dialog and picks which of the two help ids is returned.
		if( isEdit() )
			return "edit_user_group_help";
		else
			return "add_user_group_help";
	}

    /**
     * @see com.fenlefen.client.manager.EntityDialog#initialize(com.fenlefen.es.Entity)
     */
	public boolean initialize( Entity entity )
	{
        // If the base dialog fails to load its attributes, the method stops before the identity
        // panel is touched.
        if (!super.initialize(entity)) {
            return false;
        }
        
		try
		{
			// A failure here is only logged. The method still returns true, so a broken attribute
			// table does not block editing the group itself.
			identityAttributePanel.initialize( entity );
		}
		catch( Exception exp )
		{
			Trace.error( "There was a problem initing the identity attributes table: " + exp.getMessage() );
			Trace.debug( exp );
		}

        return true;
	}
	
    /**
     * @see com.fenlefen.client.manager.EntityDialog#getCommand()
     */
    public Command getCommand()
    {
    	FenlefenCompoundCommand command = new FenlefenCompoundCommand();
    	// The base command is added first and the identity attribute command second. The identity
    	// attribute command is built from this dialog's key holder.
    	command.add( super.getCommand() );
    	command.add( identityAttributePanel.getCommand( getKeyHolder() ) );
    	return command;
    }

	/**
	 * Create the actual control for the panel
	 * @param parent The parent control
	 * @return The control
	 */
	protected Control createDialogArea( Composite parent )
	{
		Composite composite = (Composite)super.createDialogArea( parent );
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout( layout );
		GridData gridData = new GridData( GridData.FILL_BOTH );
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData( gridData );

		folder = new TabFolder( composite, SWT.NONE );
		gridData = new GridData( GridData.FILL_BOTH );
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		folder.setLayoutData( gridData );
		
		// Both tabs are inserted at index 0. The later details tab therefore pushes the attributes
		// tab to index 1, and setSelection(0) opens on the details tab.
		TabItem tab = new TabItem( folder, SWT.NO_FOCUS, 0 );
		identityAttributePanel = new IdentityAttributeTablePanel();
		Composite table = identityAttributePanel.createControl( folder );
		table.setLayoutData( getFillSpanGrid( 1 ) );
		tab.setControl( table );
		tab.setText( ___2( "USER_ATTRIBUTE_TITLE" ) );

		tab = new TabItem( folder, SWT.NO_FOCUS, 0 );
		tab.setControl( getDetailsPanel( folder ) );
		tab.setText( ___2( "USER_DETAILS_TAB" ) );

		folder.setSelection( 0 );
        // Runs after every attribute widget has been created and registered, so that the entity's
        // values can fill all of them.
        initialize( getEntity() );
		return composite;
	}

	
	/**
	 * Builds a new inner composite through the base createDialogArea. It stacks the name group
	 * above the members group, which getMembersPanel adds to the same composite.
	 */
	private Composite getDetailsPanel( Composite parent )
	{
		Composite composite = (Composite)super.createDialogArea( parent );
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout( layout );
		GridData gridData = new GridData( GridData.FILL_BOTH );
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData( gridData );
		
		Group container = new Group( composite, SWT.NONE );
		container.setText( ___2( "GROUP_DETAILS_GROUP" ) );
		container.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
    	container.setLayout( new GridLayout( 1, false ) );
    	
		createLabel( container, "GROUP_ADD_NAME" );
		groupNameField = new TextAttribute( "name", container );
		groupNameField.setEnvironmentalizable( false );
		groupNameField.setDisplayName( ___2( "GROUP_ADD_NAME" ) );
	    gridData = new GridData( GridData.FILL_HORIZONTAL );
	    gridData.horizontalSpan = 2;
	    gridData.verticalSpan = 1;
	    groupNameField.setLayoutData( gridData );
	    
	    // Edit mode: the name is shown but can neither be typed into nor focused.
	    if( groupName != null )
	    {
	    	groupNameField.setEditable( false );
	    	groupNameField.setEnabled( false );
	    }
	    // Registers the name as a required attribute with the base dialog.
	    addRequiredAttribute( groupNameField );
	    getMembersPanel( composite );
	    
		return composite;
	}
	
	/**
	 * The group uses a three-column layout and a 150-pixel height hint. Its only child is the
	 * current members panel.
	 */
	private Composite getMembersPanel( Composite parent )
	{
		Group container = new Group( parent, SWT.NONE );
		container.setText( ___2( "GROUP_MEMBERS_GROUP" ) );
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.heightHint = 150;
		container.setLayoutData( gridData );
    	container.setLayout( new GridLayout( 3, false ) );
    	
    	getCurrentMembersPanel( container );
		return container;
	}
	
	private Composite getCurrentMembersPanel( Composite parent )
	{
		Composite composite = (Composite)super.createDialogArea( parent );
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout( layout );
		GridData gridData = new GridData( GridData.FILL_BOTH );
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData( gridData );
		
		//TODO: How large should this table be, and does this panel need to go to the bottom of the dialog
		membersTable = new MVFieldTableAttribute( "member", ___2( "GROUP_MEMBERS_GROUP" ), composite, null, 400 )
		{    
			// Starts from every user in the selected store and drops each one the field already
			// references, so the picker offers only non-members. For example, with users A, B and
			// C and the field referencing A and C, only B is offered. Each chosen user is then
			// appended and the table refreshed. Cancelling, or choosing nobody, leaves the field
			// unchanged.
			protected void add()
			{
        		// The users are copied into a new Vector, so removing entries here does not alter
        		// the store's own list.
        		List<Entity> currentUsers = new Vector<Entity>( Manager.getInstance().getSelectedEntityStore().getUsers().getEntities() );
				Value[] values = membersTable.getFieldValues( field );
				
        		try
        		{
        			if( values.length > 0 )
        			{
	            		for( int i = 0; i < values.length; i++ )
	            		{
	            			Value v = values[i];
	            			Entity user = Manager.getInstance().getSelectedEntityStore().getEntity( v.getRef() );
	            		
	            			// Matching depends on Entity equality between the looked-up entity and
	            			// the store's user entries.
	            			if( currentUsers.contains( user ) )
	            				currentUsers.remove( user );
	            				
	            		}
        			}
                    		
        			Shell shell = Display.getCurrent().getActiveShell();
	        		AddGroupMemberDialog dlg = new AddGroupMemberDialog( shell, "ADD_MEMBER_DIALOG_TITLE", GroupDialog.this.manager, currentUsers );
	        		if( dlg.open() == Window.OK )
	        		{
	        			List<Entity> newMembers = dlg.getSelectedUsers();
	        			
	        			if( newMembers != null && newMembers.size() > 0 )
	        			{
	        				for( int i = 0; i < newMembers.size(); i++ )
	        				{
	        					Entity user = newMembers.get( i );
	        					ESPK espk = user.getPK();
	        					
	        					// Any key other than the null key is converted to a portable key
	        					// against this dialog's entity store. The null key is stored
	        					// unchanged.
	        					if( !EntityStore.ES_NULL_PK.equals( espk ) )
	        						espk = PortableESPK.toPortableKey( GroupDialog.this.getEntityStore(), espk );
	        					((Field)table.getInput()).addValue( new Value( espk ) );
	        					table.refresh();
	        				}
	        			}
	        		}
	        	}
        		catch( EntityStoreException ese )
        		{
        			// A store failure is rethrown as an Error, which ends the add action rather
        			// than reporting it in the dialog.
        			throw new Error( "unable to add new members", ese );
        		}
			}
			
			protected void edit()
			{
				// there is no edit functionality we just add and delete.
			}
	
			protected void delete()
			{
				// With no row selected the selection index is -1 and delete does nothing.
				int index = table.getTable().getSelectionIndex();
				if ( index == -1 ) return;
				// The selection index is used as a position in the field's value list. This relies
				// on the table rows being in the same order as the field's values.
				Field f = (Field)table.getInput();
				List vals = f.getValueList();
				// vals is a raw List, but index is an int, so this removes the element at that
				// position rather than an element equal to it.
				vals.remove( index );
				
				try
				{
					// The shortened list is written back to the field and the table is refreshed
					// to show it.
					f.setValues( vals );
					table.refresh();
				}
				catch (EntityStoreException ese )
				{
					throw new Error( "unable to remove value", ese );
				}
			}
	    
		    /** Returns the specific ITableLabelProvider for this implementation of the table */
			public ITableLabelProvider getLabelProvider()
			{
				// Member names come from MemberReferenceTableLabelProvider and are wrapped with
				// the workbench decorator registered as "entity.ref.decorator".
				ITableLabelProvider labelProvider = new MemberReferenceTableLabelProvider();
				ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator( "entity.ref.decorator" );
				return new DecoratingLabelProvider( labelProvider, labelDecorator );
			}
		};
		
		gridData = SWTUtil.getHorizontalSpanGrid( 1 );
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.heightHint = 250;
		// The layout is applied to the attribute's top-level composite with a 250-pixel height
		// hint.
		membersTable.getTopLevelComposite().setLayoutData( gridData );
		// Registered through addAttribute, unlike the name field, which goes through
		// addRequiredAttribute.
		addAttribute( membersTable );
		return composite;
	}
	
	/**
	 * A local label provider class for the table to display the user name instead of just the reference
	 */
	public class MemberReferenceTableLabelProvider implements ITableLabelProvider
	{
		/**
		 * Column 0 resolves the reference and shows that entity's "name" value. An unknown
		 * reference, a lookup failure or any other column yields an empty string.
		 */
		public String getColumnText( Object element, int columnIndex) 
		{
			if ( columnIndex == 0 )
			{
				Value  value = (Value) element;
				try
				{
					Entity entity = getEntityStore().getEntity( value.getRef() );
					if( entity == null )
						return "";
					
					return entity.getStringValue( "name" );
				} 
				catch (EntityStoreException ex)
				{
					Trace.error( "Failed to retrieve entity reference " + value.getRef().toString() + ": " + ex.getMessage() );
					return "";
				}
			}
			else
				return "";
		}
		
		/**
		 * Only the first column gets the single-user icon; every other column gets none.
		 */
		public Image getColumnImage( Object element, int columnIndex )
		{
			if ( columnIndex != 0 )
				return null;
			
			return Images.getImageRegistry().get( "single_user" );
		}
		
		public boolean isLabelProperty( Object element, String property )
		{
			// Returning false means no property change ever requires a row to be relabelled.
			return false;
		}
		
		/**
		 * The provider has no state that can change, so listeners are not kept.
		 */
		public void addListener( ILabelProviderListener listener ){}
		
		public void removeListener( ILabelProviderListener listener ){}
		
		public void dispose() {}
	}
}
