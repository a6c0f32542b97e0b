/*
 * Presents the repository's schemas and WSDL-embedded schemas as a checkbox tree and converts
 * checked nodes to and from schema identifiers. A check-state listener vetoes checks on nodes that
 * are not schema-like resources and clears other checks in single mode. When versions of the same
 * schema are required, it accepts only nodes under the schema parent recorded by
 * setSelectedResources. Lookup walks the tree, comparing identifiers built by createSchemaId, and
 * reading back collects identifiers from the checked elements. The context menu is rebuilt from
 * the first selected item each time it is shown.
 */
package com.fenlefen.client.manager.rr.attr;

import com.fenlefen.circuit.schema.SchemaIdentifier;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.CheckableTreeViewer;
import com.fenlefen.client.manager.rr.tree.RRMemento;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.rr.tree.SchemasTreeItem;
import com.fenlefen.client.manager.rr.tree.WSDLsSchemaTreeItem;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public class ResourceTreeViewer extends CheckableTreeViewer {

    private CheckboxTreeViewer treeViewer;
    private boolean selectVersionsOfTheSameSchema;
    /**
     * Set only when setSelectedResources finds exactly one item with version mode on; while it is
     * null, version mode rejects every check.
     */
    private TreeNode schemaParentNode;

    public ResourceTreeViewer(Composite parent, Manager manager) {
        this(parent, manager, false, false);
    }

    public ResourceTreeViewer(Composite parent, Manager manager, boolean multi) {
        this(parent, manager, multi, false);
    }

    public ResourceTreeViewer(Composite parent, Manager manager, boolean multi, boolean selectVersionsOfTheSameSchema) {
        this.selectVersionsOfTheSameSchema = selectVersionsOfTheSameSchema;

        treeViewer = createTreeViewer(parent, multi);
        treeViewer.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent ev) {
                // Unchecking is never vetoed; only new checks are validated.
                if (ev.getChecked()) {
                    try {
                        // Elements that are not RRTreeItem, or user objects that are not
                        // RRMemento, throw ClassCastException, which is caught below so the check
                        // is undone.
                        RRTreeItem rrti = (RRTreeItem)ev.getElement();
                        RRMemento rrm = (RRMemento)rrti.getUserObject();
                        if (rrm.getResourceSet() != null) {
                            Payload p = rrm.getPayload();

                            // A node qualifies if it has a resource set and either has no payload
                            // and its type matches the schema type name, or has a schema payload,
                            // or carries a targetNamespace; in version mode it must also share the
                            // recorded schema parent.
                            if (((p == null && rrm.getType() == Payload.Type.schema.toString()) ||
                                 (p != null && (p.type == Payload.Type.schema || rrm.getString("targetNamespace") != null))) &&
                                (! selectVersionsOfTheSameSchema || (schemaParentNode != null && schemaParentNode.equals(findSchemaParentNodeFor(rrti))) )) {

                                    // In single mode the earlier check is removed by clearing all
                                    // and re-checking this one.
                                    if (! multi) {
                                        treeViewer.setAllChecked(false);
                                    }
                                treeViewer.setChecked(rrti, true);
                                    return;
                                }
                            }
                    }
                    catch (ClassCastException e) {
                        //Ignore - just uncheck this thing...
                    }
                    // Reached for every rejected check and after a cast failure, so the box
                    // reverts.
                    treeViewer.setChecked(ev.getElement(), false);
                }
            }
        });

        TreeItem root = new DefaultTreeItem("root", manager,treeViewer);
        root.add(new SchemasTreeItem(manager, treeViewer));
        root.add(new WSDLsSchemaTreeItem(manager, treeViewer));

        MenuManager mgr = new MenuManager();
        mgr.setRemoveAllWhenShown(true);
        mgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager mgr) {
                treeViewer.cancelEditing();
                // Here this is the anonymous listener, so its class's loader is what the items
                // receive.
                fillTreeContextMenu(treeViewer, this.getClass().getClassLoader(), mgr);
            }
        });
        treeViewer.getControl().setMenu(mgr.createContextMenu(treeViewer.getControl()));
        treeViewer.setInput(root);
    }

    protected static void fillTreeContextMenu(TreeViewer tree, ClassLoader loader, IMenuManager manager) {
        // An empty selection leaves an empty menu; otherwise the first selected item fills it.
        if (! tree.getSelection().isEmpty()) {
            IStructuredSelection selection = (IStructuredSelection)tree.getSelection();
            TreeItem item = (TreeItem)selection.getFirstElement();
            if (item != null) {
                item.fillContextMenu(manager, loader);
            }
        }
        else {
            manager.removeAll();
        }
    }

    public void setSelectedResource(SchemaIdentifier sid) {
        if (sid!= null) {
            checkit(findTreeItem((TreeItem)treeViewer.getInput(), sid));
        }
    }

    public void setSelectedResources(List<SchemaIdentifier> sids) {
        if (sids != null) {
            List<TreeItem> items = findTreeItems((TreeItem)treeViewer.getInput(), sids);
            checkthem(items);
            // With no match or several matches, no reference parent is recorded.
            if (selectVersionsOfTheSameSchema && items != null && items.size() == 1) {
                schemaParentNode = findSchemaParentNodeFor(items.get(0));
            }
        }
    }

    /**
     * Climbs from the item to the topmost node of an unbroken run of schema-type nodes, as judged
     * by hasPayloadOfType. If that node's parent counts as WSDL but not as schema, the result is
     * three levels above the schema node; otherwise it is the direct parent. Example: for item S,
     * S's parent W counts as WSDL, W is under X, and X is under Y, so the climb stops at S and
     * returns Y. If X is null, W is returned. Returns null when no schema-type node lies on the
     * path.
     */
    private TreeNode findSchemaParentNodeFor(TreeItem item) {
        for (TreeNode node = item; node != null; node = node.getParent()) {
            if (hasPayloadOfType(node, Payload.Type.schema)) {
                if (! hasPayloadOfType(node.getParent(), Payload.Type.schema)) {
                    if (node.getParent() != null && hasPayloadOfType(node.getParent(), Payload.Type.wsdl)) {
                        if (node.getParent().getParent() != null) {
                            return node.getParent().getParent().getParent();
                        }
                    }
                    return node.getParent();
                }
            }
        }

        return null;
    }

    /**
     * With a payload present, a non-null targetNamespace makes the node match whatever type is
     * asked for.
     */
    private boolean hasPayloadOfType(TreeNode node, Payload.Type type) {
        if (node instanceof RRTreeItem && ((RRTreeItem)node).getUserObject() instanceof RRMemento) {
            final RRMemento memento = (RRMemento)((RRTreeItem)node).getUserObject();
            ResourceSet resourceSet = memento.getResourceSet();
            if (resourceSet != null) {
                Payload payload = memento.getPayload();
                if ((payload == null && memento.getType() == type.toString()) ||
                    (payload != null && (payload.type == type || memento.getString("targetNamespace") != null))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Depth-first pre-order search that returns the first node whose built identifier equals sid.
     * Nodes without a resource set build null, which sid never equals.
     */
    private TreeItem findTreeItem(TreeItem item, SchemaIdentifier sid) {
        if (item instanceof RRTreeItem) {
            RRMemento rrm = (RRMemento)item.getUserObject();
            if (sid.equals(createSchemaId(rrm))) {
                return item;
            }
        }

        for (int i=0; i < item.getChildCount(); i++) {
            TreeItem child = (TreeItem)item.getChildAt(i);
            TreeItem found = findTreeItem(child, sid);
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    /**
     * For each identifier, checks the given item, then searches its child subtrees in order,
     * adding at most one match. Identifiers with no match add nothing, so the result can be
     * shorter than sids, and duplicate identifiers add the same item twice.
     */
    private List<TreeItem> findTreeItems(TreeItem item, List<SchemaIdentifier> sids) {
        List<TreeItem> items = new ArrayList<TreeItem>();

        for (SchemaIdentifier sid : sids) {
            if (item instanceof RRTreeItem) {
                RRMemento rrm = (RRMemento)item.getUserObject();
                if (sid.equals(createSchemaId(rrm))) {
                    items.add(item);
                    //the item itself matches; go on with the next identifier
                    continue;
                }
            }

            for (int i=0; i < item.getChildCount(); i++) {
                TreeItem child = (TreeItem)item.getChildAt(i);
                TreeItem found = findTreeItem(child, sid);
                if (found != null) {
                    items.add(found);
                    //we found one...break out of this loop as we are not looking for more
                    break;
                }
            }
        }

        return items;
    }

    /**
     * Only the first checked element is used; any others are ignored.
     */
    public SchemaIdentifier getSelectedResourceID() {
        SchemaIdentifier id = null;
        Object [] objs = treeViewer.getCheckedElements();
        if (objs.length >= 1) {
            RRTreeItem rrti = (RRTreeItem)objs[0];
            RRMemento rrm = (RRMemento)rrti.getUserObject();
            id = createSchemaId(rrm);
        }

        Trace.debug("SCHEMA ID: " + id);
        return id;
    }

    /**
     * Appends without clearing, so the caller empties the list first. Checked nodes without a
     * resource set are skipped.
     */
    public void getSelectedResourceIDs(List<SchemaIdentifier> list) {
        Object [] objs = treeViewer.getCheckedElements();
        for (Object obj : objs) {
            RRTreeItem rrti = (RRTreeItem)obj;
            RRMemento rrm = (RRMemento)rrti.getUserObject();
            SchemaIdentifier schemaId = createSchemaId(rrm);
            if (schemaId != null) {
                list.add(schemaId);
            }
        }
    }

    /**
     * Builds the identifier as resource set ID, map ID and namespace. The namespace is filled only
     * for WSDL payloads, so a standalone schema gets null. The map ID is null when there is no
     * map, and the result is null without a resource set.
     */
    private SchemaIdentifier createSchemaId(RRMemento rrm) {
        ResourceSet rs = rrm.getResourceSet();
        if (rs != null) {
            String rsid = rs.id;
            String rid = null;
            String tns = null;

            URIMap map = rrm.getMap();
            if (map != null) {
                rid = map.id;

                Payload p = rrm.getPayload();
                if (p != null && p.type == Payload.Type.wsdl) {
                    tns = rrm.getString("targetNamespace");
                }
            }

            return new SchemaIdentifier(rsid, rid, tns);
        }

        return null;
    }
}
