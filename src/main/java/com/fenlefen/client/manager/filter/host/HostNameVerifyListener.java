/*
 * Filters keystrokes so that only letters, digits, '.', '-' and Java identifier-ignorable
 * characters, such as backspace or a zero character, are accepted.
 */
package com.fenlefen.client.manager.filter.host;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class HostNameVerifyListener  implements VerifyListener {

	
    public void verifyText(VerifyEvent tEvent) {
    	tEvent.doit = Character.isIdentifierIgnorable(tEvent.character);

    	if (Character.isLetterOrDigit(tEvent.character)){
    		tEvent.doit = true;
    	} else if (tEvent.character == '.' || tEvent.character == '-'){
    		tEvent.doit = true;    		
    	}
    }

}
