/*
 * Decides which elements a JFace viewer shows, based on whether FilterUtils counts them as
 * dependent items contained in the configured project location.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.filter.util.FilterUtils;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class DependencyFilter extends ViewerFilter {
	
	private boolean isReadOnly;
	private String projectLocation;
	
	public void setReadOnly(boolean value) {
		isReadOnly = value;
	}

	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean dependentProj = StringUtils.isNotBlank(projectLocation);
		boolean dependentItem = (dependentProj || FilterUtils.isDependentItem(element)) && FilterUtils.containsItem(element, projectLocation);
	
		// With read-only set and a non-blank project location, only such dependent items pass; in
		// every other case only elements that are not dependent items pass.
		return isReadOnly && dependentProj ? dependentItem : !dependentItem;
	}

}
