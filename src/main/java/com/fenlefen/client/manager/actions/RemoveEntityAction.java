/*
 * Deletes one entity through the manager's command execution, after asking the user unless the
 * action was built as already confirmed. The delete is a ForceDeleteCommand inside a compound
 * command. A CommandFailureException is unwrapped and shown as an error dialog, which lists the
 * offending keys when the cause is an EntityStoreException. The action is enabled only for
 * entities that are not dependent items, and only while the manager reports it can deploy.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Iterator;

public class RemoveEntityAction extends FenlefenAction {
    private static final String ACTION_REMOVE_ENTITY = "ACTION_REMOVE_ENTITY";
    private static final String DELETE_ENTITY_TITLE = "DELETE_ENTITY_TITLE";
    private static final String DELETE_ENTITY_QUESTION = "DELETE_ENTITY_QUESTION";
    private static final String DELETE_ERROR_OFFENDING_KEYS = "DELETE_ERROR_OFFENDING_KEYS";
    private static final String DELETE_ERROR_MSG = "DELETE_ERROR_MSG";
    private static final String DELETE_ERROR_TITLE = "DELETE_ERROR_TITLE";

    Entity entity = null;
    Manager manager = null;
    /**
     * When true, run skips both confirmation dialogs.
     */
    boolean confirmed = false;
    
    public RemoveEntityAction ( Entity entity, Manager manager )
    {
        this.entity = entity;
        this.manager = manager;
    }

    public RemoveEntityAction ( Entity entity, Manager manager, boolean confirmed )
    {
        this( entity, manager );
        this.confirmed = confirmed;
    }
    
    public boolean isEnabled() {
        //to disable duplicated/referenced items
        if (!FilterUtils.isDependentItem(entity) && manager.checkCanDeploy())
            return true;
        return false;
    }

    public String getText(){
        return getString( ACTION_REMOVE_ENTITY );
    }
    
    public Entity getEntity(){
        return entity;
    }
    
    public void run(){
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        if ( !confirmed ) {        
            // Entities without a name field get a question text that takes no name argument.
            if ( entity.containsKey("name") ) {
                String name = entity.getStringValue("name");
                if (!MsgBox.askQuestion(getString(DELETE_ENTITY_QUESTION, name), getString(DELETE_ENTITY_TITLE)))
                {
                    return;
                }
            } else {
                if (!MsgBox.askQuestion(getString("DELETE_ENTITY_QUESTION_NO_NAME"), getString(DELETE_ENTITY_TITLE)))
                {
                    return;
                }
            }
        }
        
        final ForceDeleteCommand remove = new ForceDeleteCommand(entity.getPK());
        command.add(remove);
        try
        {
            manager.execute( command );
        }
        catch(CommandFailureException cfe)
        {
             Throwable t = cfe.getCause();
             if(t instanceof EntityStoreException)
             {
                 EntityStoreException exp = (EntityStoreException)t;
                 // Example: offenders k1 and k2 give the prefix followed by "k1, k2"; an empty
                 // list leaves just the prefix.
                 StringBuffer offending = new StringBuffer();
                 offending.append(getString(DELETE_ERROR_OFFENDING_KEYS));

                 Iterator<ESPK> it = exp.getOffenders().iterator();
                 while(it.hasNext())
                 {
                     offending.append(it.next());
                     // Checking hasNext after appending puts a separator only between keys, never
                     // after the last one.
                     if(it.hasNext())
                     {
                         offending.append(", ");
                     }
                 }
                 // The offender list is appended to the exception message and passed as a single
                 // formatting argument.
                 MsgBox.showError(getString(DELETE_ERROR_MSG, exp.getMessage() + offending), getString(DELETE_ERROR_TITLE), exp);
             }
             else
             {
                    // Other causes show only their own message, with no offender list.
                    MsgBox.showError(getString(DELETE_ERROR_MSG, t.getMessage()), getString(DELETE_ERROR_TITLE), t);
             }
        }
    }
}
