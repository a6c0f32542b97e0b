package com.fenlefen.rr.util;

import java.io.ByteArrayInputStream;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Finds things in resource documents without building a tree.
 */
public class ResourceFinder {
	/**
	 * The unqualified targetNamespace attribute found on WSDL and schema document elements.
	 */
	public static final QName TNS_QNAME = new QName("targetNamespace");

	/**
	 * @return the document element, with its attributes
	 */
	public static StartElement getRootElement(byte[] data) throws XMLStreamException {
		// Returns at the first start element, so the rest of the document is not parsed; DTDs and
		// external entities are off.
		XMLInputFactory xif = XMLInputFactory.newInstance();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLEventReader r = xif.createXMLEventReader(new ByteArrayInputStream(data));
		try {
			while (r.hasNext()) {
				XMLEvent e = r.nextEvent();
				if (e.isStartElement())
					return e.asStartElement();
			}
		} finally {
			r.close();
		}
		// Reached only when the input holds no element at all.
		throw new XMLStreamException("No document element");
	}
}
