/*
 * Keeps one process-wide manager that tracks connected entity stores by URL, records which one is
 * selected, and tells observers when registration, selection or loading changes it. Most lookups
 * (entities, circuits, soft references, KPS property names, cycle checks) go through the selected
 * store. A store is registered first, which wraps it according to any project loader and builds
 * environment settings from it. It is then loaded with loadConfiguration, and finishLoading fires
 * a LOADED event and registers UI services. KPS environments are cached per URL and dropped on
 * disconnect, while subclasses supply the shell, command stack, preferences and deploy checks.
 */
package com.fenlefen.client.manager;

import com.axway.apigw.archive.tools.ProjectLoader;
import com.sun.xml.ws.policy.Policy;
import com.fenlefen.circuit.Filter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitComponent;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.manager.actions.io.IOActionFactory;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.login.IESReceiver;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.policy.gui.IWSPolicyEditor;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.env.EnvironmentSettings;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityBranch;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.kps.LoadFailure;
import com.fenlefen.kps.impl.KPS;
import com.fenlefen.security.auth.repository.RepositoryFactory;
import com.fenlefen.store.util.CircuitCycleDetector;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.SystemWSPolicies;

import java.lang.reflect.InvocationTargetException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Extends Observable so that listeners receive a SelectEvent whenever the selected store changes
 * or finishes loading.
 */
public abstract class Manager extends Observable implements IESReceiver, IWSPolicyEditor {

	public static final String DBG_SHOW_FILTER_CLASS   =  "showclasses";
	public static final String DBG_NO_VERSION_WARN     =  "noversionwarn";
	public static final String DBG_DOC_HELPER          =  "dochelper";
	public static final String DBG_IMPORT_UPGRADE_REFSTORE = "upgraderef";

	/**
	 * Payload passed to observers, naming the event and the store it concerns: REGISTERED comes
	 * from registration, LOADED from finishLoading and SELECTED from the public
	 * setSelectedEntityStore.
	 */
	public static class SelectEvent {
		public enum Event { REGISTERED, LOADED, SELECTED };

		public final EntityStore es;
		public final Event event;

		public SelectEvent(Event event, EntityStore es) {
			this.es = es;
			this.event = event;
		}
	}
	
	private ResourceBase rb = new ResourceBase(Manager.class);
	private EntityStoreConnections entityStoreConnections = new EntityStoreConnections();
	private EntityBranch        clipboard;
	
	/**
	 * Each constructor call overwrites this, so getInstance returns the most recently built
	 * Manager, and that is the one ManagerCircuitCache asks to create filters.
	 */
	private static Manager      instance;

	public abstract String getImageName();
	public abstract Shell getShell();
	
	/**
	 * KPS environments keyed by store URL; getKpsEnvironment fills it lazily and
	 * resetKpsEnvironment empties one entry.
	 */
	private Map<String, KPS> kpsEnvList  = new HashMap<String, KPS>();
	
	public abstract IPreferenceStore getPreferenceStore();
	
	/**
	 * Rebuilt on each registration and set to null on any unregister, so it belongs to the most
	 * recently registered store, not necessarily the selected one.
	 */
	public EnvironmentSettings envSettings;

	public abstract void environmentalizeScreenAttributes(ScreenAttributeHolder attributeHolder, Command command);

	public abstract void showHelp(String helpId);
	
	public Manager() {
		instance = this;
		RepositoryFactory.useContextClassloaderOnly = true;
	}
	
	public static Manager getInstance() {
		return instance;
	}
	
	public EntityStore getEntityStore() {
		return getSelectedEntityStore();
	}
	
	public Collection<ManagerEntityStore> getAllConnectedEntityStores() {
		return entityStoreConnections.getAllConnectedEntityStores();
	}
	
	public Set<String> getAllConnectedEntityStoreURLs() {
		return entityStoreConnections.getAllConnectedEntityStoreURLs();
	}
	
	public ManagerEntityStore getEntityStore(String url) {
		return entityStoreConnections.getEntityStore(url);
	}
	
	public ManagerEntityStore getSelectedEntityStore() {
		return entityStoreConnections.getSelectedEntityStore();
	}

	public PortableESPK asSoftRef(ESPK pk) {
		return getSelectedEntityStore().asSoftRef(pk);
	}

	// Given a soft ref to a pk in the local ES, fetch the actual entity to get the pk.
	public ESPK resolveSoftRef(ESPK pk) throws EntityStoreException {
		// Null and the store's null key are returned unchanged; any other key is looked up in the
		// selected store and the entity's own key is returned.
		if (pk != null && !EntityStore.ES_NULL_PK.equals(pk)) {
			Entity entity = getSelectedEntityStore().getEntity(pk);
			return entity.getPK();
		}
		return pk;
	}

	public void setSelectedEntityStore(String url) {
		SelectEvent e = new SelectEvent(SelectEvent.Event.SELECTED, getEntityStore(url));
		setSelectedEntityStore(url, e);
	}
	
	private void setSelectedEntityStore(String url, SelectEvent e) {
		// Read before switching so the previous URL can be compared.
		ManagerEntityStore store = getSelectedEntityStore();
		entityStoreConnections.setSelectedEntityStore(url);
		if (store != null) {
			if (!store.getUrl().equalsIgnoreCase(url) || e.event == SelectEvent.Event.LOADED)	{
				setChanged();
				notifyObservers(e);
			}
		}
	}
	
	/**
	 * With a project loader that has dependencies, the given store becomes the in-memory store and
	 * the merger's main project store backs it; otherwise there is no in-memory store and the
	 * given store is the backing store. The resulting wrapper is registered, selected and returned
	 * in place of the argument.
	 */
	public EntityStore registerEntityStore(EntityStore entityStore, Properties credentials, String password, String url) {
        EntityStore inMemStore = (getInstance().getProjectLoader() != null && getInstance().getProjectLoader().hasDependencies()) ? entityStore : null;

        EntityStore backingStore = (getInstance().getProjectLoader() != null && getInstance().getProjectLoader().hasDependencies()) ? getInstance().getProjectLoader().getMerger().getMainProjStore() : entityStore;
        ProjectEntityStore store = new ProjectEntityStore(inMemStore, backingStore);

        ManagerEntityStore mes = new ManagerEntityStore(store, password, url);
		mes.setCredentials(credentials);
		registerEntityStore(mes);

		return mes;
	}
	
	public boolean hasEntityStore(String url) { return entityStoreConnections.hasEntityStore(url); }

	/**
	 * Adds and selects the store, then builds environment settings from it; if that throws, the
	 * error is only traced and the store stays registered.
	 */
	private void registerEntityStore(ManagerEntityStore mes) {
		entityStoreConnections.addEntityStore(mes);
		setSelectedEntityStore(mes.getUrl(), new SelectEvent(SelectEvent.Event.REGISTERED, mes));
		
		try {
			envSettings = new EnvironmentSettings(mes); 
			envSettings.setPassphrase(mes.getPassphrase());
		} catch (EntityStoreException ese) { Trace.error(ese); }
	}

	/**
	 * Clears envSettings whichever URL is removed, because the field holds settings for a single
	 * store.
	 */
	public void unregisterEntityStore(String url) {
		entityStoreConnections.removeEntityStore(url);
		envSettings = null;
	}

	/**
	 * On any load failure the store is unregistered and disconnected, with errors there only
	 * traced, and the original failure is rethrown wrapped in InvocationTargetException as
	 * IRunnableWithProgress callers expect.
	 */
	public void loadConfiguration(ManagerEntityStore entityStore, IProgressMonitor monitor) throws InvocationTargetException {
		monitor.subTask(getString("PROGRESS_CONNECTION_TO_POLICY_STORE"));

		try {
			entityStore.loadData(monitor);
		} catch (Exception e) {			
			Trace.error("Problem loading the data from the entity store [" + entityStore.getUrl() + "]",e);
			try {
				unregisterEntityStore(entityStore.getUrl());
				entityStore.disconnect();
			} catch (Exception ex) {
				Trace.error("Problem disconnecting the entity store [" + entityStore.getUrl() + "]",ex);
			}

			throw new InvocationTargetException(e);
		}
	}

	/**
	 * Call after loadConfiguration succeeds; the LOADED event forces a notification even when url
	 * is already selected.
	 */
	public void finishLoading(String url) {
		setSelectedEntityStore(url, new SelectEvent(SelectEvent.Event.LOADED, getSelectedEntityStore()));
		registerUIServices();
	}
	
	/**
	 * Hook for subclasses; the default does nothing.
	 */
	protected void registerUIServices() {}
	
	public Object getServiceObject(String className) { return null; }
	
	public abstract Class<?> loadFilterProviderClass(String classname);

	/**
	 * The store is fetched before unregistering so it can still be disconnected afterwards; the
	 * cached KPS for the URL is dropped only when a store was found.
	 */
	public void disconnect(String url) throws EntityStoreException {
		Trace.debug("Manager.disconnect: url=" + url);
		ManagerEntityStore store = getEntityStore(url);
		
		unregisterEntityStore(url);
		
		if (store != null) {
			resetKpsEnvironment(url);
			store.disconnect();
		}
	}

	public abstract CommandStack getCommandStack();
	
	public String getPresentationId() {
		// The workbench keeps the presentation factory id in its preference store under this key.
		return PlatformUI.getPreferenceStore().getString("presentationFactoryId");
	}
	
	public Map<String, Object> getProductBrandingMap() {
		return null;
	}
	
	/**
	 * Runs the command through the subclass's GEF stack, so it becomes part of that stack's undo
	 * history.
	 */
	public void execute(Command command) throws CommandFailureException {
		getCommandStack().execute(command);
	}
	
	public void setClipboard(EntityBranch branch) { clipboard = branch; }
	public EntityBranch getClipboard() { return clipboard; }

	public Collection<ESPK> getRootChildren(String type) throws EntityStoreException {
		return getSelectedEntityStore().getRootChildren(type);
	}

	public void refresh() throws EntityStoreException {
		getSelectedEntityStore().loadCircuits();
	}

	public Collection<Circuit> getCircuits() {
		return getSelectedEntityStore().getCircuits();
	}
	
	public void initSolutionPacks() {
		try {
			ManagerEntityStore.initPacks();
		} catch (Exception e) {
			Trace.error(e);
		}
	}
	
	public abstract IOActionFactory getIOActionFactory();
	
	public String getString(String name) {
		return rb.getResourceString(name);
	}	
	
	public String getFormattedString(String name, Object... args) {
		return rb.getResourceString(name,args);
	}

	public String translate(String name) {
		return getString(name);
	}

	public String translate(String name, Object... args) {
		return getFormattedString(name, args);
	}

	public String ___3(String name, Object... args) {
		return getFormattedString(name, args);
	}
	
	public void preCommand(){}
	public void postCommand(){}
	
	/**
	 * Paste is allowed only when the clipboard branch was copied from the currently selected store
	 * (same object) and the target is a compatible graft point for it.
	 */
	public boolean allowsPaste(Entity target) {
		EntityBranch clipboard = getClipboard();
		if (clipboard != null && clipboard.getSourceEntityStore() == getSelectedEntityStore() && clipboard.isCompatibleGraftPoint(target)) {
            return true;
        }
		
		return false;
	}
	
	/**
	 * Returns the load operation for the store at url without running it; the caller decides when
	 * and how to run it.
	 */
	public IRunnableWithProgress initializeEntityStore(String title, String url) {
		ManagerEntityStore mes = getEntityStore(url);
		return new LoadEntityStoreOperation (title,this,mes);
	}
	
	public Policy getPolicy() { return null; }
	public void setPolicy(Policy policy) {}
	public void setSelectedCircuit(ESPK circuitPK, ESPK contextPK) {}
	public void setSelectedItem(TreeItem item, boolean showTextDialog) {}
	public void setSelectedItem(TreeItem item) {}
	public void setSelectedItem(com.fenlefen.es.ESPK key) {}
	public void setSelectedItem(com.fenlefen.es.ESPK policyEntityPK, com.fenlefen.es.ESPK key) {}
	public void setSelectedItem(com.fenlefen.es.ESPK key, boolean showTextDialog) {}
	public void setSelectedItem(CircuitComponent po) {}
	public void openHTTPServiceEditor(Entity entity) {}
	public void closeEditors(String actionID) {}
	public void closeDefaultEditor() {}
	public void refreshPalette() {}
	
	public EnvironmentSettings getEnvironmentSettings() { return envSettings; }

	public abstract boolean checkCanDeploy();

	/**
	 * Shows an access error dialog and returns false when checkCanDeploy refuses; otherwise
	 * returns true without a message.
	 */
	public boolean checkCanDeployWithMsg() {
		if (checkCanDeploy()) {		
		} else {
			MsgBox.showError(getString("ACCESS_ERROR"),getString("ACCESS_ERROR_TITLE"));
			return false;
		}
		return true;
	}

	public abstract boolean performStictHostnameCheck(String hostname, X509Certificate cert);

	/**
	 * Returns true only when at least one cycle is found, reporting just the first one the set
	 * yields by naming the filter and its parent policy. A store error is traced and treated as no
	 * cycle.
	 */
	public boolean checkForCircuitCycles() {
		try {
			CircuitCycleDetector ccd = new CircuitCycleDetector(getSelectedEntityStore(), 5);
			Set<CircuitCycleDetector.CycleException> exceptions = ccd.findCycles();
			if (exceptions.size() <= 0) {
				return false;
			} else {
				CircuitCycleDetector.CycleException cycleExp = exceptions.iterator().next();
				// The filter is re-read from the selected store so its parent key can fetch the
				// enclosing policy.
				Entity filter = getSelectedEntityStore().getEntity(cycleExp.getEntity().getPK());
				Entity policy = getSelectedEntityStore().getEntity(filter.getParentPK());
				String msg = getFormattedString("CIRCULAR_CIRCUIT_REF_ERROR", policy.getStringValue("name"), filter.getStringValue("name"));
				Trace.error(msg);
				MsgBox.showError(getShell(), msg);
				return true;
			}
		} catch (EntityStoreException ese) {
			Trace.error(ese);
			return false;
		}
	}

	/**
	 * On first use for a URL, builds a KPS over the store, puts it in config-only mode, loads it
	 * and caches it. If building or loading fails, the error is traced and nothing is cached, so a
	 * later call tries again.
	 */
	protected KPS getKpsEnvironment(ManagerEntityStore mes) {
		KPS env = kpsEnvList.get(mes.getUrl());
		if (env == null) {
			try {
				env = new KPS(mes);
				env.getModel().setConfigOnly();
				env.load();
				kpsEnvList.put(mes.getUrl(), env);
			} catch (EntityStoreException ese) { Trace.error(ese); 
			} catch (LoadFailure lf)       { Trace.error(lf);  }
		}
		return env;
	}

	/**
	 * Returns a sorted set of content-assist strings, one per property of each alias's store type,
	 * formatted with KPS_CONTENT_ASSIST_PROP. It is empty when the selected store has no KPSRoot
	 * type or no KPS could be built; two aliases with three properties each give six entries
	 * unless formatting makes some equal.
	 */
	public Set<String> getKpsPropNames() {
		Set<String> names = new TreeSet<String>();
		ManagerEntityStore mes = getSelectedEntityStore();

		if (EntityStoreDelegate.hasType(mes, "KPSRoot")) {
			KPS kps = getKpsEnvironment(mes);
			if (kps != null) {
				Set<String> aliases = kps.getAliases();
				for (String alias : aliases) {
					Map<String, Object> ap = kps.getStore(alias).getType().getProperties();
					for (String pkey : ap.keySet()) {
						names.add(getFormattedString("KPS_CONTENT_ASSIST_PROP", alias, pkey));
					}
				}
			}
		}

		return names;
	}

	public void configureFilter(IFilter f) { }
	public void deleteFilterAndLinks(Circuit c, IFilter f) {}
	/**
	 * The next getKpsEnvironment call for url rebuilds the environment.
	 */
	public void resetKpsEnvironment(String url) {
		kpsEnvList.remove(url);
	}
	public Filter createFilter(EntityStore store, Entity entity) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		return createFilter(store, entity.getType(), entity);
	}
	/**
	 * The default creates no filter; subclasses return the filter that ManagerCircuitCache hands
	 * back.
	 */
	public Filter createFilter(EntityStore store, EntityType type, Entity entity) throws InstantiationException, IllegalAccessException, ClassNotFoundException	{
		return null;
	}
	public boolean doTask(IRunnableWithProgress t) {
        return true;
	}
	
	private SystemWSPolicies systemWSPolicies;
	
	/**
	 * Created on first request and reused afterwards.
	 */
	public SystemWSPolicies getSystemWSPolicies() {
		if (systemWSPolicies == null) {
			systemWSPolicies = new SystemWSPolicies();
		}
		return systemWSPolicies;
	}
	
	private ProjectLoader projectLoader;
	/**
	 * Deinitializes the previous loader when a different one, or null, replaces it; setting the
	 * same loader again leaves it untouched.
	 */
	public void setProjectLoader(ProjectLoader projLoader) {
		if (projectLoader != null && projectLoader != projLoader) {
			projectLoader.deinitialize();
		}
		this.projectLoader = projLoader;
	}
	
	/**
	 * registerEntityStore consults this to decide how to wrap newly registered stores.
	 */
	public ProjectLoader getProjectLoader() {
		return projectLoader;
	}
}
