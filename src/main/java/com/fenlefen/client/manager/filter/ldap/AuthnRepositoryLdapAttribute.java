/*
 * Builds the settings form for an LDAP authentication repository entity on top of the inherited
 * AuthnRepositoryAttribute form. createControl lets the superclass build its part first, then adds
 * three grouped panels to the inherited container: the directory choice, the user search settings,
 * and the login and authorization attribute settings. Each panel is a two-column grid of labels
 * and attribute widgets, and every widget is registered with addRequiredAttribute or addAttribute
 * under a field-name constant from LDAPConstants. The combo choices come from the get*Items
 * helpers, each a Hashtable mapping the text shown to the value stored.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class AuthnRepositoryLdapAttribute extends AuthnRepositoryAttribute implements LDAPConstants {

  public AuthnRepositoryLdapAttribute(String name, Manager manager, Composite parent, KeyHolder holder) {
    super(name, manager, parent, holder);
  }
  
  /**
   * Choices for the login attribute combo. Each key is what ___2 returns for a label constant, and
   * each value is the raw attribute name, entrydn or distinguishedName. A Hashtable keeps one
   * entry per key, so two labels that yield the same text would leave a single choice.
   */
  private Hashtable getAuthNItems() {
    Hashtable items = new Hashtable();
    items.put(___2(ENTRY_DN_LABEL), ENTRY_DN);
    items.put(___2(DISTINGUISHED_NAME_LABEL), DISTINGUISHED_NAME);
    return items;
  }  
  
  /**
   * Choices for the user class combo, stored as inetOrgPerson or User.
   */
  private Hashtable getUserClassItems() {
    Hashtable items = new Hashtable();
    items.put(___2(INET_LDAP_OBJECT_LABEL), INET_PERSON);
    items.put(___2(USER_OBJECT_LABEL), USER);
    return items; 
  }
  
  /**
   * Search attribute choices use the raw names cn, sn and uid as both key and value, so the text
   * shown is the value stored.
   */
  private Hashtable getUserSearchItems() {
    Hashtable items = new Hashtable();
    items.put(CN, CN);
    items.put(SN, SN);
    items.put(UID, UID);
    return items;
  }
  
  /**
   * Choices for the authorization attribute format, stored as X509DName or Username.
   */
  private Hashtable getAuthZAttribItems() {
    Hashtable items = new Hashtable();
    items.put(___2(X509_DNAME), X509_DNAME_KEY);
    items.put(___2(USERNAME), USERNAME_KEY);
    return items;
  }
  
  /**
   * Runs after the superclass has built its controls; the three panels are then added to the
   * inherited container in this order.
   */
  public void createControl(Composite parent) {
    super.createControl(parent);
    
    addLDAPPanel(container);
    addUserSearchPanel(container);
    addAttribPanel(container);
  }
  
  private void addLDAPPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(___2(LDAP_BORDER));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);
    GridData gd = getFillSpanGrid(1);
    
    container.setLayoutData(gd);
    Label label = new Label(container, SWT.NONE);
    label.setText(___2(LDAP_DIRECTORY_LABEL));
    // The directory picker is required because it is registered with addRequiredAttribute, unlike
    // the check boxes and the login attribute added later.
    LDAPAttribute ldap = new LDAPAttribute(LDAP_FIELD, container, getManager());
    ldap.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    ldap.setDisplayName(___2(LDAP_DIRECTORY_DISPLAY_NAME));
    addRequiredAttribute(ldap);
  }
  
  private void addUserSearchPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(___2(USER_SEARCH_BORDER));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginRight = 7;
    container.setLayout(layout);
    GridData gd = getFillSpanGrid(1);
    
    container.setLayoutData(gd);
    Label label = new Label(container, SWT.NONE);
    label.setText(___2(BASE_CRITERIA_LABEL));
    TextAttribute base = new TextAttribute(SEARCH_BASE_FIELD, container);
    base.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    base.setDisplayName(___2(BASE_CRITERIA_DISPLAY_NAME));
    addRequiredAttribute(base);
      
    label = new Label(container, SWT.NONE);
    label.setText(___2(USER_CLASS_LABEL));
    // The combo is built here with a border and drop-down style and then handed to ComboAttribute,
    // unlike the format field further down, whose ComboAttribute is given only the container.
    Combo combo = new Combo (container, SWT.BORDER | SWT.DROP_DOWN);
    
    ComboAttribute user = new ComboAttribute(LDAPConstants.SEARCH_CLASS_FIELD, combo, true);
    user.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    user.setDisplayName(___2(USER_CLASS_DISPLAY_NAME));
    user.setItems(getUserClassItems());
    addRequiredAttribute(user);
    
    label = new Label(container, SWT.NONE);
    label.setText(___2(USER_SEARCH_ATTRIB_LABEL));
    combo = new Combo (container, SWT.BORDER | SWT.DROP_DOWN);

    ComboAttribute search = new ComboAttribute(LDAPConstants.SEARCH_ATTRIBUTE_FIELD, combo, true);
    search.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    search.setDisplayName(___2(USER_SEARCH_ATTRIB_DISPLAY_NAME));
    search.setItems(getUserSearchItems());
    addRequiredAttribute(search);
    
    // Each check box is optional and is given ONE and ZERO, the strings "1" and "0", as its on/off
    // pair. It spans both grid columns, so it takes a whole row instead of sitting in a label
    // cell.
    ButtonAttribute button = new ButtonAttribute("useSearchAttrInBase", container, SWT.CHECK);
    button.setText(___2("USER_SEARCH_USE_SEARCHATTR_IN_BASE"));
    button.setOnOff(ONE, ZERO);
    addAttribute(button);
    GridData dd = new GridData(GridData.FILL_HORIZONTAL);
    dd.horizontalSpan = 2;
    button.getControl().setLayoutData(dd);
    
    // Set up the same way as the check box above, for the blank password setting.
    button = new ButtonAttribute("allowBlankPasswords", container, SWT.CHECK);
    button.setText(___2("USER_SEARCH_ALLOW_BLANK_PASSWORD_LABEL"));
    button.setOnOff(ONE, ZERO);
    addAttribute(button);
    dd = new GridData(GridData.FILL_HORIZONTAL);
    dd.horizontalSpan = 2;
    button.getControl().setLayoutData(dd);
  }
  
  private void addAttribPanel(Composite parent) {
    Group container = new Group(parent, SWT.NONE);
    container.setText(___2(AUTHZ_ATTRIB_BORDER));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginRight = 7;
    container.setLayout(layout);
    GridData gd = getFillSpanGrid(1);
    
    container.setLayoutData(gd);
    Label label = new Label(container, SWT.NONE);
    label.setText(___2(LOGIN_ATTRIBUTE_LABEL));
    Combo combo = new Combo (container, SWT.BORDER | SWT.DROP_DOWN);
    // The login attribute and the authorization attribute text field are registered with
    // addAttribute, so they are optional, while the format combo below is required.
    ComboAttribute login = new ComboAttribute(LOGIN_ATTRIBUTE_FIELD, combo, true);
    login.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    login.setDisplayName(___2(LOGIN_ATTRIBUTE_DISPLAY_NAME));
    login.setItems(getAuthNItems());
    addAttribute(login);
    label = new Label(container, SWT.NONE);
    label.setText(___2(AUTHZ_ATTRIB_LABEL));
    TextAttribute attrib = new TextAttribute(AUTHZ_ATTRIBUTE_FIELD, container);
    attrib.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    attrib.setDisplayName(___2(AUTHZ_ATTRIB_DISPLAY_NAME));
    addAttribute(attrib);
    
    label = new Label(container, SWT.NONE);
    label.setText(___2(AUTHZ_ATTRIB_FORMAT_LABEL));
    // Built from the container alone, unlike the combos above, which are passed a ready-made
    // Combo.
    ComboAttribute format = new ComboAttribute(AUTHZ_ATTRIB_FORMAT_FIELD, container);
    format.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    format.setDisplayName(___2(AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME));
    format.setItems(getAuthZAttribItems());
    addRequiredAttribute(format);
    
  }
  

}
