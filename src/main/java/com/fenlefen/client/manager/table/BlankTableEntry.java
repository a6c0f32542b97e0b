/*
 * Holds an editable table row in a Properties map that starts with no values, so the row counts as
 * empty until a cell is set.
 */
package com.fenlefen.client.manager.table;

import java.util.Properties;

public class BlankTableEntry implements TableEntry{
  
    Properties values = new Properties();

    public BlankTableEntry(){
   }
    
   public String getValue(String name) {
      // Unset columns read as an empty string rather than null.
      return values.getProperty(name, "");
   }

   public boolean canModify(String name) { return true; }
   public boolean isEmpty() { return values.isEmpty();}
   /**
    * Setting any value, even an empty string, stores a key, so isEmpty turns false.
    */
   public void setValue(String name, String value) { 
      values.setProperty(name, value);
    }
    
   public Properties getValues() { return values;}
   
   public String toString() {
      return "BlankTableEntry: " + values.toString();
   }
}
