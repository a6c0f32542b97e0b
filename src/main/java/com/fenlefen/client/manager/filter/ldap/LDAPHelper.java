/*
 * Builds an SWT group of LDAP bind settings and keeps the enabled state of its controls consistent
 * with the chosen authentication type. The settings are an authentication type combo, a user name,
 * a masked password, a realm, an SSL check box and a client certificate selector. The combo lists
 * localized display names mapped to protocol values by getAuthNTypes. Each user selection, and
 * each setAuthNType call, runs authNTypeChanged, which enables, clears or forces fields for that
 * type. Callers read and write values through the getters and setters, then call validate before
 * saving; it reports the first missing input through MsgBox and resets the certificate for
 * non-EXTERNAL types.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.ui.PropertiesCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.EntityStore;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The LDAPHelper is a helper class that contains common fields and logic
 * for configuring LDAP authentication settings.
 */
public class LDAPHelper extends ResourceBase
{

    /**
     * Resource keys, resolved through getResourceString, for the group title, the row labels and
     * the four type display names; the type names are also the texts that authNTypeChanged and
     * validate compare the combo's display value against.
     */
    private static final String LDAP_AUTHN_GROUP_LABEL             = "LDAP_AUTHN_GROUP_LABEL";
    private static final String LDAP_AUTHN_TYPE_LABEL              = "LDAP_AUTHN_TYPE_LABEL";
    private static final String LDAP_AUTHN_USER_NAME_LABEL         = "LDAP_AUTHN_USER_NAME_LABEL";
    private static final String LDAP_AUTHN_PASSWORD_LABEL          = "LDAP_AUTHN_PASSWORD_LABEL";
    private static final String LDAP_AUTHN_REALM_LABEL             = "LDAP_AUTHN_REALM_LABEL";
    private static final String LDAP_AUTHN_SSL_ENABLED_LABEL       = "LDAP_AUTHN_SSL_ENABLED_LABEL";
    private static final String LDAP_AUTHN_CERT_LABEL              = "LDAP_AUTHN_CERT_LABEL";
    private static final String LDAP_AUTHN_TYPE_SIMPLE             = "LDAP_AUTHN_TYPE_SIMPLE";
    private static final String LDAP_AUTHN_TYPE_ANONYMOUS          = "LDAP_AUTHN_TYPE_ANONYMOUS";
    private static final String LDAP_AUTHN_TYPE_DIGEST_MD5         = "LDAP_AUTHN_TYPE_DIGEST_MD5";
    private static final String LDAP_AUTHN_TYPE_EXTERNAL           = "LDAP_AUTHN_TYPE_EXTERNAL";

    /**
     * Resource keys for the error dialog title and for the messages validate shows when the type,
     * user name or password is missing.
     */
    private static final String LDAP_HELPER_ERROR_HEADER             = "LDAP_HELPER_ERROR_HEADER";
    private static final String LDAP_HELPER_ERROR_MISSING_AUTHENTICATION = "LDAP_HELPER_ERROR_MISSING_AUTHENTICATION";
    private static final String LDAP_HELPER_ERROR_MISSING_USERNAME = "LDAP_HELPER_ERROR_MISSING_USERNAME";
    private static final String LDAP_HELPER_ERROR_MISSING_PASSWORD = "LDAP_HELPER_ERROR_MISSING_PASSWORD";


    /**
     * Widgets created by createUI; they are null until it runs, and the constructor runs it at
     * once.
     */
    PropertiesCombo authNType = null;
    Text userName             = null;
    Text password             = null;
    Text realm                = null;
    Button ssl                = null;
    SelectCertWithPrivateKeyAttribute selectCert = null;

    /**
     * Calls createUI straight after super(clazz), so every widget getter and setter works as soon
     * as construction returns.
     */
    public LDAPHelper(Composite comp, Class clazz)
    {
        super(clazz);
        createUI(comp);
    }

    public Combo getAuthNCombo()
    {
        return authNType.getCombo();
    }

    /**
     * Returns the protocol value stored against the selected entry, upper-cased, or an empty
     * string when the selection has no data. For example, the DIGEST-MD5 entry yields "DIGEST-MD5"
     * and the anonymous entry yields "NONE".
     */
    public String getAuthNType()
    {
        String data = (String) authNType.getData();
        if (data != null && data.length() > 0)
            return data.toUpperCase();
        return "";
    }

    /**
     * Selects the entry whose data equals value, then calls authNTypeChanged directly. This makes
     * field enablement follow a selection made in code, not only one made by the user through the
     * combo.
     */
    public void setAuthNType(String value)
    {
        authNType.selectData(value);
        authNTypeChanged();
    }

    public Text getUserNameField()
    {
        return userName;
    }

    public String getUserName()
    {
        return userName.getText();
    }

    public void setUserName(String userName)
    {
        this.userName.setText(userName);
    }

    public Text getPasswordField()
    {
        return password;
    }

    public String getPassword()
    {
        return password.getText();
    }

    public void setPassword(String password)
    {
        this.password.setText(password);
    }

    public Text getRealmField()
    {
        return realm;
    }

    public String getRealm()
    {
        return realm.getText();
    }

    public void setRealm(String realm)
    {
        this.realm.setText(realm);
    }

    public Button getSSLButton()
    {
        return ssl;
    }
    public boolean isSSLEnabled()
    {
        return ssl.getSelection();
    }
    
    public void enableSSL()
    {
        enableSSL(true);
    }
    
    public void disableSSL()
    {
        enableSSL(false);
    }
    
    /**
     * Sets only the check state of the SSL box; whether the box can be changed is decided by
     * authNTypeChanged.
     */
    public void enableSSL(boolean sslEnabled)
    {
        ssl.setSelection(sslEnabled);
    }
    /**
     * Keys are the localized display names and values are the protocol names, so two types sharing
     * display text in a resource bundle would collapse into one entry; a new Properties is built
     * on each call.
     */
    public Properties getAuthNTypes()
    {
        Properties authNTypes = new Properties();
        authNTypes.setProperty(getResourceString(LDAP_AUTHN_TYPE_SIMPLE),"SIMPLE");
        authNTypes.setProperty(getResourceString(LDAP_AUTHN_TYPE_ANONYMOUS),"NONE");
        authNTypes.setProperty(getResourceString(LDAP_AUTHN_TYPE_DIGEST_MD5),"DIGEST-MD5");
        authNTypes.setProperty(getResourceString(LDAP_AUTHN_TYPE_EXTERNAL),"EXTERNAL");

        return authNTypes;
    }

    public void createUI(Composite comp) 
    {
        // Outer layout has no margins, so the group sits flush in the caller's composite and spans
        // both of its columns.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;

        comp.setLayout(gridLayout);

        Group group = new Group(comp, SWT.NONE);
        group.setText(getResourceString(LDAP_AUTHN_GROUP_LABEL));
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalIndent = 0; 
        gridData.horizontalSpan = 2;                 
        group.setLayoutData(gridData); 

        // Inside the group each row is a label in the first column and its control in the second;
        // only the SSL check box spans both columns.
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginRight = 7;           
        group.setLayout(gridLayout);  

        Label label = new Label(group, SWT.NONE);
        label.setText(getResourceString(LDAP_AUTHN_TYPE_LABEL));          
        // Read-only, so only the four listed types can be chosen; this keeps the display text
        // comparable with the resource strings used in authNTypeChanged and validate.
        authNType = new PropertiesCombo(group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        authNType.setItems(getAuthNTypes());
      
        authNType.addSelectionListener(new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(SelectionEvent e){}
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Only plain selection is handled; default selection does nothing.
                authNTypeChanged();
            }
        });
        
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true; 
        gridData.horizontalSpan = 1; 
        authNType.setLayoutData(gridData);

        label = new Label(group, SWT.NONE);
        label.setText(getResourceString(LDAP_AUTHN_USER_NAME_LABEL));          
        userName = new Text(group, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true; 
        gridData.horizontalSpan = 1; 
        userName.setLayoutData(gridData);

        label = new Label(group, SWT.NONE);
        label.setText(getResourceString(LDAP_AUTHN_PASSWORD_LABEL));          
        password = new Text(group, SWT.SINGLE | SWT.BORDER);
        // Masks the typed characters on screen, while getPassword still returns the plain text.
        password.setEchoChar('*');
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true; 
        gridData.horizontalSpan = 1; 
        password.setLayoutData(gridData);

        label = new Label(group, SWT.NONE);
        label.setText(getResourceString(LDAP_AUTHN_REALM_LABEL));          
        realm = new Text(group, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true; 
        gridData.horizontalSpan = 1; 
        realm.setLayoutData(gridData);

        ssl = new Button(group, SWT.CHECK);
        ssl.setText(getResourceString(LDAP_AUTHN_SSL_ENABLED_LABEL));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true; 
        gridData.horizontalSpan = 2; 
        ssl.setLayoutData(gridData);

        selectCert = new SelectCertWithPrivateKeyAttribute("sslCertificate", ssl.getParent(), Manager.getInstance(), getResourceString(LDAP_AUTHN_CERT_LABEL));
    }

    /**
     * Compares the combo's display text with each localized type name and sets the fields to
     * match. SIMPLE keeps user name, password and SSL editable but clears realm; DIGEST-MD5 also
     * enables realm. EXTERNAL clears the credentials, ticks and locks SSL, and enables the
     * certificate. Anonymous, and any text that matches no type, disables and clears everything
     * and unticks SSL. Values are cleared, not just disabled, so stale text is not read back by
     * the getters.
     */
    public void authNTypeChanged() {
        String authNType = this.authNType.getDisplayValue();

        if (authNType.equals(getResourceString(LDAP_AUTHN_TYPE_SIMPLE))) {
            userName.setEnabled(true);
            password.setEnabled(true);
            realm.setEnabled(false);
            realm.setText("");
            ssl.setEnabled(true);
            selectCert.setEnabled(false);
        }
        else if (authNType.equals(getResourceString(LDAP_AUTHN_TYPE_ANONYMOUS))) {
            userName.setEnabled(false);
            userName.setText("");
            password.setEnabled(false);
            password.setText("");
            realm.setEnabled(false);
            realm.setText("");
            ssl.setEnabled(false);
            ssl.setSelection(false);
            selectCert.setEnabled(false);
        }
        else if (authNType.equals(getResourceString(LDAP_AUTHN_TYPE_DIGEST_MD5))) {
            userName.setEnabled(true);
            password.setEnabled(true);
            // Nothing is cleared in this branch, so values typed under another type remain in the
            // fields.
            realm.setEnabled(true);
            ssl.setEnabled(true);
            selectCert.setEnabled(false);
        }
        else if (authNType.equals(getResourceString(LDAP_AUTHN_TYPE_EXTERNAL))) {
            userName.setEnabled(false);
            userName.setText("");
            password.setEnabled(false);
            password.setText("");
            realm.setEnabled(false);
            realm.setText("");
            ssl.setEnabled(false);
            // SSL is forced on while the box is disabled, so the user cannot turn it off while
            // EXTERNAL is selected.
            ssl.setSelection(true);
            selectCert.setEnabled(true);
        }
        else {
            //default to same behaviour as anonymous
            userName.setEnabled(false);
            userName.setText("");
            password.setEnabled(false);
            password.setText("");
            realm.setEnabled(false);
            realm.setText("");
            ssl.setEnabled(false);
            ssl.setSelection(false);
            selectCert.setEnabled(false);
        }
    }

    /**
     * Checks in order the type, then the user name and password for the password-based types, then
     * the EXTERNAL certificate. The first failure shows an error dialog, and the result of
     * MsgBox.showError is returned. Besides checking, it clears the certificate selection for
     * every non-EXTERNAL type.
     */
    public boolean validate() {
        String authNType = this.authNType.getDisplayValue();
        // Covers an empty selection; no later check runs until a type is chosen.
        if(authNType == null || authNType.length() <= 0) {
            return MsgBox.showError(getResourceString(LDAP_HELPER_ERROR_MISSING_AUTHENTICATION), getResourceString(LDAP_HELPER_ERROR_HEADER));   
        }

        // these types need both a user name and a password
        if (authNType.equals(getResourceString(LDAP_AUTHN_TYPE_SIMPLE)) ||
            authNType.equals("CRAM-MDS") ||
            authNType.equals(getResourceString(LDAP_AUTHN_TYPE_DIGEST_MD5))) {
            // This check compares the display text with the localized resource strings, so the
            // user name and password requirement applies whatever the active resource bundle.
            String userName = getUserName();
            if (userName == null || userName.length() <= 0) {
                return MsgBox.showError(getResourceString(LDAP_HELPER_ERROR_MISSING_USERNAME), getResourceString(LDAP_HELPER_ERROR_HEADER));
            }

            String password = getPassword();
            if (password == null || password.length() <= 0) {
                return MsgBox.showError(getResourceString(LDAP_HELPER_ERROR_MISSING_PASSWORD), getResourceString(LDAP_HELPER_ERROR_HEADER));
            }
        }

        if (authNType.equals(getResourceString(LDAP_AUTHN_TYPE_EXTERNAL))) {
            // A missing value and one whose reference is EntityStore.ES_NULL_PK both count as no
            // certificate chosen.
            if (selectCert.getCurrentValue() == null || selectCert.getCurrentValue().getRef() == EntityStore.ES_NULL_PK) {
                return MsgBox.showError("You must specificy a client cert for authentication",getResourceString(LDAP_HELPER_ERROR_HEADER));
            }
        }
        else {
            // Resets the selector to ES_NULL_PK so a certificate picked while EXTERNAL was
            // selected is not kept after switching to another type.
            selectCert.setPK(EntityStore.ES_NULL_PK);
        }

        return true;
    }
}
