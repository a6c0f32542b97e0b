package com.fenlefen.es.util;

import com.fenlefen.es.Entity;
import com.fenlefen.es.Field;

/**
 * Text dumps of entities for tracing.
 */
public class TraceEntity {

    /**
     * @return the entity's type, keys and fields, one field a line
     */
    public static String describeEntity(Entity e) {
        if (e == null) {
            // A fixed text for null, so a lookup result can be passed in directly.
            return "null entity";
        }
        StringBuilder b = new StringBuilder();
        b.append("Entity of type ").append(e.getType().getName())
            .append(" pk=").append(e.getPK()).append(" parent=").append(e.getParentPK());
        for (Field f : e.getAllFields()) {
            // Each field on its own indented line, its values printed through the list's toString.
            b.append("\n  ").append(f.getName()).append(" = ").append(f.getValueList());
        }
        return b.toString();
    }
}
