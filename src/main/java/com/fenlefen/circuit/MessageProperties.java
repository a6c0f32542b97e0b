/*
 * Builds, in one static block, the property definitions each SMTP phase makes available, from HELO
 * through AUTH, MAIL and RCPT to DATA. A single TreeSet gathers the definitions in phase order.
 * Each public constant is made from that set right after its own phase's additions, so a later
 * phase's set is built from everything added for the earlier phases as well.
 */
package com.fenlefen.circuit;

import com.fenlefen.common.util.ImmutablePropDefSet;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;
import com.fenlefen.mime.HeaderSet;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.TreeSet;

/**
 * The message properties an SMTP service sets in each phase of a mail transaction; every phase
 * has those of the phases before it.
 */
public class MessageProperties {
    public static final Set<PropDef> SMTP_HELO_PROPS;
    public static final Set<PropDef> SMTP_AUTH_PROPS;
    public static final Set<PropDef> SMTP_MAIL_PROPS;
    public static final Set<PropDef> SMTP_RCPT_PROPS;
    public static final Set<PropDef> SMTP_DATA_PROPS;

    static {
        // Shared by all five constants, so an addition made here reaches the set of every later
        // phase.
        Set<PropDef> props = new TreeSet<PropDef>();
        props.add(new PropDef("message.local.address", InetSocketAddress.class));
        props.add(new PropDef("message.remote.address", InetSocketAddress.class));
        props.add(new PropDef("message.protocol.type", String.class));
        props.add(new PropDef("smtp.helo.domain", String.class));
        SMTP_HELO_PROPS = new ImmutablePropDefSet(props);

        // These are added after SMTP_HELO_PROPS is made, so SMTP_AUTH_PROPS is built from the four
        // HELO definitions plus these two.
        props.add(new PropDef("authentication.subject.id", String.class));
        props.add(new PropDef("authentication.subject.password", String.class));
        SMTP_AUTH_PROPS = new ImmutablePropDefSet(props);

        props.add(new PropDef("smtp.mail.from", String.class));
        SMTP_MAIL_PROPS = new ImmutablePropDefSet(props);

        props.add(new PropDef("smtp.rcpt.to", String.class));
        SMTP_RCPT_PROPS = new ImmutablePropDefSet(props);

        // The DATA phase adds the body and the header set last, so only SMTP_DATA_PROPS is built
        // with them.
        props.add(new PropDef("content.body", Body.class));
        props.add(new PropDef("http.headers", HeaderSet.class));
        SMTP_DATA_PROPS = new ImmutablePropDefSet(props);
    }
}
