/*
 * Runs the base add-entity command unchanged but keeps any CommandFailureException it throws
 * before rethrowing it, so callers can later check whether the add succeeded and why not.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

class AddAlertCommand extends AddEntityCommand {

	private CommandFailureException failure;

	public AddAlertCommand(ESPK parentId, Entity entity) {
        super(parentId, entity);
	}

    @Override
	public void execute() {
    	try{
    		super.execute();
    	}catch(CommandFailureException ex){
    		failure = ex;
    		throw ex;
    	}
	}

	public CommandFailureException getFailure() {
		return failure;
	}

	/**
	 * Reports true whenever no failure has been caught, which includes before execute has run.
	 */
	public boolean isSuccess(){
		if (failure == null){
			return true;
		}
		return false;
	}


}
