/*
 * Shows certificates from every connected entity store as a checkbox tree grouped under issuer
 * nodes, and keeps the portable keys of checked certificates in the inherited selected collection.
 * The constructor builds the tree and registers a listener on the selected store's certificate
 * parent, so any child change rebuilds the tree through selectInitial; disposing the tree widget
 * deregisters that listener. getModel groups certificates by the issuer's O attribute, else OU,
 * else the whole issuer DN. The check-state listener allows one certificate when single-valued and
 * cascades an issuer's check to its certificates when multi-valued. fieldChanged drops selected
 * keys that the selected store can no longer resolve.
 */
package com.fenlefen.client.manager.softref;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.filter.cert.CertificateTreeSelector;
import com.fenlefen.client.manager.softref.tree.CertRefTree;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.common.tree.CertTreeNode;
import com.fenlefen.common.tree.IssuerContentProvider;
import com.fenlefen.common.tree.IssuerTreeNode;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CertRefTreeSelector extends SoftRefViewSelector implements EnvironmentChangeListener {

	private CertRefTree tree;
	private CertStoreChangeListenerAdapter certStoreListener;
	private boolean keysOnly;
	
	/**
	 * keysOnly goes to the tree and is also kept for isKeysOnly; multi picks single-choice or
	 * multi-choice checking below.
	 */
	public CertRefTreeSelector(Manager manager, Composite parent, Set<String> selectableTypes, final boolean multi, boolean keysOnly) {
		super(manager,multi);
		tree = new CertRefTree(parent,null,selectableTypes, multi, keysOnly);
		
		final TreeViewer checkTree = tree.getTreeViewer();
		checkTree.setContentProvider(new IssuerContentProvider());
		this.keysOnly = keysOnly;
		
		// Registration happens before the dispose hook is added, so the hook always has a listener
		// to deregister.
		addListener();
		
		checkTree.getTree().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				dispose();
			}
		});
		
		((CheckboxTreeViewer)checkTree).addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent ev) {
				if (!multi){
					// Issuer nodes cannot be checked in single-valued mode, so the check is undone
					// at once.
					if (ev.getElement() instanceof IssuerTreeNode) {
						((CheckboxTreeViewer)checkTree).setChecked(ev.getElement(), false);
						return;
					} else if (ev.getElement() instanceof CertTreeNode){
						((CheckboxTreeViewer)checkTree).setAllChecked(false);
						selected.clear();
						if (!ev.getChecked()) {
							((CheckboxTreeViewer)checkTree).setChecked(ev.getElement(),false);
						} else {
							((CheckboxTreeViewer)checkTree).setChecked(ev.getElement(),true);
							CertTreeNode node  = (CertTreeNode) ev.getElement();
							PortableESPK espk = node.getPortableKey();
							if (espk != null) {
								selected.add(espk);				
							} 
						}
					} 
				} else {
					// Checking or unchecking an issuer applies the same state to each of its
					// certificates, walking the sibling chain from the first child; keys are added
					// only when not null.
					if (ev.getElement() instanceof IssuerTreeNode) {
						((CheckboxTreeViewer)checkTree).setChecked(ev.getElement(),ev.getChecked());
		
						// when issuer checkbox is checked, all its child checkboxes should be checked
						// when issuer checkbox is unchecked, all its child checkboxes should be unchecked, also	
						// getting first Child	
						TreeItem node = (TreeItem)((IssuerTreeNode)ev.getElement()).getFirstChild();
						while (node !=null) {
							((CheckboxTreeViewer)checkTree).setChecked(node,ev.getChecked());
						
							if (ev.getChecked()) {
								PortableESPK espk	= ((CertTreeNode) node).getPortableKey();
								if (espk != null)
								selected.add(((CertTreeNode)node).getPortableKey());
							} else
								selected.remove(((CertTreeNode)node).getPortableKey());
								// Despite the indentation, this runs on every pass of the loop,
								// whether the issuer was checked or unchecked.
								node = (TreeItem)node.getNextSibling();
						}
					} else {
					
						// cert tree node add/remove from list	
						CertTreeNode node  = (CertTreeNode) ev.getElement();
						// A checked certificate adds its key when the key is not null; any other
						// event removes the key.
						if (ev.getChecked() && node != null) {
							PortableESPK espk	= node.getPortableKey();
							if (espk != null)
							selected.add(node.getPortableKey());
						} else
							selected.remove(node.getPortableKey());		
					}
				}
			}
		});
	}
		
	/**
	 * Deregisters from whichever store is selected when the widget is disposed; store errors are
	 * only traced.
	 */
	private void dispose() {
		try {
			ManagerEntityStore mes = manager.getSelectedEntityStore();
			mes.deregisterChangeListener(mes.getCerts().getParentKey(),certStoreListener);
		 } catch (EntityStoreException exp) {
		    Trace.debug("There was a problem deregistering the listener: " + exp);
		}	
	}
	
	private void addListener() {
		try {
			certStoreListener = new CertStoreChangeListenerAdapter();
			// The listener watches the certificate parent of the store selected at construction;
			// if registration fails the error is only traced and the tree is not refreshed on
			// later store changes.
			manager.getSelectedEntityStore().registerChangeListener(manager.getSelectedEntityStore().getCerts().getParentKey(),certStoreListener);
		 } catch (EntityStoreException exp) {
		    Trace.debug("There was a problem register the listener: " + exp);
		}		
	}
	
	/** Select the initial content of the panel.  Some of this may be checked or not
	 * depending on whether this widget is multi-valued.
	 */
	public void selectInitial(Collection<PortableESPK> initial) {
		// The model is rebuilt on every call, so each call discards the previous tree content
		// before the keys are marked.
		super.selectInitial(initial);
		TreeViewer checkTree = tree.getTreeViewer(); 
		checkTree.setInput(getModel());
		
		// It can be one of two things, if multi-valued, it's one thing, if single-valued
		// we find the matching branch in the tree based on what these are.
			if (!super.isMultiValued()) {
				// A single-valued selector accepts zero or one key; null or empty selects nothing
				// and two or more keys raise IllegalArgumentException.
				if (initial == null) return;
				if (initial.size() == 0) {
					return;
				} else if (initial.size() > 1) {
					throw new IllegalArgumentException("SoftRefTreeSelector: Can't set more than one reference");
				} else {
					tree.setSelectedPK(initial.iterator().next());
				}
			} else {
				if (initial == null) return;
				if (initial.size() == 0) {
					return;
				} else 	{
					// In multi-valued mode every given key is marked in the tree.
					for (PortableESPK espk : initial){
						tree.setSelectedPK(espk);
					}
				}
			}	
	}
	/** Creates an IssuerTreeNode from all connected cert stores.
	 */
	private IssuerTreeNode getModel() {
		IssuerTreeNode rootIssuer = new IssuerTreeNode("ROOT");
		
		// Deduplicates across stores: a certificate whose portable key was already seen in an
		// earlier store is shown only once.
		Set<PortableESPK> pks = new HashSet<PortableESPK>();
		ManagerEntityStore mes;
		for (Iterator<ManagerEntityStore> it = manager.getAllConnectedEntityStores().iterator();it.hasNext();) {
			mes = it.next();
			
			HashMap<ESPK, PersonalInfo> ppk =  mes.getCerts().getCertsMap();
			
			for(Iterator<Map.Entry<ESPK, PersonalInfo>> iterator = ppk.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<ESPK, PersonalInfo> entry = iterator.next();
				ESPK pk = entry.getKey();
				PortableESPK softlink = mes.asSoftRef(pk);
				// we have seen this portable key before.
				if (pks.contains(softlink)) continue;
				
				// The key is recorded before the null checks, so an entry skipped for lacking a
				// certificate still hides later entries with the same key.
				pks.add(softlink);
				
				if (entry.getValue() != null){
					if (entry.getValue().certificate != null){
						if (pk != null){
							X500Principal issuedFromPrincipal = entry.getValue().certificate.getIssuerX500Principal();
							Map<String,String> issuedFromAttributes = CertificateTreeSelector.getAttributeMap(issuedFromPrincipal);
						
							String issuer = null;
							
								// A value of "-" marks an absent attribute; for example, an issuer
								// whose O is "-" and whose OU is "Dev" is grouped under "Dev", and
								// an empty issuer DN falls back to "Unknown CA".
								if (!issuedFromAttributes.get("O").equals("-")) { // does it have an 'O' value
									issuer = issuedFromAttributes.get("O");
								} else if (!issuedFromAttributes.get("OU").equals("-")) { // then try 'OU'
									issuer = issuedFromAttributes.get("OU");
								} else {
									String temp = entry.getValue().certificate.getIssuerDN().toString();
									if (!temp.equals("") && temp.length() != 0) {
										issuer = temp;// since we didn't find 'O' or 'OU' show entire DN instead
									} else {
										issuer = "Unknown CA"; // default value.
									}
								}
							
							IssuerTreeNode theIssuer = null;
							
							// Issuer nodes are matched by exact name among the root's children, so
							// two issuers with the same name are merged under one node.
							if (issuer.length() > 0){
								boolean found = false;
								Enumeration rootsChildren = rootIssuer.children();
								while (rootsChildren.hasMoreElements() && !found){
									IssuerTreeNode issuerNode = (IssuerTreeNode)rootsChildren.nextElement();
									if (issuerNode != null){
										if (issuerNode.getIssuer().equals(issuer)) {
											found = true;
											theIssuer = issuerNode;
										}
									}
								}
								
								if (!found){
									theIssuer = new IssuerTreeNode(issuer);
								}
							} else {
								theIssuer = new IssuerTreeNode(issuer);
							}
							
							// If loading the entity fails, the exception comes before either add
							// call, so neither the certificate node nor a new issuer node is
							// attached to the tree.
							try {
								CertTreeNode certNode = new CertTreeNode(entry.getValue(),pk, softlink,mes.getEntity(pk));
								theIssuer.add(certNode);
								rootIssuer.add(theIssuer);
							} catch (EntityStoreException e){
								Trace.debug("Problem with the entity store: + exp");
							}
						
						}
					}
				}
			}
		} // end of for
		return rootIssuer;
	}

	public boolean isKeysOnly() {
		return keysOnly;
	}
	
	public TreeViewer getTreeViewer() {
		return tree.getTreeViewer();
	}
	
	public Control getControl() { return tree.getTreeViewer().getControl(); }
	
	/**
	 * Keys that the selected store can no longer load are collected during the loop and removed
	 * afterwards, so the iterator over selected never sees the set change.
	 */
	public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
		List<PortableESPK> toRemove = new ArrayList<PortableESPK>();
		Iterator<PortableESPK> selectedPks = selected.iterator();
		PortableESPK pkToTest;
		while(selectedPks.hasNext()) {
			pkToTest = selectedPks.next();
			try {
				manager.getSelectedEntityStore().getEntity(pkToTest);
			} catch (EntityStoreException e) {
				toRemove.add(pkToTest);
			}
		}
		for (PortableESPK pk : toRemove) {
			selected.remove(pk);
		}		
	}
	
	/**
	 * Only child events are acted on; updates and deletions of the parent entity itself are
	 * ignored.
	 */
	class CertStoreChangeListenerAdapter extends ESChangeListenerAdapter {		
		TreeViewer treeViewer = null;
		ESPK key = null;

	    public CertStoreChangeListenerAdapter() throws EntityStoreException {
		}

		public void entityUpdated(Entity entity) {}
		public void entityDeleted(ESPK entityPK) {}
		
		// any change rebuilds the whole certificate list, keeping the current selection
		public void childAdded(Entity entity) {
			// The current selection is copied before the rebuild so the same keys can be marked
			// again once the new tree is the input.
			Collection<PortableESPK> selected = new ArrayList<PortableESPK>();
			selected.addAll(getSelected());
			
			selectInitial(selected);
		}					
		public void childUpdated(Entity entity) {
			Collection<PortableESPK> selected = new ArrayList<PortableESPK>();
			selected.addAll(getSelected());
			
			selectInitial(selected);
		}
		
		public void childDeleted(ESPK parentPK, ESPK childPK) {
			Collection<PortableESPK> selected = new ArrayList<PortableESPK>();
			selected.addAll(getSelected());
			
			selectInitial(selected);
		}
	}
}
