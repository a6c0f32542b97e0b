/*
 * Wraps a backing EntityStore and passes most calls straight through, while keeping a cache of
 * cloned entities and a table of change listeners for each key. Adds, updates and deletes go to
 * the backing store first, then refresh the cache, then notify listeners on the entity and on its
 * parent. While queueEvents is set, those notifications are stored as ESEvent objects instead, and
 * flushActiveEvents replays them in order. connect must run before loadData, which builds filter
 * types, circuits, resources, alerts and certificates only for the features the connected store
 * reports. Solution packs are set up once per process through a static flag, which disconnect
 * resets.
 */
package com.fenlefen.client.manager;

import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.manager.filter.user.GroupEntityFilter;
import com.fenlefen.client.manager.filter.user.UserEntityFilter;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.dwe.SolutionPackModule;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.util.EntityFieldReferences;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.es.xes.PortableESPKFactory;
import com.fenlefen.precipitate.ESSolutionPack;
import com.fenlefen.store.util.PassphraseTest;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.ResourceCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

import org.eclipse.core.runtime.IProgressMonitor;

public class ManagerEntityStore implements EntityStore {

	/**
	 * Entries are created on first registration and dropped whole when the entity is removed
	 * through removeEntity; disconnect clears every entry.
	 */
	private Hashtable<ESPK, Vector<ESChangeListener>> listenerTable = new Hashtable<ESPK, Vector<ESChangeListener>>();
	/**
	 * Holds clones of entities, never the instances handed to callers, so a caller editing a
	 * returned entity cannot change the cached copy. Portable keys bypass this cache.
	 */
	private Hashtable<ESPK, Entity> entityCache = new Hashtable<ESPK, Entity>();
	private EntityStore store;
	private String url;
	private Properties credentials;
	private String passPhrase;
	private PasswordCipher passwordCipher;
	private ESSolutionPack filterConfigCtx;
	protected CircuitStore cs;
	FilterContainerStore filterContainers;
	FilterTypesContainer typesContainer = new FilterTypesContainer();
	private EntityGroup alerts;
	private CertificatesGroup certs;
	private ESResources resources;

	
	/**
	 * When true, the notify methods append events to storedEvents instead of calling listeners.
	 */
	private boolean queueEvents;

	/**
	 * A single slot. It is called after child-added, child-updated and deleted notices, but not
	 * after child-deleted. notifyDeleted returns before reaching it when the deleted key has no
	 * listeners.
	 */
	private UpdateListener updateListener;
	private ESPK rootPK;

	/**
	 * Resolves shorthand paths such as "/[GlobalProperties]" against this wrapper; connect uses it
	 * to find the global properties entity.
	 */
	public final ShorthandKeyFinder skf;
	
	private PortableESPKFactory ppkf = PortableESPKFactory.newInstance();
	
	public final GlobalProperties gp;
	
	/**
	 * Rebuilt from the solution pack's resource repository by getSolutionPack and by importData.
	 */
	public ResourceCache rc;
	
	public PortableESPK asSoftRef(ESPK pk) {
		return ppkf.createPortableESPK(this, pk);
	}
	
	/**
	 * Nothing is fetched here. The circuit store is created before the filter container store
	 * because the latter takes it, and both receive this wrapper only in connect.
	 */
	public ManagerEntityStore(EntityStore store, String passPhrase, String url) {
		this.store = store;
		setPassphrase(passPhrase);
		this.url = url;
		
		cs = new CircuitStore();
		filterContainers = new FilterContainerStore(cs);
		skf = new ShorthandKeyFinder(this);
		gp = new GlobalProperties();
	}

	public CircuitStore getCircuitStore() {
		return cs;
	}

	public PasswordCipher getPasswordCipher() {
		return passwordCipher;
	}

	public String getPassphrase() {
		return passPhrase;
	}

	/**
	 * passPhrase is assigned before the cipher is built, so if PasswordCipher throws, the new
	 * phrase is kept while passwordCipher keeps its earlier value, which is null on the first
	 * call.
	 */
	public void setPassphrase(String passPhrase) {
		try {
			this.passPhrase = passPhrase;
			passwordCipher = new PasswordCipher(passPhrase);			
		} catch (GeneralSecurityException exp) {
			Trace.error("Problem setting the passPhrase in the entitystore: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	

	/**
	 * Each block runs only when the store supports that feature, so alerts, certs and resources
	 * stay null otherwise and their getters return null. monitor must not be null.
	 */
	public void loadData(IProgressMonitor monitor) throws EntityStoreException {
		if (Capabilities.doesFilters(store)) {
			monitor.subTask(translate("PROGRESS_CREATING_PALETTE"));
			// Types are loaded before circuits because loadCircuits hands typesContainer to the
			// circuit trackers. filterConfigCtx is passed as it is; only getSolutionPack sets it,
			// which connect calls when the store has a GlobalProperties type.
			typesContainer.loadAllTypes(this, monitor, filterConfigCtx);

			monitor.subTask(translate("PROGRESS_LOADING_FILTERS"));
			loadCircuits();
		}

		if (Capabilities.doesI18n(store)) {
		    monitor.subTask(translate("PROGRESS_LOADING_RESOURCES"));
		    resources = new ESResources(this);
		}
		    
		monitor.subTask(translate("PROGRESS_LOADING_USERS"));

		if (store.hasType("AlertManager")) {
			monitor.subTask(translate("PROGRESS_LOADING_ALERTS"));
			alerts = new EntityGroup(this, "AlertManager", "AlertSystem");
		}

		monitor.subTask(translate("PROGRESS_LOADING_CA_CERTIFICATES"));

		if (Capabilities.doesCertificates(store))
			certs = new CertificatesGroup(this, "Certificates", "Certificate", new String[]{"dname"});

	}

	/**
	 * Static, so it is shared by every instance in the process.
	 */
	static boolean inited = false;
	
	/**
	 * The flag is set before SolutionPackModule.init runs, so if init throws, later calls return
	 * at once and do not retry until resetPacks clears the flag.
	 */
	static void initPacks() throws IOException, EntityStoreException {
		if( inited ) {
			return;
		}
		inited = true;
		SolutionPackModule.init(new ManagerCacheFactory(), new File[]{new File("solutions")});
		Trace.debug("initialized solution packs");
	}

	/**
	 * An instance method that clears a static flag, so it affects every instance.
	 */
	public void resetPacks() {
		inited = false;
	}
	
	/**
	 * An IOException from pack setup is rethrown unchecked. Circuits and containers are loaded
	 * only for their side effect of filling the caches in cs and filterContainers, which
	 * getCircuits later reads.
	 */
	public void loadCircuits() throws EntityStoreException {
		try {
			initPacks();
		} catch(IOException ioe) {
			throw new RuntimeException(ioe);
		}
		
		if (hasType("FilterCircuit")) {
			// Trackers are reset and reloaded from the current filter types before any circuit is
			// built.
			cs.initTrackers();
			cs.loadTrackers(typesContainer);

			Collection<ESPK> filterCircuitKeys = getRootChildren("FilterCircuit");
			Trace.debug("There are "+filterCircuitKeys.size()+" Circuits");
			for (ESPK cpk : filterCircuitKeys) {
				Trace.debug("Loading circuit for ESPK "+cpk);
				// The returned circuit is ignored; the call exists to load it into the circuit
				// store's cache.
				cs.getCircuit(cpk);
			}

			Collection<ESPK> containers = getRootChildren("CircuitContainer");
			Trace.debug("There are "+containers.size()+" containers of circuits");
			for (ESPK cpk : containers) {
				filterContainers.getContainer(cpk);
			}
		}
	}

	/**
	 * Lists the keys of the root's direct children of the named type. The type lookup goes to the
	 * backing store, so an unknown name fails there.
	 */
	public Collection<ESPK> getRootChildren(String type) throws EntityStoreException {
		ESPK rootPK = getRootPK();
		EntityType entityType = getTypeForName(type);
		Trace.debug("Got the type: " + entityType);
		return listChildren(rootPK, entityType);
	}

	public Collection<Circuit> getCircuits() {
		return cs.getAllCachedCircuits();
	}

	/**
	 * Fetched from the backing store once and then reused.
	 */
	public ESPK getRootPK() {
		if (rootPK == null) {
			rootPK = store.getRootPK();
		}
		return rootPK;
	}

	/**
	 * Returns null for a null key or ES_NULL_PK. A portable key is always read from the backing
	 * store. On a cache miss the entity is read and a clone cached, and the caller gets a further
	 * clone. If the store returns null, nothing is cached, null is returned, and the next call
	 * queries the store again.
	 */
	public Entity getEntity(ESPK pk) throws EntityStoreException {
		if (pk == null || pk.equals(EntityStore.ES_NULL_PK)) {
			return null;
		}
		if (pk instanceof PortableESPK) {
			return store.getEntity(pk);
		}
		if (!entityCache.containsKey(pk)) {
			Entity entity = store.getEntity(pk);
			cacheEntity(entity);

		}
		Entity cached = entityCache.get(pk);
		return cached == null ? null : cached.cloneEntity();
	}

	/**
	 * Always rereads the backing store, recaches, and notifies listeners. The caller gets the
	 * store's instance, while the cache holds a clone of it.
	 */
	public Entity refreshEntity(ESPK pk) throws EntityStoreException {
		Entity entity = store.getEntity(pk);
		cacheEntity(entity);
		notifyEntityUpdated(entity);
		return entity;

	}

	/**
	 * The entity fetched with only the named fields is cached under its key, so later
	 * getEntity(pk) calls serve that copy from the cache.
	 */
	public Entity getEntity(ESPK pk, String[] requiredFieldNames) throws EntityStoreException {
		Entity entity = store.getEntity(pk, requiredFieldNames);
		cacheEntity(entity);
		return entity;
	}

	private void cacheEntity(Entity entity) {
		if (entity != null) {
			entityCache.put(entity.getPK(), entity.cloneEntity());
		}

	}

	/**
	 * The new entity is read back through getEntity so that listeners on the parent receive the
	 * stored form, including anything the store filled in, rather than the argument.
	 */
	public ESPK addEntity(ESPK parentId, Entity entity) throws EntityStoreException {
		ESPK key = store.addEntity(parentId, entity);
		Entity cached = getEntity(key);
		cacheEntity(cached);

		notifyChildAdded(parentId, cached);

		return key;
	}

	/**
	 * If key fields change, the entities that refer softly to this branch are found before
	 * store.updateEntity runs, so the search sees the old key fields. After the update, the entity
	 * and each of those referrers are reread, recached and, when asked, announced.
	 */
	public void updateEntity(Entity entity,boolean notifyEntityUpdated) throws EntityStoreException {
		Entity orig = store.getEntity(entity.getPK());
		Collection<EntityFieldReferences> refs = null;
		if (orig.keyFieldsDiffer(entity))
		{
			refs = EntityStoreDelegate.findSoftReferencesToBranch(store, entity.getPK());
		}
		store.updateEntity(entity);
		// Rereads rather than caching the argument, so the cache holds what the store actually
		// saved.
		Entity updatedEntity=store.getEntity(entity.getPK());
		cacheEntity(updatedEntity);
		if (notifyEntityUpdated)
			notifyEntityUpdated(updatedEntity);

		if (refs != null && refs.size() > 0)
		{
			for (EntityFieldReferences efr : refs)
			{
				Entity changed=store.getEntity(efr.entity.getPK());
				cacheEntity(changed);
				if (notifyEntityUpdated)
					notifyEntityUpdated(changed);
			}
		}
	}

	public void updateEntity(Entity entity) throws EntityStoreException {
		updateEntity(entity,true);
	}
	
	/**
	 * Deletes from the backing store. removeEntity below only forgets the entity locally.
	 */
	public void deleteEntity(ESPK pk) throws EntityStoreException {
		removeEntity(pk, true);
	}

	public void removeEntity(ESPK pk) throws EntityStoreException {
		removeEntity(pk, false);
	}
	
	/**
	 * The parent comes from the cache. If the entity is not cached, parent stays equal to pk, so
	 * the child-deleted notice goes to listeners on the entity itself. Notices are sent before the
	 * cache entry and listeners are dropped, so listeners on the deleted key still receive
	 * entityDeleted.
	 */
	private void removeEntity(ESPK pk, boolean removeFromBackingStore) throws EntityStoreException {
		Entity cachedEntity = entityCache.get(pk);
		ESPK parent = pk;
		if (cachedEntity!=null)
			parent = cachedEntity.getParentPK();
		if (removeFromBackingStore)
			store.deleteEntity(pk);
		
		notifyChildDeleted(parent, pk);
		notifyDeleted(pk);
		entityCache.remove(pk);

		deregisterAllListeners(pk);
	}

	public Collection<ESPK> listChildren(ESPK pk, EntityType type) throws EntityStoreException {
		return store.listChildren(pk, type);
	}

	public Collection<ESPK> findChildren(ESPK pk, Field[] fvals, EntityType ofType) throws EntityStoreException {
		return store.findChildren(pk, fvals, ofType);
	}

	public Collection<ESPK> findReferringEntities(ESPK targetEntityPK) throws EntityStoreException {
		return store.findReferringEntities(targetEntityPK);
	}

	/**
	 * After the backing connect, global properties are configured through getSolutionPack, which
	 * may create the solution pack context and resource cache. The cache is cleared last so that
	 * no entity read for an earlier connection survives.
	 */
	public void connect(String url, Properties credentials) throws EntityStoreException {
		if (Trace.isDebugEnabled()) {
			Trace.debug("ManagerEntityStore.connect: url=" + url);
		}
		this.credentials = credentials;
		store.connect(url, credentials);
		
		if( store.hasType("GlobalProperties")) {
			Entity e = skf.getEntity("/[GlobalProperties]");
			gp.configure(getSolutionPack(),e);
			gp.registerListener(this,e);
		}
				
		cs.setEntityStore(this);
		filterContainers.setEntityStore(this);

		entityCache.clear();
	}

	/**
	 * Local state is cleared before and after the backing disconnect, and resetPacks makes the
	 * next initPacks call run pack setup again.
	 */
	public void disconnect() throws EntityStoreException {
		if (Trace.isDebugEnabled()) {
			Trace.debug("ManagerEntityStore.disconnect: url=" + url);
		}
		gp.deregisterListener(this);
		listenerTable.clear();
		typesContainer.clear();
		cs.clear();
		filterContainers.clear();
		store.disconnect();
		entityCache.clear();
		filterConfigCtx = null;
		if (alerts != null) {
			alerts.clear();
		}
		if (certs != null) {
			certs.clear();
		}
		if (resources != null) {
			resources.clear();
		}
		
		resetPacks();

	}

	public void initialize() throws EntityStoreException {
		store.initialize();
		entityCache.clear();
	}

	/**
	 * filterConfigCtx must already exist, which means getSolutionPack must have succeeded. Every
	 * imported key is announced to its parent's listeners, and then the resource cache is rebuilt
	 * from the reloaded repository.
	 */
	public Collection<ESPK> importData(InputStream istream) throws EntityStoreException {
		Collection<ESPK> newPKs = store.importData(istream);
		// Entities that existed may have taken imported fields.
		entityCache.clear();
		filterConfigCtx.loadResourceRepository();
		for (ESPK pk : newPKs) {
			Entity e = getEntity(pk).cloneEntity();
			notifyChildAdded(e.getParentPK(), e);
		}
		rc = new ResourceCache(filterConfigCtx.getResourceRepository());
		return newPKs;
	}

	/**
	 * Bit value 2 in keyData asks for the ESConfiguration entity to be exported too. For example,
	 * keyData 3 gives 3 & 2 = 2, so its key is added. The keys are copied into a HashSet, so the
	 * caller's collection is not changed and a key already present is not repeated.
	 */
	public void exportContents(OutputStream ostream, Collection<ESPK> startNodes, int keyData) throws EntityStoreException {
		Collection<ESPK> nodes = startNodes;
		if ((keyData & 2) > 0) {
			Entity config = PassphraseTest.getESConfigurationEntity(store);
			if (config == null) {
				Trace.error("The ESConfiguration Entity is not available - Subsequent imports will be unable to verify password for encrypted fields");
			}else {
				nodes = new HashSet<ESPK>(nodes);
				nodes.add(config.getPK());
			}
		}
		store.exportContents(ostream, nodes, keyData);
	}

	public void startTransaction() throws EntityStoreException {
		store.startTransaction();
	}

	public void commit() throws EntityStoreException {
		store.commit();
	}

	public void rollback() throws EntityStoreException {
		store.rollback();
	}

	/**
	 * Null and portable keys are rejected. A listener already present, as judged by equals, is not
	 * added twice.
	 */
	public void registerChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
		if (entityPK == null) {
			throw new EntityStoreException("Cannot use null ESPK to register as a listener");
		} else if (entityPK instanceof PortableESPK) {
			throw new EntityStoreException("Cannot use a portable key to register as a listener");
		}
		Vector<ESChangeListener> listeners = listenerTable.get(entityPK);
		if (listeners == null) {
			listeners = new Vector<ESChangeListener>();
			listenerTable.put(entityPK, listeners);
		}
		if (!listeners.contains(listener)) {
			if (Trace.isDebugEnabled()) {
				Trace.debug("Adding listener: " + listener + " for key " + entityPK);
			}
			listeners.add(listener);
		}
	}

	/**
	 * An unknown or null key is a no-op, because getListeners then returns an empty vector. An
	 * emptied vector stays in the table.
	 */
	public void deregisterChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
		if (entityPK instanceof PortableESPK) {
			throw new EntityStoreException("Cannot use a portable key to deregister as a listener");
		}
		Vector<ESChangeListener> listeners = getListeners(entityPK);
		if (listeners != null && listeners.size() > 0) {
			if (listeners.contains(listener)) {
				if (Trace.isDebugEnabled()) {
					Trace.debug("Removing listener: " + listener + " for key " + entityPK);
				}
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Returns early only when the table is empty. Otherwise the key's entry is removed, which does
	 * nothing if it is absent.
	 */
	private void deregisterAllListeners(ESPK entityPK) throws EntityStoreException {
		if (entityPK instanceof PortableESPK) {
			throw new EntityStoreException("Cannot use a portable key to deregister as a listener");
		}
		
		if(listenerTable.isEmpty()&&!listenerTable.containsKey(entityPK)){
			return;
		}
		
		listenerTable.remove(entityPK);
	}

	/**
	 * On a miss this returns a new empty vector that is not stored, so callers never get null and
	 * adding to it registers nothing.
	 */
	private Vector<ESChangeListener> getListeners(ESPK key) {
		if(listenerTable.isEmpty()||key==null||!listenerTable.containsKey(key)){
			return new Vector<ESChangeListener>();
		}
		return listenerTable.get(key);

	}

	/**
	 * When queued, only the event is stored; the parent's child-updated notice is sent later, when
	 * the event is replayed. flushActiveEvents replays through these same methods, which check
	 * queueEvents again.
	 */
	private void notifyEntityUpdated(Entity entity) {
		if (queueEvents) {
			storeEvent(new EntityUpdatedEvent(this, entity));
		} else {

			Vector<ESChangeListener> listeners = getListeners(entity.getPK());

			if (listeners == null || listeners.size() == 0) {
				Trace.debug("There are no listeners on  " + entity.getPK() + " notifyEntityUpdated");
			} else {
				// Iterates over a copy, so a listener that registers or deregisters during its
				// callback cannot disturb the loop.
				listeners = (Vector<ESChangeListener>) listeners.clone();
				for (int i = 0; i < listeners.size(); i++) {
					ESChangeListener listener = listeners.get(i);
					listener.entityUpdated(entity);
				}
			}
			notifyChildUpdated(entity.getParentPK(), entity);
		}

	}

	/**
	 * Unlike the entity-level notices, the update listener runs whether or not events are queued.
	 */
	private void notifyChildAdded(ESPK parentId, Entity entity) {
		if (!queueEvents) {

			Vector<ESChangeListener> listeners = getListeners(parentId);
			if (listeners == null || listeners.size() <= 0) {

				Trace.debug("There are no listeners on  " + parentId + " notifyChildAdded");

			} else {
				listeners = (Vector<ESChangeListener>) listeners.clone();
				for (int i = 0; i < listeners.size(); i++) {
					ESChangeListener listener = listeners.get(i);
					listener.childAdded(entity);
				}
			}
		} else {
			storeEvent(new ChildAddedEvent(this, parentId, entity));
		}
		if (updateListener != null)
			updateListener.updated();
	}

	private void notifyChildUpdated(ESPK parentId, Entity entity) {
		if (!queueEvents) {
			Vector<ESChangeListener> listeners = getListeners(parentId);
			if (listeners == null || listeners.size() <= 0) {
				Trace.debug("There are no listeners on  " + parentId + " notifyChildUpdated");
			} else {
				listeners = (Vector<ESChangeListener>) listeners.clone();
				for (int i = 0; i < listeners.size(); i++) {
					ESChangeListener listener = listeners.get(i);
					listener.childUpdated(entity);
				}
			}
		} else {
			storeEvent(new ChildUpdatedEvent(this, parentId, entity));
		}
		if (updateListener != null)
			updateListener.updated();
	}

	private void notifyDeleted(ESPK pk) {
		if (!queueEvents) {
			Vector<ESChangeListener> listeners = getListeners(pk);
			if (listeners == null || listeners.size() <= 0) {
				Trace.debug("There are no listeners on  " + pk + " notifyDeleted");
				return;
			}
			listeners = (Vector<ESChangeListener>) listeners.clone();
			for (int i = 0; i < listeners.size(); i++) {
				ESChangeListener listener = listeners.get(i);
				listener.entityDeleted(pk);
			}
		} else {
			storeEvent(new DeletedEvent(this, pk));
		}
		if (updateListener != null)
			updateListener.updated();
	}

	/**
	 * The only notify method that never calls the update listener.
	 */
	private void notifyChildDeleted(ESPK parentPK, ESPK childPK) {
		if (!queueEvents) {

			Vector<ESChangeListener> listeners = getListeners(parentPK);
			if (listeners == null || listeners.size() <= 0) {
				Trace.debug("There are no listeners on  " + parentPK + " notifyChildDeleted");
				return;
			}
			listeners = (Vector<ESChangeListener>) listeners.clone();
			for (int i = 0; i < listeners.size(); i++) {
				ESChangeListener listener = listeners.get(i);
				listener.childDeleted(parentPK, childPK);
			}
		} else {
			storeEvent(new ChildDeletedEvent(this, parentPK, childPK));
		}

	}

	public ESPK decodePK(String stringifiedPK) throws EntityStoreException {
		return store.decodePK(stringifiedPK);
	}

	public EntityType getBaseType() throws EntityStoreException {
		return store.getBaseType();
	}

	public EntityType getTypeForName(String name) throws EntityStoreException {
		return store.getTypeForName(name);
	}

	public boolean hasType(String name) {
		return store.hasType(name);
	}

	public Collection<String> getSubtypes(String type) throws EntityStoreException {
		return store.getSubtypes(type);
	}

	public EntityType addType(InputStream typeDef) throws EntityStoreException {
		return store.addType(typeDef);
	}

	public EntityType updateType(InputStream typeDef) throws EntityStoreException {
		return store.updateType(typeDef);
	}

	public void reset() throws EntityStoreException {
		store.reset();
	}

	/**
	 * Indexes fields by name. If two fields share a name, the later one wins.
	 */
	protected Hashtable<String, Field> createTable(Field[] fields) {
		Hashtable<String, Field> table = new Hashtable<String, Field>(fields.length);
		for (int i = 0; i < fields.length; i++) {
			table.put(fields[i].getName(), fields[i]);
		}
		return table;

	}

	public Properties getCredentials() {
		return credentials;
	}

	public void setCredentials(Properties credentials) {
		this.credentials = credentials;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public EntityGroup getAlerts() {
		return alerts;
	}

	public CertificatesGroup getCerts() {
		return certs;
	}

	/**
	 * Reads from the store selected in Manager, not from this wrapper. It returns null if the root
	 * lookup fails before the group is created, and a group without children if loading fails
	 * after that.
	 */
	public EntityGroup getKeyPairs() {
		EntityGroup keyPairs = null;

		EntityStore es = Manager.getInstance().getSelectedEntityStore();
		try {
			Entity kpEntity = EntityStoreDelegate.getEntity(es, "/");

			keyPairs = new EntityGroup(es);
			keyPairs.setChildren(keyPairs.loadGroup(kpEntity.getPK(), "KeyPairs", "KeyPair", new String[] { "alias" }));
		} catch (EntityStoreException exp) {
			Trace.error("Problem retrieving keypairs from the entitystore: " + exp.getMessage());
			Trace.debug(exp);
		}
		return keyPairs;
	}
	
	public EntityGroup getPGPKeyPairs() {
        EntityGroup keyPairs = null;

        EntityStore es = Manager.getInstance().getSelectedEntityStore();
        try {
            Entity kpEntity = EntityStoreDelegate.getEntity(es, "/");

            keyPairs = new EntityGroup(es);
            keyPairs.setChildren(keyPairs.loadGroup(kpEntity.getPK(), "PGPKeyPairs", "PGPKeyPair", new String[] { "alias" }));
        } catch (EntityStoreException exp) {
            Trace.error("Problem retrieving pgp keypairs from the entitystore: " + exp.getMessage());
            Trace.debug(exp);
        }
        return keyPairs;
    }

	/**
	 * The user filter is added before loadGroup, so it applies to the children that are loaded.
	 */
	public EntityGroup getUsers() {
		EntityGroup users = null;
		try {
			users = new EntityGroup(Manager.getInstance().getSelectedEntityStore());
			users.addEntityFilter(new UserEntityFilter());
			users.setChildren(users.loadGroup("UserStore", "User", new String[0]));
		} catch (EntityStoreException exp) {
			Trace.error("Problem retrieving users from the entitystore: " + exp.getMessage());
			Trace.debug(exp);
		}
		return users;
	}

	public EntityGroup getGroups() {
		EntityGroup groups = null;
		try {
			groups = new EntityGroup(Manager.getInstance().getSelectedEntityStore());
			groups.addEntityFilter(new GroupEntityFilter());
			groups.setChildren(groups.loadGroup("UserStore", "Group", new String[0]));
		} catch (EntityStoreException exp) {
			Trace.error("Problem retrieving groups from the entitystore: " + exp.getMessage());
			Trace.debug(exp);
		}
		return groups;
	}

	public FilterTypesContainer getTypesContainer() {
		return typesContainer;
	}

	public void setTypesContainer(FilterTypesContainer typesContainer) {
		this.typesContainer = typesContainer;
	}

    public ESResources getResources() {
        return resources;
    }

	public String translate(String name) {
		return Manager.getInstance().translate(name);
	}

	public String translate(String name, Object obj) {
		return Manager.getInstance().translate(name, obj);
	}

	public FilterContainerStore getFilterContainers() {
		return filterContainers;
	}

	public void setFilterContainers(FilterContainerStore filterContainers) {
		this.filterContainers = filterContainers;
	}

	/**
	 * Builds the context lazily and registers it as the module's local pack. On any exception it
	 * logs and returns null, leaving filterConfigCtx null so that the next call tries again.
	 */
	public ESSolutionPack getSolutionPack() {
		if( filterConfigCtx == null ) {
			try {
				initPacks();
				filterConfigCtx =  new ESSolutionPack(this, passwordCipher, new ManagerCircuitCache());
				SolutionPackModule.setLocal(filterConfigCtx);
				rc = new ResourceCache(filterConfigCtx.getResourceRepository());
			} catch(Exception ioe) {
				Trace.error(ioe);
				return null;
			}
		} 
		return filterConfigCtx;
	}

	/**
	 * Base of the deferred notices; each subclass records the arguments of one notify call and
	 * replays it through the stored wrapper.
	 */
	abstract class ESEvent {
		ManagerEntityStore store = null;

		public ESEvent(ManagerEntityStore store) {
			this.store = store;
		}

		public abstract void execute() throws EntityStoreException;
	}

	/**
	 * Holds queued events in the order the notify methods produced them.
	 */
	Vector<ESEvent> storedEvents = new Vector<ESEvent>();

	public boolean isQueueEvents() {
		return queueEvents;
	}

	public void setQueueEvents(boolean queueEvents) {
		this.queueEvents = queueEvents;
	}
	
	public void storeEvent(ESEvent event) {
		storedEvents.add(event);
	}

	/**
	 * Runs events in order by index. If one throws, the loop stops before clear, so every stored
	 * event, whether it ran or not, stays queued.
	 */
	public void flushActiveEvents() throws EntityStoreException {
		for (int i = 0; i < storedEvents.size(); i++) {
			ESEvent event = storedEvents.get(i);
			event.execute();
		}
		storedEvents.clear();
		storedEvents = new Vector<ESEvent>();

	}

	public class EntityUpdatedEvent extends ESEvent {
		Entity entity = null;

		public EntityUpdatedEvent(ManagerEntityStore store, Entity entity) {
			super(store);
			this.entity = entity;
		}

		public void execute() throws EntityStoreException {
			store.notifyEntityUpdated(entity);
		}

	}

	public class ChildAddedEvent extends ESEvent {
		ESPK parentId = null;
		Entity entity = null;

		public ChildAddedEvent(ManagerEntityStore store, ESPK parentId, Entity entity) {
			super(store);
			this.parentId = parentId;
			this.entity = entity;
		}

		public void execute() throws EntityStoreException {
			store.notifyChildAdded(parentId, entity);
		}
	}

	public class ChildUpdatedEvent extends ESEvent {
		ESPK parentId = null;
		Entity entity = null;

		public ChildUpdatedEvent(ManagerEntityStore store, ESPK parentId, Entity entity) {
			super(store);
			this.parentId = parentId;
			this.entity = entity;
		}

		public void execute() throws EntityStoreException {
			store.notifyChildUpdated(parentId, entity);

		}
	}

	public class DeletedEvent extends ESEvent {
		ESPK pk = null;

		public DeletedEvent(ManagerEntityStore store, ESPK pk) {
			super(store);
			this.pk = pk;
		}

		public void execute() throws EntityStoreException {
			store.notifyDeleted(pk);

		}
	}

	public class ChildDeletedEvent extends ESEvent {
		ESPK parentPK = null;
		ESPK childPK = null;

		public ChildDeletedEvent(ManagerEntityStore store, ESPK parentPK, ESPK childPK) {
			super(store);
			this.parentPK = parentPK;
			this.childPK = childPK;
		}

		public void execute() throws EntityStoreException {
			store.notifyChildDeleted(parentPK, childPK);

		}
	}

	/**
	 * Replaces any listener already registered; only one is kept.
	 */
	public void registerUpdateListener(UpdateListener listener) {
		this.updateListener = listener;
	}

	/**
	 * The argument is ignored; whatever listener is registered is cleared.
	 */
	public void removeUpdateListener(UpdateListener listener) {
		this.updateListener = null;
	}

	public static HostnameVerifier hostnameVerifier;
	public static TrustManager trustManager;

}
