/*
 * Generates WS-Policy configuration for web services, one port at a time. For each binding with a
 * webServiceRoot, doWSPolicy collects the distinct ports carrying its operations. It has the
 * PolicyGenerator prepare containers and configure policy for each port in the given role. The
 * results are stored in the binding's initiatorInfos or recipientInfos map.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.GenerationException;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.Entity;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.Port;

public class WsPolicyServiceProcessor
{
  private PolicyGenerator policyGenerator;
  
  /**
   * Inner classes, so instances need an enclosing processor, as processServicePolicy's this.new
   * shows.
   */
  public class ServicePortPair
  {
    Service svc;
    Port port;

    public ServicePortPair(Service svc, Port port)
    {
      this.svc = svc;
      this.port = port;
    }

    /**
     * Formats as "serviceQName:portName".
     */
    public String toString()
    {
      return svc.getQName() +":" + port.getName();
    }
  }

  public class GeneratedInfo
  {
    public ServicePortPair p;
    public List<ConfigPoint> cfgs;
    public GenerationContext gc;

    public GeneratedInfo(ServicePortPair p, GenerationContext gc, List<ConfigPoint> cfgs)
    {
      this.p = p;
      this.gc = gc;
      this.cfgs = cfgs;
    }
  }

  public WsPolicyServiceProcessor(PolicyGenerator policyGenerator)
  {
    this.policyGenerator = policyGenerator;
  }
  
  public void doWSPolicy(WSDLDocument doc, Collection<WebServiceGenerator.BindingInfo> bindings, PolicyGenerator.Role role) throws GenerationException
  {
    for (WebServiceGenerator.BindingInfo bi : bindings)
    {
      doWSPolicy(doc, bi, role);
    }
  }

  public void doWSPolicy(WSDLDocument doc, WebServiceGenerator.BindingInfo bi, PolicyGenerator.Role role) throws GenerationException
  {
    Entity ws = bi.webServiceRoot;
    // Bindings without a web service entity are skipped.
    if (ws == null) return;

    // A set, so a port shared by several operations is processed once; operations with no port are
    // dropped.
    Set<Port> ports = new HashSet<>();
    for (Operation oper : bi.operations)
    {
      Port p = bi.service.getPortForOperation(oper);
      if (p != null) ports.add(p);
    }
    for (Port p : ports)
    {
      // Each port is given the binding's full operation list, not only its own operations.
      GeneratedInfo gi = processServicePolicy(ws, doc, bi.service, bi.operations, p, role);
      if (role == PolicyGenerator.Role.Initiator)
      {
        bi.initiatorInfos.put(gi.p, gi);
      }
      else
      {
        bi.recipientInfos.put(gi.p, gi);
      }
    }
  }

  protected GeneratedInfo processServicePolicy(Entity webservice, WSDLDocument wsdlDoc, Service svc, Collection<Operation> operations, Port p, PolicyGenerator.Role role) throws GenerationException
  {
    // A fresh context per port, passing null as the final argument.
    GenerationContext gc = policyGenerator.prepContainers(webservice, wsdlDoc, svc, operations, null);
    List<ConfigPoint> cfgs = policyGenerator.configureWSPolicy(gc, p, role);
    ServicePortPair spp = new ServicePortPair(svc, p);
    return this.new GeneratedInfo(spp, gc, cfgs);
  }

}
