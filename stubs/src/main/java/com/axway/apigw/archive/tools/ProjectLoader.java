// Stand-in for the project-archive tools (com.axway.apigw.archive.tools), which are not available:
// the loader of a project with its dependent projects. Nothing in the client creates one, so
// Manager.getProjectLoader() stays null.
package com.axway.apigw.archive.tools;

/**
 * Loads a project together with the projects it depends on.
 */
public interface ProjectLoader {
	boolean hasDependencies();

	MergeAPIProjects getMerger();

	void deinitialize();
}
