/*
 * Dialog for creating or editing a Script entity. The constructors taking a type and parent key
 * target a new entity, the ones taking an entity edit an existing one, and the title key defaults
 * to SCRIPT_DIALOG_TITLE. createDialogArea builds the form through getNamePanel and only then
 * calls initialize, so every field attribute exists when values are loaded. The showScriptContent
 * flag decides whether the language and script editors are built, and only the four-argument
 * entity constructor can set it to false.
 */
package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.StyledTextAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.PropertiesCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ScriptDialog extends EntityDialog {

    /**
     * Read only while getNamePanel builds the form, so it must be set before the dialog area is
     * created.
     */
    private boolean showScriptContent = true;
    
    public ScriptDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, "SCRIPT_DIALOG_TITLE", manager, type, parentKey);
    }
    
    public ScriptDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) {
        super(parentShell, title, manager, type, parentKey);
    }
    
    public ScriptDialog(Shell parentShell, Manager manager, Entity entity, boolean showScript) {
        super(parentShell, "SCRIPT_DIALOG_TITLE", manager, entity);
        showScriptContent = showScript;
    }
    
    public ScriptDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "SCRIPT_DIALOG_TITLE", manager, entity);
    }

    public ScriptDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }

    public String getHelpID() {
        return "script_help";
    }

    /**
     * Overridable hook for the container that holds the form; by default it is the composite
     * returned by the base dialog's createDialogArea.
     */
    protected Composite getDialogArea(Composite parent) {
        return (Composite) super.createDialogArea(parent);
    }

    protected Control createDialogArea(Composite parent) {
        Composite composite = getDialogArea(parent);
        FillLayout layout = new FillLayout();
        composite.setLayout(layout);

        // Fields must be registered before initialize loads the entity's values into them.
        getNamePanel(composite);
        initialize(getEntity());
        return composite;
    }

    public Composite getNamePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Two columns pair each label with its field, one label-field pair per grid row.
        layout.numColumns = 2;
        layout.marginRight = 7;
        layout.horizontalSpacing = 0;
        container.setLayout(layout);

        Label label = new Label(container, SWT.NONE);
        label.setText(___2("SCRIPT_DIALOG_NAME_LABEL"));

        Text name = new Text(container, SWT.SINGLE | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        name.setLayoutData(gridData);        
        TextAttribute nameAtt = new TextAttribute("name", name);
        nameAtt.setEnvironmentalizable(false);
        // The name is required in both modes, while the description is optional.
        this.addRequiredAttribute(nameAtt);
        

        label = new Label(container, SWT.NONE);
        label.setText(___2("SCRIPT_DIALOG_DESCRIPTION_LABEL"));

        Text description = new Text(container, SWT.SINGLE | SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        description.setLayoutData(gridData);
        this.addAttribute(new TextAttribute("description", description));

        // In rename mode this block is skipped, so neither the engine combo nor the script
        // attribute is registered and no script value is required.
        if (showScriptContent) {

            GridData gd = new GridData();
            gd.horizontalAlignment = GridData.FILL;
            gd.grabExcessHorizontalSpace = true;
            label = new Label(container, SWT.NONE);
            label.setText(___2("SCRIPT_LANGUAGE_LABEL"));
            PropertiesCombo combo = new PropertiesCombo(container, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
            GridLayout l = new GridLayout();
            l.horizontalSpacing = 0;
            l.verticalSpacing = 0;
            l.numColumns = 2;
            l.marginWidth = 0;
            l.marginHeight = 0;
            combo.setLayout(l);
            combo.setLayoutData(gd);
            // The chosen language is stored under engineName, with its choices taken from
            // ScriptPage.languages.
            ComboAttribute scriptLanguage = new ComboAttribute("engineName", combo.getCombo());
            scriptLanguage.setItems(ScriptPage.languages);
            addAttribute(scriptLanguage);

            label = new Label(container, SWT.NONE);
            label.setText(___2("SCRIPT_DIALOG_SCRIPT_LABEL"));
            gridData = new GridData();
            // Top-aligns the label so it sits beside the first line of the editor, whose size hint
            // is 400 by 400 pixels, rather than its middle.
            gridData.verticalAlignment = GridData.BEGINNING;
            label.setLayoutData(gridData);
            StyledText scriptText = new StyledText(container, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.H_SCROLL);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.widthHint = 400;
            gridData.heightHint = 400;
            scriptText.setLayoutData(gridData);
            addRequiredAttribute(new StyledTextAttribute("script", scriptText));
        }
        return container;
    }
}
