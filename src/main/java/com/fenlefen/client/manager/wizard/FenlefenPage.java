/*
 * Serves as the base for wizard pages that edit an entity through screen attributes, and can nest
 * other pages that each edit a related sub-entity. Sub-pages and their sub-entities share string
 * keys: addSubPage registers a page, and initialize(Entity) loads or creates the matching
 * sub-entity and initializes that page with it. performFinish(Entity) validates the attributes,
 * runs the registered validators, then finishes each sub-page. getCommand then builds an edit or
 * add command tree from the entered field values, the table pages and the sub-pages, so initialize
 * must run before it. The rest are helpers for resource strings, messages, cursors and SWT
 * widgets.
 */
package com.fenlefen.client.manager.wizard;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.IAddEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.util.TraceEntity;
import com.fenlefen.trace.Trace;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A FenlefenPage is a wizard page that is placed inside a FenlefenWizard. It offers
 * basic functionality that is useful when interacting with the Fenlefen API
 */
public abstract class FenlefenPage extends WizardPage implements EntityContext {

	/**
	 * Nested pages keyed by the same key that subEntities uses for their entity; each add and edit
	 * path looks up both maps with one key.
	 */
	private Map<String, EntityContext> subPages = new HashMap<String, EntityContext> ();
	/**
	 * Table pages registered with addChildView; they are initialized with this page's entity and
	 * add their own commands when a new entity is created.
	 */
	private Set<TablePage> tables = new HashSet<TablePage> ();
	/**
	 * Extra checks run by performFinish(); they are run in insertion order, and the first one that
	 * fails stops the finish.
	 */
	private List<IValidator> validators = new ArrayList<IValidator> ();
	private UiRenderer uiRenderer;
	/**
	 * Filled by initialize(Entity) with one loaded or created entity per sub-page key; stays empty
	 * until then, so getCommand and performSubPagesFinish find null entities if initialize was
	 * skipped.
	 */
	Map<String, Entity> subEntities = new HashMap<String, Entity> ();
	/**
	 * Set by setParentPage, which also marks this page as anonymous; an anonymous page finds its
	 * entity through the parent's maps.
	 */
	EntityContext parentPage;

	public Map<String,Entity> getSubEntities () {
		return subEntities;
	}

	public void addSubEntity (String shk, Entity subEntity) {
		subEntities.put (shk, subEntity);
	}

	public Map<String,EntityContext> getSubPages () {
		return subPages;
	}

	public Set<TablePage> getTablePages () {
		return tables;
	}

	public abstract String getHelpID ();

	/**
	 * Both cursors are created on first use and then kept for later calls, so each is made at most
	 * once per page.
	 */
	private Cursor waitCursor = null;
	private Cursor arrowCursor = null;
	private static final String NAME_FIELD = "name";
	/**
	 * True only after setParentPage; an anonymous page shows no name panel and takes its entity
	 * from its parent.
	 */
	private boolean anonymous;

	/**
	 * Built from the runtime class, so a subclass looks up strings in its own resources first;
	 * getString falls back to GlobalResources.
	 */
	ResourceBase resourceBase = new ResourceBase (getClass ());
	
	protected TextAttribute name = null;

	/** resource file where page string resoures go */
	private static final String resourceName = "com.fenlefen.client.manager.wizard.resources";
	/**
	 * Shared bundle read by __; it stays null when loading fails, as the error is only traced.
	 */
	private static ResourceBundle resources;

	protected Manager manager;
	
	private ScreenAttributeHolder screenAttributes = new ScreenAttributeHolder ();
	protected boolean isPolicyDriven;

	static {
		// Loaded once for all pages when the class is initialized.
		try {
			resources = ResourceBundle.getBundle (resourceName);
		} catch (Exception exp) {
			Trace.error (resourceName + " not found");
			Trace.error (exp);
		}
	}
	
	public void setPolicyDriven(boolean b){
		this.isPolicyDriven = b;
	}
	
	
	/**
	 * Creates a Fenlefen page with the given name.
	 * 
	 * @param pageName
	 *            name of the page
	 */
	public FenlefenPage (String pageName) {
		super (pageName);
		setImageDescriptor (Images.getImageDescriptor ("wiz_banner"));
	}

	public ResourceBase getResourceBase () {
		return resourceBase;
	}

	/**
	 * Shows the help for this page's help ID.
	 */
	public void performHelp () {
		Trace.debug ("Help pressed in wizard");
		Manager.getInstance ().showHelp (getHelpID ());
	}

	/**
	 * Finds the key under which the parent registered this page and returns the parent's
	 * sub-entity for that key, comparing pages by identity. If the parent has no match, the page's
	 * own maps are searched the same way. A page that is not anonymous, or has no matching entity,
	 * gets null and a traced error.
	 */
	private Entity getEntityForAnonymousPage () {
		if (anonymous) {
			Entity e = null;
			for (String key : parentPage.getSubPages ().keySet ()) {
				if (parentPage.getSubPages ().get (key) == this) {
					e = parentPage.getSubEntities ().get (key);
					break;
				}
			}
			if (e == null) {
				for (String key : getSubPages ().keySet ()) {
					if (getSubPages ().get (key) == this) {
						e = getSubEntities ().get (key);
						break;
					}
				}
			}
			if (e != null) {
				return e;
			}
			Trace.error ("Couldn't find entity for page:" + this);
			return null;
		} else {
			Trace.error ("Looking for Entity in a non-anonymous page");
			return null;
		}
	}

	/**
	 * grab the command to be used for this page
	 * 
	 * @param keyHolder
	 * @return refrence to a command for the given key holder
	 */
	public Command getCommand (KeyHolder keyHolder) {
		// first check for anything with a value
		List<Field> values = getFieldValues ();
		// With no entered values no command is made at all, even if table pages or sub-pages could
		// add commands.
		if (values.size () == 0) { // nothing is set
			return null;
		} else {
			boolean editing = false;
			// The anonymous test counts any non-null key as an edit, while isEdit also treats
			// EntityStore.ES_NULL_PK as new.
			if (anonymous) {
				Entity e = getEntityForAnonymousPage ();
				if (e == null) {
					return null;
				}
				editing = (e.getPK () != null);
			} else {
				editing = isEdit (getEntity ());
			}
			// On the add path keyHolder must be an IAddEntityCommand, since the values are written
			// straight into its entity; any other key holder raises a ClassCastException.
			if (editing) { // we're editing existing field(s)
				return getEditFieldCommand (keyHolder);
			} else { // this is a new Entity being added
				// need to set the values both for the command and the add
				setValues (((IAddEntityCommand) keyHolder).getEntity (), values);
				// With neither tables nor sub-pages, c stays null and null is returned: the values
				// already sit in the add command's entity.
				CompoundCommand c = null;
				// first look for any associated pages sharing this keyHolder
				// (e.g. newly created identity attached to additional resources
				// etc.)
				if (tables.size () > 0) {
					// Table pages get the same key holder, so their commands attach to the entity
					// being added; iteration order of the set is not defined.
					c = new CompoundCommand ();
					TablePage tablePage = null;
					Iterator itr = tables.iterator ();
					while (itr.hasNext ()) {
						tablePage = (TablePage) itr.next ();
						c.add (tablePage.getCommand (keyHolder));
					}
				}
				if (subPages.size () > 0) {
					// if we get here we have to create an empty compound
					// command
					// we have to do the call here, thus the separate loop
					if (c == null) {
						c = new CompoundCommand ();
					}
					// For each key, an AddEntityCommand for the sub-entity is added first, and the
					// sub-page then builds its command against that add command, so the sub-page's
					// values land in the new sub-entity linked to keyHolder.
					for (String key : subPages.keySet ()) {
						Entity e = subEntities.get (key);
						AddEntityCommand kh = new AddEntityCommand (keyHolder, e);
						c.add (kh);
						EntityContext ctx = subPages.get (key);
						c.add (ctx.getCommand (kh));
					}
					return c;
				} else {
					return c;
				}
			}
		}
	}

	protected void setValues (Entity e, List<Field> fields) {
		for (Field field : fields) {
			Trace.debug ("Setting the field in the add to be: " + field);
			e.setField (field);
		}
	}

	/**
	 * Wraps this page's entered values in one EditFieldCommand for keyHolder; only when sub-pages
	 * exist does it return a compound with that edit first and one command per sub-page after it.
	 */
	public Command getEditFieldCommand (KeyHolder keyHolder) {
		Trace.debug ("Getting the field commands {");
		Trace.indentEnter ();
		try {
			Trace.debug ("Command for " + keyHolder);
			Command cmd = new EditFieldCommand (keyHolder, getFieldValues ());
			// if we have subpages we have to add their commands too
			if (subPages.size () > 0) {
				// The sub-entities already exist on an edit, so each one serves directly as the
				// sub-page's key holder instead of being wrapped in an add command.
				CompoundCommand c = new CompoundCommand ();
				c.add (cmd); // add the field edits

				for (String key : subPages.keySet ()) {
					// the field commands are different, have to do inner and out edits
					EntityContext context = subPages.get (key);
					Trace.debug ("Subpage entityContext is " + context);
					KeyHolder kh = subEntities.get (key);
					Trace.debug ("Subpage keyHolder is " + kh);
					Command khCmd = context.getCommand (kh);
					c.add (khCmd);
				}
				cmd = c;
			}
			return cmd;
		} finally {
			Trace.indentLeave ();
			Trace.debug ("}");
		}
	}

	/**
	 * Returns the edit command for an existing entity, or null for a new one.
	 * @param entity
	 * @return either null for an add or a proper edit command
	 */
	public Command getCommand (Entity entity) {
		// An Entity is itself a KeyHolder, so an existing entity goes through the key holder path
		// and yields an edit; a new one gives null.
		if (isEdit (entity)) {
			return getCommand ( (KeyHolder) entity);
		} else {
			return null;
		}
	}

	public void setManager (Manager manager) {
		this.manager = manager;
	}

	/**
	 * The manager is taken lazily from the wizard and cached, so it stays null when the page is
	 * not inside a FenlefenWizard and no manager was set.
	 */
	public Manager getManager () {
		if (manager == null) {
			IWizard wizard = getWizard ();
			if (wizard instanceof FenlefenWizard) {
				manager = ( (FenlefenWizard) wizard).getManager ();
			}
		}
		return manager;
	}

	public ESPK getParentPK () {
		FenlefenWizard wiz = getFenlefenWizard ();
		if (wiz != null) {
			return wiz.getParentPK ();
		} else {
			return null;
		}
	}

	public KeyHolder getParentKeyHolder () {
		FenlefenWizard wiz = getFenlefenWizard ();
		if (wiz != null) {
			return wiz.getParentKeyHolder ();
		} else {
			return null;
		}
	}

	public FenlefenWizard getFenlefenWizard () {
		IWizard wizard = getWizard ();
		if (wizard instanceof FenlefenWizard) {
			return ( (FenlefenWizard) wizard);
		} else {
			return null;
		}
	}

	public Entity getEntity () {
		IWizard wizard = getWizard ();
		if (wizard instanceof FenlefenWizard) {
			return ( (FenlefenWizard) wizard).getEntity ();
		} else if (anonymous) {
			return getEntityForAnonymousPage ();
		} else {
			return null;
		}
	}

	/**
	 * Builds the ID as stem, underscore, lower-cased entity type name, then "_help". Example: stem
	 * "wiz" and type "User" give "wiz_user_help"; a null stem and no entity give "_help".
	 */
	public String getHelpIDFromType (String stem) {
		StringBuffer buf = new StringBuffer ();
		if (stem != null) {
			buf.append (stem);
			buf.append ("_");
		}
		Entity entity = getEntity ();
		if (entity != null) {
			EntityType type = entity.getType ();
			String typeName = type.getName ();
			typeName = typeName.toLowerCase ();
			buf.append (typeName);
		}
		buf.append ("_help");
		return buf.toString ();
	}

	/**
	 * An entity counts as existing only when its key is non-null and differs from
	 * EntityStore.ES_NULL_PK; a null entity counts as new.
	 */
	public boolean isEdit (Entity e) {
		if (e == null) {
			return false;
		} else {
			ESPK key = e.getPK ();
			if ( (key != null) && !key.equals (EntityStore.ES_NULL_PK)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public ScreenAttributeHolder getScreenAttributes () {
		return screenAttributes;
	}

	public void setScreenAttributes (ScreenAttributeHolder attrs) {
		this.screenAttributes = attrs;
	}

	public void addAttribute (ScreenAttribute attr) {
		screenAttributes.addAttribute (attr);
	}

	public void addAttributes (Vector attrs) {
		for (int i = 0; i < attrs.size (); i++) {
			addAttribute ( (ScreenAttribute) attrs.get (i));
		}
	}

	/**
	 * Marks the attribute required before adding it, so validateAttrs checks it along with the
	 * rest.
	 */
	public void addRequiredAttribute (ScreenAttribute attr) {
		attr.setRequired (true);
		addAttribute (attr);
	}

	public void removeAttribute (ScreenAttribute attr) {
		screenAttributes.removeAttribute (attr);
	}

	public void removeAttributes (Vector attrs) {
		for (int i = 0; i < attrs.size (); i++) {
			removeAttribute ( (ScreenAttribute) attrs.get (i));
		}
	}

	public ScreenAttribute getAttribute (String str) {
		return screenAttributes.getAttribute (str);
	}
	
	public ScreenAttributeHolder getAttributes (){
		return screenAttributes;
	}

	public ScreenAttribute getAttributeBasedOnDisplayName (String dname) {
		return screenAttributes.getAttributeBasedOnDisplayName (dname);
	}

	/**
	 * Initialize all the attributes in the entity.
	 */
	public boolean initialize (Entity entity) {
		// A null entity skips everything and still returns true.
		if (entity != null) {
			if (Trace.isDebugEnabled ()) {
				Trace.debug ("Page "
						+ toString ()
						+ " initialising with the following entity: "
				);
				Trace.debug (TraceEntity.describeEntity (entity));
				Trace.debug ("There are " + screenAttributes.size ()
						+ " attributes in the page"
				);
			}
			// When the attributes fail to initialize, the method returns false and neither
			// sub-pages nor tables are touched.
			if (screenAttributes.initialize (entity)) {
				if (subPages.size () > 0) {
					for (String shk : subPages.keySet ()) {
						Entity subEntity;
						// The parent entity decides for every sub-page: an existing parent loads
						// each sub-entity by its key under the parent's key, and a new parent gets
						// a freshly created default one.
						if (isEdit (entity)) {
							// for an edit we have to find the one shk
							try {
								// Reads the manager field directly rather than through getManager,
								// so setManager or an earlier getManager call must have filled it.
								subEntity = EntityStoreDelegate.getEntity (
										manager.getEntityStore (), entity
												.getPK (), shk
								);
							} catch (EntityStoreException ese) {
								Trace.error ("Couldn't find sub-Entity ["
										+ shk, ese
								);
								return false;
							}
						} else {
							// for an add we have to create a default entity
							try {
								subEntity = EntityStoreDelegate.create (
										manager.getEntityStore (), shk
								);
							} catch (EntityStoreException ese) {
								Trace
										.error (
												"Couldn't create default sub-Entity ["
														+ shk, ese
										);
								return false;
							}
						}
						// A lookup that returns no entity fails the whole initialization, as does
						// any sub-page that fails to initialize; earlier sub-entities stay stored.
						if (subEntity == null) {
							Trace.error ("Couldn't locate sub-entity: " + shk);
							return false;
						}
						EntityContext pg = subPages.get (shk);
						if (!pg.initialize (subEntity)) {
							return false;
						}
						// Stored only after the sub-page accepted it, so subEntities holds only
						// sub-entities that initialized.
						subEntities.put (shk, subEntity);
					}
				}
			} else {
				return false;
			}
			// Tables are initialized with the parent entity, not with a sub-entity, and the first
			// failure stops the loop.
			if (tables.size () > 0) {
				TablePage t;
				Iterator iterator = tables.iterator ();
				while (iterator.hasNext ()) {
					t = (TablePage) iterator.next ();
					if (!t.initialize (entity)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Initialize all the attributes in the entity.
	 */
	public void initialize (Vector attributes) {
		initialize (attributes, getEntity ());
	}

	/**
	 * Initialize all the attributes in the entity.
	 */
	public void initialize (Vector attributes, Entity entity) {
		Trace.debug ("There are " + attributes.size ()
				+ " attributes "
				+ "to be initialized"
		);
		// With a null entity the loop runs but initializes nothing.
		for (int i = 0; i < attributes.size (); i++) {
			ScreenAttribute attr = (ScreenAttribute) attributes.get (i);
			if (entity != null) {
				attr.initialize (entity);
			}
		}
	}

	/**
	 * Null entries in the validator list are skipped; an empty list always passes.
	 */
	public boolean performFinish () {
		if (!validators.isEmpty ()) {
			Iterator itr = validators.iterator ();
			IValidator v;
			while (itr.hasNext ()) {
				v = (IValidator) itr.next ();
				// Each validator receives this page and can read its attributes or entity to
				// decide.
				if (v != null) {
					if (!v.validate (this)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Steps run in order: attribute validation, then the validators, then the sub-pages, each one
	 * stopping on the first failure; the entity argument is not read here.
	 */
	public boolean performFinish (Entity entity) {
		if (screenAttributes.validateAttrs ()) {
			if (performFinish ()) {
				return performSubPagesFinish ();
			}
		}
		return false;
	}

	/**
	 * Each sub-page finishes with the sub-entity stored under its key, so initialize(Entity) must
	 * have filled subEntities first.
	 */
	private boolean performSubPagesFinish () {
		String shk;
		Entity e;
		EntityContext pg;
		for (Iterator iterator = subPages.keySet ().iterator (); iterator
				.hasNext ();) {
			shk = (String) iterator.next ();
			e = subEntities.get (shk);
			pg = subPages.get (shk);
			if (!pg.performFinish (e)) {
				return false;
			}
		}
		return true;
	}

	public void addValidator (IValidator v) {
		validators.add (v);
	}

	/**
	 * Returns the field values entered on the page.
	 * 
	 * @return the values that were entered in by the user.
	 */
	public Vector getFieldValues () {
		return screenAttributes.getFieldValues ();
	}
	
	public boolean hasValue (String attrName){
		return screenAttributes.hasValue (attrName);
	}

	/**
	 * @wbp.factory
	 */
	protected void createLine (Composite parent, int ncol) {
		Label line = new Label (parent, 259);
		GridData gridData = new GridData (GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = ncol;
		line.setLayoutData (gridData);
	}

	/** @wbp.factory
	 */
	protected Composite createLineLabel (Composite parent, String txt) {
		// create a label with an attached line
		GridData gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		return createLineLabel (parent, txt, gridData);
	}

	/** @wbp.factory
	 */
	protected Composite createLineLabel (Composite parent, String txt,
			GridData gridData) {
		// create a label with an attached line
		Composite container = new Composite (parent, SWT.NULL);
		container.setLayoutData (gridData);
		GridLayout layout = new GridLayout ();
		layout.numColumns = 2;
		container.setLayout (layout);
		Label label = new Label (container, SWT.NULL);
		label.setText (txt);
		Label line = new Label (container, 259);
		gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		line.setLayoutData (gridData);
		return container;
	}


	
	/** @wbp.factory
	 */
	protected void createNamePanel (Composite parent) {
		createNamePanel (parent, 1);
	}
	
	/**
	 * The "name" attribute must be a TextAttribute; pages without one, such as anonymous pages
	 * that never build a name panel, give an empty string.
	 */
	protected String getFilterName (){
		TextAttribute attr = (TextAttribute)getAttribute(NAME_FIELD);
		if (attr != null){
			return attr.getText();
		}else{
			return "";
		}
	}

	/** @wbp.factory
	 */
	protected void createNamePanel (Composite parent, int span) {
		// Anonymous pages edit a nested entity and get no name field; other pages get a required
		// "name" text attribute in a two-column row.
		if (!anonymous) {
			Composite container = new Composite (parent, SWT.NULL);
			GridLayout layout = new GridLayout ();
			layout.numColumns = 2;
			container.setLayout (layout);
			container.setLayoutData (SWTUtil.getHorizontalSpanGrid (span));
			Label label = new Label (container, SWT.NULL);
			label.setText (GlobalResources.LABEL_NAME);
			name = new TextAttribute (NAME_FIELD, container);
			name.setEnvironmentalizable(false);
			name.setLayoutData (SWTUtil.getHorizontalSpanGrid (1));
			addRequiredAttribute (name);
		}
	}
	
	public void fireSelectionEvent( Widget widget ) {
		Util.fireSelectionEvent( widget );
	}
	
	protected boolean errorMsg (ScreenAttribute attr) {
		return screenAttributes.errorMsg (attr);
	}

	/**
	 * Tries the page's own resources first and falls back to the global ones only when the key is
	 * missing there.
	 */
	public String getString (String name) {
		try {
			return resourceBase.getResourceString (name);
		} catch (MissingResourceException e) {
			return GlobalResources.get (name);
		}
	}

	/**
	 * Formats with the page's string when present, or passes the arguments on to the global lookup
	 * when the key is missing.
	 */
	public String getFormattedString (String name, Object... objects) {
		try {
			String res = resourceBase.getResourceString (name);
			return ResourceBase.format (res, objects);
		} catch (MissingResourceException e) {
			return GlobalResources.get (name, objects);
		}
	}

	/**
	 * This overload and the wrappers below all delegate to getString or getFormattedString, so
	 * they return the same results.
	 */
	public String getString (String name, Object... objects) {
		return getFormattedString (name, objects);
	}

	public String ___2 (String name) {
		return getString (name);
	}

	public String ___3 (String name, Object... objects) {
		return getFormattedString (name, objects);
	}

	public String _ (String name) {
		return getString (name);
	}

	public String translate (String name) {
		return getString (name);
	}

	public String translateWithArg (String name, Object... objects) {
		return getFormattedString (name, objects);
	}

	public String localize (String name) {
		return getString (name);
	}

	public String getLocalizedString (String name) {
		return getString (name);
	}

	public String i18n (String name) {
		return getString (name);
	}

	public String getMessage (String name) {
		return getString (name);
	}

	public String getFormattedMessage (String name, Object... objects) {
		return getFormattedString (name, objects);
	}

	public String formatString (String name, Object... objects) {
		return getFormattedString (name, objects);
	}

	/**
	 * Reads the shared wizard bundle; a missing key yields the key itself.
	 */
	public String __ (String name) {
		return __ (name, (Object[]) null);
	}

	/**
	 * Passing null arguments, as the one-argument overload does, returns the raw string without
	 * formatting; a missing key returns the key itself and traces an error.
	 */
	public String __ (String name, Object... objects) {
		try {
			String res = resources.getString (name);
			return objects == null ? res : ResourceBase.format (res, objects);
		} catch (MissingResourceException e) {
			Trace.error (name + " has not been added to the global wizard resources");
			return name;
		}
	}

	/**
	 * A null status clears the error message only, leaving any normal message as it was.
	 */
	public void showError (IStatus status) {
		if (status == null) {
			setErrorMessage (null);
			return;
		}
		String message = status.getMessage ();
		// An empty message becomes null, so the header shows no text instead of an empty line.
		if (message.length () == 0) {
			message = null;
		}
		switch (status.getSeverity ()) {
		case IStatus.OK:
			setErrorMessage (null);
			setMessage (message);
			break;
		case IStatus.WARNING:
			setErrorMessage (null);
			setMessage (message, WARNING);
			break;
		case IStatus.INFO:
			setErrorMessage (null);
			setMessage (message, INFORMATION);
			break;
		// Any severity other than OK, WARNING or INFO, such as ERROR or CANCEL, is shown as an
		// error and clears the normal message.
		default:
			setErrorMessage (message);
			setMessage (null);
			break;

		}
	}

	/**
	 * Opens a dialog with the global error title rather than setting the page header message.
	 */
	public boolean showError (String error) {
		return showError (error, GlobalResources.ERROR_TITLE);
	}

	public boolean showError (String error, String title) {
		return MsgBox.showError (getShell (), error, title);
	}

	public boolean showError (String error, String title, Throwable t) {
		return MsgBox.showError (getShell (), error, title, t);
	}

	public void showWarning (String msg, String title) {
		MsgBox.showWarning (getShell (), msg, title);
	}

	public boolean askQuestion (String question, String title) {
		return MsgBox.askQuestion (getShell (), question, title);
	}

	private static final String CONFIRM_DELETE_TITLE = "CONFIRM_DELETE_TITLE";

	/**
	 * The title is looked up via getString under the key CONFIRM_DELETE_TITLE, with the global
	 * fallback if the page lacks it.
	 */
	public boolean confirmDelete (String question) {
		return askQuestion (question, getString (CONFIRM_DELETE_TITLE));
	}

	public GridData getFillGridData () {
		GridData gridData = new GridData (GridData.FILL_BOTH);
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		return gridData;
	}

	public GridData getHorizontalFillGridData () {
		GridData gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		return gridData;
	}

	/** @wbp.factory
	 */
	public Composite createPanel (Composite parent) {
		// boilerplate layout
		Composite container = new Composite (parent, SWT.NULL);
		GridData gridData = new GridData ();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		container.setLayoutData (gridData);
		return container;
	}

	private TextAttribute createAttr (Composite container, String attrName,
			String attrDescToken, int type) {
		return createAttr (container, attrName, attrDescToken, type, true);
	}

	/**
	 * Every type other than TYPE_TEXT yields a NumberAttribute; the display name is resolved
	 * through getString from the given token.
	 */
	private TextAttribute createAttr (Composite container, String attrName,
			String attrDescToken, int type, boolean required) {
		TextAttribute attr = null;
		Text text = new Text (container, SWT.SINGLE | SWT.BORDER);
		if (type == TYPE_TEXT) {
			attr = new TextAttribute (attrName, text);
		} else {
			attr = new NumberAttribute (attrName, text);
		}
		if (required) {
			addRequiredAttribute (attr);
		} else {
			addAttribute (attr);
		}
		GridData gd = new GridData (GridData.FILL_HORIZONTAL);
		text.setLayoutData (gd);
		attr.setDisplayName (getString (attrDescToken));
		return attr;
	}

	protected TextAttribute createTextAttribute (Composite container,
			String attrName, String attrDescToken) {
		return createAttr (container, attrName, attrDescToken, TYPE_TEXT);
	}

	protected TextAttribute createTextAttribute (Composite container,
			String attrName, String attrDescToken, boolean required) {
		return createAttr (container, attrName, attrDescToken, TYPE_TEXT,
				required);
	}

	/**
	 * The cast holds because createAttr builds a NumberAttribute for TYPE_NUMBER.
	 */
	protected NumberAttribute createNumberAttribute (Composite container,
			String attrName, String attrDescToken) {
		return (NumberAttribute) createAttr (container, attrName,
				attrDescToken, TYPE_NUMBER);
	}

	protected Label createLabel (Composite container, String txt) {
		Label label = new Label (container, SWT.NULL);
		label.setText (getString (txt));
		return label;
	}

	private final static int TYPE_TEXT = 1;
	private final static int TYPE_NUMBER = 2;

	/**
	 * Adds one column to the parent's GridLayout before adding the button, so buttons sit in one
	 * row: a parent with 2 columns has 3 afterwards. The parent must use a GridLayout. A non-null
	 * table gets a table button.
	 */
	public static Button createButton (Composite parent, String label,
			final TableViewer table) {
		( (GridLayout) parent.getLayout ()).numColumns++;
		Button button = null;
		if (table != null) {
			button = ControlFactory.createTableButton (parent, table);
			button.setText (label);
		} else {
			button = ControlFactory.createButton (parent, label);
		}
		GridData data = new GridData (GridData.HORIZONTAL_ALIGN_FILL);
		button.setLayoutData (data);
		return button;
	}

	/**
	 * Does nothing when the page has no shell or display yet; otherwise the wait cursor goes on
	 * every shell of the display.
	 */
	public void startWaitCursor () {
		if (waitCursor == null) {
			Shell shell = getShell ();
			if (shell == null) {
				return;
			}
			Display d = shell.getDisplay ();
			if (d == null) {
				return;
			}
			waitCursor = new Cursor (d, SWT.CURSOR_WAIT);
		}
		setDisplayCursor (waitCursor);
	}

	public void stopWaitCursor () {
		if (arrowCursor == null) {
			Shell shell = getShell ();
			if (shell == null) {
				return;
			}
			Display d = shell.getDisplay ();
			if (d == null) {
				return;
			}
			arrowCursor = new Cursor (d, SWT.CURSOR_ARROW);
		}
		setDisplayCursor (arrowCursor);
	}

	/**
	 * Sets the cursor on all shells of the page's display, not just the wizard's, so
	 * stopWaitCursor must reset them all.
	 */
	public void setDisplayCursor (Cursor c) {
		Shell shell = getShell ();
		if (shell == null) {
			return;
		}
		Shell[] shells = shell.getDisplay ().getShells ();
		for (int i = 0; i < shells.length; i++) {
			shells[i].setCursor (c);
		}
	}

	/**
	 * Renders the UI description read from the stream into a new panel and keeps the renderer so
	 * getRenderer returns it later.
	 */
	protected Composite render (Composite parent, InputStream is) {
		UiRenderer pr = new UiRenderer (this);
		Composite panel = UiRenderer.getPanel (parent,
				new UiRenderer.Hints (1, "0", 1),
				false
		);
		pr.render (panel,
				is
		);
		setRenderer (pr);
		return panel;
	}

	/**
	 * Adds only one add command per sub-entity, linked to k; sub-page field values are not added
	 * here.
	 */
	protected void includeSubPageAddCommands (FenlefenCompoundCommand c,
			KeyHolder k) {
		Entity e;
		if (subPages.size () > 0) {
			for (String key : subPages.keySet ()) {
				e = subEntities.get (key);
				c.add (new AddEntityCommand (k, e));
			}
		}
	}

	/**
	 * Each sub-page builds its command from its stored sub-entity; in this class that gives null
	 * for a sub-entity that is still new.
	 */
	protected void includeSubPageEditCommands (FenlefenCompoundCommand c) {
		if (subPages.size () > 0) {
			for (String key : subPages.keySet ()) {
				Entity e = subEntities.get (key);
				EntityContext ctx = subPages.get (key);
				c.add (ctx.getCommand (e));
			}
		}
	}

	/**
	 * Calling this makes the page anonymous, which changes how getEntity, getCommand and
	 * createNamePanel behave.
	 */
	public void setParentPage (EntityContext pg) {
		parentPage = pg;
		anonymous = true;
	}

	public void addSubPage (String key, EntityContext pg) {
		subPages.put (key, pg);
		// Links the page back to this one, which marks it anonymous; its sub-entity is filled only
		// by the next initialize(Entity).
		pg.setParentPage (this); // add the parent page
	}

	public void addChildView (TablePage table) {
		tables.add (table);
	}

	public void setResourceBase (ResourceBase resourceBase) {
		this.resourceBase = resourceBase;
	}

	public void setRenderer (UiRenderer renderer) {
		this.uiRenderer = renderer;
	}

	public UiRenderer getRenderer () {
		return uiRenderer;
	}

	public void trackChange (ScreenAttribute attr) {
	}
}
