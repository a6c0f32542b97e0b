package com.fenlefen.client.policy;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.FilterContainerImpl;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Policy wizard that opens a GUI filter or configuration dialog for each task of each config
 * point.
 */
public final class DefaultPolicyWizardImpl implements PolicyWizard
{
	private Manager manager;
	
	/**
	 * Entity type name to dialog class name; types not listed here get no dialog from
	 * getDialogForEntity.
	 */
	private static Map<String, String> dialogClassNames = new HashMap<String, String>();
	
	// Map an entity name to a GUI class.
	static
	{
		dialogClassNames.put( "SSLInterface", "com.fenlefen.client.manager.filter.host.HTTPSDialog" );
	}
	
	public DefaultPolicyWizardImpl( Manager manager )
	{
		this.manager = manager;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.fenlefen.client.policy.PolicyWizard#process(java.util.List)
	 */
	@Override
	public boolean process( List<ConfigPoint> configPoints )
	{
		EntityStore entityStore = manager.getSelectedEntityStore();
		for( ConfigPoint configPoint : configPoints )
		{
			Trace.info( "Config point: " + configPoint.getName() );

			// Dump the tasks
			List<ConfigPoint.Task> tasks = configPoint.getTasks();
			for( ConfigPoint.Task task : tasks )
			{
				Trace.info( "  Task: " + task.getName() );

				// Get the appropriate entity and open a dialog
				try
				{
					Entity entity = entityStore.getEntity( task.getPK() );
					
					// First try to get a GUI filter
					DefaultGUIFilter guiFilter = getGUI( entityStore, entity );
					if( guiFilter != null )
					{
						guiFilter.setPolicyDriven( true );
						guiFilter.open();
					}
					else
					{
						// If we didn't get anything, try to get a configuration dialog instead
						EntityDialog dialog = getDialogForEntity( entity );
						if( dialog != null )
						{
							dialog.setPolicyDriven( true );
							dialog.open();
						
							// Determine if the user aborted
							boolean ok = (dialog.getReturnCode() == Window.OK);
							boolean requiresConf = task.requiresUserConf();
	
							// Verify that conf was done if required or we'll abort
							if( requiresConf && !ok )
							{
								// Processing stops at the first failing task; later tasks and
								// config points are not visited.
								return false;
							}
						}
						else
						{
							Trace.error( "Couldn't find dialog for type:" + entity.getType() );
							return false;
						}
					}
						
				}
				catch( EntityStoreException ex )
				{
					Trace.error( ex );
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * @param entity
	 * @return the configuration dialog for the entity's type, or null if there is none
	 */
	private EntityDialog getDialogForEntity( Entity entity )
	{
		EntityDialog dialog = null;
		
		EntityType type = entity.getType();
		String className = dialogClassNames.get( type.getName() );
		if( className != null )
		{
			try
			{
				// Load the dialog class and create the instance
				Class cls = Class.forName( className );
				// Dialog classes must offer a public (Shell, Manager, Entity) constructor.
				Constructor c = cls.getConstructor( new Class [] { Shell.class, Manager.class, Entity.class } );
				dialog = (EntityDialog) c.newInstance( new Object [] { getShell(), this.manager, entity } );
			}
			catch( Exception ex )
			{
				Trace.error( "Couldn't create dialog", ex );
			}
		}
		return dialog;
	}
	
	/**
	 * Try to get a GUI filter object for the given entity. 
	 *  
	 * @param entityStore
	 * @param entity
	 * @return the GUI filter, or null if the entity is not a concrete filter or the filter could not be created
	 * @throws EntityStoreException
	 */
	private DefaultGUIFilter getGUI( EntityStore entityStore, Entity entity ) throws EntityStoreException
	{
		DefaultGUIFilter filter = null;
		EntityType type = entity.getType();
		EntityType filterType = entityStore.getTypeForName( "Filter" );
		// Only concrete subtypes of Filter qualify; others return null so the caller falls back to
		// a dialog.
		if( !type.isAbstract() && filterType.isAncestorOfType( type ) )
		{
			try
			{
				// The first value of the type's constant "class" field names the filter
				// implementation, which must have a public no-argument constructor.
				String clazz = type.getConstantField( "class" ).getValues()[0].getData();
				// Load a filter instance
				Class c = Class.forName( clazz );
				Filter testFilter = (Filter)c.newInstance();
				// Create a gui for this filter
				filter = (DefaultGUIFilter) FilterContainerImpl.createFilterContainer( testFilter.getConfigPanelClass(), testFilter, EntityStore.ES_NULL_PK);
				// Assign the entity
				filter.setEntity( entity );
				filter.setPolicyDriven( true );
			}
			catch( Exception exp )
			{
				Trace.error( "Problem creating FilterContainer", exp );
			}
		}
		return filter;
	}
	
	public Shell getShell()
	{
		// Must be called on the UI thread; otherwise Display.getCurrent() returns null.
		return Display.getCurrent().getActiveShell();
	}
	

}
