/*
 * Callback that updates properties through a configuration context; it may fail with an
 * EntityStoreException.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.EntityStoreException;

public interface PropertySynchronizer {
  public void doProps(ConfigContext ctx) throws EntityStoreException;
}
