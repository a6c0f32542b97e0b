/*
 * Service through which client code obtains WSDL-related actions for entities and a WSDL URL from
 * a repository; SelectWSDLPage looks it up by name for that URL.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.es.Entity;

import org.eclipse.jface.action.Action;

public interface WSDLActionLookupService {

	Action getResyncWSDLAction(Entity entity);
	
	String getWSDLUrlFromRepo();
	
	Action getFindWSDLAction(Entity actionParent, String title);
	
	Action getPublishWSDLAction(Entity actionParent, String title) ;
	
}
