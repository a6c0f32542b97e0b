/*
 * Text attribute whose validation accepts the text only if it compiles as a java.util.regex
 * pattern. Otherwise it traces the text, shows a translated error and returns showError's result.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.trace.Trace;

import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 *
 * An attribute synopsis for validating a regular expression
 *
 */
public class RegularExpressionAttribute
  extends TextAttribute
{
  /**
   * Message keys passed to translate, not the displayed text itself.
   */
  private static final String
                            ENTER_VALID_REG_EXPRESSION       = "ENTER_VALID_REG_EXPRESSION",
                            ENTER_VALID_REG_EXPRESSION_TITLE = "ENTER_VALID_REG_EXPRESSION_TITLE";

  public RegularExpressionAttribute (String name, Composite parent)
  {
    super(name, parent);
  }

  public RegularExpressionAttribute (String name, Composite parent, int style)
  {
    super(name, parent, style);
  }

  public RegularExpressionAttribute (String name, Text field)
  {
    super(name, field);
  }

  @Override
  public boolean validateAttr ()
  {
    try
    {
      // Compiled only to test the syntax, and the Pattern is discarded; empty text compiles and so
      // passes.
      Pattern.compile((getText()));
      return(true);
    }
    catch (Exception e)
    {
      Trace.error("Invalid regular expression: " + getText());
      return(showError(translate(ENTER_VALID_REG_EXPRESSION), translate(ENTER_VALID_REG_EXPRESSION_TITLE)));
    }
  }
}
