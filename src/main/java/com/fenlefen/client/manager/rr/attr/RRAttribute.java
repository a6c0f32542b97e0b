/*
 * Shows a multi-valued attribute whose value is a list of schema identifiers: a text summary sits
 * beside a "..." button that opens a chooser dialog seeded with the current selection. When the
 * dialog is confirmed, the chosen identifiers replace the summary and change listeners are
 * notified. Values come in through initialize(Value[]) and go out through getCurrentValuesArr(),
 * both converted by SchemaIdentifier. The single-value initialize returns false and
 * getCurrentValue returns null.
 */
package com.fenlefen.client.manager.rr.attr;

import com.fenlefen.circuit.schema.SchemaIdentifier;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.es.Value;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class RRAttribute extends ScreenAttributeBase implements SelectionListener {
    
    private Manager manager;
    private Composite panel;
    private ResourceAsText txtField;
    private Button button;

    public RRAttribute(String attributeName, Composite parent, Manager manager) {
        super(attributeName);
        multiValued = true;
        this.manager = manager;
        createPanel(parent);
    }
    
    private void createPanel(Composite parent) {
        panel = new Composite(parent, SWT.NONE);
        GridLayout l = new GridLayout();
        l.marginHeight = 0;
        l.marginWidth = 0;
        l.marginRight = 0;
        l.marginLeft = 0;
        l.marginBottom = 0;
        l.marginTop = 0;
        l.numColumns = 2;
        panel.setLayout(l);

        txtField = new ResourceAsText(manager, panel, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        // The cast assumes the text control already carries GridData from its own setup; the hints
        // only size it to 200 wide by 100 high.
        GridData gd = (GridData)txtField.getControl().getLayoutData();
        gd.heightHint = 100;
        gd.widthHint = 200;
        
        button = new Button(panel, SWT.NONE);
        button.setText("...");
        button.addSelectionListener(this);
    }

    public void widgetDefaultSelected(SelectionEvent event) {
    }

    public void widgetSelected(SelectionEvent event) {
        // Passing true lets the dialog check several resources, and the current identifiers become
        // its initial checks.
        ResourceChooserDialog d = new ResourceChooserDialog(manager.getShell(), manager, true, txtField.getSelectedResourceIDs());
        d.setTitle(___2("DIALOG_TITLE_CHOOSE_SCHEMA"));
        // Only OK applies the dialog's list; cancelling leaves the field unchanged and notifies no
        // listeners.
        if (d.open() == Window.OK) {
            txtField.setResources(d.getSelectedResourceIDs());
            notifyChangeListeners();
        }
    }

    /**
     * Always reports success, because the text field silently drops identifiers it cannot resolve.
     */
    public boolean initialize(Value [] vals) {
        txtField.setResources(SchemaIdentifier.fromValues(vals));
        return true;
    }

    public Value getCurrentValue() {
        return null;
    }

    public boolean initialize(Value val) {
        return false;
    }

    public Value[] getCurrentValuesArr() {
        return SchemaIdentifier.toValues(txtField.getSelectedResourceIDs());
    }

    public Composite getControl() {
        return panel;
    }

    public boolean hasValue() {
        return txtField.hasValue();
    }
}
