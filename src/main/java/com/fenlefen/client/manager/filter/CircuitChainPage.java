/*
 * Wizard page that edits a circuit chain's name and its ordered table of circuit references. It
 * also acts as the context the CircuitChainTable calls back into for columns, labels, command
 * execution and error reporting. createControl builds the name panel and a PolymorphicCCTable;
 * initialize then loads that table from the entity when the entity already has a key. getCommand
 * returns add commands for a new chain's child references, or a field edit for an existing chain.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.dlg.OrderedChildTable;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CircuitChainPage extends FenlefenPage implements CircuitChainTable.CCTContext
{

    /**
     * Whether the user may reorder rows. It is read only when createSEPanel builds the table, so
     * setOrderable has an effect only before createControl.
     */
    private boolean isOrderable = true;
    protected CircuitChainTable table;

    public CircuitChainPage(String pageName)
    {
        // Unlike the default constructor, this one sets no title or description and leaves page
        // completeness at the superclass default.
        super(pageName);
    }

    public CircuitChainPage()
    {
        super("CircuitChainPage");
        setTitle(getString("CONFIGURE_CIRCUIT_CHAIN_TITLE"));
        setDescription(getString("CONFIGURE_CIRCUIT_CHAIN_DESCRIPTION"));
        // The page is complete from the start, so the wizard can finish without any edits.
        setPageComplete(true);
    }

    public String getGUIFlavor()
    {
        return "circuitRefDialog.xml";
    }

    public String getHelpID()
    {
        return "com.fenlefen.rcp.policystudio.filter.help.circuitChain_help";
    }
    
    public boolean performFinish()
    {
        return true;
    }

    public boolean initialize(Entity entity)
    {
        if (!super.initialize(entity))
            return false;
        // A new entity has no key yet, so there is nothing stored to load into the table.
        if (entity.getPK() != null)
            table.refresh(entity.getPK());
        return true;
    }

    public void setOrderable(Boolean b)
    {
        isOrderable = b.booleanValue();
    }

    public void createControl(Composite parent)
    {
        Composite panel = UiRenderer.getPanel(parent, new UiRenderer.Hints(1, "0", 1), false);
        createNamePanel(panel);
        createSEPanel(panel);
        setControl(panel);
    }

    protected void createSEPanel(Composite parent)
    {
        table = new PolymorphicCCTable(this);
        table.setUserOrderable(isOrderable);
        table.createUI(parent);
    }

    /**
     * Runs the command through the manager. A failure is traced and reported as false instead of
     * being thrown to the table.
     */
    public boolean executeCommand(Command cmd)
    {
        try
        {
            getManager().execute(cmd);
            return true;
        } catch (CommandFailureException cfe)
        {
            Trace.error("Unable to change order in table", cfe);
            return false;
        }
    }

    public void populate()
    {
    }

    public void reportError(Throwable t)
    {
        MsgBox.showError(getManager().getShell(), getString("ERR_MOD_CHAIN"), getString("ERR_MOD_CHAIN_TITLE"), t);
    }

    /**
     * For an entity without a key, the page's field values are written into the entity and an
     * AddEntityCommand is queued for each child entity in the table. For an existing entity only
     * the field values are edited, and the table rows are not part of this command.
     */
    public Command getCommand(KeyHolder keyHolder)
    {
        FenlefenCompoundCommand vcc = new FenlefenCompoundCommand();
        if (getEntity().getPK() == null)
        {
            setValues(getEntity(), getFieldValues());
            for (Entity e : table.getChildEntities())
                vcc.add(new AddEntityCommand(keyHolder, e));
        } else
            vcc.add(new EditFieldCommand(keyHolder, getFieldValues()));
        return vcc;
    }

    /**
     * Columns are keyed by entity field name (evaluate, name, circuitPK), with widths 50, 200 and
     * 250.
     */
    public OrderedChildTable.ColumnInfo[] getColumnInfo()
    {
        ArrayList<OrderedChildTable.ColumnInfo> ci = new ArrayList<OrderedChildTable.ColumnInfo>();
        ci.add(new OrderedChildTable.ColumnInfo("evaluate", getString("EVALUATE"), SWT.LEFT, 50));
        ci.add(new OrderedChildTable.ColumnInfo("name", getString("LABEL"), SWT.LEFT, 200));
        ci.add(new OrderedChildTable.ColumnInfo("circuitPK", getString("REFERENCED_CIRCUIT"), SWT.RIGHT, 250));
        return ci.toArray(new OrderedChildTable.ColumnInfo[ci.size()]);
    }

    public void setTable(CircuitChainTable t)
    {
        table = t;
    }

    public ITableLabelProvider getLabelProvider(EntityChildrenTable t)
    {
        return new EntityTableLabelProvider(t)
        {

            // Only the circuitPK cell of SoftCircuitReference rows is rewritten; other cells show
            // the raw field value, and a negative column index gives "". For a soft reference the
            // stored value is a global property key. If gp maps it to an ESPK whose entity exists,
            // that entity's name is shown. If the entity is missing, the localized key plus the
            // UNSPECIFIED text in parentheses is shown. A key absent from gp shows the raw key
            // with the same suffix. A null gp, a non-ESPK value or a failed lookup leaves the raw
            // key.
            public String getColumnText(Object element, int columnIndex)
            {
                if (columnIndex >= 0)
                {
                    EntityTableEntry entry = (EntityTableEntry) element;
                    Entity e = entry.getEntity();
                    String fieldName = getColumnName(columnIndex);
                    if ("SoftCircuitReference".equals(e.getType().getName()) && "circuitPK".equals(fieldName))
                    {
                        String val = e.getStringValue("circuitPK");
                        GlobalProperties gp = CircuitChainPage.this.manager.getSelectedEntityStore().gp;
                        if (gp != null)
                            if (gp.containsKey(val))
                            {
                                Object o = gp.get(val);
                                if (o instanceof ESPK)
                                    try
                                    {
                                        Entity oe = CircuitChainPage.this.manager.getSelectedEntityStore().getEntity((ESPK) o);
                                        if (oe != null)
                                            val = oe.getStringValue("name");
                                        else
                                            val = (new StringBuilder()).append(gp.getLocalizedKey(val)).append(" (").append(CircuitChainPage.this.getString("UNSPECIFIED")).append(")").toString();
                                    } catch (Throwable e1)
                                    {
                                        Trace.error((new StringBuilder()).append("Unable to find entity for key: ").append(o).toString());
                                    }
                            } else
                            {
                                val = (new StringBuilder()).append(val).append(" (").append(CircuitChainPage.this.getString("UNSPECIFIED")).append(")").toString();
                            }
                        return val;
                    }
                    return entry.getValue(fieldName);
                } else
                {
                    return "";
                }
            }
        };
    }

}
