/*
 * Dialog that hosts a CipherSuiteTreeViewer seeded with the initial suites, category and FIPS
 * flag. The chosen suites are copied from the tree when the dialog's shell is disposed. So
 * getSelectedCipherSuites returns "" until the dialog has closed, and the captured string
 * afterwards.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.CipherSuiteTreeViewer.CipherSuiteCategory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class CipherSuiteChooserDialog extends FenlefenDialog {

    private CipherSuiteTreeViewer tree ;
    private String selectedCiphers = "";
    private final String initialCipherSuites;

    private final boolean FIPSEnabled;
    private final CipherSuiteCategory category;

    public CipherSuiteChooserDialog(
            Shell parentShell,
            String title,
            Manager m,
            String initialCipherSuites,
            CipherSuiteCategory category,
            final boolean FIPSEnabled
    ) {
        super(parentShell, title, m);

        this.initialCipherSuites = initialCipherSuites;
        this.category = category;
        this.FIPSEnabled = FIPSEnabled;

        // Help is disabled here, and getHelpID supplies no id.
        disableHelp();
    }

    @Override
    public String getHelpID() {
        return null;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);
        container.setLayout(new GridLayout());
        // The third argument is true only for the JSSE category.
        tree = new CipherSuiteTreeViewer(
                container,
                this.getManager(),
                (category == CipherSuiteCategory.JSSE),
                initialCipherSuites,
                category,
                FIPSEnabled
        );

        // keep the selection once the shell is disposed
        getShell().addListener(SWT.Dispose, new Listener() {
            // Capturing on dispose keeps the selection available to the caller after open()
            // returns.
            public void handleEvent(Event e) {
                selectedCiphers = tree.getSelectedCipherSuties();
            }
        });

        return container;
    }

    public String getSelectedCipherSuites() {
        return selectedCiphers;
    }
}
