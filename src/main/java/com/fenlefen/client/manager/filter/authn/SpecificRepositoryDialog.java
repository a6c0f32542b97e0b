package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to use to create an Edit Authentication Repositories. 
 *
 */
public class SpecificRepositoryDialog extends RepositoryDialog
{
	private String groupTypeName;
	
	private TextAttribute repoName;
	
	private ESPK groupPK;
	
	/**
	 * Creates a dialog for a repository in the specified group. 
	 * @param parentShell
	 * @param title
	 * @param manager
	 */
	public SpecificRepositoryDialog(Shell parentShell, String title, Manager manager, String groupTypeName, ESPK groupPK)
	{
		super(parentShell, title, manager);
		this.groupTypeName = groupTypeName;
		this.groupPK = groupPK;
	}
	
	/**
	 * Gets the group type name this dialog was created for.
	 * @return the group type name this dialog was created for.
	 */
	protected String getGroupTypeName()
	{
		return groupTypeName;
	}
	
	/**
	 * Gets the key of the group this dialog was created for.
	 * @return the key of the group this dialog was created for.
	 */
	protected ESPK getRepositoryGroupKey()
	{
		return groupPK;
	}
	
	/**
	 * Only the panel for this dialog's own group is built, since there is no group selector here.
	 */
	protected void createPanels()
	{
		createPanelForType(getGroupTypeName());
	}
	
	/**
	 * Adds the repository name field to the composite.
	 * @param composite the composite to add the field to.
	 */
	protected void createRepoSelectors(Composite composite)
	{	
		Label label = new Label(composite, SWT.NONE);
		label.setText(___2("REPOSITORY_LABEL"));
		
		repoName = new TextAttribute("name", composite);
		repoName.setEnvironmentalizable(false);
		repoName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(repoName);
	} 
	
	protected void initGUI()
	{
		// Shows the only panel directly, because no group selection event will ever fire.
		setRepoPanel(getGroupTypeName());
	}
	
	/**
	 * Whatever type is asked for, the fixed group key is returned.
	 */
	protected ESPK getKeyForGroupTypeName(String typename)
	{
		return groupPK;
	}
	
	/**
	 * Gets the Repository Entity for the current key.
	 * @return  the Repository Entity for the current key, or a newly created Entity if there is no key.
	 */
	protected Entity getEntity()
	{
		return getEntityForKey(getCurrentKey());
	}
	
	
	/**
	 * Only an explicit key means edit; there is no combo whose data could be checked.
	 */
	public boolean isEdit()
	{
		if(key != null)
		{
			return true;
		}
		return false;
	}
}
