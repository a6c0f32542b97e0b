package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.ui.WidgetUtils;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.security.auth.repository.Repository;
import com.fenlefen.security.auth.repository.RepositoryFactory;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Dialog to use to create an Edit Authentication Repositories. 
 *
 */
public class RepositoryDialog extends FenlefenDialog implements AuthNConstants
{
	protected ESPK key;
	
	private KeyHolder holder;
	
	private String filterTypeName;
	
	private Composite repositoryContainer;
	
	private AuthnRepositoryAttribute currentAttr;
	
	private final StackLayout stackLayout = new StackLayout();
	
	private RepositoryCombo combo;
	
	private RepositoryGroupCombo group;
	
	private Hashtable<String, AuthnRepositoryAttribute> repositoryPanels = new Hashtable<String, AuthnRepositoryAttribute>();

	//used when trying to edit a field that is required for the server if it is going to operate
	//in this case, the user will not be able to change any properties, and the dialog will be readonly
	private boolean isReadOnly;

	/**
	 * Creates a dialog for the specified user store ESPK. 
	 * @param parentShell
	 * @param title
	 * @param manager
	 */
	public RepositoryDialog(Shell parentShell, String title, Manager manager, ESPK key, String filterTypeName)
	{
		super(parentShell, title, manager);
		init(filterTypeName, key, null);
	}

	/**
	 * Creates a dialog for the specified user store key holder. 
	 * @param parentShell
	 * @param title
	 * @param manager
	 */
	public RepositoryDialog(Shell parentShell, String title, Manager manager, KeyHolder holder, String filterTypeName)
	{
		super(parentShell, title, manager);
		init(filterTypeName, null, holder);
	}

	/**
	 * Creates a dialog for use with subclasses. 
	 * @param parent
	 * @param title
	 * @param manager
	 */
	protected RepositoryDialog(Shell parent, String title, Manager manager)
	{
		super(parent, title, manager);
	}
	
	/**
	 * Both public constructors pass through here; exactly one of key and holder is expected. When
	 * key is null, setKeyHolder dereferences holder, so a null holder with a null key throws
	 * NullPointerException.
	 */
	private void init(String ft, ESPK key, KeyHolder holder)
	{
		if(ft == null)
		{
			throw new IllegalArgumentException("Filter type cannot be null");
		}
		filterTypeName = ft;
		if(key != null)
		{
			setKey(key);
		}
		else
		{
			// Setting the holder also decides isReadOnly, so this must run before createDialogArea
			// reads that flag.
			setKeyHolder(holder);
		}
	}
	
	/**
	 * Gets the group type name of the currently selected group in the combo.
	 * @return the group type name of the currently selected group.
	 */
	protected String getGroupTypeName()
	{
		return group.getSelectedGroupTypeName();
	}
	
	/**
	 * Gets the ESPK of the group with the specified type.
	 * @param typename the group type name to get the item for.
	 * @return the ESPK of the group with the specified type.
	 */
	protected ESPK getKeyForGroupTypeName(String typename)
	{
		return group.getKeyForGroupTypeName(typename);
	}
	
	protected void createPanels()
	{
		for(int i=0;i<group.getGroupCount();i++)
		{
			createPanelForType(group.getGroupTypeName(i));
		}
	}
	
	/**
	 * An edit is any repository selected in the combo that has an ESPK attached; text typed in
	 * without a matching entry has no data, so it counts as a new repository.
	 */
	public boolean isEdit()
	{
		ESPK key = (ESPK)combo.getData();
		if(key != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the ID of the html help page that this page should launch.
	 * @return the ID of the html help page that this page should launch.
	 */
	public String getHelpID()
	{
		return  "authN_user_store.help";
	}	
	
	/**
	 * The order matters: the selectors must exist before createPanels reads the group combo, and
	 * every panel must exist before initialize fires selection events that switch panels.
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		
		addMainPanel(composite);
		repositoryContainer = createPanel(composite);
		repositoryContainer.setLayout(stackLayout);
		repositoryContainer.setLayoutData(getFillSpanGrid(1));
		createPanels();
		initialize();
		// Disabling happens after initialize, so the widgets are filled with the stored values
		// first and only then locked.
		if(isReadOnly)
		{
			WidgetUtils.disable(composite);
		}
		return composite;
	}
	
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		Button okBtn = getButton(IDialogConstants.OK_ID);
		// The OK button is turned off for dependent items so a read-only dialog can only be
		// cancelled; focus moves to Cancel so it still has an obvious action.
		if(okBtn.isEnabled() && isReadOnly)
		{
			okBtn.setEnabled(false);
			getButton(IDialogConstants.CANCEL_ID).setFocus();
		}
	}
	
	/**
	 * Types that yield no attribute are left out of repositoryPanels, and setRepoPanel then
	 * ignores them.
	 */
	protected void createPanelForType(final String type)
	{
		AuthnRepositoryAttribute repAttr = getRepositoryAttr(repositoryContainer, type);
		if(repAttr != null) 
		{
			repAttr.setLayoutData(getFillSpanGrid(1));
			repositoryPanels.put(type, repAttr);
		}
	}
	
	/**
	 * Adds the repository group and repository selectors to the composite.
	 * @param composite the composite to add the selectors to.
	 */
	protected void createRepoSelectors(Composite composite)
	{
		Label label;
		try
		{
			label = new Label(composite, SWT.NONE);
			label.setText(___2("REPOSITORY_GROUP_LABEL"));
			
			//Combo of the different repositories.
			group = new RepositoryGroupCombo(filterTypeName, manager, composite, SWT.READ_ONLY);
			group.setItems();
			group.setLayoutData(getFillSpanGrid(1));
			//The combo should only display the available entries in the entitystore.
			group.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event)
				{
					groupChanged();
				}
			});
			
			label = new Label(composite, SWT.NONE);
			label.setText(___2("REPOSITORY_LABEL"));
			// The SWT.DROP_DOWN style lets the user type a new repository name as well as pick an
			// existing one.
			combo = new RepositoryCombo(filterTypeName, manager, composite, SWT.DROP_DOWN, true);
			combo.setItems();
			combo.setLayoutData(getFillSpanGrid(1));
			combo.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event)
				{
					keyChanged();
				}
			});
			// The combo text is bound to the "name" field and is required, so OK will not validate
			// with an empty name.
			ComboAttribute attr = new ComboAttribute("name", combo.getCombo());
			addRequiredAttribute(attr);
		}
		catch(EntityStoreException e)
		{
			Trace.error("Error loading authentication repository Entities :"+ e.getMessage());
		}
	}
	
/**
	    * Add the main panel to the dialog
		* @param parent
		*/
	private void addMainPanel(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(getFillSpanGrid(1));		
		createRepoSelectors(composite);
	}
	
	/**
	 * Returns null when the type has no group key, the repository class cannot be resolved, or any
	 * step throws; each failure is only traced.
	 */
	private AuthnRepositoryAttribute getRepositoryAttr(Composite parent, String type)
	{
		AuthnRepositoryAttribute attr = null;
		try
		{
			// The composite is created before the checks below and stays under parent even when
			// null is returned.
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout());

			ESPK key = getKeyForGroupTypeName(type);
			if(key == null)
			{ 
				return null;
			}
			
			EntityStore store = manager.getSelectedEntityStore();
			
			Trace.debug("Attempting to get repository for type: "+type+"With ESPK "+key);
			Repository rep = null;
			try
			{
				rep = RepositoryFactory.getRepo(store, store.getEntity(key));
			}
			catch(ClassNotFoundException e)
			{
				// try loading it
				Entity reposEntity = store.getEntity(key);
				rep = (Repository)Manager.getInstance().loadFilterProviderClass(reposEntity.getStringValue("class")).newInstance();
				rep.setEntity(reposEntity);
			}
			
			if(rep==null)
			{
				Trace.error("RepositoryFactory cannot find repository class");
				return null;
			}
	
			String className = rep.getGUIComponent();
	
			// The GUI class is loaded with the repository's own class loader so that classes from
			// provider bundles can be found.
			attr = createReposClassForName(rep.getClass().getClassLoader(), className, type, parent, manager, getKeyHolder());	
		}
		catch(Exception e)
		{
			Trace.error("Error getting AuthnRepositoryAttribute for group :"+type+" :"+e.getMessage());
			e.printStackTrace();
		}
		return attr;
	}
	
	/**
	 * The GUI class must have a public constructor taking (String, Manager, Composite, KeyHolder)
	 * in that order; otherwise getConstructor throws NoSuchMethodException.
	 */
	private AuthnRepositoryAttribute createReposClassForName(ClassLoader cl, String className, 
			String type, Composite parent, Manager manager, KeyHolder holder) throws Exception
	{
		AuthnRepositoryAttribute attr = null;
		
		Class[] argumentClazzes = new Class[]{String.class, Manager.class, Composite.class, KeyHolder.class};
		Trace.debug("String :" + type + ", Composite " + parent + ", Manager" +manager);
		Object[] arguments = {type, manager, parent, holder};
				
		Class clazz = Class.forName(className, true, cl);
		Constructor constructor = clazz.getConstructor(argumentClazzes);
		attr = (AuthnRepositoryAttribute) constructor.newInstance(arguments); 
		return attr;
	}
	
	/**
	 * Gets the Entity with the specified key.
	 * @param pk key of the Entity to get.
	 * @return  the Entity with the specified key, or a newly created Entity if the key is null.
	 */
	protected Entity getEntityForKey(ESPK pk)
	{
		return pk==null?createEntity():getEntityFromStore(pk);
	}
	
	/**
	 * Gets the Entity for the selected repository.
	 * @return  the Entity for the selected repository key.
	 */
	protected Entity getEntity()
	{
		return getEntityForKey(getRepositoryKey());
	}
	
	private void initialize()
	{
		Entity entity = getEntityForKey(key);
		if(entity != null)
		{
			initGUI();
			super.initialize(entity);
		}
	}
	
	protected void initGUI()
	{
		if(key != null)
		{
			combo.selectData(key);
			fireSelectionEvent(combo.getCombo());
		}
	}
	
	/**
	 * Finds the repository the user has selected.
	 * @return the repository the user has selected.
	 */
	public ESPK getRepositoryKey()
	{
		return (ESPK)combo.getData();
	}
	
	/**
	 * Finds the group the user has selected.
	 * @return the group the user has selected.
	 */
	protected ESPK getRepositoryGroupKey()
	{
		return (ESPK)group.getData();
	}

	/**
	 * Gets the Repository Entity for the specified key.
	 * @param key ESPK of the Repository Entity to get.
	 * @return  the Repository Entity for the specified key or null if it cannot be found.
	 */
	private Entity getEntityFromStore(ESPK key)
	{
		Entity entity = null;
		try
		{
			if(key != null)
			{
				EntityStore store = manager.getSelectedEntityStore();
				entity = store.getEntity(key);
			}
		}
		catch(EntityStoreException e)
		{
			Trace.error("Error getting Entity for ESPK :" + key);
		}
		return entity;
	}
	
	/**
	 * The new entity takes the type of the first declared component of the selected group type.
	 * Iteration order of the map decides which one is used when several are declared. Returns null
	 * when no group is selected.
	 */
	private Entity createEntity()
	{
		try
		{
			String strType = getGroupTypeName();
			if(strType == null)
			{
				return null;
			}
			EntityType type = manager.getSelectedEntityStore().getTypeForName(strType);
			
			HashMap componentTypes = (HashMap) type.getDeclaredComponentTypes();
			
			Iterator it = componentTypes.keySet().iterator();
			String childName = null; 
			if (it.hasNext())
			{
				childName =(String) it.next();
			}
			
			// If the group declares no component types, childName stays null when it is looked up.
			EntityType childType = manager.getSelectedEntityStore().getTypeForName(childName);
			return ESUtil.createEntity(childType);
		}
		catch(EntityStoreException e)
		{
			Trace.error("Error creating Entity :" + e.getMessage());
		}
		return null;
	}
	
	public void okayPressed()
	{
		super.okPressed();
	}

	//the return value specifies whether we should close with ok or not.
	public boolean okPressed(Entity entity)
	{
		if(!screenAttributes.validateAttrs())
		{
			return false;
		}
		if(currentAttr != null)
		{
			return currentAttr.validateAttrs();
		}
		return true;
	}
		
	/**
	 * Validates the attributes and executes the commands when OK is pressed.
	 */
	protected void okPressed()
	{
		Trace.debug("OK pressed in the RepositoryDialog");
		
		// Every early return has to stop the wait cursor. A failed command already stops it inside
		// executeCommand(Command).
		startWaitCursor();

	    //this should add the basic repository type.
	    if(!okPressed(getEntity()))
		{
	    	stopWaitCursor();
	 		return;
		}
	    
	    if(!executeCommand())
	    {
	    	return;
	    }
		stopWaitCursor();
		// The superclass okPressed runs only after validation and every command succeed, so the
		// dialog stays open on any failure.
		super.okPressed();
	}
	
	public boolean executeCommand(final Command cmd)
    {
        try
        {
        	manager.execute(cmd);  
            manager.environmentalizeScreenAttributes(getAttributes(), cmd);
            return true;
        }
        catch (CommandFailureException t)
        {
        	Trace.error("Problem occured when executing the command: "+t.getMessage(), t);
        	stopWaitCursor();
            // The message is read from the cause, so a failure without a cause throws
            // NullPointerException here.
            MsgBox.showError(___3("UPDATE_REPOSITORY_ERROR_MESSAGE", t.getCause().getMessage()), ___2("UPDATE_REPOSITORY_ERROR"));
            return false;
        }
    }
	
	/**
	 * The main entity command runs first; it then updates the key holder that the child commands
	 * from the current panel are built against.
	 */
	public boolean executeCommand()
    {
    	// getCommand can return null when there are no field values or no parent group; the null
    	// is still passed on to manager.execute.
    	Command cmd = getCommand();
    	if(!executeCommand(cmd))
    	{
    		return false;
    	}
    	    	
        if(this.currentAttr != null)
        {
	    	Trace.debug("The key of the main Repository entity is " + key);
			
			FenlefenCompoundCommand cmds = currentAttr.getChildEnityCommand(getKeyHolder());
	
			if(cmds == null)
			{
				return true;
			}
			
			if(!executeCommand(cmds))
			{
				return false;
			}
        }
        
        return true;
    }
		
	/**
	 * The fields of the visible panel are merged with the dialog's own fields, so a single command
	 * writes both.
	 */
	public Vector getFieldValues()
	{
		Vector values = new Vector();
		values.addAll(super.getFieldValues());
		if(currentAttr != null)
		{
			values.addAll(currentAttr.getFieldValues());
		}
		return values;
	}
	
	public Command getCommand()
	{
		Trace.debug("RepositoryDialog.getCommand()");
		if(manager == null)
		{
			Trace.debug("The manager is null, not creating a command");
			return null;
		}
		Vector fieldValues = getFieldValues();
		Trace.debug("RepositoryDialog.getCommand(), the field values are " + fieldValues);
		if(fieldValues != null && fieldValues.size() > 0)
		{
			if(isEdit())
			{
				Trace.debug("RepositoryDialog.getCommand(), constucting EditFieldCommand");
				Entity entity = getEntity();
				EditFieldCommand cmd =  new EditFieldCommand(entity, fieldValues);
				// The command becomes the key holder, so once it runs the child commands can get
				// the stored PK.
				setKeyHolder(cmd);
				return cmd;
			}

			Entity entity = createEntity();
			Trace.debug("RepositoryDialog.getCommand(), constucting AddFieldCommand for Entity " + entity);

			try
			{
				for(int i=0;i<fieldValues.size();i++)
				{
					// A field the entity rejects is traced and skipped, and the add still goes
					// ahead with the rest.
					entity.setField((Field)fieldValues.get(i));
				}
			}
			catch(IllegalArgumentException exp)
			{
				Trace.error("There was a problem setting the values of fields in the getCommand of the dialog: " + exp.getMessage());
			}
			
			ESPK parentKey = getRepositoryGroupKey();
			if(parentKey != null)
			{
				AddEntityCommand cmd = new AddEntityCommand(parentKey, entity);
				setKeyHolder(cmd);
				return cmd;
			}
		}
		return null;
	}
	
	/**
	 * notifyListeners is called so that code-driven changes reach the same handlers as a user
	 * click, such as keyChanged and groupChanged.
	 */
	public void fireSelectionEvent(Widget widget)
	{
		if(widget == null || widget.isDisposed())
		{
			return;
		}
		Event event = new Event();
		event.type = SWT.Selection;
		event.widget = widget;
		event.display = widget.getDisplay();
		widget.notifyListeners(SWT.Selection, event);
	}	
	
	private void groupChanged()
	{
		String groupName = group.getSelectedGroupTypeName();
		Trace.debug("The RepositoryDialog group has changed, the group is" +groupName);
		setRepoPanel(groupName);		
		// The entity is reloaded after the panel switch so the newly shown panel's attributes are
		// filled from it.
		super.initialize(getEntity());
	}
	

	/**
	 * Only one repository panel is registered as an attribute at a time; the old one is removed
	 * first so its fields are not validated or saved.
	 */
	protected void setRepoPanel(String groupTypeName)
	{
		if(groupTypeName != null && repositoryPanels.containsKey(groupTypeName))
		{
			if(currentAttr != null)
			{
				removeAttribute(currentAttr);
			}
			currentAttr = repositoryPanels.get(groupTypeName);
			Composite panel = (Composite)currentAttr.getControl();
			stackLayout.topControl = panel;
			repositoryContainer.layout();
			Trace.debug("Adding the repository attribute :" + currentAttr);
			addAttribute(currentAttr);
		}
	}

	
	/**
	 * Selecting a repository also selects its group, and the fired event shows the matching panel.
	 */
	private void keyChanged()
	{
		String txt = combo.getCombo().getText();
		if(txt == null || txt.equals(""))
		{
			return;
		}
		
		ESPK data = (ESPK)combo.getData();
		if(data != null)
		{
			setKey(data);
		}
		String authnGroup = combo.getGroup();
		group.setGroupTypeName(authnGroup);
		fireSelectionEvent(group.getCombo());
		
	}

	private KeyHolder getKeyHolder()
	{
		return holder;
	}

	public void setKeyHolder(KeyHolder holder)
	{
		this.holder = holder;
		// A dependent item makes the whole dialog read-only. This throws if the holder is null,
		// for example when the entity for the key is missing.
		this.isReadOnly = FilterUtils.isDependentItem(holder.getPK());
		 
	}

	
	public void setKey(ESPK key)
	{
		this.key = key;
		// The entity is passed in as the key holder; a key that cannot be found gives a null
		// holder, which then fails in setKeyHolder.
		setKeyHolder(getEntityFromStore(key));
	}

	public ESPK getCurrentKey()
	{
		if(key != null)
		{
			return key;
		}
		else if(holder != null)
		{
			return holder.getPK();
		}
		return null;
	}
		
}
