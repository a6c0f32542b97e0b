/*
 * Builds the SWT editor for a SAML assertion-insertion filter as three tabs: assertion details and
 * insertion location, subject confirmation with a holder-of-key signing key, and advanced options
 * with token references. Each editable control is wrapped in a screen attribute and registered on
 * this holder under a fixed name, so the inherited initialize and validateAttr can reach it. The
 * panels are built inside the constructor, so type and manager must be set first. The details
 * panel must be built before the confirmation panel, because the confirmation panel reads the SAML
 * version combo. After initialize loads an entity, it replays the confirmation-method selection so
 * the key group's enabled state matches the loaded value.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.CertDNameAttribute;
import com.fenlefen.client.manager.attr.LifeTimeAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.contentfiltering.WsSecurityPolicyLayoutAttribute;
import com.fenlefen.client.manager.filter.sig.KeyInfoPanel;
import com.fenlefen.client.manager.filter.sig.SigningKeyAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.ui.button.ButtonEntity;
import com.fenlefen.client.manager.ui.button.ButtonEntityHasNamedValue;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.trace.Trace;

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
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class SamlInsertAttribute extends ScreenAttributeHolder implements SamlConstants
{
    /**
     * Values for the type passed to the constructor; addAdvancedPanel compares type against
     * SAML_ATTRIB_ASSERTION to decide whether the user-attributes checkbox is built.
     */
    public static final int SAML_AUTHN_ASSERTION = 0;
    public static final int SAML_AUTHZ_ASSERTION = 1;
    public static final int SAML_ATTRIB_ASSERTION = 2;


    /**
     * Holds the default of authentication assertion until the constructor replaces it with its
     * argument.
     */
    int type = SAML_AUTHN_ASSERTION;
    Manager manager = null;

    /**
     * Version combo from the details tab; null until addSAMLVersionDriftTime runs, and then handed
     * to the subject confirmation attribute in getSubjectConfirm.
     */
    Combo samlVersion = null;

    /**
     * Taken from signingKeyAttr once that attribute has been built in the subject confirmation
     * tab.
     */
    KeyInfoPanel keyInfoPanel = null;
    String[] sigElementLabels = {
            ___2("SAML_INSERT_SIGN_TOKEN_LABEL"),
            ___2("SAML_INSERT_SIGN_BODY_LABEL"),
            ___2("SAML_INSERT_SIGN_CERT_LABEL")
    };
    int[] sigElements = {
            1, 2, 4
    };

    // Holds the assertion details and the assertion location controls.
    Composite mainAssertionContainer;

    // Insert Message Attribute
    ButtonEntity messageAttrButton;
    /**
     * Message attribute chooser; enabled only while messageAttrButton is selected, and reset to
     * its first entry when that button is deselected.
     */
    MsgAttrAttribute messageAttrAttribute;
    Text msgAttrText;

    // Insert Root Element:  Root or SOAP Header
    Button xmlRootButton;
        // Or
    Button soapHeaderButton;
        // Or
    Button actorButton;
    /**
     * Actor chooser linked to actorButton; its value is cleared whenever that button is
     * deselected.
     */
    ActorAttribute actorAttribute;
    Text actorAttributeText;
        // Or
    Button xpathButton;
    /**
     * XPath chooser; starts cleared and disabled, and is enabled only while xpathButton is
     * selected.
     */
    XPathAttribute xpathAttribute;

    TextAttribute attribute;

    /**
     * Enabled only while the confirmation method reads as holder-of-key; the listener in
     * getSubjectConfirm toggles it.
     */
    Group holderOfKeyGroup;
    /**
     * Registered like the other attributes, but also gets its own initialize and validateData
     * calls in initialize and validateAttr.
     */
    SigningKeyAttribute signingKeyAttr;

    public SamlInsertAttribute(String entityName, Manager manager, Composite parent, int type) {
        super(entityName);
        // Both fields must be assigned before createPanel, because the panel builders call
        // getManager() and addAdvancedPanel reads type.
        this.type = type;
        this.manager = manager;
        createPanel(parent);
    }

    public Manager getManager() {
        return manager;
    }

    public Composite getMainAssertionContainer() {
        return mainAssertionContainer;
    }


    public boolean initialize(Entity e) {
        if (!super.initialize(e)) return false;
        // The signing key attribute gets its own initialize call, and a failure there aborts
        // loading just like a failure in the inherited step.
        if (!signingKeyAttr.initialize(e)) return false;
        
        // Restores the message-attribute radio from the loaded entity, using the manager's
        // selected entity store.
        messageAttrButton.setState(e, getManager().getSelectedEntityStore());

        SamlSubjectConfirmationAttribute ssca = (SamlSubjectConfirmationAttribute) this.getAttribute("subjectConfirmationMethod");
        // Firing a selection on the confirmation-method control runs the listener from
        // getSubjectConfirm. The holder-of-key group is then enabled or disabled to match the
        // method just loaded, instead of keeping its build-time state.
        Util.fireSelectionEvent(ssca.getControl());

        return true;
    }

    public boolean validateAttr() {
        Trace.debug("In SamlInsertAttribute.validateAttr");
        // Stops at the first required attribute that has no value and returns the result of
        // errorMsg for it, so later attributes are not checked.
        for (int i = 0; i < attributes.size(); i++) {
            ScreenAttribute attr = attributes.get(i);
            if (attr.isRequired() && !attr.hasValue()) {
                return errorMsg(attr);
            }
        }

        // Key checks run after the required-field loop, so a missing required field is reported
        // before any key problem.
        if (!signingKeyAttr.validateData()) return false;

        // Only the selected location is checked, tried in the order message attribute, actor,
        // XPath. For example, an empty XPath is ignored while the actor radio is selected. When
        // none of the three radios is selected, no location value is demanded and validation
        // passes.
        if (messageAttrButton.getSelection()) {
            if (!messageAttrAttribute.hasValue()) {
                return errorMsg(messageAttrAttribute);
            }
        } else if (actorButton.getSelection()) {
            if (!actorAttribute.hasValue()) {
                return errorMsg(actorAttribute);
            }
        } else if (xpathButton.getSelection()) {
            if (!xpathAttribute.hasValue()) {
                return errorMsg(xpathAttribute);
            }
        }
        return true;
    }

    //Panel
    public void createPanel(Composite parent) {
        // container is the inherited root control; its single column holds only the tab folder.
        container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        addTabPanel(container);
    }

    private void addTabPanel(Composite c)
    {
        TabFolder tabFolder = new TabFolder(c, SWT.NONE);
        GridData gridData2 = new GridData();
        gridData2.horizontalAlignment = GridData.FILL;
        gridData2.verticalAlignment = GridData.FILL;
        tabFolder.setLayoutData (gridData2);

        // Built before the other tabs because building it creates the SAML version combo, which
        // addSubjectConfirmationPanel passes on.
        Composite mainAssertionPanel = addMainAssertionPanel(tabFolder);
        // Each tab is inserted at index 0, pushing earlier ones to the right. After the three
        // inserts the order is details, confirmation method, then the advanced panel titled with
        // the assertion-location label, so selection 0 opens the details tab.
        TabItem tabItem = new TabItem (tabFolder, SWT.NO_FOCUS, 0);
        tabItem.setControl(addAdvancedPanel(tabFolder));
        tabItem.setText(___2("SAML_ASSERTION_LOCATION_BORDER"));

        tabItem = new TabItem (tabFolder, SWT.NO_FOCUS, 0);
        tabItem.setControl(addSubjectConfirmationPanel(tabFolder));
        tabItem.setText(___2("CONFIRMATION_METHOD_BORDER"));

        tabItem = new TabItem (tabFolder, SWT.NO_FOCUS, 0);
        tabItem.setControl(mainAssertionPanel);
        tabItem.setText(___2("SAML_MAIN_ASSERTION_BORDER"));



        tabFolder.setSelection(0);
    }

    /**
     * Location group: the assertion is inserted using an actor, an XPath location or a message attribute.
     */
    private Composite addAssertionLocation(Composite parent) {
        // A two-column wrapper around one group; the group stacks its radios and their choosers in
        // a single column.
        Composite cmp = new Composite(parent, SWT.NONE);
        cmp.setLayout(new GridLayout(2, false));
        cmp.setLayoutData(getFillGridData());

        Group grp = new Group(cmp, SWT.NONE);
        grp.setText(___2("SAML_ASSERTION_LOCATION"));
        grp.setLayout(new GridLayout());
        grp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));


        // These radios are created in the same group. SWT radio buttons sharing a parent keep at
        // most one selected, and send a selection event to both the button losing and the button
        // gaining selection. Each listener below relies on that to clear and disable its own
        // chooser.
        createActorButton(grp);
        createXPathButton(grp);
        createMessageAttributeButton(grp);

        return cmp;
    }




    /**
     * Create button that tells the token should be located in the root of the XML doc or SOAP header
     * @param parent Composite parent composite
     */
    private void createHeaderOrRootButton(Composite parent) {
        Button headerBtn = new Button(parent, SWT.RADIO);
        headerBtn.setText(___2("SAML_APPEND_TO_ROOT_OR_HEADER_LABEL"));
        GridData gd = SWTUtil.getHorizontalSpanGrid(2);
        headerBtn.setLayoutData(gd);

        ButtonAttribute appendToHeader = new ButtonAttribute("locationRootOrSoapHeader", headerBtn);
        appendToHeader.setOnOff("true", "false");
        appendToHeader.setDisplayName(___2("SAML_APPEND_TO_ROOT_OR_HEADER_FIELD"));
        addAttribute(appendToHeader);
    }

    /**
     * Create button that sets the location so attribute containing XML gets added to the message attribute.
     * Associated controls are handled inside itself
     * @param parent
     */
    private void createMessageAttributeButton(Composite parent) {
        // Created with the name messageAttribute, the same name given to messageAttrAttribute;
        // initialize restores its state through setState.
        messageAttrButton = new ButtonEntityHasNamedValue(parent, SWT.RADIO, "messageAttribute");
        messageAttrButton.setText(___2("SAML_ASSERTION_MSG_ATTR"));

        messageAttrAttribute = new MsgAttrAttribute("messageAttribute", getManager(), parent);

        GridData gd = SWTUtil.getHorizontalSpanGrid(1);
        messageAttrAttribute.setLayoutData(gd);
        messageAttrAttribute.setDisplayName(___2("SAML_ASSERTION_MSG_ATTR"));
        // Starts disabled; only the button's listener enables it.
        messageAttrAttribute.setEnabled(false);
        addAttribute(messageAttrAttribute);

        messageAttrButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                // On deselection the chooser is reset to its first entry and disabled; on
                // selection the final line enables it again.
                if (!messageAttrButton.getSelection()){
                    messageAttrAttribute.select(0);
                    messageAttrAttribute.setEnabled(false);
                }
                messageAttrAttribute.setEnabled(messageAttrButton.getSelection());
            }
        });
    }

    private void createActorButton(Composite parent) {
        actorButton = new Button(parent, SWT.RADIO);
        actorButton.setText(___2("SAML_INSERT_ACTOR_LABEL"));

        Composite cmp = new Composite(parent, SWT.NONE);
        cmp.setLayout(new GridLayout());
        cmp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // Placed in its own composite after the radio; it receives this holder's name and the
        // manager, and is linked back to the radio through setActorButton.
        actorAttribute = new ActorAttribute("actor", this.name, getManager(), cmp, SWT.BORDER);
        actorAttribute.setActorButton(actorButton);


        actorAttribute.setDisplayName(___2("SAML_ACTOR_ATTR_DISPLAY_NAME"));
        GridData gd = SWTUtil.getHorizontalSpanGrid(1);
        actorAttribute.setLayoutData(gd);
        addAttribute(actorAttribute);

        actorButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                // Deselecting the actor radio clears the actor value so an unchosen location keeps
                // nothing; selecting it only enables the chooser.
                if (!actorButton.getSelection()) {
                    actorAttribute.clear();
                }
                actorAttribute.setEnabled(actorButton.getSelection());
            }
        });

    }


    private void createXPathButton(Composite parent) {
        GridData gridData1 = new GridData();
        gridData1.verticalAlignment = GridData.BEGINNING;
        xpathButton = new Button(parent, SWT.RADIO);
        xpathButton.setLayoutData (gridData1);
        xpathButton.setText(___2("SAML_XPATH_LOCATION_LABEL"));


        Composite xpathContainer = new Composite(parent, SWT.NONE);
        xpathContainer.setLayout(new GridLayout());
        GridData gridData = SWTUtil.getHorizontalSpanGrid(1);
        gridData.horizontalAlignment = GridData.BEGINNING;
        xpathContainer.setLayoutData(gridData);

        xpathAttribute = new XPathAttribute("xpath", xpathContainer, xpathButton, getManager(), "XPathTokenInsertionLocationGroup",
                null, false);

        xpathAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        xpathAttribute.setDisplayName(___2("SAML_XPATH_LOCATION_LABEL"));
        addAttribute(xpathAttribute);


        // Two-choice radio group stored as xpathType, with value 1 for the append label and 2 for
        // the insert-before label; it is enabled and disabled together with the XPath chooser.
        final RadioGroupAttribute xpathLocationType = new RadioGroupAttribute("xpathType", xpathContainer, 2);
        xpathLocationType.addButton(___2("SAML_XPATH_LOCATION_APPEND"), "1");
        xpathLocationType.addButton(___2("SAML_XPATH_LOCATION_BEFORE"), "2");
        xpathLocationType.setFireSelectionEvent(true);
        xpathLocationType.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
        addAttribute(xpathLocationType);


        xpathButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                // When the XPath radio loses selection its chooser is cleared; both the chooser
                // and the append/before choice then follow the radio's state.
                if (!xpathButton.getSelection()) {
                    xpathAttribute.clear();
                }

                xpathAttribute.setEnabled(xpathButton.getSelection());
                xpathLocationType.setEnabled(xpathButton.getSelection());
            }
        });

        // Choosing an XPath that yields a value marks the XPath radio as selected. SWT's
        // programmatic setSelection sends no selection event, so the radio listener above does not
        // run as a result of this.
        xpathAttribute.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                if (xpathAttribute.hasValue()) {
                    xpathButton.setSelection(true);
                }
            }
        });

        // Initial state: no XPath, and both XPath controls disabled until the radio is chosen.
        xpathAttribute.clear();
        xpathAttribute.setEnabled(false);
        xpathLocationType.setEnabled(false);
    }


    private void addSAMLVersionDriftTime(Composite parent) {
        Composite cmp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Four columns hold the version label, version combo, drift label and drift spinner in one
        // row.
        layout.numColumns = 4;
        cmp.setLayout(layout);
        cmp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Label label = new Label(cmp, SWT.NONE);
        label.setText(___2("SAML_VERSION_LABEL"));

        SamlAttribute samlAttribute = new SamlAttribute(cmp);
        samlAttribute.setFireSelectionEvent(true);
        // Kept in the samlVersion field so getSubjectConfirm can hand the combo to the
        // confirmation attribute.
        samlVersion = (Combo) samlAttribute.getControl();
        samlAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(samlAttribute);

        label = new Label(cmp, SWT.NONE);
        label.setText(___2("SAML_DRIFT_TIME_LABEL"));
        GridData gridData = new GridData (GridData.HORIZONTAL_ALIGN_END);
        label.setLayoutData(gridData);

        SpinAttribute spinAttribute = new SpinAttribute("driftTime", cmp);
        // The spinner limits the drift time to 0 through 5000.
        spinAttribute.setRange(0, 5000);
        spinAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(spinAttribute);
    }


    private void addExpireAtPanel(Composite parent) {
        Composite cmp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        cmp.setLayout(layout);
        cmp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Label label = new Label(cmp, SWT.NONE);
        label.setText(___2("SAML_EXPIRE_IN"));

        LifeTimeAttribute lifeAttr = new LifeTimeAttribute("lifeTime", cmp);
        lifeAttr.setDisplayName(___2("SAML_EXPIRE_DISPLAY_VALUE"));
        lifeAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Registered as required, so validateAttr reports it when it has no value.
        addRequiredAttribute(lifeAttr);
    }


    private Composite addMainAssertionPanel(Composite parent) {
        // Stored in a field and exposed through getMainAssertionContainer, so callers can reach
        // the details tab.
        mainAssertionContainer = new Composite(parent, SWT.NONE);
        mainAssertionContainer.setLayout(new GridLayout());
        mainAssertionContainer.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Group grp = new Group(mainAssertionContainer, SWT.NONE);
        grp.setText(___2("SAML_ASSERTION_DETAILS"));
        grp.setLayout(new GridLayout());
        grp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Details group rows, top to bottom: expiry, version with drift time, then issuer name.
        addExpireAtPanel(grp);

        addSAMLVersionDriftTime(grp);
        addIssuerDNamePanel(grp);

        // The location group sits below the details group, directly in the tab's container rather
        // than inside the group.
        addAssertionLocation(mainAssertionContainer);

        return mainAssertionContainer;
    }


    private Composite addAdvancedPanel(Composite parent)
    {
        Composite cmp = new Composite(parent, SWT.NONE);
        cmp.setLayout(new GridLayout());
        GridData data = getFillSpanGrid(1);
        cmp.setLayoutData(data);


        //Content filtering policy
        WsSecurityPolicyLayoutAttribute wsSecurityPolicyLayoutAttribute = new WsSecurityPolicyLayoutAttribute("WsSecurityPolicyLayoutAttribute", cmp);
        addAttribute(wsSecurityPolicyLayoutAttribute);


        // Advanced Options
        Group advancedGroup = new Group(cmp, SWT.NONE);
        advancedGroup.setText(___2("ASSERT_ADVANCED_OPTIONS_LABEL"));
        advancedGroup.setLayout(new GridLayout());
        advancedGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // For attribute assertions, the addAttributeStatement checkbox is neither built nor
        // registered, so it takes no part in loading or validation for that type.
        if (type != SAML_ATTRIB_ASSERTION) {
            ButtonAttribute samlAttribute = new ButtonAttribute("addAttributeStatement", advancedGroup, SWT.CHECK);
            samlAttribute.setText(___2("ASSERT_INCLUDE_USER_ATTRIBUTES"));
            samlAttribute.setOnOff("true", "false");
            addAttribute(samlAttribute);
        }

        ButtonAttribute formatAttr = new ButtonAttribute("readableFormat", advancedGroup, SWT.CHECK);
        formatAttr.setText(___2("ASSERT_INDENT_LABEL"));
        formatAttr.setOnOff("true", "false");
        addAttribute(formatAttr);


        //Token references
        Group grp = new Group(cmp, SWT.NONE);
        grp.setText(___2("SAMLASSERT_REFERENCE_BORDER"));
        grp.setLayout(new GridLayout());
        GridData gridData3 = getFillSpanGrid(1);
        grp.setLayoutData(gridData3);

        // Token reference choice stored as securityTokenType: 0 for the no-reference label and 1
        // for the in-token label. Every change of a button's selection is passed to
        // securityTokenSelected.
        RadioGroupAttribute attr = new RadioGroupAttribute("securityTokenType", grp, 1);
        attr.addButton(___2("NO_SAMLASSERT_LABEL"), "0");
        attr.addButton(___2("SAMLASSERT_IN_TOKEN_LABEL"), "1");
        attr.addListenerOnButtons(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent se) {
                SamlInsertAttribute.this.securityTokenSelected((Button) se.getSource());
            }
        });
        attr.setFireSelectionEvent(true);
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(attr);

        return cmp;
    }



    private void securityTokenSelected(Button btn) {
        // SWT also notifies the radio that loses selection, and that call returns here; only the
        // newly selected button is acted on.
        if (!btn.getSelection()) {
            return;
        }
        boolean enable = true;
        // The decision compares the button's displayed text with the ___2 string for
        // SAMLASSERT_REF_IN_TOKEN_LABEL, rather than a stored value; a match sets enable to false.
        if (btn.getText().compareTo(___2("SAMLASSERT_REF_IN_TOKEN_LABEL")) == 0) {
            enable = false;
        }
        // sigLocation is looked up by name, and this step is skipped when the lookup yields null.
        // Otherwise its option 1 follows enable, and is also deselected when disabled so a
        // disabled choice is not left selected.
        RadioGroupAttribute sigLoc = (RadioGroupAttribute) getAttribute("sigLocation");
        if (sigLoc != null) {
            Button button = sigLoc.getButton("1");
            button.setEnabled(enable);
            if (!enable) {
                button.setSelection(false);
            }
        }
    }


    private Composite addIssuerDNamePanel(Composite parent) {
        Composite cmp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        cmp.setLayout(layout);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        // The row stretches across the group's full width.
        cmp.setLayoutData(gridData);

        Label label = new Label(cmp, SWT.NONE);
        label.setText(___2("ISSUER_DNAME_LABEL"));
        label.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_END));

        CertDNameAttribute certDNameAttribute = new CertDNameAttribute("issuerName", cmp, getManager());
        certDNameAttribute.setDisplayName(___2("ISSUER_DNAME_DISPLAY_VALUE"));
        certDNameAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Registered as required, so an empty issuer name fails validateAttr.
        addRequiredAttribute(certDNameAttribute);

        return cmp;
    }



    ///////////////////SUBJECT CONFIRMATION
    private Composite addSubjectConfirmationPanel(Composite c) {
        Composite cmp = new Composite(c, SWT.NONE);
        cmp.setLayout(new GridLayout());
        cmp.setLayoutData(getFillSpanGrid(1));

        //add Subject confirmation with some funcionality
        SamlSubjectConfirmationAttribute ssAttribute = getSubjectConfirm(cmp);
        // After this registration, initialize and the listener in getSubjectConfirm find it by the
        // name subjectConfirmationMethod.
        addAttribute(ssAttribute);


        holderOfKeyGroup = new Group(cmp, SWT.NONE);
        holderOfKeyGroup.setText(___2("SUBJECT_CONFIRMATION_HOLDER_OF_KEY_KEY_GROUP"));
        holderOfKeyGroup.setLayout(new GridLayout());
        holderOfKeyGroup.setLayoutData(getFillSpanGrid(1));

        // Built inside the holder-of-key group, with the quoted names and note label key passed
        // through as given. getEntity is read here at build time, which is before initialize loads
        // any entity.
        signingKeyAttr = new SigningKeyAttribute(
                "SigningKeyAttribute", getManager(), getEntity(), holderOfKeyGroup, false, false, false, true,
                "subjectConfirmationKeyType", "subjectConfirmationCert", "subjectConfirmationCertAttribute", "SUBJECT_CONFIRMATION_ASYMMETRIC_NOTE_LABEL", false
        );
        addAttribute(signingKeyAttr);
        keyInfoPanel = signingKeyAttr.getKeyInfoPanel();

        return cmp;
    }


    private SamlSubjectConfirmationAttribute getSubjectConfirm(Composite c) {
        Composite sc = new Composite(c, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        sc.setLayout(layout);
        sc.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Label label = new Label(sc, SWT.NONE);
        label.setText(___2("SAML_SUBJECT_CONF_METHOD_LABEL"));

        SamlSubjectConfirmationAttribute ssca = new SamlSubjectConfirmationAttribute(sc, samlVersion);
        ssca.setDisplayName(___2("SIGN_SUBJECT_CONFIRMATION"));
        ssca.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // The key group is only enabled for the holder-of-key confirmation method
        ssca.addSelectionListener(
            new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    boolean enableKeyGroup = false;

                    // Looked up by name when the event fires, because the attribute is only
                    // registered by addSubjectConfirmationPanel after this method returns; the
                    // null check covers a lookup that finds nothing.
                    ScreenAttribute saa = getAttribute("subjectConfirmationMethod");
                    if (saa != null) {
                        String op = saa.getText();
                        // The group is enabled only when the displayed method equals the ___2
                        // string for SUBJ_CONF_HOLDER_OF_KEY. Any other method, or a missing
                        // attribute, disables both the group and the signing key attribute.
                        if (op.compareTo(___2("SUBJ_CONF_HOLDER_OF_KEY")) == 0) {
                            enableKeyGroup = true;
                        }
                    }
                    holderOfKeyGroup.setEnabled(enableKeyGroup);
                    signingKeyAttr.setEnabled(enableKeyGroup);
                }

            }
        );
        return ssca;
    }

}
