/*
 * Builds a JFace wizard page that collects the settings for GenerateWsTrustFilter as named
 * attribute widgets. Each widget is registered with the inherited attribute set through
 * addAttribute or addRequiredAttribute under a string name. Listeners later find widgets again
 * with getAttribute using that same name. createControl builds a message-type radio group above a
 * four-tab folder. Most settings are an "insert" checkbox whose listener enables the paired field
 * and sets whether it is required. These listeners run only when the user changes a selection,
 * plus the two selection events the code fires itself.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.circuit.wstrust.GenerateWsTrustFilter;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.LifeTimeAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;


/**
 * Page subclass of WsTrustPage. The item lists (tokenTypes, requestTypes, keyTypes and so on) and
 * the helpers addAttribute, getAttribute, createNamePanel and the authenticator helpers come from
 * the superclass.
 */
public class GenerateWsTrustPage extends WsTrustPage
{
    /**
     * Kept as a field because a plain Label is not a registered attribute, so getAttribute cannot
     * reach it. The insertLifetime listener needs this reference to grey the label out together
     * with its text field.
     */
    private Label lifetimeFormatLabel;
    
    /**
     * Create the wizard page.
     */
    public GenerateWsTrustPage()
    {
        // The string passed to super is the page name. Title and description come from keys run
        // through ___2.
        super("GenerateWsTrustPage");
        setTitle(___2("GENERATE_WS_TRUST_TITLE"));
        setDescription(___2("GENERATE_WS_TRUST_DESCRIPTION"));
        // The page is marked complete from the start, so the wizard lets the user finish without
        // visiting any tab first.
        setPageComplete(true);
        
    }
    
    @Override
    public boolean performFinish()
    {
        // Always returns true and does no work of its own here.
        return true;
    }
    
    /**
     * Create contents of the wizard page.
     * @param parent the parent composite
     * 
     * @wbp.parser.entryPoint
     */
    @Override
    public void createControl(Composite parent)
    {
        // One-column grid, so the name panel, the message-type group and the tab folder stack
        // vertically in the order they are created.
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));

        // This order matters. The message-type panel fires its selection listener before
        // getTabPanel has built the checkbox that the listener looks up.
        createNamePanel(container);
        getMessageTypePanel(container);
        getTabPanel(container);
        
        // JFace requires createControl to hand its top-level control to setControl. Without this
        // call the wizard has nothing to show for this page.
        setControl(container);
    }
    
    /**
     * Builds four tabs. Their final order is message creation, RST, RSTR, advanced. The builders
     * still run in the reverse order, advanced first, so widgets on later-built tabs do not exist
     * while earlier tabs are being built.
     */
    public void getTabPanel(Composite parent)
    {
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        // The folder fills the remaining space in both directions, so the tab contents grow with
        // the dialog.
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = SWT.FILL;
        gridData.grabExcessVerticalSpace = true;
        folder.setLayoutData(gridData);
        
        // Each tab is inserted at index 0, so the last one added is shown first
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS,0);
        // Because the advanced panel is built first, the authenticator contents panel exists
        // before the RSTR tab adds the insertAuthenticator checkbox that drives it.
        tab.setControl(getAdvancedPanel(folder));
        tab.setText(___2("GENERATE_WS_TRUST_ADVANCED_TAB"));
        
        TabItem rstrCreationTab = new TabItem(folder, SWT.NO_FOCUS,0);
        rstrCreationTab.setControl(getRSTRCreationPanel(folder));
        rstrCreationTab.setText(___2("GENERATE_WS_TRUST_CREATE_RSTR_TAB"));
        
        TabItem rstCreationTab = new TabItem(folder, SWT.NO_FOCUS,0);
        rstCreationTab.setControl(getRSTCreationPanel(folder));
        rstCreationTab.setText(___2("GENERATE_WS_TRUST_CREATE_RST_TAB"));
        
        TabItem messageCreationTab = new TabItem(folder, SWT.NO_FOCUS,0);
        messageCreationTab.setControl(getMessageCreationPanel(folder));
        messageCreationTab.setText(___2("GENERATE_WS_TRUST_CREATE_REQUEST_TAB"));
        
        
        // Index 0 is the tab inserted last, the message creation tab, so that tab is the one shown
        // when the page opens.
        folder.setSelection(0);
        
    }
    
    /**
     * Lets the user choose the kind of message to generate. The stored values are the toString
     * forms of GenerateWsTrustFilter.MessageType, so any other code that reads "messageType" must
     * compare against those same strings.
     */
    private void getMessageTypePanel(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        group.setText(___2("GENERATE_WS_TRUST_MESSAGE_TYPE"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        RadioGroupAttribute messageType = new RadioGroupAttribute("messageType",group,3);
        messageType.setFireSelectionEvent(true);
        messageType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        // Each button pairs a ___2 label with the enum constant's string value. getButton later
        // uses that same value as the key to find the button.
        messageType.addButton(___2("GENERATE_WS_TRUST_RST_MESSAGE_TYPE"), GenerateWsTrustFilter.MessageType.requestSecurityToken.toString());
        messageType.addButton(___2("GENERATE_WS_TRUST_RSTR_MESSAGE_TYPE"), GenerateWsTrustFilter.MessageType.requestSecurityTokenResponse.toString());
        messageType.addButton(___2("GENERATE_WS_TRUST_RSTRC_MESSAGE_TYPE"), GenerateWsTrustFilter.MessageType.requestSecurityTokenResponseCollection.toString());
        
        addRequiredAttribute(messageType);
        
        // When RST is selected, insertRequestType is enabled and checked. When RSTR or RSTRC is
        // selected, it is disabled and unchecked. A request type therefore only goes into RST
        // messages by default.
        messageType.addListenerOnButtons(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                RadioGroupAttribute messageType = (RadioGroupAttribute)getAttribute("messageType");
                // The lookup happens again inside the handler, by attribute name, instead of using
                // the local variable.
                Button rstButton = messageType.getButton(GenerateWsTrustFilter.MessageType.requestSecurityToken.toString());
                
                // The request type checkbox is created on a later tab and may not exist yet
            	ButtonAttribute insertRequestType = (ButtonAttribute)getAttribute("insertRequestType");
            	if (insertRequestType != null)
	            {
                    // The selection state of the RST button is read once for enabling and once for
                    // checking, so the two always agree.
                    insertRequestType.setEnabled(rstButton.getSelection());
                    insertRequestType.setSelected(rstButton.getSelection());
            	}
            }
        });
        // Fired right after the listener is attached so that the initial choice runs through it.
        // At this moment the tabs are not built yet, so the null check in the handler is what
        // keeps this call from failing.
        SWTUtil.fireSelectionEvent(messageType.getControl());
    }
    
    /**
     * Builds the first tab. It holds the token type, the request content type, the key size, the
     * lifetime and the cancel flag. Each optional element has an "insert" checkbox and a value
     * field in the two-column message group.
     */
    private Composite getMessageCreationPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        
        Group messageGroup = new Group(container, SWT.NONE);
        messageGroup.setText(___2("GENERATE_WS_TRUST_MESSAGE_GROUP_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        messageGroup.setLayout(layout);
        messageGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        // Insert TokenType
        ButtonAttribute insertTokenType = new ButtonAttribute("insertTokenType",messageGroup,SWT.CHECK);
        insertTokenType.setText(___2("GENERATE_WS_TRUST_INSERT_TOKEN_TYPE_LABEL"));
        addRequiredAttribute(insertTokenType);
        
        // The combo sits in the second column beside its checkbox. Its enabled and required state
        // follow that checkbox through the listener below.
        ComboAttribute tokenType = new ComboAttribute("tokenType",messageGroup);
        tokenType.setDisplayName(___2("GENERATE_WS_TRUST_TOKEN_TYPE_DISPLAY_NAME"));
        tokenType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        tokenType.setItems(tokenTypes);
        addRequiredAttribute(tokenType);
        
        // Toggling the checkbox enables the combo and makes it required together. Unchecking it
        // does both in reverse, so a disabled combo is never required here.
        insertTokenType.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {
                ButtonAttribute insertTokenType = (ButtonAttribute)getAttribute("insertTokenType");
                ComboAttribute tokenType = (ComboAttribute)getAttribute("tokenType");
                tokenType.setEnabled(insertTokenType.isSelected());
                tokenType.setRequired(insertTokenType.isSelected());
            }
        });
        
        
        Group contentTypeGroup = new Group(messageGroup, SWT.NONE);
        contentTypeGroup.setText(___2("GENERATE_WS_TRUST_CONTENT_TYPE_GROUP_LABEL"));
        layout = new GridLayout();
        layout.numColumns = 2;
        contentTypeGroup.setLayout(layout);
        contentTypeGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        // Radio group with two columns. Its buttons, labels and combos are all children of the
        // same composite and are laid out in the order they are created.
        RadioGroupAttribute contentType = new RadioGroupAttribute("wsTrustRequestContentType",contentTypeGroup,2);
        contentType.setFireSelectionEvent(true);
        contentType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        contentType.addButton(___2("GENERATE_WS_TRUST_BINARY_EXCHANGE_ISSUE_REQUEST"), GenerateWsTrustFilter.WsTrustRequestContentType.binaryExchange.toString());
        // Spanning both columns puts the radio button on a row of its own. The label and combo
        // created next then share the row below it.
        Button button1 = contentType.getButton(GenerateWsTrustFilter.WsTrustRequestContentType.binaryExchange.toString());
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        button1.setLayoutData(gd);
        
        Label label = new Label((org.eclipse.swt.widgets.Composite)contentType.getControl(),SWT.NONE);
        label.setText(___2("GENERATE_WS_TRUST_BINARY_EXCHANGE_VALUE_TYPE_LABEL"));
        // The 20-pixel indent shows the value-type label as belonging to the radio button above
        // it.
        gd = new GridData();
        gd.horizontalIndent = 20;
        label.setLayoutData(gd);
        
        // Created inside the radio group's own composite rather than in contentTypeGroup, so it
        // lines up in the grid next to the indented label.
        ComboAttribute binaryExchangeValueType = new ComboAttribute("binaryExchangeValueType",(org.eclipse.swt.widgets.Composite)contentType.getControl(),true);
        binaryExchangeValueType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        binaryExchangeValueType.setItems(binaryExchangeValueTypes);
        addAttribute(binaryExchangeValueType);
        
        
        // Same pattern as the binary-exchange choice: the button on its own row, then an indented
        // label and combo for the binary secret type.
        contentType.addButton(___2("GENERATE_WS_TRUST_ENTROPY_ISSUE_REQUEST"), GenerateWsTrustFilter.WsTrustRequestContentType.entropy.toString());
        button1 = contentType.getButton(GenerateWsTrustFilter.WsTrustRequestContentType.entropy.toString());
        gd = new GridData();
        gd.horizontalSpan = 2;
        button1.setLayoutData(gd);
        
        label = new Label((org.eclipse.swt.widgets.Composite)contentType.getControl(),SWT.NONE);
        label.setText(___2("GENERATE_WS_TRUST_BINARY_SECRET_TYPE_LABEL"));
        gd = new GridData();
        gd.horizontalIndent = 20;
        label.setLayoutData(gd);
        
        ComboAttribute binarySecretType = new ComboAttribute("binarySecretType",(org.eclipse.swt.widgets.Composite)contentType.getControl(),true);
        binarySecretType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        binarySecretType.setItems(binarySecretTypes);
        addAttribute(binarySecretType);
        
        // Registered only after all its children exist, so every button and combo it holds is
        // already in place.
        addAttribute(contentType);
        
        // Only the binary-exchange value-type combo is driven here. It is enabled and required
        // exactly when the binaryExchange button is selected.
        contentType.addListenerOnButtons(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                RadioGroupAttribute contentType = (RadioGroupAttribute) getAttribute("wsTrustRequestContentType");
                Button binaryExchangeButton = contentType.getButton(GenerateWsTrustFilter.WsTrustRequestContentType.binaryExchange.toString());
                ComboAttribute binaryExchangeValueType = (ComboAttribute)getAttribute("binaryExchangeValueType");
                
                binaryExchangeValueType.setEnabled(binaryExchangeButton.getSelection());
                binaryExchangeValueType.setRequired(binaryExchangeButton.getSelection());
            }
            
        });
        // Runs the listener just attached, so the value-type combo's state matches whichever radio
        // button starts out selected.
        SWTUtil.fireDefaultSelectionEvent(contentType.getControl());
        
        // Insert KeySize
        ButtonAttribute insertKeySize = new ButtonAttribute("insertKeySize",messageGroup,SWT.CHECK);
        insertKeySize.setText(___2("GENERATE_WS_TRUST_INSERT_KEY_SIZE_LABEL"));
        addRequiredAttribute(insertKeySize);
        
        // Free-text field. Its enabled and required state come from the insertKeySize listener
        // below.
        TextAttribute keySize = new TextAttribute("keySize",messageGroup);
        keySize.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        keySize.setDisplayName(___2("GENERATE_WS_TRUST_INSERT_KEY_SIZE_DISPLAY_NAME"));
        addAttribute(keySize);
        
        // Same enable-and-require pairing as insertTokenType, here for the key size text.
        insertKeySize.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                ButtonAttribute insertKeySize = (ButtonAttribute) getAttribute("insertKeySize");
                TextAttribute keySize = (TextAttribute)getAttribute("keySize");
                
                keySize.setEnabled(insertKeySize.isSelected());
                keySize.setRequired(insertKeySize.isSelected());
            }
        });
        
        // Insert Lifetime
        ButtonAttribute insertLifetime = new ButtonAttribute("insertLifetime",messageGroup,SWT.CHECK);
        insertLifetime.setText(___2("GENERATE_WS_TRUST_INSERT_LIFETIME_LABEL"));
        addRequiredAttribute(insertLifetime);
        
        // Adds a nested composite holding the "lifetime" attribute. The insertLifetime listener
        // below looks it up by that name.
        addExpireAtPanel(messageGroup);
        
        // Plain label stored in the field so the lifetime listener can enable or disable it.
        lifetimeFormatLabel  = new Label(messageGroup , SWT.NONE);
        lifetimeFormatLabel.setText(___2("GENERATE_WS_TRUST_LIFETIME_FORMAT_LABEL"));
        
        TextAttribute lifetimeFormat = new TextAttribute("lifetimeFormat",messageGroup);
        lifetimeFormat.setDisplayName(___2("GENERATE_WS_TRUST_LIFETIME_FORMAT_DISPLAY_NAME"));
        lifetimeFormat.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(lifetimeFormat);
        
        
        // Insert Requested Token Cancelled
        ButtonAttribute insertRequestedTokenCancelled = new ButtonAttribute("insertRequestedTokenCancelled",messageGroup,SWT.CHECK);
        insertRequestedTokenCancelled.setText(___2("GENERATE_WS_TRUST_INSERT_CANCEL_LABEL"));
        insertRequestedTokenCancelled.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(insertRequestedTokenCancelled);
        
        // Registered after lifetimeFormat and lifetimeFormatLabel exist. One toggle drives three
        // widgets: the lifetime attribute, the format text and its label.
        insertLifetime.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                ButtonAttribute insertLifetime = (ButtonAttribute) getAttribute("insertLifetime"); 
                LifeTimeAttribute lifetime = (LifeTimeAttribute)getAttribute("lifetime");
                TextAttribute lifetimeFormat = (TextAttribute)getAttribute("lifetimeFormat");
                
                lifetime.setEnabled(insertLifetime.isSelected());
                lifetime.setRequired(insertLifetime.isSelected());
                
                // The format text is enabled through its underlying control, while its required
                // flag is set on the attribute itself.
                lifetimeFormat.getControl().setEnabled(insertLifetime.isSelected());
                lifetimeFormat.setRequired(insertLifetime.isSelected());
                
                lifetimeFormatLabel.setEnabled(insertLifetime.isSelected());
            }
        });
        return container;
    }
    
    /**
     * Builds the RST tab: request type, key type, computed key algorithm and endpoint reference.
     * Each has an insert checkbox and a dependent field.
     */
    private Composite getRSTCreationPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        
        Group rstGroup = new Group(container, SWT.NONE);
        rstGroup.setText(___2("GENERATE_WS_TRUST_RST_GROUP_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        rstGroup.setLayout(layout);
        rstGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        // Insert RequestType
        ButtonAttribute insertRequestType = new ButtonAttribute("insertRequestType",rstGroup,SWT.CHECK);
        insertRequestType.setText(___2("GENERATE_WS_TRUST_INSERT_REQUEST_TYPE_LABEL"));
        addRequiredAttribute(insertRequestType);
        
        // Registered with addRequiredAttribute, unlike keyType, computedKeyAlgorithm and
        // endpointReference, which use addAttribute.
        ComboAttribute requestType = new ComboAttribute("requestType",rstGroup);
        requestType.setDisplayName(___2("GENERATE_WS_TRUST_REQUEST_TYPE_DISPLAY_NAME"));
        requestType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        requestType.setItems(requestTypes);
        addRequiredAttribute(requestType);
        
        insertRequestType.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {
                ButtonAttribute insertRequestType = (ButtonAttribute)getAttribute("insertRequestType");
                ComboAttribute requestType = (ComboAttribute)getAttribute("requestType");
                requestType.setEnabled(insertRequestType.isSelected());
                requestType.setRequired(insertRequestType.isSelected());
            }
        });
        
        // Insert KeyType
        ButtonAttribute insertKeyType = new ButtonAttribute("insertKeyType",rstGroup,SWT.CHECK);
        insertKeyType.setText(___2("GENERATE_WS_TRUST_INSERT_KEY_TYPE_LABEL"));
        addRequiredAttribute(insertKeyType);
        
        ComboAttribute keyType = new ComboAttribute("keyType",rstGroup);
        keyType.setDisplayName(___2("GENERATE_WS_TRUST_INSERT_KEY_TYPE_DISPLAY_NAME"));
        keyType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        keyType.setItems(keyTypes);
        addAttribute(keyType);
        
        // This listener and the ones after it capture the local attribute objects directly instead
        // of looking them up by name. Those locals are effectively final, which Java requires for
        // use in an anonymous class.
        insertKeyType.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {
                keyType.setEnabled(insertKeyType.isSelected());
                keyType.setRequired(insertKeyType.isSelected());
            }
        });
        
        // Insert Computed Key Algorithm
        ButtonAttribute insertComputedKeyAlgorithm = new ButtonAttribute("insertComputedKeyAlgorithm",rstGroup,SWT.CHECK);
        insertComputedKeyAlgorithm.setText(___2("GENERATE_WS_TRUST_INSERT_COMPUTED_KEY_ALGORITHM_LABEL"));
        addRequiredAttribute(insertComputedKeyAlgorithm);
        
        ComboAttribute computedKeyAlgorithm = new ComboAttribute("computedKeyAlgorithm",rstGroup);
        computedKeyAlgorithm.setDisplayName(___2("GENERATE_WS_TRUST_INSERT_COMPUTED_KEY_ALGORITHM_DISPLAY_NAME"));
        computedKeyAlgorithm.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        computedKeyAlgorithm.setItems(computedKeyAlgorithms);
        addAttribute(computedKeyAlgorithm);
        
        insertComputedKeyAlgorithm.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {
                computedKeyAlgorithm.setEnabled(insertComputedKeyAlgorithm.isSelected());
                computedKeyAlgorithm.setRequired(insertComputedKeyAlgorithm.isSelected());
            }
        });
        // Changing the request type recalculates whether tokenType is required. tokenType is built
        // later on the message creation tab, but it is looked up only when the event fires, after
        // every tab exists.
        requestType.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {
                ComboAttribute requestType = (ComboAttribute)getAttribute("requestType");
                boolean issueSelected = false;
                // Case-sensitive substring test on the shown text. For example, a display text
                // containing "Issue" makes tokenType required, and any text without it, including
                // an empty one, makes it not required.
                if (requestType.getDisplayText().contains("Issue"))
                {
                    issueSelected = true;
                }
                // Only the required flag changes here. The enabled state of tokenType stays under
                // the control of insertTokenType.
                ComboAttribute tokenType = (ComboAttribute)getAttribute("tokenType");
                tokenType.setRequired(issueSelected);
                
                // also set other depending components
                RadioGroupAttribute contentType = (RadioGroupAttribute) getAttribute("wsTrustRequestContentType");
                Button binaryExchangeButton = contentType.getButton(GenerateWsTrustFilter.WsTrustRequestContentType.binaryExchange.toString());
                ComboAttribute binaryExchangeValueType = (ComboAttribute)getAttribute("binaryExchangeValueType");
                
                // Re-applies the binary-exchange rule from the content type listener, but sets
                // only the required flag and not the enabled state.
                binaryExchangeValueType.setRequired(binaryExchangeButton.getSelection());
            }
            
        });
        
        // Insert EndPoint Reference
        ButtonAttribute insertEndpointReference = new ButtonAttribute("insertEndpointReference",rstGroup,SWT.CHECK);
        insertEndpointReference.setText(___2("GENERATE_WS_TRUST_INSERT_ENDPOINT_REFERENCE_LABEL"));
        addRequiredAttribute(insertEndpointReference);
        
        
        // Free-text endpoint reference. It is enabled and required only while
        // insertEndpointReference is checked.
        TextAttribute endpointReference = new TextAttribute("endpointReference",rstGroup);
        endpointReference.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        endpointReference.setDisplayName(___2("GENERATE_WS_TRUST_INSERT_ENDPOINT_REFERENCE_DISPLAY_NAME"));
        addAttribute(endpointReference);
        
        insertEndpointReference.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {
                endpointReference.setEnabled(insertEndpointReference.isSelected());
                endpointReference.setRequired(insertEndpointReference.isSelected());
            }
        });
        
        
        return container;
        
    }
    
    /**
     * Builds the RSTR tab: a proof token type with its checkbox, and a full-width
     * insertAuthenticator checkbox. That checkbox's settings live on the advanced tab.
     */
    private Composite getRSTRCreationPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        
        Group rstrGroup = new Group(container, SWT.NONE);
        rstrGroup.setText(___2("GENERATE_WS_TRUST_RSTR_GROUP_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        rstrGroup.setLayout(layout);
        rstrGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        // Insert ProofToken
        ButtonAttribute insertRequestedProofToken = new ButtonAttribute("insertRequestedProofToken",rstrGroup,SWT.CHECK);
        insertRequestedProofToken.setText(___2("GENERATE_WS_TRUST_INSERT_PROOF_TOKEN_LABEL"));
        addRequiredAttribute(insertRequestedProofToken);
        
        ComboAttribute requestedProofTokenType = new ComboAttribute("requestedProofTokenType",rstrGroup);
        requestedProofTokenType.setDisplayName(___2("GENERATE_WS_TRUST_INSERT_PROOF_TOKEN_DISPLAY_NAME"));
        requestedProofTokenType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        requestedProofTokenType.setItems(requestedProofTokenTypes);
        addAttribute(requestedProofTokenType);
        
        insertRequestedProofToken.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {
                ButtonAttribute insertRequestedProofToken = (ButtonAttribute)getAttribute("insertRequestedProofToken");
                ComboAttribute requestedProofTokenType = (ComboAttribute)getAttribute("requestedProofTokenType");
                
                requestedProofTokenType.setEnabled(insertRequestedProofToken.isSelected());
                requestedProofTokenType.setRequired(insertRequestedProofToken.isSelected());
            }
        });

        
        // Insert Authenticator
        ButtonAttribute insertAuthenticator = new ButtonAttribute("insertAuthenticator",rstrGroup,SWT.CHECK);
        insertAuthenticator.setText(___2("GENERATE_WS_TRUST_INSERT_AUTHENTICATOR_LABEL"));
        insertAuthenticator.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(insertAuthenticator);
        
        insertAuthenticator.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent event) 
            {  
                // Passes the checkbox's attribute name to the inherited helper, which then adjusts
                // the authenticator widgets built by createAuthenticatorContentsPanel.
                enableAuthenticatorSettings("insertAuthenticator");
            }
        });
        
        
        
        return container;
    }
    
    /**
     * Two-column composite with a label and the lifetime editor. It is nested so that both fit
     * into one cell of the message group's grid.
     */
    private void addExpireAtPanel(org.eclipse.swt.widgets.Composite parent)
    {
        org.eclipse.swt.widgets.Composite container = new org.eclipse.swt.widgets.Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        
        Label label  = new Label(container , SWT.NONE);
        label.setText(___2("GENERATE_WS_TRUST_EXPIRES_IN_LABEL"));
        
        // Expires in..
        LifeTimeAttribute expire = new LifeTimeAttribute("lifetime",container);
        expire.setDisplayName(___2("GENERATE_WS_TRUST_EXPIRES_IN_DISPLAY_NAME"));
        expire.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // The attribute is registered under the name "lifetime", which the insertLifetime listener
        // must use to find it.
        addRequiredAttribute(expire);
    }
    
    /**
     * Advanced tab. It stacks the namespace and SOAP settings above the inherited authenticator
     * contents panel in a single column.
     */
    private Composite getAdvancedPanel(Composite parent)
    {
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        getAdvancedSettingsPanel(composite);
        
        // The group label is passed as a ___2 key. The panel itself is built by the superclass.
        createAuthenticatorContentsPanel(composite, ___2("GENERATE_WS_TRUST_AUTHENTICATOR_CONTENTS_GROUP_LABEL"));
        
        return composite;
    }

    
    
    /**
     * Builds the group of namespace, SOAP and HTTP content type settings. Of the namespace combos,
     * only the WS-Trust one is registered with addRequiredAttribute.
     */
    private Composite getAdvancedSettingsPanel(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        group.setText(___2("GENERATE_WS_TRUST_ADVANCED_GROUP_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        
        // WS-Trust Namespace
        Label label = new Label(group , SWT.NONE);
        label.setText(___2("GENERATE_WS_TRUST_WSTRUST_NAMESPACE_LABEL"));
        // Each namespace row is an explicit label plus a combo filled from an inherited item list.
        ComboAttribute wsTrustNamespace = new ComboAttribute("wsTrustNamespace",group);
        wsTrustNamespace.setDisplayName(___2("GENERATE_WS_TRUST_WSTRUST_NAMESPACE_DISPLAY_NAME"));
        wsTrustNamespace.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        wsTrustNamespace.setItems(wsTrustNamespaces);
        addRequiredAttribute(wsTrustNamespace);
        
        // WS-Addressing Namespace
        label = new Label(group , SWT.NONE);
        label.setText(___2("GENERATE_WS_TRUST_WS_ADDDRESSING_NAMESPACE_LABEL"));
        ComboAttribute wsAddressingNamespace = new ComboAttribute("wsAddressingNamespace",group);
        wsAddressingNamespace.setDisplayName(___2("GENERATE_WS_TRUST_WS_ADDDRESSING_NAMESPACE_DISPLAY_NAME"));
        wsAddressingNamespace.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        wsAddressingNamespace.setItems(wsAddressingNamespaces);
        addAttribute(wsAddressingNamespace);
        
        // Policy Namespace
        label = new Label(group , SWT.NONE);
        label.setText(___2("GENERATE_WS_TRUST_WS_POLICY_NAMESPACE_LABEL"));
        ComboAttribute wsPolicyNamespace = new ComboAttribute("wsPolicyNamespace",group);
        wsPolicyNamespace.setDisplayName(___2("GENERATE_WS_TRUST_WS_POLICY_NAMESPACE_DISPLAY_NAME"));
        wsPolicyNamespace.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        wsPolicyNamespace.setItems(wsPolicyNamespaces);
        addAttribute(wsPolicyNamespace);

        // SOAP Namespace
        RadioGroupAttribute soapVersion = new RadioGroupAttribute("soapNamespace",group,2);
        // The stored values are the standard SOAP 1.2 and SOAP 1.1 envelope namespace URIs. The
        // radio labels come from ___2 keys.
        soapVersion.addButton(___2("GENERATE_WS_TRUST_SOAP_VERSION_1_2"), "http://www.w3.org/2003/05/soap-envelope");
        soapVersion.addButton(___2("GENERATE_WS_TRUST_SOAP_VERSION_1_1"), "http://schemas.xmlsoap.org/soap/envelope/");
        soapVersion.setDisplayName(___2("GENERATE_WS_TRUST_SOAP_NAMESPACE_DISPLAY_NAME"));
        soapVersion.setFireSelectionEvent(true);
        
        // The layout data is set on the underlying control here, while the other radio groups call
        // setLayoutData on the attribute.
        soapVersion.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(soapVersion);
        
        // Overwrite SOAP
        RadioGroupAttribute overwriteSOAP = new RadioGroupAttribute("overwriteSOAP",group,3);
        
        // Choices are the toString values of GenerateWsTrustFilter.Overwrite, either
        // overwriteMethod or overwriteEnvelope.
        overwriteSOAP.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        overwriteSOAP.addButton(___2("GENERATE_WS_TRUST_OVERWRITE_SOAP_METHOD"), GenerateWsTrustFilter.Overwrite.overwriteMethod.toString());
        overwriteSOAP.addButton(___2("GENERATE_WS_TRUST_OVERWRITE_SOAP_ENVELOPE"), GenerateWsTrustFilter.Overwrite.overwriteEnvelope.toString());
        addRequiredAttribute(overwriteSOAP);
        
        // Content Type
        label = new Label(group , SWT.NONE);
        label.setText(___2("GENERATE_WS_TRUST_CONTENT_TYPE_LABEL"));
        // Content type combo filled from contentTypes and registered with addAttribute rather than
        // as required.
        ComboAttribute contentType = new ComboAttribute("contentType",group, true);
        contentType.setItems(contentTypes);
        contentType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(contentType);
        
        return group;
    }
    
    @Override
    public String getHelpID() {
        // Returns a fixed help context identifier string for this page.
        return "com.fenlefen.rcp.policystudio.filter.help.generate_ws_trust_filter_help";
    }
}
