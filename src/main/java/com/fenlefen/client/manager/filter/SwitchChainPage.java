/*
 * Builds the wizard page that edits a switch filter. The page has a name panel, a required
 * attribute-name field, an ordered table of switch cases and a group that chooses what to return
 * when no case matches. Case rows appear in a SwitchTable, with columns set by getColumnInfo and
 * text by getLabelProvider. The three default radio buttons share one listener that shows the
 * default-circuit chooser only while the "return result of" option is selected. In that mode,
 * performFinish requires a default circuit and runs a cycle check on it.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.switchcase.ComparisonOption;
import com.fenlefen.circuit.switchcase.SwitchFilter;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.dlg.OrderedChildTable;
import com.fenlefen.client.manager.filter.ws.WSEngineValidator;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.es.Entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SwitchChainPage extends CircuitChainPage {
    /**
     * Set in createDefaultPanel and read by performFinish, so createControl must run before
     * finish.
     */
    Button returnDefault;
    Button returnTrue;
    Button returnFalse;
    /**
     * Chooser bound to the defaultCircuit attribute; its visibility and enabled state follow
     * returnDefault.
     */
    ESPKReferenceSummaryAttribute refSummary;

    public SwitchChainPage () {
        super("SwitchChainPage");
        setTitle(getString("SWITCH_TITLE"));
        setDescription(getString("SWITCH_DESCRIPTION"));
        // The page starts complete, so checks happen in performFinish instead of blocking the
        // page.
        setPageComplete(true);
    }

    public String getGUIFlavor() { return "circuitSwitchDialog.xml"; }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.switch_filter_help";
    }

    public void createControl(Composite parent) {
        // A single-column panel, so the panels below stack in call order; reordering these calls
        // reorders the page.
        Composite panel = UiRenderer.getPanel(parent, new UiRenderer.Hints(1, "0", 1), false);
        createNamePanel(panel);
        createAttributePanel(panel);
        (new Label(panel, SWT.NONE)).setText(getString("SWITCH_CASE"));
        createSEPanel(panel);
        createDefaultPanel(panel);
        setControl(panel);
    }

    protected void createSEPanel(Composite parent) {
        // Assigns the inherited table field, whose rows are child entities of type
        // SwitchCircuitReference.
        table = new SwitchTable(this, "SwitchCircuitReference");
        table.createUI(parent);
    }

    public OrderedChildTable.ColumnInfo[] getColumnInfo() {
        ArrayList<OrderedChildTable.ColumnInfo> ci = new ArrayList<OrderedChildTable.ColumnInfo>();
        // These field names must match the names getColumnText gets from getColumnName, since it
        // picks the rendering by name.
        ci.add(new OrderedChildTable.ColumnInfo("comparatorType", getString("SWITCH_COMPARISON_TYPE"), SWT.LEFT, 200));
        ci.add(new OrderedChildTable.ColumnInfo("compareWith", getString("SWITCH_COMPARE_WITH"), SWT.LEFT, 200));
        ci.add(new OrderedChildTable.ColumnInfo("circuitPK", getString("SWITCH_CIRCUIT"), SWT.LEFT, 250));
        return ci.toArray(new OrderedChildTable.ColumnInfo[ci.size()]);
    }

    public ITableLabelProvider getLabelProvider(final EntityChildrenTable t) {
        return new EntityTableLabelProvider(t) {
            public String getColumnText(Object element, int column_index) {
                // A negative column index gives empty text instead of a lookup.
                if (column_index<0) return "";
                EntityTableEntry entry = (EntityTableEntry) element;
                entry.getEntity();
                String fieldName = getColumnName(column_index);

                // The stored comparator value maps through ComparisonOption.get to a display key,
                // then to localized text. Other columns show the stored value as is.
                if ("comparatorType".equals(fieldName))
                    return SwitchChainPage.this.getString(ComparisonOption.get(entry.getValue(fieldName)).displayName());
                else return entry.getValue(fieldName);
            }
        };
    }

    /**
     * Two grid columns with the label in the first, so the caller's next widget fills the cell
     * beside it.
     */
    public static Composite createLabelledComposite (Composite parent, String label) {
        Composite result = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        result.setLayout(layout);
        result.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        (new Label(result, SWT.NONE)).setText(label);
        return result;
    }

    private void createAttributePanel(Composite parent) {
        Composite container = createLabelledComposite(parent, getString("SWITCH_ON_ATTRIBUTE"));

        TextAttribute name = new TextAttribute("attributeName", container);
        name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        name.setDisplayName(getString("SWITCH_ON_ATTRIBUTE"));
        addRequiredAttribute(name);
   }

    private void createDefaultPanel(Composite parent) {
        Group container = new Group(parent, SWT.NONE);
        container.setText(getString("SWITCH_DEFAULT"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(getHorizontalFillGridData());

        // Default Option Radio button
        RadioGroupAttribute defaultOption = new RadioGroupAttribute("defaultOption", container, 3, 1);
        defaultOption.setDisplayName("Default Option");
        addRequiredAttribute(defaultOption);
        defaultOption.setFireSelectionEvent(true);
        // Each button's value is the enum constant name, the same string the entity stores in
        // defaultOption and the check below compares against.
        returnDefault = defaultOption.addButton(getString("SWITCH_RETURN_RESULT_OF"), SwitchFilter.DefaultOption.RETURN_DEFAULT_CIRCUIT.name(), 1);
        returnTrue = defaultOption.addButton(getString("SWITCH_RETURN_TRUE"), SwitchFilter.DefaultOption.RETURN_TRUE.name(), 1);
        returnFalse = defaultOption.addButton(getString("SWITCH_RETURN_FALSE"),  SwitchFilter.DefaultOption.RETURN_FALSE.name(), 1);

        // Default Circuit chooser.
        Set<String> searches = new HashSet<String>(Arrays.asList(new String[] {"ROOT_CIRCUIT_CONTAINER", "CircuitContainer"}));
        Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[]{"FilterCircuit"}));

        // Created on parent, not inside the group, so it sits below the group in the page panel.
        refSummary = ESPKReferenceSummaryAttribute.createScreenAttribute(parent, selectableTypes, "defaultCircuit", searches, getManager(), getString("SWITCH_SELECT_DEFAULT_CIRCUIT"));
        refSummary.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(refSummary);

        //make sure the defaultCircuit selector is only visible when applicable
        Entity entity = getEntity();
        // With no entity, the chooser keeps its initial state until a radio button is selected.
        if (null != entity) {
            String entityDefaultOption = entity.getStringValue("defaultOption");
            // compareTo returns 0 only for equal strings: a stored RETURN_DEFAULT_CIRCUIT shows
            // the chooser, and RETURN_TRUE or RETURN_FALSE hides it.
            if (0 == entityDefaultOption.compareTo(SwitchFilter.DefaultOption.RETURN_DEFAULT_CIRCUIT.name())) {
                refSummary.setEnabled(true);
                refSummary.getControl().setVisible(true);
            } else {
                refSummary.setEnabled(false);
                refSummary.getControl().setVisible(false);
            }
        }

        // One listener for all three buttons; it reads returnDefault, not the event source, so any
        // click recomputes the chooser state.
        SelectionListener selectionListener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if (returnDefault.getSelection()) {
                    refSummary.setEnabled(true);
                    refSummary.getControl().setVisible(true);
                } else {
                    refSummary.setEnabled(false);
                    refSummary.getControl().setVisible(false);
                }
            }
        };

        returnDefault.addSelectionListener(selectionListener);
        returnTrue.addSelectionListener(selectionListener);
        returnFalse.addSelectionListener(selectionListener);

    }

    public boolean performFinish() {
        // Return-default mode without a chosen circuit ends here, and the result of
        // MsgBox.showError becomes the finish result.
        if (returnDefault.getSelection() && !refSummary.hasValue())
            return MsgBox.showError(getString("SWITCH_ERROR_SELECT_DEFAULT_POLICY"), getString("SWITCH_ERROR_TITLE"));

        if (returnDefault.getSelection()) {
            // The validator only delegates to cycleFree on the defaultCircuit reference, and its
            // answer decides whether finish succeeds.
            WSEngineValidator cycleValidator = new WSEngineValidator() {
                public boolean validate(EntityContext ec) {
                    return cycleFree(ec, "defaultCircuit");
                }
            };
            return cycleValidator.validate(this);
        }
        // The true and false options need no circuit, so finish succeeds without further checks.
        return true;
    }
}
