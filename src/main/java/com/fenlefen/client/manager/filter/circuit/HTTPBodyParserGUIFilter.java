/*
 * Describes the HTTP body parser filter in the GUI: its single category, its type name, its icon
 * and its property pages. getSmallIconId feeds both getSmallImage and getSmallIcon, so changing
 * that id changes both. The property pages are a name page followed by a log page.
 */
package com.fenlefen.client.manager.filter.circuit;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Parse Filter
 *
 */
public class HTTPBodyParserGUIFilter extends DefaultGUIFilter {
	private static final String FILTER_GROUP_PARSER = "FILTER_GROUP_PARSER";

	
	public HTTPBodyParserGUIFilter() {
	  
	}
	
	public String[] getCategories() {
		return new String[] {___2(FILTER_GROUP_PARSER)};
	}

	public String getTypeName() {
		return ___2("HTTP_PARSE_FILTER");
	}


	public String getSmallIconId() {
		return "parse";
	}

	public Image getSmallImage() {
		return Images.get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	@Override
	public Vector getPropertyPages() {
	    Vector pages = new Vector();
	    // The name page gets its page id, localized title and description, and help id.
	    pages.add(createNamePage("http_body_parser",
		    ___2("HTTP_BODY_PARSER_PAGE_TITLE"),
		    ___2("HTTP_BODY_PARSER_PAGE_DESC"),
		    "com.fenlefen.rcp.policystudio.filter.help.http_body_parser_help"));
    pages.add(createLogPage());

	    return pages;
	}
}
