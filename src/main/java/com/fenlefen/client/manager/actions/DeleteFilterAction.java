/*
 * Asks the user to confirm deleting a circuit filter, then looks up the circuit that holds the
 * filter's entity and has the manager delete the filter together with its links. Any failure,
 * including one from the lookup, is shown as an error dialog naming the filter.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;

public class DeleteFilterAction extends FenlefenAction
{
    private static final String MENU_ITEM_DELETE = "MENU_ITEM_DELETE";
    private static final String DELETE_FILTER_TITLE = "DELETE_FILTER_TITLE";
    private static final String DELETE_FILTER_QUESTION = "DELETE_FILTER_QUESTION";
    private static final String DELETE_FILTER_ERROR_TITLE = "DELETE_FILTER_ERROR_TITLE";
    private static final String DELETE_FILTER_ERROR = "DELETE_FILTER_ERROR";

    Manager manager = null;
    IFilter filter = null;
    
    public DeleteFilterAction(IFilter filter) {
        this.filter = filter;
    }

    public String getText(){return getString(MENU_ITEM_DELETE);}

    public void run()
    {
        // Declared outside the try so the error dialog can name the filter; it stays null if the
        // failure comes before getName.
        String name = null;
        try
        {
            // A missing wrapper or entity ends the action silently, without asking the user
            // anything.
            if (filter == null || filter.getFilter().getEntity() == null) {
                return;
            }
            name = filter.getName();
            if(MsgBox.askQuestion(getString(DELETE_FILTER_QUESTION, name),
                    getString(DELETE_FILTER_TITLE)))
            {
                // Look up the circuit that owns the filter, so the filter is
                // removed from the correct parent.
                Circuit c = Manager.getInstance().getSelectedEntityStore().getCircuitStore().getCircuit(filter.getFilter().getEntity().getParentPK());
                
                Manager.getInstance().deleteFilterAndLinks(c, filter); //because deleting filter also deletes associated links
            }
            
        }
        catch(Throwable exp)
        {
            // Catching Throwable turns any runtime error from the lookup or the delete into this
            // dialog rather than letting it propagate out of run.
            MsgBox.showError(getString(DELETE_FILTER_ERROR, name, exp.getMessage()), getString(DELETE_FILTER_ERROR_TITLE));
        }
    }
}
