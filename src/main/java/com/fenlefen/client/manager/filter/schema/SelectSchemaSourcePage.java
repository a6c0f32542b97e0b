/*
 * Wizard page asking whether a schema comes from a schema file or from a WSDL, and recording the
 * answer in schemaSourceType for callers of getSchemaSourceType. The schema-file radio button is
 * selected when built and the field starts at FROM_XSD, so the two agree even if the user never
 * clicks. setSchemaSourceType changes only the field; the radio buttons are not updated to match.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.wizard.BasicFenlefenWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SelectSchemaSourcePage extends BasicFenlefenWizardPage {

    enum SchemaSourceType {
        FROM_XSD,
        FROM_WSDL
    }

    public static String PAGE_NAME = "SelectSchemaSourcePage";
    public SchemaSourceType schemaSourceType = SchemaSourceType.FROM_XSD;

    public SelectSchemaSourcePage() {
        super(PAGE_NAME);

        setTitle(___2("SCHEMA_SOURCE_WIZARD_TITLE"));
        setDescription(___2("SCHEMA_SOURCE_WIZARD_DESCRIPTION"));
        setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
    }

    public String getHelpID() {
        return "select.schema.source.page";
    }

    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);

        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        container.setLayoutData(gridData);

        final Button schemaSourceFileRadioButton = new Button(container, SWT.RADIO);
        schemaSourceFileRadioButton.setText(___2("SCHEMA_SOURCE_SCHEMA_FILE"));
        schemaSourceFileRadioButton.setSelection(true);
        schemaSourceFileRadioButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // SWT notifies a radio button both when it gains and when it loses selection. This
                // check makes only the newly selected button write the field.
                if (schemaSourceFileRadioButton.getSelection()) {
                    schemaSourceType = SchemaSourceType.FROM_XSD;
                }
            }
        });

        final Button schemaSourceRegistryRadioButton = new Button(container, SWT.RADIO);
        schemaSourceRegistryRadioButton.setText(___2("SCHEMA_SOURCE_WSDL"));
        schemaSourceRegistryRadioButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                if (schemaSourceRegistryRadioButton.getSelection()) {
                    schemaSourceType = SchemaSourceType.FROM_WSDL;
                }
            }
        });

        setControl(container);
    }

    public SchemaSourceType getSchemaSourceType() {
        return schemaSourceType;
    }

    public void setSchemaSourceType(SchemaSourceType schemaSourceType) {
        this.schemaSourceType = schemaSourceType;
    }
}
