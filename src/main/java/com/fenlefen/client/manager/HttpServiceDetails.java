/*
 * Holds the service name, host name, address, port and collected URLs of one HTTP service, built
 * from two store entities or filled in through setters. Equality uses only service, host and port,
 * and toString picks a bundle message depending on which of address and port are set.
 */
package com.fenlefen.client.manager;

import com.fenlefen.es.Entity;

import java.util.ArrayList;
import java.util.List;

public class HttpServiceDetails {

	protected String service = "";
	protected String host = "";
	private String port = "80";
	private String address;
	List<String> urls = new ArrayList<String>();
	boolean refreshed = false;
	boolean failed = false;
	
	public HttpServiceDetails() {
		// nothing to do here on purpose.
	}
	
	/**
	 * Reads each entity's "name" field and the host's "address"; port keeps its default "80".
	 */
	public HttpServiceDetails(Entity service, Entity host) {
		this.service = service.getStringValue("name");
		this.host = host.getStringValue("name");
		this.address = host.getStringValue("address");
	}
	
	/**
	 * Address, URL list and flags are ignored, so two details that differ only in address are
	 * equal.
	 */
	public boolean equals(Object other) {
		if(other != null && other instanceof HttpServiceDetails) {
			HttpServiceDetails hsd = (HttpServiceDetails)other;
			if(hsd.service.equals(service) && hsd.host.equals(host) && hsd.port.equals(port))
				return true;
			else
				return false;
		}
		else {
			return false;
		}		
	}
	
	public String getServiceName() {
		return this.service;
	}
	
	public String getHostName() {
		return this.host;
	}

	public String getAddress() {
		return this.address;
	}
	
	public void addUrl(String url) {
		urls.add(url);
	}
	
	/**
	 * Returns the internal list itself, so a caller's changes alter this object's URLs.
	 */
	public List getUrls() {
		return urls;
	}	
	
	public void setPort(String port) {
		this.port = port;
	}

	public String getPort() {
		return this.port;
	}	
	
	public boolean hasRefreshed() {
		return refreshed;
	}
	
	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}
	
	
	/**
	 * A null address formats service and host only; an address with a null port adds the address;
	 * otherwise all four are passed, e.g. port "80" as the fourth parameter.
	 */
	public String toString() {
		if(address == null) {
			return GlobalResources.get("HTTP_SERVICE_DETAILS", new Object[]{service, host});
		}
		else if(port == null) {
			return GlobalResources.get("HTTP_SERVICE_DETAILS_WITH_ADDR", new Object[]{service, host, address});
		}
		else {
			return GlobalResources.get("HTTP_SERVICE_DETAILS_WITH_ADDR_PORT", new Object[]{service, host, address, port});
		}
	}
}
