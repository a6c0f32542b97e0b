/*
 * Builds the verify-signature panel that combines an optional name row, a choice of where the
 * signature is located, and the signer's public-key controls. createPanel lays out a two-column
 * container and fills a location group with a combo-driven stack of sub-panels, of which the XPath
 * sub-panel is built here. That sub-panel stores its attribute vector in the inherited panels map
 * under its localized label, and activating it calls updateAttributes with its key. The
 * add...FixedAttributes methods return the given vector with fixed values appended for fields that
 * an option does not edit.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.DisplayOnlyComboAttribute;
import com.fenlefen.client.manager.attr.FixedAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.ui.ComboStackPanel;
import com.fenlefen.client.manager.ui.StackPanelListener;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class VerifySigWhatMustBeSignedAndPublicKeyAttribute extends VerifySignatureAttribute implements SigConstants{

     /**
      * Starts as true and is overwritten by the constructor. When it is false, createPanel skips
      * createNamePanel, so no name row appears above the location group.
      */
     boolean createNamePanel = true;

     public VerifySigWhatMustBeSignedAndPublicKeyAttribute(String entityField, Manager manager, Entity entity, Composite parent, boolean createNamePanel){
         super(entityField, manager,entity,parent);
         this.createNamePanel = createNamePanel;
     }

     public void createPanel(Composite cp){
         container = new Composite(cp,SWT.NONE);
         GridLayout gl = new GridLayout();
         gl.numColumns = 2;
         container.setLayout(gl);
         if( createNamePanel ){
         	createNamePanel(container);
		}

         Group signaturelocationGroup = getGroup(container, getString(VERIFY_SIGNATURE_BORDER_SIG_LOCATION), 2); 
         ComboStackPanel sigStackPanel = new ComboStackPanel(signaturelocationGroup);
         // The combo wrapper is registered with addAttribute before any sub-panel is built. It is
         // then handed to each builder, and the XPath builder maps its label onto the combo with
         // setItem.
         DisplayOnlyComboAttribute sigLocationCombo = new DisplayOnlyComboAttribute(sigStackPanel.getCombo() );
         addAttribute(sigLocationCombo);
         addSignaturePositionPanel(sigLocationCombo, sigStackPanel);
         addWSSecurityPanel(sigLocationCombo, sigStackPanel);
         addXPathPanel(sigLocationCombo, sigStackPanel);
         // Created after the location group, so the public-key section appears below it in the
         // container.
         createSignersPublicKey(container);
     }
     
     /**
      * Appends the blank actor and ES_NULL_PK for sigLocation, then returns the same vector it
      * received.
      */
     protected Vector addSigPositionFixedAttributes(Vector vec){
		vec.add(new FixedAttribute(VERIFY_SIG_ACTOR_FIELD, BLANK, getFieldType(VERIFY_SIG_ACTOR_FIELD)));
		vec.add(new FixedAttribute(VERIFY_SIG_XPATH_LOCATION_FIELD, EntityStore.ES_NULL_PK,  getFieldType(VERIFY_SIG_XPATH_LOCATION_FIELD)));
    	return vec;
    }
    
    /**
     * Only sigLocation is fixed here, to ES_NULL_PK; unlike the other two hooks, this one leaves
     * actor alone.
     */
    protected Vector addWSSecurityFixedAttributes(Vector vec){
    	vec.add(new FixedAttribute(VERIFY_SIG_XPATH_LOCATION_FIELD, EntityStore.ES_NULL_PK,  getFieldType(VERIFY_SIG_XPATH_LOCATION_FIELD)));
    	return vec;
    }
     
     /**
      * For the XPath option, actor is fixed to blank and sigPosition to "1". sigLocation is not
      * fixed because the XPathAttribute in the same vector edits it.
      */
     protected Vector addXPathFixedAttributes(Vector vec){
		vec.add(new FixedAttribute(VERIFY_SIG_ACTOR_FIELD, BLANK, getFieldType(VERIFY_SIG_ACTOR_FIELD)));
		vec.add(new FixedAttribute(VERIFY_SIG_SIGPOSITION_FIELD, TRUE, getFieldType(VERIFY_SIG_SIGPOSITION_FIELD)));		
    	return vec;
    }
    
    protected  void addXPathPanel(DisplayOnlyComboAttribute sigLocationCombo, ComboStackPanel sigStackPanel){
		Composite xpathPanel = sigStackPanel.createSubPanel();
		GridLayout gl = new GridLayout();
		gl.numColumns =1;
		xpathPanel.setLayout(gl);

		GridData panelgd = new GridData();
		panelgd.horizontalAlignment = GridData.FILL;
		panelgd.verticalAlignment = GridData.FILL;
		panelgd.grabExcessHorizontalSpace = true;
		panelgd.grabExcessVerticalSpace = true;
		xpathPanel.setLayoutData(panelgd);		
    	
    	Vector vec = new Vector();
		String attrLabel = getString(VERIFY_SIGNATURE_ADVANCED_XPATH_LABEL);
	
		// The XPath is edited through the sigLocation field, with XPathSignatureLocationGroup as
		// the attribute's entity type.
		XPathAttribute xpathAttr=new XPathAttribute(VERIFY_SIG_XPATH_LOCATION_FIELD, xpathPanel, getManager(), XPATH_SIG_LOCATION_ENTITY, attrLabel);
		xpathAttr.setDisplayName(getString(VERIFY_SIGNATURE_XPATH_ATTR_DISP), true);
		xpathAttr.setEnvironmentalizable(false);
		vec.add(xpathAttr);

		// The fixed values follow the editable XPath attribute in the same vector.
		vec = addXPathFixedAttributes(vec);
		// The same localized label keys both the panels map entry and the stack sub-panel, which
		// ties the vector and the panel together by a single string.
		panels.put(getString(VERIFY_SIGNATURE_TYPE_XPATH), vec);
        sigStackPanel.add(getString(VERIFY_SIGNATURE_TYPE_XPATH), xpathPanel);

        // Each activation passes the sub-panel key to the inherited updateAttributes. A new
        // listener is added on every call of addXPathPanel.
        sigStackPanel.addListener(new StackPanelListener(){
			public void panelActivated(String key, Control panel){
   				updateAttributes(key);
			}
		});

		sigLocationCombo.setItem( getString(VERIFY_SIGNATURE_TYPE_XPATH ), VERIFY_SIG_XPATH_LOCATION_FIELD ,true);

    }				
}
