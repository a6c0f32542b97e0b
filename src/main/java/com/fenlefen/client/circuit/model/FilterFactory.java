package com.fenlefen.client.circuit.model;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.filter.GUIFilter;

import org.eclipse.gef.requests.CreationFactory;

/* This is needed by the palette. It keeps track of a template,
 * and when a filter is dropped on the canvas, the factory will
 * create a new entity of the template's type. */ 
public class FilterFactory implements CreationFactory {

    private GUIFilter template;

    public FilterFactory(GUIFilter template) {
        this.template = template;
    }

    /**
     * Returns null after printing the stack trace when creation fails, so callers must handle
     * null.
     */
    public Object getNewObject() {
        try {
            return ESUtil.createEntity(template.getEntityType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is the template's type, the same type getNewObject creates.
     */
    public Object getObjectType() {
        return template.getEntityType();
    }
}
