/*
 * A JFace wizard that creates a JMS consumer under a new JMS session, and also a new JMS service
 * if the selected store has the JMSService type. The session goes under the tree item the wizard
 * was opened on. addPages gives each page its own defaulted entity, and each page's attributes
 * fill that entity. performFinish first lets every page veto. It then has each page copy its field
 * values into its entity and chains the add commands into one compound command: the service under
 * the service group, then the service's properties, then a link from the session to the new
 * service, then the session under the item's entity, then the consumer under the session. The
 * manager runs that compound as one command, and stopWaitCursor runs on every exit from
 * performFinish.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.SoftRefListAttribute;
import com.fenlefen.client.manager.attr.SoftRefPolicyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.client.ui.declarative.ComboBinding;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.util.IDGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.xes.PortableESPKFactory;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class JMSSetupWizard 
	extends Wizard
{
	/**
	 * Page names are also lookup keys: performFinish finds each page with getPage by these names,
	 * so a page built under another name would not be found there.
	 */
	private static final String JMSServicePageName = "JMSServicePageName";
	private static final String JMSSessionPageName = "JMSSessionPageName";
	private static final String JMSConsumerPageName = "JMSConsumerPageName";

	/**
	 * Resource strings are looked up relative to this class; every inner page reads them through
	 * getResourceString.
	 */
	ResourceBase resourceBase = new ResourceBase( JMSSetupWizard.class );
	/**
	 * Both cursors are created on first use and then reused by startWaitCursor and stopWaitCursor.
	 */
	private Cursor waitCursor = null;
    private Cursor arrowCursor = null;
	private Manager manager = null;
	/**
	 * Its entity is the parent of the new session, and its entity store is searched for the
	 * service group in performFinish.
	 */
	private TreeItem item = null;
	
	public JMSSetupWizard( Manager manager , TreeItem item )
	{
		super();
		this.manager = manager;
		// Asks JFace to give the wizard dialog a progress monitor area.
		setNeedsProgressMonitor( true );
		this.item = item;
	}
	
	@Override
	public boolean canFinish()
	{
		// This replaces JFace's default check that every page is complete: Finish is enabled
		// exactly when the manager allows deploying, and each page's own checks run later in
		// performFinish.
		if ( !manager.checkCanDeploy() )
			return false;
		
		return true;
	}
	
	@Override
	public void addPages()
	{
		try
		{
			// The default entities are built from the selected store of the Manager singleton.
			EntityStore es = Manager.getInstance().getSelectedEntityStore();
			
			// chooseService is the opposite of whether a service page exists: without the
			// JMSService type no new service is made, and the session page instead offers a list
			// to pick a service for servicePK.
			boolean chooseService = true;
			if ( EntityStoreDelegate.hasType( es , "JMSService" ) )
			{
				Entity entity = createDefaultEntity( es, "JMSService" );
		    	FenlefenPage p = new JMSServicePage( entity );
				addPage( p );
				chooseService = false;
			}
			
			// The session and consumer pages are always added, after the optional service page, so
			// the steps run service, session, consumer.
			Entity entity = createDefaultEntity( es, "JMSSession" );
	    	FenlefenPage p = new JMSSessionPage( entity , chooseService );
			addPage( p );
			
			entity = createDefaultEntity( es, "JMSConsumer" );
	    	p = new JMSConsumerPage( entity );
			addPage( p );
		}
		catch ( EntityStoreException exp )
		{
			// An exception stops page creation where it happened; pages already added stay, and
			// the error is only traced.
			Trace.error( "Problem in add pages in the JMS wizard: " + exp.getMessage() );
			Trace.debug( exp );
		}

	}
	
    private Entity createDefaultEntity(EntityStore es , String typeName)
    throws EntityStoreException
    {
        EntityType type = es.getTypeForName(typeName);
        // The defaulted entity is kept by its page and handed to an AddEntityCommand in
        // performFinish.
        return EntityStoreDelegate.createDefaultedEntity(es, type);
    }

    
    @Override
	public boolean performFinish()
	{
    	/*
    	 * Rather than immediately executing the individual commands for each
    	 * new entity, we will make one compound command.
    	 */
	    FenlefenCompoundCommand command = new FenlefenCompoundCommand();

		try
		{
			IWizardPage[] pages = this.getPages();

			// Every page gets a chance to veto before any command is built; the first false return
			// ends the finish before manager.execute is reached.
			for( int i = 0; i < pages.length; i++ )
			{
				if ( pages[ i ] instanceof FenlefenPage )
				{
					// The cast assumes every FenlefenPage in this wizard is a JMSPage; adding
					// another FenlefenPage type would throw ClassCastException here.
					JMSPage page = (JMSPage) pages[ i ];
					Entity entity = page.getEntity();
					if ( ! page.performFinish( entity )  )
					{
						return false;
					}
				}
			}
	    	
			// This stays null when there is no service page, which also skips the wireup command
			// below.
			AddEntityCommand addServiceCmd = null;
			JMSPage jmsPage = (JMSPage) getPage( JMSServicePageName );
			if ( jmsPage != null )
			{
				try
				{
					// The new service goes under the service group entity in the tree item's
					// store; if that lookup fails, the finish is aborted with an error box.
					Entity e = EntityStoreDelegate.getEntity( item.getEntityStore(), "/[JMSServiceGroup]" );
					// The add command doubles as a KeyHolder, so the properties command can be
					// built against the service before the service has a key.
					addServiceCmd = jmsPage.getAddCommand( e );
					command.add( addServiceCmd );
					command.add( ((JMSServicePage)jmsPage).getPropertiesCommand( addServiceCmd ));
				}
				catch( EntityStoreException ese )
				{
					this.stopWaitCursor( false );
					return MsgBox.showError( "Unable to execute wizard commands:", "Wizard error", ese );
				}
			}
			
		    jmsPage = (JMSPage) getPage( JMSSessionPageName );
		    
		    if ( addServiceCmd != null )
		    {
		    	// The wireup is added before the session's add command, so servicePK is already on
		    	// the session entity when that entity is added. It reads the key from
		    	// addServiceCmd, so it must also follow the service's add.
		    	command.add( jmsPage.getSetServiceLinkCommand( addServiceCmd ) );
		    }
		    
	    	// getAddCommand copies the session page's field values into its entity now, and the
	    	// session is created under the tree item's entity.
	    	AddEntityCommand cmd = jmsPage.getAddCommand( item.getEntity() );
	    	command.add( cmd );
			
		    jmsPage = (JMSPage) getPage( JMSConsumerPageName );
	    	// The session's add command serves as the consumer's KeyHolder, which makes the
	    	// consumer a child of the session created in the same compound.
	    	cmd = jmsPage.getAddCommand( cmd );
	    	command.add( cmd );

			try 
			{
				// Any Throwable, including a CommandFailureException from the wireup, is shown in
				// an error box, and the box's result becomes the return value.
				manager.execute( command );
				return true;
			}
			catch (Throwable exp) 
			{
				return MsgBox.showError( "Unable to execute wizard commands:", "Wizard error", exp );
			}
		}
		finally
		{
	        // Runs on every exit, including the early veto return inside the page loop.
	        this.stopWaitCursor( false );		
		}
    }
    
    /**
     * Sets the cursor on every shell of the wizard's display, not only on the wizard's own shell;
     * does nothing while the wizard has no shell.
     */
    public void setDisplayCursor(Cursor c)
    {	
    	Shell shell = getShell();
    	if(shell == null)
    		return;
		Shell[] shells = shell.getDisplay().getShells();
		for (int i = 0; i < shells.length; i++)
			shells[i].setCursor(c);
    }

    /**
     * The wait cursor is created once for this display and kept for later calls; without a shell
     * or display nothing happens.
     */
    public void startWaitCursor() 
    {	
    	Shell shell = getShell();
    	if(shell == null)
    		return;
    	Display d = shell.getDisplay();
    	if(d == null) 
    		return;
        if(waitCursor == null)
            waitCursor = new Cursor(d, 1);
        setDisplayCursor(waitCursor);
    }

    /**
     * Returns ret unchanged so callers can write return stopWaitCursor(result); with no shell or
     * display, no cursor is set but ret is still returned.
     */
    public boolean stopWaitCursor(boolean ret) 
    {
    	Shell shell = getShell();
    	if(shell == null)
    		return ret;
    	Display d = shell.getDisplay();
    	if(d == null) 
    		return ret;
        if(arrowCursor == null)
            arrowCursor = new Cursor(d, 0);
        setDisplayCursor(arrowCursor);
        return ret;
    }

	
	public boolean finish()
	{
		return true;
	}
	
	public boolean performCancel()
	{
		return true;
	}
	
    public boolean isHelpAvailable()
    {
        return true ;
    }	
	
	public String getResourceString(String name)
	{
		return resourceBase.getResourceString(name);
	}
	
	public String getResourceString(String name,Object arg)
	{
		// The single argument is wrapped in a one-element array of message arguments.
		return resourceBase.getResourceString(name,new Object[] {arg});
	}
	
	/**
	 * Inner page class that shares the wizard's manager and page names. Each instance owns one
	 * entity, which getAddCommand fills and hands to an AddEntityCommand.
	 */
	public abstract class JMSPage extends FenlefenPage
	{
		Entity entity = null;
		
		/**
		 * Deferred command that links this page's entity to a service added in the same compound.
		 * The key is read only when execute runs, after the holder's own add command has had its
		 * turn.
		 */
		class WireupCommand extends Command
		{
		    private KeyHolder kh;
		    public WireupCommand(KeyHolder addServiceCmd)
		    {
		        this.kh = addServiceCmd;
		    }

		    public void execute()
		    {
		        try
		        {
		            // The holder's key is turned into a portable key against the manager's entity
		            // store before it is stored as the servicePK reference.
		            ESPK ppk = PortableESPKFactory.newInstance().createPortableESPK(manager.getEntityStore(), kh.getPK());
		            entity.setReferenceField("servicePK", ppk);
		        } catch(EntityStoreException ese)
		        {
		            Trace.error("Couldn't update reference to new JMSService", ese);
		            // Wrapping the store error in CommandFailureException lets it leave execute,
		            // which declares no checked exceptions, and reach the catch around
		            // manager.execute.
		            throw new CommandFailureException(ese);
		        }
		    }
		}

		public JMSPage( String pageName , Entity entity )
		{
			super( pageName );
			this.entity = entity;
			// this wizard is no FenlefenWizard, so its pages get the manager from it here
			setManager( JMSSetupWizard.this.manager );
		}
		
        public Command getSetServiceLinkCommand(KeyHolder addServiceCmd)
        {
            return new WireupCommand(addServiceCmd);
        }

		
		public Entity getEntity()
		{
			return entity;
		}
		
		public AddEntityCommand getAddCommand( KeyHolder holder )
		{
			// Each field gathered by getFieldValues is set on the entity in place, and the result
			// is a command that adds that entity under the parent given by holder.
			Vector<Field> values = getFieldValues();
			for ( int i = 0 ; i < values.size() ; i++ )
			{
				Field field = values.get( i );
				Trace.debug( "Setting the field: " + field );
				entity.setField( field );
			}

			return new AddEntityCommand( holder , entity );
		}

	}
	
	public class JMSServicePage extends JMSPage
	{	
	    /**
	     * Supplies both the name panel shown on this page and the properties panel whose command
	     * performFinish adds after the service.
	     */
	    private final JMSServicePanels servicePane = new JMSServicePanels(this);

		public JMSServicePage( Entity entity )
		{
			super( JMSServicePageName, entity );
			setTitle(getResourceString("JMS_SERVICE_WIZARD_TITLE"));
			setDescription(getResourceString("JMS_SERVICE_WIZARD_DESCRIPTION"));
			setManager(manager);
		}
		
		public void createControl(Composite parent)
		{
	        Composite pane = servicePane.getNamePanel(parent);
		    // Both the page attributes and the panels load their values from the same defaulted
		    // entity.
		    initialize(entity);
		    servicePane.initialize(entity);
		    setControl(pane);
		}
		
		public boolean performFinish() 
		{
		    // The panels act on their input and the page always accepts.
		    servicePane.performFinish();
		    return true;
		}
		
		public String getHelpID()
		{
			return "jms_service_help";
		}
		
        public Command getPropertiesCommand(KeyHolder holder)
        {
            // holder is the service's add command, so the properties command is tied to the
            // service created in the same compound.
            return servicePane.getPropertiesPanel().getCommand(holder);
        }
	}
	
	public class JMSSessionPage extends JMSPage
	{
	    /**
	     * True only when no service page exists; the user then has to pick an existing service
	     * here.
	     */
	    private boolean chooseService = false;
		public JMSSessionPage(Entity entity, boolean chooseService)
		{
			super( JMSSessionPageName, entity );
			setTitle( getResourceString( "JMS_SESSION_WIZARD_TITLE" ) );
			setDescription( getResourceString( "JMS_SESSION_WIZARD_DESCRIPTION" ) );
			this.chooseService = chooseService;
		}

		public boolean performFinish()
		{
			return true;
		}

		public String getHelpID()
		{
			return "jms_session_help";
		}
		
		public void createControl( Composite parent )
		{
			Composite container = new Composite( parent , SWT.NONE );
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			container.setLayout( layout );

			if (chooseService)
			{
			    Label label = new Label( container, SWT.NONE );
                label.setText( getResourceString( "JMS_CONNECTION_LABEL" ) );
                GridData gd = SWTUtil.getHorizontalSpanGrid(1);
                gd.grabExcessHorizontalSpace = false;
                label.setLayoutData( gd );
    
    			// Required attribute stored in servicePK, offering the JMSService entities found
    			// under the given service group path and showing each one by name.
    			SoftRefListAttribute connection = new SoftRefListAttribute(manager, container, "servicePK", "name");
    			connection.initialize("/[JMSServiceGroup]name=JMS Services/[JMSService]");
    			connection.getControl().setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );

    			addRequiredAttribute( connection );
    			connection.setDisplayName(getResourceString("JMS_CONNECTION_NAME_DISP_NAME"));
			}
			
			Label l = new Label(container, SWT.NONE);
			l.setText( getResourceString( "JMS_SESSION_MESSAGE_REMOVAL_POLICY" ) );
			ComboAttribute messageRemoval = new ComboAttribute( "messageRemovalPolicy" , container , SWT.BORDER|SWT.READ_ONLY , false );
			messageRemoval.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			messageRemoval.setLabel(l);
			// A throwaway JMSSessionDialog is made only to supply messageRemovalPolicies.
			JMSSessionDialog temp = new JMSSessionDialog();
			messageRemoval.setItems(temp.messageRemovalPolicies);
			addRequiredAttribute(messageRemoval);
			
			l = new Label(container, SWT.NONE);
			l.setText( getResourceString( "JMS_SESSION_MESSAGE_REMOVAL_PROPERTY" ) ); 
			TextAttribute messageRemovalProperty = new TextAttribute( "messageRemovalProperty" , container, SWT.SINGLE|SWT.BORDER);
			messageRemovalProperty.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			messageRemovalProperty.setLabel(l);
			// The field starts disabled; from then on it is controlled by the binding below, which
			// has the policy combo as driver, the field as driven and FROM_PROPERTY as the
			// selected value.
			messageRemovalProperty.setEnabled(false);
			addAttribute(messageRemovalProperty);

			Binding b = new ComboSimpleEnabler();
			((ComboBinding)b).setEnableDriven( true );
			((ComboBinding)b).setValueSelected("FROM_PROPERTY");
			b.addDriven( messageRemovalProperty );
			b.addDriver( messageRemoval );

			// For a new session, a generated ID is fixed as its name, so the user is not asked for
			// one.
			if ( !isEdit( getEntity() ) )
            {
                ConstantAttribute certName = new ConstantAttribute("name", IDGenerator.getSingleID());
                addAttribute(certName);
            }
             
			// This is called once all attributes are registered, so it covers every one of them.
			initialize( entity);
			
			setControl( container );
		}
	}
	
	    /**
	     * Because it is static, this label-to-code map is shared by every wizard and filled only
	     * by the first consumer page built; its labels are the resource strings read at that
	     * moment.
	     */
	    private static Hashtable<String, Object> extractMethods = new Hashtable<String,Object>();
	    
	public class JMSConsumerPage extends JMSPage
	{
		public JMSConsumerPage( Entity entity )
		{
			super( JMSConsumerPageName, entity );
			setTitle( getResourceString( "JMS_CONSUMER_WIZARD_TITLE" ) );
			setDescription( getResourceString( "JMS_CONSUMER_WIZARD_DESCRIPTION" ) );
		}

		public boolean performFinish()
		{
			ComboAttribute extractMethod = (ComboAttribute)getAttribute("extractMethod");
			if (extractMethod != null)
			{
                 // An attribute name must be given only when the chosen method is not the one
                 // stored as "1"; for "1" the listener in createControl disables and empties the
                 // field.
                 String selection = extractMethod.getCurrentValue().getData();
			     if(selection.compareToIgnoreCase("1")!=0)
			     {
			        TextAttribute attributeName  = (TextAttribute) getAttribute("attributeName");
			         if (!attributeName.hasValue())
			         {
			            // The error box's result becomes this page's answer.
			            return MsgBox.showError(getResourceString("JMS_ERROR_ENTER_ATTRIBUTE_NAME_TO_STORE_ERROR"),getResourceString("JMS_ERROR_TITLE"));
			         }

			     }
			}
			return true;
		}
		
		public String getHelpID()
		{
			return "com.fenlefen.rcp.policystudio.filter.help.jms_consumer_help";
		}

		public void createControl( Composite parent )
		{
			Composite container = new Composite( parent , SWT.NONE );
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			container.setLayout( layout );

			Group group = new Group( container, SWT.NONE );
			group.setLayoutData( SWTUtil.getHorizontalSpanGrid( 2 ) );
			group.setText( getResourceString( "JMS_READER_SOURCE_GROUP" ) );
			GridLayout glayout = new GridLayout();
			glayout.numColumns = 2;
			group.setLayout( glayout );
			
			Label label = new Label( group, SWT.NONE );
			label.setText( getResourceString( "JMS_CONSUMER_DESTINATION_TYPE_LABEL" ) );
			ComboAttribute destinationType = new ComboAttribute("destinationType", group, false );
			
			// A throwaway JMSReaderPage is made only to supply destinationTypes.
			JMSReaderPage temp = new JMSReaderPage();
			
			destinationType.setItems(temp.destinationTypes);
			destinationType.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			addRequiredAttribute( destinationType );

			label = new Label( group, SWT.NONE );
			label.setText( getResourceString( "JMS_CONSUMER_DESTINATION_LABEL" ) );
			Text destination = new Text( group, SWT.SINGLE | SWT.BORDER );
			destination.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			// A plain Text widget is wrapped in a required TextAttribute bound to the destination
			// field.
			addRequiredAttribute( new TextAttribute( "destination", destination ) );
		
			label = new Label( group, SWT.NONE );
			label.setText( getResourceString( "JMS_CONSUMER_SELECTOR_LABEL" ) );
			Text selector = new Text( group, SWT.SINGLE | SWT.BORDER );
			selector.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			addAttribute( new TextAttribute( "selector", selector ) );
			
			group = new Group( container, SWT.NONE );
			group.setLayoutData( SWTUtil.getHorizontalSpanGrid( 2 ) );
			group.setText( getResourceString( "JMS_CONSUMER_TYPE_GROUP" ) );
			glayout = new GridLayout();
			glayout.numColumns = 2;
			group.setLayout( glayout );
			
			ButtonAttribute isDurableSubscriber = new ButtonAttribute( "isDurableSubscriber", group, SWT.CHECK );
			isDurableSubscriber.setLayoutData( SWTUtil.getHorizontalSpanGrid( 2 ) );
			isDurableSubscriber.setText( getResourceString("JMS_CONSUMER_IS_DURABLE_SUBSCRIBER_LABEL") );
			addRequiredAttribute( isDurableSubscriber );
			
			label = new Label( group, SWT.NONE );
			label.setText( getResourceString( "JMS_CONSUMER_DURABLE_SUBSCRIBER_NAME_LABEL" ) );
			TextAttribute subscriberName = new TextAttribute( "subscriberName", group , SWT.SINGLE | SWT.BORDER );
			subscriberName.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
			subscriberName.setLabel( label );
			addAttribute( subscriberName );
			
			// JMSConsumerDialog serves as the binding: the destination type and the durable
			// checkbox drive the durable-subscriber group and its name field.
			Binding binding = new JMSConsumerDialog();
			binding.addDriver( destinationType );
			binding.addDriver( isDurableSubscriber );
			binding.addDriven( group );
			binding.addDriven( subscriberName );
			
			group = new Group(container, SWT.NONE);
			group.setLayoutData(SWTUtil.getFillSpanGrid(2));
			group.setText(getResourceString("JMS_READER_PROCESSING_GROUP"));
			glayout = new GridLayout();
			glayout.numColumns = 2;
			group.setLayout(glayout);
			
			label = new Label(group, SWT.NONE);
			label.setText(getResourceString("JMS_CONSUMER_EXTRACTION_METHOD_LABEL"));
			ComboAttribute extractMethod = new ComboAttribute("extractMethod", group , false);
			addRequiredAttribute(extractMethod);
			extractMethod.setDisplayName(getResourceString("JMS_CONSUMER_EXTRACTION_METHOD_DISP_NAME"));
			extractMethod.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			// Keys are the display labels and values are the stored codes "1", "2" and "3", filled
			// only while the shared map is empty.
			if(extractMethods.size() <= 0){
				extractMethods.put(getResourceString("JMS_CONSUMER_EXTRACTION_METHOD_AUTOMIME"), "1" );
				extractMethods.put(getResourceString("JMS_CONSUMER_EXTRACTION_METHOD_INFER")	, "2" );
				extractMethods.put(getResourceString("JMS_CONSUMER_EXTRACTION_METHOD_RAW")		, "3" );
			}
			extractMethod.setItems( extractMethods );	
			
			label = new Label(group, SWT.NONE);			
		    label.setText(getResourceString("JMS_MESSAGE_ATTRIBUTE_NAME"));
	         TextAttribute attributeName  = new TextAttribute("attributeName", group);
	         attributeName.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
	         addAttribute(attributeName);
	         
	        final ComboAttribute finalExtractMethod = extractMethod;

	        final TextAttribute finalAttributeName = attributeName;
	      
            // Keeps the attribute name in step with the method: choosing "1" disables and empties
            // it, so no leftover name is saved, and any other choice enables it.
            extractMethod.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                     String selection = finalExtractMethod.getCurrentValue().getData();
                     if(selection.compareToIgnoreCase("1") == 0)
                     {
                         finalAttributeName.setEnabled(false);
                         finalAttributeName.setText("");
                     }
                     else
                     {
                         finalAttributeName.setEnabled(true);
                     }
                }
            });     	    
            
			label = new Label( group, SWT.NONE );
			label.setText( getResourceString( "JMS_CONSUMER_FILTER_CIRECUIT_LABEL" ) );
            // Required attribute whose chosen circuit is stored in the consumer's filterCircuit
            // field.
            SoftRefPolicyAttribute policyAttr = new SoftRefPolicyAttribute(manager, group, "filterCircuit");
            policyAttr.setDisplayName(getResourceString("JMS_CONSUMER_FILTER_CIRECUIT_LABEL"));
            policyAttr.getControl().setLayoutData(SWTUtil.getFillSpanGrid(2));
            addRequiredAttribute(policyAttr);

			initialize( entity );
			setControl( container );
	    }	
	}
}
