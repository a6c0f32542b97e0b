/*
 * Shows a dialog that edits one LDAP search base entity through a single LDAPSearchBaseAttribute,
 * whose variant is chosen by the entity's type name. createDialogArea builds the attribute and
 * then initializes the dialog from the entity. okPressed copies the field values back into that
 * same entity, validates them, and closes only if validation passes. Callers read the edited
 * entity with getLDAPSearchEntity.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class holds the LDAPSearchBaseAttribute. It manages
 * the Entity of the base criteria
 */
public class LDAPSearchBaseDialog extends FenlefenDialog implements LDAPConstants
{
    String searchType         = null;
    Entity entity             = null;
    String filter             = null;
    Vector fieldValues        = null;
    LDAPSearchBaseAttribute ldap     = null;

    /**
     * The entity must not be null here because its type name is read at once. That name becomes
     * the attribute's name and so decides the search variant.
     */
    public LDAPSearchBaseDialog(Shell parentShell, String title, Manager manager, String filter, Entity entity)
    {
        super(parentShell,title,manager);
        this.filter = filter;
        this.entity = entity;
        EntityType type = entity.getType();
        this.searchType = type.getName();
    }

    @Override
    public String getHelpID()
    {
        return "ldap_search_base_dialog.help";
    }
    
    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;        
        composite.setLayout(layout);        
        // The attribute is built and added before super.initialize, so it is registered when the
        // dialog loads values from the entity.
        getSearchPanel(composite);
        super.initialize(entity);        
        return composite;
    }

    public void getSearchPanel(Composite parent)
    {
        getLDAPSearchAttribute(parent);
    }

    /**
     * Adds a LDAP search base attribute to the dialog
     * that contains all of the configurable
     * parts that relate to the certain type of search base
     */    
    public void getLDAPSearchAttribute(Composite parent)
    {
        ldap = new LDAPSearchBaseAttribute(searchType, filter, parent);
        addAttribute(ldap);
    }

    /**
     * Overridden OK Pressed method
     */
    @Override
    protected void okPressed()
    {
        // Values are written into the entity before validation, so the entity is changed even when
        // validation fails and the dialog stays open.
        updateEntity();
        Trace.debug("OK Pressed in LDAPSearchBaseDialog the field values are:"+fieldValues);

        startWaitCursor();

        if (!validateLDAPSearch())
        {
            stopWaitCursor();
            return;
        }
        stopWaitCursor();

        super.okPressed();
    }

    private boolean validateLDAPSearch()
    {
        return ldap.validateAttrs();
    }

    /**
     * If setting a field throws IllegalArgumentException, the error is logged and the remaining
     * fields are skipped, because the try wraps the whole loop.
     */
    private void updateEntity()
    {        
        fieldValues = getFieldValues();
        if (entity == null)
            return;

        try {
            for (int i = 0; i < fieldValues.size(); i++) {
                entity.setField((Field)fieldValues.get(i));
            }
        } catch (IllegalArgumentException exp) {
            Trace.error("There was a problem setting the values of fields in the getCommand of the dialog: "+exp.getMessage());
        }
    }
    
    /**
     * Returns the same instance passed to the constructor, updated in place by okPressed.
     */
    public Entity getLDAPSearchEntity()
    {
        return entity;
    }
}
