/*
 * Lets the WSDL reader take the primary WSDL and every import from the resource set instead of
 * fetching them. The inner Locator maps each requested location to stored bytes, and the same set
 * also backs the schema resolver.
 */
package com.fenlefen.ws;

import com.fenlefen.wsdl.WSDLDocument;
import com.fenlefen.xsd.SchemaLoaderFactory;

import java.net.URI;

import javax.wsdl.WSDLException;
import javax.wsdl.xml.WSDLLocator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A resource set whose primary document is a WSDL: the WSDL and everything it imports are read
 * from the repository, not from their original locations.
 */
public class WSResourceSetCache extends ResourceSetCache {

	public WSDLDocument getWSDLDocument() throws SAXException {
		try {
			return new WSDLDocument(getSystemId(), new Locator(), SchemaLoaderFactory.createResourceResolver(new ResourceSetCache[] { this }));
		} catch (WSDLException e) {
			throw new SAXException(e.getMessage(), e);
		}
	}

	private class Locator implements WSDLLocator {
		private String latest;

		public InputSource getBaseInputSource() {
			latest = getSystemId();
			return source(latest);
		}

		public InputSource getImportInputSource(String parentLocation, String importLocation) {
			latest = parentLocation == null ? importLocation : URI.create(parentLocation).resolve(importLocation).toString();
			return source(latest);
		}

		private InputSource source(String location) {
			// An unknown location gives null. Each getByteStream call builds a fresh stream, so
			// this check does not use up the one read below.
			if (getByteStream(location) == null)
				return null;
			InputSource is = new InputSource(getByteStream(location));
			is.setSystemId(location);
			is.setEncoding(getEncoding(location));
			return is;
		}

		public String getBaseURI() {
			return getSystemId();
		}

		public String getLatestImportURI() {
			return latest;
		}

		public void close() {
		}
	}
}
