/*
 * Extends the entity dialog so that one dialog also gathers work from sub-pages, which are keyed
 * by shorthand key, and from table pages, and runs the validators attached to it. createDialogArea
 * renders a declarative layout named by getFlavor when one is given, then calls initialize.
 * initialize loads or creates one sub-entity per sub-page and initializes the tables with the main
 * entity. On OK, performFinish runs the superclass check, then the validators, then the sub-pages;
 * getCommand then wraps the superclass command with the table and sub-page commands. Sub-pages and
 * tables must be added before initialize runs, because it only visits those already registered.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class EntityContextAdapterDialog extends EntityDialog implements EntityContext{

    /**
     * Sub-page contexts keyed by shorthand key; once initialize succeeds, the same keys index
     * subEntities.
     */
    private Map<String, EntityContext> subPages = new HashMap<String, EntityContext>();
    private Set<TablePage> tables = new HashSet<TablePage>();
    /**
     * Package-visible. Filled by initialize with the entity each sub-page works on: loaded from
     * the store when editing, freshly created otherwise.
     */
    Map<String,Entity> subEntities = new HashMap<String,Entity>();
    private List<IValidator> validators = new ArrayList<IValidator>();
    private UiRenderer renderer = null;

    public EntityContextAdapterDialog(Shell parentShell, String titleResource, Manager manager, Entity e) {
        super(parentShell, titleResource, manager, e);
    }

    public EntityContextAdapterDialog(Shell shell, String string, Manager manager, EntityType type, ESPK pk) {
        super(shell, string, manager, type, pk);
    }

    public EntityContextAdapterDialog(Shell parentShell, String string, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
        super(parentShell, string, manager, type, parentKeyHolder);
    }
    public void createControl(Composite parent){
        createDialogArea(parent);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control control = super.createDialogArea(parent);
        // With no flavor, no renderer is created and getRenderer stays null, but initialize still
        // runs so sub-pages and tables get their entities.
        if (getFlavor() != null) {
            setRenderer(new UiRenderer(this));
            getRenderer().render((Composite)control, getClass().getResourceAsStream(getFlavor()));
        }
        initialize(getEntity());
        return control;
    }

    protected abstract String getFlavor();

    /**
     * The sub-classed dialog can override this to add additional things into the compound
     * command.
     */
    public Command getCommand(KeyHolder keyHolder) {

        List<Field> values = getFieldValues();
        // With no field values there is no command at all, even if sub-pages or tables hold
        // changes.
        if (values.size() == 0) return null;

        // A stored entity takes the edit path, which leaves table pages out and reuses the
        // existing sub-entities instead of adding them.
        if (isEdit(getEntity())) return getEditFieldCommand(keyHolder);

        CompoundCommand c = null;
        // Each table's command is built against the key holder given by the caller.
        if (tables.size() > 0) {
            c = new CompoundCommand();
            Iterator itr = tables.iterator();
            while (itr.hasNext()) {
                TablePage tablePage = (TablePage) itr.next();
                c.add(tablePage.getCommand(keyHolder));
            }
        }
        if (subPages.size() > 0) {
            if (c == null) c = new CompoundCommand();

            for (String key : subPages.keySet()) {
                // For a new entity, each sub-entity is added under this dialog's key holder. The
                // AddEntityCommand itself is then passed as the key holder, so the sub-page's
                // command is built against it.
                Entity e = subEntities.get(key);
                AddEntityCommand kh = new AddEntityCommand(getKeyHolder(), e);
                c.add(kh);
                EntityContext ctx = subPages.get(key);
                Command cmd = ctx.getCommand(kh);
                if (cmd != null) {
                    c.add(cmd);
                }
            }
            return c;
        }
        // Null when there are neither tables nor sub-pages, so getCommand() then wraps only the
        // superclass command.
        return c;
    }

    public Command getCommand() {

        FenlefenCompoundCommand vcc = null;
        // The superclass builds the edit or add command for the main entity and also stores it as
        // the key holder; a null result makes this method return null.
        Command cmd = super.getCommand();
        if (cmd != null) {
            vcc = new FenlefenCompoundCommand();
            vcc.add(cmd);
            // Both command kinds the superclass returns are also set as its key holder, so the
            // cast holds; sub-commands are built against this command.
            Command c = getCommand((KeyHolder) cmd);
            if (c != null) {
                vcc.add(c);
            }
        }
        return vcc;
    }

    /**
     * Get the command to edit the local fields and the command for all of the
     * subpages collected into a compound command.  This ensures all of the field
     * values will be completely atomic in update.
     */
    protected Command getEditFieldCommand(KeyHolder keyHolder){
    		Trace.debug("Getting the field commands {");
    		Trace.indentEnter();
    		try{
    			Trace.debug("Command for "+keyHolder);
    			Command cmd = new EditFieldCommand(keyHolder, getFieldValues());
    			if (subPages.size() > 0) {
    				CompoundCommand c = new CompoundCommand();
    				c.add(cmd);
    				for (String key : subPages.keySet()) {
    					EntityContext context = subPages.get(key);
    					Trace.debug("Subpage entityContext is "+context);
    					// Entities serve as key holders here, since on edit each sub-entity was
    					// loaded from the store by initialize.
    					KeyHolder kh =  subEntities.get(key);
    					Trace.debug("Subpage keyHolder is "+kh);
    					Command khCmd = context.getCommand(kh);
    					c.add(khCmd);
    				}
    				return c;
    			}
    			return cmd;
    		}
    		finally{
    			// Runs in finally so the trace indentation stays balanced even if building a
    			// command throws.
    			Trace.indentLeave();
    			Trace.debug("}");
    		}
    }

    public void addSubPage(String shk, EntityContext pg) {

        // A later page under the same shorthand key replaces the earlier one.
        subPages.put(shk, pg);
        pg.setParentPage(this);
    }

    public Map<String, Entity> getSubEntities() {
        return subEntities;
    }

    public Map<String, EntityContext> getSubPages() {
        return subPages;
    }

    public Set<TablePage> getTablePages() {
        return tables;
    }

    /**
     * Ignored; this dialog keeps no parent context.
     */
    public void setParentPage(EntityContext pg) {

    }

    public void addChildView(TablePage table) {
        tables.add(table);
    }

    public boolean isEdit(Entity e) {
        // A pk equal to ES_NULL_PK counts as new, the same as a null entity or a null pk.
        return (e != null && e.getPK() != null && !e.getPK().equals(EntityStore.ES_NULL_PK));
    }

    public boolean initialize(Entity entity) {
        if (!super.initialize(entity)) return false;
        // Returns false on the first failure, leaving subEntities with only the sub-pages handled
        // before it.
        if (subPages.size() > 0) {
            for(String shk: subPages.keySet()){
                Entity subEntity;
                if (isEdit(entity)) {
                    try {
                        // On edit, the sub-entity is looked up by shorthand key under the main
                        // entity's pk.
                        subEntity = EntityStoreDelegate.getEntity(manager.getEntityStore(), entity.getPK(), shk);
                    } catch (EntityStoreException ese) {
                        Trace.error("Couldn't find sub-Entity ["+shk, ese);
                        return false;
                    }
                } else {
                    try {
                        subEntity = EntityStoreDelegate.create(manager.getEntityStore(), shk);
                    } catch (EntityStoreException ese) {
                        Trace.error("Couldn't create default sub-Entity ["+shk, ese);
                        return false;
                    }
                }
                if (subEntity == null) {
                    Trace.error("Couldn't locate sub-entity: "+shk);
                    return false;
                }
                EntityContext pg = subPages.get(shk);
                if (!pg.initialize(subEntity)) {
                    return false;
                }
                // Stored only after the sub-page accepts the entity.
                subEntities.put(shk,subEntity);
            }
        }

        if (tables.size() > 0) {
            Iterator itr = (Iterator) tables.iterator();
            while (itr.hasNext()) {
                TablePage t = (TablePage) itr.next();
                // Tables get the main entity, not a sub-entity.
                if (!t.initialize(entity)) return false;
            }
        }
        return true;
    }


    public boolean performFinish(Entity entity) {
        // Validators and sub-pages run only if the superclass accepts the entity; null validators
        // are skipped.
        if (super.performFinish(entity)) {
            if (!validators.isEmpty()) {
                Iterator itr = validators.iterator();
                while (itr.hasNext()) {
                    IValidator v = (IValidator) itr.next();
                    if (v != null && !v.validate(this)) {
                        return false;
                    }
                }
            }
            if (subPages.size() > 0) {
                Iterator itr = subPages.keySet().iterator();
                while (itr.hasNext()) {
                    String shk = (String) itr.next();
                    EntityContext pg = subPages.get(shk);
                    // Each sub-page is given the main entity, not its own sub-entity, and the
                    // first refusal ends the finish.
                    if (!pg.performFinish(entity)) return false;
                }
            }
        } else return false;

        return true;
    }

    public void addValidator(IValidator v) {
        validators.add(v);
    }

    public ResourceBase getResourceBase() {
        return resourceBase;
    }

    /**
     * No-op; screen attribute changes are not recorded here.
     */
    public void trackChange(ScreenAttribute attr) {
    }

    public void setRenderer(UiRenderer renderer) {
        this.renderer = renderer;
    }

    public UiRenderer getRenderer() {
        return renderer;
    }
    
	/**
	 * On edit, a key is a duplicate only if it changed and an entity under the parent already has
	 * it; on create, any existing match is a duplicate. For example, editing with oldKey equal to
	 * newKey returns false without a lookup, and so does a null oldKey.
	 */
	public boolean isDuplicate(String shk,String oldKey, String newKey) throws EntityStoreException{
		if(isEdit()){
			if(oldKey != null && !oldKey.equals(newKey))
				return isDuplicate(shk);
		}else
			return isDuplicate(shk);
		return false;
	}

	private boolean isDuplicate(String shk) throws EntityStoreException{
		// Searches the selected entity store below the parent key; any entity found means the key
		// is taken.
		ShorthandKeyFinder shkf = new ShorthandKeyFinder(manager.getSelectedEntityStore());
		Entity e = shkf.getEntity(getParentKey(),shk);
		if(e!=null)
			return true;
		else 
			return false;
	}

}
