package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

public class ScopeGenerationValidator implements IValidator {

	public boolean validate(EntityContext ec) {
		// we validate the additional page if using a circuit is selected.
		// the static scope is always valid so we don't need to validate that.
		String validateWith=ec.getAttribute("scopeChoice").getCurrentValue().getData();
		// Only the "Circuit" choice needs checks; any other choice always passes. Both the circuit
		// reference and the scope attribute name must be set.
		if(validateWith.equals("Circuit")){
			if(!ec.getAttribute("scopeCircuitPK").hasValue()){
				return MsgBox.showError(ec.getString("CIRCUIT_REF_NOT_SET_GENERATESCOPES"));
			}
			
			if(!ec.getAttribute("scopesForToken").hasValue()){
				return MsgBox.showError(ec.getString("NO_SCOPE_ATTRIBUTE_SPECIFIED"));
			}
		}
		
		return true;
	}
}
