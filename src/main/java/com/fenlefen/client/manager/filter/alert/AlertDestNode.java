/*
 * Tree node for one alert destination entity: its description is the entity's "name" string value,
 * its image is a fixed orange bullet from the shared image registry, and its store type is
 * whatever the caller passes in.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Images;
import com.fenlefen.es.Entity;

import org.eclipse.swt.graphics.Image;

/**
 * Tree node for a single alert destination entity.
 */
class AlertDestNode implements AlertTreeNode {

    private String esType;
    private Entity entity;
    private String name;
    private Image image = Images.getImageRegistry().get("bullet_orange");

    public AlertDestNode(String esType, Entity entity) {
        this.esType = esType;
        this.entity = entity;
        // The name is read once here and again in setEntity, so the description follows when the
        // entity is replaced.
        name = getEntityName();
    }

    public String getEntityName() {
        return entity.getStringValue("name");
    }

    @Override
    public String getEsType() {
        return esType;
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
        name = getEntityName();
    }
}
