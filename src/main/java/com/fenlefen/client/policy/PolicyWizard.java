package com.fenlefen.client.policy;

import java.util.List;

/**
 * This is the interface to which all policy wizards must conform.
 */
public interface PolicyWizard
{
	/**
	 * @param configPoints - A list of config points whose tasks describe what to do.
	 * @return true if all went well, false otherwise.
	 */
	public boolean process( List<ConfigPoint> configPoints );
}
