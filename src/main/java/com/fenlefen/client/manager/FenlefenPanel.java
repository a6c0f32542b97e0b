/*
 * Holds a plain list of ScreenAttributes for a panel that is not a dialog and re-initializes all
 * of them from an Entity on refresh. It resolves strings from resources tied to the runtime class
 * and can build a composite that fills its parent. Attributes are registered through the add
 * methods and initialized in insertion order.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Non-dialog panel holding its own list of ScreenAttributes. Unlike FenlefenDialog, it has no null
 * checks and no duplicate checks.
 */
public abstract class FenlefenPanel implements ResourceResolver {

    /**
     * Keyed on the runtime class, so subclasses resolve their own resources.
     */
    ResourceBase resourceBase = new ResourceBase(getClass());

    /**
     * A plain Vector, so an attribute added twice is stored twice and initialized twice by
     * refresh.
     */
    Vector screenAttributes = new Vector();

    public void addAttribute(ScreenAttribute attr) {
        screenAttributes.add(attr);
    }

    public void addRequiredAttribute(ScreenAttribute attr) {
        attr.setRequired(true);
        addAttribute(attr);
    }

    public void removeAttribute(ScreenAttribute attr) {
        screenAttributes.remove(attr);
    }

    public void refresh(Entity entity) {
        // Each attribute is initialized in insertion order; unlike FenlefenDialog.initialize,
        // nothing here closes anything or logs a failure.
        for (int i = 0; i < screenAttributes.size(); i++) {
			ScreenAttribute attr = (ScreenAttribute) screenAttributes.get(i);

            attr.initialize(entity);
        }
    }

    @Override
    public String getString(String name) {
         // Class resources only, without the GlobalResources fallback that
         // FenlefenDialog.getString uses.
         return resourceBase.getResourceString(name);
    }

    @Override
    public String getString(String name, Object ... args) {
        return resourceBase.getResourceString(name, args);
    }

    /**
     * This and the following alias methods delegate to getString, so overriding getString changes
     * all of them.
     */
    public String ___2(String name) {
        return getString(name);
    }

    public String ___3(String name, Object ... args) {
        return getString(name, args);
    }

    public String translate(String name) {
        return getString(name);
    }

    public String localize(String name) {
        return getString(name);
    }

    public Composite createPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        container.setLayoutData(gridData);
        return container;
    }

    protected GridData getFillSpanGrid(int colSpan) {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = colSpan;
        return gridData;
    }
}
