/*
 * Builds one child node per URI map of a resource set. For each map ID it fetches the map, its
 * payload and its tags from the repository, wraps them in an RRMemento labelled with the map's
 * location, and adds the item made by the overridable createPayloadItem.
 */
package com.fenlefen.client.manager.rr.tree;

import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;
import com.fenlefen.rr.VersionInfo;

import java.util.List;

public class PayloadTreeNodeFactory {

	private ResourceRepository rr;

	public PayloadTreeNodeFactory(ResourceRepository rr) {
		this.rr = rr;
	}
	
	public final void buildPayloads(TreeItem parent, ResourceSet rs) {
		for (String mapid : rs.urimapIDs) {
			URIMap map = rr.getURIMapForID(mapid);
			Payload p = rr.getResource(map);
			List<VersionInfo> tags = rr.getTags(map);
			// Only wsdl payloads get the "wsdl" icon; every other payload type is shown with
			// "xsd".
			RRMemento mm = new RRMemento("rr_editor_id", 
					new String[][] {
						{"label", map.location.toString()},
						{"icon", (p.type.equals(Payload.Type.wsdl)) ? "wsdl" : "xsd"}
						}, rs, p, 
					map, tags);
			parent.add(createPayloadItem(parent, mm));
		}
	}

	protected RRTreeItem createPayloadItem(TreeItem parent, RRMemento mm) {
		return new RRTreeItem(mm, parent.getManager(), parent.getTreeViewer());
	}
}
