/*
 * Contract implemented by screen attributes. It covers naming and display, the required flag and
 * validation, loading from an entity, one value or a value array, and reading back as a Field or
 * Value. It also covers the widget used for layout, focus and enabling, and the
 * environmentalization flags. The radio group reads isMarkedForEnvironmentalization from page
 * attributes when disabling a panel.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.Entity;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public interface ScreenAttribute
{
  public String getName ();

  public String getText ();

  public void addSelectionListener (SelectionListener listener);
  
  public void setName (String name);

  public String getDisplayName ();

  public boolean showRequiredError ();

  public void setDisplayName (String displayName);

  public boolean isRequired ();

  public void setRequired (boolean required);

  public void setLayoutData (GridData layoutData);

  public boolean validateAttr ();

  public Value getInitialValue ();

  public Field getField ();

  public String translate (String key);

  public boolean initialize (Entity entity);

  public boolean initialize (Value value);

  public boolean initialize (Value[] values);

  public Field onOK ();

  public Field getCurrent ();

  public Value getCurrentValue ();

  public Value[] getCurrentValuesArr ();

  public Control getControl ();

  /**
   * The reference attributes here return false for a null key or the store's null key, and the
   * radio group returns true once any button is checked.
   */
  public boolean hasValue ();

  public boolean setFocus ();
  
  public void setEnabled (boolean enabled);
  
  public boolean isEnvironmentalizable();

  public void setEnvironmentalizable(boolean environmentalizable);

  public boolean isMarkedForEnvironmentalization();

  public void setMarkedForEnvironmentalization(boolean environmentalize);
}
