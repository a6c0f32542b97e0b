/*
 * Abstract tree item that lists repository resources of one payload type and rebuilds its children
 * whenever it is constructed or updated. loadChildren walks each tracked root resource and its
 * revisions, turns matching revisions into version nodes with payload children, and groups them by
 * a label taken from the resource's XML root element. Groups go into sorted locked (system) and
 * unlocked (user) sets, which subclasses place through addNodes; the protected addNodes helper
 * builds name nodes, tracking nodes under them and version nodes under those.
 */
package com.fenlefen.client.manager.rr.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;
import com.fenlefen.rr.VersionInfo;
import com.fenlefen.rr.util.ResourceFinder;
import com.fenlefen.trace.Trace;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.TreeNode;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;

import org.eclipse.jface.viewers.TreeViewer;

public abstract class ResourceTreeItem extends DefaultTreeItem {

	private static final long serialVersionUID = 1L;

	/*
	 * inner class grouping the version nodes tracked under one label
	 */
	class ResourceInfo {
		/**
		 * tracking and locked are overwritten by each revision added, so they hold the last
		 * revision's values; vlist keeps every version node in revision order.
		 */
		private String tracking;
		private String name;
		private boolean locked;
		private List<RRTreeItem> vlist = new ArrayList<RRTreeItem>();
	}

	protected ResourceRepository rm;
	public final Payload.Type type;

	public ResourceTreeItem(Manager manager, TreeViewer tree, Payload.Type rootType) {
		super(null, manager, tree);
		type = rootType;
		// rebuild all child nodes 
		buildChildNodes(this);
	}

	private void buildChildNodes(ResourceTreeItem rti) {
		// Clearing before loading keeps a rebuild from appending duplicate nodes beside the old
		// ones.
		rti.removeAllChildren();
		rti.loadChildren();
		// notify viewer
		tree.refresh(rti);
	}

	private TreeSet<ResourceInfo> createSortedSet() {
		return new TreeSet<ResourceInfo>(new Comparator<ResourceInfo>() {
			@Override
			public int compare(ResourceInfo o1, ResourceInfo o2) {
				return (o1.name + o1.tracking).compareTo(o2.name + o2.tracking);
			}
		});
	}

	@Override
	public final void loadChildren() {
		/*
		 * iterate across the revisions of all tracked root resources; each
		 * revision of this item's type becomes a version node, grouped by
		 * label into a ResourceInfo. Locked resources go to the system items,
		 * the rest to the user items.
		 */
		rm = manager.getSelectedEntityStore().rc.rm;
		
		TreeSet<ResourceInfo> userItems = createSortedSet();
		TreeSet<ResourceInfo> systemItems = createSortedSet();
		Map<String, ResourceInfo> ris = new HashMap<String, ResourceInfo>();

		ResourceInfo ri;
		// rm was just re-read from the selected entity store; getLabel and buildChildren below
		// depend on it.
		for (URI uri : rm.getTrackedRootResources()) {
			// Groups are formed per tracked URI, so the same label under two URIs yields two
			// ResourceInfo entries.
			ris.clear();
			for (VersionInfo v : rm.getRootRevisions(uri.toString())) {
				ResourceSet rs = rm.getResourceSet(v.getVersionableID());
				// Revisions whose resource set has a different primary type are skipped.
				if (rm.getPrimaryType(rs).equals(type)) {
					RRMemento rrm = new RRMemento(
							v.getID(),
							new String[][] {
									{
											"label",
											"Version: " + v.version + " by "
													+ v.creator + " on "
													+ new Date(v.timestamp).toString() },
									{ "icon", "version" },
									{ "tooltip", v.comment }
							}, rs, type);
					RRTreeItem version = new RRTreeItem(rrm,
							getManager(), getTreeViewer());
					buildChildren(version, rs);

					String label = getLabel(rs);
					ri = ris.get(label);
					if (ri == null) {
						ri = new ResourceInfo();
						ri.name = label;
						ris.put(ri.name, ri);
					}
					ri.tracking = uri.toString();
					ri.vlist.add(version);
					ri.locked = rm.isLocked(rs);
				}
			}

			for (ResourceInfo rinfo : ris.values()) {
				if (rinfo.locked) {
					systemItems.add(rinfo);
				} else {
					userItems.add(rinfo);
				}
			}
		}

		// subclasses decide how user and system items are placed
		addNodes(userItems, systemItems);
	}

	protected void addNodes(DefaultTreeItem item, Set<ResourceInfo> items) {
		// The sets are sorted by name first, so groups with the same name sit next to each other.
		// Comparing with the previous name node lets them share it: two "{urn:a}" groups from
		// different URIs get one name node with two tracking nodes.
		ResourceInfo[] list = items.toArray(new ResourceInfo[items.size()]);
		RRTreeItem nsnode, prev = null;
		for (int i = 0; i < list.length; i++) {
			ResourceInfo ri = list[i];
			RRMemento rrm = new RRMemento(ri.name, new String[][] {
					{ "label", ri.name },
					{ "icon", getImageName(ri.locked) } });

			if (prev == null || !prev.toString().equals(ri.name)) {
				nsnode = new RRTreeItem(rrm, getManager(),
						getTreeViewer());
				item.add(nsnode);
			} else {
				nsnode = prev;
			}
			prev = nsnode;

			// add tracking node
			RRMemento m = new RRMemento(
					ri.tracking,
					new String[][] {
							{ "label",
									"Tracking from '" + ri.tracking
											+ "'" },
							{ "icon", "host" },
							{ "locked", Boolean.toString(ri.locked) },
							{ "url", ri.tracking } });
			RRTreeItem tracker = createTrackerItem(m);

			nsnode.add(tracker);
			for (RRTreeItem child : ri.vlist) {
				tracker.add(child);
			}
		}
	}

	/**
	 * Only the set's first URI map is used. If its payload cannot be parsed as XML, the error is
	 * traced and the label becomes "<error>".
	 */
	private String getLabel(ResourceSet rs) {
		URIMap map = rm.getURIMapForID(rs.urimapIDs.get(0));
		Payload p = rm.getResource(map);
		try {
			StartElement topElement = ResourceFinder.getRootElement(p.data);
			return getItemNameFromRootElement(topElement);
		} catch (XMLStreamException e) {
			Trace.error("ResourceRepository Payload is unparseable as XML: " + p.fingerprint);
		}
		return "<error>";
	}

	protected void buildChildren(RRTreeItem versionNode, ResourceSet rs) {
		PayloadTreeNodeFactory f = new PayloadTreeNodeFactory(rm);
		f.buildPayloads(versionNode, rs);
	}

	// rebuilds the sibling item that holds resources of the given type
	public void updateResources(Payload.Type type) {
		// Scans this item's siblings, including itself, and rebuilds only the first
		// ResourceTreeItem whose type matches; getParent() must be non-null.
		for (int i = 0; i < getParent().getChildCount(); i++) {
			TreeNode tn = getParent().getChildAt(i);
			if (tn instanceof ResourceTreeItem) {
				ResourceTreeItem rti = (ResourceTreeItem) tn;
				if (rti.type.equals(type)) {
					buildChildNodes(rti);
					break;
				}
			}
		}
	}

	protected abstract String getItemNameFromRootElement(StartElement el);

	protected abstract String getImageName(boolean locked);

	protected abstract void addNodes(Set<ResourceInfo> userItems,
			Set<ResourceInfo> systemItems);

	protected abstract RRTreeItem createTrackerItem(RRMemento m);

}
