package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.filter.cert.CertificateTreeSelector;
import com.fenlefen.client.manager.filter.cert.CertificateTreeSelector.certType;
import com.fenlefen.common.tree.CertTreeNode;
import com.fenlefen.common.tree.IssuerTreeNode;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Keeps a certificate tree viewer and its per-type list viewers in step with entity store changes
 * for the store entry identified by the key.
 */
public class CertStoreChangeListenerAdapter extends ESChangeListenerAdapter {

	TreeViewer treeViewer = null;
	ESPK key = null;
	CertificateTreeSelector certTreeSelector = null;

	public CertStoreChangeListenerAdapter(TreeViewer treeViewer,ESPK key, CertificateTreeSelector certTreeSelector) throws EntityStoreException {
		this.treeViewer = treeViewer;
		this.key = key;
		this.certTreeSelector = certTreeSelector;
	}
	
	/**
	 * Leaves the tree viewer null, so every entity callback returns at once until setTreeViewer is
	 * called.
	 */
	public CertStoreChangeListenerAdapter(ESPK key, CertificateTreeSelector certTreeSelector) throws EntityStoreException {
		this.key = key;
		this.certTreeSelector = certTreeSelector;
	}
	
	public TreeViewer getTreeViewer() {
		return this.treeViewer;
	}
	
	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	public ESPK getPK() {
		return key;
	}

	/**
	 * Called by the Fenlefen API when an entity is updated.
	 * @param entity The updated entity.
	 */
	public void entityUpdated(Entity entity) {
		// Events can arrive after the widget is gone or before a viewer is attached; touching a
		// disposed SWT tree would throw.
		if (treeViewer == null || treeViewer.getTree().isDisposed()) return;
			
		//Get the CertTreeNode in the tree that represents this entity.
		CertTreeNode cert = certTreeSelector.findItem(entity.getPK());
		
		if (cert != null) {
			// A failure while resetting the node's details is only traced, so the viewers are
			// still refreshed with whatever was set.
			try {
				//Reset the certificate details.
				cert.setEntity(entity);
				cert.setPersonalInfo(CertificateTreeSelector.getInfo(entity));
				cert.setKey(entity.getPK());
				// The node's portable key is rebuilt from the same primary key as its key, so the
				// two stay paired after an update.
				cert.setPortableKey(certTreeSelector.getStore().asSoftRef(entity.getPK()));
				
			} catch (Exception exp) {
				Trace.error(exp);
			}
			
			//Fire all the updates for the viewers.
			fireUpdates(cert);
		}
	}
	
	/**
	 * Fires an updates to make sure that the tree items are refreshed and the
	 * list viewers are refreshed.
	 * @param cert The cert  that has been updated 
	 */
	private void fireUpdates(CertTreeNode cert) {
		
		treeViewer.refresh (true);
		// Checkbox trees have no separate typed list viewers, so only the main tree is refreshed
		// for them.
		if (treeViewer instanceof CheckboxTreeViewer == false) {
			//We need to update the underlying list
			certType type = null;
			// Tab index follows the type order KEY 0, CERTIFICATE 1, CA 2; a null node leaves type
			// null and the index at 0.
			int selectionIndex = 0;
		
			if (cert != null) {
				type = getType (cert);
				switch (type) {
					case KEY:
						selectionIndex = 0;
						break;
					case CERTIFICATE:
						selectionIndex = 1;
						break;
					case CA:
						selectionIndex = 2;
						break;
				}
			}
			// A null type is passed through here; the selector decides which viewer, if any, that
			// yields.
			TreeViewer t = certTreeSelector.getViewer(type);
			if (t != null) {
				t.refresh(true);
				// The tab switch happens only when a list viewer exists for the type, so the shown
				// tab matches the refreshed list.
				certTreeSelector.setTabFolder(selectionIndex);
			}
		}
	}
	
	/**
	 * Returns the certType of the viewer.
	 * @param cert The node that represents the cert.
	 * @return The type of the viewer.
	 */
	private certType getType(CertTreeNode cert) {
		certType type = null;
		if (treeViewer != null && cert != null) {
			if (treeViewer instanceof CheckboxTreeViewer) {
				type = certType.CHECKED;
			} else {
				if (cert.isCA()) {
					type = certType.CA;
				} else if (cert.isKey()) {
					type = certType.KEY;
				} else {
					type = certType.CERTIFICATE;
				}
			}
		}
		return type;
	}

	/**
	 * Called by the Fenlefen API after the entity is deleted.
	 * @param entityPK The primary key of the entity that was deleted.
	 */
	public void entityDeleted(ESPK entityPK) {
		if (treeViewer == null || treeViewer.getTree().isDisposed()) return;
		//Delete the associated TreeItem
		CertTreeNode cert = certTreeSelector.findItem(entityPK);
		if (cert != null) {
			certType type = getType(cert);
			
			//Remove the listener for this item
			certTreeSelector.removeListener(type,cert);
			
			// Nodes whose parent is not an issuer node are not detached here; only the viewers are
			// refreshed.
			if (cert.getParent() instanceof IssuerTreeNode) {
				IssuerTreeNode node = (IssuerTreeNode) cert.getParent(); 
				//If the cert is the issuer's only child, remove the issuer node as well
				if (node.getChildCount() == 1) {
					cert.removeFromParent();
					node.removeFromParent();
				} else {
					cert.removeFromParent();
				}
			}
			treeViewer.refresh(true);
			
			// Unlike fireUpdates, the typed viewer is used without a null check, so a missing
			// viewer for the type throws here.
			TreeViewer t = certTreeSelector.getViewer(type);
			t.refresh(true);
		}
	}

	/**
	 * Called by the Fenlefen API after a child of the entity is added.
	 * @param child The child entity that was added.
	 */
	public void childAdded(Entity child) {
		// The store-level listener sees new certificates only as children of the store, so they
		// are added through this path.
		certTreeSelector.addElement(child);
	}

	/**
	 * Called by the Fenlefen API after a child is updated.
	 * @param entity The child entity that was updated.
	 */
	public void childUpdated(Entity entity) {
		//Can't act on this as we are listening to the parent - Cert folders - not any sub entities.
		Trace.debug("Doing nothing here - this listener fires as we are listening to the certificate store parent pk");
	}

	/**
	 * Called by the Fenlefen API after a child is deleted.
	 * @param parentPK The parent that had its child deleted.
	 * @param childPK The child entity that was deleted.
	 */
	public void childDeleted(ESPK parentPK, ESPK childPK) {
		//Can't act on this as we are listening to the parent - Cert folders - not any sub entities.
		Trace.debug("Doing nothing here - this listener fires as we are listening to the certificate store parent pk");
		
	}
}
