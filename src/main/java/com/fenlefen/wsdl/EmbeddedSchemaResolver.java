/*
 * Serves schema imports that name only a namespace from the map of embedded schemas, serialising
 * the stored element to text on each request and handing it over as string and character data. Any
 * other request, including one that has a location, goes to the next resolver, or gets null when
 * there is none.
 */
package com.fenlefen.wsdl;

import java.io.StringReader;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * Resolves a schema import without a location to the WSDL's embedded schema of that namespace;
 * anything else goes to the next resolver (or the default resolution when there is none).
 */
class EmbeddedSchemaResolver implements LSResourceResolver {

	private final Map<String, Element> byNamespace;
	private final LSResourceResolver next;

	EmbeddedSchemaResolver(Map<String, Element> byNamespace, LSResourceResolver next) {
		this.byNamespace = byNamespace;
		this.next = next;
	}

	public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
		// Only location-less requests are served here. An import with a schemaLocation goes on to
		// next even when its namespace is in the map.
		if (systemId == null && namespaceURI != null && byNamespace.containsKey(namespaceURI)) {
			return new Input(WSDLDocument.serialise(byNamespace.get(namespaceURI)), baseURI, publicId);
		}
		return next == null ? null : next.resolveResource(type, namespaceURI, publicId, systemId, baseURI);
	}

	/**
	 * A fixed input: every setter ignores its argument, the system id is null and no byte stream
	 * or encoding is given, so only the character data and the base URI passed in reach the
	 * parser.
	 */
	private static class Input implements LSInput {
		private final String data;
		private final String baseURI;
		private final String publicId;

		Input(String data, String baseURI, String publicId) {
			this.data = data;
			this.baseURI = baseURI;
			this.publicId = publicId;
		}

		public java.io.Reader getCharacterStream() {
			return new StringReader(data);
		}
		public void setCharacterStream(java.io.Reader r) {
		}
		public java.io.InputStream getByteStream() {
			return null;
		}
		public void setByteStream(java.io.InputStream s) {
		}
		public String getStringData() {
			return data;
		}
		public void setStringData(String s) {
		}
		public String getSystemId() {
			return null;
		}
		public void setSystemId(String s) {
		}
		public String getPublicId() {
			return publicId;
		}
		public void setPublicId(String s) {
		}
		public String getBaseURI() {
			return baseURI;
		}
		public void setBaseURI(String s) {
		}
		public String getEncoding() {
			return null;
		}
		public void setEncoding(String s) {
		}
		public boolean getCertifiedText() {
			return false;
		}
		public void setCertifiedText(boolean b) {
		}
	}
}
