package com.fenlefen.rr;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses payloads into DOM documents.
 */
public class XMLPayloadParser {
	/**
	 * @return the namespace-aware document of the payload bytes
	 * @throws IllegalArgumentException when the bytes are not well-formed XML
	 */
	public static Document toDocument(byte[] data, String encoding) {
		// Namespace-aware so elements keep their WSDL or XSD namespace; a DOCTYPE is refused, so
		// nothing is read from outside data.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setExpandEntityReferences(false);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new ByteArrayInputStream(data));
			// With no encoding the parser detects it from the bytes.
			if (encoding != null)
				is.setEncoding(encoding);
			return db.parse(is);
		} catch (Exception e) {
			throw new IllegalArgumentException("Payload is not well-formed XML: " + e.getMessage(), e);
		}
	}
}
