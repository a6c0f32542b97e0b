/*
 * Loading runs in a fixed order: the WSDL and its imports are read, the embedded schemas are
 * compiled, top-level policy elements of each definition are indexed by id and Name, and then the
 * policies attached to each port, binding, port type, operation, input, output and message of
 * every service are translated and cached. Effective-policy queries merge these cached attachments
 * unless applyPolicies has stored replacements for the service, which then win outright.
 * Translation copies each policy element into its own document along with its inherited namespace
 * declarations, inlines nested references, and parses the text. The result is cached per element,
 * so each element is translated once.
 */
package com.fenlefen.wsdl;

import com.fenlefen.trace.Trace;
import com.fenlefen.xsd.SchemaLoadException;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyException;
import com.sun.xml.ws.policy.PolicyMerger;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelTranslator;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelUnmarshaller;
import com.sun.xml.ws.policy.sourcemodel.PolicySourceModel;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Port;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.AttributeExtensible;
import javax.wsdl.extensions.ElementExtensible;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A parsed WSDL 1.1 document (with its imports) and its WS-PolicyAttachment policies: policies
 * attached to a port, its binding and port type make the endpoint policy; those attached to the
 * binding and port-type operations, their input (output) and its message make the message policy.
 * The embedded schemas are compiled on load; with -DwsdlImport.suppressSchemaValidationErrors=true
 * their errors are kept instead of failing the load.
 */
public class WSDLDocument {

	/**
	 * Both the WS-Policy 1.5 and the 2004/09 namespace are accepted wherever a wsp element or
	 * attribute is looked for.
	 */
	public static final String WSP_NS = "http://www.w3.org/ns/ws-policy";
	public static final String WSP12_NS = "http://schemas.xmlsoap.org/ws/2004/09/policy";
	private static final String WSU_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	private final Definition def;
	private final List<Service> services = new ArrayList<Service>();
	private final List<String> suppressedSchemaErrors = new ArrayList<String>();
	/** Policies by "#" + wsu:Id (or xml:Id) and by Name. */
	private final Map<String, Element> policyElements = new HashMap<String, Element>();
	/** Policies attached to WSDL elements, computed on load. */
	private final Map<Object, List<Policy>> attachments = new IdentityHashMap<Object, List<Policy>>();
	/** Policies applied over the WSDL's own, per service: endpoint, input, output. */
	private final Map<QName, Policy[]> appliedPolicies = new HashMap<QName, Policy[]>();
	/**
	 * Keyed by element identity, so an element reached from several attachments yields the same
	 * Policy object, which lets add drop it as a duplicate.
	 */
	private final Map<Element, Policy> translated = new IdentityHashMap<Element, Policy>();

	public WSDLDocument(String uri) throws WSDLException {
		this(uri, null, null);
	}

	/**
	 * Reads the WSDL through locator when it is given (else from uri); resolver, when given,
	 * resolves the schemas the embedded ones import.
	 */
	public WSDLDocument(String uri, WSDLLocator locator, LSResourceResolver resolver) throws WSDLException {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false);
		// Imported WSDLs are loaded so that collectDefinitions can walk them; verbose off silences
		// the reader's progress output.
		reader.setFeature("javax.wsdl.importDocuments", true);
		def = locator != null ? reader.readWSDL(locator) : reader.readWSDL(uri);

		// Schemas are compiled before any policy work, so a schema error aborts the load, unless
		// suppressed, before policies are read.
		compileSchemas(resolver);

		// Policies are indexed from every imported definition, so a reference can name a policy
		// declared in another file. Indexing must finish before attach, which resolves references
		// through the index.
		List<Definition> defs = new ArrayList<Definition>();
		collectDefinitions(def, defs);
		for (Definition d : defs) {
			for (Object o : d.getExtensibilityElements())
				indexPolicy(o);
		}
		// Attachments are computed eagerly for every port and operation, so policy errors surface
		// at load time. Shared bindings, port types and messages are handled once because attach
		// skips elements it has already seen.
		try {
			for (Object o : def.getAllServices().values()) {
				Service s = new Service((javax.wsdl.Service) o, def.getTargetNamespace());
				services.add(s);
				for (Object po : s.getService().getPorts().values()) {
					Port p = (Port) po;
					attach(p);
					if (p.getBinding() != null) {
						attach(p.getBinding());
						attach(p.getBinding().getPortType());
					}
				}
				for (Operation op : s.getOperations()) {
					BindingOperation bop = op.getBindingOperation();
					attach(bop);
					attach(bop.getBindingInput());
					attach(bop.getBindingOutput());
					javax.wsdl.Operation pop = bop.getOperation();
					if (pop != null) {
						attach(pop);
						if (pop.getInput() != null) {
							attach(pop.getInput());
							attach(pop.getInput().getMessage());
						}
						if (pop.getOutput() != null) {
							attach(pop.getOutput());
							attach(pop.getOutput().getMessage());
						}
					}
				}
			}
		} catch (PolicyException e) {
			throw new WSDLException(WSDLException.INVALID_WSDL, "Cannot read the WS-Policy of the WSDL: " + e.getMessage(), e);
		}
	}

	private static void collectDefinitions(Definition d, List<Definition> defs) {
		// The contains check visits each definition once and stops cycles between definitions that
		// import each other.
		if (d == null || defs.contains(d))
			return;
		defs.add(d);
		for (Object l : d.getImports().values()) {
			for (Object i : (List) l)
				collectDefinitions(((Import) i).getDefinition(), defs);
		}
	}

	public List<Service> getWebServices() {
		return services;
	}

	public javax.wsdl.Service[] getAllServices() {
		// Same order as getWebServices.
		javax.wsdl.Service[] a = new javax.wsdl.Service[services.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = services.get(i).getService();
		return a;
	}

	public List<Operation> getAllOperations() {
		List<Operation> l = new ArrayList<Operation>();
		for (Service s : services)
			l.addAll(s.getOperations());
		return l;
	}

	public Definition getDefinitions() {
		return def;
	}

	/**
	 * The ports of every service.
	 */
	public Collection<Port> getServicePorts() {
		List<Port> l = new ArrayList<Port>();
		for (Service s : services) {
			for (Object p : s.getService().getPorts().values())
				l.add((Port) p);
		}
		return l;
	}

	public boolean containsWSPolicy() {
		// True when any attached WSDL element carries at least one policy of its own; applied
		// policies are not counted.
		for (List<Policy> l : attachments.values()) {
			if (!l.isEmpty())
				return true;
		}
		return false;
	}

	public Collection<String> getSuppressedSchemaErrors() {
		// Empty unless the suppression property is set and compilation reported errors; the live
		// list is returned.
		return suppressedSchemaErrors;
	}

	/**
	 * Replaces, for one service, the WSDL's own policies: the endpoint policy of its ports and the
	 * input and output policies of its operations (null for none).
	 */
	public void applyPolicies(Service svc, Policy endpoint, Policy input, Policy output) {
		// A later call for the same service replaces the earlier triple. A null slot makes the
		// matching effective policy null, whatever the WSDL itself attaches.
		appliedPolicies.put(svc.getQName(), new Policy[] { endpoint, input, output });
	}

	/**
	 * The merged policies of the port, its binding and its port type; null when there are none.
	 * The generation context is not consulted.
	 */
	public Policy getEndpointEffectivePolicy(Object generationContext, Port port) {
		// The applied endpoint policy takes precedence as soon as the port belongs to a service
		// that has applied policies.
		for (Service s : services) {
			Policy[] applied = appliedPolicies.get(s.getQName());
			if (applied != null && s.getService().getPorts().containsValue(port))
				return applied[0];
		}
		// Collected in port, binding, port type order with duplicates dropped; this order also
		// sets the order of ids in a merged id.
		List<Policy> l = new ArrayList<Policy>();
		add(l, port);
		if (port.getBinding() != null) {
			add(l, port.getBinding());
			add(l, port.getBinding().getPortType());
		}
		return merge(l);
	}

	/**
	 * The merged policies of the operation (binding and port type), of its input or output and of
	 * that message; null when there are none.
	 */
	public Policy getMessageEffectivePolicy(Service svc, Operation op, boolean input) {
		// Once a service has applied policies its WSDL attachments are ignored, even when the
		// applied slot for this direction is null.
		Policy[] applied = svc == null ? null : appliedPolicies.get(svc.getQName());
		if (applied != null)
			return input ? applied[1] : applied[2];
		// Collected in this order: binding operation, binding input or output, port-type
		// operation, its input or output, then that message.
		BindingOperation bop = op.getBindingOperation();
		List<Policy> l = new ArrayList<Policy>();
		add(l, bop);
		add(l, input ? bop.getBindingInput() : bop.getBindingOutput());
		javax.wsdl.Operation pop = bop.getOperation();
		if (pop != null) {
			add(l, pop);
			if (input && pop.getInput() != null) {
				add(l, pop.getInput());
				add(l, pop.getInput().getMessage());
			} else if (!input && pop.getOutput() != null) {
				add(l, pop.getOutput());
				add(l, pop.getOutput().getMessage());
			}
		}
		return merge(l);
	}

	private void add(List<Policy> l, Object wsdlElement) {
		// An element that was never passed to attach has no entry and contributes nothing.
		List<Policy> a = wsdlElement == null ? null : attachments.get(wsdlElement);
		if (a != null) {
			for (Policy p : a) {
				if (!l.contains(p))
					l.add(p);
			}
		}
	}

	/**
	 * One policy as it is (keeping its id); several merged into one whose id joins theirs.
	 */
	private static Policy merge(List<Policy> l) {
		if (l.isEmpty())
			return null;
		if (l.size() == 1)
			return l.get(0);
		// The merged policy gets a new id made from the parts' ids joined by underscores, e.g. ids
		// A and B give A_B; parts without an id are skipped, and with no ids at all the result has
		// no id. The merged assertion alternatives are carried over unchanged.
		Policy m = PolicyMerger.getMerger().merge(l);
		StringBuilder id = new StringBuilder();
		for (Policy p : l) {
			if (p.getId() != null) {
				if (id.length() > 0)
					id.append('_');
				id.append(p.getId());
			}
		}
		List<AssertionSet> sets = new ArrayList<AssertionSet>();
		for (AssertionSet s : m)
			sets.add(s);
		return Policy.createPolicy(m.getNamespaceVersion(), null, id.length() == 0 ? null : id.toString(), sets);
	}

	// ---- policy attachment ----

	private static boolean isWsp(QName n, String localName) {
		return n != null && localName.equals(n.getLocalPart()) && (WSP_NS.equals(n.getNamespaceURI()) || WSP12_NS.equals(n.getNamespaceURI()));
	}

	private void indexPolicy(Object o) {
		if (!(o instanceof UnknownExtensibilityElement))
			return;
		Element e = ((UnknownExtensibilityElement) o).getElement();
		if (e == null || !isWsp(new QName(e.getNamespaceURI(), e.getLocalName()), "Policy"))
			return;
		// wsu:Id is preferred and xml:id is tried only when it is absent. The id is stored with a
		// leading "#" so it matches a PolicyReference URI such as "#P1", while a Name attribute is
		// stored as it is. A later policy with the same key replaces an earlier one.
		String id = e.getAttributeNS(WSU_NS, "Id");
		if (id.length() == 0)
			id = e.getAttributeNS(XMLConstants.XML_NS_URI, "id");
		if (id.length() > 0)
			policyElements.put("#" + id, e);
		if (e.getAttribute("Name").length() > 0)
			policyElements.put(e.getAttribute("Name"), e);
	}

	private void attach(Object wsdlElement) throws PolicyException {
		// Null input (a missing input or output) is ignored, and an element that already has an
		// entry is not processed again.
		if (wsdlElement == null || attachments.containsKey(wsdlElement))
			return;
		List<Policy> l = new ArrayList<Policy>();
		// Inline wsp:Policy children are translated directly; wsp:PolicyReference children are
		// looked up by their URI attribute.
		if (wsdlElement instanceof ElementExtensible) {
			for (Object o : ((ElementExtensible) wsdlElement).getExtensibilityElements()) {
				if (!(o instanceof UnknownExtensibilityElement))
					continue;
				Element e = ((UnknownExtensibilityElement) o).getElement();
				QName n = new QName(e.getNamespaceURI(), e.getLocalName());
				if (isWsp(n, "Policy"))
					l.add(translate(e));
				else if (isWsp(n, "PolicyReference"))
					addReferenced(l, e.getAttribute("URI"));
			}
		}
		// PolicyURIs may arrive as a list of QNames or strings, or as one string holding several
		// references; e.g. "#P1 #P2" is split into two lookups.
		if (wsdlElement instanceof AttributeExtensible) {
			Map attrs = ((AttributeExtensible) wsdlElement).getExtensionAttributes();
			for (String ns : new String[] { WSP_NS, WSP12_NS }) {
				Object v = attrs.get(new QName(ns, "PolicyURIs"));
				if (v instanceof List) {
					for (Object u : (List) v)
						addReferenced(l, u instanceof QName ? ((QName) u).getLocalPart() : u.toString());
				} else if (v != null) {
					for (String u : v.toString().trim().split("\\s+"))
						addReferenced(l, u);
				}
			}
		}
		attachments.put(wsdlElement, l);
	}

	private void addReferenced(List<Policy> l, String uri) throws PolicyException {
		Element e = policyElements.get(uri);
		// A top-level reference that is not found is only logged and skipped, whereas an
		// unresolved reference nested inside a policy fails the load.
		if (e == null) {
			Trace.error("WS-Policy reference not found in the WSDL: " + uri);
			return;
		}
		l.add(translate(e));
	}

	private Policy translate(Element policyElement) throws PolicyException {
		Policy p = translated.get(policyElement);
		if (p == null) {
			// expandReferences edits the copy, so the WSDL's own DOM is left unchanged; the cache
			// key is still the original element.
			Element copy = copyWithNamespaces(policyElement);
			expandReferences(copy, new HashSet<String>());
			PolicySourceModel model = PolicyModelUnmarshaller.getXmlUnmarshaller().unmarshalModel(new StringReader(serialise(copy)));
			p = PolicyModelTranslator.getTranslator().translate(model);
			translated.put(policyElement, p);
		}
		return p;
	}

	/**
	 * Replaces each wsp:PolicyReference inside the policy by the policy it names.
	 */
	private void expandReferences(Element e, Set<String> seen) throws PolicyException {
		// Recurses through all descendants. A reference is replaced by a copy of its target, which
		// is expanded in turn with the chain of URIs seen so far, so P1 referencing P2 referencing
		// P1 throws. Sibling references to the same policy are allowed because each branch gets
		// its own set. replaceChild keeps the child count, so the index loop stays valid.
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (!(n instanceof Element))
				continue;
			Element c = (Element) n;
			if (isWsp(new QName(c.getNamespaceURI(), c.getLocalName()), "PolicyReference")) {
				String uri = c.getAttribute("URI");
				Element ref = policyElements.get(uri);
				if (ref == null || seen.contains(uri))
					throw new PolicyException("Unresolved or circular WS-Policy reference: " + uri);
				// The target is imported into the document being edited, since DOM does not allow
				// inserting a node owned by another document.
				Element imported = (Element) e.getOwnerDocument().importNode(copyWithNamespaces(ref), true);
				Set<String> inner = new HashSet<String>(seen);
				inner.add(uri);
				expandReferences(imported, inner);
				e.replaceChild(imported, c);
			} else {
				expandReferences(c, seen);
			}
		}
	}

	/**
	 * A deep copy of e as the root of a new document, carrying the namespace declarations in
	 * scope at e.
	 */
	static Element copyWithNamespaces(Element e) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().newDocument();
			Element copy = (Element) doc.importNode(e, true);
			doc.appendChild(copy);
			// Walks the ancestors nearest first, and hasAttributeNS keeps the first declaration
			// found for each prefix. The element's own declarations therefore win, then those of
			// nearer ancestors.
			for (Node n = e.getParentNode(); n instanceof Element; n = n.getParentNode()) {
				NamedNodeMap attrs = n.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Attr a = (Attr) attrs.item(i);
					if (XMLNS_NS.equals(a.getNamespaceURI()) && !copy.hasAttributeNS(XMLNS_NS, a.getLocalName().equals("xmlns") ? "xmlns" : a.getLocalName()))
						copy.setAttributeNS(XMLNS_NS, a.getName(), a.getValue());
				}
			}
			return copy;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	static String serialise(Node n) {
		try {
			// Output without an XML declaration, so the text starts directly with the element.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(n), new StreamResult(w));
			return w.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	// ---- embedded schemas ----

	private void compileSchemas(final LSResourceResolver resolver) throws WSDLException {
		// Each embedded schema is copied with its inherited namespace declarations so it can
		// compile on its own, and is indexed by targetNamespace for location-less imports; of two
		// schemas with the same target namespace, only the last stays in that index.
		List<Definition> defs = new ArrayList<Definition>();
		collectDefinitions(def, defs);
		final Map<String, Element> byNamespace = new HashMap<String, Element>();
		List<Source> sources = new ArrayList<Source>();
		for (Definition d : defs) {
			Types types = d.getTypes();
			if (types == null)
				continue;
			for (Object o : types.getExtensibilityElements()) {
				if (!(o instanceof Schema))
					continue;
				Schema s = (Schema) o;
				Element copy = copyWithNamespaces(s.getElement());
				byNamespace.put(copy.getAttribute("targetNamespace"), copy);
				// The schema's own base URI is used to resolve its relative imports when it has
				// one; otherwise the definition's is used.
				sources.add(new DOMSource(copy, s.getDocumentBaseURI() != null ? s.getDocumentBaseURI() : d.getDocumentBaseURI()));
			}
		}
		if (sources.isEmpty())
			return;

		final List<String> errors = new ArrayList<String>();
		SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		// Warnings are dropped; errors and fatal errors are collected so that all of them are
		// reported together.
		sf.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
			}
			public void error(SAXParseException e) {
				errors.add(format(e));
			}
			public void fatalError(SAXParseException e) {
				errors.add(format(e));
			}
		});
		// An import without a location names another embedded schema by its namespace.
		sf.setResourceResolver(new EmbeddedSchemaResolver(byNamespace, resolver));
		try {
			// The compiled schema is not kept, since compilation here only checks the schemas. If
			// it throws after the handler has collected errors, those messages stand in place of
			// the exception's.
			sf.newSchema(sources.toArray(new Source[sources.size()]));
		} catch (SAXException e) {
			if (errors.isEmpty())
				errors.add(e.getMessage());
		}
		if (errors.isEmpty())
			return;
		// With the system property set to true, the errors are kept for getSuppressedSchemaErrors
		// and loading goes on; otherwise each error becomes one line of the WSDLException message.
		if (Boolean.valueOf(System.getProperty("wsdlImport.suppressSchemaValidationErrors", "false")).booleanValue()) {
			suppressedSchemaErrors.addAll(errors);
			return;
		}
		StringBuilder msg = new StringBuilder("The schemas of the WSDL do not compile:");
		for (String s : errors)
			msg.append('\n').append(s);
		throw new WSDLException(WSDLException.INVALID_WSDL, msg.toString(), new SchemaLoadException(msg.toString()));
	}

	private static String format(SAXParseException e) {
		// Formats an error as systemId:line:column: message, leaving out the system id prefix when
		// it is unknown.
		return (e.getSystemId() != null ? e.getSystemId() + ":" : "") + e.getLineNumber() + ":" + e.getColumnNumber() + ": " + e.getMessage();
	}
}
