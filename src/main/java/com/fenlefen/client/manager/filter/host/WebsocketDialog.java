/*
 * Dialog for a websocket entry that hosts an EditPage built from the sock.xml flavor and registers
 * itself as that page's validator. createDialogArea builds the page inside a one-column container
 * and then runs the dialog's own initialize. getCommand chooses between the page's edit command
 * and, for a new entity, a compound of an add command followed by the page's command built from
 * that add. performFinish trims the URI prefix and lets the page write the entity. The page field
 * pg is shared by all of these and exists only after the dialog area is built.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EditPage;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

public class WebsocketDialog extends EntityDialog implements IValidator {
    private static final String TITLE = "WEBSOCKET_DIALOG_TITLE";
    TabFolder folder = null;
    EditPage pg;

    public WebsocketDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey) {
	// Both short constructors route to the titled ones with the default title resource key.
	this(parentShell, TITLE, manager, entityType, parentKey);
    }
    
    public WebsocketDialog(Shell parentShell, Manager manager, Entity entity) {
	this(parentShell, TITLE, manager, entity);
    }

    public WebsocketDialog(Shell parentShell, String titleResource, Manager manager, Entity entity) {
	super(parentShell, titleResource, manager, entity);
    }

    public WebsocketDialog(Shell parentShell, String titleResource, Manager manager, EntityType entityType, ESPK parentKey) {
        super(parentShell, titleResource, manager, entityType, parentKey);
    }

    @Override
    public String getHelpID() {
        return "websocket_help";
    }
 
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);
	FillLayout layout = new FillLayout();
	composite.setLayout(layout);
        getSettingsPanel(composite);
        initialize(getEntity());
        return composite;
    }

    protected String getFlavor() {
	return "sock.xml";
    } 
 
    public Composite getSettingsPanel(Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
	container.setLayout(layout);

        // The page is built from this class, the flavor and the entity, filled from the page's own
        // entity, and only then given this dialog as its validator.
        pg = new EditPage(getClass(), getFlavor(), getEntity());
        pg.setManager(manager);
        pg.createControl(container);
        pg.initialize(pg.entity);
        pg.addValidator(this);

        return container;
    }

    public Command getCommand() {
	// Editing takes the page's field command for the existing entity. A new entity needs the add
	// command first, and the page's command, built from that add command, follows it in the
	// compound.
	if(isEdit()){
	    return pg.getEditFieldCommand(entity);
        }
        else {
            FenlefenCompoundCommand command = new FenlefenCompoundCommand();
            AddEntityCommand addCommand = new AddEntityCommand(parentKey, entity);
            command.add(addCommand);
            command.add(pg.getCommand(addCommand));
            return command;
        }
    }
   
    /**
     * Wildcard prefixes pass untouched. Otherwise only a leading slash is required, so "/ws"
     * passes, and "ws" shows the relative-path error and returns its result.
     */
    public boolean validate(EntityContext ec){
        String uri = ec.getAttribute("uriprefix").getCurrentValue().toString();
        Selector<String> wild = new Selector(uri, String.class);
        
        //If the string contains a selector with a wildcard,
        //then we accept it as it is. 
        if ( wild.containsWildcards() )
        	return true;
        if (!uri.startsWith("/"))
            return MsgBox.showError(___2("FIREWALL_DIALOG_RELATIVE_PATH_ERROR"),___2("FIREWALL_DIALOG_RELATIVE_PATH_ERROR_TITLE"));
        else
            return true;
    }
    
    public ScreenAttributeHolder getAttributes(){
        return(pg.getAttributes());
    }
    
    public boolean performFinish(Entity entity){
        trim("uriprefix");
        return pg.performFinish(entity);
    }
    
    public Vector getCurrentValues(){
	Vector vals = super.getCurrentValues();
	return(vals);
    }
    
    /**
     * Rewrites the named text attribute without surrounding whitespace, so " /ws " becomes "/ws".
     * The attribute must exist on the page and be a TextAttribute.
     */
    protected void trim(String attrName){
        TextAttribute uriAttr = (TextAttribute)pg.getAttribute(attrName);
        String uri = uriAttr.getCurrentValue().toString();
        uriAttr.setText(uri.trim());
    }

}
