package com.fenlefen.client.swt.wsdl;

/**
 * Simple interface to implement to qualify a type as a produce of a useable
 * URL, as the name implies a resource location
 * 
 */
public interface IResourceLocator {

    /**
     * Location to fetch; RRImporter compares it with the last one to skip repeat loads.
     */
    public String getSelectedResourceURI();

    /**
     * When true, the basic credentials below are sent with the fetch.
     */
    public boolean isAuthnProtected();

    public String getHTTPBasicUsername();

    public String getHTTPBasicPassword();

}
