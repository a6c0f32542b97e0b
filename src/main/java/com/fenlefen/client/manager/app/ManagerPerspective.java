package com.fenlefen.client.manager.app;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The configuration tree and its details on the left, the policy of the selected circuit on the
 * right, the WS-Policy view below it.
 */
public class ManagerPerspective implements IPerspectiveFactory {

	public static final String ID = "com.fenlefen.client.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		// The editor area is hidden but still serves as the anchor that the titled standalone
		// views are placed around.
		layout.addStandaloneView(ConfigurationView.ID, true, IPageLayout.LEFT, 0.4f, editorArea);
		layout.addStandaloneView(PolicyView.ID, true, IPageLayout.RIGHT, 0.6f, editorArea);
		// Unlike the two others, the WS-Policy view is an ordinary view, placed below the policy
		// view.
		layout.addView(WSPolicyView.ID, IPageLayout.BOTTOM, 0.7f, PolicyView.ID);
	}
}
