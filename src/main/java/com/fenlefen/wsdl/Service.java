/*
 * Collects a wsdl:service's ports and builds its operations once, grouped by binding QName in port
 * order, so a binding used by several ports contributes its operations a single time. A binding
 * that is neither SOAP 1.1, SOAP 1.2 nor HTTP still gets an entry, with an empty list. Lookups by
 * binding or by operation then match on binding QName rather than object identity.
 */
package com.fenlefen.wsdl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Port;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.xml.namespace.QName;

/**
 * A wsdl:service with the operations of the bindings its ports use. Equal by qualified name.
 */
public class Service {

	private final javax.wsdl.Service service;
	private final List<Port> ports = new ArrayList<Port>();
	private final Map<QName, List<Operation>> operationsByBinding = new LinkedHashMap<QName, List<Operation>>();

	Service(javax.wsdl.Service service, String targetNamespace) {
		this.service = service;
		for (Object o : service.getPorts().values()) {
			Port p = (Port) o;
			ports.add(p);
			Binding b = p.getBinding();
			// A port without a binding or binding name stays in ports but adds no operations; a
			// binding already seen is skipped.
			if (b == null || b.getQName() == null || operationsByBinding.containsKey(b.getQName()))
				continue;
			Operation.BindingType type = getBindingType(b);
			List<Operation> ops = new ArrayList<Operation>();
			if (type != null) {
				for (Object bo : b.getBindingOperations())
					ops.add(new Operation(this, b, (BindingOperation) bo, type, targetNamespace));
			}
			operationsByBinding.put(b.getQName(), ops);
		}
	}

	/**
	 * SOAP 1.1 is tested first, so a binding carrying both SOAP elements counts as SOAP 1.1.
	 */
	static Operation.BindingType getBindingType(Binding b) {
		List ee = b.getExtensibilityElements();
		if (WSDLUtils.getExtensiblityElement(ee, SOAPBinding.class) != null)
			return Operation.BindingType.SOAP11;
		if (WSDLUtils.getExtensiblityElement(ee, SOAP12Binding.class) != null)
			return Operation.BindingType.SOAP12;
		if (WSDLUtils.getExtensiblityElement(ee, HTTPBinding.class) != null)
			return Operation.BindingType.HTTP;
		return null;
	}

	public QName getQName() {
		return service.getQName();
	}

	public String getServiceName() {
		return getQName().getLocalPart();
	}

	public String getNamespace() {
		return getQName().getNamespaceURI();
	}

	public javax.wsdl.Service getService() {
		return service;
	}

	/**
	 * The operations of every binding the service's ports use, each binding once.
	 */
	public List<Operation> getOperations() {
		// A fresh list on each call, so callers can change it without touching the service.
		List<Operation> l = new ArrayList<Operation>();
		for (List<Operation> ops : operationsByBinding.values())
			l.addAll(ops);
		return l;
	}

	/**
	 * The ports bound with SOAP 1.1 or SOAP 1.2.
	 */
	public List<Port> getSoapPorts() {
		List<Port> l = new ArrayList<Port>();
		for (Port p : ports) {
			Operation.BindingType t = p.getBinding() == null ? null : getBindingType(p.getBinding());
			if (t == Operation.BindingType.SOAP11 || t == Operation.BindingType.SOAP12)
				l.add(p);
		}
		return l;
	}

	/**
	 * The first port whose binding holds the operation, or null.
	 */
	public Port getPortForOperation(Operation op) {
		for (Port p : ports) {
			// Ports are tried in the order the WSDL reader's port map gave them.
			if (p.getBinding() != null && p.getBinding().getQName().equals(op.getBinding().getQName()))
				return p;
		}
		return null;
	}

	public Collection<Operation> getOperationsForBinding(Binding b) {
		List<Operation> ops = operationsByBinding.get(b.getQName());
		// A copy, or an empty list for a binding that no port of this service uses.
		return ops == null ? new ArrayList<Operation>() : new ArrayList<Operation>(ops);
	}

	public boolean equals(Object o) {
		return o instanceof Service && getQName().equals(((Service) o).getQName());
	}

	public int hashCode() {
		return getQName().hashCode();
	}

	public String toString() {
		return getQName().toString();
	}
}
