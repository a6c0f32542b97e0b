/*
 * Syncs a WSDL from the test classpath into a ResourceRepository backed by a copy of a store file,
 * then commits the resulting versions with fixed version info. It then opens the same file in a
 * second repository and checks the tracked root, the recorded revision and the type of the last
 * stored document. Finally it checks that syncing unchanged documents yields nothing new.
 */
package com.fenlefen.rr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenlefen.es.EntityStore;
import com.fenlefen.rr.es.ESResourceDAO;
import com.fenlefen.rr.util.DefaultCommitHandler;
import com.fenlefen.store.util.StoreTestSupport;

import java.io.File;
import java.net.URI;

import org.junit.Test;

public class ResourceRepositoryTest {

	@Test
	public void committedWsdlWithItsSchemasIsKeptInTheStore() throws Exception {
		// Works on a temporary copy, so the classpath resource is never written.
		File store = StoreTestSupport.copyOf("/com/fenlefen/rr/repository.xml");
		String wsdl = ResourceRepositoryTest.class.getResource("service.wsdl").toString();

		ResourceRepository rr = new ResourceRepository();
		rr.init(new ESResourceDAO(StoreTestSupport.open(store)));
		// The sync reads the WSDL and every document it pulls in, three in all.
		ResourceResult r = rr.syncResource(wsdl);
		// the WSDL, the schema it imports and the one that schema includes
		assertEquals(Payload.Type.wsdl, r.primaryResourceType);
		assertEquals(3, r.resourceSet.urimapIDs.size());
		// The anonymous handler supplies fixed version info, and getNewVersions turns the synced
		// versionables into versions to commit.
		rr.commit(new DefaultCommitHandler() {
			public VersionInfo getCommitInfo() {
				// The check below reads back creator "tester", version "1" and timestamp 42 from
				// this info.
				return new VersionInfo("tester", "first", "1", 42L);
			}
		}.getNewVersions(r.versionables));

		EntityStore reopened = StoreTestSupport.open(store);
		ResourceRepository again = new ResourceRepository();
		again.init(new ESResourceDAO(reopened));
		assertEquals(new URI(wsdl), again.getTrackedRootResource(r.resourceSet.id));
		VersionInfo tag = again.getRootRevisions(wsdl).iterator().next();
		assertEquals("tester 1 42", tag.creator + " " + tag.version + " " + tag.timestamp);
		// The third URI map in the set, at index 2, is expected to be the included schema.
		URIMap last = again.getURIMapForID(again.getResourceSet(tag.getVersionableID()).urimapIDs.get(2));
		assertEquals(Payload.Type.schema, again.getResource(last).type);
		// the same documents again are nothing new
		assertNull(again.syncResource(wsdl).versionables);
	}
}
