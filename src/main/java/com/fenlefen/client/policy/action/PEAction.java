package com.fenlefen.client.policy.action;

import com.fenlefen.client.policy.gui.IWSPolicyEditor;

import org.eclipse.jface.action.Action;

/*
 * Base action for a Policy Editor action
 */
public abstract class PEAction extends Action {

	/**
	 * Editor this action operates on; subclasses use it for the shell and to set the policy.
	 */
	protected IWSPolicyEditor pe;
	
	public PEAction( String name, IWSPolicyEditor pe ) {
		super( name );
		this.pe = pe;
	}

}
