/*
 * Builds the wizard page that edits an encryption-properties filter entity: a tabbed SWT form
 * whose widgets are registered by name as page attributes, a checked table of recipient entities,
 * and a key-info panel saved as a child entity. createControl must run before initialize, because
 * initialize, performFinish and the command builders use the keyInfoPanel, tablePanel and
 * nodeLocatorMechanismsAttribute fields that the panel builders assign. Selection listeners keep
 * dependent widgets enabled, required or reset as the user edits and refresh a read-only
 * description of the key settings. performFinish checks combinations of settings before the page
 * may finish, and getCommand joins the base page command with one that replaces the stored
 * key-info format child.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.circuit.sig.GenerateSignatureFilter;
import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.CheckedTableAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.contentfiltering.WsSecurityPolicyLayoutAttribute;
import com.fenlefen.client.manager.filter.sig.KeyInfoPanel;
import com.fenlefen.client.manager.filter.sig.NodeLocatorMechanismsAttribute;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.security.AlgorithmSuite;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * This class represents the wizard page for the SetEncryptionPropertiesFilter filter
 */
public class SetEncryptionPropertiesPage extends FenlefenPage
{
    /**
     * Encryption algorithms from every known algorithm suite, keyed by getEncryption(true) with
     * getEncryption(false) as the value; suites that share an algorithm collapse into one entry
     * because put replaces the earlier value for the same key. The suite combo listener selects by
     * the getEncryption(true) form, so it matches these keys.
     */
    static Map<String, Object> algorithms = new Hashtable<>(4);
    /**
     * Key-wrap algorithms built the same way from getAsymmetricKeyWrap(true) and
     * getAsymmetricKeyWrap(false); it feeds the keyWrapAlgorithm combo.
     */
    private static Hashtable<String, Object> keyWrapAlgorithms = new Hashtable<>();
    /**
     * Runs once when the class loads, so both maps hold every suite before any page builds its
     * combos.
     */
    static
    {
      Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
      while (suites.hasMoreElements())
      {
        String suiteName = suites.nextElement();
        AlgorithmSuite suite = AlgorithmSuite.getAlgorithSuite(suiteName);
        algorithms.put(suite.getEncryption(true),suite.getEncryption(false));
        keyWrapAlgorithms.put(suite.getAsymmetricKeyWrap(true), suite.getAsymmetricKeyWrap(false));
      }
    }

    /**
     * Assigned only in createTabPanel; initialize, performFinish and getKeyInfoFormatCmd
     * dereference it, so they need createControl to have run first.
     */
    KeyInfoPanel keyInfoPanel = null;
    /**
     * Read-only text built by getKeyInfoDescription and rewritten by setKeyInfoDescription
     * whenever the key options change.
     */
    Text keyInfoDescriptionText;
    /**
     * Node-locator attribute from the what-to-encrypt tab; performFinish validates it once
     * silently and then again with errors shown.
     */
    NodeLocatorMechanismsAttribute nodeLocatorMechanismsAttribute;

    /**
     * Recipient table, assigned in createRecipientPanel; performFinish asks it whether any checked
     * recipient lacks a certificate attribute.
     */
    RecipientTablePanel tablePanel;

    /**
     * Registers the page under a fixed name and sets its title and description from ___2 lookups.
     */
    public SetEncryptionPropertiesPage()
    {
        super("setencryptionpropertiespage");

        setTitle(___2("ENCRYPTION_PROPERTIES_PAGE_TITLE"));
        setDescription(___2("ENCRYPTION_PROPERTIES_PAGE_DESC"));
    }

    /**
     * Loads the key-info panel from the first KeyInfoFormat child of the entity, or from a new
     * defaulted KeyInfoFormat when the entity has no usable key or no such child. If the store
     * throws, the error is traced, init is skipped, and the page still reports success.
     */
    public boolean initialize(Entity entity) {
    	if (!super.initialize(entity))
    		return false;

        try {
            EntityStore store = getManager().getSelectedEntityStore();
            EntityType type = store.getTypeForName("KeyInfoFormat");
            ESPK key = entity.getPK();
            // A null key or ES_NULL_PK marks an entity that is not yet stored, so it can have no
            // children to list.
            if ( key != null && !key.equals(EntityStore.ES_NULL_PK)) {
                Collection<ESPK> children = store.listChildren(key, type);
                if (children != null && children.size() > 0) {
                    // Only the first child is used; any further KeyInfoFormat children are ignored
                    // here and are removed on save by getKeyInfoFormatCmd.
                    Entity keyInfoFormat = store.getEntity(children.iterator().next());
                    keyInfoPanel.init(keyInfoFormat);
                } else {
                    Entity keyInfoFormat = EntityStoreDelegate.createDefaultedEntity(store, type);
                    keyInfoPanel.init(keyInfoFormat);
                }
            } else {
                Entity keyInfoFormat = EntityStoreDelegate.createDefaultedEntity(store, type);
                keyInfoPanel.init(keyInfoFormat);
            }
        } catch (EntityStoreException exp) {
            Trace.error(exp);
        }
        // Runs even after a store failure, so the key-name part of the panel is always set up
        // before the page is shown.
        keyInfoPanel.setKeyNamePanel();
    	return true;
    }
    
    /**
     * Returns false, or the result of MsgBox.showError, at the first failing check, in this order:
     * reference-list actor, generated key versus inclusion, recipient certificates, key-info data,
     * nodes to encrypt, carried key name. Only when all pass does the page finish.
     */
    public boolean performFinish()
    {
        ButtonAttribute insertRefButton = (ButtonAttribute)getAttribute("insertReferenceList");
        // A reference list needs a target actor, so ticking insertReferenceList without a
        // referenceListActor value is rejected and focus goes back to the checkbox.
        if (insertRefButton.isSelected() && !hasValue("referenceListActor"))
        {
            insertRefButton.setFocus();
            return MsgBox.showError(
                            ___2("ENCRYPTION_SELECT_REFERENCE_ACTOR_ERROR"),
                            ___2("ENCRYPTION_PROPERTIES_ERROR_TITLE"));
        }

        ButtonAttribute includeSymmetricKeyInMessage = (ButtonAttribute)getAttribute("includeSymmetricKeyInMessage");
        RadioGroupAttribute symmetricEncryptionKeyType = (RadioGroupAttribute)getAttribute("symmetricEncryptionKeyType");
        Button generatedButton = symmetricEncryptionKeyType.getButton(GenerateSignatureFilter.SymmetricKeyType.generated.toString());
        // A generated symmetric key exists only inside the message, so it must be included in the
        // message or the recipient could not get it.
        if ( generatedButton.getSelection() == true && includeSymmetricKeyInMessage.isSelected() == false) {
            return MsgBox.showError(
                          ___2("ENCRYPTION_PROPERTIES_CONFIGURATION_ERROR_MUST_INCLUDE_SYMMETRIC_KEY"),
                          ___2("CONFIGURATION_ERROR_TITLE"));
        }

        // Including the key means wrapping it for each recipient, so each checked recipient must
        // have a non-empty certificateAttribute; see haveSelectRecipientWithNoCertificate.
        if ( includeSymmetricKeyInMessage.isSelected() && tablePanel.haveSelectRecipientWithNoCertificate() ) {
            return MsgBox.showError(
                    ___2("ENCRYPTION_PROPERTIES_CONFIGURATION_ERROR_RECIPIENT_MUST_HAVE_CERT"),
                    ___2("CONFIGURATION_ERROR_TITLE"));
        }

        // The key-info panel shows its own error, so this check only stops the finish.
        if (!keyInfoPanel.validateData())
            return false;

        ButtonAttribute encryptKeyWhenNoNodesToEncrypt = (ButtonAttribute)getAttribute("encryptKeyWhenNoNodesToEncrypt");
        // First pass is silent; an invalid node-locator setup is tolerated when
        // encryptKeyWhenNoNodesToEncrypt is ticked, since the key may then be encrypted with no
        // nodes.
        boolean nodeLocatorsValid = nodeLocatorMechanismsAttribute.validateData(false);
        if (!nodeLocatorsValid && !encryptKeyWhenNoNodesToEncrypt.isSelected())
        {
            // now call one more time with the error dialog activated
            nodeLocatorMechanismsAttribute.validateData();
            return false;
        }

        RadioGroupAttribute embedMethod = (RadioGroupAttribute)getAttribute ("symmetricKeyEmbedMethod");
        // Value "2" is the button bound to carriedButton in createKeyPanel; choosing it requires
        // the insertCarriedKeyName checkbox from the advanced settings tab.
        Button carriedButton = embedMethod.getButton ("2");
        ButtonAttribute insertCarriedKeyName = (ButtonAttribute)getAttribute ("insertCarriedKeyName");
        if (carriedButton.getSelection () == true && ! insertCarriedKeyName.isSelected()) {
          return MsgBox.showError (___2 ("ENCRYPTION_PROPERTIES_CONFIGURATION_ERROR_MUST_INSERT_CARRIED_KEYNAME"),
                                                 ___2 ("CONFIGURATION_ERROR_TITLE"));
        }

        return true;
    }

	/**
	 * Stacks the name panel above the tab folder in one zero-margin column; the page is marked
	 * complete at once, and performFinish does the cross-field checks.
	 */
	public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayoutData(getFillGridData());
        GridLayout layout = new GridLayout();

        layout.numColumns = 1;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        container.setLayout(layout);

        createNamePanel(container);
        createTabPanel(container);
        setPageComplete(true);
        setControl(container);
	}

    /**
     * Wraps the node-locator attribute, which stores the element specifier and node list under
     * nodesToEncryptElementSpecifier and nodesToEncrypt, and assigns the field that performFinish
     * validates.
     */
    protected Composite createWhatToEncryptPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        container.setLayoutData(getFillGridData());
        
        nodeLocatorMechanismsAttribute = new NodeLocatorMechanismsAttribute("NodeLocatorMechanismsAttribute", getManager(), getEntity(), container, "nodesToEncryptElementSpecifier", "nodesToEncrypt", false, true);
        addAttribute(nodeLocatorMechanismsAttribute);
        return container;
    }
    
    /**
     * Because each tab goes in at index 0, the visible order is the reverse of the code:
     * encryption key, recipient key info, recipient, what to encrypt, advanced. setSelection(0)
     * therefore opens the encryption key tab.
     */
    public void createTabPanel(Composite parent) {
        TabFolder folder = new TabFolder(parent, SWT.NULL);
        folder.setLayoutData(getFillGridData());

        // each tab is inserted at index 0
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createAdvancedPanel(folder));
        tab.setText(___2("ENCRYPTION_PROPERTIES_ADVANCED_LABEL"));
        
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createWhatToEncryptPanel(folder));
        tab.setText(___2("ENCRYPTION_PROPERTIES_WHAT_TO_ENCRYPT_TAB"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createRecipientPanel(folder));
        tab.setText(___2("ENCRYPTION_PROPERTIES_RECIPIENT_LABEL"));

        // The key-info panel is built here rather than by a helper so that the field is set before
        // initialize is called.
        keyInfoPanel = new KeyInfoPanel(folder, SWT.NULL, getManager());
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(keyInfoPanel);
        tab.setText(___2("RECIPIENT_KEY_INFO_LABEL"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createKeyPanel(folder));
        tab.setText(___2("ENCRYPTION_PROPERTIES_ENCRYPTION_KEY_LABEL"));
        
        folder.setSelection(0);
    }

    /**
     * Builds the symmetric key source choice (generated, or taken from a message attribute), the
     * include-in-message checkbox, the embed-method radio group, the derived-key option and the
     * description box, then wires listeners that keep them consistent.
     */
    public Composite createKeyPanel(Composite parent) {

        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL
                | GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.FILL_VERTICAL);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);

        Group group = new Group(container, SWT.NONE);
        group.setText(___2("ENCRYPTION_PROPERTIES_ENCRYPTION_KEY_GROUP_LABEL"));
        layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(getHorizontalFillGridData());

        // Symmetric encryption key type
        final RadioGroupAttribute symmetricEncryptionKeyType = new RadioGroupAttribute("symmetricEncryptionKeyType", group, 2);
        // Turning on selection events lets the listener added below run when the group value is
        // set, not only on user clicks.
        symmetricEncryptionKeyType.setFireSelectionEvent(true);
        symmetricEncryptionKeyType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(symmetricEncryptionKeyType);

        final Button generatedButton = symmetricEncryptionKeyType.addButton(
                                ___2("ENCRYPTION_PROPERTIES_ENCRYPTION_KEY_GENERATED"),
                                GenerateSignatureFilter.SymmetricKeyType.generated.toString());

        generatedButton.setLayoutData(getHorizontalFillGridData());

        // The two source-specific fields are created inside the radio group's own composite, so
        // each sits beside its radio button.
        final MsgAttrAttribute generatedSymmetricKeyAttribute = new MsgAttrAttribute("generatedSymmetricKeyAttribute", manager, (Composite)symmetricEncryptionKeyType.getControl());
        generatedSymmetricKeyAttribute.setDisplayName(___2("ENCRYPTION_PROPERTIES_GENERATED_ENCRYPTION_KEY_DISPLAY_NAME"));
        generatedSymmetricKeyAttribute.setLayoutData(getHorizontalFillGridData());
        addAttribute(generatedSymmetricKeyAttribute);
        final Button symmetricKeyInMsgAttrButton = symmetricEncryptionKeyType.addButton(
                                                        ___2("ENCRYPTION_PROPERTIES_ENCRYPTION_KEY_FROM_MESSAGE_ATTRIBUTE"),
                                                        GenerateSignatureFilter.SymmetricKeyType.keyInMessageAttribute.toString());

        final TextAttribute symmetricKeySelector =  new TextAttribute("symmetricKeyAttribute", (Composite)symmetricEncryptionKeyType.getControl());
        symmetricKeySelector.setDisplayName(___2("ENCRYPTION_PROPERTIES_ENCRYPTION_KEY_FROM_MESSAGE_ATTRIBUTE_DISPLAY_NAME"));
        symmetricKeySelector.setLayoutData(getHorizontalFillGridData());
        addAttribute(symmetricKeySelector);

       // Each field is required and enabled only while its own radio button is both selected and
       // enabled; for example, choosing the message-attribute source disables the generated-key
       // field and drops its required flag.
       symmetricEncryptionKeyType.addListenerOnButtons(new SelectionAdapter() {
           public void widgetSelected(SelectionEvent e)
           {
               generatedSymmetricKeyAttribute.setRequired(generatedButton.getSelection() && generatedButton.getEnabled());
               generatedSymmetricKeyAttribute.setEnabled(generatedButton.getSelection() && generatedButton.getEnabled());
               symmetricKeySelector.setRequired(symmetricKeyInMsgAttrButton.getSelection() && symmetricKeyInMsgAttrButton.getEnabled());
               symmetricKeySelector.setEnabled(symmetricKeyInMsgAttrButton.getSelection() && symmetricKeyInMsgAttrButton.getEnabled());
           }
       });
        Label label = new Label(group,SWT.NONE);
        label.setText(___2("ENCRYPTION_PROPERTIES_ENCRYPTION_KEY_NOTE_LABEL"));
        label.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        ButtonAttribute includeSymmetricKeyInMessage = new ButtonAttribute("includeSymmetricKeyInMessage", group, SWT.CHECK);

        includeSymmetricKeyInMessage.setText(___2("RECIPIENT_SYMMETRIC_KEY_INCLUDED_IN_MESSAGE_LABEL"));
        // The checkbox stores "1" when ticked and "0" when clear; the other checkboxes on this
        // page use the same values.
        includeSymmetricKeyInMessage.setOnOff("1", "0");
        includeSymmetricKeyInMessage.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(includeSymmetricKeyInMessage);

        group = new Group (container, SWT.NONE);
        group.setText (___2("RECIPIENT_KEY_BORDER_LABEL"));
        layout = new GridLayout ();
        layout.numColumns = 1;
        group.setLayout (layout);
        group.setLayoutData (SWTUtil.getHorizontalSpanGrid (2));

        RadioGroupAttribute embedMethod = new RadioGroupAttribute ("symmetricKeyEmbedMethod", group, 1);
        // Embed-method values "6", "1", "2", "3" and "4" are the ones setKeyInfoDescription and
        // performFinish compare against, so changing them here means changing those checks too.
        Button strButton = embedMethod.addButton(___2("RECIPIENT_KEY_EMBED_STR_INSIDE_ENC_DATA"), "6");
        Button embedButton = embedMethod.addButton(___2("RECIPIENT_KEY_INSIDE_ENCRYPTED_DATA_LABEL"), "1");
        Button carriedButton = embedMethod.addButton(___2("RECIPIENT_KEY_VIA_KEYNAME_LABEL"), "2");
        Button retrievalButton = embedMethod.addButton(___2("RECIPIENT_KEY_VIA_RETRIEVAL_LABEL"), "3");
        Button referButton = embedMethod.addButton(___2("RECIPIENT_KEY_REFER_ENCRYPTED_DATA"), "4");
        embedMethod.setDisplayName (___2("RECIPIENT_KEY_EMBED_DISPLAY_NAME"));
        // Needed so the embedMethod listener below also runs when the include-key listener forces
        // the value to "6" and fires an event.
        embedMethod.setFireSelectionEvent (true);
        addRequiredAttribute (embedMethod);

        final ButtonAttribute useDerivedKey = new ButtonAttribute ("useDerivedKey", container, SWT.CHECK);
        
        useDerivedKey.setText (___2 ("RECIPIENT_USE_DERIVED_KEY_LABEL"));
        useDerivedKey.setOnOff ("1", "0");
        // Starts cleared; the embedMethod listener keeps it enabled only while strButton is
        // selected.
        useDerivedKey.setSelected (false);
        useDerivedKey.setLayoutData (SWTUtil.getHorizontalSpanGrid (2));
        addAttribute (useDerivedKey);
        // Builds the description text before any listener that calls setKeyInfoDescription is
        // added.
        getKeyInfoDescription (container);

        // Any change to the derived-key option only needs the description refreshed.
        useDerivedKey.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                setKeyInfoDescription ();
            }
        });
        // Selecting any button other than strButton both disables and clears useDerivedKey, so a
        // stored derived-key value cannot outlive that choice.
        embedMethod.addListenerOnButtons(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // the use derived key only makes sense when we are including the STR in the encryptionData
                useDerivedKey.setEnabled(strButton.getSelection());
                if (!strButton.getSelection())
                    useDerivedKey.setSelected(false);
                setKeyInfoDescription ();
            }
        });
        // When the key is not included in the message, every embed method except strButton is
        // disabled, and the group is forced back to "6" so it never holds a disabled choice.
        includeSymmetricKeyInMessage.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                embedButton.setEnabled(includeSymmetricKeyInMessage.isSelected());
                carriedButton.setEnabled(includeSymmetricKeyInMessage.isSelected());
                retrievalButton.setEnabled(includeSymmetricKeyInMessage.isSelected());
                referButton.setEnabled(includeSymmetricKeyInMessage.isSelected());

                if (!includeSymmetricKeyInMessage.isSelected())
                {
                    embedMethod.setText("6");
                    // Firing the event runs the embedMethod listener, which turns useDerivedKey
                    // back on for the strButton choice.
                    SWTUtil.fireSelectionEvent(embedMethod.getControl());
                }
                
                setKeyInfoDescription ();
            }
        });

        return container;        
    }


    /**
     * Builds the recipient table and registers it as the required attribute "recipient"; with no
     * checked row, the override shows the recipient error under the page's error title.
     */
    public Composite createRecipientPanel(Composite parent) {

        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL
                | GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.FILL_VERTICAL);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);
        
        tablePanel = new RecipientTablePanel();
        Composite table = tablePanel.createControl(container);
        table.setLayoutData(getFillGridData());
        // The messages are looked up once here because the anonymous class can only capture final
        // locals.
        final String err = ___2("ENCRYPTION_PROPERTIES_SELECT_RECIPIENT");
        final String title = ___2 ("ENCRYPTION_PROPERTIES_ERROR_TITLE");
        CheckedTableAttribute attr = new CheckedTableAttribute("recipient", tablePanel.getTable()) 
        {
            public boolean showRequiredError() 
            {
                return showError(err, title);
            }
        };
        addRequiredAttribute(attr);
        return container;
    }

    /**
     * Builds a suite picker that fills in the encryption and key-wrap combos. The suite combo
     * itself is not a page attribute, so only the two algorithm combos are stored.
     */
    public Composite createAlgorithmSuitePanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL
                | GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.FILL_VERTICAL);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);

        Group group = new Group(container, SWT.NONE);
        group.setText(___2("ENCRYPTION_PROPERTIES_ALGORITHM_SUITE_GROUP_LABEL"));
        layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(getHorizontalFillGridData());

        Label label = new Label(group,SWT.NONE);
        label.setText(___2("ENCRYPTION_PROPERTIES_USE_ALGORITHM_SUITE_LABEL"));

        final Combo suite = new Combo(group, SWT.READ_ONLY | SWT.BORDER);
        suite.setLayoutData(SWTUtil.getFillSpanGrid(1));

        Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
        while ( suites.hasMoreElements() ) {
            String suiteName = suites.nextElement();
            suite.add(suiteName);
        }
        // A trailing empty item lets the user move off a suite; the listener ignores it and leaves
        // the algorithm combos as they are.
        suite.add("");

        Group algorithmsGroup = new Group(group, SWT.NONE);
        algorithmsGroup.setText(___2("ENCRYPTION_PROPERTIES_ALGORITHMS_GROUP_LABEL"));
        layout = new GridLayout();
        layout.numColumns = 2;
        algorithmsGroup.setLayout(layout);
        algorithmsGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        label = new Label(algorithmsGroup,SWT.NONE);
        label.setText(___2("ENCRYPTION_PROPERTIES_ALGORITHM_LABEL"));

        final ComboAttribute encryptionAlgorithm = new ComboAttribute("encryptionAlgorithm", algorithmsGroup);
        encryptionAlgorithm.setDisplayName(___2("ENCRYPTION_PROPERTIES_ALGORITHM_DISPLAY_NAME"));
        addRequiredAttribute(encryptionAlgorithm);

        encryptionAlgorithm.setItems(algorithms);
        encryptionAlgorithm.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Label keyWrapAlgorithmLabel = new Label(algorithmsGroup,SWT.NONE);
        keyWrapAlgorithmLabel.setText(___2("ENCRYPTION_PROPERTIES_KEY_WRAP_LABEL"));

        ComboAttribute keyWrapAlgorithm = new ComboAttribute("keyWrapAlgorithm",algorithmsGroup);
        keyWrapAlgorithm.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        keyWrapAlgorithm.setDisplayName(___2("ENCRYPTION_PROPERTIES_KEY_WRAP_DISP_NAME"));

        keyWrapAlgorithm.setItems(keyWrapAlgorithms);

        addRequiredAttribute(keyWrapAlgorithm);

        suite.addSelectionListener(new SelectionAdapter()
        {
            // For a named suite, selects that suite's encryption and asymmetric key-wrap
            // algorithms by their getEncryption(true) and getAsymmetricKeyWrap(true) forms, the
            // same keys the static maps use.
            public void widgetSelected(SelectionEvent e)
            {
                String selected = suite.getText();
                if (selected != null && selected.length() > 0)
                {
                  AlgorithmSuite suite = AlgorithmSuite.getAlgorithSuite(selected);
                  String algorithm = suite.getEncryption(true);
                  encryptionAlgorithm.select(algorithm);
                  algorithm = suite.getAsymmetricKeyWrap(true);
                  keyWrapAlgorithm.select(algorithm);
                }
            }
        }
        );

        return container;
    }

    /**
     * Holds a nested tab folder; with insertion at index 0 the algorithm suite tab comes first and
     * the advanced settings tab second.
     */
    public Composite createAdvancedPanel(Composite parent)
    {
        // create the composite to hold the widgets
        Composite composite = new Composite(parent, SWT.NULL);

        // create the desired layout for this wizard page
        GridLayout gl = new GridLayout();
        gl.numColumns = 1;
        composite.setLayout(gl);

        TabFolder folder = new TabFolder(composite, SWT.NULL);
        folder.setLayoutData(getFillGridData());

        // each tab is inserted at index 0
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createAdvancedSettingsPanel(folder));
        tab.setText(___2("ENCRYPTION_PROPERTIES_ADVANCED_SETTINGS_LABEL"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createAlgorithmSuitePanel(folder));
        tab.setText(___2("ENCRYPTION_PROPERTIES_ALGORITHM_SUITE_LABEL"));

        folder.setSelection(0);

        return composite;
    }

    /**
     * Builds the reference-list options, the security-policy layout choice and the advanced
     * checkboxes. Each is registered by name, so getAttribute in performFinish and
     * setKeyInfoDescription finds it by the same name.
     */
    public Composite createAdvancedSettingsPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;

        GridData gd = new GridData(  GridData.VERTICAL_ALIGN_FILL
                                        | GridData.HORIZONTAL_ALIGN_FILL
                                        | GridData.GRAB_HORIZONTAL
                                        | GridData.GRAB_VERTICAL
                                        | GridData.FILL_VERTICAL
                                     );
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);

        Group group = new Group(container, SWT.NONE);
        group.setText(___2("ENCRYPTION_PROPERTIES_REFERENCE_LIST_GROUP_LABEL"));
        layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(getHorizontalFillGridData());

        ButtonAttribute insertRefButton = new ButtonAttribute("insertReferenceList", group, SWT.CHECK);

        insertRefButton.setText(___2("ENCRYPTION_PROPERTIES_INSERT_REF_LIST_LABEL"));
        insertRefButton.setOnOff("1", "0");
        insertRefButton.setDisplayName(___2("ENCRYPTION_PROPERTIES_INSERT_TIMESTAMP_LABEL"));

        addAttribute(insertRefButton);
        insertRefButton.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // The actor a reference list is written for; performFinish requires a value when
        // insertReferenceList is ticked.
        final ActorAttribute actor = new ActorAttribute("referenceListActor", "SetEncryptionPropertiesFilter", getManager(), group, SWT.BORDER);
        addAttribute(actor);

        ButtonAttribute updateEncKeyReferenceList = new ButtonAttribute("updateEncKeyReferenceList", group, SWT.CHECK);

        updateEncKeyReferenceList.setOnOff("1", "0");
        updateEncKeyReferenceList.setText(___2("ENCRYPTION_PROPERTIES_UPDATE_REF_LIST"));
        updateEncKeyReferenceList.setLayoutData(SWTUtil.getFillSpanGrid(2));

        addAttribute(updateEncKeyReferenceList);


        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        actor.setLayoutData(gd);

        // The actor field is enabled only while insertReferenceList is ticked.
        insertRefButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                actor.setEnabled(insertRefButton.isSelected());
            }
        });

        WsSecurityPolicyLayoutAttribute layoutType = new WsSecurityPolicyLayoutAttribute("layoutType", container);
        addAttribute(layoutType);

        group = new Group(container, SWT.NONE);
        group.setText(___2("ENCRYPTION_PROPERTIES_ADVANCED_SETTINGS_GROUP_LABEL"));
        layout = new GridLayout();
        layout.numColumns = 1;
        layout.makeColumnsEqualWidth = false;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

        ButtonAttribute button = new ButtonAttribute("failIfNoNodes", group, SWT.CHECK);

        button.setText(___2("ENCRYPTION_PROPERTIES_FAIL_IF_NO_NODES_LABEL"));
        button.setOnOff("1", "0");
        addAttribute(button);
        button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // When ticked, performFinish accepts a node-locator setup that fails validation.
        button = new ButtonAttribute("encryptKeyWhenNoNodesToEncrypt", group, SWT.CHECK);

        button.setText(___2("ENCRYPTION_PROPERTIES_ENCRYPT_KEY_WHEN_NO_NODES_TO_ENCRYPT_LABEL"));
        button.setOnOff("1", "0");
        addAttribute(button);
        button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        button = new ButtonAttribute("insertTimestamp", group, SWT.CHECK);

        button.setText(___2("ENCRYPTION_PROPERTIES_INSERT_TIMESTAMP_LABEL"));
        button.setOnOff("1", "0");
        button.setDisplayName(___2("ENCRYPTION_PROPERTIES_INSERT_TIMESTAMP_LABEL"));
        addAttribute(button);
        button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        ButtonAttribute indent = new ButtonAttribute("readableFormat", group, SWT.CHECK);

        indent.setText(___2("ENCRYPTION_PROPERTIES_INDENT_LABEL"));
        indent.setOnOff("1", "0");
        addAttribute(indent);
        indent.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // performFinish requires this box when the embed method is "2".
        final ButtonAttribute  insertCarriedKeyName = new ButtonAttribute ("insertCarriedKeyName", group, SWT.CHECK);

        insertCarriedKeyName.setOnOff ("1", "0");
        insertCarriedKeyName.setText (___2 ("ENCRYPTION_PROPERTIES_INSERT_CARRIED_KEY_NAME"));
        insertCarriedKeyName.setLayoutData (SWTUtil.getFillSpanGrid(2));
        addAttribute(insertCarriedKeyName);

        return container;

    }
    
    /**
     * Despite its name this builds the widget: a grouped, read-only, scrollable multi-line text 50
     * pixels high, stored in keyInfoDescriptionText.
     */
    private void getKeyInfoDescription (Composite parent) {
        Group group = new Group (parent, SWT.NONE);
        group.setText (___2("KEY_INFO_DESCRIPTION_GROUP_LABEL"));
        group.setLayout (new GridLayout ());
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid (2));

        keyInfoDescriptionText = new Text (group, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData gridData = SWTUtil.getHorizontalSpanGrid (2);
        gridData.heightHint = 50;
        keyInfoDescriptionText.setLayoutData (gridData);
        keyInfoDescriptionText.setEditable (false);
    }

    /**
     * Picks a description from the include-key checkbox, the embed-method value and, where it
     * applies, the derived-key checkbox. With the key included and method "6" plus derived key, it
     * shows INCLUDESYMMETRICKEY_STR_DERIVED; with the key not included, only the derived-key box
     * matters. An embed value outside the five known ones leaves the text unchanged.
     */
    private void setKeyInfoDescription () {
        // Returns quietly if the description widget has not been built yet.
        if (keyInfoDescriptionText == null)
            return;
        ButtonAttribute includeSymmetricKeyInMessage = (ButtonAttribute)getAttribute("includeSymmetricKeyInMessage");
        ButtonAttribute useDerivedKey = (ButtonAttribute)getAttribute ("useDerivedKey");
        RadioGroupAttribute  embedMethod = (RadioGroupAttribute) getAttribute ("symmetricKeyEmbedMethod");
        String embedMethodValue = embedMethod.getText ();
        if (includeSymmetricKeyInMessage.isSelected ()) {
           if (embedMethodValue.equals ("6")) {
               if (useDerivedKey.isSelected ())
                   keyInfoDescriptionText.setText (___2 ("INCLUDESYMMETRICKEY_STR_DERIVED"));
               else
                   keyInfoDescriptionText.setText (___2 ("INCLUDESYMMETRICKEY_STR"));
           } else if (embedMethodValue.equals ("1"))
               keyInfoDescriptionText.setText (___2 ("INCLUDESYMMETRICKEY_EMBED"));
           else if (embedMethodValue.equals ("2"))
               keyInfoDescriptionText.setText (___2 ("INCLUDESYMMETRICKEY_CARRIED"));
           else if (embedMethodValue.equals ("3"))
               keyInfoDescriptionText.setText (___2 ("INCLUDESYMMETRICKEY_RETRIEVAL"));
           else if (embedMethodValue.equals ("4"))
               keyInfoDescriptionText.setText (___2 ("INCLUDESYMMETRICKEY_REFER"));
        } else {
            if (useDerivedKey.isSelected ())
                keyInfoDescriptionText.setText (___2 ("NOTINCLUDESYMMETRICKEY_DERIVED"));
            else
                keyInfoDescriptionText.setText (___2 ("NOTINCLUDESYMMETRICKEY"));
        }
    }

    /**
     * Fixed help context identifier for this page.
     */
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.encryption_properties_filter_help";
    }


    /**
     * Joins the base attribute command with the key-info format command so both run as one
     * compound; the base command comes first.
     */
    public Command getCommand(KeyHolder keyHolder)
    {
    	Trace.debug("SetEncryptionPropertiesPage, getCommand");
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add(super.getCommand(keyHolder));
        command.add(getKeyInfoFormatCmd(keyHolder));
        return command;
    }

    /**
     * Same as the KeyHolder form, but wraps the entity in an EntityKeyHolder so the key-info
     * command can target it.
     */
    public Command getCommand(Entity entity)
    {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add(super.getCommand(entity));
        
        KeyHolder holder = new EntityKeyHolder(entity);
        command.add(getKeyInfoFormatCmd(holder));
        return command;
    }

    /**
     * Removes the holder's children only when the holder has a primary key, since an unsaved
     * entity has none, then appends the panel's add command. For a new entity the result can be
     * empty if the panel returns null.
     */
    public FenlefenCompoundCommand getKeyInfoFormatCmd(KeyHolder holder)
    {
        FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
        
        // Delete existing child, if any and add a new One
        if (holder != null && holder.getPK() != null) {
            commands.add(new DeleteAllChildrenCommand(holder));
        }
        Command cmd = keyInfoPanel.getAddCommand(holder);
        if (cmd != null)
            commands.add(cmd);

        return commands;
    }


    /**
     * Recipient table on the recipient tab: check-list rows for EncryptionRecipient entities,
     * sorted by name, with add, edit and delete dialogs and a guard against deleting shared
     * recipients.
     */
    public class RecipientTablePanel extends TablePage
    {
        /**
         * After createControl this holds the last EncryptionRecipients container found, and
         * getCommand always uses it.
         */
        KeyHolder keyHolder = null;

        public String getChildType() {
                return "EncryptionRecipient";
        }

        public String[] getColumnProperties() {
            return new String[] { "name" };
        }

        public String[] getSortColumns() {
            return new String[] { "name" };
        }

        /**
         * Builds a single-selection check-list table with a button bar aligned to the right, then
         * loads the recipients of every EncryptionRecipients container into one input list.
         */
        public Composite createControl(Composite parent)
        {
            Composite container = new Composite(parent, SWT.NULL);
            GridLayout layout = new GridLayout();
            container.setLayout(layout);
            layout.numColumns = 1;
            
            table = EntityChildrenTable.newCheckList( container, SWT.SINGLE
                                                                | SWT.BORDER
                                                                | SWT.FULL_SELECTION,
                                                      getManager(),
                                                      getColumnProperties(),
                                                      false);

                createColumns(table.getTable());

                GridData gridData = new GridData();
                gridData.horizontalAlignment = GridData.FILL;
                gridData.verticalAlignment = GridData.FILL;

                gridData.grabExcessHorizontalSpace = true;
                gridData.grabExcessVerticalSpace = true;
                gridData.heightHint = 150;
                table.getTable().setLayoutData(gridData);
                table.getTable().setHeaderVisible(true);

            ButtonBar buttons = createButtonBar(container,table.getTableViewer());
            
            gridData = new GridData();
            gridData.horizontalAlignment = GridData.END;
            gridData.grabExcessHorizontalSpace = true;
            buttons.getBar().setLayoutData (gridData);

            try
            {
              EntityStore store = getManager().getSelectedEntityStore();

              // fill up the container with the existing recipients...
              Vector children = new Vector();
              // keyHolder and key are set on each pass, so when the loop ends they refer to the
              // last container; with no containers both keep their earlier values.
              for (ESPK pk : ESUtil.getEntitiesForType(store, "EncryptionRecipients"))
              {
                  keyHolder = new KeyHolderBase(pk);
                  key = pk;
                    Vector found = table.setEntity(pk, "EncryptionRecipient");
                  if (found != null && found.size() > 0)
                      children.addAll(found);
              }
              // Runs even when no recipients were found, giving the table an empty list as input.
              table.setInput(children);
            }
            catch (EntityStoreException exp)
            {
                Trace.error("There was a problem loading the recipients from the EntityStore: "+exp.getMessage());
                Trace.debug(exp);
            }
            return container;
        }


        /**
         * Ignores the passed holder and uses the container holder set in createControl, so new
         * recipients go under that container.
         */
        public Command getCommand(KeyHolder keyHolder)
        {
            return super.getCommand(this.keyHolder);
        }

        public void createColumns(Table table)
        {
            TableColumn column = new TableColumn(table, SWT.LEFT);

            column.setText(SetEncryptionPropertiesPage.this.___2("ENCRYPTION_PROPERTIES_RECIPIENTS_COLUMN"));
            column.setWidth(400);
        }

        public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
        {
            return new RecipientDialog(shell, manager, type, key);
        }

        public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
        {
            return new RecipientDialog(shell, manager, selected);
        }

        /**
         * Deleting is allowed when nothing refers to the recipient, or when the only referrer is
         * the entity this page edits. Otherwise the referrer names are shown with the recipient
         * name and deletion is refused; for example, a recipient used by two filters cannot be
         * deleted.
         */
        public boolean allowDelete (Entity entity) {
            ReferenceCount refCount = new ReferenceCount (getManager(), entity.getPK());
            if (refCount.hasRefers ()) {
               if (refCount.getRefers ().size() == 1) {
                  ESPK referPk = refCount.getRefers ().get(0);
                  if (Objects.equals(SetEncryptionPropertiesPage.this.getEntity ().getPK (), referPk))
                     return true;
               }
               String names = refCount.getRefersNamesAsString ();
               String name = entity.getStringValue ("name");
               MsgBox.showError (SetEncryptionPropertiesPage.this.___3 ("RECIPIENT_CAN_NOT_DELETE_REFERING", names, name),
                                SetEncryptionPropertiesPage.this.___2 ("ENCRYPTION_PROPERTIES_ERROR_TITLE"));
               return false;
            }
            return true;
        }

        public String getDeleteConfirmMsg(Entity entity)
        {
            return SetEncryptionPropertiesPage.this.___3("DELETE_SELECTED_RECIPIENT_CONFIRM", entity.getStringValue("name"));
        }

        /**
         * Returns true on the first checked entity row whose certificateAttribute is null or
         * empty. Rows that are not EntityTableEntry are skipped, and no checked rows gives false.
         */
        public boolean haveSelectRecipientWithNoCertificate () {
            Object[] selectedRecipients = getTable().getCheckedItems();
            for (int i = 0; i < selectedRecipients.length; i++) {
                TableEntry entry = (TableEntry) selectedRecipients[i];
                if (entry instanceof EntityTableEntry) {
                    EntityTableEntry entityEntry = (EntityTableEntry) entry;
                    Entity entity = entityEntry.getEntity ();
                    String certAttribute = entity.getStringValue ("certificateAttribute");
                    if (certAttribute == null || certAttribute.equals (""))
                       return true;
                }
            }
            return false;
        }
    }
}
