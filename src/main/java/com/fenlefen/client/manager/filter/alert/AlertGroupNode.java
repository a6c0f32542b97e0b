/*
 * Grouping node in the alert destination tree, holding a store type, a fixed description and an
 * image looked up once by name at construction.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Images;
import com.fenlefen.es.Entity;

import org.eclipse.swt.graphics.Image;

/**
 * Group node in the alert destination tree; it has no entity of its own.
 */
class AlertGroupNode implements AlertTreeNode {

    private final String esType;
    private final String desc;
    private final Image image;

    public AlertGroupNode(String esType, String desc) {
        // Without an image name, the group uses the "alert_icon" image.
        this(esType, desc, "alert_icon");
    }

    public AlertGroupNode(String esType, String desc, String imageName) {
        this.esType = esType;
        this.desc = desc;
        this.image = Images.getImageRegistry().get(imageName);
    }

    @Override
    public String getEsType() {
        return esType;
    }

    @Override
    public String getDescription() {
        return desc;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public Entity getEntity() {
        // Returns null, so anything reading a node's entity must handle group nodes.
        return null;
    }
}
