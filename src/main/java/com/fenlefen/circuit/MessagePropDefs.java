/*
 * Builds the fixed sets of message property definitions that the HTTP, JMS and directory-scan
 * transports provide, once, when the class loads. Each definition pairs a property name with a
 * Java type, and each set is wrapped in an ImmutablePropDefSet. getPropDefNames reduces any such
 * set to its names.
 */
package com.fenlefen.circuit;

import com.fenlefen.common.util.ImmutablePropDefSet;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.dwe.http.ServerTransaction;
import com.fenlefen.mime.Body;
import com.fenlefen.mime.HeaderSet;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.TreeSet;

import javax.jms.Session;

/**
 * The message properties each transport sets on the messages it receives.
 */
public class MessagePropDefs {
    /**
     * All three are assigned only in the static block below, and callers share the same instances.
     */
    public static final Set<PropDef> httpDefaultPropDefs;
    public static final Set<PropDef> jmsDefaultProps;
    public static final Set<PropDef> dirScanDefaultProps;

    static {
        // Each set is filled as a TreeSet first, so its order follows PropDef's own ordering, and
        // is then wrapped.
        Set<PropDef> http = new TreeSet<PropDef>();
        // content.body, typed Body, is in all three sets.
        http.add(new PropDef("content.body", Body.class));
        http.add(new PropDef("http.headers", HeaderSet.class));
        http.add(new PropDef("http.request.clientcert", X509Certificate.class));
        http.add(new PropDef("http.request.localaddr", InetSocketAddress.class));
        http.add(new PropDef("http.request.uri", URI.class));
        http.add(new PropDef("http.request.url", URL.class));
        http.add(new PropDef("http.request.path", String.class));
        http.add(new PropDef("http.request.verb", String.class));
        http.add(new PropDef("http.request.version", String.class));
        http.add(new PropDef("http.request.clientaddr", InetSocketAddress.class));
        http.add(new PropDef("http.client", ServerTransaction.class));
        httpDefaultPropDefs = new ImmutablePropDefSet(http);

        Set<PropDef> jms = new TreeSet<PropDef>();
        jms.add(new PropDef("content.body", Body.class));
        jms.add(new PropDef("jms.destination", String.class));
        jms.add(new PropDef("jms.message", Long.class));
        jms.add(new PropDef("jms.session", Session.class));
        jms.add(new PropDef("jms.properties", HeaderSet.class));
        // The bare prefix jms.header., ending in a dot, is a definition of its own, besides the
        // per-header ones added in the loop.
        jms.add(new PropDef("jms.header.", String.class));
        // Adds one Object-typed definition for each listed JMS header; for example, JMSPriority
        // gives jms.header.JMSPriority. That makes ten in all, so the JMS set holds sixteen
        // entries.
        for (String header : new String[] {"JMSCorrelationID", "JMSDeliveryMode", "JMSDestination", "JMSExpiration",
                "JMSMessageID", "JMSPriority", "JMSRedelivered", "JMSReplyTo", "JMSTimestamp", "JMSType"}) {
            jms.add(new PropDef("jms.header." + header, Object.class));
        }
        jmsDefaultProps = new ImmutablePropDefSet(jms);

        Set<PropDef> dirScan = new TreeSet<PropDef>();
        dirScan.add(new PropDef("content.body", Body.class));
        dirScan.add(new PropDef("file.src.path", String.class));
        dirScan.add(new PropDef("file.src.name", String.class));
        dirScanDefaultProps = new ImmutablePropDefSet(dirScan);
    }

    /**
     * The names of the property definitions.
     */
    public static Set<String> getPropDefNames(Set<PropDef> propDefs) {
        // A TreeSet, so the names come back sorted, and a name shared by two definitions appears
        // only once.
        Set<String> names = new TreeSet<String>();
        for (PropDef propDef : propDefs) {
            names.add(propDef.getName());
        }
        return names;
    }
}
