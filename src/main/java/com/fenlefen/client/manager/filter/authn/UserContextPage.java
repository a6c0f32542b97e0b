/*
 * Builds a wizard page for editing a user context: a name panel, fields for username, password and
 * credential format, and a table of user attributes that is managed through add, edit and delete
 * dialogs. createControl must run before initialize or getCommand, because it creates the table
 * panel that both of those methods call into. getCommand returns one compound command that holds
 * the page's own attribute edits followed by the table panel's child edits, both bound to the same
 * key holder.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.user.UserConstants;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class UserContextPage extends FenlefenPage {

    /**
     * Choices for the credential format combo, keyed by the localized label with a fixed string as
     * the value. As a HashMap it keeps no insertion order.
     */
    private Map<String, Object> credentials = new HashMap<String, Object>();
    /**
     * Stays null until createRetrieveAttributesPanel runs, and initialize and getCommand both
     * dereference it.
     */
    UserAttributeTablePanel tablePanel = null;

    public UserContextPage() {
        super("user_context_page");
        // Runs before any control exists, so the map is already filled when getDetailsPanel passes
        // it to the combo.
        setUpCredentials();
        setTitle(getString("USER_CONTEXT_PAGE_TITLE"));
        setDescription(getString("USER_CONTEXT_PAGE_DESCRIPTION"));
        // Marked complete from the start, so the wizard does not wait on input from this page.
        setPageComplete(true);
    }

    private void setUpCredentials() {
        credentials.put(getString("USERNAME"), "Username");
        credentials.put(getString("X509_DNAME"), "X509DName");
    }
    public boolean performFinish() {
        return true;
    }
    
    public boolean initialize(Entity entity) {
        // If the inherited initialization fails, the table is left uninitialized and false is
        // passed on.
        if(!super.initialize(entity)) {
            return false;
        }

        // Loads the table's child rows for the same entity that the page fields were loaded from.
        tablePanel.initialize(entity);  
        return true;
    }

    public void createControl(Composite parent) {
        Composite container = new Composite(parent,SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));

        // The one-column grid stacks the three panels top to bottom in this call order.
        createNamePanel(container); 
        getDetailsPanel(container);
        createRetrieveAttributesPanel(container);     

        setControl(container);
    }       

    private void getDetailsPanel(Composite parent) {
        Composite container = new Composite(parent,SWT.NONE);
        // Two columns give each row a label on the left and its input on the right.
        container.setLayout(new GridLayout(2,false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));   
        // User name 
        Label label = new Label(container,SWT.NONE);
        label.setText(getString("USER_CONTEXT_USERNAME_LABEL"));

        Text username = new Text(container,SWT.BORDER | SWT.SINGLE);
        username.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        TextAttribute usernameAttribute = new TextAttribute("username",username);
        // Username is required, while the password and credential format attributes below are
        // added as optional.
        addRequiredAttribute(usernameAttribute);  

        // Password 
        label = new Label(container,SWT.NONE);
        label.setText(getString("USER_CONTEXT_PASSWORD_LABEL"));
        // SWT.PASSWORD masks the typed characters.
        Text password = new Text(container,SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
        password.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        TextAttribute passwordAttribute = new TextAttribute("password",password);
        addAttribute(passwordAttribute);

        // Credential Format
        label = new Label(container,SWT.NONE);
        label.setText(getString("USER_CONTEXT_CREDENTIAL_FORMAT_LABEL"));
        ComboAttribute cred = new ComboAttribute("credentialFormat", container);
        cred.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));        	
        cred.setItems(credentials);
        addAttribute(cred);
    }

    public void createRetrieveAttributesPanel(Composite parent) {
        Group container = new Group(parent,SWT.NONE);
        container.setText(getString("USER_CONTEXT_ATTRIBUTES_LABEL"));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);

        // The panel is a TablePage whose rows are child entities, and it builds its own composite
        // inside this group.
        tablePanel = new UserAttributeTablePanel();
        Composite table = tablePanel.createControl(container);
        table.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));     
    }  

    public Command getCommand(KeyHolder keyHolder) {
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();  
        // The page's own edit command is added first and the table's child command second, so both
        // run as one compound unit.
        Command editCmd = super.getCommand(keyHolder);
        cmd.add(editCmd);        
        cmd.add(tablePanel.getCommand(keyHolder));
        return cmd;
    }

    @Override
    public String getHelpID() {
        return "user_context.help";
    }

    /**
     * Table of child entities of type UserAttributeWithNamespace, shown in three 200-pixel columns
     * whose order matches getColumnProperties: name, value, namespace.
     */
    public class UserAttributeTablePanel extends TablePage {
        public String getChildType() {
            return "UserAttributeWithNamespace";
        }

        public String[] getColumnProperties() {
            return new String[] {"name", "value","namespace"};
        }

        /**
         * Only name and value are offered for sorting; namespace is not.
         */
        public String[] getSortColumns() {
            return new String[] {"name","value"};
        }

        public void createColumns(Table table) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(UserContextPage.this.getString("USER_CONTEXT_NAME_COLUMN"));  
            column.setWidth(200);
            column = new TableColumn(table, SWT.LEFT);
            column.setText(UserContextPage.this.getString("USER_CONTEXT_VALUE_COLUMN"));
            column.setWidth(200);
            column = new TableColumn(table, SWT.LEFT);
            column.setText(UserContextPage.this.getString("USER_CONTEXT_NAMESPACE_COLUMN"));
            column.setWidth(200);
        }

        /**
         * Adding opens a dialog for a new entity of the given type under the parent key, and
         * editing reuses the same dialog class on the selected entity.
         */
        public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
            return new UserAttributeDialog(shell,manager,type,key);
        }

        public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
            return new UserAttributeDialog(shell,manager,selected);
        }

        public String getDeleteConfirmMsg(Entity entity) {
            // The same confirmation text is shown whatever entity is selected.
            return UserContextPage.this.getString("USER_CONTEXT_DELETE_SELECTED_CONFIRM");
        }                       
    }

    /**
     * Dialog for one user attribute: the three-argument constructor edits an existing entity, and
     * the four-argument one creates a new entity of a type under a parent key holder.
     */
    class UserAttributeDialog extends EntityDialog implements UserConstants {

        public UserAttributeDialog(Shell parentShell,Manager manager,Entity selected) {
            super(parentShell,"USER_CONTEXT_ATTRIBUTE_TITLE",manager,selected);
        }   

        public UserAttributeDialog(Shell parentShell,Manager manager,EntityType type,KeyHolder parentKeyHolder) {
            super(parentShell,"USER_CONTEXT_ATTRIBUTE_TITLE",manager, type,parentKeyHolder);
        }  

        public String getHelpID() {
            return "user_context_attributes.help";
        }

        protected Control createDialogArea(Composite parent) {
            Composite composite = (Composite) super.createDialogArea(parent);
            GridLayout layout = new GridLayout();
            // Two columns pair each label with its text field.
            layout.numColumns = 2;
            composite.setLayout(layout);   

            Label label = new Label(composite, SWT.NONE);
            label.setText(getString("USER_CONTEXT_ATTRIBUTE_NAME_LABEL"));

            TextAttribute name = new TextAttribute("name",composite);
            name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
            // Name and value are required, while namespace, the third field, is optional.
            addRequiredAttribute(name);

            label = new Label(composite, SWT.NONE);
            label.setText(getString("USER_CONTEXT_ATTRIBUTE_VALUE_LABEL"));

            TextAttribute value = new TextAttribute("value",composite);
            value.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
            // Only the value attribute is given a localized display name.
            value.setDisplayName(getString("USER_ATTRIBUTE_DISPLAY_VALUE"));
            addRequiredAttribute(value);

            label = new Label(composite, SWT.NONE);
            label.setText(getString("USER_CONTEXT_ATTRIBUTE_NAMESPACE_LABEL"));

            TextAttribute namespace = new TextAttribute("namespace",composite);
            namespace.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
            addAttribute(namespace);
            // Runs after all three attributes are registered, so each one is filled from the
            // dialog's entity.
            initialize(this.getEntity());
            return composite;
        }

    }
}
