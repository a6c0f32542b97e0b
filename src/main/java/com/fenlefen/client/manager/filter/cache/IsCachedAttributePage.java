/*
 * Wizard page for the filter that checks whether an attribute is cached. It extends CachePage,
 * which supplies the cache-to-use panel. This page adds the name panel and a two-column panel with
 * the key name as free text and the attribute name as a message-attribute field. Both fields are
 * required.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class IsCachedAttributePage extends CachePage{

	public IsCachedAttributePage(){

		super("is_cached_attribute");
		setTitle(localize("IS_CACHED_ATTRIBUTE_TITLE"));
		setDescription(localize("IS_CACHED_ATTRIBUTE_DESCRIPTION"));
		// Marked complete from the start, so page completion does not wait on the required fields.
		setPageComplete(true);
	}

	/**
	 * Returns true without doing any work of its own here.
	 */
	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent){

		Composite container = new Composite(parent,SWT.NONE);
		GridLayout topLayout = new GridLayout();

		topLayout.numColumns = 1;
		container.setLayout(topLayout);
		// Panels stack top to bottom in call order: name, cache to use, then key and attribute.
		// setControl runs last, after all children exist.
		createNamePanel(container);
		getCacheToUsePanel(container);
		getUserIDPanel(container);
		setControl(container);
	 }

	 private void getUserIDPanel(Composite parent){
	 	 
		Composite container = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout();

	   	layout.numColumns = 2;
	   	container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(container, SWT.NONE);

	   	label.setText(localize("IS_CACHED_ATTRIBUTE_KEY_NAME_LABEL"));

		// Bound to "keyAttributeName" as a plain text field, while the attribute below uses a
		// manager-backed message-attribute field.
		TextAttribute userId = new TextAttribute("keyAttributeName", container);
	    userId.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	   	userId.setDisplayName(localize("IS_CACHED_ATTRIBUTE_KEY_NAME_DISP_NAME"));
		addRequiredAttribute(userId);

		label = new Label(container, SWT.NONE);
		label.setText(localize("IS_CACHED_ATTRIBUTE_ATTR_NAME_LABEL"));

		MsgAttrAttribute attrName = new MsgAttrAttribute("attributeName", getManager(), container);
		attrName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		attrName.setDisplayName(localize("IS_CACHED_ATTRIBUTE_ATTR_NAME_DISP_NAME"));
		addRequiredAttribute(attrName);	
	}

	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.cache_is_cached_attribute_page_help";
	}

	 
}
