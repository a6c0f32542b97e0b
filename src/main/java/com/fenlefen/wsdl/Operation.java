/*
 * Wraps one binding operation of a wsdl:service and works out, once in the constructor, what
 * callers need from the WSDL extension elements. That covers the SOAP style (binding level,
 * overridden per operation), the soapAction, the body use, and the qualified name of the request
 * body element, from which the operation namespace follows. Static helpers find the port addresses
 * for a binding and the WS-Addressing Action attributes of the port-type input and output.
 * Ordering, equality and hashing rest on the service name, namespace, operation name and binding
 * type only, so they depend on names read from the WSDL rather than on object identity.
 */
package com.fenlefen.wsdl;

import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

/**
 * One operation of a binding used by a service. Two operations are equal when they have the same
 * service, qualified name and message binding (SOAP 1.1 / 1.2), so equality survives a reload of
 * the WSDL.
 */
public class Operation implements Comparable<Operation> {

	/**
	 * HTTP operations are built like SOAP ones but find no SOAP elements; getMessageBinding
	 * reports them as "SOAP 1.1".
	 */
	public enum BindingType {
		SOAP11, SOAP12, HTTP
	}

	/**
	 * Searched in this order; the first namespace whose Action attribute is present wins.
	 */
	private static final String[] WSAW_NAMESPACES = {
		"http://www.w3.org/2006/05/addressing/wsdl", "http://www.w3.org/2007/05/addressing/metadata"
	};

	public BindingType bindingType;
	/** The soap:operation soapAction, null when the binding gives none. */
	public String soapAction;
	/** The soap:body use of the request: "literal" or "encoded". */
	public String use;
	/** The element the request's SOAP body holds, null when it holds none (or a type). */
	public QName soapRequestQName;

	private final Service service;
	private final Binding binding;
	private final BindingOperation bindingOperation;
	private final String namespace;
	/**
	 * True only when the effective style is exactly "rpc"; a missing style counts as document.
	 */
	private final boolean rpc;
	/**
	 * Set only by callers; nothing in this class derives them.
	 */
	private String inputPolicyName;
	private String outputPolicyName;

	Operation(Service service, Binding binding, BindingOperation bop, BindingType bindingType, String targetNamespace) {
		this.service = service;
		this.binding = binding;
		this.bindingOperation = bop;
		this.bindingType = bindingType;

		// The binding-level style is the default, and a style on soap:operation overrides it. SOAP
		// 1.1 elements are read in preference to SOAP 1.2 ones when both are present.
		String style = null;
		List bee = binding.getExtensibilityElements();
		SOAPBinding sb = (SOAPBinding) WSDLUtils.getExtensiblityElement(bee, SOAPBinding.class);
		SOAP12Binding sb12 = (SOAP12Binding) WSDLUtils.getExtensiblityElement(bee, SOAP12Binding.class);
		if (sb != null)
			style = sb.getStyle();
		else if (sb12 != null)
			style = sb12.getStyle();

		List oee = bop.getExtensibilityElements();
		SOAPOperation so = (SOAPOperation) WSDLUtils.getExtensiblityElement(oee, SOAPOperation.class);
		SOAP12Operation so12 = (SOAP12Operation) WSDLUtils.getExtensiblityElement(oee, SOAP12Operation.class);
		if (so != null) {
			soapAction = so.getSoapActionURI();
			if (so.getStyle() != null)
				style = so.getStyle();
		} else if (so12 != null) {
			soapAction = so12.getSoapActionURI();
			if (so12.getStyle() != null)
				style = so12.getStyle();
		}
		rpc = "rpc".equals(style);

		String bodyNamespace = null;
		List bodyParts = null;
		// "literal" stays when there is no binding input, no body element, or a body without a use
		// attribute.
		use = "literal";
		BindingInput bi = bop.getBindingInput();
		if (bi != null) {
			List iee = bi.getExtensibilityElements();
			SOAPBody body = (SOAPBody) WSDLUtils.getExtensiblityElement(iee, SOAPBody.class);
			SOAP12Body body12 = (SOAP12Body) WSDLUtils.getExtensiblityElement(iee, SOAP12Body.class);
			if (body != null) {
				bodyNamespace = body.getNamespaceURI();
				bodyParts = body.getParts();
				if (body.getUse() != null)
					use = body.getUse();
			} else if (body12 != null) {
				bodyNamespace = body12.getNamespaceURI();
				bodyParts = body12.getParts();
				if (body12.getUse() != null)
					use = body12.getUse();
			}
		}

		String opName = bop.getName();
		// For rpc, the body wrapper is named after the operation in the soap:body namespace,
		// falling back to the target namespace when that is null or empty; e.g. operation getQuote
		// with body namespace urn:q gives {urn:q}getQuote. For document style it is the element of
		// the first body part, and the namespace falls back to the target namespace when none is
		// found.
		if (rpc) {
			String ns = (bodyNamespace != null && bodyNamespace.length() > 0) ? bodyNamespace : targetNamespace;
			soapRequestQName = new QName(ns, opName);
			namespace = ns;
		} else {
			soapRequestQName = getFirstBodyElement(bop, bodyParts);
			namespace = soapRequestQName != null ? soapRequestQName.getNamespaceURI() : targetNamespace;
		}
	}

	/**
	 * Any missing link from the binding operation to its input message gives null. getOrderedParts
	 * orders the parts by the soap:body parts list, so the first body part decides. A part
	 * declared by type has no element name and yields null.
	 */
	private static QName getFirstBodyElement(BindingOperation bop, List bodyParts) {
		javax.wsdl.Operation op = bop.getOperation();
		if (op == null || op.getInput() == null || op.getInput().getMessage() == null)
			return null;
		Message m = op.getInput().getMessage();
		List parts = m.getOrderedParts(bodyParts);
		if (parts == null || parts.isEmpty())
			return null;
		return ((Part) parts.get(0)).getElementName();
	}

	public QName getQName() {
		// Uses the namespace worked out in the constructor, which in document style can differ
		// from the definition's target namespace.
		return new QName(namespace, getOperationName());
	}

	public String getNamespace() {
		return namespace;
	}

	public String getOperationName() {
		return bindingOperation.getName();
	}

	public Service getService() {
		return service;
	}

	public Binding getBinding() {
		return binding;
	}

	public BindingOperation getBindingOperation() {
		return bindingOperation;
	}

	/**
	 * "SOAP 1.2" for a SOAP 1.2 binding, "SOAP 1.1" otherwise.
	 */
	public String getMessageBinding() {
		return bindingType == BindingType.SOAP12 ? "SOAP 1.2" : "SOAP 1.1";
	}

	public boolean isSOAPOperation() {
		return bindingType == BindingType.SOAP11 || bindingType == BindingType.SOAP12;
	}

	public boolean isRPC() {
		return rpc;
	}

	public String getInputPolicyName() {
		return inputPolicyName;
	}

	public void setInputPolicyName(String name) {
		inputPolicyName = name;
	}

	public String getOutputPolicyName() {
		return outputPolicyName;
	}

	public void setOutputPolicyName(String name) {
		outputPolicyName = name;
	}

	/**
	 * The wsaw:Action (or wsam:Action) of the portType operation's input, null when not given.
	 */
	public String getWsawInputAction() {
		javax.wsdl.Operation op = bindingOperation.getOperation();
		Input in = op == null ? null : op.getInput();
		return in == null ? null : getAction(in.getExtensionAttributes());
	}

	public String getWsawOutputAction() {
		javax.wsdl.Operation op = bindingOperation.getOperation();
		Output out = op == null ? null : op.getOutput();
		return out == null ? null : getAction(out.getExtensionAttributes());
	}

	/**
	 * A QName value gives only its local part; any other non-null value is used through toString.
	 */
	private static String getAction(Map attrs) {
		if (attrs == null)
			return null;
		for (String ns : WSAW_NAMESPACES) {
			Object v = attrs.get(new QName(ns, "Action"));
			if (v instanceof QName)
				return ((QName) v).getLocalPart();
			if (v != null)
				return v.toString();
		}
		return null;
	}

	/**
	 * The address of the port(s) of any service of the definition that use the binding; several
	 * addresses are separated by commas. Null when no port uses it.
	 */
	public static String getEndpointsForBinding(Definition def, Binding binding) {
		// Ports of every service in the definition are matched by binding QName rather than
		// identity. Ports without an address element are skipped.
		StringBuilder sb = new StringBuilder();
		for (Object so : def.getAllServices().values()) {
			javax.wsdl.Service s = (javax.wsdl.Service) so;
			for (Object po : s.getPorts().values()) {
				Port p = (Port) po;
				if (p.getBinding() == null || binding == null || !p.getBinding().getQName().equals(binding.getQName()))
					continue;
				String address = getAddress(p);
				if (address != null) {
					if (sb.length() > 0)
						sb.append(',');
					sb.append(address);
				}
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	static String getAddress(Port p) {
		// The first address element wins, in the port's element order.
		for (Object o : p.getExtensibilityElements()) {
			ExtensibilityElement ee = (ExtensibilityElement) o;
			if (ee instanceof SOAPAddress)
				return ((SOAPAddress) ee).getLocationURI();
			if (ee instanceof SOAP12Address)
				return ((SOAP12Address) ee).getLocationURI();
			if (ee instanceof HTTPAddress)
				return ((HTTPAddress) ee).getLocationURI();
		}
		return null;
	}

	/**
	 * Null strings sort first. Binding type breaks ties in enum order SOAP11, SOAP12, HTTP, so the
	 * same operation bound for SOAP 1.1 and for SOAP 1.2 stays distinct.
	 */
	public int compareTo(Operation o) {
		int c = compare(service.getQName().toString(), o.service.getQName().toString());
		if (c == 0)
			c = compare(namespace, o.namespace);
		if (c == 0)
			c = compare(getOperationName(), o.getOperationName());
		if (c == 0)
			c = bindingType.compareTo(o.bindingType);
		return c;
	}

	private static int compare(String a, String b) {
		if (a == null)
			return b == null ? 0 : -1;
		return b == null ? 1 : a.compareTo(b);
	}

	public boolean equals(Object o) {
		return o instanceof Operation && compareTo((Operation) o) == 0;
	}

	public int hashCode() {
		// Built from the same service name, operation QName and binding type that compareTo
		// checks, so operations that compare equal get equal hashes.
		return (service.getQName().hashCode() * 31 + getQName().hashCode()) * 31 + bindingType.hashCode();
	}

	public String toString() {
		return getQName() + "(" + getMessageBinding() + ")";
	}
}
