package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.CheckableTreeViewer;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Tree of XPath groups and their XPath entries, read from the selected entity store, where at most
 * one XPath entry can be checked at a time.
 */
public class XPathTreeViewer extends CheckableTreeViewer {

	
	public XPathTreeViewer(Composite parent, Manager manager){

		treeViewer = createTreeViewer(parent, false);
		treeViewer.addCheckStateListener(new ICheckStateListener(){

			/**
			 * force this tree to allow only one element to be checked,
			 * this only applies to elements of type xpath
			 */
			public void checkStateChanged(CheckStateChangedEvent ev) {
				// Only a check is handled here. An uncheck goes through unchanged, so the tree can
				// end up with nothing checked.
				if(ev.getChecked()){
					try{
						XPathTreeItem xti = (XPathTreeItem)ev.getElement();
						// Prevent group items from being checked.
						if(xti instanceof XPathItem){						
							// Clearing every check and then re-checking the new element keeps the
							// single-selection rule, whatever was checked before.
							treeViewer.setAllChecked(false);
							treeViewer.setChecked(xti, true);
							return;
						}
					}catch(ClassCastException e){
					}
					// Group items, and any element that is not an XPathTreeItem (the
					// ClassCastException path), get their check removed again.
					treeViewer.setChecked(ev.getElement(), false);
				}
			}
		});

		//On the root node attach a node for each entity of type 
		// XPathGroup that already exist in the entity store.
		TreeItem root = new DefaultTreeItem("XPath List", manager,treeViewer);
		Collection<ESPK> groups = null;
		try{
			EntityStore store = manager.getSelectedEntityStore();
			ESPK rootPK = store.getRootPK();
			EntityType group = store.getTypeForName("XPathGroup");
			groups =store.listChildren(rootPK,group);
			// note that there can be only one XPathGroup entity in an entity store
			if(groups.size() != 1){
				throw new EntityStoreException("The entity store is misconfigured for the XPath group "
						+group+" there are "+groups.size()+" of this group in the entity store");
			}

			group = store.getTypeForName("NamedGroup");
			// The single XPathGroup entity found above is the parent whose NamedGroup children
			// become the top-level group items.
			groups =store.listChildren(groups.iterator().next(),group);
			Map<ESPK,XPathGroupItem> itemFromPK = new HashMap<ESPK,XPathGroupItem>();
			for (ESPK pk : groups)
				itemFromPK.put(pk, new XPathGroupItem(store.getEntity(pk),manager,treeViewer));

			root.addChildren( itemFromPK);

		}catch (EntityStoreException e){
			Trace.error("Error loading XPath list",e);
		}

		// add doubleclick to open the edit XPath dialog on XPath nodes
		treeViewer.addDoubleClickListener(new XPathDoubleClickListener(treeViewer.getTree().getShell(),manager));

		// add contextual menu
		MenuManager mgr = new MenuManager();

		// The menu is rebuilt each time it opens, so its entries always match the current
		// selection.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener(){

			public void menuAboutToShow(IMenuManager mgr) {
				// Any inline edit is stopped before the menu is filled, so the menu acts on a
				// settled item.
				treeViewer.cancelEditing();
				fillTreeContextMenu(treeViewer,getClass().getClassLoader(),mgr);
			}} );
		treeViewer.getControl().setMenu(mgr.createContextMenu(treeViewer.getControl())); 

		// set the model
		treeViewer.setInput(root);
	}
	
	
	/**
	 * With nothing selected the menu is emptied. Otherwise the first selected item decides the
	 * entries.
	 */
	protected static void fillTreeContextMenu(TreeViewer tree,ClassLoader loader,IMenuManager manager){
		if(!tree.getSelection().isEmpty()){
			IStructuredSelection selection = (IStructuredSelection)tree.getSelection();
			TreeItem item = (TreeItem)selection.getFirstElement();
			if(item != null)
				item.fillContextMenu(manager,loader);
		}else
			manager.removeAll();
	}

	
	/**
	 * set the currently selected XPath in the tree
	 * @param xpath
	 */
	public void setSelected(Entity xpath, EntityType defaultGroupType){
		if ( xpath != null ) {
			// If the entity is not in the tree, findTreeItem returns null and that null is passed
			// to checkit.
			TreeItem ti = findTreeItem((TreeItem)treeViewer.getInput(),xpath);
			checkit(ti);
		} else if ( defaultGroupType != null ) {
			selectit(findTreeItem((TreeItem)treeViewer.getInput(),defaultGroupType));	
		}
	}


	/**
	 * Depth-first search for the first group item whose entity type is the given instance,
	 * compared by identity. Returns null when no item matches.
	 */
	private TreeItem findTreeItem(TreeItem item,EntityType groupType){
		if(item instanceof XPathGroupItem){
			Entity e = item.getEntity();
			if(e.getType() == groupType)
				return item;
		}

		for(int i = 0;i< item.getChildCount();i++){
			TreeItem child = (TreeItem)item.getChildAt(i);
			TreeItem found = findTreeItem(child,groupType);
			if(found != null)
				return found;
		}
		return null;
	}

	/**
	 * Depth-first search that matches XPath items by primary key, so a different Entity object for
	 * the same record is still found.
	 */
	private TreeItem findTreeItem(TreeItem item,Entity xpath){
		Trace.debug("find tree item "+xpath+" in "+item);
		if( (item instanceof XPathItem)){
			Entity e = item.getEntity();
			if((e != null) && e.getPK().equals(xpath.getPK()))
				return item;
		}

		for(int i = 0;i< item.getChildCount();i++){
			TreeItem child = (TreeItem)item.getChildAt(i);
			TreeItem found = findTreeItem(child,xpath);
			if(found != null)
				return found;
		}
		return null;
	}
	
	/**
	 * check if one of the elements in the tree is checked (ie. an XPath entity)
	 * @return true if one of the elements in the tree is checked
	 */
	public boolean isXPathChoosen(){
		for(Object item : treeViewer.getCheckedElements())
			if(item instanceof XPathItem)
				return true;
		return false;
	}

	/**
	 * retrieve the choosen XPath
	 * @return the choosen XPath or NULL if none of the children is checked
	 */
	public Entity getChoosenXPath(){
		Object[] objs = treeViewer.getCheckedElements();
		// Returns null unless exactly one XPath item is checked. The check listener normally keeps
		// the count at zero or one.
		if(objs.length == 1 && (objs[0] instanceof XPathItem)){
			XPathItem xti = (XPathItem)objs[0];
			Trace.debug("getting XPath pk: "+xti.getEntity().get("name"));
			return xti.getEntity();
		}
		Trace.debug("no XPath checked");
		return null;
	}
	
	
	public void addCheckStateListener(ICheckStateListener listener){
		treeViewer.addCheckStateListener(listener);
	}
	
	public void addSelectionChangedListener(ISelectionChangedListener listener){
		treeViewer.addSelectionChangedListener(listener);
	}
	
	
	// Create a mouse double-click listener.
	public class XPathDoubleClickListener implements IDoubleClickListener{
		private Shell shell;
		private Manager manager;

		public XPathDoubleClickListener(Shell shell,Manager manager){
			this.shell = shell;
			this.manager = manager;
		}

		/**
		 * Only a single selected XPath item opens the edit dialog. Any failure in the dialog is
		 * logged and does not propagate.
		 */
		public void doubleClick(DoubleClickEvent ev) {
			TreeSelection selection = (TreeSelection)ev.getSelection();

			if(selection.size() == 1
					&& selection.getFirstElement() instanceof XPathItem){
				XPathItem item = (XPathItem)selection.getFirstElement();
				Trace.debug("Editing an existing XPath "+item.getEntity().get("name")+" ["+item.getEntity().getPK()+"]");
				try{
					XPathDialog dlg = new XPathDialog(shell,manager,item.getEntity().getPK());
					dlg.setReturnType(item.getReturnType());
					if(dlg.open() == Window.OK){
						Trace.debug("XPath edited: "+dlg.getXPathKey());
					}
				}catch(Exception exp){
					Trace.error(exp);
				}
			}
		}
	};
}
