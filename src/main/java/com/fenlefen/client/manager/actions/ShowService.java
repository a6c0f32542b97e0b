/*
 * ShowCircuit that takes a service key as the item to select, changing only the label and icon.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Images;
import com.fenlefen.es.ESPK;

import org.eclipse.jface.resource.ImageDescriptor;

public class ShowService extends ShowCircuit{

    public ShowService(ESPK serviceKey, ESPK entityPK){
        super(serviceKey, entityPK);
    }

    public String getText(){return getString("SHOW_WSDL");}

    public ImageDescriptor getImageDescriptor(){
        return Images.getImageDescriptor("web_service");
    }
}
