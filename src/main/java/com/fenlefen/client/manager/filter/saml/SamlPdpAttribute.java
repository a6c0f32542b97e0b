/*
 * Builds the SWT editing panel for a SAML PDP entity and checks what the user entered. The
 * constructor calls createPanel, which fills a three-column grid with rows for the URL set
 * reference, the SOAP action, the SAML version and the signing certificate, then adds a tab folder
 * for subject confirmation and subject attributes. Each input is registered as a ScreenAttribute
 * on the holder, and validateAttr walks those registrations. The SAML version combo is kept in
 * samlVersion so the subject confirmation and name format combos built later can react to version
 * changes. The certificate radio button is kept in cert so that picking Holder of Key can select
 * it.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class SamlPdpAttribute extends ScreenAttributeHolder implements
        SamlConstants {
    /**
     * Handed on to the URL set reference and the signing certificate selector, so it must be
     * assigned before createPanel runs, which the constructor does.
     */
    Manager manager = null;

    /**
     * Set by addSAMLVersion and passed to both subject combos in the tab panel, so it has to be
     * filled before addTabPanel runs.
     */
    Combo samlVersion = null;

    /**
     * The Use Certificate radio button, assigned in getKeyInfoPanel and null until then, which
     * confirmationMethodChanged checks.
     */
    Button cert = null;

    public SamlPdpAttribute(String entityName, Manager manager, Composite parent) {
        super(entityName);
        this.manager = manager;
        // Building the panel here means every attribute exists once construction ends; manager is
        // assigned first because createPanel passes it to child attributes.
        createPanel(parent);
    }

    public Manager getManager() {
        return manager;
    }

    @Override
    public boolean validateAttr() {
        Trace.debug("In SamlPpdAttribute.validateAttr");

        // Registered attributes are checked in the order they were added; the first required one
        // without a value stops validation and returns the result of errorMsg for it.
        for (int i = 0; i < attributes.size(); i++) {
            ScreenAttribute attr = attributes.get(i);

            if (attr.isRequired() && !attr.hasValue()) {

                return (errorMsg(attr));
            }
        }

        // if the subject confirmation method is "Holder of Key" then
        // a certificate or key name option must be chosen
        ScreenAttribute attr = getAttribute("subjectConfirmationMethod");
        // The method combo's text is compared with the Holder of Key label, and the key info radio
        // group is then found by the display name set in getKeyInfoPanel, so both strings must
        // stay in step.
        if (attr != null) {
            String confirmID = attr.getText();
            if (confirmID.compareTo(___2("SUBJ_CONF_HOLDER_OF_KEY")) == 0) {
                attr = getAttributeBasedOnDisplayName(___2("CERTIFICATE_OR_KEYNAME"));
                if (!attr.hasValue()) {
                    return (errorMsg(attr));
                }
            }
        }
        return true;
    }

    /**
     * Selecting Holder of Key turns the certificate radio on when no key info choice is made yet;
     * a made choice and other methods leave the buttons alone.
     */
    private void confirmationMethodChanged() {
        ScreenAttribute attr = getAttribute("subjectConfirmationMethod");
        if (attr != null) {
            String confirmID = attr.getText();
            // cert is only assigned in getKeyInfoPanel, which runs after this method's listener is
            // registered in addSubjectConfirmationPanel.
            if (confirmID.compareTo(___2("SUBJ_CONF_HOLDER_OF_KEY")) == 0 &&
                cert != null && !getAttribute("subjectConfirmationKeyInfo").hasValue()) {
                cert.setSelection(true);
            }
        }
    }

    public void createPanel(Composite parent) {
        // container is the inherited holder field; addUserPanel adds to it directly, so it must be
        // assigned before that call.
        container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Each row below fills three cells, for example the URL label plus the reference control
        // spanning two columns.
        layout.numColumns = 3;
        container.setLayout(layout);

        addURL(container);

        addSOAPAction(container);

        // Must run before addTabPanel, because it sets samlVersion, which both subject combos
        // listen to.
        addSAMLVersion(container);

        // signing certificate selection
        addUserPanel(container);

        // panel with Subject Confirmation and Subject Attributes tabs
        addTabPanel(parent);
    }

    /*---------------------------------------------------------------------------*\
     * private page elements
    \*---------------------------------------------------------------------------*/

    private void addURL(Composite group) {
        Label label = new Label(group, SWT.NULL);
        label.setText(___2("URLSET_LABEL"));

        // Candidates are searched in these two group types, while only entities of type UrlSet can
        // be picked.
        Set<String> searches = new HashSet<String>(Arrays.asList(new String[] { "UrlSetGroup", "UrlSetSamlPdpGroup"}));
        Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] { "UrlSet"}));

        // get list of URL Sets for the drop down list
        ESPKReferenceSummaryAttribute referenceAttr = ESPKReferenceSummaryAttribute.createScreenAttribute(group,
                                                                                                 selectableTypes,
                                                                                                 "urlSet",
                                                                                                 searches,
                                                                                                 manager,
                                                                                                 ___2("URLSET_DISP_NAME"));

        // A span of two fills the rest of the three-column row after the label.
        referenceAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        // Registered as required, so validateAttr fails while no URL set is chosen.
        addRequiredAttribute(referenceAttr);
    }

    private void addSOAPAction(Composite group) {
        Label label = new Label(group, SWT.NULL);
        label.setText(___2("SAML_SOAP_ACTION_LABEL"));

        final TextAttribute soapAction = new TextAttribute("soapAction", group);
        // This default value is the same string the push button below restores.
        soapAction.setText("http://www.oasis-open.org/committees/security");
        soapAction.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        soapAction.setDisplayName(___2("SAML_SOAP_ACTION_TEXT"));

        // Required, so an emptied SOAP action field blocks validation.
        addRequiredAttribute(soapAction);

        // The button takes the third cell of the row, after the label and the text field.
        Button defaultBtn = new Button(group, SWT.PUSH);
        defaultBtn.setText(___2("SAML_USE_DEFAULT_SOAPACTION_BUTTON"));
        defaultBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                soapAction
                        .setText("http://www.oasis-open.org/committees/security");
            }
        });

    }

    private void addSAMLVersion(Composite group) {
        Label label = new Label(group, SWT.NULL);
        label.setText(___2("SAML_VERSION_LABEL"));

        SamlAttribute saml = new SamlAttribute(group);
        saml.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        saml.setFireSelectionEvent(true);
        // The underlying Combo is kept so that later attributes can add their own selection
        // listeners to it.
        samlVersion = (Combo) saml.getControl();
        addAttribute(saml);
    }

    /**
     * Adds the signing certificate selector to the shared container field and returns that field,
     * so createPanel must have assigned container before this runs.
     */
    private Composite addUserPanel(Composite parent) {
        // private key field
        SelectCertWithPrivateKeyAttribute selectCert = 
            new SelectCertWithPrivateKeyAttribute("signingCert", container,
                                                  getManager(), 2);
        selectCert.setDisplayName(___2("CERT_DISPLAY_NAME"));
        addAttribute(selectCert);
        return container;
    }

    private void addTabPanel(Composite parent) {
        // The folder is a child of parent rather than of the three-column container, so it sits
        // outside that grid.
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.horizontalSpan = 4;
        folder.setLayoutData(gridData);

        // add Subject Confirmation tab
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(addSubjectConfirmationPanel(folder));
        tab.setText(___2("SUBJECT_CONFIRMATION_BORDER"));
        // Both tabs are inserted at index 0, so this second tab ends up in front: Subject
        // Attributes becomes the first tab, and setSelection(0) opens it.
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);

        // add Subject Attribute tab
        tab.setControl(addSubjectAttributePanel(folder));
        tab.setText(___2("SAML_ATTRIBUTES_BORDER"));
        folder.setSelection(0);
    }

    private Composite addSubjectConfirmationPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));

        // confirm method label
        Label label = new Label(container, SWT.NULL);
        label.setText(___2("SAML_SUBJECT_CONF_METHOD_LABEL"));

        // confirmation methods state box
        SamlSubjectConfirmationAttribute saml = 
            new SamlSubjectConfirmationAttribute(container, samlVersion);
        saml.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Each change of method reruns confirmationMethodChanged, which may select the certificate
        // radio button.
        saml.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                confirmationMethodChanged();
            }
        });

        // Key Info panel with RadioGroups for use Certificate or use Key Name
        Composite keyInfo = getKeyInfoPanel(container);
        // Links the key info panel to the method combo as the panel that depends on Holder of Key.
        saml.setHolderOfKeyDependantPanel(keyInfo, "true");

        addAttribute(saml);
        return container;
    }

    private Composite getKeyInfoPanel(Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(2));

        // key info radio group: certificate or key name
        RadioGroupAttribute keyInfo = 
            new RadioGroupAttribute("subjectConfirmationKeyInfo", container, 2);

        // Certificate is the default, and confirmationMethodChanged selects it when Holder of Key
        // is picked and no key info choice is made.
        cert = keyInfo.addButton(___2("SAML_KEY_INFO_USE_CERT"), "1");
        cert.setSelection(true);
        cert.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // The second argument is the value each button stands for in the group: "1" for
        // certificate and "2" for key name.
        Button keyname = keyInfo.addButton(___2("SAML_KEY_INFO_USE_KEYNAME"), "2");
        keyname.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // validateAttr finds this group by its display name, so changing the name breaks the
        // Holder of Key check.
        keyInfo.setDisplayName(___2("CERTIFICATE_OR_KEYNAME"));
        addAttribute(keyInfo);

        return container;
    }

    private Composite addSubjectAttributePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));

        // subject name label
        Label label = new Label(container, SWT.NULL);
        label.setText(___2("SAML_SUBJECT_NAME_LABEL"));

        // subject name field
        TextAttribute subjectNameAttr = new TextAttribute("subjectAttributeName",
                                                          container);
        subjectNameAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Registered without addRequiredAttribute, unlike the URL set and SOAP action.
        addAttribute(subjectNameAttr);

        // subject format name label
        label = new Label(container, SWT.NULL);
        label.setText(___2("SAML_SUBJECT_FORMAT_LABEL"));

        // subject format field
        SamlSubjectFormatAttribute format = 
            new SamlSubjectFormatAttribute(container, samlVersion);
        // Its items follow samlVersion, and version 2.0 offers extra name ID formats.
        format.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(format);
        return container;
    }
}
