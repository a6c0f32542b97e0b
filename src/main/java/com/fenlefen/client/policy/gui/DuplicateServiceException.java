/*
 * Generation failure that also carries the duplicated service's qualified name and entity as
 * public final fields.
 */
package com.fenlefen.client.policy.gui;

import com.fenlefen.es.Entity;

import javax.xml.namespace.QName;

public class DuplicateServiceException extends GenerationException {
	public final QName serviceName;
	public final Entity serviceEntity;

	public DuplicateServiceException(String msg, QName sName, Entity e){
		super(msg);
		this.serviceName = sName;
		this.serviceEntity = e;
	}
}
