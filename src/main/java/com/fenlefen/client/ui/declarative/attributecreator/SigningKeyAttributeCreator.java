/*
 * Builds the signing key attribute and ties its enabled state to the page's subject confirmation
 * method. When the element carries subjectConfirmationNote, the long constructor is used with
 * subject-confirmation field names and that note. Otherwise the short constructor is used. The
 * attribute is registered before the optional label is added. A selection listener on the existing
 * "subjectConfirmationMethod" attribute enables or disables both the surrounding group and the key
 * attribute.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.filter.saml.SamlSubjectConfirmationAttribute;
import com.fenlefen.client.manager.filter.sig.SigningKeyAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.w3c.dom.Element;

/**
 * Create a signing key attribute.
 */
public class SigningKeyAttributeCreator extends AttributeCreatorBase implements AttributeCreator {
  /**
   * {@inheritDoc}
   */
  public Control createControl(Composite pageWidget, Element e, EntityContext page, UiRenderer r, boolean l) {
  	// page must be a FenlefenPage, because both branches cast it to reach the entity; any other
  	// EntityContext throws ClassCastException.
  	final SigningKeyAttribute ska ;
  	if (e.hasAttribute("subjectConfirmationNote")){
  		ska = new SigningKeyAttribute("SigningKeyAttribute", page.getManager(), ((FenlefenPage)page).getEntity(), pageWidget, false, false, false, true,
  				"subjectConfirmationKeyType", "subjectConfirmationCert", "subjectConfirmationCertAttribute", e.getAttribute("subjectConfirmationNote"), false);
  	}else{
  		ska = new SigningKeyAttribute("SigningKeyAttribute", page.getManager(), ((FenlefenPage)page).getEntity(), pageWidget);
  	}
  	addAttribute(page, ska, e.getAttribute("required"));
  	
  	// The label is created after the key attribute, so it follows the attribute's widgets in the
  	// group's child order.
  	if (e.hasAttribute("label")) {
  		LabelCreator labelc = new LabelCreator();
  		labelc.createControl(pageWidget, e, page, r, false);
  	}
  	
  	// The parent composite must be an SWT Group, since the cast is unchecked here.
  	final Group holderOfKeyGroup = (Group)pageWidget;
  	ScreenAttributeHolder sah = ((FenlefenPage)page).getScreenAttributes();
  	// The attribute named "subjectConfirmationMethod" must already be registered on the page
  	// before this element is rendered; if the lookup returns null, the following listener
  	// registration throws.
  	final SamlSubjectConfirmationAttribute samlConfirmAttribute = (SamlSubjectConfirmationAttribute)sah.getAttribute("subjectConfirmationMethod");
  	samlConfirmAttribute.addSelectionListener(new SelectionAdapter() {
  		@Override
  		public void widgetSelected(SelectionEvent event) {
  			boolean holderOfKey=false;
  			String confirmID = samlConfirmAttribute.getText();
  			// Only the exact text "Holder of Key" enables the group and key; any other choice
  			// disables both. The state changes only when a selection event fires, not when this
  			// method builds the control.
  			if (confirmID.equals("Holder of Key")){
  				holderOfKey = true;
  			}
  			holderOfKeyGroup.setEnabled(holderOfKey);
  			ska.setEnabled(holderOfKey);
  		}
  	});
  	
    return ska.getControl();
  }
}
