/*
 * Check-box tree for choosing one entity reference, or several in multi mode. The constructor
 * builds a root item and fills it from the node factory, using filtered nodes when a search set is
 * given. It hides entities matching filterPK or filterPks, lets only selectable types stay
 * checked, and attaches a context menu that rebuilds from the selection. It then expands
 * everything and collapses the generated policies container. Selections are written with
 * setSelectedPK and read from the checked elements, both through the depth-first findItem.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.util.ESPKCollection;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;

public class ReferenceTreeViewer extends CheckableTreeViewer
{
  private TreeItem root;

  /**
   * Single key hidden from the tree; hiding a node also hides its subtree.
   */
  private ESPK filterPK;

  /**
   * Type names whose entities may stay checked; a check on any other entity type is undone.
   */
  private Set<String> selectableTypes;

  /**
   * Only tested for null in the constructor: non-null picks createFilteredNodes.
   */
  private Set<String> searches;

  /**
   * Extra hidden keys; addFilters replaces the whole set.
   */
  private Set<ESPK> filterPks = new HashSet<ESPK>();

  private boolean multi = false;
  
  public ReferenceTreeViewer(Composite parent, final Manager manager, ESPK filterPK, Set<String> selectableTypes,
      TreeNodeFactorySource tnfs)
  {
    this(parent, manager, filterPK, selectableTypes, tnfs, null);
  }

  public ReferenceTreeViewer(Composite parent, final Manager manager, ESPK filterPK, Set<String> selectableTypes,
      TreeNodeFactorySource tnfs, Set<String> searches)
  {
    this(parent, manager, filterPK, selectableTypes, tnfs, searches, false);
  }

  public ReferenceTreeViewer(Composite parent, final Manager manager, ESPK filterPK, Set<String> selectableTypes,
      TreeNodeFactorySource tnfs, Set<String> searches, final boolean multi)
  {
    this.filterPK = filterPK;
    this.selectableTypes = selectableTypes;
    this.searches = searches;
    this.multi = multi;
    // The viewer has to exist first, because both the root item and the factory are given it.
    treeViewer = createTreeViewer(parent, multi);
    root = new DefaultTreeItem("root", manager, treeViewer);
    TreeNodeFactory factory = tnfs.getTreeNodeFactory(manager, treeViewer);
    if (searches != null) factory.createFilteredNodes(root);
    else factory.createNodes(root);
    treeViewer.setInput(root);
    treeViewer.addFilter(new ViewerFilter()
    {
      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        // Elements without an entity are shown. A filtered-out node hides its whole subtree.
        TreeItem item = (TreeItem) element;
        Entity entity = item.getEntity();
        if (entity == null) return (true);
        if (entity.getPK().equals(ReferenceTreeViewer.this.filterPK)
            || ReferenceTreeViewer.this.filterPks.contains(entity.getPK())) return (false);
        else return (true);
      }
    });

    treeViewer.addCheckStateListener(new ICheckStateListener()
    {
      @Override
      public void checkStateChanged(CheckStateChangedEvent ev)
      {
        // Only checking is policed, and unchecking passes through. Items with no entity keep
        // whatever state the user gave them. In single mode all checks are cleared before the new
        // one is set; for example, checking A and then B leaves only B checked.
        if (ev.getChecked())
        {
          TreeItem item = (TreeItem) ev.getElement();
          Entity entity = item.getEntity();
          if (entity != null)
          {
            EntityType type = entity.getType();
            if (ReferenceTreeViewer.this.selectableTypes.contains(type.getName()))
            {
              if (!multi) treeViewer.setAllChecked(false);
              treeViewer.setChecked(ev.getElement(), true);
            }
            else
            {
              treeViewer.setChecked(ev.getElement(), false);
            }
          }
        }
      }
    });

    MenuManager mgr = new MenuManager();

    // The menu is emptied before each showing, so the listener rebuilds it from the current
    // selection.
    mgr.setRemoveAllWhenShown(true);
    mgr.addMenuListener(new IMenuListener()
    {
      public void menuAboutToShow(IMenuManager mgr)
      {
        treeViewer.cancelEditing();
        fillTreeContextMenu(treeViewer, manager.getClass().getClassLoader(), mgr);
      }
    });
    fillTreeContextMenu(treeViewer, manager.getClass().getClassLoader(), mgr);
    treeViewer.getControl().setMenu(mgr.createContextMenu(treeViewer.getControl()));

    treeViewer.expandAll();
    // Runs after expandAll so the collapse is not undone.
    collapseGeneratedPolicies(manager);
  }

  private void collapseGeneratedPolicies(Manager manager)
  {
    // collapse the generated policies folder on creation
    try
    {
      // Looks up the container by shorthand key in the selected store; if it is absent the tree
      // stays fully expanded, and store errors are only traced.
      Entity e = new ShorthandKeyFinder(manager.getSelectedEntityStore())
          .getEntity("/[CircuitContainer]name=Generated Policies");
      if (e != null)
      {
        TreeItem item = findItem(e.getPK());
        if (item != null) treeViewer.setExpandedState(item, false);
      }
    }
    catch (EntityStoreException ese)
    {
      Trace.error(ese);
    }

  }

  protected static void fillTreeContextMenu(TreeViewer tree, ClassLoader loader, IMenuManager manager)
  {
    // The first selected item contributes the menu entries; with no selection the menu is cleared.
    if (!tree.getSelection().isEmpty())
    {
      IStructuredSelection selection = (IStructuredSelection) tree.getSelection();
      TreeItem item = (TreeItem) selection.getFirstElement();
      if (item != null)
      {
        item.fillContextMenu(manager, loader);
      }
    }
    else
    {
      manager.removeAll();
    }
  }

  public void setSelectedPK(ESPK selectedPK)
  {
    // A null key or the store's null key leaves the checks unchanged.
    if (selectedPK != null && !selectedPK.equals(EntityStore.ES_NULL_PK))
    {
      checkit(findItem(selectedPK));
    }
  }

  public ESPK getSelectedPK()
  {
    Object[] objs = treeViewer.getCheckedElements();
    // Returns a key only in single mode with exactly one checked element; otherwise it returns the
    // null key, so multi mode always gets the null key here.
    if (!multi && objs.length == 1) { return ((TreeItem) objs[0]).getEntity().getPK(); }
    return (EntityStore.ES_NULL_PK);
  }

  public Collection<ESPK> getSelectedPKs()
  {
    // In single mode this gives an empty collection; use getSelectedPK there.
    if (!multi) return (ESPKCollection.EMPTY_ESPK_COLLECTION);
    Collection<ESPK> espks = new ArrayList<ESPK>();
    for (Object o : treeViewer.getCheckedElements())
    {
      espks.add(((TreeItem) o).getEntity().getPK());
    }
    return (espks);
  }

  public TreeItem findItem(ESPK key)
  {
    TreeItem root = (TreeItem) treeViewer.getInput();
    return (findItem(root, key));
  }

  /**
   * Pre-order depth-first search: returns the first item whose entity key equals key; a null key
   * or the null key finds nothing.
   */
  public TreeItem findItem(TreeItem item, ESPK key)
  {
    if (item == null || key == null || key.equals(EntityStore.ES_NULL_PK)) { return (null); }
    Entity entity = item.getEntity();
    if (entity != null)
    {
      ESPK itemKey = entity.getPK();
      if (key.equals(itemKey)) { return (item); }

    }
    for (int i = 0; i < item.getChildCount(); i++)
    {
      TreeItem child = (TreeItem) item.getChildAt(i);
      TreeItem found = findItem(child, key);
      if (found != null) return (found);
    }
    return (null);
  }

  @Override
  public CheckboxTreeViewer getTreeViewer()
  {
    return (treeViewer);
  }

  public void addFilters(Set<ESPK> filters)
  {
    // Nothing here refreshes the viewer, so the new set applies when the tree is next filtered.
    this.filterPks = filters;
  }
}
