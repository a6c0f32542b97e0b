/*
 * Wizard page for token validation settings, rendered from an XML resource and then filled from
 * the page's entity. For a new entity, initialize also creates a sub-entity from the store using
 * the key in shk and registers it. It then builds a defaulted WithScopes entity named
 * "${http.request.uri}" and adds it to the first table page, so the form starts with one scope
 * row. Editing an existing entity skips that setup.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.TraceEntity;
import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

public class ValidateOAuthAccessTokenPage extends FenlefenPage {
	/**
	 * Used both as the spec passed to EntityStoreDelegate.create and as the key under which the
	 * result is registered with addSubEntity.
	 */
	private static final String shk = "[ValidateOAuth2AccessTokenFilter]name=Validate Access Token in Message";

	public ValidateOAuthAccessTokenPage() {
		super("ValidateOAuthAccessTokenPage");
		setTitle(getString("ACCESS_TOKEN_VALIDATION_TITLE"));
		setDescription(getString("ACCESS_TOKEN_VALIDATION_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = render(parent, getClass().getResourceAsStream("validateaccesstokenpage.xml"));
		setControl(container);
		// Runs after setControl, so the rendered attributes and table pages exist to receive
		// values and the default row.
		initialize(getEntity());
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.validateaccesstoken_help";
	}

	
	@Override
	public boolean initialize(Entity e){
		if(e == null){
			Trace.error("Failed to initialize entity");
			return false;
		}
		 
		// The entity description is built only when debug tracing is on.
		if(Trace.isDebugEnabled()){	
			Trace.debug(new StringBuilder("Page ").append(toString()).append(" initialising with the following entity: ").toString());
			Trace.debug(TraceEntity.describeEntity(e));
		}
		
		if(super.initialize(e)){
			// The defaults below are added only when creating, not when editing.
			if(!isEdit(e)){
				Entity subEntity = null;
				try{
					subEntity = EntityStoreDelegate.create(manager.getEntityStore(), shk);
					if(subEntity == null){
						// A null from the store keeps what the base initialisation set and still
						// reports success.
						return true;
					}
					addSubEntity(shk, subEntity);

					Entity withScopesEntity = EntityStoreDelegate.createDefaultedEntity(manager.getEntityStore(), manager.getEntityStore().getTypeForName("WithScopes"));
					if(withScopesEntity == null){
						return true;
					}
					
					withScopesEntity.setStringField("name", "${http.request.uri}");
					
					// Only the first table page receives the default row; with no pages,
					// initialisation reports failure.
					Set<TablePage> pages = getTablePages();
					Iterator<TablePage> pageIter = pages.iterator();
					if(pageIter.hasNext()){
						TablePage onlyPage = pageIter.next();
						onlyPage.getTable().addEntity(withScopesEntity);
					}else{
						Trace.error("Table pages are empty.");
						return false;
					}
				}catch(EntityStoreException ese){
					Trace.error("Failed to create OAuth Validate Token component for OAuth security device", ese);
					// Store errors are logged, but the result is still success, leaving the base
					// initialisation in place.
					return true;
				}
			}
		}else{
			Trace.error(new StringBuilder("failed to initialize entity:").append(e).toString());
			return false;
		}
		return true;
	}
}
