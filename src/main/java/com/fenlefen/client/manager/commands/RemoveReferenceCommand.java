/*
 * Reverses SetReferenceCommand: execute runs the inherited undo to remove the child reference from
 * the named fields, and undo runs the inherited execute to put it back.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;

/**
 * Removes references by running SetReferenceCommand in reverse.
 * 
 */
public class RemoveReferenceCommand extends SetReferenceCommand
{
  public RemoveReferenceCommand(Entity entity, String name, KeyHolder childID)
  {
    this(entity, new String[]{name}, childID);
  }
 
  public RemoveReferenceCommand(Entity entity, String[] names, KeyHolder childID)
  {
    super(entity, names, childID);
  }
  
  public void execute() 
  {
    super.undo();
  }

  public void undo() 
  {
    super.execute();
  }

  public String toString() 
  {
    return describe("Removing");
  }
}
