/*
 * Base JFace wizard that edits, adds or views one entity through FenlefenPage pages. When controls
 * are built, each page is initialized from the entity, and the whole container is disabled if the
 * wizard is read only. On finish, every page's performFinish must succeed first. Then each page's
 * command, plus any extra commands, goes into one compound command that the Manager executes,
 * after which screen attributes are environmentalized against it. A wait cursor is shown on all
 * shells of the display while finish runs.
 */
package com.fenlefen.client.manager.wizard;

import com.fenlefen.client.circuit.model.commands.FilterCommand;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.ui.WidgetUtils;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class FenlefenWizard extends Wizard 
{
	/**
	 * Both cursors are created on first use and then reused for every later cursor change.
	 */
	private Cursor waitCursor = null;
	private Cursor arrowCursor = null;

	ResourceBase resourceBase = new ResourceBase( getClass() );
	/**
	 * Mode values for type; of these, only EDIT is tested here, through isEdit, which decides
	 * whether sub-page edit commands are collected in performFinish.
	 */
	public static final int EDIT = 0;
	public static final int ADD = 1;
	public static final int VIEW = 2;

	Entity entity = null;
	Manager manager = null;
	/**
	 * Stays EDIT when the two-argument constructor is used.
	 */
	int type = EDIT;
	/**
	 * Explicit flag only; isReadOnly also reports true for dependent items whatever this flag
	 * holds.
	 */
	private boolean isReadOnly = false;

	/**
	 * Created on demand by getWizardCommand and never cleared, so a second performFinish adds to
	 * the same compound command.
	 */
	protected FenlefenCompoundCommand command;

	
	private CompoundCommand extraCommands;
	public static final String CONFIGURE_DIALOG_TITLE = "CONFIGURE_DIALOG_TITLE";

	
	public FenlefenWizard( Entity entity, Manager manager )
	{
		super();
		
		setEntity( entity );
		this.manager = manager;
		setNeedsProgressMonitor( true );
	}

	public FenlefenWizard( Entity entity, Manager manager, int type )
	{
		this( entity, manager );
		this.type = type;
	}
	
	public ESPK getParentPK()
	{
		return entity.getParentPK();
	}
	public KeyHolder getParentKeyHolder()
	{
		// Wraps the parent key of the current entity, which must be non-null here.
		return new KeyHolderBase( getParentPK() );
	}
	/**
	 * Get the entity being edited/added
	 */
	public Entity getEntity()
	{
		return entity;
	}
	/**
	 * Set the entity to edit/add
	 */
	public void setEntity( Entity newEntity )
	{
		entity = newEntity;
	}

	public void addPage( FenlefenPage page )
	{
		// The page gets the manager before it is registered, so it holds it before its controls
		// are created.
		page.setManager( manager );
		super.addPage( page );
	}
	public Manager getManager()
	{
		return manager;
	}
	/**
	 *True if this is an edit
	 */
	public boolean isEdit()
	{
		if ( type == EDIT)
			return true;
		return false;
	}
	public void createPageControls( Composite pageContainer )
	{
		// Pages are initialized only after super has built every page control, so initialize can
		// fill widgets; pages that are not FenlefenPage are skipped.
		super.createPageControls( pageContainer );
		
		// Give each page a chance to initialize its data
		IWizardPage[] pages = getPages();
		
		Trace.debug( "There are "+pages.length+" pages" );
		
		for( int x = 0; x < pages.length; x++ )
		{
			if ( pages[x] instanceof FenlefenPage )
			{
				FenlefenPage page = (FenlefenPage)pages[x]; 
				if ( page.initialize( entity ) == false )
				{
					throw new RuntimeException( "Unable to initialize the configuration" );
				}				
			}
		}

		if ( isReadOnly() )
		{
			WidgetUtils.disable( pageContainer );
		}
	}
	
	public boolean isReadOnly()
	{
		// True when either the flag is set or FilterUtils marks the entity as dependent, e.g. flag
		// false but dependent entity gives true.
		if ( isReadOnly == false && FilterUtils.isDependentItem( getEntity()) == false )
		{
			return false;
		}
		return true;
	}

	public void setReadOnly( boolean isReadOnly )
	{
		this.isReadOnly = isReadOnly;
	}
	
	protected FenlefenCompoundCommand getWizardCommand()
	{
		if ( command == null)
			command = new FenlefenCompoundCommand();

		return command;
	}

	/**
	 * Returns the command of the given page. The wizard keeps a compound command and adds the page commands to it.
	 */
	protected Command getCommand( FenlefenPage page )
	{
		// Passes the wizard's entity, not the page's own; as a protected method, a subclass can
		// change what each page contributes.
		return page.getCommand( this.entity );
	}
	
	/**
	 * True if the user is allowed to finish.
	 * This is false if the configuration cannot be deployed or the entity is read only.
	 */
	public boolean canFinish()
	{
		// Checked before read-only, so finish is blocked even for editable entities when the
		// manager cannot deploy.
		if ( manager.checkCanDeploy() == false )
		{
			return false;
		}
		
		if ( isReadOnly() )
			return false;
				
		return true;
	}
	
	/**
	 * Collects the commands of all pages and executes them.
	 * Returns false if a page fails to finish or the commands cannot be executed.
	 */
	public boolean performFinish()
	{
		command = getWizardCommand();
		
		startWaitCursor();
				
		// With a null entity no page is consulted, and only extraCommands, if set, are executed.
		if ( getEntity() != null)
		{
			IWizardPage[] pages = getPages();
			// First pass: every page must finish before any command is collected; the first
			// failure restores the arrow cursor and returns false with nothing executed.
			for( int x = 0; x < pages.length; x++ )
			{
				if ( pages[x] instanceof FenlefenPage )
				{
					FenlefenPage page = (FenlefenPage)pages[x]; 
					if ( page.performFinish( entity) == false )
					{
						return stopWaitCursor( false );
					}				
				}
			}
		
			// Second pass, in page order: a non-null page command is appended, and in edit mode
			// the page may append its sub-page edit commands right after it.
			for( int x = 0; x < pages.length; x++ )
			{
				if ( pages[x] instanceof FenlefenPage )
				{
					FenlefenPage page = (FenlefenPage)pages[x]; 
					Command cmd = this.getCommand(page);
					if( cmd != null )
					{
						Trace.debug("Adding command from page "+page.getClass()+" cmd type is "+cmd.getClass());
						command.add( cmd );
						// Include any commands that need to execute for child pages (edit case only)
						if ( isEdit() )
						{
							page.includeSubPageEditCommands( command  );
						}
					}
					else
					{
						// A page with no command still adds sub-page commands when the first
						// collected command is a FilterCommand labelled AddFilterCommand, which is
						// passed as the parent. E.g. page 1 yields an add-filter command, page 2
						// yields null: page 2 adds its sub-page commands against page 1's.
						Command firstCommand = null;
						if( command.getCommands().size() > 0 )
						{
							firstCommand = command.getCommands().get( 0 );
							if( ( firstCommand instanceof FilterCommand ) && ( ( ( FilterCommand )firstCommand ).getLabel().equals( "AddFilterCommand" ) ) )
							{
								page.includeSubPageAddCommands( command, ( FilterCommand )firstCommand ); 
							}
						}
					}
				}
			}			
		}
		// Appended after all page commands, so they run last within the compound command.
		if( extraCommands != null )
		{
			command.addAll( extraCommands.getCommands() );
		}
		try
		{
			// Any Throwable from execution or attribute handling is caught; the cursor is reset
			// and MsgBox.showError's result becomes the finish result.
			manager.execute( command );
			// if successful, environmentalize the screen attributes
			environmentalizeScreenAttributes( command );
		}
		catch( Throwable exp )
		{
			stopWaitCursor( false );
			return MsgBox.showError( "Unable to execute wizard commands:", "Wizard error", exp );
		}

		return stopWaitCursor( true );
	}
	/**
	 * Environmentalizes the screen attributes of all pages, and of the sub pages of edited pages, against the given command.
	 */
	private void environmentalizeScreenAttributes( Command command ) 
	{
		// Sub-page attributes are visited only for pages whose own isEdit reports edit mode for
		// the page's entity, which need not match the wizard's type.
		if ( getEntity() != null)
		{
			IWizardPage[] pages = getPages();
			for( int x = 0; x < pages.length; x++ )
			{
				// handle top pages
				if ( pages[x] instanceof FenlefenPage )
				{
					FenlefenPage page = (FenlefenPage)pages[x]; 
					manager.environmentalizeScreenAttributes( page.getAttributes(), command );
					// handle sub pages
					if ( page.isEdit( page.getEntity() ) )
					{
						Map<String, EntityContext> subPages = page.getSubPages();
						for( Iterator<String> subKeyIt = subPages.keySet().iterator(); subKeyIt.hasNext(); )
						{
							EntityContext context = subPages.get( subKeyIt.next() );
							manager.environmentalizeScreenAttributes( context.getAttributes(), command );
						}
					}
				}
			}
		}
	}
	public void setExtraCommands( CompoundCommand commands )
	{
		extraCommands = commands;
	}

	public boolean isHelpAvailable()
	{
		return true;
	}

	public void setDisplayCursor( Cursor cursor )
	{
		// Does nothing before the wizard has a shell; otherwise every shell of the display gets
		// the cursor, not only the wizard's.
		Shell shell = getShell();
		if( shell == null )
		{
			return;
		}
		Shell[] shells = shell.getDisplay().getShells();
		for( int i = 0; i < shells.length; i++ )
		{
			shells[i].setCursor( cursor );
		}
	}
	
	public void startWaitCursor()
	{
		Shell shell = getShell();
		if( shell == null )
		{
			return ;
		}

		Display display = shell.getDisplay();
		if( display == null )
		{
			return;
		}

		if( waitCursor == null )
		{
			waitCursor = new Cursor( display, SWT.CURSOR_WAIT );
		}
		setDisplayCursor( waitCursor );

	}
	
	public boolean stopWaitCursor (boolean result)
	{
		// Returns result unchanged so callers can write return stopWaitCursor(x); with no shell or
		// display the cursor is left as it is.
		Shell shell = getShell();
		if( shell == null )
		{
			return result;
		}

		Display display = shell.getDisplay();
		if( display == null )
		{
			return result;
		}

		if( arrowCursor == null )
		{
			arrowCursor = new Cursor( display, SWT.CURSOR_ARROW );
		}
		setDisplayCursor( arrowCursor );
		
		return result;
	}
	public String localize( String name )
	{
		// resourceBase was built from getClass(), the runtime class, not from FenlefenWizard
		// itself.
		return resourceBase.getResourceString( name );
	}
	public String localize( String name, Object arg1 )
	{
		return resourceBase.getResourceString( name, new Object[] { arg1 } );
	}
	public String localize( String name, Object arg1, Object arg2 )
	{
		return resourceBase.getResourceString( name, new Object[] { arg1, arg2 } );
	}
	public String getString( String name )
	{
		return localize( name );
	}

	public void setLocalizedTitle( String templateID, String name )
	{
		// templateID is a resource key whose text receives name as its single argument.
		setWindowTitle( localize( templateID, name ) );
	}
}
