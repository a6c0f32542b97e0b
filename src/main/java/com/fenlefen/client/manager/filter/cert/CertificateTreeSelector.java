/*
 * Builds a certificate picker over the selected entity store as a two-level tree: a "ROOT" node,
 * one child per issuer group (named by the issuer's O, else OU, else the whole issuer DN), and
 * certificate nodes under each group. With style SWT.CHECK it shows one checkbox tree, which can
 * be narrowed to private keys or to candidate issuers of a given certificate; any other style
 * shows three tabs (keys, plain certificates, CAs) that each filter the same shared model.
 * Certificate nodes get store change listeners, which are recorded per type so dispose can
 * deregister them. Check events and select calls decode entities into PersonalInfo through getInfo
 * and notify CertSelectionListeners, while addElement grows the model and removeSelected sends
 * delete commands through the manager.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.tree.CertStoreChangeListenerAdapter;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.ui.CheckableTree;
import com.fenlefen.client.ui.MultiColumnPatternFilter;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.common.tree.CertTreeNode;
import com.fenlefen.common.tree.IssuerContentProvider;
import com.fenlefen.common.tree.IssuerLabelProvider;
import com.fenlefen.common.tree.IssuerTreeNode;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.security.CertFactories;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;

/**
 * An instance holds its store listeners until dispose runs, and disposing the tab folder or the
 * checkbox tree triggers that.
 */
public class CertificateTreeSelector {

	/**
	 * Action codes for doAction; OPEN falls through to SELECT, so opening a certificate also
	 * broadcasts a selection.
	 */
	private static final int OPEN = 1;
	private static final int SELECT = 2;
	/**
	 * getAttributeMap seeds every one of these keys with "-", so lookups of "O" and "OU" on its
	 * result never return null.
	 */
	private static final String[] ATTRIBUTES = new String[] {"CN", "L", "ST", "O", "OU", "C", "STREET", "DC", "UID"};

	/**
	 * KEY, CERTIFICATE and CA match the three tabs and the isKey/isCert/isCA node tests, while
	 * CHECKED stands for any node shown in the checkbox layout, whatever its kind.
	 */
	public enum certType {
		KEY,
		CERTIFICATE,
		CA,
		CHECKED;
	}
	/**
	 * Watches the certificate container's parent key rather than one entry; it is registered in
	 * the constructor and deregistered last in removeAllListeners.
	 */
	private CertStoreChangeListenerAdapter certStoreListener;
	/**
	 * Each per-type list records the listeners registered for that view, so removeAllListeners can
	 * deregister them and removeListener can drop a single one.
	 */
	private List<CertStoreChangeListenerAdapter> keyListeners = new ArrayList<CertStoreChangeListenerAdapter>();
	private List<CertStoreChangeListenerAdapter> certListeners = new ArrayList<CertStoreChangeListenerAdapter>();
	private List<CertStoreChangeListenerAdapter> caListeners = new ArrayList<CertStoreChangeListenerAdapter>();
	private List<CertStoreChangeListenerAdapter> checkedListeners = new ArrayList<CertStoreChangeListenerAdapter>();
    /**
     * Held in a HashSet, so adding an equal listener twice still gives one notification per event.
     */
    private Set<CertSelectionListener> selectionListeners = new HashSet<CertSelectionListener>();
	private Manager manager;
	private ManagerEntityStore store;
	/**
	 * Read only on the checkbox path: it picks the label text, adds the KEY filter and limits
	 * listener registration to key nodes.
	 */
	private boolean keysOnly;
	/**
	 * Stays null in check mode, so setTabFolder, getTabFolderIndex and the tab branch of
	 * refreshTree need the tab layout.
	 */
	private TabFolder tabFolder = null;
	private CheckboxTreeViewer checkboxViewer;
	private TreeViewer certTreeViewer;
	private TreeViewer keyTreeViewer;
    private TreeViewer caTreeViewer;
    /**
     * The viewer in focus, kept in step with the selected tab (or the checkbox tree) by
     * setViewerInFocus; findItem reads its input.
     */
    private TreeViewer treeViewer;
	
	/**
	 * Built once by getModel in the constructor and set as input of every viewer, so nodes that
	 * addElement inserts appear in each viewer once it refreshes.
	 */
	private IssuerTreeNode model = null;
	/**
	 * When set in check mode, filterByDN keeps only certificates whose subject equals this
	 * certificate's issuer.
	 */
	private X509Certificate certificate = null;
	
	public interface CertSelectionListener {	
		/**Broadcast when a certificate has been selected.
	      * @param entity the entity of the certificate (may be null if unknown).
	      * @param pi the certificate details (may be null if unknown). */
	    void certificateSelected(Entity entity, PersonalInfo pi);

	    /**Broadcast when a certificate has been opened for editing.
	      * @param entity the entity of the certificate.
	      * @param pi the certificate details. */
	    void certificateOpened(Entity entity, PersonalInfo pi);
	    
	    /**Notification that a certificate has been deleted */
	    void certificateDeleted();
	}
	
	/**
	 * Style 0 gives the tabbed layout, with no keys-only restriction and no certificate to match.
	 */
	public CertificateTreeSelector(Manager manager, Composite parent) {
		this(manager, parent, 0, false, null);
	}
	  
	/**
	 * Only ever compared for equality with SWT.CHECK; any other value yields the tabbed layout.
	 */
	private int style = 0;

	public CertificateTreeSelector(Manager manager, Composite parent, int style, boolean keysOnly, X509Certificate certificate) {
		this.manager = manager;
		this.style = style;
		this.keysOnly = keysOnly;
		this.certificate = certificate;
		// The store comes from the Manager singleton's selected entity store; the manager argument
		// itself is used only by removeSelected.
		store = Manager.getInstance().getSelectedEntityStore();
		try {
			certStoreListener = new CertStoreChangeListenerAdapter(store.getCerts().getParentKey(), this);
			// A failed registration is only traced, and construction carries on without the
			// container listener.
			store.registerChangeListener(store.getCerts().getParentKey(), certStoreListener);
			
        } catch (EntityStoreException exp) {
            Trace.debug("There was a problem register the listener: " + exp);
        }
		
		// The model must exist before either layout is built, because the setup methods pass it to
		// setupListeners, which walks it, and then set it as viewer input.
		model = getModel();
		// Exact equality: SWT.CHECK combined with any other style bit leads to the tabbed layout.
		if(style == SWT.CHECK) {
			createCheckedContents(parent);
		} else {
			createTabContents(parent);
		}
	}
	
	private void createTabContents(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.NONE);
		GridLayout grid = new GridLayout(1, true);
		tabFolder.setLayout(grid);
		GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		tabFolder.setLayoutData(gridData1);
		// Both calls run before any tab or viewer exists, so treeViewer stays null here until
		// setupKeyTab repeats setViewerInFocus(0).
		tabFolder.setSelection(0);
		setViewerInFocus(0);
		tabFolder.pack();
		
    	// Keeps treeViewer pointing at the visible tab's viewer whenever the user switches tabs.
    	tabFolder.addSelectionListener(new SelectionListener() {            
            public void widgetSelected(SelectionEvent e) {
            	//reset the viewer in focus to the selected tab
            	setViewerInFocus(tabFolder.getSelectionIndex());
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
    	
    	// Disposing the folder deregisters all store listeners; unlike the checkbox layout, the
    	// selection listeners are not cleared.
    	tabFolder.addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent e) {
				dispose();
			}
		});
        
    	// This order fixes the tab indices (0 keys, 1 certificates, 2 CAs) that setViewerInFocus
    	// and refreshTree depend on.
    	setupKeyTab();
    	setupCertTab();
    	setupCATab();
	}
	
	
	
	private void createCheckedContents(Composite parent) {
		setupCheckedTab(parent);
	}
	
	private void setupCertTab() {

		TabItem itemCerts = new TabItem(tabFolder, SWT.NONE);
		itemCerts.setText("Certificates");

		Composite certComp = new Composite(tabFolder, SWT.NONE);
		certComp.setLayout(new GridLayout(1, true));
		itemCerts.setControl(certComp);

		// The FilteredTree adds a text pattern filter; JFace shows an element only when every
		// filter accepts it, so the pattern combines with the type filter added below.
		FilteredTree filteredTree = new FilteredTree(certComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, new MultiColumnPatternFilter());
		setCertTreeViewer(filteredTree.getViewer());
		getCertTreeViewer().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		getCertTreeViewer().getTree().setLinesVisible(true);
		getCertTreeViewer().getTree().setHeaderVisible(true);
		// Must follow setCertTreeViewer, since the listeners created for certificate nodes are
		// bound to certTreeViewer.
		setupListeners(certType.CERTIFICATE);
		TreeColumn column = new TreeColumn(getCertTreeViewer().getTree(), SWT.NONE);
        column.setText("Alias");
        column.setWidth(300);
        column.setResizable(true);
        column.setMoveable(true);
        
        TreeColumn column1 = new TreeColumn(getCertTreeViewer().getTree(), SWT.NONE);
        column1.setText("Certificate Name");
        column1.setWidth(300);
        column1.setResizable(true);
        column1.setMoveable(true);
        
        TreeColumn column2 = new TreeColumn(getCertTreeViewer().getTree(), SWT.NONE);
        column2.setText("Expiry");
        column2.setWidth(100);
        column2.setResizable(true);
        column2.setMoveable(true);
        // Providers and the type filter are set before the input, so the first render is already
        // filtered.
        getCertTreeViewer().setLabelProvider(getLabelProvider());
		getCertTreeViewer().setContentProvider(new IssuerContentProvider());
		addFilter(certType.CERTIFICATE);
		getCertTreeViewer().setInput(model);

	}
	
	/**
	 * Only store listeners are released here; the selection listeners stay until clear is called.
	 */
	public void dispose() {
		removeAllListeners();
	}

	private void setupCATab() {

		TabItem itemCA = new TabItem(tabFolder, SWT.NONE);
		itemCA.setText("CA");

		Composite caComp = new Composite(tabFolder, SWT.NONE);
		caComp.setLayout(new GridLayout(1, true));
		itemCA.setControl(caComp);

		FilteredTree filteredTree = new FilteredTree(caComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, new MultiColumnPatternFilter());
		setCATreeViewer(filteredTree.getViewer());
		getCATreeViewer().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		getCATreeViewer().getTree().setLinesVisible(true);
		getCATreeViewer().getTree().setHeaderVisible(true);
        
        TreeColumn column = new TreeColumn(getCATreeViewer().getTree(), SWT.NONE);
        column.setText("Alias");
        column.setWidth(400);
        column.setResizable(true);
        column.setMoveable(true);
        
        TreeColumn column1 = new TreeColumn(getCATreeViewer().getTree(), SWT.NONE);
        column1.setText("Certificate Name");
        column1.setWidth(400);
        column1.setResizable(true);
        column1.setMoveable(true);
        
        TreeColumn column2 = new TreeColumn(getCATreeViewer().getTree(), SWT.NONE);
        column2.setText("Expiry");
        column2.setWidth(100);
        column2.setResizable(true);
        column2.setMoveable(true);
        // caTreeViewer is already assigned here, so the CA node listeners are bound to it.
        setupListeners(certType.CA);
        getCATreeViewer().setLabelProvider(getLabelProvider());
		getCATreeViewer().setContentProvider(new IssuerContentProvider());
		addFilter(certType.CA);
		getCATreeViewer().setInput(model);
	}
	
	
	private void setupCheckedTab(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		label.setFont(f);
		if(keysOnly) {
			label.setText("Private Keys in Trusted Store");
		} else {
			label.setText("Certificates");
		}
		CheckableTree filteredTree = new CheckableTree(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK, new MultiColumnPatternFilter(), true);
		// setViewerInFocus(3) below points treeViewer at the checkbox viewer, so it must run after
		// this assignment.
		setCheckboxViewer((CheckboxTreeViewer)filteredTree.getViewer());
		setViewerInFocus(3);
		GridData grid = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Asks for about 100 pixels of height while still letting the tree fill the spare space.
		grid.heightHint = 100;
		getCheckboxViewer().getTree().setLayoutData(grid);
		getCheckboxViewer().getTree().setLinesVisible(true);
		getCheckboxViewer().getTree().setHeaderVisible(true);
        TreeColumn column = new TreeColumn(getCheckboxViewer().getTree(), SWT.NONE);
        column.setText("Alias");
        column.setWidth(300);
        column.setResizable(true);
        column.setMoveable(true);
        
        TreeColumn column1 = new TreeColumn(getCheckboxViewer().getTree(), SWT.NONE);
        column1.setText("Certificate Name");
        column1.setWidth(300);
        column1.setResizable(true);
        column1.setMoveable(true);
        
        TreeColumn column2 = new TreeColumn(getCheckboxViewer().getTree(), SWT.NONE);
        column2.setText("Expiry");
        column2.setWidth(100);
        column2.setResizable(true);
        column2.setMoveable(true);
        getCheckboxViewer().setContentProvider(new IssuerContentProvider());
        getCheckboxViewer().setLabelProvider(getLabelProvider());
        // When both are added, the keys-only filter and the DN filter stack, and a node must pass
        // both to be shown.
        if(keysOnly) {
        	addFilter(certType.KEY);
        }
        if(certificate != null) {
        	filterByDN();
        }
        // Listener registration follows only keysOnly; the DN filter does not reduce which nodes
        // get listeners.
        setupListeners(certType.CHECKED);
		getCheckboxViewer().setInput(model);
		// Disposing the checkbox tree releases store listeners and also empties the selection
		// listener set.
		getCheckboxViewer().getTree().addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent e) {
				dispose();
				clear();
				
			}
		});

	}
	
	
	
	/**
	 * A fresh IssuerLabelProvider wrapped with the workbench decorator "entity.ref.decorator" is
	 * built for each viewer, so this needs a running workbench.
	 */
	private IBaseLabelProvider getLabelProvider() {
		ITableLabelProvider labelProvider = new IssuerLabelProvider(); 
		ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
		return new DecoratingLabelProvider(labelProvider, labelDecorator);
	}
	
	/**
	 * Narrows the checkbox tree to nodes that could have issued the certificate field; in tab mode
	 * nothing is added.
	 */
	private void filterByDN() {
		Viewer viewer = null;
		if(style == SWT.CHECK) {
			viewer = checkboxViewer;
			((StructuredViewer)viewer).addFilter(new ViewerFilter() {
				
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					// An issuer group stays visible if at least one child's subject name matches
					// the target's issuer name; a group with no match is hidden entirely.
					if (element instanceof IssuerTreeNode) {
						IssuerTreeNode issuer = (IssuerTreeNode)element;
						boolean hasEntries = false;
						for(int i = 0; i < issuer.getChildCount(); i++){
							CertTreeNode child = (CertTreeNode)issuer.getChildAt(i);
							X509Certificate cert = child.getPersonalInfo().certificate;
							if(cert != null) {
								// Names are compared as exact getName strings, so the same DN
								// written with different spacing or case does not match.
								if(cert.getSubjectDN().getName().equals(certificate.getIssuerDN().getName())) {
									hasEntries = true;
									break;
								}
							}
						}
						if(!hasEntries) return false; 
						return true;
					} else if (element instanceof CertTreeNode) {
						CertTreeNode child = (CertTreeNode)element;
						X509Certificate cert = child.getPersonalInfo().certificate;
						if(cert != null) {
							String issuerName = certificate.getIssuerDN().getName();
							String subjectName =  certificate.getSubjectDN().getName();
							// A self-signed target (issuer equal to subject) hides every node that
							// has a certificate.
							if(!(cert.getSubjectDN().getName().equals(issuerName))
									|| issuerName.equals(subjectName)) return false; 
						}
						
					}
					return true;
				}
			});
		}
	}

	private void setupKeyTab() {

		TabItem itemKey = new TabItem(tabFolder, SWT.NONE);
		itemKey.setText("Certificates with Keys");

		Composite keyComp = new Composite(tabFolder, SWT.NONE);
		keyComp.setLayout(new GridLayout(1, true));
		itemKey.setControl(keyComp);
		
		FilteredTree filteredTree = new FilteredTree(keyComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, new MultiColumnPatternFilter());
		setKeyTreeViewer(filteredTree.getViewer());
		getKeyTreeViewer().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		getKeyTreeViewer().getTree().setLinesVisible(true);
		getKeyTreeViewer().getTree().setHeaderVisible(true);
        // keyTreeViewer has just been assigned, so from here on treeViewer is the key viewer and
        // is no longer null.
        setViewerInFocus(0);
        setupListeners(certType.KEY);
        TreeColumn column = new TreeColumn(getKeyTreeViewer().getTree(), SWT.NONE);
        column.setText("Alias");
        column.setWidth(300);
        column.setResizable(true);
        column.setMoveable(true);
        
        TreeColumn column1 = new TreeColumn(getKeyTreeViewer().getTree(), SWT.NONE);
        column1.setText("Certificate Name");
        column1.setWidth(300);
        column1.setResizable(true);
        column1.setMoveable(true);
        
        TreeColumn column2 = new TreeColumn(getKeyTreeViewer().getTree(), SWT.NONE);
        column2.setText("Expiry");
        column2.setWidth(100);
        column2.setResizable(true);
        column2.setMoveable(true);
        getKeyTreeViewer().setContentProvider(new IssuerContentProvider());
        getKeyTreeViewer().setLabelProvider(getLabelProvider());
        addFilter(certType.KEY);
		getKeyTreeViewer().setInput(model);
	}
	
	/**
	 * Adds a type filter to the viewer for the given type; a group stays visible only if some
	 * child matches, and elements that are neither groups nor certificate nodes always pass.
	 */
	public void addFilter(certType type) {
		switch(type) {
		case KEY:
			// KEY is the only case that works in both layouts: it targets the checkbox viewer in
			// check mode and the key tab otherwise.
			Viewer viewer = null;
			if(style == SWT.CHECK) {
				viewer = checkboxViewer;
			} else {
				viewer = keyTreeViewer;
			}
			((StructuredViewer)viewer).addFilter(new ViewerFilter() {
				
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					if (element instanceof IssuerTreeNode) {
						IssuerTreeNode issuer = (IssuerTreeNode)element;
						boolean hasEntries = false;
						for(int i = 0; i < issuer.getChildCount(); i++){
							CertTreeNode child = (CertTreeNode)issuer.getChildAt(i);
							if(child.isKey()) {
								hasEntries = true;
								break;
							}
						}
						if(!hasEntries) return false; 
						return true;
					} else if (element instanceof CertTreeNode) {
						CertTreeNode child = (CertTreeNode)element;
						if(!child.isKey()) {
							return false;
						} 
					}
					return true;
				}
			});
			break;
		// CERTIFICATE and CA use the tab viewers directly, which exist only in the tabbed layout.
		case CERTIFICATE:
			certTreeViewer.addFilter(new ViewerFilter() {
				
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					if (element instanceof IssuerTreeNode) {
						IssuerTreeNode issuer = (IssuerTreeNode)element;
						boolean hasEntries = false;
						for(int i = 0; i < issuer.getChildCount(); i++){
							CertTreeNode child = (CertTreeNode)issuer.getChildAt(i);
							if(child.isCert()) {
								hasEntries = true;
								break;
							}
						}
						if(!hasEntries) return false; 
						return true;
					} else if (element instanceof CertTreeNode) {
						CertTreeNode child = (CertTreeNode)element;
						if(!child.isCert()) {
							return false;
						} 
					}
					return true;
				}
			});
			break;
		case CA:
			caTreeViewer.addFilter(new ViewerFilter() {
				
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					if (element instanceof IssuerTreeNode) {
						IssuerTreeNode issuer = (IssuerTreeNode)element;
						boolean hasEntries = false;
						for(int i = 0; i < issuer.getChildCount(); i++){
							CertTreeNode child = (CertTreeNode)issuer.getChildAt(i);
							if(child.isCA()) {
								hasEntries = true;
								break;
							}
						}
						if(!hasEntries) return false; 
						return true;
					} else if (element instanceof CertTreeNode) {
						CertTreeNode child = (CertTreeNode)element;
						if(!child.isCA()) {
							return false;
						} 
					}
					return true;
				}
			});
			break;
		}

		
	}
	
	/**
	 * Gathers the root's issuer groups and registers listeners on the certificate nodes that match
	 * the given type.
	 */
	public void setupListeners(certType type) {
		TreeSet<IssuerTreeNode> issuers = null;
		// getModel always names its root "ROOT", so the set is built; for a root with another
		// name, issuers stays null and the two-argument overload registers nothing.
		if(model.getIssuer().equalsIgnoreCase("ROOT")) {
			// TreeSet is given no comparator, so it orders issuer nodes by their natural ordering,
			// and two groups that compare as equal collapse into one entry.
			issuers = new TreeSet<IssuerTreeNode>();
			for(int i = 0; i <  model.getChildCount(); i++) {
				IssuerTreeNode issuerNode = (IssuerTreeNode)model.getChildAt(i);
				issuers.add(issuerNode);
			}
			
		}
		// Each case forwards its own type unchanged, so the switch acts like one call with type.
		switch(type) {
		case KEY:
			setupListeners(certType.KEY, issuers);
			break;
		case CERTIFICATE:
			setupListeners(certType.CERTIFICATE, issuers);
			break;
		case CA:
			setupListeners(certType.CA, issuers);
			break;
		case CHECKED:
			setupListeners(certType.CHECKED, issuers);
			break;
		}
	}
	
	/**
	 * Deregisters every recorded per-type listener plus the container listener, then empties the
	 * lists; nothing happens when store is null.
	 */
	public void removeAllListeners() {
		// If any deregistration throws, the rest of the try is skipped: later listeners stay
		// registered and none of the lists are cleared.
		try {
			if(store != null) {
				for(CertStoreChangeListenerAdapter listener : keyListeners) {
					store.deregisterChangeListener(listener.getPK(), listener);
				}
				
				for(CertStoreChangeListenerAdapter listener : certListeners) {
					store.deregisterChangeListener(listener.getPK(), listener);
				}
				
				for(CertStoreChangeListenerAdapter listener : caListeners) {
					store.deregisterChangeListener(listener.getPK(), listener);
				}
				
				for(CertStoreChangeListenerAdapter listener : checkedListeners) {
					store.deregisterChangeListener(listener.getPK(), listener);
				}
				
				if(certStoreListener != null) {
					store.deregisterChangeListener(certStoreListener.getPK(), certStoreListener);
				}
				
				keyListeners.clear();
				certListeners.clear();
				caListeners.clear();
				checkedListeners.clear();
			}
		} catch (EntityStoreException exp) {
            Trace.debug("There was a problem removing the listeners: " + exp);
        }
		
		
	}
	
	/**
	 * Drops the node's own listener from the list for the given type and deregisters it under the
	 * node's key, matching how registerListener and addElement registered it.
	 */
	public void removeListener(certType type, CertTreeNode cert) {
		switch(type) {
			case KEY:
				keyListeners.remove(cert.getListener());
				break;
			case CERTIFICATE:
				certListeners.remove(cert.getListener());
				break;
			case CA:
				caListeners.remove(cert.getListener());
				break;
			case CHECKED:
				checkedListeners.remove(cert.getListener());
				break;
		}
		
		try {
			store.deregisterChangeListener(cert.getKey(), cert.getListener());
		} catch (EntityStoreException exp) {
            Trace.debug("There was a problem removing the listeners: " + exp);
        }
	}

	/**
	 * Registers the listener under key and records it in the list for the type; if registration
	 * fails the failure is only traced, and the listener is still recorded.
	 */
	public void addListener(certType type, CertStoreChangeListenerAdapter listener, ESPK key) {
		try {
			store.registerChangeListener(key, listener);
        } catch (EntityStoreException exp) {
            Trace.debug("There was a problem registering the listener with the entity store: " + exp);
        }
		switch(type) {
		case KEY:
			keyListeners.add(listener);
			break;
		case CERTIFICATE:
			certListeners.add(listener);
			break;
		case CA:
			caListeners.add(listener);
			break;
		case CHECKED:
			checkedListeners.add(listener);
			break;
		}
	}
	
	/**
	 * Classifies a decoded certificate for choosing a viewer and a listener list; every result in
	 * check mode is CHECKED, and a null personalInfo gives null.
	 */
	private certType getCertificateType(PersonalInfo personalInfo) {
		X509Certificate x509Cert = null;
		certType type = null;
		
		// If this is the checked viewer then it is a checked cert, but not a key/cert/ca.
		if(style == SWT.CHECK){
			return certType.CHECKED;
		} 
		
		if(personalInfo != null){
			x509Cert = personalInfo.certificate;
			int certVersion = x509Cert.getVersion();
    		// X509Certificate.getBasicConstraints returns -1 for a non-CA certificate and the path
    		// length constraint for a CA certificate.
    		int basicConstraints = x509Cert.getBasicConstraints();
    		
    		String storeType = null;
    		try {
    			// The entity's "storeType" decides whether a certificate without a decoded private
    			// key still counts as a key; a lookup failure leaves storeType null.
    			storeType = this.store.getEntity(personalInfo.entity).getStringValue("storeType");
    		} catch (EntityStoreException ese) {
    			Trace.error(ese);
    		}
    		
    		// If this is not a key, ie has been stripped of its contents
		    	if(personalInfo.privateKey == null && !storeType.equals("HSM") &&  !storeType.equals("OPENSSL")){			

			       // For example, a v3 certificate with CA constraints and path length 0 gives 0
			       // here, so it is a CA.
			       if(basicConstraints != -1){
						type = certType.CA;
				}else if(basicConstraints == -1){
					// A version 1 certificate carries no extensions, so one that is self-issued
					// (subject string equals issuer string) is treated as a CA.
					if(certVersion == 1 && x509Cert.getSubjectDN().toString().equals(x509Cert.getIssuerDN().toString())) {
						type = certType.CA;
					} else {
						type = certType.CERTIFICATE;
					}
				} else {
					type = certType.CERTIFICATE;
				}
				
				
			}else{
				// A private key, or storage marked "HSM" or "OPENSSL", makes the entry a KEY.
				type = certType.KEY;		
			}
		}
		
		return type;
	}

	/**
	 * Adds a newly stored certificate under its issuer group, registers a change listener for it,
	 * and switches to and refreshes the viewer for its type. If getInfo fails, the error is shown
	 * and nothing is added.
	 */
	public void addElement(Entity entity) {
		certType type = null;
		PersonalInfo personalInfo = null;
		IssuerTreeNode theIssuer = null;
		
		if(entity != null) {
			try {
				personalInfo = getInfo(entity);		
				type = getCertificateType(personalInfo);
				
			} catch (Exception e) {
				Trace.error("Problem in displaying the cert",e);
	            MsgBox.showError(e.getMessage(),"Error",e);
	            return;
			}
			// getInfo always returns a populated info when it does not throw, so personalInfo and
			// its certificate are set here.
			X500Principal issuedFromPrincipal = personalInfo.certificate.getIssuerX500Principal();
			X509Certificate x509Cert = personalInfo.certificate;
			
			Map<String, String> issuedFromAttributes = getAttributeMap(issuedFromPrincipal);
			String issuer = null;
	    	// "-" marks an attribute missing from the DN; "CN=Leaf,OU=Ops,O=Example" groups under
	    	// "Example", and a DN without O or OU groups under the whole issuer string, without
	    	// the "Unknown CA" fallback that getModel uses.
	    	if (!issuedFromAttributes.get("O").equals("-")) {                    			
	    		issuer = issuedFromAttributes.get("O");                      			
	    	} else if (!issuedFromAttributes.get("OU").equals("-")) {
	    		issuer = issuedFromAttributes.get("OU");
	    	} else {
	    		issuer = x509Cert.getIssuerDN().toString();
	    	}
	    	
	    	if (issuer.length()>0) {
				Enumeration rootsChildren =  model.children();
				boolean found = false;
				while (rootsChildren.hasMoreElements() && found == false) {
					IssuerTreeNode issuerNode = (IssuerTreeNode) rootsChildren.nextElement();
					// Groups are matched by case-sensitive exact name, the same key getModel used
					// when it built the tree.
					if (issuerNode.getIssuer().equals(issuer)) {
						found = true;
						theIssuer = issuerNode;
					}
				}

				if (found == false)
					theIssuer = new IssuerTreeNode(issuer);
			}
	    	try {
				CertTreeNode certNode = new CertTreeNode(personalInfo, entity.getPK(), store.asSoftRef(entity.getPK()), store.getEntity(entity.getPK()));
				// The listener is bound to the viewer for the type, which in check mode is the
				// checkbox viewer, since the type is then CHECKED.
				CertStoreChangeListenerAdapter listener = new CertStoreChangeListenerAdapter(getViewer(type), entity.getPK(), this);
				// addListener both registers the listener with the store and records it, so
				// removeAllListeners will deregister it later.
				addListener(type, listener, entity.getPK());
				certNode.setListener(listener);
				theIssuer.add(certNode);
				// The group is added to the root after the certificate is attached, so a newly
				// created group shows up already holding its node.
				model.add(theIssuer);
			} catch (EntityStoreException e) {
				Trace.debug("Problem with the entity store: " + e);
			}
	    	// The refresh runs even when store access failed above, so the tab switch still
	    	// happens.
	    	refreshTree(type);
		}
	}
	
	/**
	 * Brings the viewer for the type up to date; in tab mode it first switches to that type's tab,
	 * and refresh(true) also updates labels of existing items.
	 */
	private void refreshTree(certType type) {
		TreeViewer viewer = getViewer(type);
		if(style == SWT.CHECK) {
			// In check mode getCertificateType only returns CHECKED, so this branch refreshes the
			// checkbox tree.
			if(type.equals(certType.CHECKED)) {	
				if(viewer != null) {
					viewer.refresh(true);	
				}
			}
		} else {
			if(type.equals(certType.KEY)) {
				// Tab indices follow the creation order in createTabContents.
				tabFolder.setSelection(0);
			} else if(type.equals(certType.CERTIFICATE)) {
				tabFolder.setSelection(1);
			} else {
				tabFolder.setSelection(2);
			}
			viewer.refresh(true);	
		}
		
		
	}
	
	
	
	/**
	 * Walks each group's children and registers a listener on every node that matches the type; a
	 * null set does nothing.
	 */
	public void setupListeners(certType type, TreeSet<IssuerTreeNode> model) {
		if(model == null) return;
		switch(type) {
			case KEY :
				for(IssuerTreeNode values : model) {
					for(int i = 0; i < values.getChildCount(); i++){
						CertTreeNode child = (CertTreeNode)values.getChildAt(i);
						if(child.isKey()) {
							registerListener(keyTreeViewer, child, certType.KEY);
						}
					}
				}
				break;
			case CERTIFICATE:
				for(IssuerTreeNode values : model) {
					for(int i = 0; i < values.getChildCount(); i++){
						CertTreeNode child = (CertTreeNode)values.getChildAt(i);
						if(child.isCert()) {
							registerListener(certTreeViewer, child, certType.CERTIFICATE);
						}
					}
				}
				break;
			case CA :
				for(IssuerTreeNode values : model) {
					for(int i = 0; i < values.getChildCount(); i++){
						CertTreeNode child = (CertTreeNode)values.getChildAt(i);
						if(child.isCA()) {
							registerListener(caTreeViewer, child, certType.CA);
						}
					}
				}
				break;
			case CHECKED :
				for(IssuerTreeNode values : model) {
					for(int i = 0; i < values.getChildCount(); i++){
						CertTreeNode child = (CertTreeNode)values.getChildAt(i);
						// With keysOnly only key nodes get listeners; otherwise every node in the
						// checkbox tree does.
						if(keysOnly) {
							if(child.isKey()){
								registerListener(checkboxViewer, child, certType.CHECKED);
							}
						} else {
							registerListener(checkboxViewer, child, certType.CHECKED);
						}
					}
				}
				break;
		}
		
	}

	/**
	 * Creates a listener bound to viewer and registers it under the node's key, after which
	 * addListener registers the same listener for the same key again before recording it; the node
	 * keeps a reference so removeListener can find it.
	 */
	private void registerListener(TreeViewer viewer, CertTreeNode node, certType type) {
		try {
			CertStoreChangeListenerAdapter listener = new CertStoreChangeListenerAdapter(viewer, node.getKey(), this);
			store.registerChangeListener(node.getKey(), listener);
			addListener(type, listener, node.getKey());
			node.setListener(listener);
        } catch (EntityStoreException exp) {
            Trace.debug("There was a problem adding the listener to the entity store: " + exp);
        }
	}

	
	/**
	 * Builds a fresh ROOT tree from the store's certificate map, grouping by issuer name; it
	 * creates no listeners and does not touch the viewers.
	 */
	private IssuerTreeNode getModel() {
		IssuerTreeNode rootIssuer = new IssuerTreeNode("ROOT");
		
		// Entries are de-duplicated by soft reference: when two keys map to the same PortableESPK,
		// only the first one met in HashMap iteration order is kept.
		Set<PortableESPK> pks = new HashSet<PortableESPK>();
		HashMap<ESPK, PersonalInfo> ppk = store.getCerts().getCertsMap();
		for(Map.Entry<ESPK,PersonalInfo> entry : ppk.entrySet()) {
			ESPK pk = entry.getKey();
			PortableESPK softlink = store.asSoftRef(pk);
			if(pks.contains(softlink))
				continue;
		
			pks.add(softlink);
	
			// An entry that failed to load raises an error dialog for each such entry and is left
			// out of the tree.
			if (entry.getValue() == null) {
				String error = "Error loading certificate " + softlink.toShorthandString();
				Trace.error(error);
	            MsgBox.showError(error);
				continue;
			}
	
			// Entries without a certificate or key are skipped silently.
			if(entry.getValue().certificate != null && pk != null) {
				X500Principal issuedFromPrincipal = entry.getValue().certificate.getIssuerX500Principal();
				Map<String, String> issuedFromAttributes = getAttributeMap(issuedFromPrincipal);
				String issuer = null;
		    	if (!issuedFromAttributes.get("O").equals("-")) {                    			
		    		issuer = issuedFromAttributes.get("O");                      			
		    	} else if (!issuedFromAttributes.get("OU").equals("-")) {
		    		issuer = issuedFromAttributes.get("OU");
		    	} else {
		    		// An empty issuer DN is grouped under "Unknown CA" rather than under an empty
		    		// name.
		    		String temp = entry.getValue().certificate.getIssuerDN().toString();
		    		if(temp.equals("") || temp.length() == 0)
		    			issuer = "Unknown CA";
		    		else
		    			issuer = temp;
		    	}
		    	IssuerTreeNode theIssuer = null;
		    	if (issuer.length()>0) {
					Enumeration rootsChildren =  rootIssuer.children();
					boolean found = false;
					while (rootsChildren.hasMoreElements() && found == false) {
						IssuerTreeNode issuerNode = (IssuerTreeNode) rootsChildren.nextElement();
						if (issuerNode != null && issuerNode.getIssuer().equals(issuer)) {
							found = true;
							theIssuer = issuerNode;
						}
					}
	
					if (found == false)
						theIssuer = new IssuerTreeNode(issuer);
				}
		    	try {
					// The soft reference is stored as the node's portable key, which selectItem
					// matches when called with a PortableESPK.
					CertTreeNode certNode = new CertTreeNode(entry.getValue(), pk, softlink, store.getEntity(pk));
					theIssuer.add(certNode);
					rootIssuer.add(theIssuer);
				} catch (EntityStoreException e) {
					Trace.debug("Problem with the entity store: " + e);
				}
		
			}
		}
		return rootIssuer;
	}
	

	

	
	/**
	 * Searches the input of the viewer in focus; since setup and setInput give every viewer the
	 * shared model, the result does not depend on the tab, but treeViewer must already be set.
	 */
	public CertTreeNode findItem(ESPK key) {
        IssuerTreeNode rootItem = (IssuerTreeNode) treeViewer.getInput();
        return findItem(rootItem, key);
    }
	
	/**
	 * Looks through each group's children and returns the first node whose plain key equals key
	 * (portable keys are not compared), or null for a null or ES_NULL_PK key or when nothing
	 * matches.
	 */
	public CertTreeNode findItem(IssuerTreeNode item, ESPK key) {
    	if (item == null || key == null || key.equals(EntityStore.ES_NULL_PK)) 
    		return null;
    	
		Enumeration rootsChildren =  item.children();
		while (rootsChildren.hasMoreElements()) {
			IssuerTreeNode issuerNode = (IssuerTreeNode) rootsChildren.nextElement();
			for(int i = 0; i < issuerNode.getChildCount(); i++){
				CertTreeNode child = (CertTreeNode)issuerNode.getChildAt(i);
				if(child.getKey().equals(key)) return child;
			}

		}
			
		return null;

	}
    
    /**
     * Splits a principal's name into RDNs and maps upper-cased attribute types to values, with "-"
     * for each of the ATTRIBUTES keys that is absent.
     */
    public static Map<String, String> getAttributeMap(Principal principal) {
		Map<String, String> map = new HashMap<String, String>();
		for (String attribute : ATTRIBUTES) {
			map.put(attribute, "-");
		}
		try {
			String name = principal.getName();
			// For example "CN=Leaf,O=Example,C=US" maps CN to "Leaf", O to "Example" and C to
			// "US", and leaves L, ST, OU, STREET, DC and UID as "-".
			LdapName dn = new LdapName(name);
			List<Rdn> rdns = dn.getRdns();
			for (Rdn rdn : rdns) {
				// Types outside ATTRIBUTES are added as well, and when a type repeats, the later
				// RDN in the list overwrites the earlier value.
				map.put(rdn.getType().toUpperCase(), rdn.getValue().toString());
			}
			return map;
		} catch (NamingException e) {
			// When the name cannot be parsed, CN carries the error message and every other key
			// keeps "-".
			map.put("CN", e.getMessage());
		}
		return map;
	}

	

	/**
	 * Empties only the selection listener set; store listeners are released by dispose.
	 */
	public void clear() {
		selectionListeners.clear();
	}

	public void addSelectionListener(CertSelectionListener l) {
		selectionListeners.add(l);
	}

	/**
	 * Decodes an entity into a PersonalInfo: the certificate from the DER bytes in "content", an
	 * optional private key from "key", and the "issuer" reference.
	 */
	public static PersonalInfo getInfo(Entity entity) throws EntityStoreException, InvalidKeyException, CertificateException, IOException, NoSuchProviderException, GeneralSecurityException {
    	PersonalInfo info = new PersonalInfo();
        byte[] der = entity.getBinaryValue("content");
        CertificateFactory fact = CertFactories.defaultFactory;
        info.certificate = (X509Certificate)fact.generateCertificate(new ByteArrayInputStream(der));
        byte[] encryptedKey = entity.getBinaryValue("key");
        if (encryptedKey != null) {
			// The key is decrypted with the cipher of the Manager's selected store, whichever
			// store the entity came from, and then decoded by
			// CertificateEditorDialog.decodePrivateKey.
			PasswordCipher cipher = 
				Manager.getInstance().getSelectedEntityStore().
				getPasswordCipher();
			
			byte[] plainKey = cipher.decrypt(encryptedKey);
			info.privateKey = CertificateEditorDialog.decodePrivateKey(plainKey);
		}
        info.entity = entity.getPK();
        // The chain holds only this certificate; issuerPk keeps the stored reference for callers
        // that need the issuer.
        info.chain = new X509Certificate[]{info.certificate};
        info.issuerPk = entity.getReferenceValue("issuer");
        return info;
    }
	
	public PersonalInfo getInfoForDName(Principal dn) throws EntityStoreException, IOException, GeneralSecurityException {
		return getInfoForDName(dn.getName());
	}

	/**
	 * Matches dn by exact string equality against each node's alias rather than parsing it as a
	 * DN, returns the decoded info of the first match, and returns null when nothing matches.
	 */
	public PersonalInfo getInfoForDName(String dn) throws EntityStoreException, IOException, GeneralSecurityException {
		
		Enumeration rootsChildren =  model.children();
		while (rootsChildren.hasMoreElements()) {
			IssuerTreeNode issuerNode = (IssuerTreeNode) rootsChildren.nextElement();
			for(int i = 0; i < issuerNode.getChildCount(); i++){
				CertTreeNode child = (CertTreeNode)issuerNode.getChildAt(i);
				String entryName = child.getAlias();
				if (dn.equals(entryName)) return getInfo(child.getEntity());
			}
		}
		return null;
	}

	/**
	 * Every item must be a CertTreeNode; anything else, such as an issuer group, fails the cast.
	 */
	public void removeSelected(List<Object> deleteItems)  throws EntityStoreException {
		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		// A null or empty list returns before anything is executed.
		if(deleteItems == null || deleteItems.isEmpty()) return;
		Iterator<Object> it = deleteItems.iterator();
		while(it.hasNext()) { 
			Object o = it.next();
			Entity e = ((CertTreeNode) o).getEntity();
			DeleteEntityCommand del = new DeleteEntityCommand(e.getPK());
			cmd.add(del);
		}
		// All deletions go to the manager as one compound command instead of one command per
		// entity.
		manager.execute(cmd);
	}
	
	/**
	 * Returns null when nothing is checked, and an empty list when only issuer groups are checked.
	 */
	public List<Entity> getSelectedEntities() {
		List<Entity> selected = new Vector<Entity>();
		Object[] checkedElements = getCheckedElements();
		if(checkedElements != null && checkedElements.length > 0) {
			for(Object o : checkedElements) { 
				if(o instanceof CertTreeNode) {
					CertTreeNode certNode = (CertTreeNode)o;
					selected.add(certNode.getEntity());
				}
			}
			return selected;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the entity of the first checked certificate node in the order the viewer reports
	 * them, skipping issuer groups, or null.
	 */
	public Entity getCheckedEntity() {
		if(checkboxViewer != null) {
			if(checkboxViewer.getCheckedElements().length > 0) {				
				Object[] checkedElements = checkboxViewer.getCheckedElements();
				for(Object o : checkedElements) { 
					if(o instanceof CertTreeNode) {
						CertTreeNode cert = (CertTreeNode)o;
						return cert.getEntity();
					}
				}
				return null;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null, not an empty array, when there is no checkbox viewer or nothing is checked.
	 */
	public Object[] getCheckedElements() {
		if(checkboxViewer != null) {
			if(checkboxViewer.getCheckedElements().length > 0) {				
				return checkboxViewer.getCheckedElements();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Checks the node for cert, then decodes the first checked entity, which may be a different
	 * certificate if another was already checked; any failure gives null.
	 */
	public PersonalInfo selectCert(ESPK cert){
		PersonalInfo pi = null;
		selectItem(cert);
		Entity e = getCheckedEntity();
		if (e != null) {
			try{
				pi = getInfo(e);
				return pi;
			}catch(Throwable t){
				Trace.error("Error selecting cert", t);
				return null;
			}
		}
		else
			return null;
	}
	
	public void selectItem(Entity entity) {
		if(entity != null)
			selectItem(entity.getPK());
	}
	
	/**
	 * Finds the node for key in the shared model and checks, expands and reveals it in the
	 * checkbox viewer, which therefore must exist.
	 */
	public void selectItem(ESPK key) {
	
    	if (key == null || key.equals(EntityStore.ES_NULL_PK)) 
    		return;
    	
    	// A PortableESPK is compared against each node's portable key and any other key against
    	// its plain key, since the two forms are not equal to each other.
    	boolean portableKey = false;
    	
    	if(key instanceof PortableESPK)
    		portableKey = true;

    	
		IssuerTreeNode rootIssuer = model;
		Enumeration rootsChildren =  rootIssuer.children();
		while (rootsChildren.hasMoreElements()) {
			IssuerTreeNode issuerNode = (IssuerTreeNode) rootsChildren.nextElement();
			for(int i = 0; i < issuerNode.getChildCount(); i++){
				CertTreeNode child = (CertTreeNode)issuerNode.getChildAt(i);
				if (portableKey ? child.getPortableKey().equals(key) : child.getKey().equals(key)) {
					// Acts only when the node is not expanded in the viewer; the first such match
					// is handled and the method returns.
					if (!checkboxViewer.getExpandedState(child)) {
						// The parent group is expanded so the node is visible, then it is checked
						// and selected with reveal set so the tree scrolls to it.
						checkboxViewer.setExpandedState(child.getParent(), true);
						checkboxViewer.setChecked(child, true);
						checkboxViewer.setSelection(new StructuredSelection(child), true);
						return;
					}
				}
			}

		}
		
    	

	}
	
    /**
     * Notifies every selection listener about the checked certificate; any failure, including one
     * from getInfo, is traced and shown in an error dialog.
     */
    private void doAction(int type) {
    	   	
    	Entity entity = null;
    	PersonalInfo info = null;
    	entity = getCheckedEntity();
    	
        try {
            info = CertificateTreeSelector.getInfo(entity);
			Iterator i = selectionListeners.iterator();
	        while (i.hasNext()) {
	            CertSelectionListener l = (CertSelectionListener)i.next();
	            switch (type) {
	               // opening a certificate also selects it
	               case OPEN:          l.certificateOpened(entity,info);
	               case SELECT:        l.certificateSelected(entity,info); break;
	            }
	           
            }
			
		} catch (Exception e) {
			Trace.error("Problem in displaying the cert",e);
            MsgBox.showError(e.getMessage(),"Error",e);
		}
    }
    
    /**
     * Handles a checkbox change on a certificate node: checking it decodes it, re-checks and
     * reveals it through selectItem, and broadcasts it; issuer groups are ignored.
     */
    public void doActionChecked(final CheckStateChangedEvent event) {
    	
       	Entity entity = null;
    	PersonalInfo info = null;
    	
    	if(event.getElement() instanceof IssuerTreeNode) return;
    	
    	 try {
    			if(event.getChecked()) {
    				entity = ((CertTreeNode)event.getElement()).getEntity();
    				if (entity != null) {
    					info = getInfo(entity);
    					selectItem(info.entity);
    				}
    			}
    			// After an uncheck, entity and info stay null, so listeners receive
    			// certificateSelected(null, null).
    			Iterator i = selectionListeners.iterator();
    			while (i.hasNext()) {
    				CertSelectionListener l = (CertSelectionListener)i.next();
    				l.certificateSelected(entity,info);
    			}
    			
    			
    		} catch (Exception e) {
    			Trace.error("Problem in displaying the cert: " + e.getMessage());
    			Trace.error(e);
    			MsgBox.showError(e.getMessage(),"Error",e);
    		}
        
    	
    }

	public ManagerEntityStore getStore() {
		return store;
	}

	public CheckboxTreeViewer getCheckboxViewer() {
		return checkboxViewer;
	}

	public TreeViewer getKeyTreeViewer() {
		return keyTreeViewer;
	}

	public TreeViewer getCATreeViewer() {
		return caTreeViewer;
	}

	public TreeViewer getCertTreeViewer() {
		return certTreeViewer;
	}
	
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	public void setCATreeViewer(TreeViewer caTreeViewer) {
		this.caTreeViewer = caTreeViewer;
	}

	public void setCertTreeViewer(TreeViewer certTreeViewer) {
		this.certTreeViewer = certTreeViewer;
	}

	public void setKeyTreeViewer(TreeViewer keyTreeViewer) {
		this.keyTreeViewer = keyTreeViewer;
	}

	public void setCheckboxViewer(CheckboxTreeViewer checkboxViewer) {
		this.checkboxViewer = checkboxViewer;
	}
	
	/**
	 * CHECKED, or any type other than the three tab types, maps to the checkbox viewer.
	 */
	public TreeViewer getViewer(certType type) {
		if(type.equals(certType.CA)) {
			return caTreeViewer;
		} else if(type.equals(certType.KEY)) {
			return keyTreeViewer;
		} else if(type.equals(certType.CERTIFICATE)) {
			return certTreeViewer;
		} else {
			return checkboxViewer;
		}
	}

	/**
	 * Valid only in the tabbed layout, since tabFolder is null in check mode; it does not update
	 * treeViewer.
	 */
	public void setTabFolder(int selectionIndex) {
		tabFolder.setSelection(selectionIndex);
		
	}
	
	public int getTabFolderIndex() {
		return tabFolder.getSelectionIndex();
	}

	/**
	 * Index 0 to 2 are the tabs in creation order and 3 is the checkbox tree; any other value
	 * leaves treeViewer unchanged.
	 */
	private void setViewerInFocus(int selectionIndex) {
		switch(selectionIndex) {
			case 0:
				treeViewer = keyTreeViewer;
				break;
			case 1:
				treeViewer = certTreeViewer;
				break;
			case 2:
				treeViewer = caTreeViewer;
				break;
			case 3:
				treeViewer = checkboxViewer;
				break;
		}
	}
	
	/**
	 * Returns the live set, so callers' changes affect who is notified.
	 */
	public Set<CertSelectionListener> getSelectionListeners() {
		return selectionListeners;
	}
	
	/**
	 * Re-applies the same model object built in the constructor; it does not rebuild the model
	 * from the store.
	 */
	public void setInput() {
		if(style == SWT.CHECK) {
			getCheckboxViewer().setInput(model);
		} else {
			getKeyTreeViewer().setInput(model);
			getCertTreeViewer().setInput(model);
			getCATreeViewer().setInput(model);
		}
	}

}
