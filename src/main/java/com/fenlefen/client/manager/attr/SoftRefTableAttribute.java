package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.softref.SoftRefTableSelector;

/**
 * A soft reference attribute, The value of this table is a reference to
 * an entity (PK).
 * 
 */
public class SoftRefTableAttribute extends SoftRefViewAttribute
{
    /**
     * Leaves the selector unset; a subclass must set it.
     */
    protected SoftRefTableAttribute(String name)
    {
        super(name);
    }

    public SoftRefTableAttribute(String name, SoftRefTableSelector sRefSelector)
    {
        super(name);
        this.setSelector(sRefSelector);
    }
}
