/*
 * Removes a schema from the resource repository, but first checks that no SchemaValidationFilter
 * and no TFXSLTMapping refers to it, then asks the user to confirm. Any reference, or a store
 * error during the checks, ends the action with an error message and nothing is deleted. Only when
 * renounce succeeds are the navigator refreshed, the editors closed and a success message shown.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.rr.tree.SchemasTreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.trace.Trace;

public class DeleteSchemaAction extends UpdateSchemaAction {

	public DeleteSchemaAction(Manager m, RRTreeItem tracker, SchemasTreeItem sti){
		super(m, tracker, sti);
		setText(getString("DELETE_SCHEMA_ACTION"));
	}

	protected void runAction(){
		ManagerEntityStore es = manager.getSelectedEntityStore();

		try{
			// Looks at the schemaKey field under two paths: filter circuits at top level, and
			// filter circuits below CircuitContainer through the ** segment.
			RefFinder r = new SchemaRefFinder(es, url, "schemaKey",
				"/[FilterCircuit]/[SchemaValidationFilter]",
				"/[CircuitContainer]**/[FilterCircuit]/[SchemaValidationFilter]");

			RefFinder msr = new RefFinder(es, url, "sourceXsdKey", "/[TFXSLTMappingGroup]/[TFXSLTMapping]");
			RefFinder mtr = new RefFinder(es, url, "targetXsdKey", "/[TFXSLTMappingGroup]/[TFXSLTMapping]");

			if(r.hasRefs()){
				MsgBox.showError(getFormattedString("DELETE_SCHEMA_REFS_EXIST",
						url, r.getNames(es)), getString("DELETE_SCHEMA_ERROR_TITLE"));
				return;
			}
			// mapping source and target schema ref check
			if (msr.hasRefs() || mtr.hasRefs()) {
				String refs = "";
				if (msr.hasRefs()) {
					refs += msr.getNames(es);
				}
				if (mtr.hasRefs()) {
					refs += mtr.getNames(es);
				}
				MsgBox.showError(getFormattedString("DELETE_SCHEMA_REFS_IN_MAP_EXIST", url, refs), getString("DELETE_SCHEMA_ERROR_TITLE"));
				return;
			}
		}
		catch(EntityStoreException ese){
			// After a store error the reference checks could not run, so nothing is deleted.
			Trace.error(ese);
			MsgBox.showError(getString("DELETE_SCHEMA_UNEXPECTED_ERROR"),
					getString("UNEXPECTED_ERROR_TITLE"), ese);
			return;
		}

		if(MsgBox.askQuestion(getFormattedString("DELETE_SCHEMA_CONFIRM", url),
				getString("DELETE_SCHEMA_CONFIRM_TITLE"))){
			//delete content from resource repository
			ResourceRepository rm = es.rc.rm;
			// If renounce returns false, the navigator, the editors and the success message are
			// all skipped, and no error is shown.
			if(rm.renounce(url)){
				// refresh Navigator
				ti.updateResources(Payload.Type.schema);
				// close any resource editor and the default editor
				manager.closeEditors("RREditor");
				manager.closeDefaultEditor();
				
				MsgBox.info(getFormattedString("DELETE_SCHEMA_SUCCESS", url),
						getString("DELETE_SCHEMA_SUCCESS_TITLE"));
			}
		}
	}
}
