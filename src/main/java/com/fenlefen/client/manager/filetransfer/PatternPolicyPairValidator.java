/*
 * Rejects a pair whose pattern text does not compile as a Java regular expression, showing
 * ERROR_BAD_REG_EXP.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

import java.util.regex.Pattern;

public class PatternPolicyPairValidator implements IValidator {

  @Override
  public boolean validate(EntityContext ec) {
    String pattern = Util.getStringValue(ec, "pattern");
    try {
      Pattern.compile(pattern);
      return true;
    } catch (Exception e) {
      return(MsgBox.showError(ec.___2("ERROR_BAD_REG_EXP")));
    }
  }
}
