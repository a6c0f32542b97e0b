/*
 * Menu action that selects a circuit in the manager together with an entity inside it. The action
 * is enabled, and run does anything, only when the circuit key is set and is not the store's null
 * key.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import org.eclipse.jface.resource.ImageDescriptor;

public class ShowCircuit extends FenlefenAction
{
    /**
     * Both null and ES_NULL_PK count as having no circuit to show.
     */
    ESPK circuitKey = null;
    ESPK entityPK = null;
    
    public ShowCircuit(ESPK circuitKey, ESPK entityPK){
        this.circuitKey = circuitKey;
        this.entityPK = entityPK;
    }
    
    public String getText(){return getString("SHOW_CIRCUIT");}
    public ImageDescriptor getImageDescriptor(){
        return Images.getImageDescriptor("circuit");
    }

    public void run()
    {
        if (circuitKey != null && !circuitKey.equals(EntityStore.ES_NULL_PK)) {
            Manager mg = Manager.getInstance();            
            mg.setSelectedItem(circuitKey, entityPK);
        }
    }

    public boolean isEnabled(){
        if (circuitKey != null && !circuitKey.equals(EntityStore.ES_NULL_PK))
            return true;
        return false;
    }
}
