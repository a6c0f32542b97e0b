package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Maintains state for a set of screen atributes. Generic reference
 * is a ScreenAttribute.
 */
public class ScreenAttributeHolder extends ScreenAttributeBase
{
    /**
     * Insertion order is kept. initialize, getFieldValues and validateAttrs walk it in this order,
     * and the first failure stops the walk.
     */
    protected Vector<ScreenAttribute> attributes = new Vector<ScreenAttribute>(); //of ScreenAttributes
    /**
     * Stays null until a subclass sets it; until then getControl returns null and setLayoutData
     * throws NullPointerException.
     */
    protected Composite container = null;

    /**
     * Construct a new ScreenAttributeHolder
     */
    public ScreenAttributeHolder(String name)
    {
        super(name);
    }

    /**
     * Construct a new ScreenAttributeHolder
     */
    public ScreenAttributeHolder()
    {
        super("");
    }

    /**
     * Add a ScreenAttribute to this set of ScreenAttributes
     */
    public void addAttribute(ScreenAttribute attribute)
    {
        // There is no duplicate check; an attribute added twice is visited twice by every loop.
        attributes.add(attribute);
    }

    /**
     * Remove a ScreenAttribute to this set of ScreenAttributes
     */
    public void removeAttribute(ScreenAttribute attribute)
    {
        // Vector.remove matches with equals and drops only the first occurrence.
        boolean result = attributes.remove(attribute);
        Trace.debug("remove attributes: " + result);
    }

    /*
          * Returns true if holder contains attribute, else false.
          */
    public boolean contains(ScreenAttribute attribute)
    {
        for(ScreenAttribute attr : attributes)
        {
            // Identity comparison, unlike removeAttribute and removeAttributes, which match with
            // equals.
            if (attr == attribute)
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Add a ScreenAttribute which is required to this set of
     * ScreenAttributes
     */
    public void addRequiredAttribute(ScreenAttribute attribute)
    {
        // The flag is set before adding so validateAttrs treats the attribute as required.
        attribute.setRequired(true);
        addAttribute(attribute);
    }

    /**
     * Returns the number of ScreenAttributes contained in this holder.
     */
    public int size()
    {
        return attributes.size();
    }

    public void addAttributes(Vector<ScreenAttribute> screenAttributes)
    {
        // Vector.addAll throws NullPointerException for a null argument.
        this.attributes.addAll(screenAttributes);
    }

    public void removeAttributes(Vector<?> screenAttributes)
    {
        // A null or empty argument is a no-op. Each element removes only the first equal entry.
        if(screenAttributes!=null && screenAttributes.size()>0)
        {
            for (int i = 0; i < screenAttributes.size(); i++)
            {
                Object field = screenAttributes.get(i);
                this.attributes.remove(field);
            }
        }
    }

    public GridData getFillGridData()
    {
        GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;

        return gridData;
    }

    public GridData getHorizontalFillGridData()
    {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;

        return gridData;
    }

    public Vector<ScreenAttribute> getAttributes()
    {
        // Returns the live vector, so changes made by callers change this holder.
        return attributes;
    }

    /**
     * Return the ScreenAttribute based on the attribute's name
     */
    public ScreenAttribute getAttribute(String attributeName)
    {
        ScreenAttribute attribute = null;
        String            field = null;

        if (attributes == null)
        {
            return null;
        }
        
        for (int index = 0; index < attributes.size(); index++)
        {
            // Get the next attribute in the vector
            attribute = attributes.get(index);
            field     = attribute.getName();

            // The first attribute with this name wins. A null name on a held attribute throws
            // NullPointerException; a null attributeName just yields null.
            if (field.equals(attributeName) == true)
            {
                return (attribute);
            }
        }

        return (null);
    }

    /**
     * Return the ScreenAttribute based on the attribute's displayName.
     */
    public ScreenAttribute getAttributeBasedOnDisplayName(String attributeDisplayName)
    {
        ScreenAttribute attribute   = null;
        String          displayName = null;

        if (attributes == null)
        {
            return null;
        }

        for (int index = 0; index < attributes.size(); index++)
        {
            // Get the next attribute in the vector
            attribute   = attributes.get(index);
            displayName = attribute.getDisplayName();

            // The first match wins; a held attribute with a null display name throws
            // NullPointerException.
            if (displayName.equals(attributeDisplayName) == true)
            {
                return (attribute);
            }
        }

        return (null);
    }

    /**
     * Return the control containing the ScreenAttributes
     */
    @Override
    public Control getControl()
    {
        return container;
    }

    /**
     * Layout Data for this control
     */
    @Override
    public void setLayoutData(GridData gd)
    {
        container.setLayoutData(gd);
    }

    /**
     * Returns true if the named attribute exists and has a value, else false.
     */
    @SuppressWarnings("null")
    public boolean hasValue(String attrName)
    {
        ScreenAttribute testAttr = null;
        Value name = null;
        
        //check all attributes held by this group
        for(int q = 0; q<this.attributes.size(); q++)
        {
            testAttr = attributes.get(q);
            String compName = testAttr.getName();
            
            // attrName must not be null. Only the first attribute with this name is checked.
            if(attrName.equals(compName))
            {
                //if we got here, we found the attribute. 
                //No ScreenAttributes can be non ScreenAttribute. 
                if(testAttr instanceof ScreenAttributeHolder)
                {
                    return testAttr.hasValue();
                }
                else
                {
                    Value value = testAttr.getCurrentValue();

                    if(value == null)
                    {
                        return false;
                    }
                    else
                    {
                        // A plain attribute has a value when its reference is not ES_NULL_PK or,
                        // without a reference, its data is non-empty. For example, ref ES_NULL_PK
                        // gives false.
                        ESPK tEsNullPk = EntityStore.ES_NULL_PK;
                        
                        return value.getRef()!=null ? !value.getRef().equals(tEsNullPk) :
                                (value.getData()!=null && value.getData().length()>0);
                    }
                }
            }
        }
        
        //assert - attribute not found 
        return false;
    }

    @Override
    public boolean initialize(Entity entity)
    {
        // Stops at the first attribute that fails, leaving later attributes uninitialised.
        for (int index = 0; index < attributes.size(); index++)
        {
            ScreenAttribute attribute = attributes.get(index);
            if (attribute.initialize(entity) == false)
            {
                return (false);
            }
        }

        return (true);
    }

    @Override
    public boolean initialize(Value value)
    {
        // A holder has no single value; its children are initialised through initialize(Entity).
        return (true);
    }
    
    @Override
    public Value getCurrentValue()
    {
        // Always null; a holder's contents come out through getFieldValues.
        return (null);
    }

    /**
     * Builds field values from Group attributes, if an attribute - sub group.
     * 
     * Returns a Vector of field names and values.
     */
    public Vector<Field> getFieldValues()
    {
        // Nested holders are flattened depth-first into one list. Null fields from onOK are
        // dropped, and the result is never null.
        ScreenAttribute attribute = null;
        Vector<Field> values = new Vector<Field>();
        
        //loop through the components of the container, grab values        
        for(int m = 0; m<attributes.size(); m++)
        {
            attribute = attributes.get(m);
            
            //this is a group attribute - need to recurse
            if(attribute instanceof ScreenAttributeHolder)
            {
                ScreenAttributeHolder group = (ScreenAttributeHolder)attribute;
                
                //get field values
                Vector<Field> subValues = group.getFieldValues();
                if(subValues != null && subValues.size()>0)
                {
                    values.addAll(subValues);
                }
            }
            //this is a field attribute, collect its field
            else
            {
                Field field = attribute.onOK();
                Trace.debug(attribute.getName()+" : "+field);
                
                if(field != null)
                {
                    values.add(field);
                }
            }
        }
        
        return values;
    }

    /**
     * Returns a Vector of the current values associated with this entity.
     * 
     * Build from the fieldValues of the OK event.
     */
    public Vector<Field> getCurrentValues()
    {
        return getFieldValues();
    }

    @Override
    public boolean validateAttr()
    {
        return validateAttrs();
    }
    
    /**
     * Validates all ScreenAttributes.
     */
    @SuppressWarnings("null")
    public boolean validateAttrs()
    {
        Trace.debug("In ScreenAttributeHolder.validateAttrs");
        ScreenAttribute attribute = null;
        
        //loop through each attribute - validate
        for(int i = 0; i<attributes.size(); i++)
        {
            attribute = attributes.get(i);
            
            // A required attribute without a value is not passed to its own validateAttr. It fails
            // unless marked for environmentalization, in which case a NumberAttribute is set to
            // "0".
            if (attribute.isRequired() && !attribute.hasValue())
            {
                if (!attribute.isMarkedForEnvironmentalization())
                {
                    // Returns at the first missing required value, so later attributes are not
                    // checked.
                    return errorMsg(attribute);
                }
                else if (attribute instanceof NumberAttribute) 
                {
                    //number attribute will get validated to 0
                    NumberAttribute nAttr = NumberAttribute.class.cast(attribute);
                    nAttr.setText("0");
                }
            }
            else if(!attribute.validateAttr())
            {
                return (false);
            }
        }
        
        return (true);
    }

    public boolean errorMsg(ScreenAttribute attribute)
    {
        // Focus moves before the error is shown so the user lands on the offending field.
        attribute.setFocus();
        return attribute.showRequiredError();
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        //currentEntity
        buffer.append(getClass().getName()+"\n");
        // The hash code tells apart instances of the same class in trace output.
        buffer.append(this.hashCode()+"\n");
        //screen attributes
        buffer.append("screen attribute count: "+attributes.size() + "\n");

        for(int temp=0; temp<attributes.size(); temp++)
        {
            ScreenAttribute attribute = attributes.get(temp);
            buffer.append(attribute.getName()+"\n");
        }

        return buffer.toString();
    }
}
