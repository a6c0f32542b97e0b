/*
 * Serves as the shared base for screen attributes, each of which binds one named field of an
 * entity-store entity to SWT widgets. initialize(Entity) stores the entity, finds or creates the
 * field with the attribute's name, and keeps the field's first value as the initial value. When
 * widgets are to be updated, it also passes the value or values to initialize(Value...) and
 * refreshes the environment decoration. onOK and getCurrent run the reverse path: they turn
 * getCurrentValue() or getCurrentValuesArr() into a new Field built from the stored one,
 * converting soft references to portable keys. Around this the class offers string lookup, message
 * boxes, recursive enabling and blanking of child controls, focusing a control inside its tab,
 * change listeners and optional environment decoration. initialize must run before getCurrent,
 * because getCurrent needs both field and entity to be set.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Capabilities;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.es.xes.PortableESPKFactory;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Subclasses supply getControl, getCurrentValue and the value-taking initialize; the state here
 * (entity, field, label, decoration) is filled in by initialize and the setters, and is read by
 * every later call.
 */
public abstract class ScreenAttributeBase implements ScreenAttribute
{
    
    /**
     * Key looked up in the shared bundle through __, not in the per-class resource base.
     */
    public static final String CONFIGURATION_ERROR_TITLE = "CONFIGURATION_ERROR_TITLE";

    public static final String CONFIGURATION_REQUIRED_ATTR_ERROR = "CONFIGURATION_REQUIRED_ATTR_ERROR";

    protected String name;

    String displayName = null;

    boolean isRequired = false;

    private Entity entity;

    protected Field field;
    
    
    
    /**
     * Stays an empty-string value until initialize(Entity) finds a field, then holds that field's
     * first value.
     */
    Value initialValue = new Value("");

    /**
     * Selects the branch taken in both initialize(Entity, boolean) and getCurrent: the whole value
     * array, or the single current value.
     */
    protected boolean multiValued;

    protected boolean inited = false;
    
    /**
     * Built from getClass(), so it is keyed by the runtime subclass rather than by this base
     * class.
     */
    ResourceBase resourceBase = new ResourceBase(getClass());
    
    /**
     * Fired through notifyChangeListeners, which subclasses call after their own value changes.
     */
    public static interface ChangeListener {
    	
    	void valueChanged(ScreenAttribute attr);
    }
    
    private static final String resourceName = "com.fenlefen.client.manager.attr.resources";
    
    private static ResourceBundle resources;
    /**
     * Runs once when the class loads. If the bundle is missing, the error is logged and resources
     * stays null for every instance.
     */
    static 
    {
        try 
        {
            resources = ResourceBundle.getBundle(resourceName);
        } catch (Exception exp) {
        	Trace.error(resourceName + " not found");
            Trace.error(exp);
        }
    }
    
    /**
     * When true, controls are cleared as they are disabled; when false, their content is kept and
     * the radio buttons' selection events are re-fired instead (see enableChildren).
     */
    private boolean blankDisabledChildren = true;
    
    protected Label label;

    /**
     * Stays null unless addEnvironmentalizationSupport created it, and every decoration method
     * below does nothing while it is null.
     */
    protected EnvironmentSettingControlDecoration environmentalizeDecoration;
    boolean environmentalizable = true;
    boolean markedForEnvironmentalization;
    
    /**
     * ListenerList ignores a listener that is already registered, so adding the same listener
     * twice still gives one call per change.
     */
    private ListenerList listeners = new ListenerList();
    
    public void addChangeListener(ChangeListener l) {
    	listeners.add(l);
    }
    
    protected final void notifyChangeListeners() {
    	
    	// getListeners returns an array snapshot, so a listener added or removed during this loop
    	// does not change the current pass.
    	for (Object c : listeners.getListeners()) {
    		((ChangeListener)c).valueChanged(this);
    	}
    }
    
    public ScreenAttributeBase(String name)
    {
        this.name = name;
    }

    public ResourceBase getResourceBase() {
    	return resourceBase;
    }
    
    /**
     * Looks up the key in the per-subclass resource base; the alias methods below without
     * parameters all route here.
     */
    public String ___2(String name)
    {
        return resourceBase.getResourceString(name);
    }
    
    /**
     * Same lookup as ___2, with the params substituted into the resource string; the format
     * aliases below route here.
     */
    public String ___3(String name, Object... params)
    {
    	return resourceBase.getResourceString(name, params);
    }

    /**
     * Pure alias of ___2, like getString, localize, getMessage, getResourceString, getResourceText
     * and getTitle.
     */
    public String translate(String name)
    {
        return ___2(name);
    }

    public String getString(String name)
    {
        return ___2(name);
    }

    public String localize(String name)
    {
        return ___2(name);
    }

    public String getMessage(String name)
    {
        return ___2(name);
    }

    public String getResourceString(String name)
    {
        return ___2(name);
    }

    public String getResourceText(String name)
    {
        return ___2(name);
    }

    /**
     * Pure alias of ___3, like formatMessage, getFormattedMessage and localizeFormat.
     */
    public String getFormattedString(String name, Object... params)
    {
        return ___3(name, params);
    }

    public String formatMessage(String name, Object... params)
    {
        return ___3(name, params);
    }

    public String getFormattedMessage(String name, Object... params)
    {
        return ___3(name, params);
    }

    public String localizeFormat(String name, Object... params)
    {
        return ___3(name, params);
    }

    public String getTitle(String name)
    {
        return ___2(name);
    }
    
    /**
     * Reads from the shared bundle loaded in the static block. A missing key is logged and the key
     * itself is returned, so a missing "FOO" shows on screen as "FOO".
     */
    public String __(String name) 
    {
        try {
            return resources.getString(name);
        } catch (MissingResourceException  e) {
            Trace.error(name + " has not been added to the global wizard" +
                    " resources");
        }
        return name;
    }

    /**
     * Formats the bundle text with ResourceBase.format. On a missing key it logs and returns the
     * bare key without applying the objects.
     */
    public String __(String name, Object... objects) 
    {
        try {
            String res = resources.getString(name);
            return ResourceBase.format(res, objects);
        } catch (MissingResourceException  e) {
            Trace.error(name + " has not been added to the global wizard" +
                    " resources");
        }
        return name;
    }

    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name) {
    	this.name = name;
    }

    /**
     * Precedence runs: explicit display name, then the label's current text, then the attribute
     * name. So an attribute "port" with a label reading "Port:" reports "Port:" until
     * setDisplayName is called.
     */
    public String getDisplayName()
    {
        if (displayName == null) 
        {
            if (label != null) {
                return label.getText();
            }
            return getName();
        }
        return displayName;
    }

    
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public boolean isRequired()
    {
        return isRequired;
    }
    
    public void setRequired(boolean isRequired)
    {
        this.isRequired = isRequired;
    }

    public void setDisplayName(String name, boolean isRequired) 
    {
        setDisplayName(name);
        setRequired(isRequired);
    }
    
    public Value getInitialValue()
    {
        return initialValue;
    }

    /**
     * Does nothing here; an attribute that has selectable widgets has to provide its own version.
     */
    public void addSelectionListener(SelectionListener listener) {}

    /**
     * Returns "" in the base class whatever the widgets hold.
     */
    public String getText()
    {
        return "";
    }

    public Field getField()
    {
        return field;
    }
    
    /**
     * Needs the entity to be set first, by initialize or setEntity. It asks for a blank value, so
     * a missing non-numeric field is created holding "".
     */
    public Field createField(String name)
    {
        if (entity != null) 
        {
            return getOrCreateField(entity, name, true);           
        } else {
            Trace.error("Unable to create the field as the entity is null");
        }
        return null;
    }
    
    /**
     * Returns the entity's existing field unchanged when there is one. It builds a detached field,
     * without adding it to the entity, only when the type declares the name but the entity lacks
     * it. It returns null when the type has no such field name.
     */
    protected Field getOrCreateField(Entity entity, String name, boolean blankValue) {
        Field field = null;
        FieldType fieldType = entity.getType().getFieldType(name);
        if (fieldType != null) 
        {
            Trace.debug("Getting the field " + name + " the class is " +
                this.getClass());
            field = entity.getField(name);
            if (field == null) 
            {
                Trace.debug("Unable to load the initial value for '" + name +
                        "' from the entity " + entity + ". Creating an empty field.");
                // Worked cases with blankValue true: a text field gets [""]; a numeric field with
                // a declared default gets that default; a single reference without a default gets
                // [ES_NULL_PK]; a numeric field with no default and no reference gets an empty
                // array.
                Value[] vals = null;
                // Only non-numeric fields get a blank string. A numeric field falls through to its
                // declared default, a single reference field to the null key, and anything else
                // (a list of references too) to an empty value array. This keeps "" out of numeric
                // fields, where it is not a number.
                if (!fieldType.isNumeric() && (blankValue || fieldType.getMinValueCount() > 0)) {
                    vals = new Value[] {
                        new Value("")
                    };
                } else if (fieldType.getDefault() != null) {
                    vals = new Value[] {
                        new Value(fieldType.getDefault())
                    };
                } else if (fieldType.isRefType() && !"*".equals(fieldType.getCardinality())) {
                    vals = new Value[] {
                        new Value(EntityStore.ES_NULL_PK)
                    };
                } else {
                	vals = new Value[0];
                }
                // If the values are rejected, the field is still created with the type and name
                // alone, so the caller gets a non-null field either way.
                try {
                    field = new Field(fieldType, name, vals);
                }
                catch (EntityStoreException e) {
                    field = new Field(fieldType, name);
                }
            } 
        } else {
            // Index 1 is the frame that called getOrCreateField, so the log names the caller's
            // file and line rather than this method.
            StackTraceElement e = new Throwable().getStackTrace()[1];
            Trace.error("No such field '" + name + "' for type '" + entity.getType() + "' " +
                "(" + e.getFileName() + ":" + e.getLineNumber() + ")");
            
            enableNoSuchFieldForTypeMarker();
        }
        return field;
    }

    
    /**
     * Clears the required flag, so a required-value check reads false for a field the type lacks.
     * It also disables the control and marks it in red. It reads this.entity for the label text,
     * so the entity field must already be set. The label is only changed when the control exists.
     */
    protected void enableNoSuchFieldForTypeMarker() {
        isRequired = false;
        Control c = getControl();
        if (c != null) { 
            c.setEnabled(false);
            c.setBackground(ColorConstants.red);
            if (label != null) {
                label.setForeground(ColorConstants.red);
                label.setText("No such field '" + name + "' for type '" + entity.getType() + "'");
            }
        }
    }
    
    
    /**
     * Gives a field with exactly one value, data: createField("port", "8080") yields a field whose
     * single value is "8080". It returns null only when createField(name) did.
     */
    public Field createField(String name, String data) 
    {
        Field field = createField(name);
        if (field == null) {
            Trace.error("Unable to set the value of the field " + name  
                + "as it is not in the entity");
            return null;
        }
        try 
        {
            Value value = new Value(data);
            Value[] values = {value};
            // The values are set on a new Field built from the one found. If building or setting
            // throws, the error is logged and whichever field was last assigned is returned.
            field = new Field(field);
            if (field != null) {
                field.setValues(values);
            }
        } catch (Exception exp) {
            Trace.error("There was a problem creating the field '" + name 
                    + "' with data " + data);
            Trace.debug(exp);
        }
        return field;
    }
    
    public boolean initialize(Entity entity) {
        return initialize(entity, true);
    }
    
    /**
     * Always returns true and sets inited, even when no field could be found.
     */
    public boolean initialize(Entity entity, boolean updateWidgets) {
        // Must be set before getOrCreateField, because the no-such-field marker and
        // initializeDecorator both read this.entity.
        this.entity = entity;

        Trace.debug("In init of the " + getName() + " the class is " + this.getClass());
        Field field = getOrCreateField(entity, getName(), true);
        if (field != null) {
            this.field = field;
            // getFieldValue also stores the field, and gives "" when the field has no values.
            initialValue = getFieldValue(field);
            if (updateWidgets) {
                // The base initialize(Value[]) accepts at most one value and throws for more.
                if (multiValued) {
                    Value[] values = getFieldValues(field);
                    initialize(values);
                } else {            
                    initialize(initialValue);
                }

                // Refreshed only when the widgets are updated, so initialize(entity, false) leaves
                // the decoration as it was.
                initializeDecorator();
            }
        }
        inited = true;
        return true;
    }
    
    /**
     * Resets the decoration's state before disposing it, and drops the reference so later
     * decoration calls do nothing.
     */
    protected void deinitializeDecorator() {
        if (environmentalizeDecoration != null) {
            environmentalizeDecoration.setEnvironmentalized(false);
            environmentalizeDecoration.setShowOnlyOnFocus(true);
            environmentalizeDecoration.dispose();
            environmentalizeDecoration = null;
        }        
    }
    
    /**
     * Decides whether the decoration shows the field as environmentalized: an explicit mark wins;
     * otherwise the manager's environment settings are asked, which needs a keyed entity and a
     * field.
     */
    protected void initializeDecorator() {       
        if (environmentalizeDecoration != null) {
            
            boolean enved = isMarkedForEnvironmentalization();
                        
            if (!enved) {
                if (entity != null && entity.hasKey() && getField() != null) {
                    try {
                        enved = Manager.getInstance().getEnvironmentSettings().hasEnvironmentSetting(entity, getField().getName(), 0);
                    }
                    catch (RuntimeException ese) {
                        Trace.error(ese);
                    }
                }
                else {
                    enved = false;
                }
            }
            // An environmentalized field shows the decoration at all times; any other field shows
            // it only while focused.
            environmentalizeDecoration.setShowOnlyOnFocus(!enved);
            environmentalizeDecoration.setEnvironmentalized(enved);
        }
    }
    
    public Value getFieldValue(Entity entity, String name)
    {
        Field field = getOrCreateField(entity, name, true);
        return getFieldValue(field);
    }
    
    /**
     * Side effect: the given field becomes this attribute's field. The result is never null; a
     * null field or a field with no values both give an empty-string value.
     */
    public Value getFieldValue(Field field) 
    {
        if (field != null) 
        {
            this.field = field;
            Value[] values = field.getValues();
            if (values.length > 0) 
            {
                return values[0];
            } else {
                Trace.debug("The field " + field + " contains no values");
                return new Value("");
            }
        } else {
            return new Value("");
        }
    }
    
    /**
     * Like getFieldValue, but returns the whole array, and returns [""] rather than an empty
     * array, so a caller can always read index 0.
     */
    public Value[] getFieldValues(Field field) 
    {
        if (field != null) 
        {
            this.field = field;
            Value[] values = field.getValues();
            if (values.length > 0) 
            {
                return values;
            } else {
                Trace.debug("The field " + field + " contains no values");
                return new Value[]{new Value("")};
            }
        } else {
            return new Value[]{new Value("")};
        }
    }
    
    public Field onOK()
    {
        return getCurrent();
    }

    /**
     * Returns null when no field was set up, or when an exception is caught before the new field
     * is built. Otherwise it returns a new field carrying the values read from the widgets.
     */
    public Field getCurrent() 
    {
        Field newField = null;
        Value[] values = null;
        try 
        {
            if (multiValued) 
            {
                values = getCurrentValuesArr();
            } else {
                if (field != null) 
                {
                    Value value = getCurrentValue();
                    
                    // A null widget value on a required field that already has values keeps those
                    // values, so the field is not left empty.
                    if (value == null && field.getType().getMinValueCount() > 0 && field.hasValue()) {
                    	values = field.getValues();
                    }
                    else {
                    	FieldType ft = field.getType();
                    	// Numeric fields with min count 0 and empty text give no values, so a
                    	// blank optional port becomes [] instead of [""]. A null value also gives
                    	// []. Any other value becomes a one-element array.
                    	values = (value != null && !(
                    	                            ft.isNumeric() && 
                    	                            (((value.getData() == null || value.getData().length() == 0)) && ft.getMinValueCount() == 0) 
                    	                            ) ? new Value[] {
                    	    value
                    	} : new Value[0]);
                    }
                }
            }
            if (values != null)
            {
                if (field != null) 
                {
                    newField = new Field(field);
                    
                    // Soft references are stored as portable keys, so the values are converted in
                    // place before they are set.
                    if (newField.getType().isSoftRefType()) {
                        transformValues(values);
                    }
                    newField.setValues(values); 
                } else {
                    // A field-less attribute with an empty name is skipped silently; one with a
                    // name logs an error with a stack trace, and the method returns null.
                    String fieldName = getName();
                    if (fieldName.length() > 0) {
                        Trace.error("The screen attribute " + 
                            getClass().getName() + " was not initialised " +
                            "with  a value for the field '" + fieldName + 
                            "'. The type definition is different from the " + 
                            "entity instance: " + entity, new Throwable());
                    }
                }
            }
        } catch (Exception exp) {
            // Calls getCurrentValue again to build the message, so a subclass whose
            // getCurrentValue throws can throw again here.
            Trace.error("There was a problem setting the value '" + getCurrentValue() + "' for " + getName(), exp);
        }
        return newField;
    }
    
    /*
     * transform reference values to portable keys if applicable (soft reference)
     */
    private void transformValues(Value[] values) {
        for (int i = 0; i < values.length; i++) {
            ESPK ref = values[i].getRef();
            if (EntityStore.ES_NULL_PK.equals(ref)
                    || (ref instanceof PortableESPK)) {
                continue;
            }
            Manager manager = Manager.getInstance();
            EntityStore entityStore = manager.getSelectedEntityStore();
            values[i] = new Value(PortableESPKFactory.newInstance().createPortableESPK(entityStore, ref));
        }
    }

    /**
     * Base multi-valued read: wraps the single current value, or gives [""] when it is null, so
     * the result always has exactly one element.
     */
    public Value[] getCurrentValuesArr()
    {
        Value[] values = null;
        Value value = getCurrentValue();
        if (value != null) {
            values = new Value[]{value};
        } else {
            values = new Value[]{new Value("")};
        }
        return values;
    }

    /**
     * An empty array leaves the widgets as they are and returns true; one value is passed on; two
     * or more throw.
     */
    public boolean initialize(Value[] vals)
    {
        if (vals.length > 1) {
            throw
            new RuntimeException("Cannot initialize a single-valued attribute " +
                "with > 1 value");
        } else if (vals.length > 0) {
            return initialize(vals[0]);
        }
        return true;
    }

    public boolean validateAttr()
    {
        return true;
    }

    /**
     * The base returns false, so toString below prints value='null unless a subclass reports a
     * value.
     */
    public boolean hasValue()
    {
        return false;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public void setEntity(Entity entity)
    {
        this.entity = entity;
    }

    public void fireSelectionEvent(Widget widget)
    {
        Util.fireSelectionEvent(widget);
    }

    /**
     * Display.getCurrent() is only non-null on the UI thread, so the question and error boxes must
     * be called from it.
     */
    public boolean askQuestion(String question, String title) 
    {
        Shell shell = Display.getCurrent().getActiveShell();
        return MsgBox.askQuestion(shell, question, title);
    }

    public boolean confirmDelete(String question, String title) 
    {
        return askQuestion(question, title);
    }
    
    public boolean showError(String msg, String title)
    {
        Shell shell = Display.getCurrent().getActiveShell();
        return MsgBox.showError(shell, msg, title);
    }

    public boolean showError(String msg) 
    {
        return showError(msg, __(CONFIGURATION_ERROR_TITLE));
    }

    /**
     * Passes the quoted display name as the single format argument, e.g. 'Port' for a field
     * labelled Port.
     */
    public boolean showRequiredError()
    {
        return showRequiredError(__(
                CONFIGURATION_REQUIRED_ATTR_ERROR,
                new String[]{"'" + getDisplayName() + "'"}));
    }

    public boolean showRequiredError(String error)
    {
        return showError(error, __(CONFIGURATION_ERROR_TITLE));
    }

    public void setLayoutData(GridData gridData)
    {
        getControl().setLayoutData(gridData);
    }

    /**
     * Fills the cell in both directions and takes spare space both ways; getFillSpanGrid(2) spans
     * two grid columns.
     */
    public GridData getFillSpanGrid(int colSpan)
    {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = colSpan;
        return gridData;
    }

    public void setBlankDisabledChildren(boolean b)
    {
        blankDisabledChildren = b;
    }

    /**
     * With blanking on, a disabled button loses its selection and a disabled combo or text box is
     * emptied. With blanking off, only the enabled state changes.
     */
    public void enableChild(Control child, boolean enabled)
    {
        if (blankDisabledChildren) {
            if (child instanceof Button && !enabled) {
                ((Button) child).setSelection(false);
            }
            if (child instanceof Combo && !enabled) {
                ((Combo) child).setText("");
            }
            if (child instanceof Text && !enabled) {
                ((Text) child).setText("");
            }
        }
        child.setEnabled(enabled);
    }

    /**
     * Depth-first over every descendant. Radio buttons are collected at every level, whether they
     * are being enabled or disabled.
     */
    private void enableChildren(Control[] kids, boolean enabled, 
            List<Button> buttons)
    {
        if (kids != null && kids.length > 0)
        {
            for (int i = 0; i < kids.length; i++) 
            {
                Control child = kids[i];
                if (child instanceof Button) {
                    Button b = (Button) child;
                    // A bit test on the style flags, true for buttons created with SWT.RADIO.
                    if ((b.getStyle() & SWT.RADIO) > 0) {
                        buttons.add(b);
                    }
                }

                enableChild(kids[i], enabled);
                if (child instanceof Composite) 
                {
                    enableChildren((
                        (Composite)child).getChildren(), enabled, buttons);
                }
            }
        }
    }

    public void enableChildren(Composite target, boolean enabled)
    {
        Control[] kids = target.getChildren();
        List<Button> buttons = new ArrayList<Button>();
        enableChildren(kids, enabled, buttons);
        // Content was kept, so each radio button's selection event is fired again, letting
        // listeners follow the kept selections.
        if (!blankDisabledChildren) {
            for (Button b : buttons) {
                Util.fireSelectionEvent(b);
            }
        }
    }


    /**
     * Brings the control's tab forward before focusing it, since a control on a hidden tab would
     * not show focus. It returns false when there is no control.
     */
    public boolean setFocus() 
    {
        Control ctrl = getControl();
        if (ctrl != null) 
        {
            TabFolder tab = getTabFolder(ctrl);
            if (tab != null) 
            {
                setActiveTab(tab, ctrl);
            }
            return ctrl.setFocus();
        }
        return false;
    }

    /**
     * Walks up the parent chain and returns the nearest TabFolder, which may be the control
     * itself, or null at the top of the chain.
     */
    protected TabFolder getTabFolder(Control ctrl) 
    {
        if (ctrl == null) 
        {
            return null;
        }
        if (ctrl instanceof TabFolder)
        {
            return (TabFolder)ctrl;
        }
        return getTabFolder(ctrl.getParent());
    }

    /**
     * Selects the first tab whose content holds the control, at any depth.
     */
    protected void setActiveTab(TabFolder folder, Control ctrl) 
    {
        TabItem[] items = folder.getItems();
        for (int i = 0; i < items.length; i++) 
        {
            TabItem item = items[i];
            if (containsCtrl(item, ctrl)) 
            {
                folder.setSelection(i);
                break;
            }
        }
    }

    protected boolean containsCtrl(TabItem item, Control ctrl) 
    {
        Control control = item.getControl();
        if (control instanceof Composite) 
        {
            return containsCtrl((Composite)control, ctrl);
        }
        return false;
    }

    /**
     * Searches the whole subtree, not just direct children. A null or disposed composite counts as
     * not containing the control.
     */
    protected boolean containsCtrl(Composite comp, Control ctrl) 
    {
        if (comp == null) 
        {
            return false;
        }
        if (comp.isDisposed())
        {
            return false;
        }
        Control[] children = comp.getChildren();
        for (int i = 0; i < children.length; i++) 
        {
            if (children[i].equals(ctrl))
            {
                return true;
            }
            if (children[i] instanceof Composite)
            {
                if (containsCtrl((Composite)children[i], ctrl))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Example: "Screen Attribute[name='port',value='8080', class='…']". An empty value list prints
     * value=''.
     */
    public String toString() 
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Screen Attribute[");
        buf.append("name='");
        buf.append(getName());
        buf.append("',");
        // Only when hasValue is true does this build the current field, which can log errors from
        // getCurrent.
        if (hasValue()) 
        {
            Field field = getCurrent();
            if (field != null) 
            {
                List<Value> values = field.getValueList();
                int size = values.size();
                switch (size) 
                {
                    case 0 : 
                    buf.append("value='");
                    break;
                    case 1 : 
                    buf.append("value='");
                    buf.append(values.get(0).toString());
                    break;
                    default :
                    buf.append("values='");
                    buf.append(values.toString());
                    break;
                }
            } else {
                buf.append("value='null");
            }
        } else {
            buf.append("value='null");
        }
        buf.append("', class='");
        buf.append(this.getClass().getName());
        buf.append("']");
        return buf.toString();
    }

    /**
     * Also greys the label, if one was set, so the two stay in step.
     */
    public void setEnabled(boolean enabled)
    {
        getControl().setEnabled(enabled);
        if (label != null) {
            label.setEnabled(enabled);
        }
    }

    public void setLabel(Label label)
    {
        this.label = label;
    }

    public boolean isInitialized() {
        return inited;
    }
    
    
    public void setInitialized(boolean init) {
        inited = init;
    }
    
    /**
     * The decoration is created only when the "show.env.field.decorators" preference is on and the
     * selected entity store supports environmentalization.
     */
    protected void addEnvironmentalizationSupport(Control envControl) {
        
        Manager manager = Manager.getInstance();
        if (manager.getPreferenceStore().getBoolean("show.env.field.decorators") && 
                Capabilities.doesEnvironmentalization(manager.getSelectedEntityStore())) {
            environmentalizeDecoration = new EnvironmentSettingControlDecoration(envControl, this);
        }
    }
    
    public boolean isEnvironmentalizable() {
        return environmentalizable;
    }
    
    
    /**
     * Turning it off disposes the decoration; turning it back on does not create a new one.
     */
    public void setEnvironmentalizable(boolean env) {
        this.environmentalizable = env;
        if (!env && environmentalizeDecoration != null) {
            environmentalizeDecoration.dispose();
            environmentalizeDecoration = null;
        }
    }
    
    public boolean isMarkedForEnvironmentalization() {
        return markedForEnvironmentalization;
    }
    
    
    public void setMarkedForEnvironmentalization(boolean env) {
        this.markedForEnvironmentalization = env;
    }
    
    /**
     * Listeners can only be attached while a decoration exists; without one the call does nothing.
     */
    public void addEnvironmentalizationChangeListener(EnvironmentChangeListener listener) {
        if (environmentalizeDecoration != null) {
            environmentalizeDecoration.addChangeListener(listener);
        }        
    }
    
    public void removeEnvironmentalizationChangeListener(EnvironmentChangeListener listener) {
        if (environmentalizeDecoration != null) {
            environmentalizeDecoration.removeChangeListener(listener);
        }        
    }
    
}
