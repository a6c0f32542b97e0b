/*
 * Base page for the S/MIME filter pages. getCertPanel places a label spanning two columns above a
 * certificate tree and adds the tree as a required attribute. Subclasses call it with their own
 * attribute prefix and flags.
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.attr.CertTreeAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class SMIMEPage extends FenlefenPage {

    public SMIMEPage(String name) {
        super(name);
    }

    public boolean performFinish() {
        return true;
    }

    public Composite getCertPanel(Composite parent, String prefix, String label, boolean singleSelection,
                                  boolean certsWithKeys) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
        Label l = new Label(composite, SWT.NONE);
        l.setText(label); 
        l.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        // The tree's multi-select argument is the inverse of singleSelection; manager is not
        // declared here and comes from FenlefenPage.
        CertTreeAttribute cta = new CertTreeAttribute(manager, composite, prefix, !singleSelection, certsWithKeys);
        cta.getControl().setLayoutData(SWTUtil.getFillSpanGrid(2));
        addRequiredAttribute(cta);
        // Returns the panel so the caller can set its layout data, as each subclass does with a
        // two-column span.
        return composite;
    }
}
