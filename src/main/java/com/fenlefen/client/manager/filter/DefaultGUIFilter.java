/*
 * Adapts a wrapped circuit Filter to the manager GUI. It supplies a display name, icons, palette
 * category, tooltip, context menu and property pages, and forwards name, entity, outcomes and
 * required properties to the attached filter. Display strings come from two resource bundles: the
 * subclass's own first, then the GUIFilter one as a fallback. The entity type is read from the
 * filter when filterAttached runs, or can be set directly beforehand. Getters that read
 * getFilter() expect a filter to be attached, except getName, getTypeName, getRequiredProperties
 * and toString, which fall back when none is.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.Filter;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.CopyAction;
import com.fenlefen.client.manager.actions.DeleteFilterAction;
import com.fenlefen.client.manager.filter.log.LogPage;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.common.util.StringUtil;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class DefaultGUIFilter extends DiagramFilterContainer implements GUIFilter {
    
    protected List<Object> customActions; // custom subclass actions
    protected boolean isPolicyDriven;
    private static final String TOOLTIP_FOR_PALETTE = "TOOLTIP_FOR_PALETTE";

    /**
     * Null until filterAttached or setEntityType sets it.
     */
    private EntityType type;
    ResourceBase resourceBase;
    ResourceBase resourceBaseLocal;

    public DefaultGUIFilter() {
        // This bundle is looked up against the runtime subclass, so each subclass reads its own
        // strings first; resourceBaseLocal is the shared fallback.
        resourceBase = new ResourceBase(this.getClass());
        resourceBaseLocal = new ResourceBase(GUIFilter.class);
        
        type = null;
        customActions = new ArrayList<Object>();
    }

    @Override
    public int getPossibleOutcomes()
    {
        return getFilter().getPossibleOutcomes(); 
    }

    public void setPolicyDriven(boolean profile) {
        isPolicyDriven = profile;
    }
    
    @Override
	public void filterAttached(ConfigContext ctx, Entity e) throws EntityStoreException
    {
        super.filterAttached(ctx, e);

        // Runs after the superclass attach so the type is read from the filter just attached.
        type = getFilter().getEntity().getType();
    }

    public boolean hasFilter() {
        if (getFilter() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Entity getEntity() {
        return getFilter().getEntity();
    }

    public ESPK getPK() {
        // Needs an attached filter; yields null only when that filter has no entity.
        Entity ent = getFilter().getEntity();
        if (ent != null) {
           return ent.getPK();
        } else {
            return null;
        }
    }

	public void setEntityType(EntityType type) {
        this.type = type;
    }

    @Override
	public EntityType getEntityType() {
        return type;
    }

	public Collection<PropDef> getRequiredProperties() {
        if (getFilter() != null) {
            return getFilter().getReqProps();
        }
        // Without an attached filter the shared empty set from Filter is returned.
        return Filter.EMPTY_PROP_DEF_SET;
    }   

    @Override
	public String getName() {
        if (getFilter() != null) {
            return getFilter().getName();
        } else {
            // Falls back to the type name derived from this class when no filter is attached yet.
            return getTypeName();
        }
    }

    @Override
    public List<Object> getActions() {
        // Each call replaces customActions with a new empty list, so this base appends nothing to
        // the context menu; an override can supply IAction or IContributionItem entries.
        customActions = new ArrayList<Object>();
        return customActions;
    }

    @Override
    public void addGlobalMenuItems(IMenuManager menuManager) {}

    @Override
    public void open() {
        Manager.getInstance().configureFilter(this);
    }

    @Override
    public Image getImage() {
        // The default and large images both resolve through getSmallIconId, so changing only that
        // id changes all of them.
        return getSmallImage();
    }

    @Override
	public String getSmallIconId() {
        return "filter_small";
    }

    @Override
    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    @Override
    public Image getLargeImage() {
        return getSmallImage();
    }

    @Override
	public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    @Override
	public ImageDescriptor getLargeIcon() {
        return getSmallIcon();
    }

    @Override
	public String[] getCategories() {
        // Palette category used unless a subclass returns its own.
        return new String[]{"Other"};
    }

    @Override
	public String getTypeName() {
        // Get the friendly name from the wrapped filter if it exists,
        // as a result of reflection.  Otherwise the filter isn't attached,
        // so use the name of this object.
        if (getFilter() != null) {
            // Names the type after the wrapped filter's runtime class, otherwise after this GUI
            // class.
            return getFriendlyName(getFilter().getClass().getName());
        } else {
            return getFriendlyName(this.getClass().getName());
        }
    }

    // This attempts to map filter classnames to a nicer readable name.  Will render
    // something like 'HTTPAuthnResponseFilter' into 'HTTP Authn Response'
    // Again, not ultimately elegant, but will esentially work for basic display purposes
    public String getFriendlyName(String name) {
        // Computed before the space check; it is -1 when there is no package, so the substring
        // below keeps the whole name.
        int dot = name.lastIndexOf('.');

        // Names that already contain a space are returned unchanged
        if (name.lastIndexOf(" ") == -1) {
            name = name.substring(dot + 1, name.length());
            // GUIFilter is removed before Filter; in the other order a trailing GUI would be left
            // and later split into single letters.
            name = StringUtil.replace(name,"GUIFilter","");
            name = StringUtil.replace(name,"Filter","");

            name = StringUtil.replace(name,"AuthZ","Authz");   // AuthZ doesn't need a space
            name = StringUtil.replace(name,"AuthN","Authn");   // AuthN doesn't need a space

            // Acronyms are lowered first so the upper-case scan does not put a space before each
            // of their letters.
            name = StringUtil.replace(name,"HTTP","Http");     // Temporarily change 'HTTP' to 'Http'
            name = StringUtil.replace(name,"SOAP","Soap");     // Temporarily change 'SOAP' to 'Soap'

            StringBuffer spacedName = new StringBuffer();
            // Adds a space before each upper-case letter. Example: com.x.HTTPAuthNResponseFilter
            // becomes HTTPAuthNResponse, then HttpAuthnResponse, then " Http Authn Response", and
            // after HTTP is restored and the result trimmed, "HTTP Authn Response".
            for (int i = 0; i < name.length(); i++) {
                char chr = name.charAt(i);
                if (Character.isUpperCase(chr)) {
                    spacedName.append(" ");
                }
                spacedName.append(chr);
            }

            name = spacedName.toString();
            name = StringUtil.replace(name,"Http","HTTP");     // Change 'Http' back to full 'HTTP'
            name = StringUtil.replace(name,"Soap","SOAP");     // Change 'Soap' back to full 'SOAP'
            // Drops the leading space that was added before the first capital.
            name = name.trim();
        }
        return name;
    }

    @Override
	public String getTypeToolTip() { 
        // Fills the type name into the TOOLTIP_FOR_PALETTE message from GlobalResources.
        return GlobalResources.get(TOOLTIP_FOR_PALETTE, new Object[]{getTypeName()});
    }

    /** Convenience method */
    public void addMenuItems(IMenuManager menuManager, List<?> actions) {
        // Entries that are neither IAction nor IContributionItem are skipped; the others keep
        // their list order in the menu.
        Iterator<?> iter = actions.iterator();
        while (iter.hasNext()) {
            Object nextObj = iter.next();
            if (nextObj instanceof IAction) {
                menuManager.add((IAction)nextObj);
            } else if (nextObj instanceof IContributionItem) {
                menuManager.add((IContributionItem)nextObj);
            }
        }
    }

    @Override
    public void createContextMenu(IMenuManager menuManager, Manager manager) {
        // The order is fixed: configure, copy and delete, split by separators, then whatever
        // getActions returns. The copy action takes the entity of the attached filter and the
        // currently selected store.
        menuManager.add(new ConfigureFilterAction(manager, this));
        menuManager.add(new Separator());
        menuManager.add(new CopyAction(manager, manager.getSelectedEntityStore(), getEntity()));
        menuManager.add(new Separator());
        menuManager.add(new DeleteFilterAction(this));
        addMenuItems(menuManager, getActions());
    }

    @Override
	public List<FenlefenPage> getPropertyPages() {
        Vector<FenlefenPage> pages = new Vector<FenlefenPage>();
        // Generic name page first, then the log page; the titles come from this filter's resource
        // strings.
        pages.add(createNamePage("generic_name_page", getResourceString("DEFAULT_PROP_PAGE_TITLE"), 
                getResourceString("DEFAULT_PROP_PAGE_DESC"), "default.name.help"));

        pages.add(createLogPage());
        return pages;
    }

    public LogPage createLogPage() {
        return new LogPage();
    }

    public String getResourceString(String key) {
        String temp = null;
        try {
            // Any exception from the subclass bundle switches the lookup to the GUIFilter bundle;
            // an exception there reaches the caller.
            temp = resourceBase.getResourceString(key);
        } catch (Exception exi) {
            temp = resourceBaseLocal.getResourceString(key);
        }
        return temp; 
    }

    public String getResourceString(String key, Object a) {
        String temp = null;
        try {
            temp = resourceBase.getResourceString(key, new Object [] { a });
        } catch (Exception exi) {
            temp = resourceBaseLocal.getResourceString(key, new Object [] { a });
        }
        return temp; 
    }

    public String getResourceString(String key, Object a, Object b) {
        // Reads only the subclass bundle, with no fallback; the same holds for the three-argument
        // form below.
        return resourceBase.getResourceString(key, new Object [] { a, b }); 
    }

    public String getResourceString(String key, Object a, Object b, Object c) {
        return resourceBase.getResourceString(key, new Object [] { a, b, c });
    }

    public String getString(String key) {
        // This method and the other single-key methods below delegate to getResourceString(key)
        // and share its fallback.
        return getResourceString(key);
    }

    public String ___2(String key) {
        return getResourceString(key);
    }

    public String ___3(String key, Object a) {
        return getResourceString(key, a);
    }

    public String ___4(String key, Object a, Object b) {
        return getResourceString(key, a, b);
    }

    public String ___5(String key, Object a, Object b, Object c) {
        return getResourceString(key, a, b, c);
    }

    public String _(String key) {
        return getResourceString(key);
    }

    public String __(String key) {
        return getResourceString(key);
    }

    public String translate(String key) {
        return getResourceString(key);
    }

    public String localize(String key) {
        return getResourceString(key);
    }

    public String getLocalizedString(String key) {
        return getResourceString(key);
    }

    public String i18n(String key) {
        return getResourceString(key);
    }

    public String getMessage(String key) {
        return getResourceString(key);
    }

    public String getFormattedString(String key, Object... args) {
        // Takes any number of arguments and formats them with the subclass bundle only, without
        // the fallback.
        return resourceBase.getResourceString(key, args);
    }

    @Override
	public String toString() {
        // Example: with no filter attached, the result is the type name followed by " -  Filter =
        // null".
        StringBuffer buf = new StringBuffer();

        buf.append(getTypeName());
        buf.append(" - ");
        buf.append(" Filter = ");
        if (getFilter() != null) {
            buf.append(getFilter().toString());
        } else {
            buf.append("null");
        }

        return buf.toString();
    }

    /** Factory method */
    public NamePage createNamePage(String pageName, String title, String desc, String helpId) {
        // Overriding this changes the first page that getPropertyPages adds.
        return new NamePage(pageName, title, desc, helpId);
    }

    /** Used to prompt the gui to update */
    public void firePropertyChangeEvent() {
        // Fires PROPERTIES with null old and new values; DelegatingFilterSynchronizer calls this
        // after the referenced circuits change.
        firePropertyChange("PROPERTIES", null, null);
    }
}
