/*
 * Connects the shared Manager model to the Eclipse workbench: it finds shells, pages and views
 * through PlatformUI, keeps one GEF command stack, and builds its UI services on first request.
 * openStore registers and connects a store, loads it under a modal progress dialog, and only then
 * runs the cycle check; a failed connect unregisters the store again. Selection requests end in
 * showCircuit, which sends circuits to the policy view and any other entity back to
 * ConfigurationView.select. It also matches a host name against an X.509 certificate, and loads
 * filter and view classes through this class's loader.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.circuit.Filter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitComponent;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.actions.io.IOActionFactory;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.filter.ConfigureFilterAction;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.ui.ContentAssistService;
import com.fenlefen.client.manager.ui.ContentAssistServiceImpl;
import com.fenlefen.client.manager.ui.ContentAssistTreeNode;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.swt.wsdl.WSDLActionLookupService;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.trace.Trace;
import com.sun.xml.ws.policy.Policy;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * The Manager of the workbench client: one entity store kept in an XML file, the configuration
 * view for the tree and the policy view for circuits.
 */
public class ClientManager extends Manager {

	/**
	 * Key under which registerUIServices files the KPS node with the content assist service, so
	 * that a later call can remove the node and replace it.
	 */
	public static final String KPS_CONTENT_ASSIST = "kps";

	/**
	 * Source of the progress dialog's LOADING_STORE text and the label of the KPS content assist
	 * node.
	 */
	private ResourceBase rb = new ResourceBase(ClientManager.class);
	/**
	 * The one stack behind the Edit menu's undo and redo in ManagerActionBarAdvisor.
	 */
	private CommandStack commandStack = new CommandStack();
	private IOActionFactory ioActionFactory = new ManagerIOActionFactory(this);
	/**
	 * Made on the first request in getServiceObject and then reused.
	 */
	private ContentAssistService contentAssist;
	private WSDLActionLookupService wsdlActions;
	/**
	 * Null until setPolicy is called.
	 */
	private Policy policy;

	public String getImageName() {
		return "manager_icon";
	}

	public Shell getShell() {
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			// When no window is active, the first open window is used instead.
			if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
				window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
			}
			if (window != null) {
				return window.getShell();
			}
		}
		// Display.getCurrent is null off the UI thread, so such a caller gets null when no
		// workbench window exists.
		return Display.getCurrent() == null ? null : Display.getCurrent().getActiveShell();
	}

	public IPreferenceStore getPreferenceStore() {
		return PlatformUI.getPreferenceStore();
	}

	public Manager getManager() {
		return this;
	}

	/**
	 * Environment settings are not written from the screens of this client: the fields keep the
	 * values the user entered.
	 */
	public void environmentalizeScreenAttributes(ScreenAttributeHolder attributeHolder, Command command) {
	}

	public void showHelp(String helpId) {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpId);
	}

	/**
	 * Returns null after logging when the class is missing, so callers must check the result.
	 */
	public Class<?> loadFilterProviderClass(String classname) {
		try {
			// Passing true runs the class's static initializers; only classes visible to this
			// class's loader can be found.
			return Class.forName(classname, true, ClientManager.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			Trace.error("Unable to load the class " + classname, e);
			return null;
		}
	}

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public IOActionFactory getIOActionFactory() {
		return ioActionFactory;
	}

	public boolean checkCanDeploy() {
		return true;
	}

	/**
	 * The host name must equal one of the certificate's DNS subject alternative names or, when it
	 * has none, its subject common name; a wildcard stands for the whole left-most label only.
	 */
	public boolean performStictHostnameCheck(String hostname, X509Certificate cert) {
		if (hostname == null || cert == null) {
			return false;
		}
		boolean hasDnsNames = false;
		try {
			Collection<List<?>> alternatives = cert.getSubjectAlternativeNames();
			if (alternatives != null) {
				for (List<?> alt : alternatives) {
					// Each entry is a list of type and value, and type 2 is dNSName; IP, email and
					// other types are skipped and do not set hasDnsNames.
					if (((Integer) alt.get(0)).intValue() == 2) {
						hasDnsNames = true;
						if (hostnameMatches(hostname, (String) alt.get(1))) {
							return true;
						}
					}
				}
			}
		} catch (CertificateParsingException e) {
			// An unparsable extension means no match and no fallback to the common name.
			Trace.error(e);
			return false;
		}
		// Once DNS names exist, the CN is not consulted: with SAN a.example.com and CN
		// b.example.com, host b.example.com gives false.
		if (hasDnsNames) {
			return false;
		}
		try {
			// getName returns the RFC 2253 form, and LdapName puts its right-most RDN at index 0,
			// so counting down reaches the RDN written first.
			List<Rdn> rdns = new LdapName(cert.getSubjectX500Principal().getName()).getRdns();
			for (int i = rdns.size() - 1; i >= 0; i--) {
				if ("CN".equalsIgnoreCase(rdns.get(i).getType())) {
					// Only the first CN found is compared, and its result is returned whatever it
					// is.
					return hostnameMatches(hostname, rdns.get(i).getValue().toString());
				}
			}
		} catch (InvalidNameException e) {
			// A subject name that cannot be parsed leads to false.
			Trace.error(e);
		}
		return false;
	}

	static boolean hostnameMatches(String hostname, String pattern) {
		String host = hostname.toLowerCase(Locale.ENGLISH);
		String name = pattern.toLowerCase(Locale.ENGLISH);
		if (name.startsWith("*.")) {
			int dot = host.indexOf('.');
			// dot > 0 rejects a host with an empty first label, such as .example.com.
			return dot > 0 && host.substring(dot).equals(name.substring(1));
		}
		return host.equals(name);
	}

	// ---- store ----

	/**
	 * Opens the store kept in the given file (created from the shipped type definitions when it
	 * does not exist): registered, connected, loaded under a progress dialog, then announced to
	 * the observers with a LOADED event; a loop among its policies is then reported.
	 */
	public ManagerEntityStore openStore(File file) throws EntityStoreException, InvocationTargetException, InterruptedException {
		// The absolute path serves as the store's URL and as the key that unregisterEntityStore
		// removes.
		String url = file.getAbsolutePath();
		Properties credentials = new Properties();
		// The store is registered before it connects. The result of registerEntityStore is cast to
		// ManagerEntityStore.
		ManagerEntityStore mes = (ManagerEntityStore) registerEntityStore(new XMLEntityStore(), credentials, "", url);
		try {
			mes.connect(url, credentials);
		} catch (EntityStoreException e) {
			// A failed connection is taken out of the registry before the exception goes on, so
			// the same file can be opened again.
			unregisterEntityStore(url);
			throw e;
		}
		// With fork and cancelable both false, the load runs on the UI thread and cannot be
		// stopped. Failures inside it reach the caller wrapped in InvocationTargetException.
		new ProgressMonitorDialog(getShell()).run(false, false, initializeEntityStore(rb.getResourceString("LOADING_STORE", file.getName()), url));
		finishLoading(url);
		// a loop among the store's policies is reported once it is shown
		checkForCircuitCycles();
		return mes;
	}

	/**
	 * The content assist service offers the KPS properties of the loaded store.
	 */
	protected void registerUIServices() {
		// Never null here, since getServiceObject builds this service on demand.
		ContentAssistService service = (ContentAssistService) getServiceObject(ContentAssistService.class.getCanonicalName());
		// The previous store's node is dropped first, so names from an earlier load do not linger.
		service.removeTreeNode(KPS_CONTENT_ASSIST);
		// The cascade parent carries no insert value; each child inserts its own property name.
		ContentAssistTreeNode kps = new ContentAssistTreeNode(rb.getResourceString("CONTENT_ASSIST_KPS"), null, SWT.CASCADE);
		for (String name : getKpsPropNames()) {
			kps.add(new ContentAssistTreeNode(name, name, SWT.NONE));
		}
		// A store without KPS property names gets no KPS entry at all.
		if (kps.getChildCount() > 0) {
			service.putTreeNode(KPS_CONTENT_ASSIST, kps);
		}
	}

	/**
	 * Each known service class gets the same instance on every call; any other name returns null.
	 */
	public Object getServiceObject(String className) {
		if (ContentAssistService.class.getCanonicalName().equals(className)) {
			if (contentAssist == null) {
				contentAssist = new ContentAssistServiceImpl();
			}
			return contentAssist;
		}
		if (WSDLActionLookupService.class.getCanonicalName().equals(className)) {
			if (wsdlActions == null) {
				wsdlActions = new ManagerWSDLActionLookupService(this);
			}
			return wsdlActions;
		}
		return null;
	}

	// ---- filters ----

	/**
	 * Creates the runtime filter named by the type's "class" constant; a filter of a stored
	 * entity is configured with it.
	 */
	public Filter createFilter(EntityStore store, EntityType type, Entity entity) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// Only the first value of the type's "class" constant is used as the class name.
		String className = type.getConstantField("class").getValues()[0].getData();
		// newInstance needs a public no-argument constructor, and its exceptions go to the caller.
		Filter filter = (Filter) Class.forName(className, true, ClientManager.class.getClassLoader()).newInstance();
		// Without an entity, or with a store of another kind, the filter is returned unconfigured.
		if (entity != null && store instanceof ManagerEntityStore) {
			try {
				filter.configure(((ManagerEntityStore) store).getSolutionPack(), entity);
			} catch (EntityStoreException e) {
				// A configuration failure is only logged, and the caller still receives the
				// filter.
				Trace.error("Unable to configure the filter " + entity.getPK(), e);
			}
		}
		return filter;
	}

	public void configureFilter(IFilter f) {
		// f must be a DefaultGUIFilter, or the cast throws ClassCastException.
		new ConfigureFilterAction(this, (DefaultGUIFilter) f).run();
	}

	public void deleteFilterAndLinks(Circuit c, IFilter f) {
		// A failing command is shown in an error box on the workbench shell rather than thrown.
		try {
			execute(new DeleteFilterCommand(c, f));
		} catch (CommandFailureException e) {
			Trace.error(e);
			MsgBox.showError(getShell(), e.getMessage());
		}
	}

	/**
	 * The policy of the policy editor, shown in the WS-Policy view.
	 */
	public Policy getPolicy() {
		return policy;
	}

	public void setPolicy(Policy policy) {
		// The policy is stored before any view is touched, so getPolicy returns it even when no
		// page is open.
		this.policy = policy;
		IWorkbenchPage page = getPage();
		// showView opens the WS-Policy view or brings it forward; without a page nothing is shown.
		if (page != null) {
			try {
				((WSPolicyView) page.showView(WSPolicyView.ID)).setPolicy(policy);
			} catch (PartInitException e) {
				Trace.error(e);
			}
		}
	}

	public void refreshPalette() {
		// Passing false means only an already open view is refreshed; none is opened.
		PolicyView view = findPolicyView(false);
		if (view != null) {
			view.refresh();
		}
	}

	// ---- selection ----

	public void setSelectedCircuit(ESPK circuitPK, ESPK contextPK) {
		// Only the circuit is shown; no filter in it is selected.
		showCircuit(circuitPK, null);
	}

	public void setSelectedItem(ESPK policyEntityPK, ESPK key) {
		showCircuit(policyEntityPK, key);
	}

	/**
	 * Components that are neither circuits nor filters are ignored.
	 */
	public void setSelectedItem(CircuitComponent po) {
		if (po instanceof Circuit) {
			showCircuit(((Circuit) po).getEntity().getPK(), null);
		} else if (po instanceof IFilter) {
			IFilter f = (IFilter) po;
			Entity fe = f.getFilter().getEntity();
			// The filter entity's parent key is passed as the circuit key, and the filter's own
			// key is selected in it.
			showCircuit(fe.getParentPK(), fe.getPK());
		}
	}

	public void setSelectedItem(TreeItem item) {
		setSelectedItem(item, false);
	}

	/**
	 * Does nothing when the configuration view is not open.
	 */
	public void setSelectedItem(TreeItem item, boolean showTextDialog) {
		ConfigurationView view = findConfigurationView();
		if (view != null) {
			view.select(item);
		}
	}

	public void setSelectedItem(ESPK key) {
		setSelectedItem(key, false);
	}

	public void setSelectedItem(ESPK key, boolean showTextDialog) {
		ConfigurationView view = findConfigurationView();
		if (view != null) {
			view.select(key);
		}
	}

	/**
	 * Shows the circuit in the policy view, with the filter of the given key selected when it is
	 * one of the circuit's filters; a key of anything else (a web service) is selected in the
	 * configuration tree.
	 */
	void showCircuit(ESPK circuitPK, ESPK filterPK) {
		try {
			Entity entity = getSelectedEntityStore().getEntity(circuitPK);
			// A key for any other kind of entity, for example a web service, goes to the
			// configuration tree. A key the store does not know falls through to the circuit store
			// lookup.
			if (entity != null && !entity.getType().isDescendantOfType("FilterCircuit")) {
				setSelectedItem(entity.getPK());
				return;
			}
			Circuit circuit = getSelectedEntityStore().getCircuitStore().getCircuit(circuitPK);
			// The policy view is opened here even when no circuit is found below.
			PolicyView view = findPolicyView(true);
			if (circuit != null && view != null) {
				view.setCircuit(circuit);
				if (filterPK != null) {
					// The filter is looked up among the circuit's own filters by its key.
					view.select(circuit.getFilterForPK(filterPK));
				}
			}
		} catch (EntityStoreException e) {
			Trace.error(e);
		}
	}

	/**
	 * Returns null when the workbench is not running or has no active window.
	 */
	private IWorkbenchPage getPage() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	/**
	 * With show, the view is opened or brought forward. Without it, findView returns only a view
	 * that is already open, or null.
	 */
	PolicyView findPolicyView(boolean show) {
		IWorkbenchPage page = getPage();
		if (page == null) {
			return null;
		}
		if (show) {
			try {
				return (PolicyView) page.showView(PolicyView.ID);
			} catch (PartInitException e) {
				Trace.error(e);
				return null;
			}
		}
		return (PolicyView) page.findView(PolicyView.ID);
	}

	/**
	 * Only finds an open view; never opens one.
	 */
	ConfigurationView findConfigurationView() {
		IWorkbenchPage page = getPage();
		return page == null ? null : (ConfigurationView) page.findView(ConfigurationView.ID);
	}
}
