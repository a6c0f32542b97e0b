/*
 * Shows a tree of the selected store, kept in step with the Manager it observes, and below it a
 * details page chosen from the single selected item. rebuild fills the tree from the declarative
 * node factory and appends a WSDL node. Selection drives showDetails, which builds ManagerView
 * instances on first use, caches them by class name, and flips between their pages with a
 * StackLayout. select(ESPK) searches the loaded tree; a filter it cannot find there goes to
 * ClientManager.showCircuit, which calls back here for entities that are not circuits.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.rr.tree.WSDLsTreeItem;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.TreeItemContentProvider;
import com.fenlefen.client.manager.tree.TreeItemLabelProvider;
import com.fenlefen.client.manager.tree.declarative.TreeLabelFactory;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The configuration tree of the selected store, and below it the details of the selected item:
 * the ManagerView named by the "view" resource of the item's entity type (resources.xml).
 * Selecting a circuit shows it in the policy view.
 */
public class ConfigurationView extends ViewPart implements Observer {

	/**
	 * ClientManager looks this view up on the active page by this id.
	 */
	public static final String ID = "com.fenlefen.client.configurationView";
	public static final String VIEW_RESOURCE = "view";

	private Manager manager;
	private TreeViewer viewer;
	private DefaultTreeItem root;
	private Composite details;
	private StackLayout detailsLayout;
	/**
	 * The blank page shown when the selection has no view.
	 */
	private Composite empty;
	/**
	 * A class name whose view failed to build is also stored, with null as its value.
	 */
	private Map<String, ManagerView> views = new HashMap<String, ManagerView>();
	private Map<ManagerView, Composite> pages = new HashMap<ManagerView, Composite>();
	/**
	 * The view now on top; it is cleared when another page replaces it.
	 */
	private ManagerView shown;

	public void createPartControl(Composite parent) {
		manager = Manager.getInstance();
		SashForm sash = new SashForm(parent, SWT.VERTICAL);
		// SWT.MULTI allows several items to be selected, which the context menu handles
		// separately.
		viewer = new TreeViewer(sash, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new TreeItemContentProvider());
		details = new Composite(sash, SWT.NONE);
		detailsLayout = new StackLayout();
		details.setLayout(detailsLayout);
		empty = new Composite(details, SWT.NONE);
		// The blank page is on top until something is selected.
		detailsLayout.topControl = empty;
		// The tree takes three fifths of the height and the details two fifths.
		sash.setWeights(new int[] { 3, 2 });

		MenuManager menu = new MenuManager();
		// The menu is emptied before each showing, so the listener refills it from the current
		// selection.
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager m) {
				IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
				if (sel.size() == 1) {
					TreeItem item = (TreeItem) sel.getFirstElement();
					// A single item fills the menu itself, given its own class's loader.
					item.fillContextMenu(m, item.getClass().getClassLoader());
				} else if (sel.size() > 1) {
					((TreeItem) sel.getFirstElement()).fillContextMenuMultiSelection(m, sel);
				}
			}
		});
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection sel = (IStructuredSelection) event.getSelection();
				// An empty or multiple selection brings back the blank page.
				showDetails(sel.size() == 1 ? (TreeItem) sel.getFirstElement() : null);
			}
		});
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Object item = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (item != null) {
					// Double-clicking toggles expansion of the clicked item.
					viewer.setExpandedState(item, !viewer.getExpandedState(item));
				}
			}
		});
		// Lets other workbench parts follow the tree's selection.
		getSite().setSelectionProvider(viewer);
		manager.addObserver(this);
		// A store selected before the view was created is shown at once, since its event has
		// already been sent.
		if (manager.getSelectedEntityStore() != null) {
			rebuild();
		}
	}

	public void dispose() {
		// The observer is removed first, so no rebuild runs against a disposed view.
		manager.deleteObserver(this);
		// once the tree control is gone its entity items have already let go of the store
		if (root != null && !viewer.getControl().isDisposed()) {
			root.dispose();
		}
		super.dispose();
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	/**
	 * A store was loaded or another one selected: the tree is built again for it.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof Manager.SelectEvent) {
			final Manager.SelectEvent e = (Manager.SelectEvent) arg;
			if (e.event == Manager.SelectEvent.Event.LOADED || e.event == Manager.SelectEvent.Event.SELECTED) {
				// Events may arrive off the UI thread, where tree changes must not be made
				// directly.
				Display display = viewer.getControl().getDisplay();
				if (Display.getCurrent() == display) {
					rebuild();
				} else {
					display.asyncExec(new Runnable() {
						public void run() {
							// The view may be closed before the queued rebuild runs, so disposal
							// is checked again.
							if (!viewer.getControl().isDisposed()) {
								rebuild();
							}
						}
					});
				}
			}
		}
	}

	private void rebuild() {
		// The details are cleared first, so no page keeps showing an entity of the old store.
		showDetails(null);
		if (root != null) {
			// The same root is reused, with its old children removed.
			root.removeAllChildren();
		} else {
			root = new DefaultTreeItem("root", manager, viewer);
		}
		if (manager.getSelectedEntityStore() == null) {
			// Without a store, the tree is left empty.
			viewer.setInput(root);
			return;
		}
		// the label provider reads the capabilities of the store selected when it is made
		viewer.setLabelProvider(new DecoratingLabelProvider(new TreeItemLabelProvider(),
				PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator")));
		// The declared nodes come first and the WSDL node last.
		new ConfigurationTreeNodeFactory(manager, viewer).createNodes(root);
		root.add(new WSDLsTreeItem(manager, viewer));
		viewer.setInput(root);
	}

	private void showDetails(TreeItem item) {
		// An item without an entity gets the blank page.
		Entity entity = item == null ? null : item.getEntity();
		ManagerView view = null;
		if (entity != null) {
			// The class name comes from the entity type's "view" resource; a type without one
			// shows the blank page.
			String viewClass = TreeLabelFactory.getInstance().getResourceForType(entity.getType(), VIEW_RESOURCE);
			if (viewClass != null) {
				view = getView(viewClass);
			}
			// A circuit is also opened in the policy view, besides its details here.
			if (entity.getType().isDescendantOfType("FilterCircuit") && manager instanceof ClientManager) {
				((ClientManager) manager).showCircuit(entity.getPK(), null);
			}
		}
		// If the same view stays on top, it only receives the new entity; any change of page,
		// including to blank, clears the old view.
		if (shown != null && shown != view) {
			shown.clear();
		}
		shown = view;
		if (view != null) {
			view.setEntity(entity);
			detailsLayout.topControl = pages.get(view);
		} else {
			detailsLayout.topControl = empty;
		}
		// StackLayout changes the visible page only when a layout runs, so the new page is laid
		// out here.
		details.layout(true, true);
	}

	/**
	 * The view of the given class, made on first use in a page of its own; its constructor takes
	 * the parent composite and, when it has the parameter, the manager. Several classes separated
	 * by commas are shown one below the other on one page (the users and the groups of a user store).
	 */
	private ManagerView getView(String className) {
		ManagerView view = views.get(className);
		// Because failed class names are stored with null, containsKey stops a broken view from
		// being built again on every selection.
		if (view != null || views.containsKey(className)) {
			return view;
		}
		// Each view gets its own page inside details, so the StackLayout can bring that page to
		// the top.
		Composite page = new Composite(details, SWT.NONE);
		page.setLayout(new FillLayout(SWT.VERTICAL));
		try {
			// For example, "a.Users, a.Groups" gives two parts, each trimmed, stacked vertically
			// on one page.
			String[] classNames = className.split(",");
			ManagerView[] parts = new ManagerView[classNames.length];
			for (int i = 0; i < parts.length; i++) {
				// A class that cannot be loaded comes back as null, and the failure ends in the
				// catch below.
				Class<?> c = manager.loadFilterProviderClass(classNames[i].trim());
				try {
					// The constructor taking the parent and the manager is tried first; otherwise
					// the constructor taking only the parent is used.
					Constructor<?> cons = c.getConstructor(Composite.class, Manager.class);
					parts[i] = (ManagerView) cons.newInstance(page, manager);
				} catch (NoSuchMethodException e) {
					parts[i] = (ManagerView) c.getConstructor(Composite.class).newInstance(page);
				}
			}
			// One class is returned as itself; several are wrapped in a ViewGroup that shares the
			// page.
			view = parts.length == 1 ? parts[0] : new ViewGroup(parts, page);
		} catch (Exception e) {
			Trace.error("Unable to create the view " + className, e);
			// The page of a failed view is disposed, and null is stored for its name.
			page.dispose();
		}
		views.put(className, view);
		if (view != null) {
			pages.put(view, page);
		}
		return view;
	}

	public void select(TreeItem item) {
		// Passing true reveals the item. The change fires the selection listener, which calls
		// showDetails.
		viewer.setSelection(new StructuredSelection(item), true);
	}

	/**
	 * Selects the loaded tree item of the entity with the given key; a filter, which has no tree
	 * item, is shown in its policy in the policy view.
	 */
	public void select(ESPK pk) {
		// Does nothing until a tree has been built.
		if (root == null || pk == null) {
			return;
		}
		// The search is breadth-first, so the shallowest item with that key wins.
		Enumeration<?> e = root.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			Object node = e.nextElement();
			if (node instanceof TreeItem && node != root) {
				Entity entity = ((TreeItem) node).getEntity();
				if (entity != null && pk.equals(entity.getPK())) {
					select((TreeItem) node);
					return;
				}
			}
		}
		try {
			// A key with no tree item is looked up in the store. Only descendants of Filter are
			// handled; any other entity is left unselected.
			Entity entity = manager.getSelectedEntityStore().getEntity(pk);
			if (entity != null && entity.getType().isDescendantOfType("Filter") && manager instanceof ClientManager) {
				((ClientManager) manager).showCircuit(entity.getParentPK(), entity.getPK());
			}
		} catch (EntityStoreException ese) {
			Trace.error(ese);
		}
	}

	/**
	 * Views of one entity shown together on one page.
	 */
	private static class ViewGroup implements ManagerView {
		/**
		 * The parts follow the order of the comma-separated list and are driven together.
		 */
		private final ManagerView[] parts;
		private final Composite page;

		ViewGroup(ManagerView[] parts, Composite page) {
			this.parts = parts;
			this.page = page;
		}

		public String getType() {
			// The group reports the type of its first part.
			return parts[0].getType();
		}

		public Control getControl() {
			// All parts live on this one shared page.
			return page;
		}

		public void setEntity(Entity entity) {
			for (ManagerView part : parts) {
				part.setEntity(entity);
			}
		}

		public void clear() {
			for (ManagerView part : parts) {
				part.clear();
			}
		}
	}
}
