/*
 * Builds the tree node for a web-service entity, listing the payloads of the resource set that the
 * entity names. setEntity resolves that set from the entity's "resourceSetID" field through the
 * selected entity store's resource manager. loadChildren then rebuilds the children from it, so
 * setEntity must run first. When the id does not resolve, an error is traced and loadChildren
 * leaves the existing children as they are. Payload items whose payload type is wsdl get publish
 * and find WSDL actions in their context menu.
 */
package com.fenlefen.client.manager.rr.tree.ws;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.rr.tree.PayloadTreeNodeFactory;
import com.fenlefen.client.manager.rr.tree.RRMemento;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.declarative.DeclarativeTreeNode;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.swt.wsdl.WSDLActionLookupService;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TreeViewer;

public class WSTreeItem extends DeclarativeTreeNode {

    private static final long serialVersionUID = 1L;
    /**
     * Resource set resolved in setEntity; it stays null when the lookup fails, and loadChildren
     * then does nothing.
     */
    private ResourceSet rs;

    public WSTreeItem(TreeNodeFactory f, String type, Manager manager, TreeViewer tree) {
        super(f, type, manager, tree);
    }

    @Override
    public void setEntity(Entity e) {
        super.setEntity(e);
        String rsid = e.getStringValue("resourceSetID");
        // The lookup always goes through the currently selected entity store, not a store tied to
        // this entity.
        rs = manager.getSelectedEntityStore().rc.rm.getResourceSet(rsid);
        if (rs == null) {
            Trace.error("Couldn't find resource set for id: " + rsid);
        }
    }

    @Override
    protected void loadChildren(EntityStore es) {

        if (rs != null) {
            // Existing children are dropped before rebuilding, so calling loadChildren again does
            // not duplicate payload nodes.
            removeAllChildren();
            // The anonymous factory changes only how each payload item is built, so that every
            // item carries the WSDL context-menu hook below.
            PayloadTreeNodeFactory rnf = new PayloadTreeNodeFactory(manager.getSelectedEntityStore().rc.rm) {
                @Override
                protected RRTreeItem createPayloadItem(TreeItem parent, RRMemento mm) {
                    return new RRTreeItem(mm, parent.getManager(), parent.getTreeViewer()) {
                        @Override
                        public void fillContextMenu(IMenuManager manager, ClassLoader loader) {
                            // on a 'wsdl' payload node, add the publish and find WSDL actions
                            Payload payload = getMemento().getPayload();
                            if (payload != null && payload.type.equals(Payload.Type.wsdl)) {
                                Object serviceObj = getManager().getServiceObject(WSDLActionLookupService.class.getCanonicalName());
                                if (serviceObj != null) {
                                    // The cast assumes the payload item's parent is a WSTreeItem,
                                    // like the node that buildPayloads is given; that node's
                                    // entity is passed to both actions.
                                    Entity wsEntity = ((WSTreeItem) (getParent())).getEntity();
                                    // Here manager is the IMenuManager parameter, which hides the
                                    // node's manager field. toString() is the payload item's own
                                    // text, passed to the action.
                                    manager.add(((WSDLActionLookupService) serviceObj).getPublishWSDLAction(wsEntity, toString()));
                                    manager.add(((WSDLActionLookupService) serviceObj).getFindWSDLAction(wsEntity, toString()));
                                }
                            }
                        }
                    };
                }
            };
            rnf.buildPayloads(this, rs);
        }
    }
}
