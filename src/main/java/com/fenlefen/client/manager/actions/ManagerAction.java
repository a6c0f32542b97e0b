/*
 * Template for manager commands: the final run brackets the subclass's runAction between
 * manager.preCommand and manager.postCommand, and turns a RuntimeException into a logged error and
 * a message box.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.trace.Trace;

public abstract class ManagerAction extends FenlefenAction{
    protected Manager manager;

    public ManagerAction(){}

    public ManagerAction(String name, int style) { super(name, style);}
    public ManagerAction(Manager manager, String name){ init(manager, name);}

    /**
    * run() is final, the underlying command needs to implement runAction
    */
    public final void run() throws RuntimeException
    {
        // manager must already be set through init or the (Manager, String) constructor; the other
        // two constructors leave it null.
        manager.preCommand();

        try
        {
            runAction();
        }
        catch (RuntimeException e)
        {
            Trace.error(e);
            MsgBox.showError(e);
            return;
        }
        finally
        {
            manager.postCommand();
        }
    }

    protected abstract void runAction();

    public void init ( Manager manager, String name )
    {
        this.manager = manager;

        // A null name leaves the action's text unset instead of looking up a resource.
        if ( name != null )
        {
            setText(getString(name));
        }
    }
}
