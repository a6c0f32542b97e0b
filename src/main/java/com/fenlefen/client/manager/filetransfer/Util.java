/*
 * Reads the current value of a named screen attribute from an entity context as text, an integer
 * or an entity reference. Each helper returns null when the context has no attribute of that name.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.es.ESPK;

public class Util {
  public static String getStringValue(EntityContext ec, String attr) {
    ScreenAttribute sa = ec.getAttribute(attr);
    return sa != null ? sa.getCurrentValue().getData() : null;
  }

  public static Integer getIntegerValue(EntityContext ec, String attr) {
    ScreenAttribute sa = ec.getAttribute(attr);
    // Integer.valueOf throws NumberFormatException when the stored text is not a whole number.
    return sa != null ? Integer.valueOf(sa.getCurrentValue().getData()) : null;
  }

  public static ESPK getReferenceValue(EntityContext ec, String attr) {
    ScreenAttribute sa = ec.getAttribute(attr);
    return sa != null ? sa.getCurrentValue().getRef() : null;
  }
}
