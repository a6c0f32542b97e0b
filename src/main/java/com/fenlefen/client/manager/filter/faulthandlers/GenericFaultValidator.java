package com.fenlefen.client.manager.filter.faulthandlers;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

/**
 * Checks on finish that the options which were switched on have their dependent values filled in.
 */
public class GenericFaultValidator implements IValidator{
	
	/**
     * Validates the values entered for the generic error:
     * checks which options are selected and that the
     * option specific entries are completed accordingly.
     * 
     * @param ec
     * @return true if valid, otherwise the result of the error dialog
    */
	public boolean validate(EntityContext ec) {
		//Check stylesheet not empty
		if (ec.getAttribute("styleResponse").getCurrentValue().getData().equals("1")) {
			// Only enforced when styleResponse is "1"; an unchecked box skips the stylesheet
			// check.
			if (!ec.getAttribute("userStylesheet").hasValue()) {	
				return MsgBox.showError(ec.___2("GENERIC_STYLESHEET_NOT_SET"), ec.___2("GENERIC_STYLESHEET_ERROR_LABEL"));
			}			
		}
		//Check populated a policy to delegate to
		if ( ec.getAttribute("applyResponseRules").getCurrentValue().getData().equals("1") ){
			// A policy is required only when response rules are on and the "Policy" choice is
			// selected.
			if (	ec.getAttribute("responseHandling").getCurrentValue().getData().equals("Policy")){
				if (	!ec.getAttribute("filterCircuit").hasValue()	 ){
					// The dialog's result is returned as the validation outcome.
					return MsgBox.showError(ec.___2("GENERIC_POLICY_RSP_NOT_SET"), ec.___2("GENERIC_POLICY_RSP_ERROR_LABEL"));
				}
			}
		}	
		// Reached when no enabled option is missing its value.
		return true;
	
	}

}
