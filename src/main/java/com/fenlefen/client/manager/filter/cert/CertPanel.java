/*
 * Builds an SWT panel that shows the selected entity store's certificates in a
 * CertificateTreeSelector, with a row of buttons to create, edit, view, remove and export them.
 * Selection listeners on the tree viewers record the viewer last used in treeViewer and enable
 * buttons from what is selected. Each button click is routed by the integer id kept in the
 * button's data to buttonPressed, which runs every action except view only after
 * manager.checkCanDeployWithMsg agrees. Create and edit open EntityCertificateEditorDialog, whose
 * OK handler saves through saveCert into the store's single Certificates group. Remove expands
 * issuers into their child certificates and passes the surviving nodes to the selector.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.filter.cert.keystore.KeyStoreViewer;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.crypto.PrivateKeyDetails;
import com.fenlefen.common.tree.CertTreeNode;
import com.fenlefen.common.tree.IssuerTreeNode;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.security.cert.CertificateConstants;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CertPanel extends FenlefenPanel implements CertificateConstants, CertConstants, ManagerView {

	private static final String BUTTON_REMOVE_CERT = "BUTTON_REMOVE_CERT";
	private static final String BUTTON_CREATE_CERT = "BUTTON_CREATE_CERT";
	private static final String CA_STORE_ERROR_TITLE = "CA_STORE_ERROR_TITLE";
	private static final String CA_STORE_ERROR_REMOVE_CERT = "CA_STORE_ERROR_REMOVE_CERT";

	private Composite panel = null;
	private Manager manager = null;
	/**
	 * Passed to CertificateTreeSelector; the value 32 also chooses the checkbox-tree wiring and
	 * the certificateDeleted notifications after a remove.
	 */
	private int style = 0;
	/**
	 * Reaches the selector only in style 32; the other style always passes false.
	 */
	private boolean keysOnly = false;
	/**
	 * Like keysOnly, handed to the selector only in style 32 and passed as null otherwise.
	 */
	private X509Certificate certificate = null;
	private CertificateTreeSelector treeCertSelector;
	/**
	 * The viewer that fired the latest selection event. It is null until the first selection, so
	 * editCert, viewCert and removeCert return early before then.
	 */
	private TreeViewer treeViewer = null;

	private Button createButton, editButton, viewButton, removeButton, exportButton;
	/**
	 * Defaults to false. It is read only when buttons are enabled, so changing it alters no button
	 * until the next selection event or setEntity call.
	 */
	private boolean isReadOnly;

	public CertPanel(Composite parent,Manager manager) {
		this(parent,manager,0);
	}

	public CertPanel(Composite parent,Manager manager,int style) {
		this(parent,manager,style,false);
	}

	public CertPanel(Composite parent,Manager manager, int style,boolean keysOnly) {
		this(parent, manager, style, keysOnly, null);
	}

	/**
	 * The fields must be set before createUI, because createTreePanel reads style, keysOnly and
	 * certificate.
	 */
	public CertPanel(Composite parent,Manager manager, int style,boolean keysOnly, X509Certificate cert) {
		this.manager = manager;
		this.style = style;
		this.keysOnly = keysOnly;
		this.certificate = cert;
	    createUI(parent);
	}

	/**
	 * The one-column grid stacks the tree above the button bar. The tree listeners refer to the
	 * button fields, which createButtonPanel fills in later, before any user event can fire.
	 */
	public void createUI(Composite parent) {
		panel = createPanel(parent);
	    GridLayout layout = new GridLayout(1,true);
	    panel.setLayout(layout);
		createTreePanel(panel);
		createButtonPanel(panel);
	}

	public Composite getPanel() {
		return this.panel;
	}

	private TreeViewer getTreeViewer() {
		return this.treeViewer;
	}

	private void setTreeViewer(TreeViewer viewer) {
		this.treeViewer = viewer;
	}

	private void createTreePanel(Composite parent) {
		// style 32 shows a single checkbox tree for selecting a certificate
		if(this.style==32 ) {
			treeCertSelector = new CertificateTreeSelector(manager,parent,this.style,this.keysOnly, this.certificate);
			treeCertSelector.getCheckboxViewer().addSelectionChangedListener(new ISelectionChangedListener(){
               public void selectionChanged(SelectionChangedEvent event) {
            	   setTreeViewer(treeCertSelector.getCheckboxViewer());
                   enableButtons(event, treeCertSelector.getCheckboxViewer());
               }
            });
			treeCertSelector.getCheckboxViewer().addDoubleClickListener(new IDoubleClickListener() {
                public void doubleClick(DoubleClickEvent event) {
                	editCert();
                }
            });
			
			// Makes the checks act as a single choice. Checking a CertTreeNode replaces every
			// checked element with just that node, while any other change leaves the element
			// unchecked. For example, checking an IssuerTreeNode unticks it again. The event is
			// then forwarded to doActionChecked.
			treeCertSelector.getCheckboxViewer().addCheckStateListener(new ICheckStateListener() {

				public void checkStateChanged(CheckStateChangedEvent event) {
					Object element = event.getElement();
					CheckboxTreeViewer treeViewer = treeCertSelector.getCheckboxViewer();
					if (element instanceof CertTreeNode && event.getChecked()) {
						treeViewer.setCheckedElements(new Object[] {element});
					} else {
						treeViewer.setChecked(element, false);
					}
					treeCertSelector.doActionChecked(event);
				}
			});
			
		} else {
			// In every style other than 32 the selector has three viewers: certificates, CA and
			// keys. Each listener points treeViewer at its own viewer, so the actions work on
			// whichever tree was selected last.
			treeCertSelector = new CertificateTreeSelector(manager,parent,this.style,false,null);
			//Add selection listener to the cert panel
			treeCertSelector.getCertTreeViewer().addSelectionChangedListener(new ISelectionChangedListener(){
		               public void selectionChanged(SelectionChangedEvent event) {
		            	   setTreeViewer(treeCertSelector.getCertTreeViewer());
		                   enableButtons(event, treeCertSelector.getCertTreeViewer());
		               }
		   });
			treeCertSelector.getCertTreeViewer().addDoubleClickListener(new IDoubleClickListener() {
                public void doubleClick(DoubleClickEvent event) {
                	editCert();
                }
            });
			//Add selection listener for trusted cert panel
			treeCertSelector.getCATreeViewer().addSelectionChangedListener(new ISelectionChangedListener(){
		               public void selectionChanged(SelectionChangedEvent event) {
		            	   setTreeViewer(treeCertSelector.getCATreeViewer());
		                   enableButtons(event, treeCertSelector.getCATreeViewer());
		               }
		   });
			treeCertSelector.getCATreeViewer().addDoubleClickListener(new IDoubleClickListener() {
                public void doubleClick(DoubleClickEvent event) {
                	editCert();
                }
            });
			//Add selection listener for PrivateKey panel
			treeCertSelector.getKeyTreeViewer().addSelectionChangedListener(new ISelectionChangedListener(){
		               public void selectionChanged(SelectionChangedEvent event) {
		            	   setTreeViewer(treeCertSelector.getKeyTreeViewer());
		                   enableButtons(event, treeCertSelector.getKeyTreeViewer());
		               }
		   });
			treeCertSelector.getKeyTreeViewer().addDoubleClickListener(new IDoubleClickListener() {
                public void doubleClick(DoubleClickEvent event) {
                	editCert();
                }
            });
		
      }
	 }
	
	public CertificateTreeSelector getTreeCertSelector()  {
		return treeCertSelector;
	}
	private void enableButtons(SelectionChangedEvent event,
			TreeViewer viewer) {
	     // An empty selection returns at once and leaves the buttons as they were. Otherwise the
	     // first element decides: an issuer allows only remove. When no issuer comes first, the
	     // selection count is read from the viewer's tree, not from the event. One item allows
	     // view, edit and remove, and more than one allows only remove. Edit and remove also need
	     // isReadOnly to be false.
	     if(event.getSelection().isEmpty()) return;
	     if(event.getSelection() instanceof IStructuredSelection) {
	    	 IStructuredSelection sel = ((IStructuredSelection)event.getSelection());
	    	 Object element = sel.getFirstElement();
	    	 if(element instanceof IssuerTreeNode) {
	    		 editButton.setEnabled(false);
	    		 viewButton.setEnabled(false);
	    		 removeButton.setEnabled(!isReadOnly);
	    	 } else if(viewer.getTree().getSelectionCount()==1){
	    		 editButton.setEnabled(!isReadOnly);
	    		 viewButton.setEnabled(true);
	    		 removeButton.setEnabled(!isReadOnly);
	    	 } else if(viewer.getTree().getSelectionCount()>1) {
	    		 editButton.setEnabled(false);
	    		 viewButton.setEnabled(false);
	    		 removeButton.setEnabled(!isReadOnly);
	    	 }
	     }
	}

	private void createButtonPanel(Composite parent) {
		Composite composite = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout();
		// Starts at zero because createTheButton adds one column per button, so the five buttons
		// end up side by side in one row.
		layout.numColumns=0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);

		composite.setLayoutData(data);
		composite.setFont(parent.getFont());

		// button ids: 1 create, 2 edit, 3 view, 4 remove, 5 export to keystore
			createButton = createTheButton(composite,
					1,getString(BUTTON_CREATE_CERT),true);
		    editButton = createTheButton(composite,
					2,GlobalResources.BUTTON_EDIT,true);
			viewButton = createTheButton(composite,
					3,GlobalResources.BUTTON_VIEW,true);
		    removeButton = createTheButton(composite,
					4,getString(BUTTON_REMOVE_CERT),false);
		    exportButton = createTheButton(composite,
			    5,getString("BUTTON_EXPORT_TO_KEYSTORE"),false);
	}

	/**
	 * The id is stored as the button's data so one listener can work out which action to run. Ids
	 * 2, 3 and 4 start disabled until enableButtons sees a selection, and ids 1 and 5 start
	 * enabled. Any other id keeps the SWT default.
	 */
	public Button createTheButton(Composite parent, int id, String label,
			boolean defaultButton) {
		// increment the number of columns in the button bar
		(
				(GridLayout) parent.getLayout()).numColumns++;

		final Button button = new Button(parent, SWT.PUSH);
		
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		button.setData(new Integer(id));
		switch(id) {
		case 2:
		case 4:
		case 3: 
			button.setEnabled(false);
			break;
		case 1: 
		case 5:
			button.setEnabled(true);
			break;
		}
		
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Before dispatching, edit and view recompute their own enabled state from the
				// selector's current tree: they stay enabled only when exactly one item is
				// selected. Remove stays enabled only when more than one item is selected.
				switch(((Integer)event.widget.getData()).intValue()) {
				case 3:
				case 2: {
					button.setEnabled(false);
					button.setEnabled((treeCertSelector.getTreeViewer().getTree().getSelectionCount()==1));
				} break;
				case 4: {
					button.setEnabled(false);
					button.setEnabled((treeCertSelector.getTreeViewer().getTree().getSelectionCount()>1));
				}
				break;
				}
				buttonPressed(((Integer) event.widget.getData()).intValue());
			}
		});
		
		return button;
	}
	
	/**
	 * An inner class so it can reach treeCertSelector, isReadOnly and saveCert. A null entity
	 * means a new certificate is being created, and an existing entity means an edit.
	 */
	private class EntityCertificateEditorDialog extends CertificateEditorDialog {
		private Entity entity;
		EntityCertificateEditorDialog(Entity entity, 
			Shell parentShell, Manager manager, PersonalInfo info)
		{
			super(parentShell, manager, info, entity);
			this.entity = entity;
				try {
					// A new certificate (Create) has no entity yet, so there is no stored key to take.
					if (entity != null) {
						privateKeyDetails.updateFromEntity(entity);
					}
				} catch(Exception exp) {
					Trace.error(exp);
				}
				if (info.certificate != null) {
					try {	
						treeCertSelector.getInfoForDName(info.certificate.getIssuerDN());					
					} catch(Exception e) {
						Trace.error(e);
					}
				}
			// For an existing entity, the alias is taken from its stored dname field.
			if(entity != null) {
				this.certAlias = entity.getStringValue("dname");
			}
		}
		
		protected void createButtonsForButtonBar(Composite parent) {
			super.createButtonsForButtonBar(parent);
			Button okBtn = this.getButton(IDialogConstants.OK_ID);
			// OK is turned off only if the superclass left it enabled. It is turned off when the
			// panel is read-only or FilterUtils.isDuplicatedItem reports the entity, and focus
			// then moves to Cancel.
			if(okBtn.isEnabled() && (isReadOnly || FilterUtils.isDuplicatedItem(entity,	null))) {
				okBtn.setEnabled(false);
				this.getButton(IDialogConstants.CANCEL_ID).setFocus();
			}
		}
		
		/**
		 * The dialog closes, through super.okPressed, only after a successful save. A false result
		 * from onFinish, a missing certificate or name, or an exception from saveCert all keep it
		 * open; the last two also show an error.
		 */
		public void okPressed() {
			if (super.onFinish(entity) == false) {
				return;
			}

			try {
				if (this.getCert() == null || this.getCertName() == null) {
					MsgBox.showError(getString("CERT_IMPORT_CREATE_FIRST_ERROR"), getString(CA_STORE_ERROR_TITLE));
					return;
				}
				saveCert(entity, this.getCert(), this.getCertName(), this.getPrivateKeyDetails(), this.getIssuerPK());
				super.okPressed();
			} catch (Exception e) {
				Trace.error(e);
				MsgBox.showError(getString("CERT_IMPORT_STORE_ERROR"), getString(CA_STORE_ERROR_TITLE), e);
			}
		}
	}

	private void createCert() {
		Shell shell = Display.getCurrent().getActiveShell();
		CertificateEditorDialog dlg = new EntityCertificateEditorDialog(null, shell, manager, new PersonalInfo());
		dlg.open();
    }
	
	/**
	 * Requires exactly one Certificates-typed child under the store root. With zero or several, it
	 * throws an Error that includes the count, for example "there are 2 of this group".
	 */
	void saveCert(Entity entity, X509Certificate cert, String name, PrivateKeyDetails pk, ESPK issuerPK) throws Exception {
		EntityStore store = manager.getSelectedEntityStore();
        ESPK rootPK = store.getRootPK();
        
        EntityType group = store.getTypeForName("Certificates");
        Collection<ESPK> groups = store.listChildren(rootPK, group);
        if (groups.size() > 1 || groups.size() == 0) {
        	throw new Error("The entity store is misconfigured for CA certificates group" + ", " + "there are " + groups.size() + " of this group in the entity store");
        }

        EntityType certType = store.getTypeForName("Certificate");
        // A null entity creates a new Certificate marked storeType LOCAL, which is added under the
        // group. An existing entity is updated in place.
        boolean create = true;
        if (entity == null) {
        	entity = new Entity(certType);
        	entity.setStringField("storeType", "LOCAL");
        } else {
        	create = false;
        }

        // Set entity fields
        Trace.debug("change dname from " + entity.getStringValue("dname") + " to " + name);
        entity.setStringField("dname", name.toString());
        entity.setBinaryValue("content", cert.getEncoded());
        // issuerPK must not be null, since equals is called on it. ES_NULL_PK is stored unchanged,
        // and any other key is first converted with PortableESPK.toPortableKey.
        issuerPK = issuerPK.equals(EntityStore.ES_NULL_PK) ? EntityStore.ES_NULL_PK : PortableESPK.toPortableKey(store, issuerPK);
        entity.setReferenceField("issuer", issuerPK);
        // Private key details are written only when supplied, using the selected store's password
        // cipher.
        if(pk != null) {
            pk.updateToEntity(this.manager.getSelectedEntityStore().getPasswordCipher(), entity);
        }
        
        if(create) {
            store.addEntity(groups.iterator().next(), entity);
        } else {
            store.updateEntity(entity);
        }
	}
	
    /**
     * View is the only action that runs without the deploy check. Each other id asks
     * manager.checkCanDeployWithMsg first and does nothing if it returns false.
     */
    private void buttonPressed(int value) {
		switch (value) {
		case 3:
			viewCert();
			break;
		case 2:
			if (manager.checkCanDeployWithMsg()) {
			   editCert();
			}
			break;
		case 1:
			if (manager.checkCanDeployWithMsg()) {
				createCert();
			}
			break;
		case 4:
			if(manager.checkCanDeployWithMsg()) {
			   removeCert();
			}
			break;
		case 5:
			if(manager.checkCanDeployWithMsg()) {
			   exportToKeyStore();
			}
			break;
		case 6:
			if(manager.checkCanDeployWithMsg()) {
			   importFromSSL();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Only the first selected element is used, and issuer nodes are ignored. The entity is fetched
	 * again from the store by key, and a null result is skipped without a message. Any Throwable
	 * is logged and shown with its message.
	 */
	private void editCert() {
		if (getTreeViewer()==null) return;
		ITreeSelection selection = ((ITreeSelection) getTreeViewer().getSelection());
		if (selection.getFirstElement() instanceof CertTreeNode) {
			CertTreeNode cert = (CertTreeNode)selection.getFirstElement();
			try {
				Entity e = treeCertSelector.getStore().getEntity(cert.getKey());
				if(e!=null) {
					PersonalInfo personalInfo = cert.getPersonalInfo();
					editCert(e,personalInfo);
				}
			} catch(Throwable t) {
				Trace.error("Problem displaying the edit dialog for the cert: "+t.getMessage());
				Trace.debug(t);
				MsgBox.showError(
						getFormattedString("CA_STORE_ERROR_EDIT_CERT", t.getMessage()),
						getString(CA_STORE_ERROR_TITLE));
			}
		}
	}

	private void editCert(Entity e, PersonalInfo info) {
		Shell shell = Display.getCurrent().getActiveShell();
		CertificateEditorDialog editor = new EntityCertificateEditorDialog(e,shell,manager,info);
		editor.open();
	}

	private void viewCert() {
		if (getTreeViewer()==null) return;
		ITreeSelection selection = ((ITreeSelection) getTreeViewer().getSelection());
		if (selection.getFirstElement() instanceof CertTreeNode) {
			CertTreeNode cert = (CertTreeNode)selection.getFirstElement();
			try {
				Entity e = treeCertSelector.getStore().getEntity(cert.getKey());
				if(e!=null) {
					PersonalInfo personalInfo = cert.getPersonalInfo();
					Shell shell = Display.getCurrent().getActiveShell();
					// The chain to show is built from the node's PersonalInfo by the store's
					// certificate helper, not from the fetched entity.
					X509Certificate certs[] = treeCertSelector.getStore().getCerts().getX509CertificateChainAsArray(personalInfo);
					CertDetailsDialog dialog = new CertDetailsDialog(shell,certs);
					dialog.open();
				}
			} catch(Throwable t) {
				Trace.error("Problem displaying the view dialog for the cert: "+t.getMessage());
				Trace.debug(t);
				MsgBox.showError(
						getFormattedString("CA_STORE_ERROR_EDIT_CERT", t.getMessage()),
						getString(CA_STORE_ERROR_TITLE));
			}
		}
	}

	private void removeCert() {
		// If the user answers no, deleteItems stays empty and execution still falls through to
		// removeSelected with an empty list.
		if (getTreeViewer()==null || getTreeViewer().getSelection().isEmpty()) return;
		ITreeSelection selection = ((ITreeSelection) getTreeViewer().getSelection());
		List<Object> deleteItems = new ArrayList<Object>();
		if(MsgBox.askQuestion(getString("CA_STORE_QUESTION_REMOVE_QUESTION"),getString("CA_STORE_QUESTION_TITLE"))) {
			List<?> objectsInList = selection.toList();
			// Need to ensure we don't enter duplicates so using a Set to assist in this.
			Set<CertTreeNode> uniqueSet = new HashSet<>();
			
			// For example, tab index 0 gives false and any other tab gives true.
			boolean tabIdx = treeCertSelector.getTabFolderIndex() !=0; // true when not on the first tab

			for(Object o : objectsInList) {
				if (o instanceof IssuerTreeNode) {
					IssuerTreeNode theIssuer = (IssuerTreeNode)o;

					// A selected issuer stands for the certificates directly under it.
					Enumeration<?> issuersChildren = theIssuer.children();
					while(issuersChildren.hasMoreElements()) {
						CertTreeNode cert = (CertTreeNode)issuersChildren.nextElement();
						if (cert != null) {
							// Only take children that belong to the current tab: on the first tab
							// those without a key, on the other tabs those with a key.
							if (cert != null && tabIdx ^ cert.getEntity().containsKey("key")) {
								uniqueSet.add(cert);
							}
						}
					}
				} else {
					// selection must have only been of type the CertificateTreeNode
					uniqueSet.add((CertTreeNode)o);
				}
				
			}
			// Only certificates not referenced by another entity are deleted.
			for(CertTreeNode cert: uniqueSet) {
				try {
					EntityStore store = manager.getSelectedEntityStore();
					Collection<ESPK> referers = store.findReferringEntities(cert.getKey());
					if(referers!=null && referers.size()>0) {
						deleteItems.clear();
						StringBuffer buf = new StringBuffer();
						buf.append("\nCertificate with alias : ");
						buf.append(cert.getEntity().getStringValue("dname"));
						buf.append(" is referenced by another entity.");
						MsgBox.showError(getFormattedString(CA_STORE_ERROR_REMOVE_CERT,buf.toString()),getString(CA_STORE_ERROR_TITLE));
						return;
					}
				} catch(Throwable exp) {
					MsgBox.showError(getFormattedString(CA_STORE_ERROR_REMOVE_CERT,exp.getMessage()),getString(CA_STORE_ERROR_TITLE));
					continue;
				}
				deleteItems.add(cert);
			}
			
		}
		try {
			treeCertSelector.removeSelected(deleteItems);
			// In style 32, each of the selector's selection listeners is also told that a
			// certificate was deleted.
			if (this.style==32) {
				for(CertificateTreeSelector.CertSelectionListener l : treeCertSelector.getSelectionListeners()) {
					l.certificateDeleted();
				}
			}
		} catch(Throwable exp) {
			MsgBox.showError(getFormattedString(CA_STORE_ERROR_REMOVE_CERT,exp.getMessage()),getString(CA_STORE_ERROR_TITLE));
		}
	}

	/**
	 * Opens KeyStoreViewer on the active shell. Any Exception is logged and shown with its
	 * message.
	 */
	private void exportToKeyStore() {
		try {
			Shell shell = Display.getCurrent().getActiveShell();
			KeyStoreViewer keyStoreViewer = new KeyStoreViewer (shell, manager);
			keyStoreViewer.open();
		} catch (Exception e) {
			Trace.error(e);
			MsgBox
					.showError(getFormattedString(
							"CA_STORE_ERROR_EXPORT_KEYSTORE", e.getMessage()),
							getString(CA_STORE_ERROR_TITLE));
		}
	}
	
	/**
	 * A null or empty URL from the prompt does nothing. Otherwise ImportFromSSL connects to the
	 * URL, and any Exception is logged and shown.
	 */
	private void importFromSSL() {
		try {
			Shell shell = Display.getCurrent().getActiveShell();
			EnterURLDialog dialog = new EnterURLDialog(shell, getString("ENTER_SSL_URL"));
			String url = dialog.prompt();
			if (url != null && url.length() > 0) {
				ImportFromSSL importer = new ImportFromSSL(url, this.manager);
				importer.makeConnection();
			}
		} catch (Exception e) {
			Trace.error(e);
			MsgBox
					.showError(getFormattedString(
							"CA_STORE_ERROR_EXPORT_KEYSTORE", e.getMessage()),
							getString(CA_STORE_ERROR_TITLE));
		}

	}

	@Override
	public String getType() {
		return "certificates";
	}

	@Override
	public Control getControl() {
		return this.panel;
	}

	public void setReadOnly(boolean value) {
		this.isReadOnly = value;
	}

	/**
	 * Reloads the selector's input and enables create and export according to isReadOnly. Edit,
	 * view and remove are left for enableButtons to set on the next selection.
	 */
	@Override
	public void setEntity(Entity entity) {
		treeCertSelector.setInput();
		createButton.setEnabled(!isReadOnly);
		exportButton.setEnabled(!isReadOnly);
	}

	@Override
	public void clear() {
	}
	
	/**
	 * Delegates to the selector, which owns the viewers the listeners were added to.
	 */
	public void removeAllListeners() {
		treeCertSelector.removeAllListeners();
	}
}
