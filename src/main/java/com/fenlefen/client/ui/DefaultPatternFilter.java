package com.fenlefen.client.ui;

import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Pattern filter for the filtered trees: the typed text may match anywhere in a label, not only
 * at the start of a word.
 */
public class DefaultPatternFilter extends PatternFilter {

	public DefaultPatternFilter() {
		super();
		// Typing "port" then matches "Import" as well as "Port".
		setIncludeLeadingWildcard(true);
	}
}
