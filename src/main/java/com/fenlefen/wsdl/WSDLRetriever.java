/*
 * Runs a repository sync of one URL on a worker thread and publishes the outcome through volatile
 * fields, so another thread sees the writes through the getters. A caller sets credentials, starts
 * the thread, and once it has finished reads the document and result, or on failure the stored
 * throwable.
 */
package com.fenlefen.wsdl;

import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.rr.util.DefaultCommitHandler;
import com.fenlefen.ws.ResourceCache;
import com.fenlefen.ws.WSResourceSetCache;

/**
 * Retrieves a WSDL (and what it imports) into the resource repository on its own thread and
 * reads it; a newly retrieved set is committed once it reads.
 */
public class WSDLRetriever extends Thread {

	private final ResourceRepository rm;
	private final ResourceCache rc;
	private final String url;
	/**
	 * Read once by run, so the credentials must be set before start.
	 */
	private String username;
	private String password;
	private volatile Throwable exception;
	private volatile WSDLDocument doc;
	private volatile ResourceResult result;

	public WSDLRetriever(ResourceRepository rm, ResourceCache rc, String url) {
		super("WSDLRetriever " + url);
		this.rm = rm;
		this.rc = rc;
		this.url = url;
	}

	public void setHTTPBasicCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void run() {
		try {
			ResourceResult res = rm.syncResource(url, username, password);
			WSResourceSetCache rsc = new WSResourceSetCache();
			rsc.init(rc, res.resourceSet);
			WSDLDocument d = rsc.getWSDLDocument();
			if (res.versionables != null)
				rm.commit(new DefaultCommitHandler().getNewVersions(res.versionables));
			// Published only after any commit succeeds, so a failed read or commit leaves result
			// and doc null and takes the rollback path instead.
			result = res;
			doc = d;
		} catch (Throwable t) {
			// Any throwable, including one from the commit, rolls the repository back before the
			// cause is kept for getException.
			rm.rollback();
			exception = t;
		}
	}

	public Throwable getException() {
		return exception;
	}

	public WSDLDocument getDocument() {
		return doc;
	}

	/**
	 * Null until a run has succeeded.
	 */
	public String getResourceSetID() {
		return result == null ? null : result.resourceSet.id;
	}

	public ResourceResult getResourceResult() {
		return result;
	}
}
