/*
 * Checks the at-least and at-most size fields and returns the error dialog's result on bad input.
 * A value shaped like ${...} counts as a selector and skips numeric checks. The value -1 is
 * accepted, and an at-most of -1 skips the ordering check.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

public class MessageSizeValidator implements IValidator{

	public boolean validate(EntityContext ec) {
		
		String atLeastStr = ec.getAttribute("atLeastSize").getCurrentValue().getData().trim();
		String atMostStr = ec.getAttribute("atMostSize").getCurrentValue().getData().trim();
		
		boolean atLeastIsSelector = atLeastStr.startsWith("${") && atLeastStr.endsWith("}");
		boolean atMostIsSelector = atMostStr.startsWith("${") && atMostStr.endsWith("}");
		
		
		try {
		
			// Stays 0 when at-least is a selector, so the ordering check compares against 0.
			long atLeast = 0L;
			if(!atLeastIsSelector)
			{
				atLeast = Long.parseLong(atLeastStr);
				if(atLeast < -1L) return MsgBox.showError(ec.translate("MESSAGE_SIZE_OUT_OF_BOUNDS"), ec.translate("MESSAGE_SIZE_ERROR_TITLE"));
			}
			
			// A selector for at-most ends validation here, after at-least has been checked.
			if(atMostIsSelector)
				return true;
			
			long atMost = Long.parseLong(atMostStr);
			if ( atMost < -1L ) return MsgBox.showError(ec.translate("MESSAGE_SIZE_OUT_OF_BOUNDS"), ec.translate("MESSAGE_SIZE_ERROR_TITLE"));			
			
			// Example: at least 500 with at most 200 fails, while at most -1 passes with any
			// at-least.
			if (atMost > -1L && atMost < atLeast) {
				return MsgBox.showError(ec.translate("MESSAGE_AT_MOST_LESS_THAN_AT_LEAST_ERROR"), ec.translate("MESSAGE_SIZE_ERROR_TITLE"));
			}
		
		} catch (NumberFormatException e) {
			// A non-numeric value or a field that is empty after trimming ends up here.
			return MsgBox.showError(ec.translate("MESSAGE_SIZE_BAD_PARAM"), ec.translate("MESSAGE_SIZE_ERROR_TITLE"));
		}
		return true;

	}

}
