/*
 * Checks a POP client dialog's attributes in a fixed order and stops at the first failure,
 * returning whatever MsgBox.showError returns for that message. It requires, in turn, the server,
 * the port, the connection type, then username and password unless the type is NONE, and finally
 * the filter circuit. If all are set, it searches for PopClient entities with the same popServer
 * and username and rejects any match other than the entity being edited. Otherwise it returns
 * true.
 */
package com.fenlefen.client.manager.filter.pop;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;

public class PopValidator implements IValidator {

	public PopValidator()
	{
		super();
	}
	
	public boolean validate(EntityContext ec)
	{
	     String popServer;
	     String username;
	     String connectionType;
	     
		if (!ec.getAttribute("popServer").hasValue())
			return MsgBox.showError(ec.___2("POP_CLIENT_SERVER_ERROR"));
		if (!ec.getAttribute("popPort").hasValue())
			return MsgBox.showError(ec.___2("POP_CLIENT_PORT_ERROR"));
	     if (!ec.getAttribute("connectionType").hasValue())
	    	 return MsgBox.showError(ec.___2("POP_CLIENT_CONNECTION_TYPE_ERROR"));
	     connectionType = ec.getAttribute("connectionType").getCurrentValue().getData();
	     // Credentials are required only when the stored value differs from the text ec.___2 gives
	     // for POP_CLIENT_CONNECTION_TYPE_NONE.
	     if (!connectionType.equals(ec.___2("POP_CLIENT_CONNECTION_TYPE_NONE"))) {
	    	 if (!ec.getAttribute("username").hasValue() || !ec.getAttribute("password").hasValue())
	    		 return MsgBox.showError(ec.___2("POP_CLIENT_AUTHENTICATION_ERROR"));
	     }
		if (!ec.getAttribute("filterCircuit").hasValue())
			return MsgBox.showError(ec.___2("POP_CLIENT_FILTER_CIRCUIT_ERROR"));
		
		// Only one Pop Client is allowed per username per POP Server
		EntityStore store = ec.getManager().getEntityStore();
		popServer = ec.getAttribute("popServer").getCurrentValue().getData();
		username = ec.getAttribute("username").getCurrentValue().getData();
		try{
			ESPK rootPk = store.getRootPK();
            // Only the first NetService this returns is searched, through pks.iterator().next().
            Collection<ESPK> pks = store.findChildren(rootPk,null, store.getTypeForName("NetService"));
            Collection<ESPK> entityKeys = ESUtil.getEntities(store, pks.iterator().next(), new String[] { "popServer", "username" }, new String[] { popServer, username }, store.getTypeForName("PopClient"));
            Iterator iterator = entityKeys.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                ESPK pk = (ESPK)iterator.next();
                Entity selected = ec.getEntity();
                // A match is an error when the edited entity is still unsaved (ES_NULL_PK) or the
                // match is some other entity. Example: editing client A, a result of {A} ends the
                // loop and returns true, while {A, B} fails on B.
                if (selected.getPK() == EntityStore.ES_NULL_PK || !pk.equals(selected.getPK()))
                    return MsgBox.showError(ec.___2("POP_CLIENT_ALREADY_HAVE_POP_CLIENT"));
            } while (true);
		}catch(EntityStoreException ex){
			// A store error is only traced, and the method then falls through to returning true.
			Trace.error(ex);
		}		
		return true;
	}

}
