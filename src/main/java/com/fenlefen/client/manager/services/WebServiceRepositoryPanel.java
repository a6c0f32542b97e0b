/*
 * Repository view that lists an entity's "WebServiceGroup" children in a one-column table under a
 * bold title. setEntity hands the entity to the inner table page, which loads the groups. The
 * page's button bar forwards add, edit and delete to the page. Add and edit open a
 * WebServiceGroupDialog, and delete is refused while other entities refer to the group. createUI
 * runs in the constructor, so the table page exists before setEntity or clear is called.
 */
package com.fenlefen.client.manager.services;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class WebServiceRepositoryPanel extends FenlefenPanel implements ManagerView {

    private Composite panel = null;
    /**
     * Assigned in getTablePanel during construction; clear still checks it for null.
     */
    WebServiceGroupTablePanel servicesTablePanel = null;

    public WebServiceRepositoryPanel(Composite parent) {
        createUI(parent);
    }

    public String getTitle() {
        return getString("WEB_SERVICE_REPOSITORY_TITLE");
    }

    public Composite getPanel() {
        return panel;
    }

    public void createUI(Composite parent) {
        panel = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        panel.setLayout(layout);
        getTablePanel(panel);
    }

    /**
     * Builds the filling container with the title label and the table, and stores the page in
     * servicesTablePanel; it returns nothing.
     */
    public void getTablePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));

        Label label = new Label(container, SWT.NONE);

        Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
        label.setFont(f);
        label.setText(getTitle());

        servicesTablePanel = new WebServiceGroupTablePanel();
        Composite table = servicesTablePanel.createControl(container);
        table.setLayoutData(getFillSpanGrid(1));
    }

    public Control getControl() {
        return panel;
    }

    @Override
    public void setEntity(Entity entity) {
        try {
            // Failures here are traced as an error plus a debug trace and are not rethrown.
            servicesTablePanel.initialize(entity);
        } catch (Exception exp) {
            Trace.error("Problem setting the remote hosts in the panel " + exp.getMessage());
            Trace.debug(exp);
        }
    }

    @Override
    public void clear() {
        if (servicesTablePanel != null) servicesTablePanel.clear();
    }

    @Override
    public String getType() {
        return "webServiceRepositoryView";
    }

    /**
     * An inner, non-static class, so it can reach the outer panel's string lookups through
     * WebServiceRepositoryPanel.this.
     */
    public class WebServiceGroupTablePanel extends TablePage {

        @Override
        public String getChildType() {
            return "WebServiceGroup";
        }

        @Override
        public String[] getColumnProperties() {
            return new String[] { "name" };
        }

        @Override
        public String[] getSortColumns() {
            return new String[] { "name" };
        }

        public Composite createControl(Composite parent) {
            // The superclass creates the table viewer; the layout data is set afterwards so the
            // table fills both directions.
            Composite composite = super.createControl(parent);

            GridData gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.verticalAlignment = SWT.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;
            getTableViewer().getTable().setLayoutData(gridData);
            // Set the table to show lines
            getTableViewer().getTable().setLinesVisible(true);
            return composite;
        }

        @Override
        public void createColumns(Table table) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(WebServiceRepositoryPanel.this.getString("WEB_SERVICE_GROUP_COLUMN_NAME"));
            // A fixed width of 400 for the only column, the group name.
            column.setWidth(400);
        }

        @Override
        public ButtonBar createButtonBar(Composite parent, final TableViewer table) {
            // The page is kept in a final local because inside the anonymous ButtonBar, this would
            // mean the bar rather than the page.
            final TablePage page = this;
            // The bar is stored in the inherited buttonBar field as well as returned.
            buttonBar = new ButtonBar(parent, table) {
                @Override
                public void add() {
                    page.add();
                }

                @Override
                public void edit() {
                    page.edit();
                }

                @Override
                public void delete() {
                    page.delete();
                }
            };
            return buttonBar;
        }

        @Override
        public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
            // The key's primary key becomes the parent of the new group.
            return new WebServiceGroupDialog(shell, manager, type, key.getPK());
        }

        @Override
        public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
            return new WebServiceGroupDialog(shell, manager, selected);
        }

        @Override
        public String getDeleteConfirmMsg(Entity entity) {
            // The same confirmation text is shown whichever group is selected.
            return WebServiceRepositoryPanel.this.getString("WEB_SERVICE_GROUP_DELETE_SELECTED_CONFIRM");
        }

        @Override
        public boolean allowDelete(Entity entity) {
            // Counts references to the group's primary key. If any exist, an error naming the
            // referrers and the group is shown and false blocks the delete; otherwise the delete
            // goes ahead.
            ReferenceCount refCount = new ReferenceCount(getManager(), entity.getPK());
            if (refCount.hasRefers()) {
                String names = refCount.getRefersNamesAsString();
                String name = entity.getStringValue("name");
                MsgBox.showError(WebServiceRepositoryPanel.this.getFormattedString("REGULAR_EXPRESSION_CAN_NOT_DELETE_REFERING", names, name), WebServiceRepositoryPanel.this.getString("REGULAR_EXPRESSION_ERROR"));
                return false;
            }
            return true;
        }
    }
}
