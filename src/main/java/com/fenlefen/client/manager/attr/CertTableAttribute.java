/*
 * Soft-reference table attribute for picking certificates under the fixed Certificate Store path,
 * showing one distinguished-name column 600 pixels wide. allowMulti is passed to the selector.
 * When withPrivateKey is true, a CertificateWithPrivateKeyEntityFilter is handed to initialize;
 * otherwise the filter is null. The four-argument constructor uses false.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.cert.CertificateWithPrivateKeyEntityFilter;
import com.fenlefen.client.manager.softref.SoftRefTableSelector;
import com.fenlefen.client.manager.softref.table.EntityRefTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class CertTableAttribute extends SoftRefTableAttribute
{
	public CertTableAttribute(Manager manager, Composite container, String fieldName, boolean allowMulti)
	{
		this(manager, container, fieldName, allowMulti, false);
	}

	public CertTableAttribute(Manager manager, Composite container, String fieldName, boolean allowMulti, boolean withPrivateKey)
	{
		super(fieldName);
		
		List<EntityRefTable.ColProp> lcps = new ArrayList<EntityRefTable.ColProp>();
		lcps.add(new EntityRefTable.ColProp("dname", getString("CA_STORE_DN_COLUMN"), 600));
		
		SoftRefTableSelector srs = new SoftRefTableSelector(manager, container, lcps, allowMulti);
		// The selector is set before initialize and before getControl is called for
		// environmentalization support.
		setSelector(srs);
		srs.initialize("/[Certificates]name=Certificate Store/[Certificate]", withPrivateKey ? new CertificateWithPrivateKeyEntityFilter() : null);
		
		addEnvironmentalizationSupport(getControl());
	}
}
