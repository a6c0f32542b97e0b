/*
 * Checks the keys that stand for ${env.…} expressions in reference fields. It creates one from
 * text, reads the expression back, stores the key in a reference field and reads it again after
 * reopening the store file, and it checks which inputs are refused.
 */
package com.fenlefen.store.util.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.store.util.StoreTestSupport;

import java.io.File;

import org.junit.Test;

public class EnvExpandEntityTest {

	@Test
	public void expansionVariableKeySurvivesTheStoreFile() throws Exception {
		File f = StoreTestSupport.copyOf("policies.xml");

		// The spaces around the expression are trimmed when the key is created.
		ESPK pk = EnvExpandEntity.createExpansionVariablePPK(" ${env.CircuitToCall} ");
		assertEquals("${env.CircuitToCall}", EnvExpandEntity.getExpansionString(pk));

		EntityStore es = StoreTestSupport.open(f);
		Entity call = EntityStoreDelegate.getEntity(es, "/[FilterCircuit]name=C/[CircuitDelegateFilter]name=Call D");
		call.setReferenceField("circuitPK", pk);
		es.updateEntity(call);
		// The store is disconnected before a new store is opened on the same file.
		es.disconnect();

		// A fresh store reads the file, so the key must survive the write and reread.
		Entity reread = EntityStoreDelegate.getEntity(StoreTestSupport.open(f), "/[FilterCircuit]name=C/[CircuitDelegateFilter]name=Call D");
		assertEquals("${env.CircuitToCall}", EnvExpandEntity.getExpansionString(reread.getReferenceValue("circuitPK")));
	}

	@Test
	public void onlyNamedExpressionsAreExpansionVariables() throws Exception {
		// An expression with no variable name gives null, as does plain text.
		assertNull(EnvExpandEntity.createExpansionVariablePPK("${env.}"));
		assertNull(EnvExpandEntity.createExpansionVariablePPK("Certificate"));
		// ES_NULL_PK carries no expression, so null is returned.
		assertNull(EnvExpandEntity.getExpansionString(EntityStore.ES_NULL_PK));
	}
}
