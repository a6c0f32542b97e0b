/*
 * Contents panel for WSDL entities: it shows the "wsdl" field, a summary label formatted from the
 * entity's "uri" field, and reports the view type "wsdlView".
 */
package com.fenlefen.client.manager.services;

import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Composite;

public class WSDLContentsPanel extends FileContentsPanel {
    public WSDLContentsPanel(Composite parent) {
        super(parent);
    }

    @Override
    public String getFieldNameForContents() {
        return "wsdl";
    }

    @Override
    public String getSummaryText(Entity entity) {
        return getFormattedString("WSDL_CONTENTS_LABEL", entity.getStringValue("uri"));
    }

    @Override
    public String getType() {
        return "wsdlView";
    }
}
