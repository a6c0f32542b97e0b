/*
 * Contract for one entity-table row: read and write cell text by column name, ask whether a column
 * may be edited, and tell empty rows apart.
 */
package com.fenlefen.client.manager.table;

public interface TableEntry
{
	public String getValue(String name);
	public void setValue(String name, String value);
	public boolean canModify(String name);
	
	public boolean isEmpty();
}
