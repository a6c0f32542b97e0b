/*
 * Static helpers for walking DOM child elements and for parsing numbers with a fallback value.
 */
package com.fenlefen.client.ui.declarative;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UiUtil {

    public UiUtil(){}

    /**
     * Returns null when e has no child elements.
     */
    public static Element getFirstElement(Element e) {
        List<Element> c = getChildElements(e);
        if(c.size() > 0) {
            return c.get(0);
        }
        return null;
    }

    /**
     * Keeps only element nodes, in document order, dropping text, whitespace and comment nodes.
     */
    public static List<Element> getChildElements(Element e) {
        List<Element> elems = new ArrayList<Element>();
        NodeList l = e.getChildNodes();
        for(int i=0; i<l.getLength(); i++) {
            Node n = l.item(i);
            if(n.getNodeType() == Node.ELEMENT_NODE) {
                elems.add((Element)n);
            }
        }
        return elems;
    }

    /**
     * Returns defval for null or non-numeric input, since Integer.valueOf throws
     * NumberFormatException for both; surrounding spaces also fail. Example: "12" gives 12, "12px"
     * gives defval.
     */
    public static int getInt(String val, int defval) {
        try {
        return Integer.valueOf(val);
        }catch(NumberFormatException e) {
            return defval;
        }
    }

    /**
     * Same fallback rule, for long values.
     */
    public static long getLong(String val, long defval) {
        try {
        return Long.valueOf(val);
        }catch(NumberFormatException e) {
            return defval;
        }
    }
}
