/*
 * Shows one entity's file contents as a bold summary label above a bordered, scrollable multi-line
 * text area. Subclasses supply the summary text and the name of the field holding the contents.
 * setEntity fills the label first and then the text area. The constructor builds both widgets, so
 * they exist before any setEntity call.
 */
package com.fenlefen.client.manager.services;

import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.FieldType;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public abstract class FileContentsPanel extends FenlefenPanel implements ManagerView {
    private Composite panel = null;

    Label fileSummaryLabel = null;
    /**
     * Text area that setContents writes the chosen field's value into.
     */
    StyledText xml = null;

    public abstract String getSummaryText(Entity entity);
    public abstract String getFieldNameForContents();

    public FileContentsPanel(Composite parent) {
        createUI(parent);
    }

    public Composite getPanel() {
        return panel;
    }

    public void createUI(Composite parent) {
        panel = createPanel(parent);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        panel.setLayout(layout);

        fileSummaryLabel = new Label(panel, SWT.NONE);
        Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
        fileSummaryLabel.setFont(f);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        fileSummaryLabel.setLayoutData(gridData);

        xml = new StyledText(panel, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        xml.setLayoutData(getFillSpanGrid(1));
    }

    /**
     * Reads the field according to its declared field type. Runtime errors from the lookup or the
     * read are traced, and the text area then keeps its previous text.
     */
    private void setContents(Entity entity, String fieldName) {
        try {
            EntityType type = entity.getType();
            FieldType fieldType = type.getFieldType(fieldName);
            // Only the type name "binary" takes the byte path; all other types are read as
            // strings.
            if (fieldType.getType().equals("binary")) {
                byte[] data = entity.getBinaryValue(fieldName);
                // The bytes are decoded with the platform default charset.
                xml.setText(new String(data));
            } else {
                String data = entity.getStringValue(fieldName);
                xml.setText(data);
            }
        } catch (RuntimeException exp) {
            Trace.error(exp);
        }
    }

    public Control getControl() {
        return panel;
    }

    @Override
    public void setEntity(Entity entity) {
        try {
            // The label is set before the contents, so an exception from getSummaryText skips
            // setContents entirely.
            fileSummaryLabel.setText(getSummaryText(entity));
            setContents(entity, getFieldNameForContents());
        } catch (Exception exp) {
            Trace.error("Problem setting the file contents " + exp.getMessage());
            Trace.debug(exp);
        }
    }

    /**
     * Does nothing, so the label and text stay until the next setEntity.
     */
    public void clear() {

    }
}
