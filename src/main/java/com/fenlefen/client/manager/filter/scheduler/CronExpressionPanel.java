/*
 * Shows the CronExpression children of a given entity as a one-column table under a bold title,
 * with add and edit routed to the cron expression dialog. The constructor builds the widgets at
 * once, including the inner table page that later calls reach: setEntity loads rows into it and
 * clear empties it. Deletion is refused while other entities still refer to the selected
 * expression, and the user is told which ones.
 */
package com.fenlefen.client.manager.filter.scheduler;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class CronExpressionPanel extends FenlefenPanel implements ManagerView
{
    private Composite panel = null;
    /**
     * Created by getTablePanel during construction; setEntity expects it to be set.
     */
    CronExpressionTablePanel cronExpressTablePanel = null;

    public CronExpressionTablePanel getCronExpressTablePanel()
    {
        return cronExpressTablePanel;
    }

    public CronExpressionPanel(Composite parent)
    {
        createUI(parent);
    }

    public String getType()
    {
        return "CronExpressionView";
    }

    public String getTitle()
    {
        return ___2("CRON_EXPRESSIONS_TITLE");
    }

    public Composite getPanel()
    {
        return panel;
    }

    public void createUI(Composite parent)
    {
        // Both getPanel and getControl return this composite, so it is the root of everything
        // built below.
        panel = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        panel.setLayout(layout);

        getTablePanel(panel);
    }

    /**
     * Despite the name, this returns nothing. It adds a container holding the title label and the
     * table page, stretched to fill one grid column, and stores the page in the field.
     */
    public void getTablePanel(Composite parent)
    {
        Composite container = new Composite(parent,SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));

        Label label = new Label(container,SWT.NONE);
        Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
        label.setFont(f);
        label.setText(getTitle());

        cronExpressTablePanel = new CronExpressionTablePanel();
        Composite table = cronExpressTablePanel.createControl(container);
        table.setLayoutData(getFillSpanGrid(1));
    }

    public Control getControl()
    {
        return panel;
    }

    public void setEntity(Entity entity)
    {
        // Any failure while loading the rows is logged with its message, with the stack at debug
        // level, instead of reaching the caller.
        try
        {
            cronExpressTablePanel.initialize(entity);
        }
        catch(Exception exp)
        {
            Trace.error("Problem setting the cron expressions in the panel " + exp.getMessage());
            Trace.debug(exp);
        }
    }

    public void clear()
    {
        // Guards against clearing before the table page exists.
        if(cronExpressTablePanel != null)
            cronExpressTablePanel.clear();
    }

    /**
     * Supplies the settings the table page needs: the child type it lists, the single name column
     * used both for display and for sorting, and the dialogs for adding and editing.
     */
    public class CronExpressionTablePanel extends TablePage
    {
        public String getChildType()
        {
            return "CronExpression";
        }

        public String[] getColumnProperties()
        {
            String columns[] =
            {
              "name"
            };
            return columns;
        }

        public String[] getSortColumns()
        {
            return new String[] { "name" };
        }

        public void createColumns(Table table)
        {
            TableColumn column = new TableColumn(table,SWT.LEFT);
            column.setText(CronExpressionPanel.this.___2("CRON_EXPRESSION_NAME_COLUMN"));
            column.setWidth(500);
        }

        /**
         * A new expression is created under the given parent key with the given type; editing
         * opens the same dialog on the selected entity.
         */
        public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
        {
            return new CronExpressionDialog(shell, manager, type, key);
        }

        public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
        {
            return new CronExpressionDialog(shell, manager, selected);
        }

        public String getDeleteConfirmMsg(Entity entity) 
        {
            String name = entity.getStringValue("name");
            return CronExpressionPanel.this.___3("CRON_EXPRESSION_DELETE_SELECTED_CONFIRM", name.trim());
        }

        @Override
        public boolean allowDelete(Entity entity) 
        {
            // Counts entities referring to this one by primary key. If any exist, an error names
            // them and the expression, and false blocks the delete.
            ReferenceCount refCount = new ReferenceCount(getManager(), entity.getPK());
            if (refCount.hasRefers()) {
                String names = refCount.getRefersNamesAsString();
                String name = entity.getStringValue("name");
                MsgBox.showError(CronExpressionPanel.this.___3("CRON_EXPRESSION_CAN_NOT_DELETE_REFERING", names, name), CronExpressionPanel.this.___2("CRON_EXPRESSION_ERROR"));
                return false;
            }
            return true;
        }
    }
}
