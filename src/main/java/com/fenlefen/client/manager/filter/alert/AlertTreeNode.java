/*
 * Node contract exposing an alert's description, image, store type name and entity.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.es.Entity;

import org.eclipse.swt.graphics.Image;

public interface AlertTreeNode {
    public String getDescription();
    public Image getImage();
    public String getEsType();    
    public Entity getEntity();
}
