/*
 * Checks the access token settings: the chosen token location must have its matching detail
 * attribute filled, and the first table page must list at least one scope. Each failed check
 * returns the result of showing an error message.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

import java.util.Iterator;

public class AccessTokenValidator implements IValidator{

	public boolean validate(EntityContext ec) {
		String tokenLocation = ec.getAttribute("accessTokenLocation").getCurrentValue().getData();
		// Only these four locations need an extra attribute; any other location value goes
		// straight to the scope check.
		if(tokenLocation.equals("HEADER")){
			if(!ec.getAttribute("authorizationHeaderPrefix").hasValue()){
				return MsgBox.showError(ec.getString("TOKEN_VALIDATE_NO_HEADER"));
			}
		}
		else if(tokenLocation.equals("SELECTOR")){
			if(!ec.getAttribute("accessTokenLocationSelector").hasValue()){
				return MsgBox.showError(ec.getString("TOKEN_VALIDATE_NO_SELECTOR"));	
			}
		}
		else if(tokenLocation.equals("FORM")){
			if(!ec.getAttribute("accessTokenLocationForm").hasValue()){
				return MsgBox.showError(ec.getString("TOKEN_VALIDATE_NO_FORM"));
			}
		}
		else if(tokenLocation.equals("QUERYSTRING")){
			if(!ec.getAttribute("accessTokenLocationQueryString").hasValue()){
				return MsgBox.showError(ec.getString("TOKEN_VALIDATE_NO_QUERYSTRING"));
			}
		}
		
		// Only the first table page from the set is examined; with no table pages at all, the
		// result is false and no message is shown.
		Iterator<TablePage> iter = ec.getTablePages().iterator();
		if(iter.hasNext()){
			// Counts the rows in that page's table, each row being one configured scope.
			int scopes = iter.next().getTable().getAllChildren().size();
			if(scopes == 0){
				return MsgBox.showError(ec.getString("TOKEN_VALIDATE_NO_SCOPE"));
			}
			return true;
		}
		return false;
	}
}
