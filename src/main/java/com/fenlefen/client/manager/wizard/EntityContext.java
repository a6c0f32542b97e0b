/*
 * Declares what a wizard page context offers: resource string lookup, its manager, nested sub
 * pages and table pages, screen attributes with validators and change tracking, the edited entity,
 * and the command built from a key holder. Validators receive the context itself, so they read
 * attributes and values through it.
 */
package com.fenlefen.client.manager.wizard;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;

import java.util.Map;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;

public interface EntityContext
{
	public String getString(String key);
	
	/**
	 * A call with only a key resolves to the one-argument form, since Java prefers the non-varargs
	 * overload.
	 */
	public String getString(String key, Object... args);

	/**
	 * Each of these four default lookups delegates to the one-argument getString, so an
	 * implementation only needs to override that method to change all of them.
	 */
	public default String ___2(String key) {
		return getString(key);
	}

	public default String translate(String key) {
		return getString(key);
	}

	public default String localize(String key) {
		return getString(key);
	}

	public default String getLocalizedString(String key) {
		return getString(key);
	}
	
	public ResourceBase getResourceBase();
	
	public Manager getManager();
	
	public void addSubPage(String key, EntityContext ec);
	
	public void addChildView(TablePage pair);
	
	public void setParentPage(EntityContext parentPage);
    
	public void setManager(Manager manager);

	public void createControl(Composite parent);

    public void addRequiredAttribute(ScreenAttribute attr);

    public void addAttribute(ScreenAttribute attr);

    public ScreenAttribute getAttribute(String name);

    public ScreenAttributeHolder getAttributes();

    public boolean hasValue(String name);

    public Entity getEntity();

    public Map<String, Entity> getSubEntities();

    public Map<String, EntityContext> getSubPages();

    public Set<TablePage> getTablePages();

    public Command getCommand(KeyHolder kh);

    public boolean initialize(Entity initial);

    public boolean performFinish(Entity entity);

    public void addValidator(IValidator validator);

    public void trackChange(ScreenAttribute attr);
    
    public void setRenderer(UiRenderer renderer);
    
    public UiRenderer getRenderer();
}
