package com.fenlefen.es.xes;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

/**
 * Finds the entity a portable key names in a given store.
 */
public class KeyTranslator {

    public static KeyTranslator newInstance() {
        return new KeyTranslator();
    }

    /**
     * @return the key, in the store, of the entity pk names
     * @throws EntityStoreException when the store holds no such entity
     */
    public ESPK translate(EntityStore es, ESPK pk) throws EntityStoreException {
        // The null key is compared by identity and passes through without a lookup.
        if (pk == EntityStore.ES_NULL_PK) {
            return pk;
        }
        Entity e = es.getEntity(pk);
        if (e == null) {
            throw new EntityStoreException("No entity for key " + pk + " in the store");
        }
        // Returns the key the store gives the entity, not pk, so a portable key comes back as a
        // store key.
        return e.getPK();
    }
}
