package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;

/**
 * Lookup helpers shared by Tivoli client classes.
 */
public class TivoliEntityUtility
{
    /**
     * Given an entity the method will get the 'TivoliSettingsReference' child entity if available
     * and return the entity that it references
     * @param manager the ES manager instance
     * @param processEntity the process entity to search under
     * @return the associated TivoliSettings entity
     */
    public static Entity getTivoliSettingsForProcess(Manager manager, Entity processEntity)
    {
        try
        {
            EntityStore store = manager.getSelectedEntityStore();
            EntityType tivoliSettingsReference = store.getTypeForName("TivoliSettingsReference");
            // Only the first TivoliSettingsReference child is used; others are ignored.
            Collection<ESPK> settingsRefPks = store.listChildren(processEntity.getPK(), tivoliSettingsReference);
            if( settingsRefPks != null && settingsRefPks.size() > 0)
            {
                ESPK refPK = settingsRefPks.iterator().next();
                // A null-PK placeholder or a reference whose settings field is unset both yield
                // null rather than an error.
                if( refPK == EntityStore.ES_NULL_PK)
                    return null;
                
                Entity settingsRefEntity = store.getEntity(refPK);
                ESPK settingsPk = settingsRefEntity.getReferenceValue("settings");
                if( settingsPk == EntityStore.ES_NULL_PK)
                    return null;
                
                return store.getEntity(settingsPk);
            }
        }
        catch (EntityStoreException ese)
        {
            // Store errors are logged and reported to the caller as null, the same as no
            // reference.
            Trace.error(ese);
        }
        return null;
    }
}
