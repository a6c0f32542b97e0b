/*
 * Read-only table entry that is never empty: no key can be modified, setValue ignores its input
 * and getValue gives null for every key.
 */
package com.fenlefen.client.manager.softref.table;

import com.fenlefen.client.manager.table.TableEntry;

public class EntityRefTableEntry implements TableEntry
{
    @Override
    public boolean canModify(String key)
    {
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    public void setValue(String key, String value)
    {
    }

    @Override
    public String getValue(String key)
    {
        return null;
    }
}
