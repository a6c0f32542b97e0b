// Stand-in for the project-archive tools (com.axway.apigw.archive.tools), which are not available:
// the differences between a dependent project and the main project.
package com.axway.apigw.archive.tools;

import com.fenlefen.es.xes.PortableESPK;

import java.util.Set;

/**
 * The differences of one project from the main project.
 */
public interface Diffs {
	DiffPKs getDiffPKS();

	/**
	 * The keys of the entities that differ.
	 */
	interface DiffPKs {
		Set<PortableESPK> getAllPKs();
	}
}
