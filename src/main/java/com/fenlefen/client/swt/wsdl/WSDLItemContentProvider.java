/*
 * Tree content provider that lays out WSDL data as document, then services, then bindings, then
 * one operation-list node, then operations. Bindings reached through a service's SOAP ports are
 * wrapped once and cached in a map keyed by binding. Every port that shares a binding therefore
 * lands in one wrapper, and the viewer gets the same object on repeated expansion. The cache is
 * cleared whenever the input changes, and getParent always returns null.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Port;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * data model for ITreeContentProvider over WSDL structures
 */
public class WSDLItemContentProvider implements ITreeContentProvider {
  public static class DocWrapper {
    public final WSDLDocument document;
    public DocWrapper(WSDLDocument doc){
      document = doc;
    }
  }
  public class PortList extends Vector<Port> {}

  /**
   * Operations are put into a TreeSet when built, so they are sorted by Operation's natural
   * ordering and equal ones collapse; Operation must be Comparable or construction throws
   * ClassCastException.
   */
  public class OperationList {
    private Object[] elems;
    public OperationList(Service svc, Binding b){
      Set<Operation> operations = new TreeSet<Operation>();
      operations.addAll(svc.getOperationsForBinding(b));
      elems = operations.toArray();
    }
    public Object[] getOperations(){
      return elems;
    }
  }
  public class BindingWrapper {
    public final Service service;
    public final Binding binding;
    public PortList ports;
    public OperationList oplist;
    public BindingWrapper(Service svc, Binding b){
      ports = new PortList();
      service = svc;
      binding = b;
      oplist = new OperationList(svc, b);
    }
    /**
     * Skips ports already held, so repeated getChildren calls on the same service do not grow the
     * list.
     */
    public void addPort(Port p){
      if( !ports.contains(p) )
        ports.add(p);
    }
  }

  private Service forService;
  private Map<Binding, BindingWrapper> brs;
  public WSDLItemContentProvider(Service target){
    this.forService=target;
    brs = new HashMap<Binding, BindingWrapper>();
  }

  public Object[] getChildren(Object element) {
    if( element instanceof WSDLDocument ) {
        WSDLDocument doc = (WSDLDocument) element;
        // a target service limits the children to that service, otherwise all web services are shown.
        return (forService==null) ? doc.getWebServices().toArray() : new Object[] {forService};
    } else if( element instanceof Service ) {
      Service svc = (Service) element;
      List<Port> ports = svc.getSoapPorts();
      // Ports sharing a binding map to one cached wrapper, and the set returns it once; the order
      // of the result follows hash iteration, not port order.
      Set<BindingWrapper> bws = new HashSet<BindingWrapper>();
      for( Port port : ports ) {
        Binding b = port.getBinding();
        BindingWrapper br = brs.get(b);
        if( br==null ) {
          br = new BindingWrapper(svc,b);
          brs.put(b, br);
        }
        br.addPort(port);
        bws.add(br);
      }
      return bws.toArray();
    } else if( element instanceof BindingWrapper ) {
      BindingWrapper br = (BindingWrapper) element;
      // A binding's only child is its operation-list node, which getChildren then expands into the
      // operations.
      return new Object[] {br.oplist};
    } else if( element instanceof OperationList ) {
      return ((OperationList) element).getOperations();
    }else if( element instanceof Collection ) {
      return ((Collection) element).toArray();
    }
    return new Object[0];
  }

  public Object[] getElements(Object element) {
    // The DocWrapper makes the document itself the single root row; any other input is shown
    // through its children.
    return (element instanceof DocWrapper ) ? new Object[] {((DocWrapper)element).document} : getChildren(element);
  }

  public boolean hasChildren(Object element){
    // Calls getChildren, so asking about a service also creates and caches its binding wrappers.
    return (getChildren(element).length>0) ? true : false;
  }

  public Object getParent(Object element){
    return null;
  }

  public void dispose(){}
  
  public void inputChanged(Viewer viewer, Object old_input, Object new_input){
    // Drops the binding wrappers built for the previous input.
    brs.clear();
  }
}
