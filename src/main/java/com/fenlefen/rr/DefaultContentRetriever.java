/*
 * Downloads the whole content of a location. getContent opens a connection through the client from
 * getHttpClient and adds a Basic Authorization header for HTTP connections when a user name is
 * given. It then rejects HTTP error statuses and reads the stream into a byte array.
 */
package com.fenlefen.rr;

import com.fenlefen.common.http.SecureHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Fetches content through URL connections; HTTP and HTTPS go through the client that getHttpClient
 * makes, with HTTP basic authentication when a user is given.
 */
public class DefaultContentRetriever implements IContentRetriever {
	public DefaultContentRetriever() {
	}

	/**
	 * Overridable factory for the client; a new client is made on every getContent call.
	 */
	protected SecureHttpClient getHttpClient() throws Exception {
		return new SecureHttpClient();
	}

	public byte[] getContent(URI location, String username, String password) throws IOException {
		URLConnection conn;
		try {
			conn = getHttpClient().openConnection(location.toURL());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// IOExceptions pass through unchanged, while any other failure, including one from
			// creating the client, is wrapped with the location.
			throw new IOException("Unable to connect to " + location + ": " + e.getMessage(), e);
		}
		// An empty or null user name means no header, and a null password is sent as empty. For
		// example, user "u" with a null password encodes "u:" as UTF-8 and Base64 gives "dTo=".
		if (username != null && username.length() > 0 && conn instanceof HttpURLConnection) {
			String userPass = username + ":" + (password == null ? "" : password);
			conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes(StandardCharsets.UTF_8)));
		}
		if (conn instanceof HttpURLConnection) {
			// getResponseCode sends the request. Statuses of 400 and above become IOExceptions
			// carrying the code and message, while redirects and other codes fall through to
			// reading the body.
			int status = ((HttpURLConnection) conn).getResponseCode();
			if (status >= 400)
				throw new IOException("HTTP " + status + " " + ((HttpURLConnection) conn).getResponseMessage() + " retrieving " + location);
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until the stream reports its end; the finally block closes the
			// stream even when reading fails.
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
