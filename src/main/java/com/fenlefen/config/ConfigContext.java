package com.fenlefen.config;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

/**
 * What a filter is configured against: the entity store holding its configuration, and the means
 * to build the container of a filter entity.
 */
public interface ConfigContext {
	EntityStore getStore();

	Object createFilterContainer(Entity filterEntity) throws Exception;
}
