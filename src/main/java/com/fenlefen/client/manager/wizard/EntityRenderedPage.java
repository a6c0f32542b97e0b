package com.fenlefen.client.manager.wizard;

import com.fenlefen.es.Entity;

/**
 * This class is used for all pages that are either
 * part of, or in response to, entity management.
 */
public class EntityRenderedPage extends UIRenderedPage
{
    /**
     * the config entity if one has been passed
     * in
     */
    protected final Entity entity;

    /**
     * our constructor. This takes class, resource info, so that
     * we can bootstrap UI construction easily.
     *
     * <br>
     * The entity may be null.
     */
	public EntityRenderedPage(Class clazz, String resource, Entity entity)
	{
		super(clazz, resource);
		// The entity may be null, so callers of getEntity must handle null. Subclasses can read
		// the field but cannot replace it.
		this.entity = entity;
	}

	public Entity getEntity()
	{
		return entity;
	}
}
