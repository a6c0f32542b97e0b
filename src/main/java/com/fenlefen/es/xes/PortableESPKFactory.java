package com.fenlefen.es.xes;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import org.w3c.dom.Element;

/**
 * Makes portable keys.
 */
public class PortableESPKFactory {

    public static PortableESPKFactory newInstance() {
        return new PortableESPKFactory();
    }

    /**
     * @return the portable key of the entity pk names in the store, or null
     */
    public PortableESPK createPortableESPK(EntityStore es, ESPK pk) {
        return PortableESPK.toPortableKey(es, pk);
    }

    /**
     * Reads a key from an element whose text is its shorthand path, e.g.
     * <code>&lt;key&gt;/[Certificates]name=Certificate Store&lt;/key&gt;</code>.
     */
    public PortableESPK createPortableESPK(Element e) {
        // Surrounding whitespace is trimmed, so an indented or pretty-printed element still yields
        // the bare path.
        return new PortableESPK(e.getTextContent().trim());
    }
}
