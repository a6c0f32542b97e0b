package com.fenlefen.common.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses XML documents with namespace-aware parsers kept per thread.
 */
public class XmlParserCache {
    private static final ErrorHandler ERRORS = new ErrorHandler() {
        public void warning(SAXParseException e) {
        }

        public void error(SAXParseException e) throws SAXException {
            throw e;
        }

        public void fatalError(SAXParseException e) throws SAXException {
            throw e;
        }
    };

    private static final ThreadLocal<DocumentBuilder> builders = new ThreadLocal<DocumentBuilder>();

    private XmlParserCache() {
    }

    public static InputSource getSource(InputStream in, String encoding) {
        InputSource source = new InputSource(in);
        source.setEncoding(encoding);
        return source;
    }

    public static InputSource getSource(String xml) {
        return new InputSource(new StringReader(xml));
    }

    /**
     * @throws SAXException when the source is not well-formed XML
     */
    public static Document getDocument(InputSource source) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder builder = builders.get();
        if (builder == null) {
            builder = SecureXML.createDocumentBuilderFactory().newDocumentBuilder();
            builder.setErrorHandler(ERRORS);
            builders.set(builder);
        } else {
            builder.reset();
            builder.setErrorHandler(ERRORS);
        }
        return builder.parse(source);
    }
}
