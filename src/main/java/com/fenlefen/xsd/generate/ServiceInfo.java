/*
 * Groups sample operations under one service QName; the builder finds services through getName,
 * appends operations in call order, and callers read them back through a plain iterator.
 */
package com.fenlefen.xsd.generate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The sample messages built for the operations of one service.
 */
public class ServiceInfo {

	private final QName name;
	private final List<OperationInfo> operations = new ArrayList<OperationInfo>();

	ServiceInfo(QName name) {
		this.name = name;
	}

	QName getName() {
		return name;
	}

	void addOperation(OperationInfo op) {
		operations.add(op);
	}

	public Iterator<OperationInfo> getOperations() {
		return operations.iterator();
	}
}
