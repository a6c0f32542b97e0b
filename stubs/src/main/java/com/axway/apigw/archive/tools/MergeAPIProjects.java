// Stand-in for the project-archive tools (com.axway.apigw.archive.tools), which are not available:
// the merge of a main project with its dependent projects.
package com.axway.apigw.archive.tools;

import com.fenlefen.es.EntityStore;
import com.fenlefen.es.xes.PortableESPK;

import java.util.Map;
import java.util.Set;

/**
 * A main project merged with the projects it depends on.
 */
public interface MergeAPIProjects {
	EntityStore getMainProjStore();

	/**
	 * @return the keys of the entities that come from the dependent projects
	 */
	Set<PortableESPK> getAllAdditionalPKs();

	/**
	 * @return the differences of each dependent project, by project file name
	 */
	Map<String, Diffs> getProjDiffs();
}
