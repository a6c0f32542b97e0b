/*
 * Loads internationalization resources from an entity store once, at construction, into one holder
 * per locale. Each holder maps filter type names to their i18n entity and policy category keys to
 * display names. Lookups try the exact locale first, then a fallback locale whose language and
 * country are both "default", and return null when neither is present. loadResources registers
 * each holder under its language-plus-country locale and under its language-only locale.
 */
package com.fenlefen.client.manager;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ESResources  {
  
	public class ResourceHolder {
		/**
		 * Keyed by each i18n filter entity's "type" string.
		 */
		Map<String, Entity> filterResources;
		Map<ESPK, String> circuitResources;
		
		public ResourceHolder() {
			filterResources = new HashMap<String, Entity>();
			circuitResources = new HashMap<ESPK, String>();
		}
		
		public void setFilterResources(Map<String, Entity> filterResources) {
			this.filterResources = filterResources;
		}
		
		public Map<String, Entity> getFilterResources() {
			return filterResources;
		}
		
		public Map<ESPK, String> getCircuitResources() {
			return circuitResources;
		}
		
		public void setCircuitResources(Map<ESPK, String> circuitResources) {
			this.circuitResources = circuitResources;
		}
	}
	
	/**
	 * The same holder object appears under two keys: language plus country, and language only.
	 */
	Map<Locale, ResourceHolder> filterResourceHolders;
	
	static Locale defaultLocale = null;
	
	static {
		try {
			// This fallback key is found only if the store has an Internationalization entity
			// whose language and country are both "default".
			defaultLocale = new Locale("default", "default");
		} catch (Throwable t) {
			// If creation fails, the fallback key stays null, and HashMap lookups with a null key
			// simply miss.
			Trace.error("Problem creating deafult locale: " + t.getMessage());
			Trace.debug(t);
		}
	}
	
	public ESResources(EntityStore store) throws UnknownTypeException {
		filterResourceHolders = new HashMap<Locale, ResourceHolder>();
		loadResources(store);
	}
	
	public void clear() {
		filterResourceHolders.clear();
	}
	
	public String getResourceForPolicyCategory(ESPK policyCategory, Locale currentLocale) {
		try {
			Trace.debug("Looking up the resource for policy category " + policyCategory);
			// This is an exact match only. For example, Locale("fr","CA") does not fall back to a
			// stored "fr" holder here; it falls through to the default locale.
			Object found = filterResourceHolders.get(currentLocale);
			if (found == null) {
				found = filterResourceHolders.get(defaultLocale);
			}
			if (found == null) {
				Trace.error("Unable to load the resources for the locale");
				return null;
			}
			ResourceHolder holder = (ResourceHolder) found;
			Map<ESPK, String> circuitResources = holder.getCircuitResources();
			// Returns null for a category that has no display name.
			return circuitResources.get(policyCategory);
		}
		catch (Exception exp) {
			// Any lookup error is logged, and the method falls through to return null.
			Trace.error("Problem getting the resources for the policy catgory: " + policyCategory, exp);
			Trace.debug(exp);
		}
		Trace.debug("Unable to find the resources for the policy catgory" + policyCategory);
		return null;
	}
	
	/**
	 * 
	 * @param type
	 * @return null if no store resources are found
	 */
	public Entity getFilterResources(EntityType type, Locale currentLocale) {
		try {
			Trace.debug("Looking up the resources for " + type);
			Object found = filterResourceHolders.get(currentLocale);
			if (found == null) {
				found = filterResourceHolders.get(defaultLocale);
			}
			if (found == null) {
				Trace.error("Unable to load the resources for the locale");
				return null;
			}
			ResourceHolder holder = (ResourceHolder) found;
			Map filterResources = holder.getFilterResources();
			Object entity = filterResources.get(type.getName());
			// cater for custom filters, but only if there is no exact i18n match
			if (entity == null) {
				// The generic "Filter" entry covers filter types that have no entry of their own.
				entity = filterResources.get("Filter");
			}
			if (entity != null) {
				return (Entity)entity;
			}
		}
		catch (Exception exp) {
			Trace.error("Problem getting the resources for the filter type '" + type + "': " + exp.getMessage());
			Trace.debug(exp);
		}
		Trace.debug("Unable to find the resources for " + type.getName());
		return null;
	}
	
	private void loadResources(EntityStore store) throws UnknownTypeException {
		try {
			// A missing type ends loading with UnknownTypeException, which reaches the
			// constructor's caller.
			EntityType i18nType = store.getTypeForName("Internationalization");
			EntityType i18nFilterType = store.getTypeForName("InternationalizationFilter");
			EntityType i18nCircuitCategory = store.getTypeForName("InternationalizationCategory");
			Collection<ESPK> i18nPks = store.listChildren(store.getRootPK(), i18nType);
			if (i18nPks.size() == 0) {
				// An empty store is only logged; the maps stay empty, and every lookup later
				// returns null.
				Trace.error("There are no i18n strings configured in the entitystore, this means the audit trail will contain default strings etc.");
			}
			for (ESPK i18n : i18nPks) {
				Entity entity = store.getEntity(i18n);
				ResourceHolder holder = new ResourceHolder();
				Map<String, Entity> filterResources = new HashMap<String, Entity>();
				for (ESPK pk : store.listChildren(i18n, i18nFilterType)) {
					Entity i18nFilter = store.getEntity(pk);
					String type = i18nFilter.getStringValue("type");
					// If two entries share a type, the one listed last wins.
					filterResources.put(type, i18nFilter);
				}
				holder.setFilterResources(filterResources);
				
				Map<ESPK, String> circuitResources = new HashMap<ESPK, String>();
				for (ESPK pk : store.listChildren(i18n, i18nCircuitCategory)) {
					Entity i18nCategory = store.getEntity(pk);
					ESPK category = i18nCategory.getReferenceValue("category");
					String displayName = i18nCategory.getStringValue("displayName");
					// If two entries name the same category, the one listed last wins.
					circuitResources.put(category, displayName);
				}
				holder.setCircuitResources(circuitResources);
				
				String language = entity.getStringValue("language");
				String country = entity.getStringValue("country");
				Locale locale = new Locale(language, country);
				
				filterResourceHolders.put(locale, holder);
				
				// If two entries share a language, for example en/US and then en/GB, the "en" key
				// points to whichever holder was loaded last.
				filterResourceHolders.put(new Locale(language), holder);
			}
		}
		catch (UnknownTypeException ute) {
			// Rethrown so a missing type reaches the caller. Other store errors below are only
			// logged, which keeps any holders already loaded.
			throw ute;
		}
		catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the resources from the entitystore: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
}
