/*
 * Wizard page for configuring X.509 authentication against an access manager. It has three stacked
 * panels: name, authentication connection details (module and organization names), and
 * single-sign-on token options. Each widget is registered as an attribute under the property key
 * passed to its constructor.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SunAccessManagerx509AutnNPage extends FenlefenPage
{
  public SunAccessManagerx509AutnNPage() {
    super("logout_sun_access_manager");
    setTitle(___2("SUN_ACCESS_MANAGER_X509_AUTHN_TITLE"));
    setDescription(___2("SUN_ACCESS_MANAGER_X509_AUTHN_DESCRIPTION"));

    // Marked complete from the start, so the page never blocks the wizard from finishing.
    // performFinish returns true without doing any extra work.
    setPageComplete(true);
  }

  public boolean performFinish()
  {
    return true;
  }
  
  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    // Default GridLayout has one column, so the three panels stack vertically in the order they
    // are created below.
    container.setLayout(new GridLayout());
    container.setLayoutData(SWTUtil.getFillSpanGrid(1));

    createNamePanel(container);
    createConnectionDetailsPanel(container);
    createSSOTokenPanel(container);

    // setControl must receive the top-level container so the wizard can show this page.
    setControl(container);
  }

  public void createConnectionDetailsPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(___2("ACCESS_MANAGER_AUTHN_GROUP_LABEL"));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    // Two columns pair each label with its field. marginRight adds 7 pixels of space on the right
    // edge of the group.
    layout.marginRight = 7;
    container.setLayout(layout);
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    
    Label label = new Label(container, SWT.NONE);
    label.setText(___2("ACCESS_MANAGER_MODULE_NAME"));
    // Both fields are required and carry a display name in addition to the visible label.
    TextAttribute moduleName = new TextAttribute("moduleName", container);
    moduleName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    moduleName.setDisplayName(___2("ACCESS_MANAGER_MODULE_NAME_DISP_NAME"));
    this.addRequiredAttribute(moduleName);
	
    label = new Label(container, SWT.NONE);
    label.setText(___2("ACCESS_MANAGER_ORG_NAME"));
    TextAttribute orgName = new TextAttribute("orgName", container);
    orgName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    orgName.setDisplayName(___2("ACCESS_MANAGER_ORG_NAME_DISP_NAME"));
    this.addRequiredAttribute(orgName);
  }

  public void createSSOTokenPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(___2("ACCESS_MANAGER_SSO_TOKEN_PANEL"));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    // Declared final, as are the other two widgets, because the anonymous listener below reads
    // them.
    final ButtonAttribute createSSOToken = new ButtonAttribute("createSSOToken", container, SWT.CHECK);
    createSSOToken.setText(___2("ACCESS_MANAGER_CREATE_SSO_TOKEN"));
    this.addAttribute(createSSOToken);
    // Spans both columns so each checkbox gets a full row, while the label and text field share
    // the row between them.
    createSSOToken.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("ACCESS_MANAGER_PLACE_IN_ATTR_ID"));
    final TextAttribute ssoTokenAttrName = new TextAttribute("ssoTokenAttrName", container);
    // This field and the second checkbox use addAttribute, not addRequiredAttribute, so they are
    // optional.
    this.addAttribute(ssoTokenAttrName);
    ssoTokenAttrName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    final ButtonAttribute addSSOTokenToUserAttrs = new ButtonAttribute("addSSOTokenToUserAttrs", container, SWT.CHECK);
    addSSOTokenToUserAttrs.setText(___2("ACCESS_MANAGER_ADD_SSO_TOKEN_TO_USER_ATTRS"));
    this.addAttribute(addSSOTokenToUserAttrs);
    addSSOTokenToUserAttrs.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

    // Each time the checkbox is clicked, the attribute-name field and the user-attributes checkbox
    // are enabled or disabled to match its state. The listener does not run when the page is first
    // built, so it does not set their starting enabled state.
    createSSOToken.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
          ssoTokenAttrName.setEnabled(createSSOToken.isSelected());
          addSSOTokenToUserAttrs.setEnabled(createSSOToken.isSelected());
        }
      });
  }

  public String getHelpID() {
    return ("com.fenlefen.rcp.policystudio.filter.help.sun_access_manager_x509_authentication_help");
  }
}
