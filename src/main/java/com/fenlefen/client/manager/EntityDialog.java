package com.fenlefen.client.manager;

import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.EditCircuitNameCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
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
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A basic dialog for modifying and creating ESentities.
 */
public abstract class EntityDialog extends FenlefenDialog implements KeyHolder {

	/**
	 * Resource keys passed to the localizer, not message text.
	 */
	private static final String UPDATE_DIALOG_ERROR = "UPDATE_DIALOG_ERROR";
	private static final String UPDATE_DIALOG_ERROR_MESSAGE = "UPDATE_DIALOG_ERROR_MESSAGE";

    /** the PK if this is an update */
    protected ESPK key;

    /** the type if this is a new entity */
    protected EntityType type;

    /** the entity represented if it exists */
    protected Entity entity;

    /** The key of the parent */
    protected ESPK parentKey;

    /** The holder supplying the key of this dialog */
    protected KeyHolder keyHolder;

    /**
     * Replaced by getFieldValues in getCommand and by getCurrentValues in okPressed.
     */
    protected Vector<Field> fieldValues = new Vector<Field>();
    
    private EntityStore store;

    /** set if the dialog should be engaged with the policy commands */
    protected boolean isPolicyDriven;

    public void setPolicyDriven(boolean b) { isPolicyDriven = b; }

	private boolean isReadOnly;

    /**
     * Creates a dialog which can be used to edit the entity with the given key.
     * @param parentShell
     * @param titleResource
     * @param manager
     * @param key
     */
    public EntityDialog(Shell parentShell, String titleResource, Manager manager, ESPK key) {
        super(parentShell, titleResource, manager);
        
        // A non-null key selects edit mode; the entity is then read from the store, so a store
        // failure leaves entity null.
        this.key = key;
        if (key != null)
            isEdit = true;
        entity = loadEntity();
        setKeyHolder(new EntityKeyHolder(entity));
        setReadOnly(FilterUtils.isDependentOrDuplicatedItem(entity, null));
    }

    /**
     * Creates a dialog which can be used to edit the given entity.
     * @param parentShell
     * @param titleResource
     * @param manager
     * @param e
     */
    public EntityDialog(Shell parentShell, String titleResource, Manager manager, Entity e) {
        super(parentShell, titleResource, manager);

        // Only checked when assertions are enabled; the null guard below keeps a missing entity
        // from failing here otherwise.
        assert(e != null);

        isEdit = true;

        entity = e;
        if (entity != null) {
	        type = entity.getType();
	        parentKey = entity.getParentPK();
	        setKeyHolder(new EntityKeyHolder(entity));
	        setReadOnly(FilterUtils.isDependentOrDuplicatedItem(entity, null));
        }
    }

    /**
     * Creates a dialog which can be used to create a new Entity.
     * @param parentShell
     * @param titleResource
     * @param manager
     * @param type
     * @param parentKey
     */
    public EntityDialog(Shell parentShell, String titleResource, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, titleResource, manager);
        isEdit = false;
        this.type = type;
        this.parentKey = parentKey;
        entity = loadEntity();
        setReadOnly(FilterUtils.isDependentOrDuplicatedItem(entity, null));
    }

    public EntityDialog(Shell parentShell, String titleResource, Manager manager, EntityType type, KeyHolder holder) {
        super(parentShell, titleResource, manager);
        isEdit = false;
        this.type = type;
        setKeyHolder(holder);
        // The parent key is taken once from the holder now; if the holder's PK becomes known later
        // this copy is not refreshed.
        parentKey = holder.getPK();
        entity = loadEntity();
        setReadOnly(FilterUtils.isDependentOrDuplicatedItem(entity, null));
    }
    
    public void setReadOnly(boolean value) {
    	isReadOnly = value;
    }
    
    public void setEntityStore(EntityStore es){
    	store = es;
    }
    
    @Override
    public EntityStore getEntityStore() {
    	// Resolved lazily and cached, so a store set through setEntityStore takes precedence over
    	// the manager's selection.
    	if(store == null)
    		store = this.manager.getSelectedEntityStore();
    	return store;
    }
    
    /**
     * Load the entity currently associated with this dialog.
     */
    public Entity loadEntity() {
        // With no key this builds a new, unsaved entity of the current type instead of reading
        // one.
        if (key == null) return createEntity();

        entity = getEntity(key);
        if (entity != null) {
            type = entity.getType();
            parentKey = entity.getParentPK();
        }
        return entity;
    }

    /**
     * Get the ESEntity for the given PK.
     */
    public Entity getEntity(ESPK key) {
        // The null PK is never looked up; a load failure is shown to the user and returns null.
        if (key != null && !key.equals(EntityStore.ES_NULL_PK)) {
            try {
                return getEntityStore().getEntity(key);
            } catch (EntityStoreException e) {
                MsgBox.showError(("" + GlobalResources.UNABLE_TO_LOAD_ERROR) + key, GlobalResources.UNABLE_TO_LOAD_ERROR_TITLE);
                return null;
            }
        }
        return null;
    }

    /**
     * Create an empty Entity based on the type.
     */
    public Entity createEntity() {
        // Reuses an existing entity so fields already set on it are kept.
        if (entity != null) return entity;
        return ESUtil.createEntity(type);
    }

    public Entity getEntity() {
        return entity;
    }

    public void setFieldValues(Vector<Field> values) {
    	fieldValues = values;
    }

    public Vector<Field> getCurrentValues() {
        return fieldValues;
    }

    public boolean isCreate() {
    	if (entity == null) return true;
        ESPK key;
        key = entity.getPK();
        if (key == null || key.equals(EntityStore.ES_NULL_PK)) return true;
        return false;
    }

    protected Control createContents(Composite parent) {
    	Control contents = super.createContents(parent);
    	
    	// Dependent or duplicated items open disabled: OK cannot be pressed and focus goes to
    	// Cancel.
    	if(isReadOnly){
    		WidgetUtils.disable(getDialogArea());
    		getButton(IDialogConstants.OK_ID).setEnabled(false);
    		getButton(IDialogConstants.CANCEL_ID).setFocus();
    	}
    	return contents;
    }
    
    /**
     * Performs an edit based on the entered values and the modifications made.  
     * A stored entity is edited with an {@link EditFieldCommand} (or an
     * {@link EditCircuitNameCommand} for circuits), a new entity is added
     * with an {@link AddEntityCommand}.
     * @return the command.
     */
    public Command getCommand() {
        if (manager == null || entity == null) {
            Trace.debug("The manager or entity are null, not creating a command");
            return null;
        }
        fieldValues = getFieldValues();
        // No field values means nothing to change, and no command is produced.
        if (fieldValues == null || fieldValues.size() <= 0) return null;
        if (isEdit()) {
            // An entity with no PK exists only in the UI, so its fields are set directly and no
            // command is returned.
            if (entity.getPK() != null) {
                Trace.debug("Editing the entity with an EditFieldCommand");
                EditFieldCommand cmd = null;
                // Circuits use a dedicated command type for their edits.
                if(type.getName().equals("FilterCircuit"))
                	cmd = new EditCircuitNameCommand(getEntityStore(), entity, fieldValues);
                else
                	cmd = new EditFieldCommand(getEntityStore(), entity, fieldValues);
                // The command becomes the key holder so getPK reflects the entity once it is
                // executed.
                setKeyHolder(cmd);
                return cmd;
            } else{
            	try {
            		Trace.debug("Updating a local UI entity");
            		for(int i = 0; i < fieldValues.size(); i++)
            			entity.setField(fieldValues.get(i));
					return null;
				} catch (IllegalArgumentException exp) {
					Trace.error("There was a problem setting the values of fields in the getCommand of the dialog: "+exp.getMessage());
				}
            }
        } else {
            Trace.debug("Creating a new entity with an AddEntityCommand");
            entity = createEntity();
            try {
            	for(Field field : fieldValues)
            		entity.setField(field);
			} catch (IllegalArgumentException exp) {
				Trace.error("There was a problem setting the values of fields in the getCommand of the dialog: "+exp.getMessage());
				return null;
			}
            // A new entity needs a real parent key; without one its fields are filled but no add
            // command is returned.
            if (parentKey != null && !parentKey.equals(EntityStore.ES_NULL_PK)) {
                AddEntityCommand cmd = new AddEntityCommand(parentKey, entity);
                setKeyHolder(cmd);
                return cmd;
            }
        }
        return null;
    }
    

    public void setKeyHolder(KeyHolder keyHolder) {
    	this.keyHolder = keyHolder;
    }

    public ESPK getPK() {
        if (keyHolder != null)
            return keyHolder.getPK();
        return null;
    }

    public void okayPressed() {
    	// Policy-driven dialogs run the full finish-and-execute path; others just close through
    	// the base dialog.
    	if(isPolicyDriven) 
    		okPressed();
    	else
    		super.okPressed();
    }

    protected void okPressed() {
    	Trace.debug("OK pressed in the EntityDialog");
    	boolean finished = false;
    	try{
    		startWaitCursor();
    		fieldValues = getCurrentValues();
    		// Validation runs before the command is built; either failing keeps the dialog open.
    		if (performFinish(getEntity())) {
    			if(executeCommand())
    				finished = true;
    		}
    	}finally{
    		stopWaitCursor();
    	}
    	// close the dialog only once the wait cursor is gone
    	if (finished)
    		super.okPressed();
    }

    /**
     * Retrieve the command from {@link #getCommand()} and execute it
     * against the selected EntityStore.  If the EntityStore
     * cannot be updated, display the reason in an {@link MsgBox} and do not
     * allow the dialog to continue.
     * @return
     * 			<code>true</code> if the command is executed;
     * 			<code>false</code> otherwise.
     */
    public boolean executeCommand(){
		Command cmd = getCommand();
		Trace.debug("The command to execute is : "+cmd);
		if(cmd != null){
			return executeCommand(cmd);
		}else return true;
    }
    
    /**
     * Executes the command against the selected EntityStore.  If the EntityStore
     * cannot be updated, display the reason in an {@link MsgBox} and do not
     * allow the dialog to continue.
     * @param cmd
     * 				the command to execute
     * @return
     * 			<code>true</code> if the command is executed;
     * 			<code>false</code> otherwise.
     */
    public boolean executeCommand(Command cmd){
    	try {
    		manager.execute(cmd);
    		// Screen attributes are processed only after the command executed without failure.
    		manager.environmentalizeScreenAttributes(getAttributes(), cmd);
    		return true;
		} catch (CommandFailureException t) {
			Trace.error("Problem occured when executing the command: "+t.getMessage(), t);
			// The wait cursor is stopped before the modal error box so it is not left spinning
			// behind it.
			stopWaitCursor();
			MsgBox.showError(__(UPDATE_DIALOG_ERROR_MESSAGE, new String[]{t.getMessage()}), __(UPDATE_DIALOG_ERROR));
			return false;
		}
    }


	public void setKey(ESPK argKey) {
		this.key = argKey;
	}


	public EntityType getType() {
		return type;
	}


	public void setType(EntityType argType) {
		this.type = argType;
	}

	public void setEntity(Entity argEntity)
	{
		this.entity = argEntity;
		setKeyHolder(new EntityKeyHolder(argEntity));
		// Type and parent key are taken from the entity, so a null entity fails here.
		type = argEntity.getType();
		parentKey = argEntity.getParentPK();
	}
	
	public ESPK getParentKey() {
		return parentKey;
	}


	public void setParentKey(ESPK argParentKey) {
		this.parentKey = argParentKey;
	}
	
	public KeyHolder getKeyHolder(){
		return this.keyHolder;
	}
	
	/**
	 * Builds a detached entity from the current field values and validates it through the base
	 * dialog; null when validation fails.
	 */
	protected Entity createEntityForTest()
	{
		Vector fieldValues = super.getFieldValues();
		Entity entity = ESUtil.createEntity(type);
		for(int i = 0; i < fieldValues.size(); i++)
		{
			Field field = (Field) fieldValues.get(i);
			entity.setField(field);
		}
		if(super.performFinish(entity)){
			return entity;
		}else
		{
			return null;
		}
	}

}
