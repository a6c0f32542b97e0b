/*
 * Maps string values to SWT check buttons held in a Hashtable, so the group can show and read back
 * a multi-valued attribute. initialize takes either one comma-separated Value or an array of
 * Values and sets every registered button to checked or unchecked. getText and getCurrentValuesArr
 * read the checked buttons back out. Because Hashtable iteration order is not insertion order, the
 * output order does not follow the order the buttons were added. Listener helpers enable or
 * disable other controls when a button is clicked. When disabling with removeEnvWhenFieldDisabled
 * set, a Ctrl+E key event is first sent to each attribute marked for environmentalization.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.es.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;

/**
 * Abstracts the concept of a group of check-boxes, each mapped to a value
 * 
 */
public class CheckboxGroupAttribute extends ScreenAttributeBase {

    /**
     * Set only by the column-based constructors; with the two-argument constructor it stays 0.
     */
    int numColumns;

    /**
     * When true, every programmatic check or uncheck made through select also fires a selection
     * event for that button.
     */
    boolean fireEvent = false;
    boolean removeEnvWhenFieldDisabled = false;

    Composite parent = null;
    /**
     * Must be set before a disable runs with removeEnvWhenFieldDisabled true, since
     * buttonChangedSelection reads its attributes.
     */
    EntityContext pageContext = null;

    /**
     * Keyed by value. Registering the same value twice replaces the entry, so the earlier button
     * is no longer tracked.
     */
    Hashtable<String, Button> buttonFromValue = new Hashtable<String, Button>();

    /**
     * Places buttons directly in the given composite and applies no layout to it.
     */
    public CheckboxGroupAttribute(String name, Composite parent) {
        super(name);
        this.parent = parent;
        this.multiValued = true;
    }

    /**
     * This constructor creates a new composite inside the given one, laid out with the given number of columns, to
     * hold the check-boxes
     * 
     * @param name the attribute name
     * @param parent the composite that receives the new container
     * @param columns the number of columns of the new container
     */
    public CheckboxGroupAttribute(String name, Composite parent, int columns) {
        super(name);
        this.parent = new Composite(parent, SWT.NONE);
        this.multiValued = true;
        GridLayout layout = new GridLayout();
        layout.numColumns = columns;
        layout.marginRight = 5;
        this.numColumns = columns;

        this.parent.setLayout(layout);
        GridData grid = new GridData();
        grid.horizontalAlignment = GridData.FILL;
        grid.verticalAlignment = GridData.FILL;
        grid.grabExcessHorizontalSpace = true;
        this.parent.setLayoutData(grid);
    }

    /**
     * Same as the three-argument constructor, except the new container also spans colSpan columns
     * of the owner's grid.
     */
    public CheckboxGroupAttribute(String name, Composite owner, int numColumns, int colSpan) {
        super(name);
        this.parent = new Composite(owner, SWT.NONE);
        this.multiValued = true;
        GridLayout layout = new GridLayout();
        layout.numColumns = numColumns;
        this.numColumns = numColumns;
        layout.marginRight = 5;

        this.parent.setLayout(layout);
        GridData grid = new GridData();
        grid.horizontalAlignment = GridData.FILL;
        grid.verticalAlignment = GridData.FILL;
        grid.horizontalSpan = colSpan;
        grid.grabExcessHorizontalSpace = true;
        this.parent.setLayoutData(grid);
    }

    public void setFireSelectionEvent(boolean v) {
        this.fireEvent = v;
    }

    public void setEntityContext(EntityContext ctx) {
        this.pageContext = ctx;
    }

    public void removeEnvWhenFieldDisabled(boolean v) {
        this.removeEnvWhenFieldDisabled = v;
    }

    private Button getButton(String value) {
        return buttonFromValue.get(value);
    }

    private Button addButton(String value, Button b) {
        buttonFromValue.put(value, b);
        return b;
    }

    public Button addButton(String text, String value) {
        Button b = new Button(parent, SWT.CHECK);
        b.setText(text);
        addButton(value, b);
        return b;
    }

    public Button addButton(String text, String value, int span) {

        Button b = new Button(parent, SWT.CHECK);
        b.setText(text);
        addButton(value, b);

        GridData gd = SWTUtil.getHorizontalSpanGrid(span);
        // The button grabs spare width only when the group has a single column.
        gd.grabExcessHorizontalSpace = numColumns == 1;
        b.setLayoutData(gd);
        return b;

    }

    /**
     * Creates a check button with no label text.
     */
    public Button addButton(String value, int span) {

        Button b = new Button(parent, SWT.CHECK);
        addButton(value, b);

        GridData gd = SWTUtil.getHorizontalSpanGrid(span);
        gd.grabExcessHorizontalSpace = numColumns == 1;
        b.setLayoutData(gd);
        return b;

    }

    /**
     * The value's data is treated as a comma-separated list of checked values, handled by setText.
     */
    public boolean initialize(Value value) {
        String strVal = value.getData();
        this.setText(strVal);
        return true;
    }

    /**
     * An empty array returns without changing any button. Otherwise every registered button is set
     * by membership in the array, and values with no button are ignored.
     */
    public boolean initialize(Value value[]) {

        if (value.length == 0)
            return true;
        Set<String> curvals = new HashSet<String>();
        for (Value v : value) {
            curvals.add(v.getData());
        }
        for (String val : buttonFromValue.keySet()) {
            select(val, curvals.contains(val));
        }
        return true;
    }

    /**
     * Joins checked values with commas and drops the trailing comma. If "a" and "c" are checked
     * the result is "a,c" or "c,a", depending on table order; with none checked it is "".
     */
    public String getText() {
        StringBuilder sbr = new StringBuilder();
        for (String val : buttonFromValue.keySet())
            if (buttonFromValue.get(val).getSelection()) {
                sbr.append(val).append(",");
            }
        return sbr.length() > 0 ? sbr.substring(0, sbr.length() - 1) : "";
    }

    /**
     * A value with no registered button is ignored.
     */
    private void select(String value, boolean state) {
        Button b = buttonFromValue.get(value);
        if (b != null) {
            b.setSelection(state);
            if (fireEvent)
                fireSelectionEvent(b);
        }
    }

    private void setText(String strVal) {
        // The split trims whitespace only around commas: "a , b" gives {"a","b"}, but " a,b" keeps
        // the leading space in " a".
        Set<String> curvals = new HashSet<String>(Arrays.asList(strVal.split("\\s*,\\s*")));
        for (String value : buttonFromValue.keySet()) {
            select(value, curvals.contains(value));
        }
    }

    public void setEnabled(boolean enabled) {
        enableChildren(parent, enabled);
    }

    /**
     * The value must already have a button registered through addButton.
     */
    public void addListenerOnButton(SelectionListener selectionListener, String value) {
        Button btn = getButton(value);
        btn.addSelectionListener(selectionListener);
    }

    public void addListenerOnButtons(SelectionListener selectionListener) {
        for (Button btn : buttonFromValue.values()) {
            btn.addSelectionListener(selectionListener);
        }
    }

    // This method just enables/disables a panel
    public void addListenerOnButton(final Button btn, final Control panel) {

        // Each click sets the panel's enabled state to the button's current checked state.
        btn.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                buttonChangedSelection(panel, btn.getSelection());
            }
        });
    }

    // This method just enables/disables a panel. the Button click will depend on the true/false value
    public void addListenerOnButton(final Button btn, final Control panel, final boolean enabled) {

        // Every click applies the fixed enabled flag, whatever the button's state.
        btn.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {

                buttonChangedSelection(panel, enabled);
            }
        });
    }

    /**
     * Composites other than Tree have their children toggled through enableChildren. Trees and
     * other controls are toggled directly. Environmentalization removal runs only when the
     * attribute is initialized, the flag is set and the panel is being disabled.
     */
    private void buttonChangedSelection(Control panel, boolean enabled) {
        if ((panel instanceof Composite) && !(panel instanceof Tree)) {
            Composite panelComposite = (Composite) panel;

            if (isInitialized() && removeEnvWhenFieldDisabled && !enabled) {
                Vector<ScreenAttribute> attributes = pageContext.getAttributes().getAttributes();
                for (ScreenAttribute attribute : attributes) {
                    // Sends Ctrl+E to each attribute marked for environmentalization
                    if (attribute.isMarkedForEnvironmentalization()) {
                        Event evt = new Event();

                        evt.widget = attribute.getControl();
                        evt.stateMask = SWT.CTRL;
                        evt.keyCode = 101;
                        attribute.getControl().notifyListeners(SWT.KeyDown, evt);

                    }
                }
            }

            enableChildren(panelComposite, enabled);

        }
        else {
            panel.setEnabled(enabled);
        }
    }

    @Override
    public Control getControl() {
        return this.parent;
    }

    @Override
    public Value getCurrentValue() {
        // This attribute is multi-valued; getCurrentValuesArr gives its values.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Returns one Value per checked button, or an empty array when none are checked.
     */
    public Value[] getCurrentValuesArr() {
        List<Value> list = new ArrayList<Value>();
        for (String val : buttonFromValue.keySet())
            if (buttonFromValue.get(val).getSelection()) {
                list.add(new Value(val));
            }
        return list.toArray(new Value[list.size()]);

    }

    private boolean anyButtonChecked() {
        for (Button b : buttonFromValue.values()) {
            if (b.getSelection())
                return true;
        }

        return false;
    }

    @Override
    public boolean hasValue() {
        return anyButtonChecked();
    }

}
