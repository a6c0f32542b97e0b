/*
 * Builds a wizard page for editing a script, with one tab holding the language combo, the script
 * text and a library button, and another holding consumed, generated and required attribute
 * tables. The static languages map links each display label to a javax.script engine name, which
 * the combo stores as engineName, and getLanguage maps back the other way. scriptLanguage is
 * created only while createControl builds the combo panel, so performFinish and the library button
 * depend on createControl having run first. performFinish evaluates the script with a matching
 * local engine before letting the page finish.
 */
package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.DefaultMVFieldTableAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.PropertiesCombo;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.swt.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ScriptPage extends FenlefenPage {

    /**
     * Keys are the labels shown in the combo and values are engine names; getLanguage returns the
     * first key whose value matches, and the four engine names below are distinct.
     */
    public static Map<String, Object> languages = new HashMap<>();

    static {
        languages.put("JavaScript", "nashorn");
        languages.put("JavaScript (Rhino engine JRE7 and earlier)", "js");
        languages.put("Groovy", "groovy");
        languages.put("Jython", "jython");
    }

    /**
     * Null until createComboPanel runs.
     */
    ComboAttribute scriptLanguage = null;

    public ScriptPage() {
        super("javascript_page");
        
        setTitle(___2("JAVASCRIPT_TITLE"));
        setDescription(___2("JAVASCRIPT_DESCRIPTION"));
        // Marked complete at once; the script is checked only in performFinish.
        setPageComplete(true);
    }

    public boolean performFinish() {
        TextAttribute attr = (TextAttribute) getAttribute("script");
        String script = attr.getText();
        // The engine name, for example nashorn, read from the selected combo item's data.
        String value = scriptLanguage.getCurrentValue().getData();
        try {
            ScriptEngineManager mgr = new ScriptEngineManager();
            //-- If it is js we need to change it to rhino
            if (value.equals("js")) {
                // The js choice is looked up under the engine name rhino, and only after the user
                // accepts the warning; declining returns false so the wizard does not finish. The
                // combo itself still holds js.
                value = "rhino";
                if (!MsgBox.askQuestion(___2("JAVASCRIPT_RHINO_WARNING_MESSAGE"), ___2("JAVASCRIPT_RHINO_WARNING_TITLE"))) {
                    return false;
                }                
            }
            // getEngineByName returns null when no engine registered under that name is available
            // to this client.
            ScriptEngine engine = mgr.getEngineByName(value);            
            // Without an engine for the language in this client the script cannot be checked
            // here, so it is stored unchecked.
            if (engine != null) {
                // eval runs the whole script in this client, so top-level statements execute
                // during the check; a syntax or runtime error raises ScriptException.
                engine.eval(script);
            }
            return true;
         } catch (ScriptException ex) {
            Trace.error("There was a problem loading the script: " + ex.getMessage());
            // The finish result is whatever the error box returns.
            return MsgBox.showError(ex);
         }         
    }

    /**
     * Reverse lookup from an engine name to its display label: groovy gives Groovy and js gives
     * the Rhino JavaScript label, while an unknown name or null gives null.
     */
    public String getLanguage(String value) {
        Iterator<Map.Entry<String, Object>> iter = languages.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
    
    
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        
        // The inherited name panel comes first, then the tabbed script panel, in a single-column
        // layout.
        createNamePanel(container);
        
        getScriptPanel(container);

        setControl(container);
    }
    
    /**
     * Lays out the language label and combo side by side, registers the combo with the page as the
     * engineName attribute and sets the scriptLanguage field that performFinish and the library
     * button read.
     */
    protected Composite createComboPanel(Composite container) {
        Composite comparators = new Composite(container, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginHeight = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        comparators.setLayout(gridLayout);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        comparators.setLayoutData(gd);

        Label label = new Label(comparators, SWT.NONE);
        label.setText(___2("SCRIPT_LANGUAGE_LABEL"));
        PropertiesCombo combo = new PropertiesCombo(comparators, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        GridLayout l = new GridLayout();
        l.horizontalSpacing = 0;
        l.verticalSpacing = 0;
        l.numColumns = 1;
        l.marginWidth = 0;
        combo.setLayout(l);
        // Reuses the panel's GridData, so the combo also fills the row horizontally.
        combo.setLayoutData(gd);

        scriptLanguage = new ComboAttribute("engineName", combo.getCombo());
        // Items come from the shared languages map, with labels shown and engine names kept as
        // data.
        scriptLanguage.setItems(languages);
        addAttribute(scriptLanguage);

        return comparators;
    }

    public void getScriptPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        TabFolder folder = new TabFolder(container, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        folder.setLayoutData(gridData);          
        /*-- Creates the attributes tab item --*/
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        // Each tab is inserted at index 0, so the script tab created next ends up first and this
        // attributes tab second.
        tab.setControl(createAttributeTables(folder));
        tab.setText(___2("ATTRIBUTES_TAB_LABEL"));                    
        
        /*-- Creates the script tab item --*/
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createScriptPanel(folder));
        tab.setText(___2("SCRIPT_TAB_LABEL"));
        // Index 0 is the script tab because of that insertion order.
        folder.setSelection(0);
    }
    
    private Composite createScriptPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
                                        
        // All script controls live in the settings panel; this wrapper only drops the top and
        // bottom margin.
        createScriptSettingsPanel(container);
        
        return container;
    }

    private Composite createScriptSettingsPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        container.setLayout(layout);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);
        
        createComboPanel(container);

        // Bound to the script field, the same field ScriptLibrary reads and performFinish
        // evaluates.
        final TextAttribute attr = new TextAttribute("script", container, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.widthHint = 500;
        gridData.heightHint = 300;
        attr.getControl().setLayoutData(gridData);
        attr.setDisplayName(___2("JAVASCRIPT_SCRIPT_DISPLAY_NAME"));
        addRequiredAttribute(attr);

        Button button = new Button(container, SWT.NONE);
        button.setText(___2("JAVASCRIPT_LIBRARY_BUTTON"));
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // The library opens on the active shell and is given the current engine name.
                ScriptLibrary dlg = new ScriptLibrary(Display.getCurrent().getActiveShell(), getManager(), scriptLanguage.getCurrentValue().getData());
                if (dlg.open() == Window.OK) {
                    Entity script = dlg.getSelectedItem();
                    if (script != null) {
                        // Picking a library entry replaces the editor text and switches the combo
                        // to that entry's language; Cancel, or no selected entry, leaves both as
                        // they were.
                        attr.setText(script.getStringValue("script"));
                        // getLanguage turns the stored engine name back into the combo label.
                        scriptLanguage.select(getLanguage(script.getStringValue("engineName")));
                    }
                }
            }
        });
        
        gridData = new GridData();
        // Right-aligns the library button under the text.
        gridData.horizontalAlignment = GridData.END;
        button.setLayoutData(gridData);
        return container;
    }
    
    private Composite createAttributeTables(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        TabFolder folder = new TabFolder(container, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        folder.setLayoutData(gridData);
     
        /*-- Creates the consumed, generated and required attribute tab items --*/
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        // Same index-0 insertion as in getScriptPanel: the final order is required, generated,
        // consumed, and selecting index 0 opens the required tab.
        tab.setControl(createAttributeTable(folder, "consumedProperties", ___2("CONSUMED_ATTRIBUTES_GROUP_LABEL"), ___2("CONSUMED_ATTRIBUTES_TITLE"), ___2("CONSUMED_ATTRIBUTES_LABEL")));
        tab.setText(___2("CONSUMED_TAB_LABEL"));
        
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createAttributeTable(folder, "generatedProperties", ___2("GENERATED_ATTRIBUTES_GROUP_LABEL"), ___2("GENERATED_ATTRIBUTES_TITLE"), ___2("GENERATED_ATTRIBUTES_LABEL")));
        tab.setText(___2("GENERATED_TAB_LABEL"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(createAttributeTable(folder, "requiredProperties", ___2("REQUIRED_ATTRIBUTES_GROUP_LABEL"), ___2("REQUIRED_ATTRIBUTES_TITLE"), ___2("REQUIRED_ATTRIBUTES_LABEL")));
        tab.setText(___2("REQUIRED_TAB_LABEL"));
        folder.setSelection(0);

        return container;
    }

    private Composite createAttributeTable(Composite parent, String attributeName, String groupName, final String dialogTitle, final String label) {
        /*-- Attribute Table --*/              
        Group container = new Group(parent, SWT.NONE);
        container.setText(groupName);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(2));        

        // Multi-value table bound to the given field, such as consumedProperties; its add and edit
        // dialogs and its text label all use dialogTitle and share one help ID.
        DefaultMVFieldTableAttribute attributeTable = new DefaultMVFieldTableAttribute(attributeName, groupName, container, null, 400) {
            public String getDialogHelpID() {
                return "filter_generated_required_attribute.help";
            }
        
            public String getAddDialogTitle() {
                return dialogTitle;
            }
        
            public String getEditDialogTitle() {
                return dialogTitle;
            }
        
            public String getTextLabel() {
                return dialogTitle;
            }
        };
        // Registered with the page alongside scriptLanguage and the script text.
        addAttribute(attributeTable);            

        // Makes the table fill its group.
        attributeTable.getTopLevelComposite().setLayoutData(SWTUtil.getFillSpanGrid(1));             
                    
        return container;
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.javascript_help";
    }
}
