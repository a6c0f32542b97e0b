/*
 * Pastes the manager's clipboard branch under the action's entity. runAction closes the default
 * editor, makes the selected store queue its events and runs the paste in a ProgressMonitorDialog.
 * Afterwards the store stops queueing and flushes its events whether or not the paste succeeded.
 * New instances start disabled, so a caller has to enable them.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class PasteAction extends ManagerEntityAction
{

    public PasteAction(Manager m, EntityStore es, Entity e)
    {
        super(m, es, e, "PASTE_ACTION");
        // Starts disabled; callers must call setEnabled(true), and isEnabled still also requires
        // the entity not to be read-only.
        this.setEnabled(false);
    }

    public PasteAction(Manager m, String projectLocation, EntityStore es, Entity e)
    {
        super(m, es, e, "PASTE_ACTION", projectLocation);
        this.setEnabled(false);
    }

    public PasteAction(Manager m, EntityStore es, Entity e, String name)
    {
        super(m, es, e, name);
        this.setEnabled(false);
    }

    public void runAction()
    {
        ManagerEntityStore es = manager.getSelectedEntityStore();
        manager.closeDefaultEditor();

        try
        {

            // Events raised while the branch is grafted are held back and handed out together by
            // the flush in the finally block.
            es.setQueueEvents(true);

            ProgressMonitorDialog dialog = new ProgressMonitorDialog(manager.getShell());
            // fork=true runs PasteOperation off the UI thread, and cancelable=false gives the
            // monitor no cancel button.
            dialog.run(true, false, new PasteOperation(getString("PASTING_CLIPBOARD_CONTENT"), manager));

        } catch (InvocationTargetException exp)
        {
            Trace.error(exp);
        } catch (InterruptedException exp)
        {
            Trace.error(exp);
        } finally
        {
            // Always restored in finally, even when the dialog throws, before the held events are
            // flushed.
            es.setQueueEvents(false);
            try
            {
                es.flushActiveEvents();
            } catch (EntityStoreException ese)
            {
                Trace.error(ese);
            }
        }
    }

    private class PasteOperation implements IRunnableWithProgress
    {
        private String title;
        private Manager manager = null;

        public PasteOperation(String title, Manager manager)
        {
            this.title = title;
            this.manager = manager;
        }

        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
        {
            // UNKNOWN because Paster reports no progress steps.
            monitor.beginTask(title, IProgressMonitor.UNKNOWN);
            // Reads store and entity from the enclosing action; the COPY_OF string is the stem
            // Paster uses to rename entities whose keys clash.
            Paster.paste(manager, store, manager.getClipboard(), entity, getString("COPY_OF"));
            monitor.done();
        }
    }
}
