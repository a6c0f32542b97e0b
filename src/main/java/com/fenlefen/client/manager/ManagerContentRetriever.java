/*
 * Content retriever whose HTTP clients use the hostname verifier and trust manager supplied at
 * construction. Each getHttpClient call builds a new SecureHttpClient configured with both, so
 * changing how retrieval checks hosts and certificates means passing different objects to the
 * constructor.
 */
package com.fenlefen.client.manager;

import com.fenlefen.common.http.SecureHttpClient;
import com.fenlefen.rr.DefaultContentRetriever;
import com.fenlefen.rr.IContentRetriever;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

public class ManagerContentRetriever extends DefaultContentRetriever implements IContentRetriever {

	private HostnameVerifier hostnameVerifier;
	private TrustManager trustManager;

	public ManagerContentRetriever(HostnameVerifier hostnameVerifier, TrustManager trustManager) {
		this.hostnameVerifier = hostnameVerifier;
		this.trustManager = trustManager;
	}
	
	/**
	 * A fresh client on every call; nothing here pools or reuses clients.
	 */
	protected SecureHttpClient getHttpClient() throws Exception {
		SecureHttpClient httpClient = new SecureHttpClient();
		
		httpClient.setHostNameVerifier(hostnameVerifier).setTrustManager(trustManager);
		
		return httpClient;
	}

}
