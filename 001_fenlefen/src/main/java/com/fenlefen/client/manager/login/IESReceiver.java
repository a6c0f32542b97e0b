package com.fenlefen.client.manager.login;

import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.Properties;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Receives entity stores opened at login; moreInfo identifies the store in the has, unregister,
 * initialize and finishLoading calls.
 */
public interface IESReceiver {

    public boolean hasEntityStore(String moreInfo);

    /**
     * Returns an EntityStore, which may differ from the one passed in, so callers should keep the
     * returned instance.
     */
    public EntityStore registerEntityStore(EntityStore store, Properties props, String url, String username);

    public void unregisterEntityStore(String moreInfo);

    public IRunnableWithProgress initializeEntityStore(String moreInfo, String username) throws EntityStoreException;

    public void finishLoading(String moreInfo);

}
