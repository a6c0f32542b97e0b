package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.CopyAction;
import com.fenlefen.client.manager.actions.PasteAction;
import com.fenlefen.client.manager.actions.ShowCircuit;
import com.fenlefen.client.manager.actions.ShowService;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.util.ESPKCollection;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;

public abstract class TreeItem extends DefaultMutableTreeNode {

	private static final long serialVersionUID = -641830450782099436L;

	protected final static int ALLOWS_NONE = 0;
	protected final static int ALLOWS_COPY = 1;
	protected final static int ALLOWS_PASTE = 2;
	protected final static int ALLOWS_COPY_N_PASTE = 3;
	protected final static int ALLOWS_EXPORT = 4;
	protected final static int ALLOWS_EXPORT_CHILDREN = 16;
	private int allowedActions = ALLOWS_NONE;
	/**
	 * resource base loads the correct language strings and formats them.
	 */
	private ResourceBase resourceBase = new ResourceBase(this.getClass());
	protected Manager manager;
	protected TreeViewer tree;
	protected String projectLocation;

	private boolean isReadOnly;

	public TreeItem(Object userObject, Manager manager, TreeViewer tree) {
		super(userObject);
		this.manager = manager;
		this.tree = tree;
	}
	
	/**
	 * Set a bitmask of ALLOWS_COPY, ALLOWS_PASTE, ALLOWS_EXPORT etc:
	 * @param genericActionMask
	 */
	protected void setGenericActionsMask(int genericActionMask) {
		allowedActions = genericActionMask;
	}

	/**
	 * Get a bitmask of ALLOWS_COPY, ALLOWS_PASTE, ALLOWS_EXPORT etc:
	 */
	protected int getGenericActionsMask() {
		return allowedActions;
	}

	/**
	 * Removes the child node from the tree. Also disposes of any unmanaged
	 * resources related to the item.
	 */
	@Override
	public void remove(int childIndex) {
		// The child must be fetched before removal, because once super.remove runs the index no
		// longer refers to it.
		TreeItem child = (TreeItem) this.getChildAt(childIndex);
		super.remove(childIndex);
		child.dispose();
	}

	/**
	 * Removes the child node from the tree. Also disposes of any unmanaged
	 * resources related to the item.
	 */
	@Override
	public void remove(MutableTreeNode child) {
		super.remove(child);
		((TreeItem) child).dispose();
	}

	/**
	 * Removes all the child entities. and refreshes the tree.
	 */
	@Override
	public void removeAllChildren() {
		super.removeAllChildren();
		// Refreshes the viewer without updating labels; dispose calls this too, so disposing a
		// subtree refreshes each node.
		this.refresh(this, false);
	}

	/**
	 * Returns <code>true</code> if this node has children.
	 * 
	 * @return true if the node has children, false otherwise
	 */
	public boolean hasChildren() {
		// DefaultMutableTreeNode leaves children null until the first add, so null means no
		// children.
		if (children == null) {
			return false;
		}
		if (children.size() >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Removes all nodes for the purpose of rearrangement
	 */
	final protected void removeChildrenForRearrangement() {
		int cc = getChildCount();
		// Walks from the last index down so removing a child does not shift the indices still to
		// visit. Uses super.remove, so the removed children are not disposed and can be added
		// back.
		for (int i = cc - 1; i >= 0; i--) {
			super.remove(i);
		}
	}

	public Manager getManager() {
		return manager;
	}

	public TreeViewer getTree() {
		return tree;
	}

	/**
	 * Returns the entity store that this item is located.
	 * 
	 * @return EntityStore the entity store that this item is located.
	 */
	public EntityStore getEntityStore() {
		return manager.getSelectedEntityStore();
	}

	/**
	 * Returns the display name for this tree item. Defaults to the UserObject
	 * toString() if not overridden.
	 */
	public String getDisplayName() {
		return toString();
	}

	/**
	 * Returns a description for this node. Defaults to the Display name.
	 */
	public String getDescription() {
		return getDisplayName();
	}

	/**
	 * Indicates whether this node may be dragged.
	 */
	public boolean allowDrag() {
		return false;
	}

	/**
	 * Indicates whether this node may be dropped on.
	 */
	public boolean allowDrop(Collection<PropDef> properties) {
		return false;
	}

	/**
	 * The set of properties that must be available for a GUI filter so that it
	 * can be dropped on this tree item
	 */
	public Collection<PropDef> getAllRequiredProperties() {
		return new HashSet<PropDef>();
	}

	/**
	 * Perform the drop operation, returning true for succesful and false for
	 * not.
	 */
	public boolean performDrop(GUIFilter newFilter) {
		return false;
	}

	/**
	 * Perform the drop operation, returning true for successful and false for
	 * not.
	 * 
	 * @param item
	 *            treeItem The item to add.
	 */
	public boolean performDrop(TreeItem item) {
		return false;
	}

	/**
	 * Copy the supplied treeItem and all its children to the item.
	 * 
	 * @param item
	 *            to copy
	 * @return true if the item was copied.
	 */
	public boolean copy(TreeItem item) {
		return false;
	}

	/**
	 * Returns the node's image.
	 */
	public Image getImage() {
		return Images.getImageRegistry().get(getRegisteredImageName());
	}

	protected abstract String getRegisteredImageName();

	/**
	 * A tool tip that is used to describe what the entity currently represents.
	 */
	public abstract String getToolTip();

	/**
	 * Refresh the data that is related to this item. Used for updating the
	 * entity with data from an external source.
	 */
	public void refresh() {

	}

	/**
	 * @return String the locale specific string for the resource required.
	 */
	public String getResourceString(String resource) {
		return this.resourceBase.getResourceString(resource);
	}

	/**
	 * @return String the formatted locale specific string for the resource
	 *         required. Formatted with the supplied arguments.
	 */
	public String getResourceString(String resource, Object... args) {
		return this.resourceBase.getResourceString(resource, args);
	}

	public String ___2(String resource) {
		return getResourceString(resource);
	}

	public String ___3(String resource, Object... args) {
		return getResourceString(resource, args);
	}

	/**
	 * Load the children of this node in a lazy style. Loads the nodes when
	 * selected.
	 */
	public abstract void loadChildren();

	/**
	 * Fill the context menu for this tree item.
	 * 
	 * @param loader
	 *            Used to load the correct action for assembly of the menu
	 */
	public abstract void fillContextMenu(IMenuManager mgr, ClassLoader loader);

	/**
	 * Get the entity represented by this item.
	 * 
	 * @return Entity the entity for this item.
	 */
	public abstract Entity getEntity();

	/**
	 * Get the editorType type that can be used to edit this object
	 * 
	 * @return EntityType the type of editorType object.
	 */
	public abstract EntityType getEditorType();

	/**
	 * Loads the children of the specified type under the given parent.
	 */
	public void loadChildren(ESPK parent, EntityType type) {

		try {
			Collection<ESPK> keys = getChildren(parent, type);
			loadChildren(keys);
		} catch (Throwable exp) {
			// Any failure, including runtime errors, is logged and leaves the existing children
			// unchanged.
			Trace.error("There was a problem in creating the children of '" + parent + "': " + exp.getMessage());
			Trace.debug(exp);
		}

	}

	/**
	 * Loads the children based on the keys supplied.
	 * 
	 * @param keys
	 *            the keys of the child entities.
	 */
	public void loadChildren(Collection<ESPK> keys) {

		// create a hash set of the keys
		Set<ESPK> childKeys = new HashSet<ESPK>(keys);

		// Collected first and removed afterwards, because removing inside the index loop would
		// skip the child that slides into the removed slot.
		Vector<TreeItem> remove = new Vector<TreeItem>();
		// loop through the children, and delete those not in the set
		for (int i = 0; i < getChildCount(); i++) {
			TreeItem child = (TreeItem) getChildAt(i);
			ESPK key = child.getEntity().getPK();

			if (!childKeys.contains(key)) {
				remove.add(child);
			}
		}

		// deletete the ones that are not being used now.
		for (int i = 0; i < remove.size(); i++) {
			this.remove(remove.get(i));
		}

		// loop through the keys, if there isnt a TreeItem for the key, create
		// one.
		Set<ESPK> currentKeys = currentChildKeySet();

		for (ESPK key : keys) {
			if (!currentKeys.contains(key)) {
				// The factory may return null for a key it cannot map, and such keys are skipped
				// rather than failing the load.
				TreeItem child = EntityTreeFactory.createChild(getClass().getClassLoader(), manager, getTree(), key, null);
				if (child != null) {
					add(child);
				}
			}
		}

	}

	/**
	 * Refreshes the given item in the tree viewer, if there is one.
	 */
	public void refresh(TreeItem item, boolean updateLabels) {
		if (tree != null) {
			tree.refresh(item, updateLabels);
		}
	}

	/**
	 * Replaces current children of this node with espksToItems.values() and
	 * rearranges the tree
	 * 
	 * @param espksToItems
	 *            The map from {@link ESPK} purporting to be the pks of the
	 *            children, to {@link TreeItem} objects representing the child
	 *            in the UI.
	 */
	public void addChildren(Map<ESPK, ? extends TreeItem> espksToItems) {
		// An empty map clears every child, which also disposes them through removeAllChildren.
		if (espksToItems.size() == 0) {
			removeAllChildren();
			return;

		}
		Trace.debug("Adding kids..." + getClass().getName() + ":" + System.identityHashCode(this));
		SortedSet<TreeItem> currentChildren = getCurrentChildSet();
		Set<ESPK> currentKeys = new HashSet<ESPK>();
		Set<ESPK> childKeys = espksToItems.keySet();

		Iterator<? extends TreeItem> it = currentChildren.iterator();
		while (it.hasNext()) {
			TreeItem ti = it.next();
			ESPK currItemPK = ti.getEntity().getPK();
			// Children whose key is not in the new map are disposed and dropped from the sorted
			// set.
			if (!childKeys.contains(currItemPK)) {
				ti.dispose();
				it.remove();
			} else {
				currentKeys.add(currItemPK);
			}
		}

		it = espksToItems.values().iterator();
		while (it.hasNext()) {
			TreeItem ti = it.next();
			// A new item for a key that already has a child is disposed and the existing child is
			// kept, so expanded state on existing nodes survives.
			if (currentKeys.contains(ti.getEntity().getPK())) {
				ti.dispose();
				continue;
			}
			Trace.debug("keeping item for " + ti.getDisplayName());
			currentChildren.add(ti);
		}

		// Detach without disposing, then re-add in comparator order; using remove here would
		// dispose the kept children.
		removeChildrenForRearrangement();

		it = currentChildren.iterator();
		while (it.hasNext()) {
			this.add(it.next());
		}

		refresh(this, true);
		Trace.debug("After addChildren there are " + getChildCount() + " children to " + this.getDisplayName());

		return;
	}

	/**
	 * Get the children of the specified type.
	 * 
	 * @return Collection
	 */
	public Collection<ESPK> getChildren(ESPK parent, EntityType type) {
		// A null parent or the store's null key yields an empty collection without touching the
		// store.
		if (parent == null || parent.equals(EntityStore.ES_NULL_PK)) {
			return ESPKCollection.EMPTY_ESPK_COLLECTION;

		}
		try {
			EntityStore store = getEntityStore();
			Collection<ESPK> children = store.listChildren(parent, type);

			Iterator<ESPK> it = children.iterator();
			while (it.hasNext()) {
				ESPK pk = it.next();
				Trace.debug("Loaded the type '" + type + "' with key " + pk);
			}
			return children;
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the children of type '" + type + "' for parent " + parent);
			Trace.debug(exp);
		}
		// A store failure is logged and treated as having no children.
		return ESPKCollection.EMPTY_ESPK_COLLECTION;
	}

	/**
	 * Returns a set of the PrimaryKey of each child.
	 */
	protected Set<ESPK> currentChildKeySet() {

		Set<ESPK> set = new HashSet<ESPK>(getChildCount());
		for (int i = 0; i < getChildCount(); i++) {
			TreeItem child = (TreeItem) getChildAt(i);
			ESPK key = child.getEntity().getPK();
			set.add(key);
		}

		return set;
	}

	private SortedSet<TreeItem> getCurrentChildSet() {
		// Ordering and duplicate detection come from the comparator, so two items it calls equal
		// collapse into one.
		SortedSet<TreeItem> ts = new TreeSet<TreeItem>(getComparator());
		for (int i = 0; i < getChildCount(); i++) {
			TreeItem child = (TreeItem) getChildAt(i);
			ts.add(child);
		}
		return ts;
	}

	/**
	 * The Comparator used to sort the children.
	 */
	private Comparator<TreeItem> comparator = new Comparator<TreeItem>() {

		@Override
		public int compare(TreeItem o1, TreeItem o2) {
			if (o1 == null && o2 == null) {
				return 0;
			}
			if (o1 == null) {
				return -1;
			}
			if (o2 == null) {
				return +1;
			}

			// Sorts by display name, then entity type name. For example "A"/Filter sorts before
			// "B"/Filter, and "A"/Alpha before "A"/Beta.
			int c = o1.getDisplayName().compareTo(o2.getDisplayName());
			if (c == 0) {
				// same display name: order by entity type, keeping distinct entities apart
				Entity e1 = o1.getEntity();
				Entity e2 = o2.getEntity();
				c = e1.getType().getName().compareTo(e2.getType().getName());
				// Same name and type but different keys returns 1 so the TreeSet keeps both; this
				// makes the order depend on argument order.
				if (c == 0 && !e1.getPK().equals(e2.getPK())) {
					c = 1;
				}
			}
			return c;

		}
	};

	public Comparator<TreeItem> getComparator() {
		return comparator;
	}

	public void setComparator(Comparator<TreeItem> comparator) {
		this.comparator = comparator;
	}

	public TreeViewer getTreeViewer() {
		return tree;
	}

	public void fillGenericActions(IMenuManager mm) {
		Entity entity = getEntity();
		if (entity != null) {
			EntityStore es = manager.getSelectedEntityStore();

			// Each flag is a separate bit; ALLOWS_COPY_N_PASTE is 3, so it enables both copy and
			// paste. Nothing is added when there is no entity.
			if ((allowedActions & ALLOWS_COPY) > 0) {
				mm.add(new CopyAction(manager, es, entity));
			}
			if ((allowedActions & ALLOWS_PASTE) > 0) {
				addPasteAction(mm, es, entity);
			}
			if ((allowedActions & ALLOWS_EXPORT) > 0) {
				mm.add(manager.getIOActionFactory().createExportAction(this));
			}
			if ((allowedActions & ALLOWS_EXPORT_CHILDREN) > 0) {
				mm.add(manager.getIOActionFactory().createExportChildrenAction(this, getQualifiedChildTypes()));
			}
		}
	}

	protected void fillShowCircuit(IMenuManager mm) {
		ESPK refpk = getEntity().getReferenceValue("filterCircuit");
		if (refpk != null) {
			EntityStore es = manager.getSelectedEntityStore();
			// Only a portable key is resolved to a store key; a key of any other kind adds no menu
			// entry, and a failed lookup adds nothing.
			if (refpk instanceof PortableESPK && es.hasType("FilterCircuit")) {
				try {
					Entity circuit = es.getEntity(refpk);
					refpk = circuit.getPK();
				} catch (EntityStoreException e) {
					return;
				}

				mm.add(new Separator());
				mm.add(new ShowCircuit(refpk, getEntity().getPK()));
			}
		}
	}

	protected void fillShowService(IMenuManager mm) {
		ESPK pk = getEntity().getReferenceValue("webService");
		if (pk != null) {
			EntityStore es = manager.getSelectedEntityStore();
			if (pk instanceof PortableESPK && es.hasType("WebService")) {
				try {
					Entity circuit = es.getEntity(pk);
					pk = circuit.getPK();
				} catch (EntityStoreException e) {
					return;
				}

				mm.add(new Separator());
				mm.add(new ShowService(pk, getEntity().getPK()));
			}
		}
	}

	protected void addPasteAction(IMenuManager mm, EntityStore es, Entity entity) {
		addPasteAction(mm, es, entity, false);
	}

	protected void addPasteAction(IMenuManager mm, EntityStore es, Entity entity, boolean useLocation) {
		Action a;
		if (useLocation) {
			a = new PasteAction(manager, projectLocation, es, entity);
		} else {
			a = new PasteAction(manager, es, entity);
		}
		mm.add(a);
		// Added first, then enabled only when this node and its ancestors are writable, the
		// manager allows pasting this entity and deployment is possible.
		a.setEnabled(!isReadOnly() && manager.allowsPaste(entity) && manager.checkCanDeploy());
	}

	public Set<String> getQualifiedChildTypes() {
		// Returns null for a class never registered with TreeTypesMap.
		return TreeTypesMap.getTypes(getClass().getName());
	}

	public void fillContextMenuMultiSelection(IMenuManager manager, IStructuredSelection selection) {
		this.fillContextMenu(manager, null);
	}

	public void dispose() {
		this.removeAllChildren();
	}

	public class TreeItemTableRow {
		public String name;
		public String value;
		public String imageName;

		public TreeItemTableRow(String name, String value, String imageName) {
			this.name = name;
			this.value = value;
			this.imageName = imageName;
		}
	}

	public List<TreeItemTableRow> getLongDescription() {
		return null;
	}

	public boolean includeInSearch() {
		return true;
	}

	/**
	 * Find the first instance of TreeItem of the specified type that is in the
	 * children of the receiver
	 * 
	 * @param type
	 *            The specified type
	 * @return The TreeItem found or null, if none was found.
	 */
	public TreeItem findTreeItem(Class<?> type) {
		if (children == null) {
			return null;
		}
		Iterator<?> iterator = children.iterator();
		while (iterator.hasNext()) {
			// Depth-first, checking each child before its subtree, and matches the exact class
			// only, not subclasses.
			TreeItem ti = (TreeItem) iterator.next();
			if (ti.getClass().equals(type)) {
				return ti;
			}
			ti = ti.findTreeItem(type);
			if (ti != null) {
				return ti;
			}
		}
		return null;
	}

	public boolean isReadOnly() {
		if (isReadOnly) {
			return true;
		}
		// Read-only is inherited: any read-only ancestor TreeItem makes this node read-only.
		if (this.getParent() instanceof TreeItem && ((TreeItem)getParent()).isReadOnly()) {
			return true;
		}
		return false;
	}

	public void setReadOnly(boolean value) {
		isReadOnly = value;
	}

	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
	}

	public String getProjectLocation() {
		return projectLocation;
	}
}
