/*
 * Resolves stylesheet imports and includes for an XSLT processor. It finds the referenced resource
 * as a URL or a file, reads it fully into memory and returns a stream source over those bytes. The
 * bytes for each resolved href are also recorded in loadedSources.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.trace.Trace;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;

/**
 * Resolves stylesheets referenced from an XSLT, trying URLs first and then
 * files relative to the document base or the parent file's directory.
 */
public class XSLUriResolver implements URIResolver {
	
	private static final char HREF_PATH_SEP = '/';
	File parentFile = null;
	/**
	 * Keyed by href exactly as given, so resolving the same href again replaces the earlier bytes.
	 */
	HashMap<String, byte[]> loadedSources = new HashMap<String, byte[]>();

	public XSLUriResolver(File parentFile) {
		this.parentFile = parentFile;
	}

	/**
	 * Joins href onto a non-empty base with a single slash: base "file:/x/" or "file:/x" with href
	 * "a.xsl" both give "file:/x/a.xsl". An href that already starts with the base, or a null or
	 * empty base, is returned unchanged.
	 */
	private static String makeAbsolute(String href, String documentBase)
	{
	  String absHref = null;
	  if ((documentBase != null) && (documentBase.length() > 0))
	  {
	    if (href.startsWith(documentBase))
	    {
	      return href;
	    }
	    else
	    {
	      int idx = documentBase.lastIndexOf(HREF_PATH_SEP);
	      if (idx == (documentBase.length() - 1))
	      {
	        absHref = documentBase + href;
	      }
	      else
	      {
	        absHref = documentBase + HREF_PATH_SEP + href;
	      }
	    }
	  }
	  else // documentBase not available
	  {
	    absHref = href;
	  }
	  return absHref;
	}

	public InputStream getInputStream(String href, String documentBase)
	throws FileNotFoundException, IOException {

		URL url = null;

		// Attempts run in this order: href as a URL, then the joined form as a URL, then the file
		// lookups below.
		if ((url = getURL(href)) != null)
			return url.openStream();

		String absHref = makeAbsolute(href, documentBase);

		if ((url = getURL(absHref)) != null)
			return url.openStream();

		File file = new File(href);

		if (file.exists()) {
			// A relative href that exists as a file is replaced by the joined path when that path
			// exists too.
			if (!file.isAbsolute()) {
				File tmpFile = new File(absHref);
				if (tmpFile.exists()) {
					file = tmpFile;
				}
			}
		}
		else
			file = new File(absHref);

		if (!file.exists()) {
			// Last resort is the joined path relative to the directory containing parentFile. If
			// that file is missing as well, FileInputStream throws FileNotFoundException.
			file = new File(parentFile.getParentFile(), absHref);
		}

		return new FileInputStream(file);
	}

	private static URL getURL(String uri) {
		try {
			return new URL(uri);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1, then closes the input.
	 */
	private byte[] loadXSLT(InputStream in) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(in);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		byte buf[] = new byte[4096];
		int size;
		while ((size = bis.read(buf)) != -1) {
			bos.write(buf, 0, size);
		}
		bis.close();
		bos.close();
		return bos.toByteArray();
	}

	public Source resolve(String href, String base) {
		byte xsltContents[];
		ByteArrayInputStream stream = null;

		try {
			xsltContents = loadXSLT(getInputStream(href, base));
			stream = new ByteArrayInputStream(xsltContents);
			StreamSource source = new StreamSource(stream);
			source.setSystemId(href);

			loadedSources.put(href, xsltContents);
			return source;
		} catch (IOException exp) {
			// A read failure is traced, and resolve then returns null.
			Trace.error(exp);
		}
		finally
		{
			// Closing a ByteArrayInputStream has no effect, so the returned source can still be
			// read afterwards.
			IOUtils.closeQuietly(stream);
		}
		return null;
	}
}
