package com.fenlefen.client.manager.actions.services;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;

/**
 * Static helpers for validating, collecting and de-duplicating listener paths against the
 * XMLFirewalls under the HTTP interfaces in an entity store.
 */
public class WSDLUtils {
	
	/**
	 * Parses the supplied Service port paths into a Collection of paths that are unique.
	 * If duplicates are detected, the path is suffixed with an index.
	 *  
	 * @param es		The EntityStore that will be scanned for existing path data
	 * @param servicePortPaths	The paths for which the service ports are intended.
	 * @return Collection<String> The paths of the Service ports, guaranteed to be unique
	 */
	public static Collection<String> getUniqueServicePortPaths(EntityStore es, Collection<String> servicePortPaths) {
		final Collection<ESPK> httpInterfaces = getHttpInterfaces(es);
		final Collection<String> allExistingPaths = getXMLFirewallPaths(es, httpInterfaces);
		return uniqueifyPaths(servicePortPaths, allExistingPaths);
	}
	
	/**
	 * A handy utility for obtaining all the HTTP Interfaces in an entitystore
	 */
	public static Collection<ESPK> getHttpInterfaces(EntityStore es) {
		Collection<ESPK> httpInterfaces = new ArrayList<ESPK>();
		// If the lookup fails, the error is traced and an empty list is returned, so callers see
		// no existing paths rather than an exception.
		try {
			Entity services = EntityStoreDelegate.getEntity(es, "/[NetService]name=Service");
			httpInterfaces = es.listChildren(services.getPK(), es.getTypeForName("HTTP"));
		} catch (EntityStoreException ese) {
			Trace.error("Problem getting HTTP interface entities");
		}
		return httpInterfaces;
	}	
	
	/**
	 * Checks, en masse if paths are valid.
	 * 
	 * @param paths key & path Map 
	 * @return the key String of the invalid path, null if the paths are all valid,  
	 */
	public static String isValidPath(Map<String, String> paths) {
		for (Map.Entry<String, String> path : paths.entrySet()) {
			if (!isValidPath(path.getValue())) {
				return path.getKey();
			}
		}
		return null;
	}
	
	/**
	 * Checks that a path starts with "/" and is a syntactically valid URI
	 * 
	 * @param path
	 * @return true if the path is valid, false otherwise
	 */
	public static boolean isValidPath(String path) {
		boolean isValid = false;
		
		// Throws if path is null. A relative path is rejected before the URI check.
		if (!path.startsWith("/")) {
			return isValid;
		} 
		try {
			new URI(path);
			isValid = true;
		} catch (URISyntaxException use) {
			
		}
		return isValid;
	}
	
	/**
	 * Determines if a path is unique in the existing EntityStore context of XMLFirewalls
	 */
	public static boolean isUniquePath(EntityStore es, String path) {
		final Collection<String> existingPaths = getXMLFirewallPaths(es, getHttpInterfaces(es));
		if (existingPaths.contains(path)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Gets a Collection of the existing XML Firewall paths
	 * 
	 * @param es
	 * @param interfaces, From which XMLFirewall children (and their subsequent paths) are to be retrieved
	 */
	public static Collection<String> getXMLFirewallPaths(EntityStore es, Collection<ESPK> interfaces) {
		final Collection<String> existingPaths = new ArrayList<String>();
		try {
			for (ESPK iFace : interfaces) {
			
				Collection<ESPK> firewalls = es.listChildren(iFace, es.getTypeForName("XMLFirewall"));
				for (ESPK espk : firewalls) {
					Entity firewall = es.getEntity(espk);
					String firewallPath = firewall.getStringValue("uriprefix");
					existingPaths.add(firewallPath);
				}
			}
		} catch (EntityStoreException e) {
			Trace.error("Problem getting the XML Firewall children: ", e);
		}
		return existingPaths;
	}
	
	/**
	 * Takes a Collection of path Strings and ensures they are unique, in the context
	 * of a pre-existing Collection of Strings representing existing paths.
	 * 
	 * Uniqueness is ensured by comparing each candidate path with the Collection of existing paths
	 * and appending an index suffix if a clash is found.
	 */
	public static Collection<String> uniqueifyPaths(Collection<String> candidates,final Collection<String> existing) {
		// Iterates over a copy because the loop changes candidates. The candidate collection is
		// changed in place and also returned. A path made unique is checked only against the
		// existing paths, not against other candidates.
		for (String candidatePath : new HashSet<String>(candidates)) {
			if (existing.contains(candidatePath)) {
				candidates.remove(candidatePath);
				candidates.add(getUniquePath(new String (candidatePath), candidatePath, existing, 0));
			}
		}
		return candidates;
	}
	
	/**
	 * Recursively loops to find a unique path using successive integral suffixes.  
	 */
	public static String getUniquePath(String original, String candidatePath, final Collection<String> existingPaths, int index) {
		// Suffixes start at 0. If "/svc" and "/svc_0" are taken, the result is "/svc_1". Recursion
		// depth grows with the number of clashing suffixes.
		if (existingPaths.contains(candidatePath)) {
			candidatePath = original + "_"+ index;
			index++;
			return getUniquePath(original, candidatePath, existingPaths, index);
		} else {
			return candidatePath;
		}
	}
	
	/**
	 * Generates web service paths from a specified service.
	 * The paths returned are unique.
	 * 
	 * @param es		The EntityStore that will be scanned for existing path data
	 * @param service	The service for which the web services paths are intended.
	 * @return Collection<String> The paths of the Service ports, guaranteed to be unique
	 * @see WSDLUtils#getUniqueServicePortPaths(EntityStore, Collection)
	 */
	public static Collection<String> generateServicePaths(EntityStore es, final Service service) {
		final Port[] ports = (Port[]) service.getPorts().values().toArray(new Port[0]);
		final Collection<String> paths = new HashSet<String>();
				
		for (Port port : ports) {
			final List<ExtensibilityElement> extElements = port.getExtensibilityElements();
        	String soapAddress = null;
            
        	// When a port has both kinds of address, the later element overwrites soapAddress. A
        	// stale value is re-added, which the HashSet absorbs.
        	for (ExtensibilityElement addrElem : extElements) {
            	if (addrElem instanceof SOAPAddress) {
            		SOAPAddress soapAddr = (SOAPAddress) addrElem;
                    soapAddress = soapAddr.getLocationURI();
                } else if (addrElem instanceof SOAP12Address) {
                	SOAP12Address soap12Addr = (SOAP12Address) addrElem;
                    soapAddress = soap12Addr.getLocationURI();
                }
			
				if (soapAddress != null) {
					soapAddress = soapAddress.trim();
					if (soapAddress.length() > 0) {
						URL soapAddressUrl;
						try {
							soapAddressUrl = new URL(soapAddress);
							paths.add(soapAddressUrl.getPath());
						} catch (MalformedURLException e) {
							Trace.error("Failed to create URL from: " + soapAddress);
						}
					}
				}
			}
		}
            
        // A service with no usable SOAP address falls back to "/" plus its local name.
        if (paths.size() == 0) {
        	paths.add("/" + service.getQName().getLocalPart());
        }
        
		return getUniqueServicePortPaths(es, paths);
	}

	/**
	 * Maps the local name of each selected service to the unique paths
	 * generated for its ports.
	 */
	public static Map<String,Collection<String>> getServicePathsFromWsdl(EntityStore es, final WSDLDocument doc, Collection<Service> selectedServices) {
		final Map<String,Collection<String>> servicePaths = new HashMap<String,Collection<String>>();
		for (final Service service : selectedServices) {
			// Services with the same local name overwrite each other's entry.
			servicePaths.put(service.getQName().getLocalPart(),generateServicePaths(es,service));
		}
		return servicePaths;
	}
	
	/**
	 * Given a collection of wsdl operations, it returns a list
	 * of unique services that map to the specified operations.
	 * 
	 * @param doc	The Document containing the services in question.
	 * @param selectedOperations	An Collection of Operations to check mappings for.
	 * @return  The List of Services that contain the Operations.
	 */
	public static List<Service> getSelectedServices(final WSDLDocument doc, List<Operation> selectedOperations) {
		final List<Service> selectedServices = new ArrayList<Service>();
		final Service[] services = doc.getAllServices();
		
		for(final Service svc : services){
			for(final Operation op : selectedOperations){
				// Compares each operation's underlying service with the document's services. Each
				// service is added at most once, in document order.
				final Object phantomSvc = op.getService().getService();
				if(phantomSvc.equals(svc)){
					selectedServices.add(svc);
					break;
				}
			}
		}
		return selectedServices;
	}
}
