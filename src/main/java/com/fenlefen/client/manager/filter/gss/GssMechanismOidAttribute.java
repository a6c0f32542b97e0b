/*
 * Shows GSS mechanism OIDs as a combo of GSSMechanismOid children under a GSSMechanismOidGroup,
 * without add, edit or delete support: delete does nothing and both dialog getters return null.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AddEditDeleteNoButtonsAttribute;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class GssMechanismOidAttribute extends AddEditDeleteNoButtonsAttribute
{
	public GssMechanismOidAttribute(String name, Composite parent, Manager manager, String labelText, int style)
	{
		super(name, parent, manager, labelText, style);
		// The UI is built in the constructor, and environmentalization support is attached only
		// after createUI has created the combo.
		createUI(parent, 0, false);
		addEnvironmentalizationSupport(combo.getCombo());
	}	
	
	@Override
	public String getGroupType()
	{
		return "GSSMechanismOidGroup";
	}

	@Override
	public String getChildType()
	{
		return "GSSMechanismOid";
	}

	@Override
	public void delete() {}

	@Override
	public EntityDialog getAddDialog(Shell shell, EntityType type)
	{
		return null;
	}

	@Override
	public EntityDialog getEditDialog(Shell shell, Entity entity)
	{
		return null;
	}
	
	public Object getReference()
	{
		// Exposes whatever data object the combo holds for the current selection.
		return combo.getData();
	}
}
