/*
 * Tree item listing schema resources under two fixed folders. One is a user-defined catalog whose
 * menu offers adding a schema; the other is a system catalog for locked schemas. Each group is
 * labelled by its root element's target namespace in braces, and tracking nodes of unlocked
 * schemas offer update and delete actions that receive this item.
 */
package com.fenlefen.client.manager.rr.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.schema.AddSchemaAction;
import com.fenlefen.client.manager.filter.schema.DeleteSchemaAction;
import com.fenlefen.client.manager.filter.schema.UpdateSchemaAction;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.util.ResourceFinder;

import java.util.Set;

import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TreeViewer;

public class SchemasTreeItem extends ResourceTreeItem {
	
	public SchemasTreeItem(Manager manager, TreeViewer tree) {
		super(manager, tree, Payload.Type.schema);
	}


	@Override
	protected String getRegisteredImageName() {
		return "xsd_container";
	}

	@Override
	protected String getImageName(boolean locked) {
		// Locked groups get a distinct icon; the system catalog folder reuses the locked icon too.
		return locked ? "xsd_container_locked" : "xsd_container";
	}

	@Override
	public String getDisplayName() {
		return ___2("SCHEMAS_TREE_ITEM");
	}

	@Override
	protected String getItemNameFromRootElement(StartElement el) {
		// A null root element or a missing target namespace both give "<no target namespace>";
		// otherwise urn:a becomes "{urn:a}".
		Attribute attr = (el != null) ? el.getAttributeByName(ResourceFinder.TNS_QNAME) : null;
		return (attr == null) ? "<no target namespace>" : "{" + attr.getValue() + "}";
	}

	@Override
	protected void addNodes(Set<ResourceInfo> userItems, Set<ResourceInfo> systemItems) {
		RRMemento udm = new RRMemento(
				"userdef_catalog",
				new String[][] {
						{ "label", ___2("USER_DEFINED_CATALOG_TREE_ITEM") },
						{ "icon", "folder_yellow" } });
		RRTreeItem udcatalog = new RRTreeItem(udm, getManager(), getTreeViewer()) {
			private static final long serialVersionUID = 1L;
			// menu item for adding user defined schemas
			@Override
			public void fillContextMenu(IMenuManager mm, ClassLoader loader) {
				mm.add(new AddSchemaAction(getManager(), SchemasTreeItem.this));
			}
		};
		// Both folders are added even when their sets are empty, the user catalog first.
		add(udcatalog);

		// system_catalog node
		RRMemento m = new RRMemento(
				"system_catalog",
				new String[][] {
						{ "label", ___2("SYSTEM_CATALOG_TREE_ITEM") },
						{ "icon", getImageName(true) } });
		RRTreeItem syscatalog = new RRTreeItem(m, getManager(), getTreeViewer());
		add(syscatalog);

		// These call the inherited two-argument helper, which fills each folder with name,
		// tracking and version nodes.
		addNodes(udcatalog, userItems);
		addNodes(syscatalog, systemItems);

	}

	@Override
	protected RRTreeItem createTrackerItem(RRMemento m) {
		return new RRTreeItem(m, getManager(), getTreeViewer()) {
			// menu items methods for tracking host node - system and user
			@Override
			public void fillContextMenu(IMenuManager manager, ClassLoader loader) {
				// locked (system) schemas get no update or delete actions
				if (!Boolean.parseBoolean(getMemento().getString("locked"))) {
					// this.manager is the anonymous item's field, while the bare manager is the
					// menu parameter that shadows it.
					manager.add(new UpdateSchemaAction(this.manager, this, SchemasTreeItem.this));
					manager.add(new DeleteSchemaAction(this.manager, this, SchemasTreeItem.this));
				}
			}
		};
	}
}
