package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * The fields of a JMS service (its name and the JNDI settings used to reach the provider) and a
 * table of extra JNDI properties, shared by the service dialog and the setup wizard's service
 * page. The fields are registered with the owning dialog or page, which reads and writes them.
 */
public class JMSServicePanels {

    private static final String PROPERTY_TYPE = "Property";

    /**
     * Exactly one of dialog and page is set, depending on the constructor, and the other stays
     * null. Every helper below uses whichever one is present.
     */
    private final EntityDialog dialog;
    private final FenlefenPage page;
    private final JMSPropertiesPanel propertiesPanel = new JMSPropertiesPanel();

    public JMSServicePanels(EntityDialog dialog) {
        this.dialog = dialog;
        this.page = null;
    }

    public JMSServicePanels(FenlefenPage page) {
        this.dialog = null;
        this.page = page;
    }

    private String getString(String key) {
        return dialog != null ? dialog.getString(key) : page.getString(key);
    }

    private void addAttribute(ScreenAttribute attr, boolean required) {
        if (dialog != null) {
            if (required) dialog.addRequiredAttribute(attr); else dialog.addAttribute(attr);
        } else {
            if (required) page.addRequiredAttribute(attr); else page.addAttribute(attr);
        }
    }

    /**
     * Adds one label and one text box, which fill one row of the two-column grid. The style bits
     * are ORed onto a single-line bordered field, so passing SWT.PASSWORD gives a masked field.
     */
    private void createField(Composite container, String field, String labelKey, int style, boolean required) {
        new Label(container, SWT.NONE).setText(getString(labelKey));
        Text text = new Text(container, SWT.SINGLE | SWT.BORDER | style);
        text.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        TextAttribute attr = new TextAttribute(field, text);
        attr.setDisplayName(getString(labelKey));
        addAttribute(attr, required);
    }

    /**
     * Builds the service fields and the properties table under the parent.
     */
    public Composite getNamePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new org.eclipse.swt.layout.GridLayout(2, false));
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));

        // Name, provider URL, context factory and connection factory are required. User name and
        // password are optional.
        createField(container, "name", "JMS_SERVICE_NAME_LABEL", SWT.NONE, true);
        createField(container, "providerURL", "JMS_SERVICE_PROVIDER_URL_LABEL", SWT.NONE, true);
        createField(container, "initialContextFactory", "JMS_SERVICE_CONTEXT_FACTORY_LABEL", SWT.NONE, true);
        createField(container, "connectionFactory", "JMS_SERVICE_CONNECTION_FACTORY_LABEL", SWT.NONE, true);
        createField(container, "userName", "JMS_SERVICE_USERNAME_LABEL", SWT.NONE, false);
        createField(container, "password", "JMS_SERVICE_PASSWORD_LABEL", SWT.PASSWORD, false);

        Label label = new Label(container, SWT.NONE);
        label.setText(getString("JMS_SERVICE_PROPERTIES_LABEL"));
        label.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        Composite table = propertiesPanel.createControl(container);
        table.setLayoutData(SWTUtil.getFillSpanGrid(2));
        return container;
    }

    /**
     * Fills only the table rows. The text fields are not touched here.
     */
    public boolean initialize(Entity entity) {
        return propertiesPanel.initialize(entity);
    }

    /**
     * Passes the table's result on unchanged.
     */
    public boolean performFinish() {
        return propertiesPanel.performFinish();
    }

    /**
     * Returns the live panel, so commands built from it reflect the rows edited in this instance.
     */
    public PropertiesTablePanel getPropertiesPanel() {
        return propertiesPanel;
    }

    /**
     * Name and value rows held as Property children of the service.
     */
    private class JMSPropertiesPanel extends PropertiesTablePanel {

        public void createColumns(Table table) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(getString("JMS_PROPERTY_NAME_COLUMN"));
            column.setWidth(200);
            column = new TableColumn(table, SWT.LEFT);
            column.setText(getString("JMS_PROPERTY_VALUE_COLUMN"));
            column.setWidth(200);
        }

        public String getChildType() {
            return PROPERTY_TYPE;
        }

        public String getDeleteConfirmMsg(Entity entity) {
            return getString("JMS_PROPERTY_DELETE_CONFIRM");
        }
    }
}
