/*
 * A two-page wizard that loads a schema: the file page comes first, seeded with the given
 * location, then the retrieve-and-validate page. On finish it commits the retrieved resource
 * through the validation page. If the result carries versionables, it refreshes the schema tree
 * item for the primary resource type and reports success. Any throwable is traced and shown in an
 * error box, and finish returns false. The wait cursor is stopped on every path.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.rr.tree.SchemasTreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.swt.wsdl.WSDLWizard;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.trace.Trace;

public class LoadSchemaWizard extends WSDLWizard
{
	RetrieveAndValidateSchemaPage rvpage;
	LoadSchemaFromFilePage lsfpage;
	SchemasTreeItem sti;

	public LoadSchemaWizard(Manager manager, String url, SchemasTreeItem ti)
	{
		super(manager);
		rvpage = new RetrieveAndValidateSchemaPage(manager);
		lsfpage = new LoadSchemaFromFilePage();
		lsfpage.setSchemaLocation(url);
		sti = ti;
	}

	public void addPages()
	{
		// The order of addPage calls sets the page order, so the file page is shown before the
		// retrieval page.
		addPage(lsfpage);
		addPage(rvpage);
	}

	public boolean performFinish()
	{
		try {
			startWaitCursor();
			ResourceResult rr = rvpage.commit();
			// When versionables is null there is no tree refresh and no message, yet finish still
			// returns true.
			if (rr.versionables != null){
				sti.updateResources(rr.primaryResourceType);
				MsgBox.info(getFormattedString("ADD_SCHEMA_SUCCESS", rr.primaryLocation), getString("ADD_SCHEMA_SUCCESS_TITLE"));
			}
		} 
		catch (Throwable t)
		{
			Trace.error(t);
			MsgBox.showError(getShell(),
			                 getFormattedString("ERROR_LOADING_SCHEMA", t.getMessage()), 
			                 getString("ERROR_LOADING_SCHEMA_TITLE"), t);
			return false;
		} finally {
			stopWaitCursor();
		}
		return true;
	}
	
	public boolean canFinish()
	{
		// Finish is enabled by the retrieval page's state alone; the file page's completeness is
		// not consulted.
		return rvpage.isPageComplete();
	}
}
