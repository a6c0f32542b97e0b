package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Control;

/**
 * The basis for all soft reference attributes.
 * 
 *
 */
public abstract class SoftRefAttribute extends ScreenAttributeBase implements IReferenceAttribute
{
    /**
     * Never null; ES_NULL_PK means no reference, so hasValue can call equals on it directly.
     */
    protected ESPK ref = EntityStore.ES_NULL_PK;

    /**
     * Returns the control used to display the reference.
     */
    @Override
    public abstract Control getControl();
    
    public SoftRefAttribute(String name)
    {
        super(name);
    }

    /**
     * Sets the reference, does null checking.
     * 
     * @param sRef
     */
    protected void setRef(ESPK sRef)
    {
        // A null reference is stored as ES_NULL_PK.
        this.ref = (sRef == null ? EntityStore.ES_NULL_PK : sRef);
    }

    @Override
    public boolean initialize(Value v)
    {
        // v must not be null.
        setRef(v.getRef());
        return true;
    }

    /**
     * Sets this screen attribute with the reference supplied, may be null.
     */
    public void setPK(ESPK ref)
    {
        setRef(ref);
    }
    
    @Override
    public Value getCurrentValue()
    {
        // Builds a new Value on each call.
        return new Value(ref);
    }

    /**
     * Returns the reference held.
     */
    public ESPK getReference()
    {
        return ref;
    }

    /**
     * Returns true if this attribute has a value, else false.
     * @return true if reference is not esNullPK, else false.
     */
    @Override
    public boolean hasValue()
    {
        return (!ref.equals(EntityStore.ES_NULL_PK));
    }
}
