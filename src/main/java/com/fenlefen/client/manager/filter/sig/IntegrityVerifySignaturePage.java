/*
 * Builds the wizard page for the integrity-verification filter: a name panel above a folder with
 * three tabs for general verification, what must be signed, and advanced settings. Each widget on
 * the page is an attribute registered through addAttribute or addRequiredAttribute under the field
 * name it edits. createControl must run before sigAttr holds a value, because only the general-tab
 * builder assigns it. performFinish blocks finishing when both keyLocation and certUser have
 * values.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.circuit.sig.IntegrityVerifySignatureFilter;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.security.AlgorithmSuite;

import java.util.Enumeration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The filter dialog for the Integrity.
 */
public class IntegrityVerifySignaturePage extends FenlefenPage implements SigConstants
{


    /**
     * Holds the signature and public-key attribute made by getSigVerificationPanel; it stays null
     * until createControl builds that tab.
     */
    VerifySigWhatMustBeSignedAndPublicKeyAttribute sigAttr = null;

  /**
   * The page starts out complete, so the wizard can finish without any edits; the name passed to
   * the superclass is integrity.
   */
  public IntegrityVerifySignaturePage()
  {
    super("integrity");
    setTitle(getString("INTEGRITY_TITLE"));
    setDescription(getString("INTEGRITY_DESCRIPTION"));
    setPageComplete(true);
  }
  
  @Override
  public boolean performFinish()
  {
    // Only one certificate source is accepted; when both are set, the result of showError is
    // returned in place of true.
    if (hasValue("keyLocation") && hasValue("certUser"))
    {
      return showError(getString("VERIFY_SIGNATURE_ONE_CERT_LOCATION_ERROR"), getString("VERIFY_SIGNATURE_ERROR_TITLE"));
    }
    return true;
  }
  
  /*
   * (non-Javadoc)
   * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  @Override
  public void createControl(Composite parent)
  {
    // Create the control
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);
    container.setLayoutData(SWTUtil.getFillSpanGrid(1));
    

    // Description Panel with Name
    createNamePanel(container);

    // The folder grabs spare space both ways, so the tab contents fill the page below the name
    // panel.
    TabFolder folder = new TabFolder(container, SWT.NONE);
    GridData layoutData = new GridData();
    layoutData.horizontalAlignment = GridData.FILL;
    layoutData.grabExcessHorizontalSpace = true;
    layoutData.verticalAlignment = GridData.FILL;
    layoutData.grabExcessVerticalSpace = true;
    folder.setLayoutData(layoutData);
    
    TabItem child;
    
    // Each tab is inserted at index 0, so the last one added is shown first
    child = new TabItem(folder, SWT.NO_FOCUS, 0);
    child.setControl(getAdvancedPanel(folder));
    child.setText (getString("VERIFY_SIG_ADVANCED_TAB"));

    child = new TabItem(folder, SWT.NO_FOCUS, 0);
    child.setControl(getWhatMustBeSignedPanel(folder));
    child.setText (getString("VERIFY_SIG_WHAT_MUST_BE_SIGNED_TAB"));

    child = new TabItem(folder, SWT.NO_FOCUS, 0);
    child.setControl(getSigVerificationPanel(folder));
    child.setText (getString("VERIFY_SIG_GENERAL_TAB"));
    
    // Index 0 is the general tab because it was inserted last, so the page opens on that tab.
    folder.setSelection(0);

    setPageComplete(true);

    // The outer container, not the folder, is registered as this page's control.
    setControl(container);

  }
  
  /**
   * Builds the what-must-be-signed tab: a checkbox bound to allAttachmentsSigned and a
   * node-locator attribute for the signedContentElementSpecifier and signedContent fields. It is
   * protected, unlike the other panel builders, so a subclass can override it.
   */
  protected Composite getWhatMustBeSignedPanel(Composite parent)
  {
    // Create the control
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginRight = 7;
    container.setLayout(layout);
    container.setLayoutData(getFillGridData());
    
    ButtonAttribute signAllAttachments = new ButtonAttribute("allAttachmentsSigned", container, SWT.CHECK);
    // The value is 1 when the box is ticked and 0 when it is cleared; every checkbox on this page
    // uses the same pair.
    signAllAttachments.setOnOff("1", "0");
    signAllAttachments.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    signAllAttachments.setText(getString("MUST_SIGN_ALL_ATTACHMENTS"));
    addAttribute(signAllAttachments);
    
    NodeLocatorMechanismsAttribute nodeLocatorMechanismsAttribute = new NodeLocatorMechanismsAttribute("NodeLocatorMechanismsAttribute"
      , getManager(), getEntity(), container, "signedContentElementSpecifier", "signedContent", false,false);
    addAttribute(nodeLocatorMechanismsAttribute);
    
    return container;
  }

  /**
   * @return signature verification panel
   */
  private Composite getSigVerificationPanel(Composite parent)
  {
    // Create a Container for the panel
    Composite container = new Composite (parent, SWT.NONE);
    container.setLayout(new GridLayout());

    container.setLayoutData(SWTUtil.getFillSpanGrid(1));

    // This fill-both GridData is applied to the container and also to sigAttr's control, so both
    // stretch with the tab.
    GridData layoutData = new GridData();
    layoutData.horizontalAlignment = GridData.FILL;
    layoutData.verticalAlignment = GridData.FILL;
    layoutData.grabExcessHorizontalSpace = true;
    layoutData.grabExcessVerticalSpace = true;
    container.setLayoutData(layoutData);
    
    // Assigning the field here is what makes sigAttr non-null; it is created inside the container
    // and registered as an attribute.
    sigAttr = new VerifySigWhatMustBeSignedAndPublicKeyAttribute("IntegrityVerifySignatureFilter",
	    getManager(), getEntity(), container,false);
    
    sigAttr.getControl().setLayoutData(layoutData);    
    addAttribute(sigAttr);

    return container;
  }
  
  /**
   * Builds the advanced tab from two groups. The first is a WS-Security group holding the
   * signature-confirmation choice; the second is a settings group laid out in rows of label and
   * field.
   */
  private Composite getAdvancedPanel(Composite parent)
  {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);
    container.setLayoutData(SWTUtil.getFillSpanGrid(1));
    
    Group group = new Group(container, SWT.NONE);
    group.setText(getString("SIG_WS_SECURITY_LABEL"));
    layout = new GridLayout();
    // Two columns place each label to the left of its radio group.
    layout.numColumns = 2;
    group.setLayout(layout);
    group.setLayoutData(getHorizontalFillGridData());
    
    Label label = new Label(group, SWT.NONE);
    label.setText(getString("SIGNATURE_CONFIRMATION_LABEL"));
    RadioGroupAttribute signatureConfirmationType = new RadioGroupAttribute("signatureConfirmationType", group, 3, 1);
    addRequiredAttribute(signatureConfirmationType);
    // Each button stores the toString of its SignatureConfirmationType constant, so the saved
    // value follows the enum and not the display text.
    signatureConfirmationType.addButton(getString("SIGNATURE_CONFIRMATION_TYPE_NONE"),
      IntegrityVerifySignatureFilter.SignatureConfirmationType.none.toString());
    signatureConfirmationType.addButton(getString("SIGNATURE_CONFIRMATION_TYPE_INITIATOR"), 
      IntegrityVerifySignatureFilter.SignatureConfirmationType.initiator.toString());
    signatureConfirmationType.addButton(getString("SIGNATURE_CONFIRMATION_TYPE_RESPONDER"), 
      IntegrityVerifySignatureFilter.SignatureConfirmationType.responder.toString());
    
    group = new Group(container, SWT.NONE);
    group.setText(getString("INTEGRITY_ADVANCED_SETTINGS"));
    // Columns are not equal width: labels go in the first column and fields in the second, while
    // the checkboxes below span both.
    GridLayout gl = new GridLayout(2, false);
    gl.marginRight = 7;
    group.setLayout(gl);
    group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    
    label = new Label(group, SWT.NONE);
    label.setText(getString("INTEGRITY_DEFAULT_DERIVED_KEY_LABEL_LABEL"));
    TextAttribute defaultDerivedKeyLabel = new TextAttribute("defaultDerivedKeyLabel", group);
    defaultDerivedKeyLabel.setDisplayName(getString("INTEGRITY_DEFAULT_DERIVED_KEY_LABEL_DISPLAY_NAME"));
    defaultDerivedKeyLabel.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addRequiredAttribute(defaultDerivedKeyLabel);
    
    label = new Label(group, SWT.NULL);
    label.setText(getString("SIG_ALGORITHM_SUITE_LABEL"));
    
    Combo suite = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
    suite.setLayoutData(SWTUtil.getFillSpanGrid(1));
    
    // Every abbreviation from AlgorithmSuite is added in the order the enumeration yields them.
    Enumeration<String> suites = AlgorithmSuite.getAllAlgorithmSuiteAbbreviation();
  
    while (suites.hasMoreElements())
    {
      String suiteName = suites.nextElement();
      suite.add(suiteName);
    }
    
    // The empty entry is added last so that no suite can be chosen; the read-only style means only
    // listed entries can be picked.
    suite.add("");
    ComboAttribute attr = new ComboAttribute("algorithmSuite", suite, true);
    addAttribute(attr);

    ButtonAttribute failIfNoSignatures = new ButtonAttribute("failIfNoSignatures", 
        group, SWT.CHECK);
    failIfNoSignatures.setText(getString("INTEGRITY_FAIL_IF_NO_SIGS"));
    failIfNoSignatures.setOnOff("1", "0");
    // Spanning two columns puts the checkbox on its own row, because it has no separate label.
    failIfNoSignatures.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    addRequiredAttribute(failIfNoSignatures);
    
    // The variable name aside, this checkbox is bound to the verifyForAuthentication field.
    ButtonAttribute useSamlId = new ButtonAttribute("verifyForAuthentication",group, SWT.CHECK);
    useSamlId.setText(getString("INTEGRITY_USE_FOR_AUTHN_PURPOSES"));
    useSamlId.setOnOff("1", "0");
    useSamlId.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    addRequiredAttribute(useSamlId);
    
    label = new Label(group, SWT.NULL);
    label.setText(getString("INTEGRITY_DOM_SOURCE_LABEL"));
    // This free-text field is bound to sourceAttribute and is registered without the required form
    // used for the fields above.
    TextAttribute sourceSelector = new TextAttribute("sourceAttribute",group);
    sourceSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addAttribute(sourceSelector);
    
    ButtonAttribute removeWsSecurity = new ButtonAttribute("removeWsSecurity",group, SWT.CHECK);
    removeWsSecurity.setText(getString("INTEGRITY_REMOVE_WS_SECURITY_ELEMENT_LABEL"));
    removeWsSecurity.setOnOff("1", "0");
    addAttribute(removeWsSecurity);
    // Spanning both columns gives this checkbox a full row, just like the other checkboxes in this
    // group.
    removeWsSecurity.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    
    return container;
  }

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.integrity_xml_sig_help";
	}
  
}
