package com.fenlefen.circuit.gss;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.Oid;

/**
 * A Kerberos principal: its name and Kerberos name type. A GSSPrincipal entity gives the name
 * (field principalName) and the GSS name type OID (a reference in principalNameTypeOid to an
 * entity with the field oid).
 */
public class GssPrincipal {
    /** Kerberos name types (RFC 4120). */
    private static final int KRB_NT_UNKNOWN = 0;
    private static final int KRB_NT_PRINCIPAL = 1;
    private static final int KRB_NT_SRV_HST = 3;
    private static final String KRB5_PRINCIPAL_NAME_OID = "1.2.840.113554.1.2.2.1";

    private String name;
    /**
     * This stays KRB_NT_UNKNOWN until a constructor or configure sets it.
     */
    private int type = KRB_NT_UNKNOWN;

    public GssPrincipal() {
    }

    /**
     * A principal from its Kerberos name; a name that is not a valid Kerberos principal name
     * throws.
     */
    public GssPrincipal(String name, int type) throws GSSException {
        // This call only validates: the created name is discarded. A GSSException here means no
        // object is built.
        GSSManager.getInstance().createName(name, new Oid(KRB5_PRINCIPAL_NAME_OID));
        this.name = name;
        this.type = type;
    }

    /**
     * Reads the principal from its entity; ctx is not needed for that and may be null.
     */
    public void configure(EntityStore es, Entity e, ConfigContext ctx) throws EntityStoreException {
        name = e.getStringValue("principalName");
        // Reset first, so that a second configure with no name type OID does not keep the earlier
        // type.
        type = KRB_NT_UNKNOWN;
        // The reference is read only when the field exists. An absent field, ES_NULL_PK or a
        // missing entity all leave the type unknown.
        ESPK oidPK = e.getField("principalNameTypeOid") == null ? null : e.getReferenceValue("principalNameTypeOid");
        if (oidPK != null && !EntityStore.ES_NULL_PK.equals(oidPK)) {
            Entity oid = es.getEntity(oidPK);
            if (oid != null) {
                type = toNameType(oid.getStringValue("oid"));
            }
        }
    }

    /**
     * The Kerberos name type of a GSS name type OID (RFC 2743, RFC 1964).
     */
    private static int toNameType(String oid) {
        // Both OIDs map to the host-based service name type.
        if ("1.2.840.113554.1.2.1.4".equals(oid) || "1.3.6.1.5.6.2".equals(oid)) {
            return KRB_NT_SRV_HST;
        }
        if (KRB5_PRINCIPAL_NAME_OID.equals(oid) || "1.2.840.113554.1.2.1.1".equals(oid)) {
            return KRB_NT_PRINCIPAL;
        }
        // Any other OID, including null, gives unknown rather than failing.
        return KRB_NT_UNKNOWN;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}
