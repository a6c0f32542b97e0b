/*
 * Builds an SWT configuration screen for a signature-verification filter and keeps its entity
 * fields in step with the widgets. The constructor calls createPanel, which lays out a required
 * name field, a combo-driven stack of two panels (SOAP Header and WS-Security) that each register
 * their own attribute list in panels, and a group of four radio buttons choosing where the
 * signer's certificate comes from. When a stack panel is activated, updateAttributes points
 * sigAttributes at that panel's list and initializes it against the stored entity. validateAttrs
 * and getFieldValues then work on the holder's own attributes plus whichever list is current.
 * setCertLocation derives the selected radio from the entity's fields, and the radio listeners
 * enable one certificate input while clearing the others.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.DisplayOnlyComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.FixedAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ComboStackPanel;
import com.fenlefen.client.manager.ui.StackPanelListener;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * The container field and the holder's own attribute list are inherited from
 * ScreenAttributeHolder; this class adds the per-panel lists and the certificate-source widgets.
 */
public class VerifySignatureAttribute  extends ScreenAttributeHolder implements SigConstants {
	Manager manager = null;
	Entity entity = null;
	/**
	 * Maps a panel's display name to its attribute list; filled once per panel during createPanel
	 * and read by updateAttributes on activation.
	 */
	final SigPanelAttributes panels = new SigPanelAttributes();
    /**
     * Starts empty, so until a panel is activated validation and field collection see only the
     * holder's own attributes; setSigAttributes later swaps in the very vector stored in panels.
     */
    Vector<ScreenAttribute> sigAttributes = new Vector<ScreenAttribute>();
    Button certInMessage = null;
    Button certFromLdap = null;
    Button certFromUserstore = null;
    /**
     * Radio paired with the certSelector text box; each radio in the group owns one input, except
     * certInMessage, which needs none.
     */
    Button certInMessageAttr ;
    SelectCertAttribute selectCert;
    TextAttribute certSelector;//Name of the message attribute that holds the certificate.
    /**
     * LDAP directory reference picker bound to the keyLocation field.
     */
    ESPKReferenceSummaryAttribute srl;

    /**
     * The entity is kept so updateAttributes can reinitialize a panel's attributes whenever the
     * user switches panels later.
     */
    public VerifySignatureAttribute(String name, Manager manager, Entity entity, Composite composite){
    	super(name);
    	this.manager = manager;
    	this.entity = entity;
        createPanel(composite);
    }

	public Manager getManager() {
		return this.manager;
	}

	public Entity getEntity() {
		return this.entity;
	}

    protected void setSigAttributes(Vector<ScreenAttribute> sigAttributes){
    	this.sigAttributes = sigAttributes;
    }

    public boolean validateAttrs() {
        //Validate the holder's own attributes and the selected certificate source first.
        if(!super.validateAttrs() || !validateInput()) {
            return false;
        }

    	//In addition to the basic attributes check attributes that make this
        //message filter unique.
        for(int i=0;i<this.sigAttributes.size();i++) {
        	ScreenAttribute attr = this.sigAttributes.get(i);
        	// A required but empty attribute returns whatever errorMsg returns, so the caller sees
        	// that value rather than a fixed false.
        	if(attr.isRequired() && !attr.hasValue()) {
        		return errorMsg(attr);
        	}
            if(!attr.validateAttr()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the input of the selected radio is checked, and the else-if chain calls errorMsg at
     * most once. With certInMessage selected no branch matches and the result stays true.
     */
    private boolean validateInput() {
    	boolean isValid = true;
    	if (certInMessageAttr.getSelection() && !certSelector.hasValue())
    		isValid=errorMsg(certSelector);
    	else if (certFromLdap.getSelection() && !srl.hasValue())
    		isValid = errorMsg(srl);
    	else if (certFromUserstore.getSelection() && !selectCert.hasValue())
    		isValid = errorMsg(selectCert);
    	return isValid;
    }


    //Initialize the generic attributes
    public boolean initialize(Entity entity) {
    	// If the holder's own attributes fail, the active panel's list is left uninitialized.
    	if(!super.initialize(entity)) {
    		return false;
    	}
        for(int i=0;i<this.sigAttributes.size();i++) {
        	ScreenAttribute attr = this.sigAttributes.get(i);
        	if(!attr.initialize(entity))  {
        		return false;
        	}
        }

    	// A new filter (no key or the null key) defaults to the in-message source; setCertLocation
    	// below recomputes, and for such an entity it normally lands on the same default.
    	if (entity.getPK()==null || entity.getPK().equals(EntityStore.ES_NULL_PK)){
    		certInMessage.setSelection(true);
    		Util.fireSelectionEvent(certInMessage);
    	}
    	setCertLocation(entity);
        return true;
    }


    //Get the values of all of the fields in this screen attribute. This includes
    //the fields of all the screen attributes owned by this attribute.
    public Vector<Field> getFieldValues() {
    	// Starts from the holder's own fields, then appends those of the active panel's list only.
    	Vector<Field> fieldValues = super.getFieldValues();
        for(int i=0;i<this.sigAttributes.size();i++) {
        	ScreenAttribute attr = this.sigAttributes.get(i);

        	//Check to see if this attr is actually a set of sub attributes
        	if(attr instanceof ScreenAttributeHolder) {
        		//Handle this a little differently.
        		ScreenAttributeHolder holder = (ScreenAttributeHolder)attr;

        		//Just get all of the current value fields from the set of screen
        		//attributes this attr represents and add them to the return vector.
        		Vector<Field> values = holder.getCurrentValues();
        		// A holder attribute contributes its sub-attributes' current values here and then,
        		// like any attribute, its own onOK field below.
        		if(values != null && values.size() > 0) {
        			fieldValues.addAll(values);
        		}

        	}

            // onOK may yield null for an attribute with nothing to store; such entries are
            // skipped.
            Field field = attr.onOK();
            if(field != null) {
        		fieldValues.add(field);
            }
        }

        Trace.debug("The field values are "+fieldValues);
        return fieldValues;
    }


    /**
     * Unlike initialize(Entity), this does not stop on a failed attribute. With a null entity no
     * attribute is initialized, yet setCertLocation still runs: hasValue returns false for all
     * three fields, so certInMessage is selected.
     */
    public void initialize(Vector<ScreenAttribute> attributes, Entity entity) {
        Trace.debug("VerifySignatureAttribute, there are "+attributes.size()+" attributes "+
            "to be initialized");
        for (int i=0;i<attributes.size();i++) {
            ScreenAttribute attr = attributes.get(i);
            if (entity != null)
            	attr.initialize(entity);
        }
        setCertLocation(entity);
    }

    /**
     * Clears all four radios first so that exactly one ends up selected. The order of checks sets
     * the precedence when an entity has several fields: keyLocation, then verifyingCert, then
     * certAttribute, and otherwise the in-message default. Firing the selection event runs the
     * listeners that enable the matching input and disable and clear the others.
     */
    protected void setCertLocation(Entity entity) {
    	// Programmatic setSelection on an SWT radio does not deselect its siblings, so every radio
    	// is cleared by hand before one is chosen.
    	certInMessage.setSelection(false);
    	certFromLdap.setSelection(false);
    	certFromUserstore.setSelection(false);
		certInMessageAttr.setSelection(false);
    	if (hasValue(entity,"keyLocation")){
    		certFromLdap.setSelection(true);
    		Util.fireSelectionEvent(certFromLdap);
    	} else if (hasValue(entity,"verifyingCert")){
    		certFromUserstore.setSelection(true);
    		Util.fireSelectionEvent(certFromUserstore);
    	}else if (hasValue(entity, "certAttribute")){
			certInMessageAttr.setSelection(true);
			Util.fireSelectionEvent(certInMessageAttr);
		} else {
    		certInMessage.setSelection(true);
    		Util.fireSelectionEvent(certInMessage);
    	}
    	// Firing events on the unselected radios makes their listeners disable and clear their
    	// inputs. Example: an entity with keyLocation set selects LDAP, then the userstore and
    	// attribute radios fire, nulling the cert key and emptying certSelector. This class
    	// attaches no listener to certInMessage, so it is not in the loop.
    	for (Button radio : new Button[] {certFromLdap, certFromUserstore, certInMessageAttr}) {
    		if (!radio.getSelection())
    			Util.fireSelectionEvent(radio);
    	}
    }

    /**
     * Tests whether the field holds a value: a stored filter keeps the unused sources empty or
     * at the null reference.
     */
    private boolean hasValue(Entity entity, String field){
    	if (entity==null)
    		return false;
    	String value = entity.getStringValue(field);
    	// Comparing with the null key's string form makes a reference field pointing at the null
    	// key count as empty. Example: keyLocation stored as that key gives false, and
    	// setCertLocation falls through to verifyingCert.
    	return value != null && value.length() > 0 && !EntityStore.ES_NULL_PK.toString().equals(value);
    }


    /**
     * The label and the text each take one cell of the container's two-column grid;
     * addRequiredAttribute makes an empty name fail validation.
     */
    protected void createNamePanel(Composite composite){
        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText(___2("VERIFY_SIGNATURE_NAME_LABEL"));
        TextAttribute tn = new TextAttribute("name", composite);
        tn.setDisplayName(___2("NAME_DISPLAY_VALUE"));
        addRequiredAttribute(tn);
        tn.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    }

    //Create the sig panel
    public void createPanel(Composite composite) {
    	this.container = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        this.container.setLayout(layout);
        // Two columns pair each label with its control.
        layout.numColumns = 2;

        createNamePanel(this.container);

        //add the group  for the signature locations
        Group sigLocationGroup = getGroup(this.container,  ___2("VERIFY_SIGNATURE_BORDER_SIG_LOCATION"), 2);

        // Each sub-panel is registered under its display name; that same name is the key in panels
        // and the string passed to panelActivated.
        final ComboStackPanel calculationPanel = new ComboStackPanel(sigLocationGroup);

        //This is the primary combo box attribute
        DisplayOnlyComboAttribute combo = new DisplayOnlyComboAttribute(calculationPanel.getCombo());
        // Registering the combo as an attribute lets it take part in the holder's own
        // initialization, validation and field collection.
        addAttribute(combo);

        // Each call adds a sub-panel, its attribute list in panels, an activation listener and a
        // combo item.
        addSignaturePositionPanel(combo, calculationPanel);
        addWSSecurityPanel(combo, calculationPanel);
        createSignersPublicKey(this.container);
    }

    /**
     * The group spans the requested number of parent columns and fills horizontally; it gets no
     * layout of its own here.
     */
    protected Group getGroup(Composite composite, String displayName, int columns) {
		Group group = new Group(composite, SWT.NONE);
		group.setText(displayName);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = columns;
		group.setLayoutData(data);
		return group;
	}

    
    
    
    
    
    
    
    
    
	//Add the following panel. This is the "SOAP Header" panel
    protected void addSignaturePositionPanel(DisplayOnlyComboAttribute comboAttr, ComboStackPanel calculationPanel) {
    	Vector<ScreenAttribute> screenAttributes = null;

    	// Zero margins keep the sub-panel's rows aligned with the surrounding group.
    	Composite followingConstructCalc = calculationPanel.createSubPanel();
        GridLayout layout = new GridLayout(2,false);
        layout.marginHeight=0;
        layout.marginWidth=0;
        followingConstructCalc.setLayout(layout);
        screenAttributes = new Vector<ScreenAttribute>();

        Label sigElementIndexLabel = new Label(followingConstructCalc, SWT.NONE);
        sigElementIndexLabel.setText(___2("VERIFY_SIGNATURE_SIG_POSITION_LABEL"));
        SpinAttribute sap = new SpinAttribute("sigPosition", followingConstructCalc);
        // The signature position is limited to 1 through 100.
        sap.setRange(1, 100);
        sap.setDisplayName(___2("VERIFY_SIGNATURE_SIG_POS_ATTR_DISP"), true);
        sap.setEnvironmentalizable(false);
        screenAttributes.add(sap);

        //Add a hidden "actor" attribute as well.
        screenAttributes = addSigPositionFixedAttributes(screenAttributes);

        // This key must equal the name passed to calculationPanel.add below, or updateAttributes
        // finds no list and leaves the previous one active.
        panels.put(___2("VERIFY_SIGNATURE_TYPE_SOAP_HEADER"), screenAttributes);

        calculationPanel.add(___2("VERIFY_SIGNATURE_TYPE_SOAP_HEADER"), followingConstructCalc);
        calculationPanel.addListener(new StackPanelListener() {
            public void panelActivated(String activated, Control newPanel) {
                updateAttributes(activated);
            }
        });
        comboAttr.setItem(___2("VERIFY_SIGNATURE_TYPE_SOAP_HEADER"), "NON_ENTITY_FIELD_VALUE", false);
    }


    //Add the following panel. This is the "WS-Security" panel
    protected void addWSSecurityPanel(DisplayOnlyComboAttribute comboAttr, ComboStackPanel calculationPanel) {
    	Vector<ScreenAttribute> screenAttributes = null;
    	
    	Composite followingConstructCalc = calculationPanel.createSubPanel();
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight=0;
        layout.marginWidth=0;
        followingConstructCalc.setLayout(layout);
        
        screenAttributes = new Vector<ScreenAttribute>();

        Label actorLabel = new Label(followingConstructCalc, SWT.NONE);
        actorLabel.setText(___2("VERIFY_SIGNATURE_ACTOR_LABEL"));
        // The actor editor is given this holder's name and the manager.
        ActorAttribute actor = new ActorAttribute("actor", getName(), getManager(), followingConstructCalc, SWT.BORDER);
        actor.setDisplayName(___2("VERIFY_SIGNATURE_ACTOR_ATTR_DISP"), true);
        actor.setEnvironmentalizable(false);
        screenAttributes.add(actor);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        actor.setLayoutData(gd);

        Label sigElementIndexLabel = new Label(followingConstructCalc, SWT.NONE);
        sigElementIndexLabel.setText(___2("VERIFY_SIGNATURE_SIG_POSITION_LABEL"));
        // A separate sigPosition spinner from the SOAP Header one; both bind the same field name,
        // but only the active panel's list is read and written.
        SpinAttribute sap = new SpinAttribute("sigPosition", followingConstructCalc);
        sap.setRange(1, 100);
        sap.setDisplayName(___2("VERIFY_SIGNATURE_SIG_POS_ATTR_DISP"), true);
        sap.setEnvironmentalizable(false);
        screenAttributes.add(sap);

        //Let subclasses add further fixed attributes.
        screenAttributes = addWSSecurityFixedAttributes(screenAttributes);

        // Registered under the same name as the sub-panel for the lookup in updateAttributes.
        panels.put(___2("VERIFY_SIGNATURE_TYPE_WS_SECURITY"), screenAttributes);
        calculationPanel.add(___2("VERIFY_SIGNATURE_TYPE_WS_SECURITY"), followingConstructCalc);
        calculationPanel.addListener(new StackPanelListener() {
            public void panelActivated(String activated, Control newPanel) {
                updateAttributes(activated);
            }
        });
        comboAttr.setItem(___2("VERIFY_SIGNATURE_TYPE_WS_SECURITY"), "actor", true);
    }
    

	/* panel to display signer public key option */
    	
	protected void createSignersPublicKey(Composite composite) {
	    Group group = new Group(composite, SWT.NONE);
	    
	    group.setText(___2("VERIFY_SIGNATURE_BORDER_PUBLIC_KEY"));
	    // Three columns: a radio in the first cell and its input spanning the other two;
	    // certInMessage spans all three because it has no input.
	    group.setLayout(new GridLayout(3, false));
	    GridData data = new GridData(GridData.FILL_HORIZONTAL);
	    data.horizontalSpan = 3;
	    group.setLayoutData(data);

	    certInMessage=new Button(group, SWT.RADIO);
	    certInMessage.setText(___2("VERIFY_SIGNATURE_CERTIFICATE_IN_MESSAGE_LABEL"));
	    data = new GridData();
	    data.horizontalSpan = 3;
	    certInMessage.setLayoutData(data);

		certInMessageAttr = new Button(group, SWT.RADIO);
		certInMessageAttr.setText(___2("VERIFY_SIGNATURE_CERTIFICATE_IN_MESSAGE_ATTR_LABEL"));
		data = new GridData();
		data.horizontalSpan = 1;
		certInMessageAttr.setLayoutData(data);

		certSelector = new TextAttribute("certAttribute",group);
		certSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		certSelector.setDisplayName(___2("VERIFY_SIGNATURE_CERTIFICATE_IN_MESSAGE_ATTR_DISPLAY_NAME"));
		addAttribute(certSelector);
		certSelector.getControl().setToolTipText(___2("VERIFY_SIGNATURE_CERTIFICATE_IN_MESSAGE_ATTR_TOOL_TIP"));
		// Each input starts disabled and is enabled only when its radio's listener fires while
		// that radio is selected.
		certSelector.setEnabled(false);

	    certFromLdap=new Button(group, SWT.RADIO);
	    certFromLdap.setText(___2("VERIFY_SIGNATURE_LDAP_LABEL"));
		// The LDAP radio is disabled when the presentation id contains "soapbox".
		if ( Manager.getInstance().getPresentationId().indexOf("soapbox") > -1)
			certFromLdap.setEnabled(false);
	    // The picker is given LdapDirectory as the selectable type and LdapDirectoryGroup as the
	    // search set.
	    Set<String> searches = new HashSet<String>(Arrays.asList( new String []{ "LdapDirectoryGroup" }));
	    Set<String> selectableTypes = new HashSet<String>(Arrays.asList( new String []{ "LdapDirectory" }));
	    srl=ESPKReferenceSummaryAttribute.createScreenAttribute(group,
                selectableTypes,"keyLocation",searches,  getManager(),
                ___2("VERIFY_SIG_LDAP_CONNECTION")  );
	    srl.getControl().setLayoutData(SWTUtil.getFillSpanGrid(2));
	    srl.setDisplayName(___2("VERIFY_SIGNATURE_LDAP_DISPLAY_NAME"));
	    srl.setEnabled(false);
	    addAttribute(srl);

	    certFromUserstore=new Button(group, SWT.RADIO);
	    certFromUserstore.setText(___2("VERIFY_SIGNATURE_CERTIFICATE_LABEL"));
		selectCert = new SelectCertAttribute("verifyingCert", group, getManager(), ___2("VERIFY_CERT_BUTTON_LABEL"), 1);

		selectCert.setDisplayName(___2("VERIFY_SIGNATURE_CERTIFICATE_DISPLAY_NAME"));
		selectCert.setEnabled(false);
		addAttribute(selectCert);

		// Clearing a deselected input matters: setCertLocation picks the first non-empty field by
		// precedence on reload, so a leftover value could override the user's choice.
		certInMessageAttr.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				boolean isSelected=certInMessageAttr.getSelection();
				certSelector.setEnabled(isSelected);
				if (!isSelected)
					certSelector.setText("");
			}
		});


	    certFromLdap.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent e){
	    		boolean isSelected=certFromLdap.getSelection();
	    		srl.setEnabled(isSelected);
	    		if (!isSelected)
	    			srl.getRefAsText().setPK(EntityStore.ES_NULL_PK);
	    	}
	    });

	    certFromUserstore.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent e){
	    		boolean isSelected=certFromUserstore.getSelection();
	    		selectCert.setEnabled(isSelected);
	    		if (!isSelected)
	    			selectCert.setPK(EntityStore.ES_NULL_PK);
	    	}
	    });

	    // Choosing a certificate selects its radio and fires the event, so the radio's listener
	    // enables the picker.
	    selectCert.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent e){
	    		certFromUserstore.setSelection(true);
	    		Util.fireSelectionEvent(certFromUserstore);
	    	}
	    });

		// Interacting with the attribute-name box selects its radio the same way.
		certSelector.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				certInMessageAttr.setSelection(true);
				Util.fireSelectionEvent(certInMessageAttr);
			}
		});
	}
    

    /**
     * Looks up the type of the named field on this filter's entity type.
     * Returns null if it cannot be determined.
     */
    protected FieldType getFieldType(String name) {
    	// The entity type is looked up by this holder's name; if the store throws, the error is
    	// traced and null is returned.
    	FieldType fType = null;

    	try {
    		EntityStore store = getManager().getSelectedEntityStore();
    		EntityType eType = store.getTypeForName(this.getName());
    		fType = eType.getFieldType(name);

    	} catch(EntityStoreException e) {
    		Trace.error("Error determining FieldType for field :"+name);
    	}

    	return fType;
    }


    /**
     * Hook for the SOAP Header list; it returns the vector so subclasses can add to it or replace
     * it.
     */
    protected Vector<ScreenAttribute> addSigPositionFixedAttributes(Vector<ScreenAttribute> screenAttributes) {
        screenAttributes.add(new FixedAttribute("actor", "", getFieldType("actor")));
    	return screenAttributes;
    }

    /**
     * The default WS-Security hook adds nothing.
     */
    protected Vector<ScreenAttribute> addWSSecurityFixedAttributes(Vector<ScreenAttribute> screenAttributes) {
    	return screenAttributes;
    }

    protected void updateAttributes(String activatedPanel) {
    	// An unknown panel name yields null, and then nothing changes.
    	Vector<ScreenAttribute> screenAttributes = panels.getAttributes(activatedPanel);
    	if(screenAttributes != null) {
    		setSigAttributes(screenAttributes);

    		Entity entity = getEntity();

    		// This also reruns setCertLocation, so the radios are reset from the entity on every
    		// panel switch.
    		initialize(screenAttributes, entity);
    	}

    }



    /**
     * Hashtable rejects null keys and values, so putting a null name or list throws; putting a
     * name twice replaces the earlier list.
     */
    public class SigPanelAttributes {
    	Hashtable<String, Vector<ScreenAttribute>> attributes = new Hashtable<String, Vector<ScreenAttribute>>();

    	public void put(String panelName, Vector<ScreenAttribute> screenAttributes) {
    		attributes.put(panelName, screenAttributes);
    	}

    	public Vector<ScreenAttribute> getAttributes(String panelName) {
    		return attributes.get(panelName);
    	}
    }

}
