/*
 * Supplies what is needed to compile W3C XML Schemas: a schema factory, and a resolver that serves
 * imported or included documents from resource-set caches. The resolver turns each reference into
 * an absolute location and asks each cache in array order for a byte stream. It wraps the first
 * hit in a minimal LSInput whose base URI is that same location, so relative references nested
 * inside it resolve in turn.
 */
package com.fenlefen.xsd;

import com.fenlefen.ws.ResourceSetCache;

import java.io.InputStream;
import java.io.Reader;
import java.net.URI;

import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

public class SchemaLoaderFactory {

	public static SchemaFactory createSchemaFactory() {
		return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
	}

	/**
	 * Resolves imported and included schemas to the content stored in the resource sets; a
	 * location none of them holds is left to the default resolution.
	 */
	public static LSResourceResolver createResourceResolver(final ResourceSetCache[] caches) {
		return new LSResourceResolver() {
			public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
				if (systemId == null)
					return null;
				String location;
				try {
					// A relative systemId is resolved against the referencing document; for
					// example, base dir/main.xsd with systemId types.xsd gives dir/types.xsd. A
					// base that URI.create rejects falls back to the raw systemId.
					location = baseURI == null ? systemId : URI.create(baseURI).resolve(systemId).toString();
				} catch (IllegalArgumentException e) {
					location = systemId;
				}
				// When several caches hold the same location, the earliest in the array wins.
				for (ResourceSetCache c : caches) {
					InputStream in = c.getByteStream(location);
					if (in != null)
						return new Input(in, location, publicId, c.getEncoding(location));
				}
				return null;
			}
		};
	}

	/**
	 * Carries only a byte stream; character and string data stay null, so the parser decodes the
	 * bytes using the encoding the cache reported.
	 */
	private static class Input implements LSInput {
		private InputStream in;
		private String systemId;
		private String publicId;
		private String encoding;

		Input(InputStream in, String systemId, String publicId, String encoding) {
			this.in = in;
			this.systemId = systemId;
			this.publicId = publicId;
			this.encoding = encoding;
		}

		public Reader getCharacterStream() {
			return null;
		}
		public void setCharacterStream(Reader r) {
		}
		public InputStream getByteStream() {
			return in;
		}
		public void setByteStream(InputStream s) {
			in = s;
		}
		public String getStringData() {
			return null;
		}
		public void setStringData(String s) {
		}
		public String getSystemId() {
			return systemId;
		}
		public void setSystemId(String s) {
			systemId = s;
		}
		public String getPublicId() {
			return publicId;
		}
		public void setPublicId(String s) {
			publicId = s;
		}
		/**
		 * Using the resolved location as the base lets relative imports inside this schema resolve
		 * from where it was found.
		 */
		public String getBaseURI() {
			return systemId;
		}
		public void setBaseURI(String s) {
		}
		public String getEncoding() {
			return encoding;
		}
		public void setEncoding(String s) {
			encoding = s;
		}
		public boolean getCertifiedText() {
			return false;
		}
		public void setCertifiedText(boolean b) {
		}
	}
}
