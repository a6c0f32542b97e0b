/*
 * Turns a WS-SecurityPolicy transport binding into gateway configuration. After the shared binding
 * processing, processAssertion records the algorithm suite name. Once it finds a transport token
 * carrying an HTTPS token, it branches by side. On the server side it makes sure the parent of
 * each XMLFirewall entity that refers to the endpoint circuit has an SSL interface with the needed
 * client-certificate mode, then adds an HTTP Basic or Digest authentication filter and a timestamp
 * filter as the token and binding ask. On the client side it adds the timestamp filter and sets
 * the HTTP auth type on the existing connection filter, and each step appends ConfigPoint tasks to
 * ucpl so the user can finish the entities it created or found.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.net.ConnectionFilter;
import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.FilterTracker;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.TransportBinding;
import com.fenlefen.policy.security.TransportToken;
import com.fenlefen.policy.security.token.HttpsToken;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransportBindingHandler extends SecurityBindingHandler {

    /**
     * Words used in the generated SSL interface name: Require for a clientAuth of "required",
     * Ignore for any other value.
     */
    private static final String REQUIRE = "Require";
    private static final String IGNORE = "Ignore";
    private static final String ENTITY_REQUIRE_VALUE = "required";
    private static final String ENTITY_NONE_VALUE = "none";

    private static final String CREDENTIAL_FORMAT = "credentialFormat";

    /**
     * Labels for the ConfigPoint and task entries this handler appends to the user configuration
     * list.
     */
    public static final String CONF_TRANSPORT_BINDING = "Configure Transport Binding Assertion";
    public static final String TASK_TRANSPORT_BINDING = "Configure SSL Certificate";
    public static final String TASK_CONNECTION = "Configure Connection Filter";

    
    /**
     * interface level ssl
     */
    public void processAssertion(Assertion a, Assertion parent, GenerationContext cv,
                                 boolean serverSide,
                                 List<ConfigPoint> ucpl,
                                 PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
        // The shared security-binding processing runs first, so it still happens when one of the
        // checks below returns early.
        super.processAssertion(a, parent, cv, serverSide, ucpl, role);
        TransportBinding b = (TransportBinding) a;
        if (b == null) {
            Trace.debug("Processing Transport Token: no TransportBinding found");
            return;
        }
        // The suite name is stored on the context before the token checks, so it is set even when
        // no transport or HTTPS token follows.
        cv.setAlgoritmSuiteName(b.getAlgorithmSuite().getAlgSuite().name());

        TransportToken tt = b.getTransportToken();
        if (tt == null) {
            Trace.debug("Processing Transport Token: no TransportToken found");
            return;
        }

        HttpsToken ht = tt.getHttpsToken();
        if (ht == null) {
            Trace.debug("Processing Transport Token: no HttpsToken found");
            return;
        }

        // Server side means this gateway receives the message, and the initiator path is used
        // otherwise.
        if (serverSide) {
            procRecipient(cv, ht, ucpl, serverSide, role);
        } else {
            procInitiator(cv, ht, ucpl, serverSide, role);
        }        
    }

    /**
     * create or find an SSL interface
     * @param gc the ES to work against
     * @param clientAuth clientAuth configuration
     * @param ucpl configuration point location
     * @throws EntityStoreException
     */
    private void getOrCreateSSLInterface(GenerationContext gc, String clientAuth, List<ConfigPoint> ucpl) throws EntityStoreException {
        
        EntityStore es = gc.es;

        // Several XMLFirewall entities can share one parent, and this set makes each parent get
        // its interface check and config point only once.
        Set<ESPK> servicesVisited = new HashSet<ESPK>();
                
        // Finds every entity that refers to the endpoint circuit through its portable key. Only
        // those of type XMLFirewall are used, and their parent is the service that holds the SSL
        // interface.
        PortableESPK ppk = PortableESPK.toPortableKey(es, gc.t.endpointCircuitPK);
        for (ESPK ref : es.findReferringEntities(ppk)) {
            Entity e = es.getEntity(ref);
            if (e.getType().getName().equals("XMLFirewall")) {
                ESPK httpPK = e.getParentPK();

                if (servicesVisited.contains(httpPK)) {
                    continue;
                }
                servicesVisited.add(httpPK);

                // For example, clientAuth "required" gives the name "Generated SSL Interface -
                // Require Client Certificates", and "none" gives "... - Ignore Client
                // Certificates".
                String displayAuthnMode = clientAuth.equals("required") ? REQUIRE : IGNORE; 
                String interfaceName = "Generated SSL Interface - "+displayAuthnMode+" Client Certificates";
                // Existing SSL interfaces on the service with the same clientAuth value are reused
                // instead of creating one, and every match gets a task.
                List<Entity> sslIfs = gc.skf.getEntities(httpPK, "[SSLInterface]clientAuth="+clientAuth);
                if(sslIfs.size() == 0){
                    Entity sslInterface = EntityStoreDelegate.createDefaultedEntity(es, "SSLInterface");
                    // Picks the first port from 8081 upward that no SSL interface on this service
                    // uses. With 8081 and 8082 taken, the new interface gets 8083.
                    int port = 8081;
                    while(gc.skf.getEntity(httpPK, "[SSLInterface]port="+port) != null){
                        port++;
                    }
                    sslInterface.setStringField("port", ""+port);
                    sslInterface.setStringField("name", interfaceName);
                    sslInterface.setStringField("address", "*");
                    sslInterface.setStringField("clientAuth", clientAuth);
                    
                    // The stored entity is read back so the task below refers to the persisted
                    // copy.
                    sslIfs.add(es.getEntity(es.addEntity(httpPK, sslInterface)));
                }
                
                ConfigPointImpl cp = new ConfigPointImpl(CONF_TRANSPORT_BINDING);
                for(Entity sslIfEnt : sslIfs){
                    // A task is marked as needing input only when the interface has no server
                    // certificate reference yet.
                    boolean req = EntityStore.ES_NULL_PK.equals(sslIfEnt.getReferenceValue("serverCert"));
                    cp.addTask(TASK_TRANSPORT_BINDING, sslIfEnt, req);
                    ucpl.add(cp);                
                }
            }
        }
    }

    private void procRecipient(GenerationContext cv, HttpsToken ht, 
                               List<ConfigPoint> ucpl,
                               boolean serverSide,
                               PolicyGenerator.Role role) throws EntityStoreException {
        // Maps the token's client-certificate requirement to the SSLInterface clientAuth value
        // passed to the interface lookup.
        String clientAuth = ht.requiresClientCert() ? "required" : "none";
        getOrCreateSSLInterface(cv, clientAuth, ucpl);

        // Basic wins when both Basic and Digest are asked for, and with neither no HTTP
        // authentication filter is added.
        if(ht.requiresHTTPBasic()){
            createHTTPAuthNFilter(cv, ucpl, serverSide, "Basic", "HttpBasicFilter", role);
        } else if(ht.requiresHTTPDigest()){
            createHTTPAuthNFilter(cv, ucpl, serverSide, "Digest", "HttpDigestFilter", role);
        }
        
        // A timestamp filter is added only when a security binding is set and that binding
        // includes a timestamp.
        if(cv.getSecurityBinding() != null && cv.getSecurityBinding().isIncludeTimestamp()){
            OperationCircuitChain occ = getCircuitChain(cv, serverSide, true, "before", role);
            createTimestampFilter(cv, occ, ucpl, cv.getSecurityBinding().isIncludeTimestamp(), false, true, serverSide, cv.getSecurityBinding().getLayout());
            
        }
    }   

    /**
     * Finds or creates the HTTP Basic or Digest authentication filter of the given entity type in
     * the before-operation hooks, wires it into the chain and adds a config task. For authnType
     * Basic, filterName is "HTTP Basic Authentication" and the task is "Configure HTTP Basic
     * Authentication".
     */
    public void createHTTPAuthNFilter(GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, String authnType, String filterType, PolicyGenerator.Role role) throws EntityStoreException {
        String filterName = new String("HTTP "+authnType+" Authentication");
        boolean requiresInput = true;
        EntityStore es  = gc.es;
        OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "before", role);
        FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);

        EntityType type = es.getTypeForName(filterType);
        // Only the first existing filter of this type is reused, and a new one is created only
        // when the hooks hold none.
        Collection<ESPK> filterPKs = es.listChildren(occ.beforeOperationHooksPK, type);
        Entity ent = null;
        if (filterPKs.size() == 0){
            ent  = EntityStoreDelegate.createDefaultedEntity(es, type);
            ent.setStringField("name", filterName);
            ent.setStringField("credentialFormat", "Username");
            ent = es.getEntity(es.addEntity(occ.beforeOperationHooksPK, ent));
        }
        else{
            ent = es.getEntity(filterPKs.iterator().next());
            // A reused filter needs user input only if it has no repository reference, while a new
            // one always does.
            requiresInput = EntityStore.ES_NULL_PK.equals(ent.getReferenceValue("repository"));
            es.updateEntity(ent);
        }
        ft = gc.getFilterTracker(occ.beforeOperationHooksPK);
        // Wiring happens for both new and reused filters, through the tracker of the
        // before-operation hooks.
        ft.wireIn(ent);

        ConfigPointImpl cp = new ConfigPointImpl("Transport Binding Assertion");
        cp.addTask("Configure "+filterName, ent, requiresInput);
        ucpl.add(cp);

    }
     
    private void procInitiator(GenerationContext gc, HttpsToken ht,
                               List<ConfigPoint> ucpl,
                               boolean serverSide,
                               PolicyGenerator.Role role) throws EntityStoreException {
        
        // The connection task is always marked as needing user configuration.
        boolean requiresUserConf = true;
        if(gc.getSecurityBinding() != null && gc.getSecurityBinding().isIncludeTimestamp()){
            OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "before", role);
            createTimestampFilter(gc, occ, ucpl, gc.getSecurityBinding().isIncludeTimestamp(), false, true, serverSide, gc.getSecurityBinding().getLayout());
        }
        
        // The HTTP auth setting goes on the connection filter of the current web service filter.
        // Without one, nothing beyond the timestamp is configured and no config point is added.
        ConnectionFilter  connectionFilter = gc.t.wsFilter.getConnectionFilter();
        if (connectionFilter != null) {
            Entity connectionFilterEntity = connectionFilter.getEntity();
            if (ht.requiresClientCert()) {
                //ConnectionFilter will ask for client SSL cert already.
            } else {
                // Basic takes precedence over Digest, and neither is set when a client certificate
                // is required.
                if (ht.requiresHTTPBasic()) {
                    connectionFilterEntity.setStringField("httpAuthType", "basic");
                } else if (ht.requiresHTTPDigest()) {
                    connectionFilterEntity.setStringField("httpAuthType", "digest");
                }
            }

            ConfigPointImpl cp = new ConfigPointImpl(CONF_TRANSPORT_BINDING);
            cp.addTask(TASK_CONNECTION, connectionFilterEntity, requiresUserConf);
            ucpl.add(cp);
        }
    }

}
