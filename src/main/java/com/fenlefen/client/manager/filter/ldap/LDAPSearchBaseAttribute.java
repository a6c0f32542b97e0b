/*
 * Builds the grouped form for an LDAP search base and fills defaults into the entity before
 * loading it. The form holds child screen attributes for the base DN, the filter, the scope and,
 * for the attribute search only, a union flag. The holder's name selects the variant.
 * "LdapSearchAttributes" gets three scope options including object level, an optional base and the
 * union check box; any other name gets two scope options and a required base. The constructor
 * fixes the variant first, then builds the panel; initialize and validateAttrs walk the child
 * attributes in the order they were added.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * This attribute holds the required panels for configuring the search
 * base criteria of a LDAP filter. 
 */
public class LDAPSearchBaseAttribute extends ScreenAttributeHolder implements LDAPConstants
{
    /**
     * Value stored by the constant "name" attribute that createPanel builds.
     */
    String filter    = null;
    /** number of columns of the scope radio group */
    int cols         = 2;
    /**
     * Resource string chosen by setFilterWildCard from the holder name.
     */
    String wildCard  = null;

    /**
     * setFilterWildCard must run before createPanel because createScopePanel reads cols. In the
     * reverse order, the attribute search would get a two-column scope group without the
     * object-level option.
     */
    public LDAPSearchBaseAttribute(String name, String filter, Composite parent)
    {
        super(name);
        this.filter = filter;
        setFilterWildCard();
        createPanel(parent);
    }
    /**
     * Writes defaults into the entity before the children read it. For the attribute search, an
     * empty base becomes the wildcard resource string and an empty scope becomes "1" (object
     * level). For other names, an empty base sets scope to "2" (one level), the first button that
     * variant offers. A store error is only logged and the children are still initialized; the
     * first child that returns false makes this return false.
     */
    @Override
    public boolean initialize(Entity entity)
    {
        try{
            if(getName().equals("LdapSearchAttributes"))
            {
                String val = entity.getStringValue("base");
                if(val == null || val.length() <= 0)
                    entity.setStringField("base",getResourceString("ATTRIBUTES_WILD_CARD"));
                val = entity.getStringValue("scope");
                if(val == null || val.length() <= 0)
                    entity.setStringField("scope","1");
            }
            else{
                String val = entity.getStringValue("base");
                if(val == null || val.length() <= 0)
                    entity.setStringField("scope","2");
            }
        }
        catch(EntityStoreException e)
        {
            Trace.error("Error setting default values on the Entity for LDAPSearchBaseAttribute: "+e.getMessage());
        }
        for(int i = 0; i < attributes.size(); i++)
        {
            ScreenAttribute attr = attributes.get(i);
            if(!attr.initialize(entity))
                return false;
        }

        return true;
    }
    /**
     * Picks the wildcard resource and, for the attribute search only, widens the scope group to 3
     * columns so it can hold the object-level button.
     */
    private void setFilterWildCard()
    {
        if(getName().equals("LdapSearchAttributes"))
        {
            wildCard = getResourceString("ATTRIBUTES_WILD_CARD");
            cols = 3;
        }
        else
            wildCard = getResourceString("IDENTITY_WILD_CARD");
    }
    /**
     * Creates the screen attributes to be held in the attribute panel
     * @param parent
     */
    public void createPanel(Composite parent)
    {
        // Two-column group in which each row is a label followed by the panel built for it.
        container = new Group(parent,SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;        
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));        
        
        // Carries the filter value under "name" with no widget of its own; added first, so
        // initialize and validateAttrs visit it before the visible fields.
        ConstantAttribute nameAttr = new ConstantAttribute("name",filter);
        addAttribute(nameAttr);
        
        Label label = new Label(container, SWT.NONE);    
        label.setText(getResourceString("BASE_LABEL"));
        createBaseCriteriaPanel(container);        
        
        label = new Label(container, SWT.NONE);    
        label.setText(getResourceString("FILTER_LABEL"));
        createFilterPanel(container);        
        
        label = new Label(container, SWT.NONE);    
        label.setText(getResourceString("SCOPE_LABEL"));
        createScopePanel(container);        
        
        // union flag only appears on the attributes search base
        if(getName().equals("LdapSearchAttributes"))
        {
            label = new Label(container, SWT.NONE);    
            label.setText(getResourceString("UNION_LABEL"));
            createUnionPanel(container);        
        }
    }
    /**
     * Configures the LDAP "Base Criteria" combo attribute
     * 
     * @param parent
     */
    protected void createBaseCriteriaPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;        
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
        
        ComboAttribute attr = new ComboAttribute("base",container,
            GridData.FILL, true);
        // Preset suggestions offered in the base combo.
        attr.setItems(new String[] {"dc=example, dc=com", "ST=Dublin, C=IE"});
        attr.setDisplayName(getResourceString("BASE_DISPLAY_NAME"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
        
        // the base is optional for the attributes search and required otherwise
        if(getName().equals("LdapSearchAttributes"))
            addAttribute(attr);
        else
            addRequiredAttribute(attr);
    }

    /**
     * Configures the LDAP "Filter" combo attribute
     * 
     * @param parent
     */
    protected void createFilterPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;        
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
        
        ComboAttribute attr = new ComboAttribute("filter",container,
            GridData.FILL, true);
        // Single preset search filter offered in the combo.
        attr.setItems(new String[] {"(&(objectClass=inetOrgPerson)(cn=${authentication.subject.id}))"});
        attr.setDisplayName(getResourceString("FILTER_DISPLAY_NAME"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
        addAttribute(attr);
    }
    /**
     * Configures the LDAP "Scope" radio group attribute
     * 
     * @param parent
     */
    protected void createScopePanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;        
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
        
        // Scope values are "1" object level, "2" one level and "3" subtree; cols is 3 for the
        // attribute search and 2 otherwise.
        RadioGroupAttribute scope = new RadioGroupAttribute("scope",container,cols);
        // object level is only offered for the attributes search
        if( cols > 2 )
            scope.addButton(getResourceString("SCOPE_OBJECT_LEVEL_LABEL"),"1"); 
        scope.addButton(getResourceString("SCOPE_ONE_LEVEL_LABEL"),"2"); 
        scope.addButton(getResourceString("SCOPE_SUB_TREE_LABEL"),"3");
        scope.setDisplayName(getResourceString("SCOPE_DISPLAY_NAME"));
        // Required in both variants, so validateAttrs rejects the form when no scope is selected.
        addRequiredAttribute(scope);
    }
    /**
     * Configures the LDAP "Union" button attribute
     * 
     * @param parent
     */
    protected void createUnionPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;        
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
        
        ButtonAttribute attr = new ButtonAttribute("uniqueFlag",container,SWT.CHECK);
        // The check box maps to the strings "0" and "1" in the order setOnOff takes them.
        attr.setOnOff("0","1");
        attr.setDisplayName(getResourceString("UNION_DISPLAY_NAME"));
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
        addAttribute(attr);
    }

    /**
     * overrides the validateAttrs() method in ScreenAttributeHolder
     * so that missing required attributes are reported through errorMsg
     */    
    @Override
    public boolean validateAttrs()
    {
        Trace.debug("In LDAPSearchBase.validateAttrs");

        // Visits children in the order they were added. A required child without a value is
        // reported through errorMsg before its own validateAttr runs. The first failure of either
        // kind ends the check, returning false or errorMsg's result.
        for(int i = 0; i < attributes.size(); i++)
        {
            ScreenAttribute attr = attributes.get(i);
            if(attr.isRequired() && !attr.hasValue())
                return errorMsg(attr);
            if(!attr.validateAttr())
                return false;
        }
        return true;
    }
}
