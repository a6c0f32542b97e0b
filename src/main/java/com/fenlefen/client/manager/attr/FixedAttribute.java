/*
 * A SingleShotAttribute under another name, built from either a string or an entity key, together
 * with its field type.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.FieldType;

public class FixedAttribute extends SingleShotAttribute {
    public FixedAttribute(String name, String value, FieldType fieldType) {
        super(name, value, fieldType);
    }

    public FixedAttribute(String name, ESPK value, FieldType fieldType) {
        super(name, value, fieldType);
    }
}
