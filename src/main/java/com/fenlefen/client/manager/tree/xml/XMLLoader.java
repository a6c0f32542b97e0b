package com.fenlefen.client.manager.tree.xml;

import com.fenlefen.common.FenlefenException;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.common.xml.SecureXML;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class is used to read XML and create a tree of objects.
 */
public class XMLLoader
{
	protected TreeNode root;
	private Document doc = null;
	private Vector namespaces = null;

	public Document getDocument() { return doc; }
	public TreeNode getRoot() { return root; }
	public Vector getNamespaces() { return namespaces; }

	/**
	 * Creates a tree representation for a <code>Document</code>.
	 */
	public void populate(Document dom, String encoding)
	{
		// The root must be read from the builder before parsing, because parse attaches the
		// children to that same header node.
		XMLTreeBuilder builder = new XMLTreeBuilder(dom, encoding);
		root = builder.getRootNode();
		builder.parse(dom);
		doc = dom;
		namespaces = builder.getNamespaces();
	}
	
	/**
	 * Populates the tree with the contents of an xml file.
	 */
	public void populate(File file) throws FenlefenException, 
	FileNotFoundException, IOException, SAXException, ParserConfigurationException
	{
		// The file is decoded in the encoding a reader finds at its start (its declaration, a byte
		// order mark or UTF-8), which is passed on so that the same bytes are parsed.
		byte[] bytes = FileUtil.loadFile(file);
		String encoding;
		try {
			encoding = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(bytes)).getEncoding();
		} catch (XMLStreamException e) {
			throw new SAXException(e);
		}
		populate(new String(bytes, encoding), encoding);
	}

	protected void populate(String contents, String encoding) 
	throws FenlefenException, SAXException, ParserConfigurationException, IOException
	{
		// The encoding given here is used both to produce the bytes and for the header node.
		InputStream is = new ByteArrayInputStream(contents.getBytes(encoding));
		DocumentBuilderFactory factory = SecureXML.createDocumentBuilderFactory();
		// Namespace awareness is needed for getLocalName and getPrefix to return values; without
		// it they return null.
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		doc = builder.parse(is);
		populate(doc, encoding);
	}
}
