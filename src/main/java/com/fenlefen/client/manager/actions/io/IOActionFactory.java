package com.fenlefen.client.manager.actions.io;

import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Set;

import org.eclipse.jface.action.Action;

/**
 * A Factory interface for producing import/export actions+menuitems for Archive operations.
 */
public interface IOActionFactory {

    /**
     * Export the archive.
     *
     * @return Action
     */
    public Action createExportAction();

    /**
     * Export a single tree item.
     *
     * @param ti TreeItem
     * @return Action
     */
    public Action createExportAction(TreeItem ti);

    /**
     * Export the children of a tree item.
     *
     * @param ti TreeItem the parent to export
     * @param excludeTypes Set the child types to exclude
     * @return Action
     */
    public Action createExportChildrenAction(TreeItem ti, Set<String> excludeTypes);

    /**
     * Import into an entity store.
     *
     * @param store EntityStore
     * @param pk ESPK
     * @param title String
     * @param exclude Set
     * @return Action
     */
    public Action createImportAction(EntityStore store, ESPK pk, String title, Set<String> exclude);

	/**
	 * Placeholder token of the form %%NAME%%, meant to be replaced with a circuit name.
	 */
	public static final String NAME_TEMPLATE = "%%CIRCUIT_NAME%%";

}
