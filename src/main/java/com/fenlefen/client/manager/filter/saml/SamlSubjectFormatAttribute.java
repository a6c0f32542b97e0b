/*
 * Combo of SAML name ID formats whose list follows the selected SAML version. Both constructors
 * fill the 1.0 and 2.0 maps through setSubjectIDs, show the 1.0 list, and attach a listener to the
 * version combo that swaps the list when the version changes. They differ only in whether a new
 * combo is built under a parent or an existing combo is wrapped.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.attr.ComboAttribute;

import java.util.HashMap;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SamlSubjectFormatAttribute
    extends ComboAttribute
    implements SamlConstants {

    /**
     * Keys are the ___2 labels and values are the format names; versions 1.0 and 1.1 share this
     * map.
     */
    HashMap nameIdFormats_1_0 = new HashMap();
    HashMap nameIdFormats_2_0 = new HashMap();

    public SamlSubjectFormatAttribute(Composite parent, Combo samlVersion) {
        super("subjectAttributeFormat", parent, false);
        // The maps must be filled before setItems, so setSubjectIDs runs first.
        setSubjectIDs();
        setItems(nameIdFormats_1_0);
        // samlVersion must be non-null here, since the listener is added to it directly.
        addSelectionListener(samlVersion);
    }

    public SamlSubjectFormatAttribute(Combo combo, Combo samlVersion) {
        super("subjectAttributeFormat", combo, false);
        setSubjectIDs();
        setItems(nameIdFormats_1_0);
        addSelectionListener(samlVersion);
    }

    private void setSubjectIDs() {
        nameIdFormats_1_0.put(___2("ID_FORMAT_EMAIL_ADDRESS"), "EmailAddress");
        nameIdFormats_1_0.put(___2("ID_FORMAT_DNAME"), "X509DName");
        nameIdFormats_1_0.put(
            ___2("ID_FORMAT_WINDOWS_DOMAINNAME"),
            "WindowsDomainName");
        nameIdFormats_1_0.put(___2("ID_FORMAT_USERNAME"), "Username");
        nameIdFormats_1_0.put(
            ___2("ID_FORMAT_UNSPECIFIED"),
            "Unspecified");
        // 2.0 formats extend the 1.0 set
        nameIdFormats_2_0.putAll(nameIdFormats_1_0);
        // Version 2.0 ends up with nine formats: the five from 1.0 plus these four.
        nameIdFormats_2_0.put(___2("ID_FORMAT_KERBEROS"), "Kerberos");
        nameIdFormats_2_0.put(___2("ID_FORMAT_ENTITY"), "Entity");
        nameIdFormats_2_0.put(___2("ID_FORMAT_PERSISTENT"), "Persistent");
        nameIdFormats_2_0.put(___2("ID_FORMAT_TRANSIENT"), "Transient");

    }

    private void addSelectionListener(Combo combo) {
        final Combo saml = combo;
        saml.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                String version = saml.getText();
                if (version.equals("1.0"))
                    setItems(nameIdFormats_1_0);
                // Version 1.1 offers the same formats as 1.0.
                if (version.equals("1.1"))
                    setItems(nameIdFormats_1_0);
                // Any other version text leaves the list unchanged.
                if (version.equals("2.0"))
                    setItems(nameIdFormats_2_0);

            }
        });

    }
}
