/*
 * Tree-based certificate picker: a CertRefTreeSelector rooted at the same Certificate Store path,
 * where only Certificate and Certificates entries are selectable. withPrivateKey goes both to the
 * selector and, as a CertificateWithPrivateKeyEntityFilter, to initialize. The four-argument
 * constructor passes false.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.cert.CertificateWithPrivateKeyEntityFilter;
import com.fenlefen.client.manager.softref.CertRefTreeSelector;
import com.fenlefen.client.manager.softref.SoftRefViewSelector;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

public class CertTreeAttribute extends SoftRefTreeAttribute
{
	/**
	 * Shared by every instance and filled once by the static block below.
	 */
	private static final Set<String> selectableTypes = new HashSet<String>();
	
	static
	{
		selectableTypes.add("Certificate");
		selectableTypes.add("Certificates");
	}
	
	public CertTreeAttribute(Manager manager, Composite container, String fieldName, boolean allowMulti)
	{
		this(manager, container, fieldName, allowMulti, false);
	}
	
	public CertTreeAttribute(Manager manager, Composite container, String fieldName, boolean allowMulti, boolean withPrivateKey)
	{
		super(fieldName);
		
		CertRefTreeSelector srs = new CertRefTreeSelector(manager, container, selectableTypes, allowMulti, withPrivateKey);
		setSelector(srs);
		srs.initialize("/[Certificates]name=Certificate Store/[Certificate]", withPrivateKey ? new CertificateWithPrivateKeyEntityFilter() : null);
		
		addEnvironmentalizationSupport(getControl());
	}

	public SoftRefViewSelector getSelector()
	{
		return srs;
	}
}
