package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.circuit.gss.GssEndpoint;
import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.PropertiesAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.base64.Decoder;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * This is the base Dialog for GSSInitiators and GSSAuthenticators.  They use
 * a password, a wildcard password or a keytab as the secret key.
 */
public abstract class GssEndpointDialog extends EntityComboDialog {
    // individual keytab file contents are added here.  Used in extending classes by user to
    // add individual entries to the final keytab.
    protected TextAttribute keytabContentsDisplay;
    protected PasswordAttribute password; // password
    protected TextAttribute wildcardPassword; // wildcard password
    protected Composite endpointSettingsContainer; //Panel unique to each GSS endpoint
    protected Group secretKeyGroup;
    protected KeyTabEntryTable keyTabEntryTable;
    protected ESPKReferenceSummaryAttribute principal; //required
    //All GSS Authenticators/Initiators must have at least one principal
    protected Set<String> searchesPrincipals = new HashSet<String>(Arrays.asList("GSSPrincipals")); 
    protected Set<String> selectableTypesPrincipal = 
        new HashSet<String>(Arrays.asList("GSSPrincipal"));

    /**
     * Creates the dialog, creating a new Entity
     * @param parentShell the parent shell
     * @param titleResource the string key for the dialog title
     * @param manager the manager
     * @param type the entity type to create
     * @param parentKey the key of the parent entity
     */
    public GssEndpointDialog(Shell parentShell, String titleResource, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, titleResource, manager, type, parentKey);
    }

    /**
     * Creates the dialog, editing an existing entity
     * @param parentShell the parent shell
     * @param titleResource the string key for the dialog title
     * @param manager the manager
     * @param entity the entity to edit
     */
    public GssEndpointDialog(Shell parentShell, String titleResource, Manager manager, Entity entity) {
        super(parentShell, titleResource, manager, entity);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        // The name panel is built first so the name combo sits above the tab folder in the
        // one-column layout.
        getNamePanel(composite);
        getMainPanel(composite);
        // Fields are populated from the entity before the table refresh, so the keytab entry table
        // is redrawn from the loaded values rather than left empty.
        initialize(getEntity());
        keyTabEntryTable.refreshTable();
        return composite;
    }

    /**
     * Creates the name fields for the dialog
     * @param parent the parent composite
     */
    protected void getNamePanel(Composite parent) {
        Composite container = createPanel(parent);
        // 2 columns so the label can be to the left of the name combo
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);

        Label label = new Label(container, SWT.NONE);
        label.setText(___2("GSS_ENDPOINT_NAME_LABEL"));

        ListEntityChildrenCombo initiatorCombo = 
            createCombo(container, SWT.BORDER);
        addRequiredAttribute(new PropertiesAttribute("name", initiatorCombo) {
            //Return the combo text if the name is set, otherwise return null (no change)
            @Override
            public Value getCurrentValue() {
                // An empty or missing combo text yields null, which leaves the stored name
                // unchanged rather than writing an empty string.
                if(getCombo().getDisplayValue() == null ||
                   getCombo().getDisplayValue().equals("")) {
                    return null;
                }
                return new Value(getCombo().getDisplayValue());
            }
        });
        
    }

    /**
     * Creates the main panel, filled with a tabfolder with the Endpoint specific settings.
     * @param parent the parent composite
     */
    public void getMainPanel(Composite parent) {
        TabFolder folder = new TabFolder(parent, SWT.NONE);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        folder.setLayoutData(gridData);

        setTabs(folder);

        // Index 0 is the endpoint tab because setTabs inserts it last at the front.
        folder.setSelection(0);
    }

    protected void setTabs(TabFolder folder) {
        // Each tab is inserted at index 0, so the tab added last appears first; the endpoint tab
        // therefore precedes the advanced tab.
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAdvancedPanel(folder));
        tab.setText(___2("GSS_ENDPOINT_ADVANCED_TAB"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getEndpointPanel(folder));
        tab.setText(___2("GSS_ENDPOINT_TAB"));
    }

    /**
     * Get the EndpointPanel
     * @param parent the parent composite
     */
    protected Composite getEndpointPanel(Composite parent) {
        Composite container = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);

        // Subclass hook runs before the endpoint settings panel is created, so subclass controls
        // appear above the principal and secret key fields.
        addGssEndpointSettings(container);

        //Panels with settings unique to the GSSInitiator or GSSAuthenticator
        endpointSettingsContainer = createPanel(container);
        layout = new GridLayout();
        layout.numColumns = 2;
        endpointSettingsContainer.setLayout(layout);

        Label prinLbl = new Label(endpointSettingsContainer, SWT.NONE);
        prinLbl.setText(___2("GSS_ENDPOINT_PRINCIPAL_LABEL")); 

        principal =
            ESPKReferenceSummaryAttribute.createScreenAttribute(
                      endpointSettingsContainer,
                      selectableTypesPrincipal,
                      "principal",
                      searchesPrincipals,
                      manager,
                      ___2("GSS_INITIATOR_KCD_PRINCIPAL_LABEL"));
        principal.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); //label takes up 1
        principal.setDisplayName(___2("GSS_ENDPOINT_PRINCIPAL_DISPLAY_NAME"));
        // The principal is required; every initiator or authenticator must reference one GSS
        // principal.
        addRequiredAttribute(principal);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        principal.getControl().setLayoutData(gridData);
          
        //the buttons and containers for the secret key
        //RadioGroup for the password/keytab fields
        secretKeyGroup = new Group(endpointSettingsContainer, SWT.NONE);
        secretKeyGroup.setText(___2("GSS_ENDPOINT_SECRET_KEY_GROUP_NAME"));
        GridLayout gd = new GridLayout();
        gd.numColumns = 2;
        secretKeyGroup.setLayout(gd);
        secretKeyGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); //label takes up 1

        RadioGroupAttribute secretKeyType = new RadioGroupAttribute("secretKeyType", secretKeyGroup, 2);
        // Selection events are fired so the listener below can enable and disable the secret key
        // fields when a radio button changes.
        secretKeyType.setFireSelectionEvent(true);

        //password field
        secretKeyType.addButton(___2("GSS_ENDPOINT_SECRET_KEY_PASSWORD"), GssEndpoint.SecretKeyType.password.toString());
        password = new PasswordAttribute("password",
                                         (Composite)secretKeyType.getControl());
        password.setDisplayName(___2("GSS_ENDPOINT_SECRET_KEY_PASSWORD_DISPLAY_NAME"));
        addAttribute(password);
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        password.getControl().setLayoutData(gridData);

        //wildcard password
        secretKeyType.addButton(___2("GSS_ENDPOINT_SECRET_KEY_WILDCARD_PASSWORD"), GssEndpoint.SecretKeyType.wildcardPassword.toString());
        wildcardPassword = new TextAttribute("wildcardPassword",
                                             (Composite)secretKeyType.getControl());
        wildcardPassword.setDisplayName(___2("GSS_ENDPOINT_SECRET_KEY_WILDCARD_PASSWORD_DISPLAY_NAME"));
        addAttribute(wildcardPassword);
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        wildcardPassword.getControl().setLayoutData(gridData);

        //keytab button and key entry table
        secretKeyType.addButton(___2("GSS_ENDPOINT_SECRET_KEY_KEYTAB"), GssEndpoint.SecretKeyType.keytab.toString());

        secretKeyType.setDisplayName(___2("GSS_ENDPOINT_SECRET_KEY_TYPE_DISPLAY_NAME"));
        addRequiredAttribute(secretKeyType);

        secretKeyType.addListenerOnButtons(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Ignored until the radio group is initialized, so selection events raised
                    // while loading values do not clear fields.
                    if(secretKeyType.isInitialized()) {
                        setSecretKeyFields();
                    }
                }
            }
        );

        //The keytab radio button
        Button keytabButton = secretKeyType.getButton("keytab");
        gridData = new GridData();
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.grabExcessHorizontalSpace = true; // keep the button to the left
        keytabButton.setLayoutData(gridData);
        
        //keytab contents display
        Composite keytabContainer = new Composite((Composite)secretKeyType.getControl(), SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginLeft = 0;
        keytabContainer.setLayout(layout);
        keytabContainer.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // The keytab contents are held as base64 text in a hidden single-line field;
        // getCurrentKeyContentsDisplay decodes it.
        keytabContentsDisplay = new TextAttribute("keytabContents", keytabContainer, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
        gridData = new GridData();
        gridData.horizontalSpan = 1;
        gridData.widthHint = 200;        
        keytabContentsDisplay.setLayoutData(gridData);        

        keytabContentsDisplay.setDisplayName(___2("GSS_ENDPOINT_SECRET_KEY_KEYTAB_DISPLAY_NAME"));
        //make it read-only
        keytabContentsDisplay.setEditable(false);
        // Hidden but still registered as an attribute, so its text is saved and loaded with the
        // entity.
        keytabContentsDisplay.getControl().setVisible(false);
        addAttribute(keytabContentsDisplay);
        //Disable the export button if no keytab
        ((Text) keytabContentsDisplay.getControl()).addModifyListener( new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent e) {
                    // An empty keytab leaves nothing to export, so the export button is disabled;
                    // any text enables it.
                    if(keytabContentsDisplay.getText().equals("")) {
                        keyTabEntryTable.exportButtonEnabled(false);
                    }
                    else {
                        keyTabEntryTable.exportButtonEnabled(true);
                    }
                }
            });

        //Add a panel for the table and the subtabs below, outside the group
        addKeyTabEntryPanel((Composite)secretKeyType.getControl());
        // Subclass hook runs after the three standard buttons, so extra secret key options are
        // added after them.
        addOtherSecretKeyOptions(secretKeyType);

        ButtonAttribute attr = new ButtonAttribute("enabled", container, SWT.CHECK);
        attr.setText(___2("GSS_ENDPOINT_ENABLED"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;        
        attr.setLayoutData(gridData);
        addAttribute(attr);
        
        return container;
    }

    public Composite addKeyTabEntryPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());

        GridData gd = SWTUtil.getHorizontalSpanGrid(2);
        gd.verticalIndent = 0;
        gd.horizontalIndent = 10;
        container.setLayoutData(gd);
        
        keyTabEntryTable = new KeyTabEntryTable(container, getManager(), this);
        return container;
    }


    /**
     * Adds radio button options that subclasses will need to have.
     * @param secretKeyType the secret key radio group to add the configuration options to
     */
    protected void addOtherSecretKeyOptions(RadioGroupAttribute secretKeyType) {
        
    }

    /**
     * Adds configuration settings unique to the GSSEndpoint.
     * @param container the GSSEndpoint configuration composite
     */
    protected void addGssEndpointSettings(Composite container) {

    }

    /**
     * Get the Advanced Panel
     * @param parent the parent composite
     */
    protected Composite getAdvancedPanel(Composite parent) {

        Composite container = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);

        addGssEndpointAdvancedSettings(container);
        return container;
    }

    /**
     * Subclasses providing advanced settings will override this method.
     * @param container the container for the advanced settings
     */
    protected void addGssEndpointAdvancedSettings(Composite container) {
        Group group = new Group(container, SWT.NONE);
        group.setText(___2("GSS_ENDPOINT_SETTINGS_GROUP_NAME"));
        GridLayout gd = new GridLayout();
        gd.numColumns = 1;
        group.setLayout(gd);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        //Set the mechanism type
        GssMechanismOidAttribute mechanism = 
            new GssMechanismOidAttribute("mechanismOid", group, getManager(), 
                                         ___2("GSS_MECHANISM_TYPE_LABEL"), SWT.READ_ONLY );
        // Mechanism is required so the endpoint is never saved without a mechanism OID.
        addRequiredAttribute(mechanism); // can't be null
    }

    /**
     * Returns false only when none of the password, wildcard password or keytab buttons is
     * selected.
     */
    protected boolean areAnySecretKeyFieldTypesSelected() {
        RadioGroupAttribute secretKeyType = 
            (RadioGroupAttribute)getAttribute("secretKeyType");
        Button passwordButton = secretKeyType.getButton("password");
        Button wildcardPasswordButton = secretKeyType.getButton("wildcardPassword");
        Button keytabButton = secretKeyType.getButton("keytab"); 
        if(!passwordButton.getSelection() && !wildcardPasswordButton.getSelection() &&
           !keytabButton.getSelection()) {
            return false;
        }
        return true;
    }

    /**
     * Enable the right fields, disable the irrelevant ones according to the value
     * of the secret key type. If no type is selected, nothing is changed.
     */
    private void setSecretKeyFields() {
        // With no selection nothing is changed, keeping the fields as initialized.
        if(!areAnySecretKeyFieldTypesSelected()) {
            return;
        }
        RadioGroupAttribute secretKeyType = 
            (RadioGroupAttribute)getAttribute("secretKeyType");
        Button passwordButton = secretKeyType.getButton("password");
        Button wildcardPasswordButton = secretKeyType.getButton("wildcardPassword");
        Button keytabButton = secretKeyType.getButton("keytab"); 
        if (passwordButton.getSelection()) {
            //field is enabled if password selected, disabled otherwise.
            password.setEnabled(true);
            password.setRequired(true);
            wildcardPassword.getControl().setEnabled(false);
            wildcardPassword.setRequired(false);
            // Switching to password clears the keytab text, which also disables the export button
            // via the modify listener.
            keytabContentsDisplay.setText("");
            keytabContentsDisplay.setRequired(false);
            //The "Import..." button is disabled if not a keytab
            keyTabEntryTable.setEnabled(false);
        }
        else if (wildcardPasswordButton.getSelection()) {
            //field is enabled if wildcardPassword selected, disabled otherwise.
            password.setEnabled(false);
            password.setRequired(false);
            wildcardPassword.setEnabled(true);
            wildcardPassword.setRequired(true);
            keytabContentsDisplay.setText("");
            keytabContentsDisplay.setRequired(false);
            keyTabEntryTable.setEnabled(false);
        }
        else if(keytabButton.getSelection()) {
            //Enable the keyTab entry table
            password.setEnabled(false);
            password.setRequired(false);
            wildcardPassword.getControl().setEnabled(false);
            wildcardPassword.setRequired(false);
            // Switching to keytab clears the password, so only the keytab is stored as the secret
            // key.
            password.setText("");
            keytabContentsDisplay.setRequired(true);
            keyTabEntryTable.setEnabled(true);
        }
        else {
            //NO field is enabled.  Shouldn't happen.
            password.setRequired(false);
            wildcardPassword.setRequired(false);
            keytabContentsDisplay.setRequired(false);
            keytabContentsDisplay.setText("");
            password.setText("");
            password.setEnabled(false);
            keyTabEntryTable.setEnabled(false);
        }
    }

    /**
     * Returns the keytab contents, or null if it is empty (no keytab length)
     * @return The keytab contents from the textfield.
     */
    public byte[] getCurrentKeyContentsDisplay() {
        String keytab = keytabContentsDisplay.getText();
        // Null or empty text returns null instead of decoding an empty array.
        if(keytab == null || keytab.equals("")) {
            return null;
        }
        return Decoder.decode(keytab);
    }
    
    public void setCurrentKeyContentsDisplay(String text) {
        keytabContentsDisplay.setText(text);
    }

    /**
     * Returns the principal ESPK.
     */
    public ESPK getCurrentPrincipalESPK() {
        // Assumes the required principal has a current value; no null check is made here.
        return principal.getCurrentValue().getRef();
    }
}
