/*
 * Base for manager actions bound to one entity in an entity store. init records the manager, store
 * and entity, and marks the action read-only when FilterUtils reports the entity as a dependent
 * item. The project-location constructor also marks it read-only for duplicated items, and
 * isEnabled turns off any read-only action on top of the JFace enabled flag.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

public abstract class ManagerEntityAction extends ManagerAction
{
    protected EntityStore store;
    protected Entity entity;

    private boolean isReadOnly;

    /**
     * Skips init, leaving manager, store and entity null and isReadOnly false until init is
     * called.
     */
    public ManagerEntityAction( String name, int style ) {
        super( name, style );
    }


    public ManagerEntityAction( Manager m, EntityStore es, Entity e, String name )
    {
        init ( m, es, e, name );
    }

    /**
     * Additionally treats the action as read-only when the entity is a
     * duplicated item for the given project location.
     */
    public ManagerEntityAction( 
            Manager m, 
            EntityStore es, 
            Entity e, 
            String name, 
            String projectLocation) {
        this(m, es, e, name);
        // Duplication is only checked when init has not already marked the entity dependent, so a
        // dependent item stays read-only either way.
        if (!isReadOnly) {
            isReadOnly = FilterUtils.isDuplicatedItem(e, projectLocation);    
        }
    }
    /************************************************************************************************************************
     * Initializer
     ************************************************************************************************************************/
    protected void init(Manager m, EntityStore es, Entity e, String name) {
        super.init(m, name);
        store = es;
        entity = e;
        // Recomputed on every init call, so re-initializing with another entity resets the flag
        // from the dependency check alone.
        isReadOnly = FilterUtils.isDependentItem(entity);
    }

    /************************************************************************************************************************
     * Utility methods
     ************************************************************************************************************************/

    protected boolean isReadOnly(){return isReadOnly;}

    /************************************************************************************************************************
     * Overridden methods
     ************************************************************************************************************************/
    public boolean isEnabled()
    {
        // True only when the JFace enabled flag is set and the entity is not read-only.
        if(super.isEnabled() && !isReadOnly())
        {
            return true;
        }
        return false;
    }
}
