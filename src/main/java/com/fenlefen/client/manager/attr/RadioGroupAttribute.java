/*
 * Maps SWT radio buttons to the string values they stand for, and exposes the group as one screen
 * attribute whose value is the value of the selected button. Buttons are registered through
 * addButton, either created in the shared parent composite or supplied by the caller. Every
 * lookup, read and write walks the same button-to-value table. setText selects the button whose
 * value matches and, when enabled, fires a selection event per button. The listener helpers enable
 * or disable a dependent panel as buttons toggle, and can first send a key press to marked
 * attributes of the page context.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.es.Value;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;

public class RadioGroupAttribute extends ScreenAttributeBase
{
  /**
   * Column count of the grid built by the column constructors; it stays 0 with the first
   * constructor, so span-based addButton never lets a button grab extra width there.
   */
  int         numColumns;
  /**
   * When true, setText fires a selection event on every button after updating it, so listeners
   * also see programmatic changes.
   */
  boolean     fireEvent                = false;
  /**
   * When true, disabling a panel through a selection listener first sends a key press to each
   * marked attribute; that path needs pageContext set and the attribute initialized.
   */
  boolean     removeEnvWhenFieldDisabled = false;
  /**
   * Composite that holds the created buttons and is returned as the attribute's control; it is
   * either the caller's composite or one built here.
   */
  Composite   parent                   = null;
  EntityContext pageContext = null;

  /**
   * Each registered button mapped to its value; iteration order is unspecified, and as a Hashtable
   * it cannot store a null button or value.
   */
  Hashtable<Button, String>
              buttons                  = new Hashtable<Button, String>();

  /**
   * Uses owner directly as the button container, so buttons follow whatever layout owner already
   * has.
   */
  public RadioGroupAttribute (String name, Composite owner)
  {
    super(name);
    this.parent = owner;
  }

  public RadioGroupAttribute (String name, Composite owner, int numColumns)
  {
    super(name);

    // Wraps the buttons in a new composite with an n-column grid that fills its cell and takes
    // spare horizontal space.
    parent = new Composite(owner, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = numColumns;
    layout.marginRight = 5;
    this.numColumns = numColumns;
    parent.setLayout(layout);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    parent.setLayoutData(gridData);
  }

  public RadioGroupAttribute (String name, Composite owner, int numColumns, int colSpan )
  {
    super(name);

    parent = new Composite(owner, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = numColumns;
    this.numColumns = numColumns;
    layout.marginRight = 5;
    parent.setLayout(layout);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.FILL;
    // Same as the other column constructor, except that the wrapper also spans colSpan columns of
    // the owner's grid.
    gridData.horizontalSpan = colSpan;
    gridData.grabExcessHorizontalSpace = true;
    parent.setLayoutData(gridData);
  }

  public void setFireSelectionEvent(boolean fire)
  {
    fireEvent = fire;
  }
  
  public void setEntityContext(EntityContext context)
  {
    pageContext = context;
  }
  
  
  public void removeEnvWhenFieldDisabled(boolean removeEnv)
  {
    removeEnvWhenFieldDisabled = removeEnv;
  }
  
  /**
   * Linear search by stored value: returns the first button in table order whose value equals the
   * argument, or null if none does.
   */
  public Button getButton(String value)
  {
    Enumeration enu = buttons.keys();
    while (enu.hasMoreElements())
    {
      Button button = (Button) enu.nextElement();
      String on = buttons.get(button);
      if (on.equals(value)) return(button);
    }
    return(null);
  }

  /**
   * Matches on the visible label rather than the stored value.
   */
  public Button getButtonByName(String value)
  {
    Enumeration enu = buttons.keys();
    while (enu.hasMoreElements())
    {
      Button button = (Button) enu.nextElement();
      String txt = button.getText();
      if (txt.equals(value)) return(button);
    }
    return(null);
  }

  /**
   * Registers a caller-made button without changing its label; adding the same button again
   * replaces its value.
   */
  public Button addButton(Button button, String value)
  {
    buttons.put(button, value);

    return(button);
  }

  public Button addButton(Button button, String label, String value)
  {
    buttons.put(button, value);
    button.setText(label);

    return(button);
  }

  public Button addButton(String label, String value)
  {
    // Created in parent, so it joins parent's layout, and SWT keeps radio buttons in the same
    // composite mutually exclusive.
    Button button = new Button(parent, SWT.RADIO);
    button.setText(label);
    addButton(button, value);
    return(button);
  }

  public Button addButton(String label, String value, int span)
  {
    Button button = new Button(parent, SWT.RADIO);
    button.setText(label);
    addButton(button, value);
    GridData gridData = SWTUtil.getHorizontalSpanGrid(span);
    // Spare width goes to the button only in a one-column layout; for example, 1 column gives true
    // and 3 columns give false.
    gridData.grabExcessHorizontalSpace = numColumns == 1;
    button.setLayoutData(gridData);
    return(button);
  }

  public Button addButton(String value, int span)
  {
    // Creates a radio button with no label; the caller sets the text if one is needed.
    Button button = new Button(parent, SWT.RADIO);
    addButton(button, value);
    GridData gridData = SWTUtil.getHorizontalSpanGrid(span);
    gridData.grabExcessHorizontalSpace = numColumns == 1;
    button.setLayoutData(gridData);
    return(button);
  }

  @Override
  public boolean initialize(Value value)
  {
    // The stored data selects the button with the same value; if no value matches, every button
    // ends unselected.
    String text = value.getData();
    setText(text);
    return(true);
  }

  @Override
  public String getText()
  {
    // Returns the value of the first selected button in table order, or "" when none is selected.
    Enumeration enu = buttons.keys();
    while (enu.hasMoreElements())
    {
      Button button = (Button) enu.nextElement();
      if (button.getSelection()) return(buttons.get(button));
    }
    return("");
  }

  public void setText(String text)
  {
    // Every button is updated, not just the matching one, so an earlier choice is cleared; for
    // example, with values "a" and "b", setText("b") turns a off and b on, and with fireEvent set
    // two events fire.
    for (Button button : buttons.keySet())
    {
      String on = buttons.get(button);
      button.setSelection(on.equals(text));
      if (fireEvent) fireSelectionEvent(button);
    }
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // Also switches the widgets inside parent, so the buttons follow the attribute's enabled
    // state.
    enableChildren(parent, enabled);
  }

  public void addListenerOnButton(SelectionListener listener, String value)
  {
    // value must belong to a registered button; getButton gives null otherwise.
    Button btn = getButton(value);
    btn.addSelectionListener(listener);
  }

  public void addListenerOnButtons(SelectionListener listener)
  {
    Enumeration<Button> enu = buttons.keys();
    while (enu.hasMoreElements())
    {
      Button button = enu.nextElement();
      button.addSelectionListener(listener);
    }
  }

  /**
   * The panel follows the button's own state: it is enabled when the button is selected and
   * disabled when SWT reports the radio being deselected.
   */
  public void addListenerOnButton(final Button btn, final Control panel)
  {
    btn.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        buttonChangedSelection(panel, btn.getSelection());
      }
    });
  }

  /**
   * Applies the fixed state on every selection event of the button, whether the event reports
   * selection or deselection.
   */
  public void addListenerOnButton(final Button btn, final Control panel, final boolean enabled)
  {
    btn.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        buttonChangedSelection(panel, enabled);
      }
    });
  }
  
  private void buttonChangedSelection(Control control, boolean enabled)
  {
    // Composites other than trees have their children switched through enableChildren; any other
    // control, a Tree included, is switched itself.
    if (control instanceof Composite && !(control instanceof Tree))
    {
      Composite container = (Composite)control;
      // Only when disabling, with the option on and after initialization, each marked attribute on
      // the page gets the key event before the container's children are disabled.
      if(isInitialized() && removeEnvWhenFieldDisabled && !enabled)
      {
        Vector<ScreenAttribute> atts = pageContext.getAttributes().getAttributes();
        for(ScreenAttribute att : atts)
        {
          if(att.isMarkedForEnvironmentalization())
          {
            // simulate Ctrl+E on the attribute's control
            Event event = new Event();
            event.widget = att.getControl();
            event.stateMask = SWT.CTRL;
            event.keyCode = 101;
            att.getControl().notifyListeners(SWT.KeyDown, event);
          }
        }
      }
      enableChildren(container, enabled);
    }
    else
    {
      control.setEnabled(enabled);
    }
  }
  
  @Override
  public Control getControl()
  {
    return(parent);
  }

  @Override
  public Value getCurrentValue()
  {
    // Unlike getText, this returns null rather than an empty result when no button is selected.
    for (Button button : buttons.keySet())
    {
      if (button.getSelection()) return(new Value(buttons.get(button)));
    }
    return(null);
  }

  /**
   * True as soon as one registered button is selected; hasValue relies on this.
   */
  public boolean anyButtonChecked()
  {
    Enumeration enu = buttons.keys();
    while (enu.hasMoreElements())
    {
      Button button = (Button) enu.nextElement();
      if (button.getSelection()) return(true);
    }
    return(false);
  }

  @Override
  public boolean hasValue()
  {
    return(anyButtonChecked());
  }
}
