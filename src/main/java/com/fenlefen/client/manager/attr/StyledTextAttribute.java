/*
 * Wraps a multi-line SWT StyledText as a screen attribute whose Value is the widget's plain text.
 * The widget is either created here or supplied, and every constructor attaches
 * environmentalization support to it.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.Value;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class StyledTextAttribute extends ScreenAttributeBase
{
   StyledText txtField = null;

   public StyledTextAttribute (String name, Composite parent) {
       super (name);
       // The default style gives a bordered multi-line editor with both scroll bars.
       txtField = new StyledText (parent, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);
       addEnvironmentalizationSupport(txtField);
   }

   public StyledTextAttribute (String name, Composite parent, int style) {
       super (name);
       txtField = new StyledText (parent, style);
       addEnvironmentalizationSupport(txtField);
   }

   public StyledTextAttribute (String name,  StyledText field) {
      super (name);
      txtField = field;
      addEnvironmentalizationSupport(txtField);
   }

   @Override
   public boolean initialize (Value value)
   {
      String text = value.getData();
      // Null data is shown as an empty field, which hasValue then reports as having no value.
      if (text == null) text = "";
      txtField.setText (text);
      return true;
   }

   public void setText(String value) {
	   txtField.setText (value);
   }

   /**
    * Replaces the wrapped widget itself: no text is set and no environmentalization support is
    * attached to the new widget.
    */
   public void setText (StyledText txtField) {this.txtField = txtField;}
   public String getText () {return txtField.getText();}

   @Override
   public Control getControl()
   {
      return txtField;
   }

   public void setEnabled (boolean enable)
   {
      // Disabling always blanks the text, so getCurrentValue returns an empty string afterwards.
      if (! enable)
         txtField.setText ("");
      txtField.setEnabled (enable);
   }

   public void setEditable(boolean editable)
   {
      txtField.setEditable (editable);
   }    

   public Value getCurrentValue ()
   {
      return new Value (getText());
   }

   @Override
   public boolean hasValue ()
   {
      String text = txtField.getText();
      if (text != null && text.length () > 0) return true;
      return false;
   }
}
