package com.fenlefen.common.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * An XPath expression with its namespace mappings, read from the text that
 * {@link XPath#write(java.io.Writer)} gives.
 */
public class XPathExecutor {
    private final XPath xpath;

    /**
     * Text with no mapping block is taken as the bare expression.
     *
     * @throws IllegalArgumentException when a mapping line is not <code>xmlns[:prefix]=uri</code>
     */
    public XPathExecutor(String text) {
        XPath parsed = null;
        int pos = 0;
        if (text.startsWith("\n") || text.startsWith(XPath.XMLNS)) {
            List<String[]> mappings = new ArrayList<String[]>();
            int nl;
            while ((nl = text.indexOf('\n', pos)) >= 0) {
                String line = text.substring(pos, nl);
                pos = nl + 1;
                if (line.length() == 0) {
                    parsed = new XPath(text.substring(pos));
                    break;
                }
                int eq = line.indexOf('=');
                if (!line.startsWith(XPath.XMLNS) || eq < 0)
                    throw new IllegalArgumentException("Bad namespace mapping: " + line);
                String name = line.substring(0, eq);
                String prefix = name.equals(XPath.XMLNS) ? "" : name.substring(XPath.XMLNS.length() + 1);
                mappings.add(new String[] { prefix, line.substring(eq + 1) });
            }
            if (parsed == null)
                throw new IllegalArgumentException("No expression after the namespace mappings");
            for (String[] m : mappings)
                parsed.addNamespaceMapping(m[0], m[1]);
        } else {
            parsed = new XPath(text);
        }
        xpath = parsed;
    }
}
