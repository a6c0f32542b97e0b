/*
 * Wraps a Spinner widget as a screen attribute whose Value holds an integer as decimal text. Each
 * constructor creates the spinner, adds environmentalization support and then sets the range, 1 to
 * 1000 unless bounds are given.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.ui.Spinner;
import com.fenlefen.es.Value;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Represents a Spin Button Attribute
 *
 */
public class SpinAttribute extends ScreenAttributeBase
{
  Spinner spinner = null;

  public SpinAttribute (String name, Composite parent)
  {
    super (name);
    spinner = new Spinner (parent, SWT.BORDER);
    addEnvironmentalizationSupport(spinner);
    setRange (1, 1000);
  }

  public SpinAttribute (String name, Composite parent, int style)
  {
    super (name);
    spinner = new Spinner (parent, style);
    addEnvironmentalizationSupport(spinner);
    setRange (1, 1000);
  }

  public SpinAttribute (String name, Composite parent, int style, int minimum, int maximum)
  {
    super (name);
    spinner = new Spinner (parent, style);
    addEnvironmentalizationSupport(spinner);
    setRange (minimum, maximum);
  }

  /**
   * Creates a spinner whose range may or may not wrap around
   */
  public SpinAttribute (String name, Composite parent, int style, int minimum, int maximum, boolean cyclic)
  {
    super (name);
    spinner = new Spinner (parent, style);
    addEnvironmentalizationSupport(spinner);
    setRange (minimum, maximum, cyclic);
  }

  /**
   * The two-argument form always makes the range cyclic, so wrapping is on for every constructor
   * except the one taking an explicit cyclic flag.
   */
  public void setRange (int minimum, int maximum) {setRange(minimum, maximum,true);}

  /**
   * Sets the range of the spinner and whether it wraps around
   */
  public void setRange (int minimum, int maximum, boolean cyclic){spinner.setRange(minimum, maximum,cyclic);}

  public boolean initialize (Value value)
  {
    String text = value.getData();
    if (text != null && text.length () != 0)
    {
      // Text that is not a decimal integer makes parseInt throw NumberFormatException, which is
      // not caught here. Null or empty data clears the spinner instead.
      int n = Integer.parseInt (text);

      spinner.setValue (n);
    }
    else spinner.clear ();
    return true;
  }

  @Override
  public Control getControl()
  {
    return spinner;
  }

  public Value getCurrentValue ()
  {
    // The number goes back out as decimal text, so 42 becomes "42", the form initialize parses.
    return new Value (Integer.toString (spinner.getValue ())); 
  }

  @Override
  public boolean hasValue ()
  {
    // Presence is judged from the spinner's text rather than from getValue.
    String text = spinner.getText();
    if (text != null && text.length () > 0) return true;
    return false;
  }

  public int getInt(){return spinner.getValue ();}
  public void setInt(int i){spinner.setValue (i);}
}
