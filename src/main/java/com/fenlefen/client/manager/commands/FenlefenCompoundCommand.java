/*
 * Groups commands so they run as one: execute and redo walk the list in insertion order, while
 * undo walks it backwards so later changes are reverted before the earlier ones. Null commands are
 * dropped by add and addAll.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class FenlefenCompoundCommand extends EntityStoreCommand {

  private List<Command> commandList = new ArrayList<Command>();

  public List<Command> getCommands() {
    return commandList;
  }

  /**
   * An empty list can execute because the loop never runs, while a single null or refusing command
   * blocks the whole group.
   */
  public boolean canExecute() {
    for (Command cmd : commandList) {
      if (cmd == null || !cmd.canExecute())
        return false;
    }

    return true;
  }

  public boolean canUndo() {
    for (Command cmd : commandList) {
      if (cmd == null || !cmd.canUndo())
        return false;
    }

    return true;
  }

  public void dispose() {
    for (Command c : commandList) {
      c.dispose();
    }
  }

  public boolean isEmpty() {
    return commandList.isEmpty();
  }

  public void addAll(List<Command> commands) {
    if (commands == null) {
      return;
    }

    for (Command c : commands) {
      add(c);
    }
  }

  public void add(Command command) {
    if (command != null) {
      commandList.add(command);
    }
  }

  public void undo() {
    // The order is reversed, so with commands A then B, B is undone before A.
    for (int i = getCommands().size() - 1; i >= 0; i--) {
      Command cmd = getCommands().get(i);
      Trace.debug("Undoing the command " + cmd);
      cmd.undo();
    }
  }

  public void redo() {
    for (Command cmd : commandList) {
      cmd.redo();
    }
  }

  public void execute() {
    for (Command cmd : commandList) {
      Trace.debug("Executing the command " + cmd);
      cmd.execute();
    }
  }

  public String toString() {
    return "FenlefenCompoundCommand: " + getCommands();
  }

  public int size() {
    return getCommands().size();
  }
}
