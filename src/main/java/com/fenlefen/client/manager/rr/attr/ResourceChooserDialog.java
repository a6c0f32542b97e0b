/*
 * Wraps a resource tree in a dialog and hands back the schema identifiers the user checked. The
 * constructors copy the initial identifiers into the dialog's own list, which seeds the tree's
 * checks when the dialog area is built. When the shell is disposed, that same list is cleared and
 * refilled from the tree's checked items, so getSelectedResourceIDs reflects the choice once the
 * dialog has closed. The single-identifier constructors use single-selection mode and can restrict
 * checks to versions of one schema.
 */
package com.fenlefen.client.manager.rr.attr;

import com.fenlefen.circuit.schema.SchemaIdentifier;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ResourceChooserDialog extends FenlefenDialog {

    private ResourceTreeViewer rtf;
    private List<SchemaIdentifier> sids = new ArrayList<SchemaIdentifier>();
    private boolean multi;
    private boolean selectVersionsOfTheSameSchema;

    public ResourceChooserDialog(Shell parentShell, Manager manager, boolean multi, List<SchemaIdentifier> sids) {
        super(parentShell, manager);
        disableHelp();
        this.multi = multi;
        // Copied, so later refills of this list leave the caller's list untouched.
        if (sids != null) {
            this.sids.addAll(sids);
        }
    }

    public ResourceChooserDialog(Shell parentShell, Manager manager, SchemaIdentifier sid) {
        this(parentShell, manager, sid, false);
    }

    public ResourceChooserDialog(Shell parentShell, Manager manager, SchemaIdentifier sid, boolean selectVersionsOfTheSameSchema) {
        // A null identifier becomes an empty starting selection.
        this(parentShell, manager, false, sid == null ? null : Collections.singletonList(sid));
        // Setting this after delegation is enough because the flag is read only when the dialog
        // area is built at open time.
        this.selectVersionsOfTheSameSchema = selectVersionsOfTheSameSchema;
    }

    @Override
    public String getHelpID() {
        return "referencechooser.help";
    }

    public SchemaIdentifier getSelectedResourceID() {
        return sids.size() > 0? sids.get(0) : null;
    }

    public List<SchemaIdentifier> getSelectedResourceIDs() {
        return sids;
    }

    protected Control createDialogArea(Composite parent) {
        Composite p = createPanel(parent);
        p.setLayout(new GridLayout());

        rtf = new ResourceTreeViewer(p, manager, multi, selectVersionsOfTheSameSchema);
        rtf.setSelectedResources(sids);

        // The checks are read while the shell is being disposed, whether it closed by OK or
        // cancel, so the list holds the tree's final state once open() returns.
        getShell().addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                sids.clear();
                rtf.getSelectedResourceIDs(sids);
            }
        });

        return p;
    }
}
