/*
 * Tree item listing WSDL resources directly under itself. Only the unlocked groups are placed, so
 * there is no system folder. Each group is labelled from its root element's name and target
 * namespace. Its own menu offers adding a WSDL, and each tracking node offers update and delete
 * actions that receive this item.
 */
package com.fenlefen.client.manager.rr.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.services.AddWSDLAction;
import com.fenlefen.client.manager.actions.services.DeleteWSDLAction;
import com.fenlefen.client.manager.actions.services.UpdateWSDLAction;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.util.ResourceFinder;

import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TreeViewer;

public class WSDLsTreeItem extends ResourceTreeItem {

	private static final QName nameQName = new QName("name");

	public WSDLsTreeItem(Manager manager, TreeViewer tree) {
		super(manager, tree, Payload.Type.wsdl);
	}

	@Override
	protected String getRegisteredImageName() {
		return "wsdl_container";
	}

	@Override
	protected String getImageName(boolean locked) {
		return "wsdl_container";
	}

	@Override
	public String getDisplayName() {
		return ___2("WSDLS_TREE_ITEM");
	}

	@Override
	protected String getItemNameFromRootElement(StartElement el) {
		String tns = getTargetNamespace(el);
		String label = getNameAndNamespaceLabel(el, tns);
		return (label == null) ? "<no name>" : label;
	}


	/*
	 * returns the target namespace wrapped in { }, or null if there is none
	 */
	private String getTargetNamespace(StartElement el) {
		Attribute attr = el.getAttributeByName(ResourceFinder.TNS_QNAME);
		return (attr != null) ? "{" + attr.getValue() + "}" : null;
	}

	private String getNameAndNamespaceLabel(StartElement el, String tns) {
		Attribute nameAttr = el.getAttributeByName(nameQName);
		// Name "Svc" with namespace urn:a gives "Svc {urn:a}"; name only gives "Svc null";
		// namespace only gives "{urn:a}"; neither gives null, which becomes "<no name>".
		return (nameAttr == null) ? tns : nameAttr.getValue() + " " + tns;
	}

	// rebuilds the child nodes and refreshes the viewer
	public void reload() {
		// Runs the same clear, load and refresh steps as the constructor; clearing first prevents
		// duplicate children.
		removeAllChildren();
		loadChildren();
		tree.refresh(this);
	}

	@Override
	protected void addNodes(Set<ResourceInfo> userItems,
			Set<ResourceInfo> systemItems) {
		// systemItems is not used, so locked WSDL groups get no node.
		addNodes(this, userItems);
	}

	@Override
	protected RRTreeItem createTrackerItem(RRMemento m) {
		return new RRTreeItem(m, getManager(), getTreeViewer()) {
			// menu items methods for tracking host node
			@Override
			public void fillContextMenu(IMenuManager manager, ClassLoader loader) {
				manager.add(new UpdateWSDLAction(this.manager, this, WSDLsTreeItem.this));
				manager.add(new DeleteWSDLAction(this.manager, this, WSDLsTreeItem.this));
			}
		};
	}

	@Override
	public void fillContextMenu(IMenuManager mm, ClassLoader loader) {
		mm.add(new AddWSDLAction(getManager(), this));
	}

}
