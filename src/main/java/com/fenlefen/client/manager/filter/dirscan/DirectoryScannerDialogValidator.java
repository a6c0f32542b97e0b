/*
 * Checks a directory scanner dialog before it is accepted. The input directory must not already be
 * used by another scanner, a content type is needed when filtering by content type, and a
 * completion directory is needed when completed files are moved. The first failing check shows an
 * error and returns its result; if all checks pass it returns true.
 */
package com.fenlefen.client.manager.filter.dirscan;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Collection;

public class DirectoryScannerDialogValidator implements IValidator {
	
	public boolean validate( EntityContext ec ) {
		EntityStore store = ec.getManager().getEntityStore() ;
		String inDir = ec.getAttribute( "inDir" ).getCurrentValue().getData() ;
		try {
			ESPK rootPk = store.getRootPK() ;
			Collection<ESPK> pks = store.findChildren(rootPk, null, store.getTypeForName("NetService")) ;
			// Searches only the first NetService under the root for scanners whose inDir equals
			// the entered value.
			Collection<ESPK> entityKeys = ESUtil.getEntities(store, pks.iterator().next(), new String[]{"inDir"}, new String[]{inDir}, store.getTypeForName("DirectoryScanner")) ;
			for (ESPK entityKey : entityKeys) {
				Entity entity = ec.getEntity() ;
				// A match counts as a conflict when the edited entity is new or is a different
				// scanner, so re-saving a scanner with its own directory passes.
				if( entity.getPK() == EntityStore.ES_NULL_PK || !entityKey.equals(entity.getPK())) {
					return MsgBox.showError(ec.___2("DIRECTORY_SCANNER_ALREADY_SCANNING_DIR_ERROR_MESSAGE")) ;
				}
			}
		} catch(EntityStoreException tx) {
			Trace.error( tx ) ;
		}
			
		String fileType = ec.getAttribute("inFileType").getCurrentValue().getData() ;
		String contentType = ec.getAttribute("inFileContentType").getCurrentValue().getData() ;
		if( fileType.equals("CONTENTTYPE") && contentType.isEmpty() ) {
			return MsgBox.showError(ec.___2("DIRECTORY_SCANNER_ERROR_SPECIFY_CONTENTTYPE")) ;
		}
		
		String completionType = ec.getAttribute("completionType").getCurrentValue().getData() ;
		String completionDir = ec.getAttribute("completeDir").getCurrentValue().getData() ;
		if( completionType.equals("MOVE") && completionDir.isEmpty()) {
			return MsgBox.showError(ec.___2("DIRECTORY_SCANNER_ERROR_SPECIFY_COMPLETION_DIRECTORY")) ;
		}
		
		return true ;
	}
}
