/*
 * Abstract table page of name/value entities, sorted by name and edited through NameValueDialog.
 * loadProperties lets the user pick a properties file and adds one table row for each entry in it.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class PropertiesTablePanel extends TablePage {

  public PropertiesTablePanel() {
    super();
  }

  @Override
  public String[] getColumnProperties() {
    return new String[] {
        "name", "value" };
  }

  @Override
  public String[] getSortColumns() {
    return new String[] {
      "name"
    };
  }

  @Override
  public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
    return new NameValueDialog(shell, manager, type, key);
  }

  @Override
  public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
    return new NameValueDialog(shell, manager, selected);
  }
  
  public void loadProperties(String title) {
    // Display.getCurrent is only non-null on the SWT UI thread, so this must be called from there.
    FileDialog dialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.OPEN);
    dialog.setFilterExtensions(new String[] {"*.props", "*.properties", "*.cnf"});
    dialog.setFilterNames(new String[] {"*.props", "*.properties", "*.cnf"});
    dialog.setText(title);

    // open returns null when the user cancels, and then nothing is loaded.
    String fileName = dialog.open();
    if (fileName != null) {
      File file = new File(fileName);
      Properties props = new Properties();
      
      try (FileInputStream fis = new FileInputStream(file)) {
        props.load(fis);
        
        EntityType type = getTypeForTable();
        // A single entity is built from the table's type, and its name and value are set again
        // before each addEntity call.
        Entity entity = new Entity(type);

        // Properties keeps its keys in a hash table, so rows are added in no fixed order. For
        // example, a file with "a=1" and "b=2" yields rows a/1 and b/2.
        for (Enumeration<?> names = props.keys(); names.hasMoreElements(); ) {
          String name = (String)names.nextElement();
          String value = props.getProperty(name, "");

          entity.setStringField("name", name);
          entity.setStringField("value", value);

          table.addEntity(entity);
        }
      } catch (IOException exp) {
        Trace.error("Problem loading file: " + exp.getMessage());
        Trace.debug(exp);

        MsgBox.showError(exp.getMessage());

      } catch (EntityStoreException exp) {
        Trace.error("Problem creating entity: " + exp.getMessage());
        Trace.debug(exp);

        MsgBox.showError(exp.getMessage());
      }

    }
  }
}
