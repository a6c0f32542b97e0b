/*
 * Wizard page for the compare-attribute filter, with its layout rendered from the bundled
 * compare_attribute_filter_page.xml. The constructor fills three static lookup maps from the
 * MatchingRule and MatchType enums. Two of them map a localized label to an enum name, one for
 * rules and one for types. The third maps a type's enum name to its localized label, which the
 * table provider uses for display.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.circuit.attribute.CompareAtttributeProcessor;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * This page will hold UI components for Compare Attribute Filter.
 */
public class CompareAttributeFilterPage extends FenlefenPage {

	/**
	 * These maps are static and shared by every instance. Each constructor call puts the same keys
	 * again, so entries are overwritten rather than duplicated. The maps stay empty until the
	 * first page is constructed.
	 */
	public static Map<String, String> matchingRules = new HashMap<String, String>();
	public static Map<String, String> matchTypes = new HashMap<String, String>();
	public static Map<String, String> matchTypesEnumToI18N = new HashMap<String, String>();

	public CompareAttributeFilterPage() {
		super("CompareAttributeFilterPage");
		this.setTitle(___2("COMPARE_ATTRIBUTE_FILTER_TITLE"));
		this.setDescription(___2("COMPARE_ATTRIBUTE_FILTER_DESCRIPTION"));
		setPageComplete(true);
		for (CompareAtttributeProcessor.MatchingRule matchRule : CompareAtttributeProcessor.MatchingRule.values()) {
			// If two enum names translate to the same label, the later one replaces the earlier
			// one in this map.
			matchingRules.put(___2(matchRule.name()), matchRule.name());
		}
		for (CompareAtttributeProcessor.MatchType matchType : CompareAtttributeProcessor.MatchType.values()) {
			matchTypes.put(___2(matchType.name()), matchType.name());
			matchTypesEnumToI18N.put(matchType.name(), ___2(matchType.name()));
		}
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.compare_attribute_filter_help";
	}

	public void createControl(Composite parent) {
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream("compare_attribute_filter_page.xml");
			Composite panel = render(parent, is);
			this.setControl(panel);
		} finally {
			// Closes the resource stream even if render throws. closeQuietly accepts null, so a
			// missing resource does not fail at this step.
			IOUtils.closeQuietly(is);
		}
	}
}
