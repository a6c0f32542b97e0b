/*
 * Contents panel for schema entities: it shows the "contents" field, a summary label formatted
 * from the entity's "URL" field, and reports the view type "schemaView".
 */
package com.fenlefen.client.manager.services;

import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Composite;

public class SchemaContentsPanel extends FileContentsPanel {
    public SchemaContentsPanel(Composite parent) {
        super(parent);
    }

    @Override
    public String getFieldNameForContents() {
        return "contents";
    }

    @Override
    public String getSummaryText(Entity entity) {
        return getFormattedString("SCHEMA_CONTENTS_LABEL", entity.getStringValue("URL"));
    }

    @Override
    public String getType() {
        return "schemaView";
    }
}
