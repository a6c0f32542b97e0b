/*
 * Builds a menu action that opens a creation dialog for a new entity of a named type under the
 * action's entity. The constructor sets the label from the localized type name, and `runAction`
 * looks up the `EntityType` by name only when run. It then builds the dialog through the supplied
 * constructor, passing the parent's primary key. Any failure is rethrown as
 * `CommandFailureException`.
 */
package com.fenlefen.client.manager.actions.generic;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;

import java.lang.reflect.Constructor;

public class AddEntityAction extends ManagerEntityAction {

  private String typeName;

  /**
   * Must accept `(shell, manager, EntityType, parent PK)` in that order, matching the array built
   * in `runAction`; otherwise `newInstance` fails.
   */
  private Constructor cons;


  public AddEntityAction(Manager m, EntityStore es, Entity e, String type, Constructor dialogConstructor) {
    super(m, es, e, null);
    typeName = type;
    // For example, type "Circuit" reads the key "TYPE_CIRCUIT".
    String tn = getResourceString("TYPE_" + type.toUpperCase());
    setText(getResourceString(startsWithVowel(tn) ? "ADD_ACTION_VOWEL" : "ADD_ACTION", tn));
    cons = dialogConstructor;
  }

  // Chooses "an" over "a" in the action text; 'X' counts because it is spoken "ex".
  private boolean startsWithVowel(String s) {
    // An empty type name throws here, inside the constructor; only upper-case first letters count
    // as vowels.
    char c = s.charAt(0);
    switch(c) {
    case 'A' :
    case 'E' :
    case 'I' :
    case 'O' :
    case 'U' :
    case 'X' :
      return true;
    default :
      return false;
    }
  }

  protected void runAction() {
    try {
      EntityType t = store.getTypeForName(typeName);
      EntityDialog dlg = (EntityDialog)cons.newInstance(new Object[] {getShell(), manager, t, entity.getPK()});
      dlg.open();
    } catch(Throwable t) {
      throw new CommandFailureException(t);
    }
  }

}
