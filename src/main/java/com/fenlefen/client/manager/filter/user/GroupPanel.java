/*
 * Shows a user store's group entities in a table and handles add, edit, remove and remove-all. Add
 * and edit open GroupDialog, and removals run delete commands through the manager. setEntity
 * passes the chosen entity to an inner change listener. A user store entity reloads the whole
 * group list through setGroups, while a group entity refreshes its own row. Either way, the
 * listener moves its registration onto that entity's key. Each removal deletes a group's children
 * before the group itself, in a single compound command. clear resets the base panel and drops the
 * listener's registration.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.EntityGroup;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.UserStorePanel;
import com.fenlefen.client.manager.table.EntityTableESListener;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The table to display for the Groups
 */
public class GroupPanel extends UserStorePanel implements UserConstants 
{
    /**
     * Null until the constructor body runs. clear checks for null, so a call made before that
     * point does nothing to it.
     */
    GroupDetailsListener listener = null;

    /**
     * Constructor
     *
     * @param parent Parent Composite
     * @param manager Manager instance.
     */
    public GroupPanel( Composite parent, Manager manager)
    {
        super( parent, manager );
        listener = new GroupDetailsListener( this, manager );
    }

    /**
     * {@inheritDoc}
     */
    public String getType()
    {
        return "groups";
    }
    /**
     * @see com.fenlefen.client.manager.FenlefenPanel#setEntity(com.fenlefen.es.Entity)
     */
    public void setEntity( Entity entity )
    {
        // A null entity is ignored, and the listener keeps whatever registration it already has.
        if( entity == null ) 
        	return;
        try
        {
            listener.setEntity( entity );
        }
        catch( EntityStoreException e )
        {
            // Only a fixed message is logged; the exception's details are not recorded.
            Trace.error( "Problem setting the entity for new user selection" );
        }
    }

    /**
     * @see com.fenlefen.client.manager.FenlefenPanel#clear()
     */
    public void clear()
    {
    	super.clear();
    	if( listener != null )
       		listener.clear();
   }

    /**
     * Get the name of the table, depending on the type of the table
     *
     * @return The String representation
     */
    protected String getTableLabel()
    {
        return ___2( "TAB_GROUPS" );
    }

    /**
     * Gets the label provider for the table, this is dependent on the type of the table
     *
     * @return The EntityTableLabelProvider instance
     */
    protected EntityTableLabelProvider getLabelProvider()
    {
        // Returns GroupTableProvider, which adds the group icon to the first column.
        return new GroupTableProvider( table );
    }

    /**
     * Gets the String name of the column for this table
     *
     * @return String name of the table column
     */
    protected String getColumnText()
    {
        return ___2( "GROUP_TABLE_NAME" );
    }

    /**
	 * @see com.fenlefen.client.manager.table.EntityTable#add()
	 */
    protected void add()
    {
        try
        {
			Shell shell = Display.getCurrent().getActiveShell();
			// The Group type and the parent key are both taken from the currently selected entity
			// store.
			EntityType type = manager.getSelectedEntityStore().getTypeForName( "Group" );
		    ESPK parentKey = Manager.getInstance().getSelectedEntityStore().getGroups().getParentKey();
			GroupDialog dlg = new GroupDialog( shell, manager, type, parentKey, "GROUP_ADD_DIALOG_TITLE" );
			dlg.open();
        }
		catch ( EntityStoreException exp )
		{
		    MsgBox.showError( ___3( "ADD_GROUP_ERROR", exp.getMessage()), ___2( "ADD_GROUP_ERROR_TITLE"));
		}
    }

  
	/**
	 * @see com.fenlefen.client.manager.table.EntityTable#edit()
	 */
	protected void edit()
	{
        Shell shell = Display.getCurrent().getActiveShell();
		Entity group = getSelectedEntity();
		// Opens the dialog in edit mode for whichever entity is currently selected in the table.
		Trace.debug( "Editing the selected user" + group );
		GroupDialog dlg = new GroupDialog( shell, manager, group, "GROUP_EDIT_DIALOG_TITLE" );
		dlg.open();
	}

    /**
	 * @see com.fenlefen.client.manager.table.EntityTable#remove()
	 */
    protected void remove()
    {
    	// Declared outside the try block so the error message can include it. It is still null if
    	// the failure happens before the name is read.
    	String name = null;
        try
        {
			Trace.debug( "Removing group" );
			IStructuredSelection sel = (IStructuredSelection)table.getSelection();
               
			// Only the first selected row is removed, even when several rows are selected.
			EntityTableEntry entry = (EntityTableEntry)sel.getFirstElement();
			Entity entity = entry.getEntity();
			name = entity.getStringValue ( "name" );
			// A group with a null or empty name is skipped silently, without a confirmation
			// prompt.
			if ( name != null && name.length() > 0 )
			{
				String msg = ___3 ( "REMOVE_GROUP", name );
				if (MsgBox.askQuestion ( msg, ___2( "REMOVE_GROUP_TITLE" ) ) )
				{
					FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
	                // The children are deleted first and the group second. Both deletes run in one
	                // execute call.
	                cmd.add( new DeleteAllChildrenCommand( entity.getPK() ) );
	                cmd.add( new DeleteEntityCommand( entity.getPK() ) );    
	                manager.execute( cmd );
				}
			}
		}
		catch( Throwable exp)
		{
			// Any Throwable, including a failed cast of the selection, ends up in this error box.
			MsgBox.showError( ___3( "EDIT_GROUP_REMOVE_ERROR", name, exp.getMessage() )
							  ,___2( "EDIT_GROUP_ERROR_TITLE" ) );
		}
    }

    /**
	 * @see com.fenlefen.client.manager.table.EntityTable#removeAll()
	 */
    protected void removeAll()
    {
        try
        {
            if( MsgBox.askQuestion( Display.getCurrent().getActiveShell(),
                              ___2( "WARNING_REMOVE_ALL_GROUPS" ),
                              ___2( "WARNING_REMOVE_ALL_GROUPS_TITLE" )) )
            {
                Trace.debug( "Removing all Groups" );
                // Adds two delete commands per row. For example, three groups yield six commands,
                // all executed together.
                Vector<TableEntry> children = table.getAllChildren();

                FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
                for( int i = 0; i < children.size(); i++ )
                {
                    EntityTableEntry entry = (EntityTableEntry)children.get(i);
                    Entity entity = entry.getEntity();
                
                    cmd.add( new DeleteAllChildrenCommand( entity.getPK() ) );
                    cmd.add( new DeleteEntityCommand( entity.getPK() ) );
                }
                
                manager.execute( cmd );
            }
        }
        catch( Throwable exp )
        {
            MsgBox.showError( ___3( "EDIT_USER_REMOVE_ALL_ERROR", exp.getMessage() )
            ,___2( "EDIT_USER_ERROR_TITLE" ) );
        }
    }
    
    /**
     * Set the groups
     * @param group the group entities to show
     * @param type the entity type of the groups
     * @throws EntityStoreException if there is a problem
     */
    public void setGroups( EntityGroup group, EntityType type) throws EntityStoreException 
    {
        // Table rows are built from the group's entities before anything else changes. Every
        // listener on the group is then dropped and a fresh EntityTableESListener is registered on
        // its parent key, so repeated calls do not pile up listeners. Only after that are the rows
        // set as the table input and an initial selection made.
        Vector<TableEntry> items = table.setEntities( group.getEntities(), type );
        group.deregisterAllListeners();
        EntityTableESListener listener = new EntityTableESListener( table, group.getParentKey() );
        group.registerChangeListener( listener );
        table.setInput( items );
        setInitialSelection( items );
    }
    
    /**
     * Follows one entity at a time, the last one passed to setEntity, and refreshes the panel when
     * that entity changes.
     */
    class GroupDetailsListener extends ESChangeListenerAdapter
    {
        FenlefenPanel panel = null;
        Entity entity = null;
        Manager manager = null;
        
        /** Listens for changes to the displayed group entities */
        public GroupDetailsListener( FenlefenPanel panel, Manager manager )
        {
            this.panel = panel;
            this.manager = manager;
        }
        
        public void setEntity( Entity refreshEntity ) throws EntityStoreException
        {
            EntityStore store = manager.getSelectedEntityStore();
            EntityType userStoreType = manager.getSelectedEntityStore().getTypeForName( "UserStore" );
            EntityType typeGroup = manager.getSelectedEntityStore().getTypeForName( "Group" );

			// Selecting the user store reloads every group through setGroups, which also replaces
			// the group-level change listener.
			if( refreshEntity.getType().equals( userStoreType ) )
				GroupPanel.this.setGroups( manager.getSelectedEntityStore().getGroups(), typeGroup );
			// Selecting a group refreshes that entry in the panel.
			if( panel != null && refreshEntity.getType().equals( typeGroup ) )
				panel.refresh( refreshEntity );
            
            // The previous entity's registration is removed before the new one is added, so only
            // one key is watched. For example, selecting G1 and then G2 leaves the listener
            // registered on G2 alone.
            if( entity != null )
                store.deregisterChangeListener( entity.getPK(), this );
            entity = refreshEntity;
            store.registerChangeListener( entity.getPK(), this );
        }
        
        // we only need to listen for changes to the actual groups entities,
        // when we get an update to our UserStore we actually readject all the data anyway,
        // and this will also deregister all the old userStore listeners so we only need to remove
        // listeners on the old Group entities.
        public void entityUpdated( Entity entity )
        {
            // A null update is ignored; any other updated entity is passed on to the panel for
            // refreshing.
            if( entity == null )
                return;
            Trace.debug( "The Group entity " + entity.getPK() + " has been updated better refresh the table" );
            if( panel != null )
                panel.refresh( entity );
        }
        
        public void clear()
        {
			EntityStore store = manager.getSelectedEntityStore();
        	// Deregistration is skipped when nothing is tracked or no store is selected. A failure
        	// is logged, and the method continues.
        	if( entity != null && store != null )
        	{
        		try
        		{
        			store.deregisterChangeListener( entity.getPK(), this );
        		}
        		catch( EntityStoreException e)
        		{
        			Trace.error( e );
        		}
        	}
        	
            // Always cleared, so the next setEntity call has no earlier registration to remove.
            entity = null;
        }
    }
}
