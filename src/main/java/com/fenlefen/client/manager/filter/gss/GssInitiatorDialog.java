/*
 * Builds the SWT editor dialog for a GSS initiator entity by adding tabs, attributes and listeners
 * to the inherited endpoint dialog. setTabs places the endpoint, KCD and advanced panels, and the
 * panel builders create the widgets they hold. The selection listeners on the ticket-source radio
 * groups and the kinit checkbox all call setEndpointFields. That method alone works out which
 * sub-options, secret-key fields, cache path and principal are enabled and required.
 * createDialogArea calls it once after the whole area exists, so the opening state matches the
 * loaded values. The password, wildcardPassword, secretKeyType and principal attributes and
 * secretKeyGroup are not created in this class; they are reached by name or as inherited members.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.circuit.gss.GssEndpoint;
import com.fenlefen.circuit.gss.GssInitiator;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class GssInitiatorDialog extends GssEndpointDialog {

    /**
     * Cache path attribute, kept as a field so that both setEndpointFields and the browse listener
     * can reach it. It is enabled and required only while JAAS with ticketFromCache is selected;
     * in every other state it is disabled and its text is cleared.
     */
    private TextAttribute tgtCacheAttr;
    /**
     * Browse button for the cache path; setEndpointFields enables and disables it together with
     * tgtCacheAttr.
     */
    private Button tgtCacheBrowseButton;

    /**
   *
   * Instantiates a new gss endpoint dialog.
   *
   * @param manager
   * @param e (non-new)
   */
    public GssInitiatorDialog(Shell parentShell, Manager manager, Entity e) {
        // Opens the dialog on an existing entity; the title is passed on as a key string.
        super(parentShell, "GSS_INITIATOR_DIALOG_TITLE", manager, e);
    }

    /**
   *
   * Instantiates a gss endpoint dialog.
   *
   * @param manager
   * @param type (new)
   * @param parentKey
   */
    public GssInitiatorDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        // Opens the dialog to create a new entity of the given type under parentKey.
        super(parentShell, "GSS_INITIATOR_DIALOG_TITLE", manager, type, parentKey);
    }

    /**
     * Fixed help identifier for this dialog.
     */
    @Override
    public String getHelpID() {
        return "gssinitiator_dialog.help";
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        // setEndpointFields reads attributes built on several panels, so it can only run after the
        // superclass has built the whole area.
        setEndpointFields();
        return composite;
    }


    /**
     * Each tab is inserted at index 0, which pushes the earlier tabs right. Created as Advanced,
     * KCD, Endpoint, they show as Endpoint, KCD, Advanced, so the endpoint tab comes first.
     */
    @Override
    protected void setTabs(TabFolder folder) {
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAdvancedPanel(folder));
        tab.setText(translate("GSS_ENDPOINT_ADVANCED_TAB"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getKCDPanel(folder));
        tab.setText(translate("GSS_INITIATOR_KCD_TAB"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getEndpointPanel(folder));
        tab.setText(translate("GSS_ENDPOINT_TAB"));
    }
    @Override
    protected void addGssEndpointSettings(Composite container) {
        // TGT group spanning two columns of the container. It holds the ticket-source choices,
        // laid out in one column.
        Group group = new Group(container, SWT.NONE);
        group.setText(translate("GSS_INITIATOR_TGT_GROUP_NAME"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        {
            // Outer radio group whose option values are the names of GssInitiator.TGTLocation
            // constants: useJaas, useDelegatedTicket and loadNatively.
            RadioGroupAttribute tgtLocation = new RadioGroupAttribute("tgtLocation", group, 1);
            tgtLocation.addButton(translate("GSS_INITIATOR_TGT_JAAS"), GssInitiator.TGTLocation.useJaas.toString());
            Button button = tgtLocation.getButton(GssInitiator.TGTLocation.useJaas.toString());
            GridData gd = new GridData();
            gd.horizontalSpan = 3;
            button.setLayoutData(gd);
            // Indented composite inside the radio group's control, holding the JAAS sub-options.
            // Because it is created right after the JAAS button, it sits below that button and
            // above the delegated-ticket option.
            Composite composite = new Composite((Composite)tgtLocation.getControl(), SWT.NONE);
            {
                layout = new GridLayout();
                layout.numColumns = 3;
                layout.horizontalSpacing = 12;
                composite.setLayout(layout);
                gd = SWTUtil.getHorizontalSpanGrid(1);
                gd.horizontalIndent = 20;
                composite.setLayoutData(gd);
            }
            // Inner radio group in a three-column composite. The KDC and default-cache buttons
            // span all three columns. The ticketFromCache button gets no span, so it takes one
            // cell and leaves the rest of its row to the cache text and browse button: radio,
            // text, browse.
            RadioGroupAttribute jaasTgtLocation = new RadioGroupAttribute("jaasTgtLocation", composite, 3);
            jaasTgtLocation.addButton(translate("GSS_INITIATOR_TGT_FROM_KDC"), GssInitiator.JaasTGTLocation.ticketFromKDC.toString());
            button = jaasTgtLocation.getButton(GssInitiator.JaasTGTLocation.ticketFromKDC.toString());
            gd = new GridData();
            gd.horizontalSpan = 3;
            button.setLayoutData(gd);
            jaasTgtLocation.addButton(translate("GSS_INITIATOR_TGT_FROM_SYSTEM_DEFAULT_CACHE"), GssInitiator.JaasTGTLocation.ticketFromDefaultCache.toString());
            button = jaasTgtLocation.getButton(GssInitiator.JaasTGTLocation.ticketFromDefaultCache.toString());
            gd = new GridData();
            gd.horizontalSpan = 3;
            button.setLayoutData(gd);
            jaasTgtLocation.addButton(translate("GSS_INITIATOR_TGT_FROM_SYSTEM_CACHE"), GssInitiator.JaasTGTLocation.ticketFromCache.toString());
            button = jaasTgtLocation.getButton(GssInitiator.JaasTGTLocation.ticketFromCache.toString());
            {
                // The text grabs spare width and is bottom-aligned so it lines up with the radio
                // button in the same row.
                Text tgtCache = new Text(composite, SWT.BORDER);
                tgtCacheAttr = new TextAttribute("tgtCache", tgtCache);
                tgtCacheAttr.setDisplayName(translate("GSS_INITIATOR_TGT_CACHE_NAME_DISP"));
                addAttribute(tgtCacheAttr);
                gd = new GridData();
                gd.horizontalAlignment = GridData.FILL;
                gd.grabExcessHorizontalSpace = true;
                gd.horizontalSpan = 1;
                gd.verticalAlignment = GridData.END;
                tgtCache.setLayoutData(gd);
                tgtCacheBrowseButton = ControlFactory.createButton(composite, translate("GSS_INITIATOR_TGT_FROM_SYSTEM_CACHE_BROWSE"));
                gd = new GridData();
                gd.horizontalAlignment = SWT.END;
                gd.verticalAlignment = GridData.END;
                tgtCacheBrowseButton.setLayoutData(gd);
                tgtCacheBrowseButton.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // Filter "*" shows every file, and whatever the file dialog returns is
                        // written into the cache path attribute.
                        tgtCacheAttr.setText(browseFile(new String[] { "*" }));
                    }
                });
            }
            // Delegated-ticket option, created after the JAAS composite so it appears below the
            // JAAS sub-options.
            tgtLocation.addButton(translate("GSS_INITIATOR_DELEGATED_TGT"), GssInitiator.TGTLocation.useDelegatedTicket.toString());
            button = tgtLocation.getButton(GssInitiator.TGTLocation.useDelegatedTicket.toString());
            gd = new GridData();
            gd.horizontalSpan = 3;
            button.setLayoutData(gd);

            tgtLocation.addButton(translate("GSS_INITIATOR_TGT_NATIVE"), GssInitiator.TGTLocation.loadNatively.toString());
            button = tgtLocation.getButton(GssInitiator.TGTLocation.loadNatively.toString());
            gd = new GridData();
            gd.horizontalSpan = 3;
            button.setLayoutData(gd);
            // Second indented composite, placed under the native option; it holds the kinit
            // checkbox.
            composite = new Composite((Composite)tgtLocation.getControl(), SWT.NONE);
            ButtonAttribute loadViaKinit;
            {
                layout = new GridLayout();
                layout.numColumns = 1;
                composite.setLayout(layout);
                gd = SWTUtil.getHorizontalSpanGrid(1);
                gd.horizontalIndent = 20;
                composite.setLayoutData(gd);
                loadViaKinit = new ButtonAttribute("loadViaKinit", composite, SWT.CHECK);
                loadViaKinit.setText(translate("GSS_INITIATOR_TGT_FROM_KINIT"));
                // The checkbox is stored as "1" when ticked and "0" when not.
                loadViaKinit.setOnOff("1", "0");
                addAttribute(loadViaKinit);
            }
            // Both radio groups are required. The inner group's buttons are still disabled by
            // setEndpointFields whenever JAAS is not chosen.
            addRequiredAttribute(tgtLocation);
            addRequiredAttribute(jaasTgtLocation);
            // Each handler returns at once until its attribute reports initialized, so value
            // loading does not trigger the recalculation. The double call lets kinit take effect
            // in one click. Example, switching from JAAS to native: the first call enables the
            // kinit box, but since it is still unticked both flags are false and the secret-key
            // group is disabled. defaultKinitOn then ticks the box, and the second call sees
            // loadViaKinit true, enables the secret-key group and, if no key type is selected,
            // chooses keytab.
            tgtLocation.addListenerOnButtons(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (!tgtLocation.isInitialized()) return;
                    setEndpointFields();
                    defaultKinitOn();
                    setEndpointFields();
                }
            });
            // A change of JAAS sub-option changes getFromKDC and the cache path state, so
            // everything is recomputed.
            jaasTgtLocation.addListenerOnButtons(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (!jaasTgtLocation.isInitialized()) return;
                    setEndpointFields();
                }
            });
            // Ticking or unticking kinit changes the loadViaKinit flag, so everything is
            // recomputed.
            loadViaKinit.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (!loadViaKinit.isInitialized()) return;
                    setEndpointFields();
                }
            });
        }
    }    

    @Override
    protected void addGssEndpointAdvancedSettings(Composite container) {
        // The inherited advanced settings come first, then three groups follow: context flags,
        // replay synchronization and credential drift.
        super.addGssEndpointAdvancedSettings(container);
        Group group = new Group(container, SWT.NONE);
        group.setText(translate("GSS_INITIATOR_CONTEXT_SETTINGS_GROUP_NAME"));
        GridLayout gd = new GridLayout();

        gd.numColumns = 1;
        gd.marginRight = 7;
        group.setLayout(gd);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        ButtonAttribute buttonAttr;
        GridData gridData;
        // Seven optional context-request checkboxes follow, each filling its own row in the
        // one-column group.
        buttonAttr = new ButtonAttribute("requestMutualAuth", group, SWT.CHECK);
        buttonAttr.setText(translate("GSS_INITIATOR_REQUEST_MUTUAL_AUTH"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        buttonAttr.setLayoutData(gridData);
        addAttribute(buttonAttr);

        buttonAttr = new ButtonAttribute("requestInteg", group, SWT.CHECK);
        buttonAttr.setText(translate("GSS_INITIATOR_REQUEST_INTEG"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        buttonAttr.setLayoutData(gridData);
        addAttribute(buttonAttr);

        buttonAttr = new ButtonAttribute("requestConf", group, SWT.CHECK);
        buttonAttr.setText(translate("GSS_INITIATOR_REQUEST_CONF"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        buttonAttr.setLayoutData(gridData);
        addAttribute(buttonAttr);

        buttonAttr = new ButtonAttribute("requestCredDeleg", group, SWT.CHECK);
        buttonAttr.setText(translate("GSS_INITIATOR_REQUEST_CRED_DELEGATION"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        buttonAttr.setLayoutData(gridData);
        addAttribute(buttonAttr);

        buttonAttr = new ButtonAttribute("requestAnonymity", group, SWT.CHECK);
        buttonAttr.setText(translate("GSS_INITIATOR_REQUEST_ANONIMITY"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        buttonAttr.setLayoutData(gridData);
        addAttribute(buttonAttr);

        buttonAttr = new ButtonAttribute("requestReplayDet", group, SWT.CHECK);
        buttonAttr.setText(translate("GSS_INITIATOR_REQUEST_REPLAY"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        buttonAttr.setLayoutData(gridData);
        addAttribute(buttonAttr);

        buttonAttr = new ButtonAttribute("requestSequenceDet", group, SWT.CHECK);
        buttonAttr.setText(translate("GSS_INITIATOR_REQUEST_SEQUENCE_CHECKING"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        buttonAttr.setLayoutData(gridData);
        addAttribute(buttonAttr);


        group = new Group(container, SWT.NONE);
        group.setText(translate("GSS_INITIATOR_REPLAY_ATTACK_SETTINGS_GROUP_NAME"));
        gd = new GridLayout();
        gd.numColumns = 2;
        group.setLayout(gd);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        {
            // Required checkbox spanning both columns; the pause label and number field share the
            // row below it.
            buttonAttr = new ButtonAttribute("replaySynchronization", group, SWT.CHECK);
            buttonAttr.setText(translate("GSS_INITIATOR_REPLAY_ATTACK_SYNCH"));
            buttonAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
            addRequiredAttribute(buttonAttr);

            Label label = new Label(group, SWT.NONE);
            label.setText(translate("GSS_INITIATOR_REPLAY_ATTACK_SYNCH_PAUSE"));
            NumberAttribute replaySynchronizationPauseMillis = new NumberAttribute("replaySynchronizationPauseMillis", group);
            replaySynchronizationPauseMillis.setDisplayName(translate("GSS_INITIATOR_REPLAY_ATTACK_SYNCH_PAUSE_DISPLAY_NAME"));
            addAttribute(replaySynchronizationPauseMillis);

            // Looks both attributes up by name when clicked and makes the pause field enabled and
            // required only while the box is ticked. It acts on selection events only, so it does
            // not set the pause field's state when the dialog opens.
            buttonAttr.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    ButtonAttribute replaySynchronization = (ButtonAttribute)getAttribute("replaySynchronization");
                    NumberAttribute replaySynchronizationPauseMillis = (NumberAttribute)getAttribute("replaySynchronizationPauseMillis");
                    replaySynchronizationPauseMillis.setEnabled(replaySynchronization.isSelected());
                    replaySynchronizationPauseMillis.setRequired(replaySynchronization.isSelected());
                }
            });
        }
        group = new Group(container, SWT.NONE);
        group.setText(translate("GSS_INITIATOR_CREDENTIAL_SETTINGS_GROUP_NAME"));
        gd = new GridLayout();
        gd.numColumns = 3;
        group.setLayout(gd);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        {
            // Three columns read as a sentence: leading label, number field, trailing label. The
            // drift value is always required.
            Label label = new Label(group, SWT.NONE);
            label.setText(translate("GSS_INITIATOR_CREDENTIAL_DRIFT_SECS_START"));
            NumberAttribute credentialDriftSecs = new NumberAttribute("credentialDriftSecs", group);
            credentialDriftSecs.setDisplayName(translate("GSS_INITIATOR_CREDENTIAL_DRIFT_SECS_DISPLAY_NAME"));
            addRequiredAttribute(credentialDriftSecs);
            label = new Label(group, SWT.NONE);
            label.setText(translate("GSS_INITIATOR_CREDENTIAL_DRIFT_SECS_END"));
        }
    }

    /**
     * Ticks kinit only when the native option is selected and never unticks it. Clearing the box
     * when native is left is done in setEndpointFields, where the box is disabled.
     */
    private void defaultKinitOn() {
        RadioGroupAttribute tgtLocation = (RadioGroupAttribute)getAttribute("tgtLocation");
        Button loadNativelyButton = tgtLocation.getButton(GssInitiator.TGTLocation.loadNatively.toString());
        Button loadViaKinitButton = (Button)getAttribute("loadViaKinit").getControl();
        if (loadNativelyButton.getSelection()) {
            loadViaKinitButton.setSelection(true);
        }
    }

    /**
     * The two flags decide whether a secret key is needed. getFromKDC is true only for JAAS with
     * ticketFromKDC; loadViaKinit is true only for native with the kinit box ticked. Any other
     * combination, such as JAAS with the default cache or a delegated ticket, leaves both false.
     */
    private void setEndpointFields() {
        RadioGroupAttribute tgtLocation = (RadioGroupAttribute)getAttribute("tgtLocation");
        Button useJaasButton = tgtLocation.getButton(GssInitiator.TGTLocation.useJaas.toString());
        Button loadNativelyButton = tgtLocation.getButton(GssInitiator.TGTLocation.loadNatively.toString());
        RadioGroupAttribute jaasTgtLocation = (RadioGroupAttribute)getAttribute("jaasTgtLocation");
        Button getFromKDCButton = jaasTgtLocation.getButton(GssInitiator.JaasTGTLocation.ticketFromKDC.toString());
        Button getFromDefaultCacheButton = jaasTgtLocation.getButton(GssInitiator.JaasTGTLocation.ticketFromDefaultCache.toString());
        Button getFromCache = jaasTgtLocation.getButton(GssInitiator.JaasTGTLocation.ticketFromCache.toString());
        Button loadViaKinitButton = (Button)getAttribute("loadViaKinit").getControl();
        boolean getFromKDC = false;
        boolean loadViaKinit = false;
        if (useJaasButton.getSelection() && getFromKDCButton.getSelection()) {
            getFromKDC = true;
        }
        if (loadNativelyButton.getSelection() && loadViaKinitButton.getSelection()) {
            loadViaKinit = true;
        }


        // The JAAS sub-options are enabled only while JAAS is chosen. A choice made among them
        // stays selected while they are disabled.
        getFromKDCButton.setEnabled(useJaasButton.getSelection());
        getFromDefaultCacheButton.setEnabled(useJaasButton.getSelection());
        getFromCache.setEnabled(useJaasButton.getSelection());
        loadViaKinitButton.setEnabled(loadNativelyButton.getSelection());
        // Once the box is disabled it is also unticked, so a stale tick cannot carry over after
        // leaving the native option.
        if (!loadViaKinitButton.getEnabled()) {
            loadViaKinitButton.setSelection(false);
        }
        // The secret-key group and its children are usable only when a key is needed for KDC or
        // kinit.
        SWTUtil.enableChildren(secretKeyGroup.getChildren(), getFromKDC || loadViaKinit);
        secretKeyGroup.setEnabled(getFromKDC || loadViaKinit);
        PasswordAttribute password = (PasswordAttribute)getAttribute("password");
        TextAttribute wildcardPassword = (TextAttribute)getAttribute("wildcardPassword");
        RadioGroupAttribute secretKeyType = (RadioGroupAttribute)getAttribute("secretKeyType");
        Button passwordButton = secretKeyType.getButton(GssEndpoint.SecretKeyType.password.toString());
        Button wildcardPasswordButton = secretKeyType.getButton(GssEndpoint.SecretKeyType.wildcardPassword.toString());
        Button keytabButton = secretKeyType.getButton(GssEndpoint.SecretKeyType.keytab.toString());
        // Defaults are applied only when no secret-key type is selected yet, so a choice the user
        // has made is never overwritten. With a flag set, password is preselected and made
        // required; with neither flag, the password fields become read-only and optional.
        if (!areAnySecretKeyFieldTypesSelected()) {
            if (getFromKDC || loadViaKinit) {
                passwordButton.setSelection(true);
                wildcardPasswordButton.setSelection(false);
                keytabButton.setSelection(false);
                password.setEditable(true);
                password.setRequired(true);
                wildcardPassword.setEditable(true);
                secretKeyType.setRequired(true);
            } else {
                password.setEditable(false);
                password.setRequired(false);
                wildcardPassword.setEditable(false);
                wildcardPassword.setRequired(false);
                secretKeyType.setRequired(false);
            }
            // Runs after the block above and overrides it. Example: native with kinit and nothing
            // selected: password is first chosen, then keytab replaces it, and both password
            // options are deselected and disabled.
            if (loadViaKinit) {
                keytabButton.setSelection(true);
                passwordButton.setSelection(false);
                passwordButton.setEnabled(false);
                wildcardPasswordButton.setSelection(false);
                wildcardPasswordButton.setEnabled(false);
            }
        }

        // The cache path is live only for JAAS with ticketFromCache. Leaving that option disables
        // the field and the browse button and discards the typed path by setting its text to "".
        if (useJaasButton.getSelection() && getFromCache.getSelection()) {
            tgtCacheAttr.setEnabled(true);
            tgtCacheBrowseButton.setEnabled(true);
            tgtCacheAttr.setRequired(true);
        } else {
            tgtCacheAttr.setEnabled(false);
            tgtCacheBrowseButton.setEnabled(false);
            tgtCacheAttr.setText("");
            tgtCacheAttr.setRequired(false);
        }
        Button delegateButton = tgtLocation.getButton(GssInitiator.TGTLocation.useDelegatedTicket.toString());
        ESPKReferenceSummaryAttribute principal = (ESPKReferenceSummaryAttribute)getAttribute("principal");
        // A delegated ticket needs no principal. The principal's child controls and button are
        // disabled and the attribute made optional; any other TGT source makes it required again.
        SWTUtil.enableChildren(((Composite)principal.getControl()).getChildren(), !delegateButton.getSelection());
        if (delegateButton.getSelection()) {
            principal.setRequired(false);
            principal.getButton().setEnabled(false);
        } else {
            principal.setRequired(true);
            principal.getButton().setEnabled(true);
        }
        // Fires a selection event on the password button so that any selection listeners on that
        // button run again against the states just set.
        SWTUtil.fireSelectionEvent(passwordButton);
    }

    /**
     * The same patterns serve as both filter extensions and filter names; the method returns
     * whatever the file dialog's open call returns.
     */
    public String browseFile(String[] extensions){
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        dialog.setFilterExtensions(extensions);
        dialog.setFilterNames(extensions);
        return dialog.open();
    }

    /**
     * KCD tab: a two-column container with one group spanning both columns. The group holds the
     * impersonated principal picker, built from the inherited principal types and searches, and a
     * subject cache picker.
     */
    protected Composite getKCDPanel(Composite parent) {
        Composite container = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        Group group = new Group(container, SWT.NONE);
        group.setText(translate("GSS_INITIATOR_KCD_GROUP_LABEL"));
        layout = new GridLayout();
        layout.numColumns = 1;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        Label prinLbl = new Label(group, SWT.NONE);
        prinLbl.setText(translate("GSS_INITIATOR_KCD_PRINCIPAL_LABEL"));
        final ESPKReferenceSummaryAttribute impersonatedPrincipal =
            ESPKReferenceSummaryAttribute.createScreenAttribute(
                    group, selectableTypesPrincipal,
                    "impersonatedPrincipal", searchesPrincipals, manager,
                    translate("GSS_INITIATOR_KCD_PRINCIPAL_LABEL"));
        impersonatedPrincipal.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        impersonatedPrincipal.setDisplayName(translate("GSS_INITIATOR_KCD_PRINCIPAL_DISPLAY_NAME"));
        addAttribute(impersonatedPrincipal);
        {
            Label label = new Label(group, SWT.NONE);
            label.setText(translate("GSS_INITIATOR_KCD_IMPERSONATED_SUBJECT_CACHE_SELECT_TO_USE_LABEL"));
            // The subject cache may only be an entity of type Cache or DistributedCache, found
            // through CacheManager searches.
            Set<String> searches = new HashSet<String>(Arrays.asList(new String[] {"CacheManager"}));
            Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] { "Cache", "DistributedCache" }));
            final ESPKReferenceSummaryAttribute impersonatedSubjectCache =
                ESPKReferenceSummaryAttribute.createScreenAttribute(
                    group, selectableTypes,
                    "impersonatedSubjectCache", searches, manager,
                    translate("GSS_INITIATOR_KCD_IMPERSONATED_SUBJECT_CACHE_DISPLAY_NAME"));
            impersonatedSubjectCache.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
            impersonatedSubjectCache.setDisplayName(translate("GSS_INITIATOR_KCD_IMPERSONATED_SUBJECT_CACHE_DISPLAY_NAME"));
            addAttribute(impersonatedSubjectCache);
            impersonatedPrincipal.getButton().addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The cache becomes required only while an impersonated principal is set. The
                    // check runs again each time the principal's button is selected.
                    impersonatedSubjectCache.setRequired(impersonatedPrincipal.hasValue());
                }
            });
        }
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        // Replaces the principal control's layout data, set earlier with span 1, with data that
        // fills the row and spans two columns.
        impersonatedPrincipal.getControl().setLayoutData(gridData);
        return container;
    }
}
