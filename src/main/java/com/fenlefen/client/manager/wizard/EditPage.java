package com.fenlefen.client.manager.wizard;

import com.fenlefen.es.Entity;

/**
 * A rendered page that edits a given entity.
 */
public class EditPage extends UIRenderedPage {
    
	/**
	 * The entity is fixed at construction and can be read directly or through getEntity.
	 */
	public final Entity entity;
	
	public EditPage(Class clazz, String resource, Entity entity)
	{
		super(clazz, resource);
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
