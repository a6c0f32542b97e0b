/*
 * Base for read-only text displays tied to a Manager. The constructor builds a non-editable Text
 * with the given style that fills and grabs spare horizontal space. This GridData takes effect
 * only when the parent uses a GridLayout, and subclasses reach the widget and manager through
 * protected fields.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public abstract class TextSynopsis
{
  protected Manager manager;
  protected Text textField;

  public TextSynopsis (Manager m, Composite parent, int style)
  {
    textField = new Text (parent, style);
    textField.setEditable (false);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    textField.setLayoutData (gridData);

    manager = m;
  }

  public Control getControl ()
  {
    return textField;
  }

  /**
   * Allows this text synopsis to be disabled
   */
  public void setEnabled(boolean enabled){textField.setEnabled(enabled);}
}
