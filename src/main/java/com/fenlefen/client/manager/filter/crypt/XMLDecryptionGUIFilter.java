/*
 * Supplies the XML decryption filter's editing pages: a name page with its own title, description
 * and help id, followed by the inherited log page; getTypeName gives the localized palette name.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.filter.NamePage;

import java.util.Vector;

public class XMLDecryptionGUIFilter extends CryptGUIFilter implements CryptConstants
{
    public Vector getPropertyPages()
    {
        Vector pages = new Vector();
        pages.add(new NamePage("xmldecryptionpage", localize("DECRYPTION_TITLE"), localize("DECRYPTION_DESCRIPTION"), "com.fenlefen.rcp.policystudio.filter.help.xml_decryption_help"));
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName()
    {
        return localize("DECRYPTION_PALETTE_NAME");
    }
}
