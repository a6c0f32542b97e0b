package com.fenlefen.client.manager.login;

import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.Properties;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Receives entity stores opened at login; the store's URL identifies it in the has, unregister,
 * initialize and finishLoading calls.
 */
public interface IESReceiver {

    public boolean hasEntityStore(String moreInfo);

    /**
     * Returns an EntityStore, which may differ from the one passed in, so callers should keep the
     * returned instance.
     */
    public EntityStore registerEntityStore(EntityStore store, Properties credentials, String password, String url);

    public void unregisterEntityStore(String moreInfo);

    public IRunnableWithProgress initializeEntityStore(String title, String url) throws EntityStoreException;

    public void finishLoading(String moreInfo);

}
