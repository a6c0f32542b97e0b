/*
 * Turns WSDL operations into indented SOAP request strings. The constructor gathers every schema
 * element reachable from the definitions through WSDL imports and schema imports and includes. For
 * each operation, the generator then builds a DOM envelope and walks those schemas, following
 * global lookups by namespace and name, nested particles, type derivation and group references. A
 * depth counter caps the recursion. Results are grouped per service into ServiceInfo and
 * OperationInfo objects.
 */
package com.fenlefen.xsd.generate;

import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.Types;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds sample SOAP requests for WSDL operations from the WSDL's schemas: the body holds the
 * request's element (document style) or the operation wrapper with its parts (rpc style), filled
 * with one occurrence of each element and a sample value of each simple type.
 */
public class WSDLComponentBuilder {

	private static final String XSD = XMLConstants.W3C_XML_SCHEMA_NS_URI;
	private static final String SOAP11_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SOAP12_ENV = "http://www.w3.org/2003/05/soap-envelope";
	/**
	 * Each nested element declaration or group reference adds one level; beyond this limit content
	 * is left out, so a recursively defined element terminates.
	 */
	private static final int MAX_DEPTH = 12;

	private final WSDLDocument doc;
	/**
	 * Schema root elements in discovery order; findGlobal scans them in this order, so the first
	 * matching declaration wins.
	 */
	private final List<Element> schemas = new ArrayList<Element>();

	public WSDLComponentBuilder(WSDLDocument doc) {
		this.doc = doc;
		collectSchemas(doc.getDefinitions(), new HashSet<Object>());
	}

	private void collectSchemas(Definition def, Set<Object> seen) {
		// One seen set is shared by definitions and schemas, so an import cycle, or a schema
		// reached by two paths, is visited only once.
		if (def == null || !seen.add(def))
			return;
		Types types = def.getTypes();
		if (types != null) {
			for (Object o : types.getExtensibilityElements()) {
				if (o instanceof Schema)
					collectSchema((Schema) o, seen);
			}
		}
		// getImports maps each namespace to a list of Import objects, hence the nested loop.
		for (Object l : def.getImports().values()) {
			for (Object i : (List) l)
				collectSchemas(((Import) i).getDefinition(), seen);
		}
	}

	private void collectSchema(Schema s, Set<Object> seen) {
		// Only the DOM element can be walked, so a schema without one is skipped.
		if (s == null || s.getElement() == null || !seen.add(s))
			return;
		schemas.add(s.getElement());
		for (Object l : s.getImports().values()) {
			for (Object r : (List) l)
				collectSchema(((SchemaReference) r).getReferencedSchema(), seen);
		}
		for (Object r : s.getIncludes())
			collectSchema(((SchemaReference) r).getReferencedSchema(), seen);
	}

	/**
	 * One ServiceInfo per service of the operations, holding a sample request per operation.
	 */
	public List<ServiceInfo> createSOAPMessages(Operation[] ops) throws Exception {
		List<ServiceInfo> services = new ArrayList<ServiceInfo>();
		for (Operation op : ops) {
			if (!op.isSOAPOperation())
				continue;
			ServiceInfo si = null;
			// At most one ServiceInfo exists per service QName, because a new one is created only
			// when this scan finds none.
			for (ServiceInfo s : services) {
				if (s.getName().equals(op.getService().getQName()))
					si = s;
			}
			if (si == null) {
				si = new ServiceInfo(op.getService().getQName());
				services.add(si);
			}
			// Any binding type other than SOAP12 is written as SOAP 1.1.
			boolean soap12 = op.bindingType == Operation.BindingType.SOAP12;
			si.addOperation(new OperationInfo(op.getOperationName(), soap12 ? "1.2" : "1.1", createRequest(op, soap12)));
		}
		return services;
	}

	private String createRequest(Operation op, boolean soap12) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document out = dbf.newDocumentBuilder().newDocument();
		String envNs = soap12 ? SOAP12_ENV : SOAP11_ENV;
		Element env = out.createElementNS(envNs, "soap:Envelope");
		// Writes the soap prefix binding as an attribute, so it appears in the output and
		// lookupPrefix can find it for later elements.
		env.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:soap", envNs);
		out.appendChild(env);
		Element body = out.createElementNS(envNs, "soap:Body");
		env.appendChild(body);

		javax.wsdl.Operation pop = op.getBindingOperation().getOperation();
		// An operation without an input message yields an empty parts list, so the body holds only
		// the wrapper (rpc) or nothing (document).
		Message m = pop == null || pop.getInput() == null ? null : pop.getInput().getMessage();
		List parts = m == null ? new ArrayList() : m.getOrderedParts(null);
		if (op.isRPC()) {
			// The rpc wrapper takes soapRequestQName under the fixed prefix ns, and each part
			// becomes a child of it.
			QName wrapper = op.soapRequestQName;
			Element w = out.createElementNS(wrapper.getNamespaceURI(), "ns:" + wrapper.getLocalPart());
			w.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ns", wrapper.getNamespaceURI());
			body.appendChild(w);
			for (Object o : parts) {
				Part p = (Part) o;
				// A part declared by element adds that global element; a part declared by type
				// becomes an unqualified element named after the part and is filled from the type.
				if (p.getElementName() != null) {
					addGlobalElement(w, p.getElementName(), 0);
				} else {
					Element pe = out.createElementNS(null, p.getName());
					w.appendChild(pe);
					if (p.getTypeName() != null)
						fillType(pe, p.getTypeName(), 0);
				}
			}
		} else {
			// Document style emits only element-declared parts; parts declared by type produce
			// nothing here.
			for (Object o : parts) {
				Part p = (Part) o;
				if (p.getElementName() != null)
					addGlobalElement(body, p.getElementName(), 0);
			}
		}
		return serialise(out);
	}

	private static String serialise(Document d) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		// Two-space indentation through an output property understood by the JDK's built-in
		// transformer; the XML declaration is dropped.
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(d), new StreamResult(w));
		return w.toString();
	}

	// ---- schema walking ----

	private Element findGlobal(String kind, QName name) {
		// Only top-level children are checked. A schema without targetNamespace matches only
		// QNames with no namespace.
		for (Element s : schemas) {
			if (!name.getNamespaceURI().equals(s.getAttribute("targetNamespace")))
				continue;
			for (Element c : children(s)) {
				if (isXsd(c, kind) && name.getLocalPart().equals(c.getAttribute("name")))
					return c;
			}
		}
		return null;
	}

	private static Element schemaOf(Element e) {
		Node n = e;
		// Walks up to the enclosing xs:schema; returns null if there is none.
		while (n != null && !(n instanceof Element && isXsd((Element) n, "schema")))
			n = n.getParentNode();
		return (Element) n;
	}

	private static QName qname(Element context, String value) {
		int i = value.indexOf(':');
		String prefix = i < 0 ? null : value.substring(0, i);
		// Resolves a QName-valued attribute against the declarations in scope at context; for
		// example, tns:Order with tns bound to N gives {N}Order. An unprefixed value takes the
		// default namespace, and an unbound prefix gives no namespace.
		String ns = context.lookupNamespaceURI(prefix);
		return new QName(ns == null ? "" : ns, i < 0 ? value : value.substring(i + 1));
	}

	private static boolean isXsd(Element e, String localName) {
		return XSD.equals(e.getNamespaceURI()) && localName.equals(e.getLocalName());
	}

	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<Element>();
		// Element children only, in document order, so text and comments are skipped.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				l.add((Element) n);
		}
		return l;
	}

	private static Element child(Element e, String localName) {
		for (Element c : children(e)) {
			if (isXsd(c, localName))
				return c;
		}
		return null;
	}

	private void addGlobalElement(Element parent, QName name, int depth) {
		// The element is written even when no declaration is found, and is then left empty; each
		// global element adds one depth level.
		Element decl = findGlobal("element", name);
		Element e = createElement(parent, name.getNamespaceURI(), name.getLocalPart());
		if (decl != null)
			fillElement(e, decl, depth + 1);
	}

	private Element createElement(Element parent, String ns, String localName) {
		Document out = parent.getOwnerDocument();
		Element e;
		if (ns == null || ns.length() == 0) {
			e = out.createElementNS(null, localName);
		} else {
			// Reuses a prefix already bound to ns on the parent or its ancestors. Otherwise it
			// invents ns followed by the number of namespace declarations from the parent up to
			// the root. For example, with xmlns:soap on the envelope and xmlns:ns on the rpc
			// wrapper, a child of the wrapper gets ns2.
			String prefix = parent.lookupPrefix(ns);
			if (prefix == null) {
				prefix = "ns" + countPrefixes(parent);
				e = out.createElementNS(ns, prefix + ":" + localName);
				e.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, ns);
			} else {
				e = out.createElementNS(ns, prefix + ":" + localName);
			}
		}
		parent.appendChild(e);
		return e;
	}

	private static int countPrefixes(Element e) {
		int n = 0;
		for (Node p = e; p instanceof Element; p = p.getParentNode()) {
			for (int i = 0; i < p.getAttributes().getLength(); i++) {
				if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(p.getAttributes().item(i).getNamespaceURI()))
					n++;
			}
		}
		return n;
	}

	/**
	 * Fills e with the content of the element declaration decl.
	 */
	private void fillElement(Element e, Element decl, int depth) {
		// Beyond the limit the element stays empty.
		if (depth > MAX_DEPTH)
			return;
		// Precedence: a type attribute, then an anonymous complexType, then an anonymous
		// simpleType, then a fixed value, and otherwise the ? placeholder.
		if (decl.hasAttribute("type")) {
			fillType(e, qname(decl, decl.getAttribute("type")), depth);
		} else if (child(decl, "complexType") != null) {
			fillComplexType(e, child(decl, "complexType"), depth);
		} else if (child(decl, "simpleType") != null) {
			e.setTextContent(sampleValue(child(decl, "simpleType")));
		} else if (decl.hasAttribute("fixed")) {
			e.setTextContent(decl.getAttribute("fixed"));
		} else {
			e.setTextContent("?");
		}
	}

	private void fillType(Element e, QName type, int depth) {
		// Built-in XSD types get a literal sample. Otherwise a global complexType is preferred
		// over a simpleType of the same name, and an unknown type gives ?. Type lookups leave
		// depth unchanged.
		if (XSD.equals(type.getNamespaceURI())) {
			e.setTextContent(sampleValue(type.getLocalPart()));
			return;
		}
		Element ct = findGlobal("complexType", type);
		if (ct != null) {
			fillComplexType(e, ct, depth);
			return;
		}
		Element st = findGlobal("simpleType", type);
		e.setTextContent(st != null ? sampleValue(st) : "?");
	}

	private void fillComplexType(Element e, Element ct, int depth) {
		for (Element c : children(ct)) {
			// Model groups are filled at the same depth; only the element declarations inside them
			// add a level.
			if (isXsd(c, "sequence") || isXsd(c, "all") || isXsd(c, "choice") || isXsd(c, "group")) {
				fillParticle(e, c, depth);
			} else if (isXsd(c, "attribute") && "required".equals(c.getAttribute("use")) && c.hasAttribute("name")) {
				// Only required named attributes are written: a built-in sample when their type is
				// an XSD type, otherwise ?.
				e.setAttributeNS(null, c.getAttribute("name"), c.hasAttribute("type") && XSD.equals(qname(c, c.getAttribute("type")).getNamespaceURI())
						? sampleValue(qname(c, c.getAttribute("type")).getLocalPart()) : "?");
			} else if (isXsd(c, "complexContent")) {
				// Extension is preferred. For an extension, the base type's content is filled
				// first and its own particles are added after, giving base-then-derived order; a
				// restriction contributes only its own particles.
				Element d = child(c, "extension") != null ? child(c, "extension") : child(c, "restriction");
				if (d == null)
					continue;
				if (isXsd(d, "extension") && d.hasAttribute("base"))
					fillType(e, qname(d, d.getAttribute("base")), depth);
				for (Element p : children(d))
					fillParticle(e, p, depth);
			} else if (isXsd(c, "simpleContent")) {
				Element d = child(c, "extension") != null ? child(c, "extension") : child(c, "restriction");
				// Simple content takes its text from the base type.
				if (d != null && d.hasAttribute("base"))
					fillType(e, qname(d, d.getAttribute("base")), depth);
			}
		}
	}

	private void fillParticle(Element e, Element particle, int depth) {
		// maxOccurs 0 prohibits the particle, so it is skipped; other occurrence bounds are
		// ignored and one instance is produced.
		if (depth > MAX_DEPTH || "0".equals(particle.getAttribute("maxOccurs")))
			return;
		if (isXsd(particle, "element")) {
			if (particle.hasAttribute("ref")) {
				addGlobalElement(e, qname(particle, particle.getAttribute("ref")), depth);
			} else {
				Element schema = schemaOf(particle);
				// The form attribute on the declaration overrides the schema's elementFormDefault.
				// Only qualified yields the targetNamespace; any other value, or none, gives an
				// unqualified element.
				String form = particle.hasAttribute("form") ? particle.getAttribute("form") : schema.getAttribute("elementFormDefault");
				String ns = "qualified".equals(form) ? schema.getAttribute("targetNamespace") : null;
				fillElement(createElement(e, ns, particle.getAttribute("name")), particle, depth + 1);
			}
		} else if (isXsd(particle, "sequence") || isXsd(particle, "all")) {
			for (Element c : children(particle))
				fillParticle(e, c, depth);
		} else if (isXsd(particle, "choice")) {
			// Only the first non-annotation branch of a choice is produced.
			for (Element c : children(particle)) {
				if (!isXsd(c, "annotation")) {
					fillParticle(e, c, depth);
					break;
				}
			}
		} else if (isXsd(particle, "group") && particle.hasAttribute("ref")) {
			// Each group reference adds one depth level, so recursive group references stop at
			// MAX_DEPTH.
			Element g = findGlobal("group", qname(particle, particle.getAttribute("ref")));
			if (g != null) {
				for (Element c : children(g))
					fillParticle(e, c, depth + 1);
			}
		} else if (isXsd(particle, "any")) {
			// xs:any yields a comment marker instead of an element.
			e.appendChild(e.getOwnerDocument().createComment(" any element "));
		}
	}

	/**
	 * The first enumeration value of a simple type, else a sample of its base type.
	 */
	private String sampleValue(Element simpleType) {
		Element r = child(simpleType, "restriction");
		// A simpleType without a restriction, such as a list or union, gives ?.
		if (r == null)
			return "?";
		Element en = child(r, "enumeration");
		if (en != null)
			return en.getAttribute("value");
		// A restriction without a base takes its value from its inline simpleType.
		if (!r.hasAttribute("base"))
			return child(r, "simpleType") != null ? sampleValue(child(r, "simpleType")) : "?";
		// Derived restrictions recurse through global simple types until a built-in base supplies
		// the sample.
		QName base = qname(r, r.getAttribute("base"));
		if (XSD.equals(base.getNamespaceURI()))
			return sampleValue(base.getLocalPart());
		Element st = findGlobal("simpleType", base);
		return st != null ? sampleValue(st) : "?";
	}

	private static String sampleValue(String builtIn) {
		if (builtIn.equals("boolean"))
			return "false";
		// Picks values valid for the named type: positiveInteger gives 1 because 0 lies outside
		// its range, negativeInteger gives -1, and nonNegativeInteger or long give 0.
		if (builtIn.matches("(unsigned)?(int|integer|long|short|byte)|(non)?(positive|negative)Integer|nonNegativeInteger"))
			return builtIn.equals("positiveInteger") ? "1" : builtIn.equals("negativeInteger") ? "-1" : "0";
		if (builtIn.matches("decimal|double|float"))
			return "0.0";
		if (builtIn.equals("dateTime"))
			return "2000-01-01T00:00:00Z";
		if (builtIn.equals("date"))
			return "2000-01-01";
		if (builtIn.equals("time"))
			return "00:00:00";
		if (builtIn.equals("anyURI"))
			return "http://example.org/";
		// An empty lexical value is valid for both binary types.
		if (builtIn.equals("base64Binary") || builtIn.equals("hexBinary"))
			return "";
		// Any other name, string included, gives the ? placeholder.
		return "?";
	}
}
