/*
 * Imports the web services described by a WSDL into an entity store and generates policies for
 * them. retrieveDocument fetches the WSDL on a retriever thread and waits up to a timeout.
 * addWebServices first rejects service names that already exist under the target group. It then
 * builds an in-memory staging copy of the group and maps each BindingInfo's listeners into it.
 * Finally it runs WSDLProcessor with a PolicyGenerator over staging, then calls storeDocuments and
 * mergeStaging. BindingInfo carries each service's input and collects what generation produces,
 * and staging exists only after addWebServices has set it up.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.policy.Util;
import com.fenlefen.client.policy.gui.DuplicateServiceException;
import com.fenlefen.client.policy.gui.GenerationException;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.util.StringUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.xes.KeyTranslator;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.es.xes.PortableESPKFactory;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.es.ESResourceDAO;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.ResourceCache;
import com.fenlefen.ws.SystemWSPolicies;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;
import com.fenlefen.wsdl.WSDLRetriever;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

public class WebServiceGenerator extends AbstractWebServiceGenerator
{
  /**
   * Per-service input and output of a run: the caller supplies service, listener keys, path,
   * routing URL and operations, while generation fills webServiceRoot, deploymentPeers and the two
   * policy info maps.
   */
  public static final class BindingInfo
  {
    /** The Service that these details describe */
    public final Service service;

    /** The QName for this service */
    public final QName serviceName;

    /** The Circuits/Outputs that this WS should attach to */
    public final Set<ESPK> listenerBindings;

    /** The path + service name that this WS's policy must be restricted to */
    public String listenerPath;

    /**
     * For the generated policy, the URL that will be embedded in the SOAP Messages Policy - this will be the published URL in the generated WSDL's ports
     */
    public final String routingURL;

    /** The Operation's that will be exposed */
    public List<Operation> operations;

    public Entity webServiceRoot;

    public Entity wsFilter;

    public ESPK genCircuitRootPK;

    /**
     * Filled by addWebServices with the staging-store counterpart of each key in listenerBindings.
     */
    List<Entity> deploymentPeers = new ArrayList<>();
    List<ESPK> relPaths = new ArrayList<>();

    /**
     * WsPolicyServiceProcessor fills these per service/port: Initiator-role results go to
     * initiatorInfos and every other role to recipientInfos.
     */
    public Map<WsPolicyServiceProcessor.ServicePortPair, WsPolicyServiceProcessor.GeneratedInfo> recipientInfos = new HashMap<>();
    public Map<WsPolicyServiceProcessor.ServicePortPair, WsPolicyServiceProcessor.GeneratedInfo> initiatorInfos = new HashMap<>();

    /**
     * Bindings are copied into a new set, so duplicate keys collapse and null gives an empty set;
     * null ops means every operation of the service.
     */
    public BindingInfo(Service service, Collection<ESPK> bindings, String listenerPath, String routingURL, List<Operation> ops)
    {
      this.service = service;
      this.serviceName = service.getQName();
      this.listenerBindings = new HashSet<>();
      if (bindings != null) this.listenerBindings.addAll(bindings);
      this.listenerPath = listenerPath;
      this.routingURL = routingURL;
      this.operations = ops;
      if (this.operations == null) this.operations = service.getOperations();
    }
    
    /**
     * Exposes the service on one HTTP entity; path and routing URL stay null, so addWebServices
     * derives the path.
     */
    public BindingInfo(Service svc, Entity http)
    {
      this(svc, checkArg(http), null, null, null);
    }

    /**
     * Runs before the delegated constructor; only a type name of exactly "HTTP" passes, any other
     * throws IllegalArgumentException, and the result holds the single key.
     */
    private static Collection<ESPK> checkArg(Entity http)
    {
      String type = http.getType().getName();
      if (!type.equals("HTTP")) throw new IllegalArgumentException("Web services must be exposed to a HTTP, not a " + type);
      Collection<ESPK> pks = new ArrayList<>();
      pks.add(http.getPK());
      return pks;
    }

    /**
     * Wraps an existing web service entity with no listener bindings and all of the service's
     * operations.
     */
    public BindingInfo(Entity entity, Service webService)
    {
      this(webService, null, null, null, null);
      this.webServiceRoot = entity;
    }

    public Entity getWebServiceEntity()
    {
      return this.webServiceRoot;
    }
  }

  /**
   * Resolves message keys such as NO_SERVICES and DUPLICATE_WS used below.
   */
  ResourceBase resourceBase = new ResourceBase(getClass());

  private WSDLProcessor proc;

  private String circuitLoc;

  /**
   * Seconds that retrieveDocument waits for the retriever thread.
   */
  private int timeoutSecs = 60;

  public WebServiceGenerator(EntityStore es)
  {
    super(es);

    ResourceRepository rm = new ResourceRepository();
    // A repository init failure is only traced; init below still runs with this repository.
    try
    {
      rm.init(new ESResourceDAO(es));
    }
    catch (EntityStoreException e)
    {
      Trace.error("Error setting up Resource Manager in AddWebServiceServletProcessor: " + e.getMessage());
    }
    this.init(rm, new ResourceCache(rm), new SystemWSPolicies());
  }

  public void setRetrievalTimeout(int timeout)
  {
    this.timeoutSecs = timeout;
  }

  public void setGeneratedCircuitsLoc(String location)
  {
    this.circuitLoc = location;
  }

  /**
   * Sets staging and wscPK, the staging peer of the group; must run before any staging use.
   */
  private void setupInMemoryStore(Entity webserviceSuperRoot) throws EntityStoreException
  {
    StagingSetupProcessBase ss = new StagingSetupProcessBase(es, webserviceSuperRoot);
    ss.initStagingStore();
    this.staging = ss.getStagingStore();
    // Only one entity is passed, so element 0 is its peer.
    this.wscPK = staging.getStagingPeers(this.es, new Entity[] { webserviceSuperRoot }).get(0).getPK();
  }

  // ---- PUBLIC METHODS ----

  /**
   * Retrieve the WSDL document.
   * @param wsdlUrl The URL to retrieve the WSDL from
   * @return The retriever holding the retrieved WSDL document
   * @throws WSDLRetrievalException
   */
  public WSDLRetriever retrieveDocument(String wsdlUrl) throws WSDLRetrievalException
  {
    return retrieveDocument(wsdlUrl, null, null);
  }

  public WSDLRetriever retrieveDocument(String wsdlURL, String username, String password) throws WSDLRetrievalException
  {
    // do quick fix for replacing " " with "%20" to ensure resource is resolved correctly
    if (wsdlURL.indexOf(" ") != -1) wsdlURL = StringUtil.replace(wsdlURL, " ", "%20");
    WSDLRetriever wsdlRetriever = new WSDLRetriever(rm, resources, wsdlURL);
    // Credentials are set only when a username is given; the password may still be null.
    if (username != null)
    {
      wsdlRetriever.setHTTPBasicCredentials(username, password);
    }
    wsdlRetriever.start();

    try
    {
      // Waits at most timeoutSecs * 1000 ms, e.g. 60 gives 60000 ms. A recorded exception wins; a
      // null document afterwards means nothing arrived in time.
      wsdlRetriever.join(this.timeoutSecs * 1000);
      if (wsdlRetriever.getException() != null) throw new WSDLRetrievalException(wsdlURL, this.timeoutSecs, "Unexpected error retrieving WSDL", wsdlRetriever.getException());
      WSDLDocument doc = wsdlRetriever.getDocument();
      if (doc == null) throw new WSDLRetrievalException(wsdlURL, this.timeoutSecs, "Failed to retrieve the WSDL Document at '" + wsdlURL + "' within the timeout period.", null);
      
      Trace.debug("WSDL has been retrieved within " + this.timeoutSecs + " secs");
      return wsdlRetriever;
    }
    catch (InterruptedException ie)
    {
      throw new WSDLRetrievalException(wsdlURL, this.timeoutSecs, "WSDL retrieval interrupted", ie);
    }
  }

  /**
   * The duplicate check runs against the live store before anything is staged, so a clashing name
   * fails without staging work.
   */
  public void addWebServices(Entity webServiceRootGroup, WSDLRetriever r, Collection<BindingInfo> bis) throws WSDLException, EntityStoreException, GenerationException, WSDLRetrievalException, Exception
  {
    checkServices(r.getDocument(), webServiceRootGroup.getPK());

    setupInMemoryStore(webServiceRootGroup);

    for (BindingInfo bi: bis)
    {
      for (ESPK deploymentPk : bi.listenerBindings)
      {
        // Live keys are made portable, then translated against the staging store, so each listener
        // resolves to its staging copy.
        PortableESPK portableDeploymentPk = PortableESPKFactory.newInstance().createPortableESPK(es, deploymentPk);
        ESPK translatedPk = KeyTranslator.newInstance().translate(staging.es, portableDeploymentPk);
        bi.deploymentPeers.add(staging.es.getEntity(translatedPk));
      }

      // With no path given, the first path generated for the service is used.
      if (bi.listenerPath == null)
      {
        bi.listenerPath = WSDLUtils.generateServicePaths(es, bi.service.getService()).iterator().next();
      }
    }

    Util.touch(es, es.getRootPK(), "CircuitContainer", "Generated Policies");

    // Generator and processor both work on staging.es, so generated entities stay in staging until
    // mergeStaging.
    this.policyGenerator = new PolicyGenerator(staging.es);
    this.policyGenerator.setGeneratedCircuitsLocation(this.circuitLoc);
    this.proc = new WSDLProcessor(staging.es, wscPK, r.getDocument(), bis, policyGenerator, false, r.getResourceSetID());
    this.proc.run();
    storeDocuments(bis);

    // This will merge staging into the project
    mergeStaging(bis);
  }

  /**
   * A WSDL with zero services throws GenerationException; each service is then looked up by name
   * as a WebService child of parentPK, and any match goes to handleDuplicate.
   */
  private void checkServices(
          WSDLDocument wsdlDoc,
          ESPK parentPK) throws GenerationException, EntityStoreException
  {
    List<Service> services = wsdlDoc.getWebServices();
    if (services.size() == 0)
    {
      Trace.error("The WSDL did not contain any services");
      throw new GenerationException(resourceBase.getResourceString("NO_SERVICES"));
    }
    for (Service svc : services)
    {
      Entity e = EntityStoreDelegate.getEntity(es, parentPK, "[WebService]name="+svc.getServiceName());
      if (e != null)
      {
        handleDuplicate(es, e, svc);
      }
    }
  }

  /**
   * Default handling rejects the duplicate with its name, QName and existing entity; a subclass
   * may override this.
   */
  protected void handleDuplicate(EntityStore es, Entity e, Service svc) throws GenerationException
  {
    QName serviceName = svc.getQName();
    throw new DuplicateServiceException(resourceBase.getResourceString("DUPLICATE_WS", new Object[]
    {
        svc.getServiceName()
    }), serviceName, e);
  }

  /**
   * Each staging webServiceRoot is mapped to the live store through its portable key, in the order
   * of bis; needs a completed addWebServices.
   */
  public List<Entity> getCreatedWebServiceEntities(Collection<BindingInfo> bis) throws EntityStoreException
  {
    List<Entity> createdWebServices = new ArrayList<>();
    for (BindingInfo bi : bis)
    {
      PortableESPK pk = PortableESPK.toPortableKey(staging.es, bi.webServiceRoot.getPK());
      createdWebServices.add(this.es.getEntity(pk));
    }
    return createdWebServices;
  }

  /**
   * Uses the first service whose name matches and succeeds only when it has exactly one SOAP port.
   * With zero ports the message ends "(count: 0)". With two it ends "(count: 2):" and lists each
   * endpoint on its own line.
   */
  public String getServiceEndpoint(WSDLDocument doc, String serviceName) throws IllegalArgumentException
  {
    List<Service> services = doc.getWebServices();
    for (Service s : services)
    {
      if (s.getServiceName().equals(serviceName))
      {
        List<Port> sps = s.getSoapPorts();
        List<String> eps = new ArrayList<>();
        for (Port sp : sps)
        {
          eps.add(Operation.getEndpointsForBinding(doc.getDefinitions(), sp.getBinding()));
        }
        if (eps.size() == 1)
        {
          return eps.get(0);
        }
        else
        {
          String urls = "";
          if (eps.size() > 1)
          {
            urls = ":";
            for (String ep : eps)
            {
              urls += "\n" + ep;
            }
          }
          String msg = "Cannot uniquely identify a single endpoint for service : " + serviceName + " (count: " + eps.size() + ")" + urls;
          throw new IllegalArgumentException(msg);
        }
      }
    }
    // Reached only when no service has that name.
    throw new IllegalArgumentException("Cannot find endpoint url - unknown service: " + serviceName);
  }

  public void updateWebService(ESPK wsPK) throws EntityStoreException, WSDLRetrievalException
  {
    updateWebService(wsPK, null, null, null);
  }

  /**
   * Without a URL, the WSDL is fetched again from the tracked root resource of the entity's
   * resource set.
   */
  public void updateWebService(ESPK wsPK, String username, String password, String url) throws EntityStoreException, WSDLRetrievalException
  {
    Entity wse = getWSE(wsPK);
    String rsID = wse.getStringValue("resourceSetID");
    
    if (url == null)
    {
      URI uri = rm.getTrackedRootResource(rsID);
      url = uri.toString();
    }
    WSDLRetriever r = retrieveDocument(url, username, password);
    // Hands the fresh resources and document to the inherited update.
    updateWebService(wse, r.getResourceResult(), r.getDocument());
  }

}
