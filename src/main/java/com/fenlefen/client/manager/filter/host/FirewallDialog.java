/*
 * Edits a firewall entry under a resolver: it validates the URI prefix, then trims it on finish
 * and has the page write the entity. validate accepts any prefix containing wildcards and rejects
 * one not starting with "/". It also rejects a prefix and HTTP method pair already used by another
 * XMLFirewall child of parentKey. If the store fails during that check, the error is traced and
 * the entry is accepted.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Dialog class for Firewall entities.
 * 
 */
public class FirewallDialog extends ResolverDialog 
{
  private static final String FIREWALL_DIALOG_TITLE = "FIREWALL_DIALOG_TITLE";
  
  TabFolder folder = null;
  
  /**
   * Creates a new entity of the given type under parentKey, using the default firewall title.
   */
  public FirewallDialog(final Shell parentShell, final Manager manager, final EntityType type, final ESPK parentKey)
  {
    this(parentShell, FIREWALL_DIALOG_TITLE, manager, type, parentKey);
  }

  /**
   * Dialog constructor for an existing entity
   * 
   * @param parentShell
   * @param manager
   * @param entity
   */
  public FirewallDialog(final Shell parentShell, final Manager manager, final Entity entity)
  {
    this(parentShell, FIREWALL_DIALOG_TITLE, manager, entity);
  }

  public FirewallDialog(final Shell parentShell, final String titleResource, final Manager manager, final Entity entity)
  {
    super(parentShell, titleResource, manager, entity);
  }

  public FirewallDialog(final Shell parentShell, final String titleResource, final Manager manager, final EntityType type, final ESPK parentKey)
  {
    super(parentShell, titleResource, manager, type, parentKey);
  }
  
  @Override
public String getHelpID() {
    return "firewall_help";
  }

  @Override
protected String getFlavor() {
	  return "fw.xml";
  }
  
  @Override
public boolean validate(EntityContext ec) {
	    String uri = ec.getAttribute("uriprefix").getCurrentValue().toString();
	    String httpMethod = ec.getAttribute("httpMethod").getCurrentValue().toString();
		Selector<String> wild = new Selector<String>(uri, String.class);
		// A wildcard prefix skips both the leading-slash check and the duplicate check.
		if(wild.containsWildcards())
			return true;
	    // The prefix is not trimmed here, so " /api" fails this check.
	    if(!uri.startsWith("/"))
			return MsgBox.showError(
					resolveText("FIREWALL_DIALOG_RELATIVE_PATH_ERROR"),
					resolveText("FIREWALL_DIALOG_RELATIVE_PATH_ERROR_TITLE"));
	    
	    try {
			EntityStore es = manager.getSelectedEntityStore();
			Collection<ESPK> groups = es.listChildren(parentKey, es.getTypeForName("XMLFirewall"));
			if (groups.size() > 0) {

				// which XMLFirewall instances exist underneath the resolver
				Collection<ESPK> childPks = ESUtil.getExistingEntitiesForType(
						es, parentKey, "XMLFirewall");
				for (ESPK pk : childPks) {
		            Entity firewallEntity = manager.getSelectedEntityStore().getEntity(pk);
		            // Skipping the entity being edited lets an existing entry be saved again
		            // without matching itself.
		            if(!(firewallEntity.equals(getEntity())))
		            {
		                String prefix = firewallEntity.getStringValue("uriprefix");
		                String method = firewallEntity.getStringValue("httpMethod");
					
		                // Only the entered prefix is trimmed, since stored prefixes were already
		                // trimmed at finish. For example, entering "/api " with GET matches a
		                // stored "/api" with GET. Method comparison is exact and case-sensitive.
		                if (prefix.equals(uri.trim()) && method.equals(httpMethod)) {
							return MsgBox.showError(resolveText("FIREWALL_DIALOG_RELATIVE_PATH_EXISTS_ERROR", 
										prefix, method),
										resolveText("FIREWALL_DIALOG_RELATIVE_PATH_ERROR_TITLE"));
		                }
		            }
				}
			}
	    } catch (EntityStoreException ese) {
	    	// The failure is only logged, and control falls through to accept the entry.
	    	Trace.error(ese);
	    }
	    return true;
  }
  
  @Override
  public ScreenAttributeHolder getAttributes()
  {
    return page.getAttributes();
  }
  
  @Override
public boolean performFinish(Entity entity)
  {
	// Trimming happens at finish, after validation, so the duplicate check trims the entered
	// prefix itself before comparing.
	trim("uriprefix");
    return page.performFinish(entity);
  }

  /** Trim terminal whitespace from an attribute value **/
  protected void trim(String attrName) {
	    // The cast assumes the named attribute is a TextAttribute.
	    TextAttribute uriAttr = (TextAttribute) page.getAttribute(attrName);
	    String uri = uriAttr.getCurrentValue().toString();
	    // Writing the trimmed text back into the field means page.performFinish stores the trimmed
	    // value.
	    uriAttr.setText(uri.trim());
}
}
