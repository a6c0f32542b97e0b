/*
 * Builds an SWT view with a bold title label above an alerts table, and forwards entity changes
 * and clearing to that table. The constructor calls createUI, which creates the panel and then
 * getTablePanel, which adds the container, the label and the table. setEntity needs the table to
 * exist, and clear checks for it.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.es.Entity;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class AlertsPanel
    extends FenlefenPanel
    implements ManagerView
{
    private Composite panel;
    private AlertsTablePanel alertsTablePanel;

    public AlertsTablePanel getAlertsTablePanel()
    {
        return alertsTablePanel;
    }

    public AlertsPanel(Composite parent)
    {
        createUI(parent);
    }

    @Override
    public String getType()
    {
        return "AlertsView";
    }

    public Composite getPanel()
    {
        return panel;
    }

    public String getTitle()
    {
        return getString("ALERT_PAGE_TITLE");

    }

    public void createUI(Composite parent)
    {
        panel = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        panel.setLayout(layout);

        // Creates the container, title and table inside the panel; nothing is returned.
        getTablePanel(panel);

    }

    /**
     * Creates the table panel in the parent composite.
     *
     * @param composite the parent composite.
     */
    private void getTablePanel(Composite composite)
    {
        Composite container = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        // Fills the grid cell so the table below can grow with the view.
        container.setLayoutData(getFillSpanGrid(1));

        Label label = new Label(container, SWT.NONE);
        Font boldFont = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
        label.setFont(boldFont);
        label.setText(getTitle());

        alertsTablePanel = new AlertsTablePanel();
        // The table control is created inside the container, under the title label.
        Composite table = alertsTablePanel.createControl(container);
        table.setLayoutData(getFillSpanGrid(1));

    }

    @Override
    public Control getControl()
    {
        return panel;
    }

    @Override
    public void setEntity(Entity entity)
    {
        try
        {
            // Any exception from initialize is logged with its message and a debug trace and not
            // rethrown, so the caller carries on.
            this.alertsTablePanel.initialize(entity);
        }
        catch (Exception exp)
        {
            Trace.error("Problem setting the alerts in the panel " + exp.getMessage());
            Trace.debug(exp);
        }
    }

    @Override
    public void clear()
    {
        // Guards against clear being called before the table panel exists.
        if (null != alertsTablePanel)
        {
            alertsTablePanel.clear();
        }
    }

}
