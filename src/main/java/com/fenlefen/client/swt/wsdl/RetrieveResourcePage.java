/*
 * Retrieves the resource chosen on the previous wizard page each time this page is shown, lets a
 * subclass validate it, and shows or collects commit metadata (user, version, timestamp, comment).
 * setVisible(true) queues an RRImporter on the UI thread. The importer reads the URI and
 * credentials from the previous page, rolls back uncommitted work, syncs the resource and calls
 * validateContents. Depending on the result it fills in the fields or makes them editable.
 * commit() then writes new versions using the entered values. createControl must run before the
 * page is shown, and commit needs a prior successful sync, because both use the widgets and res.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerContentRetriever;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.swt.BasicWizardPage;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.rr.VersionInfo;
import com.fenlefen.rr.Versionable;
import com.fenlefen.rr.util.DefaultCommitHandler;

import java.util.Date;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.xml.sax.SAXException;

public abstract class RetrieveResourcePage extends BasicWizardPage {
    /**
     * Comes from the manager's selected entity store; the constructor installs a content retriever
     * on its resource manager so all retrievals use ManagerEntityStore's hostname verifier and
     * trust manager.
     */
    protected ManagerEntityStore es;

    /**
     * Set right after a successful sync, even if validation then rejects the result, so showing
     * the page again with the same URI does nothing. If the sync throws, it is not updated, so the
     * next visit retries.
     */
    private String prevLoc;
    /**
     * Result of the latest sync; null until one succeeds.
     */
    private ResourceResult res;
    private Map<Versionable, VersionInfo> newVersions;

    private Text username;
    private Text comment;
    private Text version;
    private Text timestamp;
    
    /**
     * Runs on the UI thread through asyncExec and shares res, prevLoc and the widgets with the
     * enclosing page.
     */
    private class RRImporter implements Runnable {
        public RRImporter() {
        }

        public void run() {
            // The previous page must implement IResourceLocator and return a non-null URI, or the
            // cast or the equals call throws outside the try block.
            IResourceLocator selectResourcePage = (IResourceLocator)getPreviousPage();
            String loc = selectResourcePage.getSelectedResourceURI();
            if (!loc.equals(prevLoc)) {
                startWaitCursor();
                try {
                    // discard everything from previous imports, in case
                    // user changes the selection:
                    // we won't commit any of the previous work
                    es.rc.rm.rollback();
                    // clear all fields
                    clearFields();
                    

                    if (selectResourcePage.isAuthnProtected()) {
                        res = es.rc.rm.syncResource(loc,
                            selectResourcePage.getHTTPBasicUsername(),
                            selectResourcePage.getHTTPBasicPassword());
                    }
                    else {
                        res = es.rc.rm.syncResource(loc);
                    }
                    prevLoc = loc;
                    // validateContents may throw SAXException; that lands in the catch below like
                    // any sync failure.
                    if (validateContents(res)) {
                        // allow changes to username, version and comment
                        // if wizard would allow caller of this page to
                        // determine this, it would be nice
                        if (res.versionables != null) {
                            version.setText(getString("RESOURCE_COMMIT_AUTOVERSIONING"));
                            comment.setEditable(true);
                            comment.setEnabled(true);
                            username.setEnabled(true);
                            username.setEditable(true);
                        }
                        else {
                            // Without versionables, the first tag's data is shown read-only.
                            // setPageComplete(true) is called last to override the incomplete
                            // state that the modify listeners computed while the fields were being
                            // filled.
                            VersionInfo vi = es.rc.rm.getTags(res.resourceSet).get(0);
                            comment.setEditable(true);
                            comment.setText(vi.comment);
                            comment.setEnabled(false);
                            username.setText(vi.creator);
                            version.setText(vi.version);
                            timestamp.setText((new Date(vi.timestamp)).toString());
                            setPageComplete(true);
                        }
                    }
                    else {
                    	comment.setEnabled(false);
                    	username.setEnabled(false);
                    	version.setEnabled(false);
                    	timestamp.setEnabled(false);
                        // Returning from inside the try still runs the finally block, so the wait
                        // cursor is stopped.
                        return;
                    }
                    
                }
                catch (Throwable ese) {
                    // Catches every Throwable, including errors from the subclass's validation, so
                    // a failed import ends in an error dialog rather than escaping the asyncExec
                    // runnable.
                    MsgBox.showError(ese);
                }
                finally {
                    stopWaitCursor();
                }
            }
        }
    }    
    
    /**
     * Each setText fires the modify listener, so the page is explicitly marked incomplete
     * afterwards.
     */
    private void clearFields() {
        comment.setText("");
        username.setText("");
        version.setText("");
        timestamp.setText("");
        setPageComplete(false);
    }
    
    
    /**
     * Return true to accept res; the importer then fills or enables the commit fields, and false
     * disables them.
     */
    protected abstract boolean validateContents(ResourceResult res) 
        throws SAXException;


    public RetrieveResourcePage(Manager manager, String name) {
        super(name);
        es = manager.getSelectedEntityStore();
        es.rc.rm.setContentRetriever(
            new ManagerContentRetriever(ManagerEntityStore.hostnameVerifier, 
                                        ManagerEntityStore.trustManager));
    }

    /**
     * A two-column grid pairs each label with its text field; every field starts disabled until an
     * import succeeds.
     */
    public void createControl(Composite parent) {
        final Group container = new Group(parent, SWT.NONE);
        container.setText(getString("RESOURCE_IMPORT_BORDER_LABEL"));
        container.setLayoutData(getFillGridData());
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);

        Label l = new Label(container, SWT.NONE);
        l.setText(getString("RESOURCE_COMMIT_USER_LABEL"));
        
        username = new Text(container, SWT.BORDER);
        
        GridData gd = getFillSpanGrid(1);
        gd.grabExcessVerticalSpace = false;
        username.setLayoutData(gd);
        // The data string is the message that the modify listener shows when this field is empty;
        // timestamp has none and no listener.
        username.setData(getString("RESOURCE_COMMIT_USER_WARNING"));
        username.setEnabled(false);

        l = new Label(container, SWT.NONE);
        l.setText(getString("RESOURCE_COMMIT_VERSION_LABEL"));
        
        version = new Text(container, SWT.BORDER);
        gd = getFillSpanGrid(1);
        gd.grabExcessVerticalSpace = false;
        version.setLayoutData(gd);
        version.setData(getString("RESOURCE_COMMIT_VERSION_WARNING"));
        version.setEnabled(false);

        l = new Label(container, SWT.NONE);
        l.setText(getString("RESOURCE_COMMIT_TIMESTAMP_LABEL"));
        
        timestamp = new Text(container, SWT.BORDER);
        timestamp.setEditable(false);
        timestamp.setEnabled(false);
        gd = getFillSpanGrid(1);
        gd.grabExcessVerticalSpace = false;
        timestamp.setLayoutData(gd);

        l = new Label(container, SWT.NONE);
        l.setText(getString("RESOURCE_COMMIT_COMMENT_LABEL"));
        
        // Top-aligns the comment label beside the tall, 150-pixel multi-line comment field.
        GridData commentGD = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        l.setLayoutData(commentGD);
        
        comment = new Text(container, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        gd = getFillSpanGrid(1);
        gd.heightHint = 150;
        comment.setLayoutData(gd);
        comment.setData(getString("RESOURCE_COMMIT_COMMENT_WARNING"));
        comment.setEditable(true);
        comment.setEnabled(false);

        setControl(container);

        ModifyListener ml = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // An empty field shows its stored warning as the page error, and a non-empty one
                // clears it. For example, deleting the username shows the
                // RESOURCE_COMMIT_USER_WARNING text.
                Text t = (Text)e.getSource();
                setErrorMessage(isTextNonEmpty(t)? null : 
                    (String)t.getData());
                updateButtons();
            }
        };
        
        username.addModifyListener(ml);
        version.addModifyListener(ml);
        comment.addModifyListener(ml);
    }

    @Override
    public void updateButtons() {

    	// Timestamp is not required; only username, version and comment must be non-empty.
    	setPageComplete(isTextNonEmpty(username) &&
                  isTextNonEmpty(version) &&
                  isTextNonEmpty(comment));
        super.updateButtons();
    }
    
    public ResourceResult commit() {
        // Needs res from a prior import, or this throws. When versionables is null nothing is
        // committed here and res is returned unchanged.
        if (res.versionables != null) {
            // otherwise assume auto versioning at entity store level
            DefaultCommitHandler h = new DefaultCommitHandler() {
                // Commit info is taken from the fields as they are at commit time, stamped with
                // the current time in milliseconds.
                public VersionInfo getCommitInfo() {
                    return new VersionInfo(username.getText(), 
                        comment.getText(), version.getText(), 
                        System.currentTimeMillis());
                }
            };

            newVersions = h.getNewVersions(res.versionables);
            es.rc.rm.commit(newVersions);
        }
        return res;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Deferred with asyncExec so the page is drawn before the import runs; the importer
            // itself skips the work when the URI has not changed.
            Display.getCurrent().asyncExec(new RRImporter());
        }
    }

}
