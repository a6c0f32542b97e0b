/*
 * Supplies lookup tables that map user-facing labels to internal values for API key settings. Two
 * tables are fixed option lists. The other three are built from the processor registries, each
 * keyed by an entry's description and holding that entry's canonical class name. All five maps are
 * filled once when the object is constructed and are public for callers to read.
 */
package com.fenlefen.client.manager.filter.apikeys;

import com.fenlefen.circuit.apikeys.APIKeyProcessorRegistry;
import com.fenlefen.circuit.apikeys.AuthenticateRESTRequest;
import com.fenlefen.circuit.apikeys.ExtractAPIKey;

import java.util.Hashtable;
import java.util.Map;

public class APIKeyHelper {
	
	/**
	 * Field initializers run before the constructor body, so this map already exists when the
	 * constructor fills it.
	 */
	public Map<String, String> httpLocationTypes = new Hashtable<String, String>();
	
	public Map<String, String> timestampTypes;
	
	public Map<String,String> keyExtractorClasses;
	
	public Map<String,String> secretHeaderFormatters;
	
	public Map<String, String> secretProcessorClasses;
	
	public APIKeyHelper() {		
		httpLocationTypes.put("Header", "HEADER");
		httpLocationTypes.put("Query String/Form Body", "QUERYSTRING_PARAMETER");
		
		timestampTypes = new Hashtable<String, String>();
		timestampTypes.put("Simple Date Format", "DATE_FORMAT");
		timestampTypes.put("Milliseconds since EPOC", "MILLISECONDS_SINCE_EPOC");
		timestampTypes.put("Seconds since EPOC", "SECONDS_SINCE_EPOC");
		
		keyExtractorClasses = new Hashtable<String, String>();
		// Hashtable rejects null keys and values, so a registry entry with a null description
		// would make put throw. If two entries share a description, the later one replaces the
		// earlier one. Hashtable does not keep insertion order.
		for (ExtractAPIKey c : APIKeyProcessorRegistry.apiKeyExtractor) {
			keyExtractorClasses.put(c.getDescription(), c.getClass().getCanonicalName());
		}
		
		secretHeaderFormatters = new Hashtable<String, String>();
		// These formatters are ExtractAPIKey instances like the key extractors above, but they
		// come from a separate registry list and go into a separate map.
		for (ExtractAPIKey c : APIKeyProcessorRegistry.secretKeyAuthZHeaderFormators) {
			secretHeaderFormatters.put(c.getDescription(), c.getClass().getCanonicalName());
		}
		
		secretProcessorClasses = new Hashtable<String, String>();
		for (AuthenticateRESTRequest p : APIKeyProcessorRegistry.secretProcessorClasses) {
			secretProcessorClasses.put(p.getDescription(), p.getClass().getCanonicalName());
		}
	}
}
