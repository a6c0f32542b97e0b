/*
 * Provides an abstract JFace dialog base that keeps a ScreenAttributeHolder of form fields,
 * resolves text from resources tied to the runtime class with global fallbacks, and offers layout,
 * cursor and message-box helpers. Subclasses register attributes, often through
 * createTextAttribute or createNumberAttribute, which build a Text widget and add it to the
 * holder. They then call initialize with an Entity to fill the attributes and performFinish to
 * validate them. The button bar disables OK when the manager reports it cannot deploy. Unless help
 * is disabled, it also installs a shell help listener and possibly a Help button, both of which
 * route to helpPressed and the manager's help for getHelpID.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class FenlefenDialog extends Dialog implements ResourceResolver {

    /**
     * Keyed on the runtime class, so lookups in a subclass use that subclass's resources rather
     * than this class's.
     */
    ResourceBase resourceBase = new ResourceBase(this.getClass());

    private static final String CONFIRM_DELETE_TITLE = "CONFIRM_DELETE_TITLE";
    
    /**
     * Type codes read only by createAttr: TYPE_TEXT builds a TextAttribute, and any other value
     * builds a NumberAttribute.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_NUMBER = 2;

	private static final String resourceName = "com.fenlefen.client.manager.wizard.resources";
	/**
	 * Shared by all instances and loaded once by the static block; if loading throws, the error is
	 * traced and the field stays null, while getGlobalString reads it directly.
	 */
	private static ResourceBundle resources;

	static {
		try {
		    resources = ResourceBundle.getBundle(resourceName);
		} catch (Exception exp) {
			Trace.error(resourceName + " not found");
			Trace.error(exp);
		}
	}

	/**
	 * The single holder used by the add and remove methods, initialize, performFinish,
	 * getFieldValues and the attribute factories.
	 */
	protected ScreenAttributeHolder screenAttributes = new ScreenAttributeHolder();
    protected Manager manager;

    /**
     * Never assigned in this class, so it stays false unless a subclass changes it; read back
     * through isEdit().
     */
    protected boolean isEdit = false;
    /**
     * Read only in createButtonsForButtonBar, so it must be set before the button bar is built for
     * it to take effect.
     */
    protected boolean disableHelp = false;
	
    /**
     * Both cursors are created lazily on first use and then reused for the life of the dialog.
     */
    private Cursor waitCursor = null;
    private Cursor arrowCursor = null;

	protected String title = null;
	protected Button helpButton;

    /**
     * The title stays null, so configureShell leaves the shell text unset; SWT.RESIZE is OR'ed
     * onto the default shell style.
     */
    public FenlefenDialog(Shell parentShell, Manager manager) {
        super(parentShell);
        this.manager = manager;
        setShellStyle(getShellStyle()| SWT.RESIZE);
    }

    public FenlefenDialog(Shell parentShell, String titleResource, Manager manager) {
        super(parentShell);
        if (titleResource != null) {
            // Instance field initializers run after super(parentShell) returns, so resourceBase is
            // already set when this lookup runs.
            this.title = getString(titleResource);
        }
        this.manager = manager;
        setShellStyle(getShellStyle()| SWT.RESIZE);
    }

    public FenlefenDialog(Shell parentShell, String titleResource, Manager manager, boolean localResource) {
        super(parentShell);
        if (titleResource != null) {
            // Here the title text is used exactly as given, with no resource lookup.
            this.title = titleResource;
        }
        this.manager = manager;
        setShellStyle(getShellStyle()| SWT.RESIZE);
    }

    public Manager getManager() {
        return manager;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    public void disableHelp() {
        this.disableHelp = true;
    }

    public void disableHelp(boolean disableHelp) {
        this.disableHelp = disableHelp;
    }

    public boolean isHelpDisabled() {
    	return disableHelp;
    }

    public boolean hasValue(String attrName) {
        return screenAttributes.hasValue(attrName);
    }
    
    public ScreenAttribute getAttribute(String value) {
        return screenAttributes.getAttribute(value);
    }

    public ScreenAttributeHolder getAttributes() {
        return screenAttributes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (title != null) {
            shell.setText(title);
        }
        if(Manager.getInstance() != null) {
        	shell.setImage(Images.getImageRegistry().get(Manager.getInstance().getImageName()));
        }
        else {
        	shell.setImage(Images.getImageRegistry().get("manager_icon"));
        }
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
    	// The superclass call must come first so the OK button exists for getButton; a null
    	// manager leaves OK enabled.
    	super.createButtonsForButtonBar(parent);
        if (manager != null && !manager.checkCanDeploy()) {
            Button okButton = getButton(IDialogConstants.OK_ID);
            okButton.setEnabled(false);
        }

        // The help listener is added whenever help is enabled, but the Help button appears only
        // for a non-null, non-empty help ID, so helpButton can stay null.
        if (disableHelp == false) {
        	// Add help listener
        	this.getShell().addHelpListener(new HelpListener() {
        		public void helpRequested(HelpEvent event) {
        			helpPressed();
        		}
        	});
        	
        	String helpID = getHelpID();
        	if((helpID != null) && (helpID.length() > 0)) {
        		this.helpButton = createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        	}
        }
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Help is handled here so the dialog stays open; every other ID goes to the standard
        // Dialog handling.
        if (buttonId == IDialogConstants.HELP_ID) {
            helpPressed();
        } else {
        	super.buttonPressed(buttonId);
        }
    }
    
    public EntityStore getEntityStore() {
        // Returns null when no manager is set, so callers must handle a missing store.
        if (manager == null) {
            return null;
        }
        return manager.getSelectedEntityStore();
    }

	public boolean isEdit() {
		return isEdit;
	}

    public void addAttribute(ScreenAttribute attr) {
        // Ignores null and any attribute the holder already reports as contained, so repeated
        // registration is harmless.
        if (attr != null && !screenAttributes.contains(attr)) {
            screenAttributes.addAttribute(attr);
        }
    }

    /**
     * Passed straight to the holder, without the null and duplicate checks that addAttribute
     * applies.
     */
    public void addAttributes(Vector attr) {
        screenAttributes.addAttributes(attr);
    }

    public void addRequiredAttribute(ScreenAttribute attr) {
        if (attr == null) {
            return;
        }
        // The required flag is set before the add, so an attribute that is already registered
        // still becomes required in place.
        attr.setRequired(true);
        this.addAttribute(attr);
    }

    public void addRequiredAttribute(ScreenAttribute attr, String displayName) {
        if (attr == null) {
            return;
        }
        attr.setRequired(true);
        attr.setDisplayName(displayName);
        this.addAttribute(attr);
    }

    public void removeAttribute(ScreenAttribute attr) {
        if (attr != null) {
            screenAttributes.removeAttribute(attr);
        }
    }

    public boolean initialize(Entity entity) {
        boolean success = screenAttributes.initialize(entity);
        if (!success) {
            // On failure the dialog is closed before the error is logged, and the caller receives
            // false.
            this.close();
            Trace.error("Unable to initialize screen attributes for entity " + entity.toString());
        }
        return success;
    }

    public boolean performFinish(Entity entity) {
        // Returns only what the holder's validateAttrs reports.
        return screenAttributes.validateAttrs();
    }

    public Vector getFieldValues() {
        return screenAttributes.getFieldValues();
    }

    /**
     * A null or empty ID suppresses the Help button, though helpPressed still passes the value to
     * showHelp.
     */
    public abstract String getHelpID();
    
    protected void helpPressed() {
    	Trace.debug("Help pressed in dialog");
        // Does nothing when no Manager instance exists.
        if(Manager.getInstance() != null) {
			Manager.getInstance().showHelp(getHelpID());
        }
    }

    /**
    * Looks up a resource string for this class, falling back to the
    * global resources when the key is missing.
    *
    * @param   name        The key to use to lookup the value
    * @return  The resolved string.
    */
    @Override
    public String getString(String name) {
        try {
            return resourceBase.getResourceString(name);
        } catch (MissingResourceException e) {
            return GlobalResources.get(name);
        }
    }

    @Override
    public String getString(String name, Object ... args) {
        // Unlike the single-argument form, this does not catch MissingResourceException, so there
        // is no GlobalResources fallback.
        return resourceBase.getResourceString(name, args);

    }

    /**
     * This and the following alias methods all delegate to one of the two getString forms, so
     * overriding getString changes every one of them.
     */
    public String ___2(String name) {
        return getString(name);
    }

    public String ___3(String name, Object ... args) {
        return getString(name, args);
    }

    public String _(String name) {
        return getString(name);
    }

    public String translate(String name) {
        return getString(name);
    }

    public String translate(String name, Object ... args) {
        return getString(name, args);
    }

    public String localize(String name) {
        return getString(name);
    }

    public String localize(String name, Object ... args) {
        return getString(name, args);
    }

    public String getLocalizedString(String name) {
        return getString(name);
    }

    public String i18n(String name) {
        return getString(name);
    }

    public String getMessage(String name) {
        return getString(name);
    }

    public String formatMessage(String name, Object ... args) {
        return getString(name, args);
    }

    public String resolveText(String name) {
        return getString(name);
    }

    public String resolveText(String name, Object ... args) {
        return getString(name, args);
    }

    /**
     * The class's own string for the key, or the given default when the key is missing.
     */
    public String getProperty(String name, Object def) {
        // No global fallback here: for example, getProperty("k", 5) returns "5" when "k" is
        // missing, and a null default gives null.
        try {
            return resourceBase.getResourceString(name);
        } catch (MissingResourceException e) {
            return def == null ? null : def.toString();
        }
    }

    /**
     * Unlike the aliases above, the double-underscore forms read the shared global bundle rather
     * than class resources.
     */
    public String __(String name) {
        return getGlobalString(name);
    }

    public String __(String name, Object ... args) {
        return getGlobalString(name, args);
    }

    /**
     * Get a global string resource.
     */
    public String getGlobalString(String name) {
        // A missing key is logged and the key itself is returned, so a missing
        // CONFIRM_DELETE_TITLE shows up as that literal text.
        try {
            return resources.getString(name);
        }
        catch (MissingResourceException e) {
            Trace.error(name + " has not been added to the global wizard resources");
        }
        return name;
    }

    public String getGlobalString(String name, Object[] objects) {
        try {
            // The args are substituted through ResourceBase.format; when the key is missing, the
            // bare name is returned with no substitution.
            String res = resources.getString(name);
            return ResourceBase.format(res, objects);
        } catch (MissingResourceException e) {
            Trace.error(name + " has not been added to the global wizard resources");
        }
        return name;
    }

    public void setDisplayCursor(Cursor c) {
        // Does nothing before the shell exists; when it does exist, the cursor is applied to every
        // shell of the display, not only this dialog's shell.
        Shell shell = getShell();
        if (shell == null) {
            return;
        }
        Display d = shell.getDisplay();
        Shell[] shells = d.getShells();
        for (int i = 0; i < shells.length; i++) {
            shells[i].setCursor(c);
        }
    }

    /**
     * Creates the wait cursor once, on first call, and needs a live shell and display to do so.
     */
    public void startWaitCursor() {
        if (waitCursor == null) {
            Shell shell = getShell();
            if (shell == null) {
                return;
            }
            Display d = shell.getDisplay();
            if (d == null) {
                return;
            }
            waitCursor = new Cursor(d, SWT.CURSOR_WAIT);
        }
        setDisplayCursor(waitCursor);
    }

    /**
     * Sets an explicit arrow cursor on every shell rather than restoring each shell's earlier
     * cursor.
     */
    public void stopWaitCursor() {
        if (arrowCursor == null) {
            Shell shell = getShell();
            if (shell == null) {
                return;
            }
            Display d = shell.getDisplay();
            if (d == null) {
                return;
            }
            arrowCursor = new Cursor(d, SWT.CURSOR_ARROW);
        }
        setDisplayCursor(arrowCursor);
    }

    public Composite createPanel(Composite parent) {

        // No layout is set on the returned composite, so the caller must set one before children
        // are positioned.
        Composite container = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        container.setLayoutData(gridData);
        return container;
    }

    public Composite createPanel(Composite parent, String name) {
        // The name becomes the group's border text as given, without any resource lookup.
        Group container = new Group(parent, SWT.NONE);
        container.setText(name);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        container.setLayoutData(gridData);
        return container;
    }

    public Control createContainerPanel(Composite parent) {
        // Calls createDialogArea, so any subclass override of it is used here.
        return createDialogArea(parent);
    }

    protected void createLine(Composite parent, int ncol) {

        // The separator spans ncol columns of the parent's GridLayout.
        Label line = new Label (parent, 259);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = ncol;
        line.setLayoutData(gridData);
    }

    protected Composite createLineLabel(Composite parent, String txt) {
        Composite container = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        container.setLayoutData(gridData);

        // Two columns: the text label, then a separator that grabs the remaining width.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;

        container.setLayout(layout);

        Label label = new Label(container, SWT.NONE);
        label.setText(txt);

        Label line = new Label (container, 259);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.grabExcessHorizontalSpace = true;
        line.setLayoutData(gridData);
        return container;
    }

    /**
     * Fills only horizontally, unlike getFillSpanGrid, which also fills and grabs vertical space.
     */
    protected GridData fillRow() {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        return gridData;
    }

    protected GridData fillRow(int colSpan) {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = colSpan;
        return gridData;
    }

    protected GridData getFillSpanGrid(int colSpan) {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = colSpan;
        return gridData;
    }    

    protected GridData getFillSpanGrid(int colSpan, int widthHint) {
    	// Same layout data as the single-argument form, plus a preferred width hint.
    	GridData gridData = getFillSpanGrid(colSpan);
    	gridData.widthHint = widthHint;
    	return gridData;
    }
    
    /**
     * A convenience method that displays an error box.
     *
     * @param   error	    The message displayed in the error notification
     *			    dialog.
     * @param   title	    The title of the error notification dialog.
     *
     * @return	The result reported by the message box.
     */
    public boolean showError(String error, String title) {
        return MsgBox.showError(getShell(), error, title);
    }

    public boolean showError(String error, String title, Throwable t) {
        // Passes the throwable through to MsgBox along with the message and title.
        return MsgBox.showError(getShell(), error, title, t);
    }

    
    /**
     * A convenience method that displays an error box.
     *
     * @param   error   The message displayed in the error notification
     *			dialog.
     */
    public boolean showError(String error) {
        return MsgBox.showError(getShell(), error);
    }

    /**
     * A convenience method that displays a warning box.
     *
     * @param   title	The title of the warning dialog.
     * @param   msg	The message displayed in the warning dialog.
     */
    public void showWarning(String msg, String title) {
        MsgBox.showWarning(getShell(), msg, title);
    }

    /**
    * Asks a question and returns a boolean value.
    *
    * @param question The message to prompt.
    * @param title The title of the dialog box
    */
    public boolean askQuestion(String question, String title) {
        return MsgBox.askQuestion(getShell(), question, title);
    }


    /**
     * Convenience method to bring up a delete confirmation box.
     * The confirmation box is a yes/no box; yes returns true
     * and no returns false.
     */
    public boolean confirmDelete(String question) {
        // The title comes from the global bundle, so a missing key shows as the literal key.
        return this.askQuestion(question, getGlobalString(CONFIRM_DELETE_TITLE));
    }

    private TextAttribute createAttr(Composite container, String attrName, String attrDescToken, int type) {
        // Attributes built through this overload are always registered as required.
        return createAttr(container, attrName, attrDescToken, type, true);
    }
    
    private TextAttribute createAttr(Composite container, String attrName, String attrDescToken, int type, boolean required) {
    	// The Text widget is appended to the container in creation order, so any label for it must
    	// be created first.
    	Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
        TextAttribute attr = null;
        if(type == TYPE_TEXT) {
        	attr = new TextAttribute(attrName, text);
        }
        else {
        	attr = new NumberAttribute(attrName, text);
        }
        
        if(required) {
        	addRequiredAttribute(attr);
        }
        else {
        	addAttribute(attr);
        }
        
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(gd);

        // The display name is resolved through getString, so a key missing from class resources
        // falls back to GlobalResources.
        attr.setDisplayName(getString(attrDescToken));
        return attr;
    }
    
    protected TextAttribute createTextAttribute(Composite container, String attrName, String attrDescToken) {
    	return createAttr(container, attrName, attrDescToken, TYPE_TEXT);
    }

    protected TextAttribute createTextAttribute(Composite container, String attrName, String attrDescToken, boolean required) {
    	return createAttr(container, attrName, attrDescToken, TYPE_TEXT, required);
    }
    
    protected NumberAttribute createNumberAttribute(Composite container, String attrName, String attrDescToken) {
    	// The cast holds because TYPE_NUMBER takes the else branch in createAttr, which builds a
    	// NumberAttribute.
    	return (NumberAttribute) createAttr(container, attrName, attrDescToken, TYPE_NUMBER);
    }
    
    protected Label createLabel(Composite container, String txt) {
        Label label = new Label(container, SWT.NONE);
        // txt is a resource key, not the text itself.
        label.setText(getString(txt));
        return label;    	
    }

}
