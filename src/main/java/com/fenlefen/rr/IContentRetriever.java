package com.fenlefen.rr;

import java.io.IOException;
import java.net.URI;

/**
 * Fetches the bytes found at a location.
 */
public interface IContentRetriever {
	/**
	 * @param username user for HTTP basic authentication, or null
	 * @param password its password, or null
	 */
	byte[] getContent(URI location, String username, String password) throws IOException;
}
