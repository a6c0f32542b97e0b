/*
 * Supplies the encryption properties filter's editing pages (its properties page, then the
 * inherited log page) and its localized palette name.
 */
package com.fenlefen.client.manager.filter.crypt;

import java.util.Vector;

public class SetEncryptionPropertiesGUIFilter extends CryptGUIFilter
{
    public Vector getPropertyPages()
    {
        Vector pages = new Vector();
        pages.add(new SetEncryptionPropertiesPage());
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName()
    {
        return localize("ENCRYPTION_PROPS_PALETTE_NAME");
    }
}
