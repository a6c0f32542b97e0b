/*
 * Builds a wizard page for the decryption filter's properties and checks it when the wizard
 * finishes. createControl stacks four group panels in one column: name, nodes to decrypt,
 * decryption key and options. Each panel registers its widgets as named attributes on the page,
 * and performFinish later reads two of them back by name to check the choices. The page counts as
 * complete from the start, so checking happens only at finish. Two fields keep the
 * certificate-attribute radio button and its text attribute, so the button's listener can enable
 * or disable the text field.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Value;
import com.fenlefen.security.AlgorithmSuite;

import java.util.Enumeration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SetDecryptionPropertiesPage extends FenlefenPage{

    /**
     * Text attribute for the key's certificate attribute, kept in a field so the radio listener in
     * createDecryptionKeyPanel can reach it.
     */
    private TextAttribute decryptionKeyCertSelector;
    /**
     * Second button of the key-type radio group (value "2"), set in createDecryptionKeyPanel.
     */
    private Button certAttrDecryptionKeyButton;

    public SetDecryptionPropertiesPage()
    {
        // Page name used as the lookup key; XMLDecryptionSetupWizard fetches this page with
        // getPage using the same string, so the two must change together.
        super("setdeyptionpropertiespage");
        setTitle(localize("DECRYPTION_PROPERTIES_PAGE_TITLE"));
        setDescription(localize("DECRYPTION_PROPERTIES_PAGE_DESC"));
    }

    /**
     * Checks the two choices that need a companion value and, on the first failure, shows an error
     * dialog and returns that call's result instead of true. Example: with the XPath radio (value
     * "0") still selected and nodesToDecrypt empty, the first check fires; choosing decrypt all
     * (value "1") skips it.
     */
    public boolean performFinish() {
        RadioGroupAttribute decryptAll = (RadioGroupAttribute)getAttribute("decryptAll");

        if (decryptAll.getCurrentValue().equals(new Value("0")) && !hasValue("nodesToDecrypt")) {
            return MsgBox.showError(localize("DECRYPTION_SELECT_XPATH_ERROR"), localize("DECRYPTION_PROPERTIES_ERROR_TITLE"));
        }

        RadioGroupAttribute decryptionKeyType = (RadioGroupAttribute)getAttribute("decryptionKeyType");

        // Value "2" is the certificate-attribute key option, which needs the
        // decryptionKeyAttribute text; value "1" needs nothing more.
        if (decryptionKeyType.getCurrentValue().equals(new Value("2")) && !hasValue("decryptionKeyAttribute")) {
            return MsgBox.showError(localize("DECRYPTION_KEY_CERTIFICATE_ATTRIBUTE_ERROR"),  localize("DECRYPTION_PROPERTIES_ERROR_TITLE"));
        }

        return true;
    }

    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        createNamePanel(composite);
        createXPathPanel(composite);
        createDecryptionKeyPanel(composite);
        createOptionsPanel(composite);
        // Marked complete at once so Finish is available immediately; missing values are caught in
        // performFinish instead.
        setPageComplete(true);
        setControl(composite);
    }

    /**
     * The radio group has two columns: the decrypt-all button spans both, and the XPath button
     * takes the first column of the next row, with the XPath attribute beside it inside the radio
     * group's own composite.
     */
    protected void createXPathPanel(Composite parent) {
        Group  container = new Group(parent, SWT.NONE);
        container.setText(localize("DECRYPTION_NODES_TO_DECRYPT_LABEL"));
        container.setLayout(new GridLayout());

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);

        final RadioGroupAttribute decryptAll = new RadioGroupAttribute("decryptAll",container, 2);
        decryptAll.setFireSelectionEvent(true);
        addRequiredAttribute(decryptAll);
        decryptAll.addButton(localize("DECRYPTION_ALL_LABEL"), "1", 2);

        decryptAll.setDisplayName(localize("ENCRYPTION_PROPERTIES_ENCRYPT_NODE_DISPLAY_NAME"));
        addRequiredAttribute(decryptAll);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        decryptAll.getControl().setLayoutData(gd);

        final Button xpathButton = decryptAll.addButton(localize("DECRYPTION_XPATH_LABEL"), "0", 1);
        // XPath is the default choice, so a new page needs nodesToDecrypt unless the user switches
        // to decrypt all.
        xpathButton.setSelection(true);

        gd = new GridData();
        gd.verticalAlignment = GridData.BEGINNING;
        xpathButton.setLayoutData(gd);

        final XPathAttribute xpath = new XPathAttribute("nodesToDecrypt", (Composite)decryptAll.getControl(),getManager(),"XPathDecryptionGroup",null);
        addAttribute(xpath);

        gd = new GridData();
        gd.verticalAlignment = GridData.BEGINNING;
        xpath.getControl().setLayoutData(gd);

        // SWT radio buttons also fire a selection event when they lose selection, so this one
        // listener covers both directions: switching to decrypt all disables the XPath attribute
        // and clears anything already entered in it.
        xpathButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                xpath.setEnabled(xpathButton.getSelection());
                if (!xpathButton.getSelection())
                    xpath.clear();
            }
        });
    }

    /**
     * The two checkboxes each span both grid columns; the rows below are label and input pairs,
     * and the derived key label is a required attribute.
     */
    protected void createOptionsPanel(Composite parent) {
         Group  container = new Group(parent, SWT.NONE);
        container.setText(localize("DECRYPTION_OPTIONS_LABEL"));

        container.setLayout(new GridLayout(2, false));
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);

        ButtonAttribute fail = new ButtonAttribute("failIfNoEncryptedData", container, SWT.CHECK);
        fail.setText(localize("DECRYPTION_FAIL_LABEL"));

        fail.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(fail);

        ButtonAttribute removeEncryptedKey = new ButtonAttribute("removeEncryptedKey", container, SWT.CHECK);
        removeEncryptedKey.setText(localize("DECRYPTION_REMOVE_ENCRYPTED_KEY_LABEL"));
        removeEncryptedKey.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(removeEncryptedKey);

        // row 2
        Label label = new Label(container, SWT.NULL);
        label.setText(localize("DECRYPTION_DEFAULT_DERIVED_KEY_LABEL_LABEL"));
        TextAttribute defaultDerivedKeyLabel = new TextAttribute("defaultDerivedKeyLabel", container);
        defaultDerivedKeyLabel.setDisplayName(localize("DECRYPTION_DEFAULT_DERIVED_KEY_LABEL_DISPLAY_NAME"));
        defaultDerivedKeyLabel.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(defaultDerivedKeyLabel);

        // row 3
        label = new Label(container, SWT.NULL);
        label.setText(localize("DECRYPTION_ALGORITHM_SUITE_LABEL"));
        // Read-only combo filled with every abbreviation AlgorithmSuite enumerates, then wrapped
        // in a ComboAttribute so its choice is stored under algorithmSuite.
        Combo suite = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
        suite.setLayoutData(SWTUtil.getFillSpanGrid(1));
        Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
        while(suites.hasMoreElements()){
            String suiteName = suites.nextElement();
            suite.add(suiteName);
        }

        //null Value capability
        suite.add("");

        ComboAttribute attr = new ComboAttribute("algorithmSuite",suite,true);
        addAttribute(attr);

    }

    /**
     * Key-type radio group: value "1" needs no further input, while value "2" needs the text
     * attribute placed beside its button.
     */
    protected void createDecryptionKeyPanel(Composite parent) {
        Group  container = new Group(parent, SWT.NONE);
        container.setText(localize("DECRYPTION_KEY_GROUP_LABEL"));
        container.setLayout(new GridLayout(2, false));
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);

        RadioGroupAttribute decryptionKeyType = new RadioGroupAttribute("decryptionKeyType", container, 2);
        decryptionKeyType.setFireSelectionEvent(true);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        decryptionKeyType.getControl().setLayoutData(gd);

        addRequiredAttribute(decryptionKeyType);

        decryptionKeyType.addButton(localize("DECRYPTION_KEY_IN_MESSAGE"), "1", 2);
        certAttrDecryptionKeyButton = decryptionKeyType.addButton(localize("DECRYPTION_KEY_IN_MESSAGE_ATTR"), "2", 1);

        // When the manager's presentation id contains this substring, the certificate-attribute
        // option cannot be selected.
        if (Manager.getInstance().getPresentationId().indexOf("soapbox") > -1)
            certAttrDecryptionKeyButton.setEnabled(false);
                
        decryptionKeyCertSelector = new TextAttribute("decryptionKeyAttribute", container);
        gd = new GridData();
        gd.verticalAlignment = GridData.END;
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 1;
        decryptionKeyCertSelector.setLayoutData(gd);
        decryptionKeyCertSelector.setDisplayName(localize("DECRYPTION_KEY_CERTIFICATE_ATTRIBUTE_DISPLAY_NAME"));
        // Added as optional; performFinish requires it only when value "2" is chosen.
        addAttribute(decryptionKeyCertSelector);


        // Deselecting the radio fires here as well, so the text field's enabled state follows the
        // button whenever its selection changes.
        certAttrDecryptionKeyButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {

                decryptionKeyCertSelector.setEnabled(certAttrDecryptionKeyButton.getSelection());
            }	
        });
    }

    /**
     * Help context id for this page.
     */
    public String getHelpID()
    {
        return "com.fenlefen.rcp.policystudio.filter.help.decryption_properties_filter_help";
    }
}
