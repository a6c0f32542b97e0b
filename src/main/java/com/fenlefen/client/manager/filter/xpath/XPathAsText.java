/*
 * Shows one XPath entity as a text synopsis: its "name" on the first line and its "xpath"
 * expression on the second. setXPath stores the entity before it refreshes the text. The text is
 * blanked when the entity is null, when its parent cannot be loaded, or when the store throws.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextSynopsis;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;

public class XPathAsText extends TextSynopsis
{
    /**
     * Kept even when the text is blanked or the widget is disposed, so getXPath and hasValue
     * report the last entity passed in.
     */
    Entity xpath;

    public XPathAsText(Manager m, Composite parent, int style)
    {
        super(m, parent, style);
        textField.setText("");
    }

    public void setXPath(Entity xpath)
    {
        this.xpath = xpath;
        
        // The entity is already stored, so only the widget update is skipped.
        if (textField.isDisposed()) {
            return;
        }

        if (xpath != null) {
            EntityStore store = manager.getSelectedEntityStore();
            try {
                ESPK groupPk = xpath.getParentPK();
                Entity group = store.getEntity(groupPk);
                
                // The parent group must resolve; otherwise control falls through to the blank text
                // below.
                if (group != null) {
                    StringBuilder v = new StringBuilder();
                    v.append(xpath.get("name"));
                    v.append("\n");
                    v.append(xpath.getStringValue("xpath"));
                    textField.setText(v.toString());
                    return;
                }
            } catch (EntityStoreException e) {
                Trace.error("Error selecting XPath " + xpath.toString(), e);
            }
        }

        textField.setText("");
    }

    public Entity getXPath()
    {
        return xpath;
    }
    
    /**
     * True for any stored entity, even if its text could not be shown.
     */
    public boolean hasValue() {
        if (xpath != null) {
            return true;
        }
        return false;
    }
}
