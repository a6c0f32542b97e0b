/*
 * Tree node whose text, image, child types and context menu are driven by declarative
 * configuration keyed by the node's entity type name. Child types and menu actions come from the
 * maps of the shared TreeNodeFactory, and text and image resources come from the TreeLabelFactory
 * singleton. Menu entries are built by loading action classes reflectively and trying a fixed
 * series of constructor signatures. Children are loaded eagerly: each child is created through the
 * factory and loads its own subtree before being attached.
 */
package com.fenlefen.client.manager.tree.declarative;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.generic.AddEntityAction;
import com.fenlefen.client.manager.actions.generic.DeleteEntityAction;
import com.fenlefen.client.manager.actions.generic.EditEntityAction;
import com.fenlefen.client.manager.tree.EntityTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.common.util.ImmutablePropertiesSet;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;

public class DeclarativeTreeNode
    extends EntityTreeItem
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared immutable empty set returned when the factory lists no child types for a type, so
     * callers can iterate without a null check.
     */
    private static final Set<String> EMPTY_CHILD_TYPES_SET = new ImmutablePropertiesSet(new String[0]);

    /**
     * Key into both the TreeNodeFactory maps and the TreeLabelFactory resources.
     */
    protected String type;
    private TreeNodeFactory factory;
    private TreeLabelFactory tlf = TreeLabelFactory.getInstance();

    /**
     * Maps the action names handled generically to bit flags. Each value is a single bit, so
     * several can be ORed into the item's generic actions mask; for example "copy" and "export"
     * give 1 | 4 = 5.
     */
    private static final Map<String, Integer> genericActionToMaskMap = new HashMap<String, Integer>();

    private static final String ACTION_EDIT = "edit";
    private static final String ACTION_ADD = "add";
    private static final String ACTION_DELETE = "delete";

    static {
        genericActionToMaskMap.put("copy", Integer.valueOf(1));
        genericActionToMaskMap.put("paste", Integer.valueOf(2));

        genericActionToMaskMap.put("export", Integer.valueOf(4));

        genericActionToMaskMap.put("exportChildren", Integer.valueOf(16));
    }

    /**
     * The factory is kept for child type and action lookups and for creating child nodes.
     */
    public DeclarativeTreeNode(TreeNodeFactory factory, String type, Manager manager, TreeViewer tree) {
        super(manager, tree);
        this.type = type;
        this.factory = factory;
    }

    public String getDescriptionResource() {
        return this.tlf.getResourceForType(this.type, "description");
    }

    public String getEntityTypeName() {
        return this.type;
    }

    public String getNameResource() {
        return this.tlf.getResourceForType(this.type, "instanceName");
    }

    public String getToolTipResource() {
        return this.tlf.getResourceForType(this.type, "tooltip");
    }

    /**
     * Reads the "image" resource for this type. A value of the form class=<name> is replaced by
     * the name that a new instance of that class returns for this item's user object. If loading
     * or instantiation fails, the error is traced and the raw "class=..." string is returned.
     */
    protected String getRegisteredImageName() {
        String imageName = this.tlf.getResourceForType(this.type, "image");
        // "class=<name>" delegates the image choice to an ImageRetriever implementation
        if (imageName.startsWith("class=")) {
            try {
                String className = imageName.substring("class=".length());
                Class<?> c = Class.forName(className);
                ImageRetriever imageRetriever = (ImageRetriever)c.newInstance();
                imageName = imageRetriever.getImageName(this.userObject);
            } catch (Exception e) {
                Trace.error(e);
            }
        }
        return imageName;
    }

    /**
     * Never returns null; types with no configured children get the shared empty set.
     */
    public Set<String> getQualifiedChildTypes() {
        Set<String> childTypes = this.factory.childTypesForNode.get(this.type);
        if (childTypes == null) {
            return EMPTY_CHILD_TYPES_SET;
        }
        return childTypes;
    }

    /**
     * Builds the menu in a fixed order: edit, the add* actions, the generic actions, one submenu
     * per nested group, the remaining custom actions, and delete last, with separators between the
     * sections that produced items.
     */
    public void fillContextMenu(IMenuManager mgr, ClassLoader loader) {
        TreeNodeFactory.ActionGroup actionGroup = this.factory.actionsForNode.get(this.type);

        if (actionGroup != null) {
            // Entries are removed from this copy as they are placed, so the factory's map, which
            // every node of the type shares, stays intact.
            Map<String, TreeNodeFactory.EditorInfo> actionsCopy = new HashMap<String, TreeNodeFactory.EditorInfo>();
            actionsCopy.putAll(actionGroup.actions);

            TreeNodeFactory.EditorInfo editorInfo = null;

            boolean added = false;

            editorInfo = actionsCopy.remove("edit");
            if (editorInfo != null) {
                // An entry with no class name wraps the named viewer in the generic edit action;
                // otherwise the class is loaded as an action. A separator follows only if other
                // entries remain.
                added = (editorInfo.getClassName() == null) ? addGenericEditAction(mgr, editorInfo.getViewerName()) : addAction(mgr, loader, editorInfo.getClassName());

                if (added && actionsCopy.size() > 0) {
                    mgr.add(new Separator());
                }
            }

            // Delete is held back here so that it is always placed last.
            TreeNodeFactory.EditorInfo deleteInfo = actionsCopy.remove("delete");

            boolean sep = false;
            // generic actions only set mask bits; "add*" actions are placed first
            for (Iterator<String> it = actionsCopy.keySet().iterator(); it.hasNext(); ) {
                String action = it.next();
                // isGenericAction records the action's mask bit as a side effect; such entries get
                // no item here because fillGenericActions shows them.
                if (isGenericAction(action)) {
                    it.remove();
                }
                else if (action.startsWith("add")) {
                    editorInfo = actionsCopy.get(action);
                    it.remove();
                    // An add entry with no class name becomes the generic add action for the
                    // entry's type.
                    added = (editorInfo.getClassName() == null) ? addGenericAddAction(mgr, editorInfo.getViewerName(), editorInfo
                        .getType()) : addAction(mgr, loader, editorInfo.getClassName());
                    sep = (sep || added);
                }
            }
            if (sep) {
                mgr.add(new Separator());
            }

            // The mask is non-zero once any generic action has been recorded on this item.
            if (getGenericActionsMask() != 0) {
                fillGenericActions(mgr);
                mgr.add(new Separator());
            }

            // Each nested group becomes a submenu, placed after the generic actions.
            for (Iterator<TreeNodeFactory.ActionGroup> groupIterator = actionGroup.groups.iterator(); groupIterator.hasNext(); ) { TreeNodeFactory.ActionGroup childGroup = groupIterator.next();
                addGroups(mgr, childGroup, loader); }

            sep = false;
            // What is left is neither edit, delete, generic nor add*, and is instantiated from its
            // class name.
            for (Iterator<String> it = actionsCopy.keySet().iterator(); it.hasNext(); ) { String classname = actionsCopy.get(it.next()).getClassName();
                it.remove();
                sep = (addAction(mgr, loader, classname) || sep); }

            if (sep) {
                mgr.add(new Separator());
            }
            if (deleteInfo != null) {
                // Delete is enabled only when the node is writable and the manager allows
                // deploying; a custom delete class gets that same condition as its enabled flag.
                added = (deleteInfo.getClassName() == null) ? addGenericDeleteAction(mgr) : addAction(mgr, loader, deleteInfo.getClassName(), (!isReadOnly() && this.manager.checkCanDeploy()));
            }
        }
        // an item bound to a policy (a relative path, a listener) or to a web service offers to show it
        if (getEntity() != null) {
            fillShowCircuit(mgr);
            fillShowService(mgr);
        }
    }

    /**
     * Builds a submenu labelled by the group's id resource, with nested groups first and then the
     * group's actions. The submenu is added even when none of its actions could be created.
     */
    private void addGroups(IMenuManager mgr, TreeNodeFactory.ActionGroup actionGroup, ClassLoader loader) {
        String groupName = this.tlf.getLabelForActionGroup(actionGroup.id);

        MenuManager subMenu = new MenuManager(groupName);

        for (Iterator<TreeNodeFactory.ActionGroup> iterator = actionGroup.groups.iterator(); iterator.hasNext(); ) { TreeNodeFactory.ActionGroup subGroup = iterator.next();
            addGroups(subMenu, subGroup, loader); }

        for (Map.Entry<String, TreeNodeFactory.EditorInfo> entry : actionGroup.actions.entrySet()) {
            TreeNodeFactory.EditorInfo editorInfo = entry.getValue();
            String classname = editorInfo.getClassName();

            addAction(subMenu, loader, classname);
        }

        mgr.add(subMenu);
    }

    /**
     * className names a viewer class. Its (Shell, Manager, Entity) constructor is handed to
     * EditEntityAction to open the editor. Any failure is traced and yields false, so no separator
     * is added for it.
     */
    private boolean addGenericEditAction(IMenuManager mgr, String className) {
        try {
            Constructor<?> constructor = getConstructor(className, new Class[] {
                    Shell.class, Manager.class, Entity.class
                }, (ClassLoader)null);

            EditEntityAction action = new EditEntityAction(this.manager, this.manager.getSelectedEntityStore(),
                getEntity(), constructor, this.projectLocation);
            action.setEnabled(!isReadOnly());
            mgr.add(action);
            return true;
        } catch (Throwable t) {
            Trace.error("Problem building action", t);
            return false;
        }
    }

    private boolean addGenericAddAction(IMenuManager mgr, String className, String forType) {
        try {
            Constructor<?> constructor = getConstructor(className, new Class[] {
                    Shell.class, Manager.class, EntityType.class, ESPK.class
                }, (ClassLoader)null);

            // When the entry names no type, the first configured child type is used. With no child
            // types, next() throws, and the catch returns false.
            if (forType == null) {
                forType = getQualifiedChildTypes().iterator().next();
            }

            AddEntityAction action = new AddEntityAction(this.manager, this.manager.getSelectedEntityStore(),
                getEntity(), forType, constructor);
            action.setEnabled((!isReadOnly() && this.manager.checkCanDeploy()));
            mgr.add(action);
            return true;
        } catch (Throwable t) {
            Trace.error("Problem building action", t);
            return false;
        }
    }

    private boolean addGenericDeleteAction(IMenuManager mgr) {
        try {
            DeleteEntityAction action = new DeleteEntityAction(this.manager, this.manager.getSelectedEntityStore(),
                getEntity());
            action.setEnabled((!isReadOnly() && this.manager.checkCanDeploy()));
            mgr.add(action);
            return true;
        } catch (Throwable t) {
            Trace.error("Problem building action", t);
            return false;
        }
    }

    /**
     * By default the action is enabled only when the node is not read-only.
     */
    private boolean addAction(IMenuManager mgr, ClassLoader loader, String classname) {
        return addAction(mgr, loader, classname, !isReadOnly());
    }

    private boolean addAction(IMenuManager mgr, ClassLoader loader, String classname, boolean enabled) {
        Trace.debug("Creating action: " + classname);
        Constructor<?> constructor = null;
        IAction action = null;

        // try the supported constructor signatures, falling back to simpler ones
        try {
            // Only NoSuchMethodException moves on to the next signature; an exception thrown by
            // newInstance goes straight to the outer handlers.
            try {
                try {
                    Class[] constypes = { Manager.class, EntityStore.class,
                        Entity.class, String.class };
                    constructor = getConstructor(classname, constypes, loader);
                    action = (IAction)constructor.newInstance(new Object[] { this.manager, this.manager
                          .getSelectedEntityStore(),
                          getEntity(), this.projectLocation });
                } catch (NoSuchMethodException e) {
                    Class[] constypes = { Manager.class, EntityStore.class,
                        Entity.class };
                    constructor = getConstructor(classname, constypes, loader);
                    action = (IAction)constructor.newInstance(new Object[] { this.manager, this.manager
                          .getSelectedEntityStore(),
                          getEntity() });
                }
            } catch (NoSuchMethodException e) {
                // The last signature receives this tree item itself.
                Class[] constypes = { TreeItem.class };
                constructor = getConstructor(classname, constypes, loader);
                action = (IAction)constructor.newInstance(new Object[] { this });
            }

            // This only disables; otherwise the action keeps whatever state it set itself.
            if (!enabled) {
                action.setEnabled(false);
            }
            mgr.add(action);
            return true;
        } catch (ClassNotFoundException e) {
            Trace.error("No class for action: " + classname);
        } catch (SecurityException e) {
            Trace.error("Security says NO to action: " + classname);
        } catch (NoSuchMethodException e) {
            Trace.error("No appropriate constructor: " + classname);
        } catch (IllegalArgumentException e) {
            Trace.error("Bad args to constructor: " + classname);
        } catch (InstantiationException e) {
            Trace.error("Couldn't construct: " + classname, e);
        } catch (IllegalAccessException e) {
            Trace.error("Couldn't construct: " + classname, e);
        } catch (InvocationTargetException e) {
            Trace.error("Couldn't construct: " + classname, e);
        }

        // Every failure is traced and reported as false, so callers add no separator for it.
        return false;
    }

    /**
     * Without a loader, the class is looked up normally and then through the manager's filter
     * provider loading; if both fail, the first ClassNotFoundException is rethrown. With a loader,
     * the class is loaded and initialized through it. getConstructor finds only public
     * constructors.
     */
    private Constructor<?> getConstructor(String className, Class<?>[] ptypes, ClassLoader loader) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clazz;
        if (loader == null) {
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException cnf) {
                clazz = this.manager.loadFilterProviderClass(className);
                if (clazz == null) {
                    throw cnf;
                }
            }
        } else {
            clazz = Class.forName(className, true, loader);
        }
        return clazz.getConstructor(ptypes);
    }

    // records the mask bit of a generic action; returns false for other actions
    private boolean isGenericAction(String actionName) {
        if (!genericActionToMaskMap.containsKey(actionName))
        {
            return false;
        }

        // ORing the same bit again on a later menu build leaves the mask unchanged.
        setGenericActionsMask(getGenericActionsMask() | genericActionToMaskMap.get(actionName).intValue());

        return true;
    }

    public DeclarativeTreeNode clone() {
        return (DeclarativeTreeNode)super.clone();
    }

    protected void setEntity(Entity e) {
        super.setEntity(e);
    }

    /**
     * Loads from this item's own entity store.
     */
    public void loadChildren() {
        loadChildren(getEntityStore());
    }

    protected void loadChildren(EntityStore es) {
        try {
            // A set, so a key listed under more than one child type yields only one node.
            Set<ESPK> keys = new HashSet<ESPK>();

            for (String typeName : getQualifiedChildTypes()) {
                try {
                    EntityType entityType = es.getTypeForName(typeName);
                    keys.addAll(es.listChildren(getEntity().getPK(), entityType));
                } catch (UnknownTypeException e) {
                    // An unknown type is skipped, and the other child types are still loaded.
                    Trace.debug("Couldn't generate children of unknown type '" + typeName + "' for node '" + this + "' - continuing...");
                }
            }

            Map<ESPK, TreeItem> espksToItems = new HashMap<ESPK, TreeItem>();
            Set<DeclarativeTreeNode> children = new HashSet<DeclarativeTreeNode>();
            for (ESPK key : keys) {
                DeclarativeTreeNode dtn = this.factory.createNode(es, key);
                // The factory may return null for a key; such keys get no node.
                if (dtn != null) {
                    espksToItems.put(key, dtn);
                    children.add(dtn);
                }
            }

            // Recursion happens before attachment, so the whole subtree below this node is built
            // in one call.
            for (DeclarativeTreeNode child : children) {
                child.loadChildren(es);
            }

            addChildren(espksToItems);
        } catch (EntityStoreException ese) {
            Trace.error("Couldn't build nodes for children of " + this, ese);
        }
    }

    public String toString() {
        return String.valueOf(getClass().getName()) + " type:" + this.type;
    }
}
