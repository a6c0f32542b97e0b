/*
 * Imports a stylesheet chosen in a file dialog into the selected entity store, together with the
 * stylesheets it pulls in. loadXSLT gets the path. updateStylesheet stores that file, then
 * compiles it with an XSLUriResolver and stores every source left in the resolver's loadedSources.
 * addXSLTtoES writes each one as a Stylesheet entity under the group returned by getParentEntity.
 * Contents are stored Base64-encoded and keyed by path in the URL field, so loading the same path
 * again updates the matching entity instead of adding another.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.UpdateEntityCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.trace.Trace;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class AddXSLTAction extends ManagerEntityAction {

	public AddXSLTAction(Manager manager, EntityStore es, Entity node) {
		super(manager, es, node, "XSLT_ADD_ACTION");
		
	}

	@Override
	protected void runAction() {
		loadXSLT();
		
	}
	
	private void loadXSLT(){
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        dialog.setFilterExtensions(new String[] {"*.xsl", "*.xslt", "*.xml", "*" });
        dialog.setFilterNames(new String[] { "Stylesheets (.xsl)", "Stylesheets (.xslt)", "Generic XML Files", "All Files" } );
        dialog.setText(___2("BROWSE_STYLESHEET_FILE"));
        
        String filePath = dialog.open();
        // FileDialog.open returns null when the dialog is cancelled, and in that case nothing is
        // stored.
        if (filePath != null && filePath.length() > 0) {
            try {
            	updateStylesheet(filePath);
            } catch (Exception exp) {
                Trace.debug("Error browsing to stylesheet file...");
                MsgBox.showError(___3("ERROR_LOADING_STYLESHEET_FILE", exp.getMessage()), ___2("ERROR_LOADING_STYLESHEET_FILE_TITLE"));
            }
        }		
	}
	
	private void updateStylesheet(String filePath){
		File xml = new File(filePath);
		// First pass: this stores the chosen file itself. A failure is shown to the user, but the
		// second pass below still runs.
		try (FileInputStream contents = new FileInputStream(xml)) {
			Trace.debug("Adding the stylesheet with file name :" + filePath);
        	addXSLTtoES(filePath, contents);
		}
		catch(Throwable t){
			Trace.error("Error updating the contents of Stylesheet file to a EntityStore: " + t.getMessage());
			MsgBox.showError(t);
		}

		
		// store every stylesheet loaded through the resolver (imports and includes)
		try (FileInputStream contents = new FileInputStream(xml)) {
            // The file is opened again because the first stream was read to the end and closed by
            // its try-with-resources.
            TransformerFactory transFact = TransformerFactory.newInstance();

			XSLUriResolver resolver = new XSLUriResolver(xml);
			transFact.setURIResolver(resolver);

            StreamSource stylesource = new StreamSource(contents);
            // The compiled Templates are not kept. The call is made so that the resolver handles
            // the stylesheet's imports and includes.
            transFact.newTemplates(stylesource);
            Iterator<String> uriSpacesIterator = resolver.loadedSources.keySet().iterator();
            while(uriSpacesIterator.hasNext()){
            	String path = uriSpacesIterator.next();
            	byte[] xsltContents = resolver.loadedSources.get(path);
            	// Each source found by the resolver goes through the same add-or-update path as
            	// the main file, keyed by the resolver's path.
            	addXSLTtoES(path, new ByteArrayInputStream(xsltContents));
            }
		}
		catch(Throwable t){
			// only logged, not shown to the user
			Trace.error("Error updating the contents of Stylesheet file to a EntityStore: " + t.getMessage());
		}
	}
	
	/**
	 * Reads the whole stream, Base64-encodes it, then either updates the group's child with the
	 * same URL or adds a new Stylesheet child. It returns true whenever it does not throw.
	 */
	private boolean addXSLTtoES(String xsltFilePath, InputStream xsltFile) throws Exception{
		EntityStore entityStore = manager.getSelectedEntityStore();
		EntityType stylesheetType = entityStore.getTypeForName("Stylesheet");
		ESPK espk = getParentEntity().getPK();
		// The parent group's key is needed both for the lookup and for the add, so without it
		// nothing can be stored.
		if(espk == null){
			throw new Exception("Stylesheet parent ESPK is null.");
		}

    	// The URL field is the lookup key: findChildren below matches existing Stylesheet children
    	// of the group on this path.
    	Field URLField = stylesheetType.createField("URL", xsltFilePath);
		Field[] filters = new Field[] { URLField };
		BufferedInputStream bis = new BufferedInputStream(xsltFile);
		byte[] data = null;
		int count = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096]; 
    	// Copies in chunks of up to 4096 bytes until read returns -1. For example, a 10,000-byte
    	// file takes at least three reads: 4096 + 4096 + 1808.
    	while ((count = bis.read(buffer)) != -1) {
    		bos.write(buffer, 0, count);
    	}
    	bis.close();
    	bos.close();
    	data = bos.toByteArray();
    	String contents = Encoder.encode(data);
    	Trace.debug("The file contents encoded are :" + contents);
    	
		Collection<ESPK> existingStylesheetChildrens = entityStore.findChildren(espk, filters, stylesheetType);
		// When several children match the same URL, only the first one the iterator returns is
		// updated.
		if(existingStylesheetChildrens != null && existingStylesheetChildrens.size() > 0){
			Trace.debug("Stylesheet has already been added...updating");
			//The stylesheet already exists. Update it with the new contents
			Entity existingStylesheet = entityStore.getEntity(existingStylesheetChildrens.iterator().next());
        	// Only contents changes, since the URL already matches. The update is applied by
        	// running a command through the manager.
        	existingStylesheet.setStringField("contents", contents);
			UpdateEntityCommand updateESCommand = new UpdateEntityCommand(existingStylesheet);
        	manager.execute(updateESCommand);
		}
		else{
			//The stylesheet does not exist. So add a new stylesheet
			Properties props = new Properties();
			props.setProperty("URL", xsltFilePath);
        	props.setProperty("contents", contents);
        	
			// A new entity gets both the URL key and the encoded contents, so a later load of the
			// same path finds it.
			AddEntityCommand cmd = new AddEntityCommand(espk, stylesheetType, props);
			manager.execute(cmd);
		}
		return true;
	}
	
    /**
     * Returns the first StylesheetGroup child of the store's root. It returns null when there is
     * none or when the store throws, logging the cause in both cases.
     */
    protected Entity getParentEntity() {
        try {
            EntityStore es = manager.getSelectedEntityStore();
            ESPK parent = es.getRootPK();
            EntityType et = es.getTypeForName("StylesheetGroup");
            Collection<ESPK> entities = es.listChildren(parent,et);
            if (entities.size() == 0) {
                Trace.error("The entity store is misconfigured for the StylesheetGroup "+et+" there are "+entities.size()+" of this group in the entity store");
                return null;
            }
            return es.getEntity(entities.iterator().next());
        } catch (EntityStoreException esx) {
            Trace.error("There was a problem getting the script group: "+esx.getMessage());
            Trace.debug(esx);
            return null;
        }
    }

}
