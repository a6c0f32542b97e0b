/*
 * Builds the wizard page that configures a form-based authentication filter. createControl stacks
 * several sections in one column: the name panel, a username/password group, a credential-format
 * combo, the repository selector, and a two-tab folder. The first tab comes from
 * createSessionPanel and the second from the inherited createInvalidAttemptPanel. Each input is
 * wrapped in an attribute keyed by a property name such as "username" or "sessionExpiry" and
 * registered through addAttribute; none here goes through addRequiredAttribute. The page is marked
 * complete when it is constructed, and performFinish returns true without further checks.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The New Filter wizard page for the Form Authentication filter.
 */
public class FormAuthnFilterPage extends AuthNRepositoryPage implements AuthNConstants {

    /**
     * Construct a Form Authentication filter page
     */
    public FormAuthnFilterPage() {
        super("FormAuthnFilterPage");
        setTitle(___2("FORM_AUTHN_TITLE"));
        setDescription(___2("FORM_AUTHN_DESCRIPTION"));
        // The page starts out complete, so the wizard can finish before the user edits any field;
        // nothing in this class sets the flag back to false.
        setPageComplete(true);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.form_authn_filter_help";
    }
    
    /**
     * Every section is appended to a single-column GridLayout, so the order of these calls fixes
     * the top-to-bottom order on screen. setControl runs only after the whole widget tree exists.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout());
        createNamePanel(container);

        // Username and password fields
        Group group = new Group(container, SWT.NULL);
        group.setText(___2("FORM_AUTHN_GROUP_LABEL"));
        // Two columns put each label to the left of its text field. The group asks for a span of 2
        // in a parent grid that has only one column.
        group.setLayout(new GridLayout(2, false));
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        Label label = new Label(group, SWT.NULL);
        label.setText(___2("FORM_AUTHN_USERNAME_LABEL"));
        // The first argument is the property key the attribute is stored under, and the widget is
        // parented to the group. Registering it with addAttribute rather than addRequiredAttribute
        // leaves the field optional.
        TextAttribute attr = new TextAttribute("username", group);
        attr.setDisplayName(___2("HTTP_SESSION_COOKIE"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(attr);

        label = new Label(group, SWT.NULL);
        label.setText(___2("FORM_AUTHN_PASSWORD_LABEL"));
        attr = new TextAttribute("password", group);
        attr.setDisplayName(___2("FORM_AUTHN_DOMAIN"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(attr);

        // Credential format panel
        Composite credFormatContainer = new Composite(container, SWT.NULL);
        GridLayout layout = new GridLayout(2, false);
        // Leaves 7 pixels of right margin beside the credential-format row, the same value used by
        // the HttpBaseAttribute and KPS panels.
        layout.marginRight = 7;
        credFormatContainer.setLayout(layout);
        credFormatContainer.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        label = new Label(credFormatContainer, SWT.NULL);
        label.setText(___2("FORM_AUTHN_CREDENTIAL_FORMAT"));
        ComboAttribute credattr = new ComboAttribute("credentialFormat", credFormatContainer);
        credattr.setDisplayName(___2("FORM_AUTHN_CREDENTIAL_FORMAT"));
        // The combo lists exactly the strings in credentialFormatTypes on a newly created
        // AttributeAuthnHelper. Changing that array changes the choices offered here.
        String[] items = new AttributeAuthnHelper().credentialFormatTypes;
        credattr.setItems(items);
        credattr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(credattr);
        
        // Repository select panel
        createRepositoryPanel(container, "FormAuthnFilter");

        // Invalid Attempts and Session Management
        final TabFolder folder = new TabFolder(container, SWT.NULL);
        // Fill and grab in both directions, so the tab folder takes up the extra width and height
        // whenever the page grows.
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        folder.setLayoutData(gd);

        // SWT's TabItem.setControl rejects a control whose parent is not this TabFolder. For that
        // reason both panel builders receive folder as their parent.
        TabItem item = new TabItem(folder, SWT.NO_FOCUS, 0);
        item.setControl(createSessionPanel(folder));
        item.setText(___2("FORM_AUTHN_SESSION"));

        item = new TabItem(folder, SWT.NO_FOCUS, 1);
        // The inherited createInvalidAttemptPanel is used here for its return value as a tab body.
        // HttpBasicPage and HttpDigestPage call it directly on the page container instead.
        item.setControl(createInvalidAttemptPanel(folder));
        item.setText(___2("FORM_AUTHN_INVALID_LOGINS"));

        // Opens on the session tab, index 0.
        folder.setSelection(0);
        
        setControl(container);
    }

    /**
     * Construct a Session Management panel. Use to populate a tab of the Invalid Attempt and Session Management Tab.
     */
    public Composite createSessionPanel(Composite parent) {
        // The container's grid has two columns. The createSession checkbox spans one column, so
        // the second cell of the first row stays empty and the 2-span group below wraps onto its
        // own row.
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // create session 
        ButtonAttribute battr = new ButtonAttribute("createSession", container , SWT.CHECK);
        // No setOnOff call is made here, unlike the checkboxes in HttpBaseAttribute, so this
        // checkbox stores whatever on and off values ButtonAttribute uses by default.
        battr.setDisplayName(___2("FORM_AUTHN_CREATE_SESSION"));
        battr.setText(___2("FORM_AUTHN_CREATE_SESSION"));
        battr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(battr);

        Group group = new Group(container, SWT.NULL);
        group.setText(___2("FORM_AUTHN_SESSION_GROUP"));
        group.setLayout(new GridLayout(2, false));
        // The group gets its own two-column grid, so each of the following Label/TextAttribute
        // pairs fills exactly one row.
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        // session expiry 
        Label label = new Label(group, SWT.NULL);
        label.setText(___2("FORM_AUTHN_SESSION_EXPIRY"));
        // Each text attribute is registered with addAttribute only, so expiry, cookie, domain and
        // URI prefix can all be left empty.
        TextAttribute attr = new TextAttribute("sessionExpiry", group);
        attr.setDisplayName(___2("FORM_AUTHN_SESSION_EXPIRY"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(attr);

        // cookie name
        label = new Label(group, SWT.NULL);
        label.setText(___2("HTTP_SESSION_COOKIE"));
        attr = new TextAttribute("cookie", group);
        attr.setDisplayName(___2("HTTP_SESSION_COOKIE"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(attr);
        
        // domain 
        label = new Label(group, SWT.NULL);
        label.setText(___2("FORM_AUTHN_DOMAIN"));
        attr = new TextAttribute("domain", group);
        attr.setDisplayName(___2("FORM_AUTHN_DOMAIN"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(attr);
        
        // uriprefix 
        label = new Label(group, SWT.NULL);
        label.setText(___2("FORM_AUTHN_URI_PREFIX"));
        attr = new TextAttribute("uriprefix", group);
        attr.setDisplayName(___2("FORM_AUTHN_URI_PREFIX"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(attr);

        // only send over ssl
        battr = new ButtonAttribute("onlySendOverSSL", group , SWT.CHECK);
        battr.setDisplayName(___2("FORM_AUTHN_SEND_OVER_SSL"));
        battr.setText(___2("FORM_AUTHN_SEND_OVER_SSL"));
        // A span of 2 gives each of these checkboxes a whole row, so they do not shift the
        // label/field pairing of the rows above.
        battr.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(battr);

        // http only 
        battr = new ButtonAttribute("httpOnly", group , SWT.CHECK);
        battr.setDisplayName(___2("HTTP_SESSION_HTTP_ONLY"));
        battr.setText(___2("HTTP_SESSION_HTTP_ONLY"));
        battr.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(battr);
        
        // The caller installs the returned container as a tab's control.
        return container;
    }

    /**
     * Accepts finish unconditionally. Unlike HttpBasicPage and HttpDigestPage, it does not defer
     * to the superclass performFinish.
     */
    public boolean performFinish() {
        return true;
    }
}
