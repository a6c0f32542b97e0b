/*
 * Shows a selected cipher-suite list in a read-only text field next to a "..." button. Clicking
 * the button opens CipherSuiteChooserDialog seeded with the current text, and on OK the dialog's
 * result replaces the text. A modify listener forwards every change to registered listeners. It
 * then swaps empty or blank text for the defaultText placeholder and styles the placeholder in
 * grey italic. getCurrentValue maps the placeholder back to "", so the placeholder never reaches
 * the stored value.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.CipherSuiteTreeViewer.CipherSuiteCategory;
import com.fenlefen.es.Value;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Manage a set of selected cipher suites
 *
 */
public class CipherSuiteAttribute extends ScreenAttributeBase implements SelectionListener {

    private Composite panel;
    private Text txtField;
    private Button button;

    private Manager manager;

    /* placeholder text shown while no cipher suites are set */
    private String defaultText = "";

    /**
     * Always true, as set by the private constructor, and passed unchanged to the dialog.
     */
    private final boolean FIPSEnabled;
    private CipherSuiteCategory cipherSuiteCategory;

    /**
     * Extra listeners are notified on every text change, before placeholder substitution runs.
     */
    private final ArrayList<ModifyListener> modifyListeners = new ArrayList<ModifyListener>();

    /**
     * The manager is needed later by widgetSelected to open the dialog.
     */
    public CipherSuiteAttribute(String name, Composite parent, Manager m, CipherSuiteCategory type) {
        this(name, parent, type);
        this.manager = m;
    }

    /**
     * Builds a two-column panel with zero margins: the growing text field on the left, the button
     * on the right.
     */
    private CipherSuiteAttribute(String name, Composite parent, CipherSuiteCategory type) {
        super(name);

        this.cipherSuiteCategory = type;
        this.FIPSEnabled = true;

        panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginHeight  = 0;
        layout.marginWidth   = 0;
        layout.marginRight   = 0;
        layout.marginLeft    = 0;
        layout.marginBottom  = 0;
        layout.marginTop     = 0;
        layout.numColumns    = 2;
        layout.horizontalSpacing = 12;
        panel.setLayout(layout);

        GridData grid = new GridData();
        grid.horizontalAlignment     = GridData.FILL;
        grid.grabExcessHorizontalSpace = true;

        txtField = new Text(panel, SWT.SINGLE | SWT.BORDER);
        txtField.addModifyListener(new ModifyListener () {
            @Override
            public void modifyText(ModifyEvent e) {
                // Setting "" with placeholder "None" fires this listener: listeners see "", the
                // text becomes "None", and that nested change notifies the listeners again with
                // "None".
                if (modifyListeners.size() > 0) {
                    for (ModifyListener modifyListener : modifyListeners) {
                        modifyListener.modifyText(e);
                    }
                }

                // The inequality check ends the recursion, because after the swap the text equals
                // defaultText. Whitespace-only text is replaced as well.
                if (txtField.getText().trim().isEmpty() && !txtField.getText().equals(defaultText)) {
                    txtField.setText(defaultText);
                }

                Display display = txtField.getDisplay();

                // A new Font is built on each change from the first FontData, keeping name and
                // height and changing only the style.
                FontData fontData = txtField.getFont().getFontData()[0];
                if (txtField.getText().equals(defaultText)) {
                    Font font = new Font(display, new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC));
                    txtField.setForeground(display.getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
                    txtField.setFont(font);
                }
                else {
                    Font font = new Font(display, new FontData(fontData.getName(), fontData.getHeight(), SWT.NORMAL));
                    txtField.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
                    txtField.setFont(font);
                }
            }
        });
        // Not editable, so the text changes only through the dialog, initialize or setDefaultText.
        txtField.setEditable(false);
        txtField.setLayoutData(grid);
        txtField.setText(defaultText);

        button = new Button(panel, SWT.NONE);
        button.setText("...");
        button.addSelectionListener(this);

        addEnvironmentalizationSupport(txtField);
    }

    /**
     * Before switching placeholders it checks whether the field holds no real value. For example,
     * with placeholder "None" showing, the value is "", so setText("") runs and the modify
     * listener substitutes the new placeholder.
     */
    public void setDefaultText(String defaultText) {
        boolean redraw = getCurrentValue().getData().isEmpty(); // if there isn't some data in the field then reset it
        this.defaultText = defaultText;
        if (redraw)
            txtField.setText("");
    }

    public void setCipherSuiteCategory(CipherSuiteCategory cipherSuiteCategory) {
        this.cipherSuiteCategory = cipherSuiteCategory;
    }

    public CipherSuiteCategory getCipherSuiteCategory() {
        return cipherSuiteCategory;
    }

    @Override
    public boolean initialize(Value v) {
        txtField.setText(v.getData());
        return true;
    }


    /**
     * Text equal to the placeholder is reported as "".
     */
    @Override
    public Value getCurrentValue() {
        String text = txtField.getText();
        return new Value((text.equals(defaultText) ? "" : text));
    }


    @Override
    public Control getControl() {
        return panel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        panel.setEnabled(enabled);
        txtField.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent arg0) { }

    /**
     * The dialog receives the current value with the placeholder excluded. An empty result on OK
     * is turned back into the placeholder by the modify listener.
     */
    @Override
    public void widgetSelected(SelectionEvent e) {
        CipherSuiteChooserDialog dlg = new CipherSuiteChooserDialog(
                manager.getShell(),
                getString("SSL_CIPHER_SUITE_DIALOG_TITLE"),
                manager,
                getCurrentValue().getData(),
                cipherSuiteCategory,
                FIPSEnabled
        );

        if (dlg.open() == Dialog.OK) {
            txtField.setText(dlg.getSelectedCipherSuites());
        }
    }

    public void addModifyListener(ModifyListener modifyListener) {
        modifyListeners.add(modifyListener);
    }
}
