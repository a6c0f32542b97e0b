/*
 * Shows a group of XPath entities as a tree node. Its children are the group's XPath entities,
 * loaded when the item is built and sorted with XPathESPKComparator. Its context menu offers an
 * add action that opens an XPathDialog for the group entity's type, using this item's return type.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.TreeAction;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Tree item for a group of XPath expressions
 */
public class XPathGroupItem extends XPathTreeItem{

	public XPathGroupItem(Entity e, Manager manager, TreeViewer tree) throws EntityStoreException
	{
		super(e, manager, tree);
		setGenericActionsMask(2);
		setAllowsChildren(true);
		// Children are loaded inside the constructor, so the tree viewer must already be set by
		// the superclass when refresh is called.
		buildChildNodes(this);			
	}

	private void buildChildNodes(final XPathGroupItem xti) {
		xti.removeAllChildren();
		xti.loadChildren();
		tree.refresh(xti);
	}

	public Collection<ESPK> getChildren(ESPK pk, EntityType type) {
		final Collection<ESPK> pks = super.getChildren(pk, type);
		// Keys are ordered by name and then by xpath, and the set drops any key the comparator
		// rates equal to one already added.
		final SortedSet<ESPK> sortedPks = new TreeSet<ESPK>(new XPathESPKComparator(manager.getSelectedEntityStore()));
		sortedPks.addAll(pks);
		return sortedPks;
	}

	/**
	 * @see TreeItem#loadChildren()
	 */
	public void loadChildren()
	{
		final EntityStore store = manager.getSelectedEntityStore();

		Entity e = (Entity) getUserObject();
		Trace.debug("loading XPaths for " + e.get("name"));

		try {
			// Children are listed by the "XPath" type name. A failed lookup is logged as fatal,
			// and this call then loads no children.
			final EntityType XPath_type = store.getTypeForName("XPath");

			loadChildren(e.getPK(), XPath_type);

		} catch (EntityStoreException ex1) {
			Trace.fatal("Error loading XPaths for " + e.get("name"), ex1);
		}
	}

	public void fillContextMenu(IMenuManager m, ClassLoader cl)
	{
		m.add(new AddXPathAction(this));
		m.add(new Separator());
		fillGenericActions(m);
	}

	protected String getRegisteredImageName()
	{
		return "xpath_group";
	}

	public class AddXPathAction extends TreeAction
	{

		public AddXPathAction(TreeItem item)
		{
			super(item);
		}

		public String getText()
		{
			return GlobalResources.BUTTON_ADD;
		}

		public void run()
		{
                        Trace.debug("Adding new XPath to group " + getEntity().getStringValue("name"));

                        try{
                            // This constructor passes the store's null key, so the dialog starts
                            // without an existing XPath entity.
                            XPathDialog dlg = new XPathDialog(getShell(), getManager(), getEntity().getType());
                            // The return type must be set before open, because the dialog hands it
                            // to the helper while building its area.
                            dlg.setReturnType(XPathGroupItem.this.getReturnType());
                            if (dlg.open() == org.eclipse.jface.window.Window.OK)
                            {
                                Trace.debug("new XPath " + dlg.getPK() + " added to group " + getEntity().getStringValue("name"));
                            }
                        } catch (Exception exp){
                            Trace.error(exp);
                        }
		}
	}
}
