/*
 * Lists the MIME type entities under the first MimeTypeGroup root of the selected entity store,
 * with columns for the type and the extension. createDialogArea builds the table, loads parentKey
 * and the rows, then adds a button bar. The bar's add and edit open MimeDialog with the
 * mime_type_dialog.xml flavor, and delete runs a DeleteEntityCommand through the manager. Add
 * needs parentKey, and edit and remove need a selected row; without them each returns quietly.
 * Failures are shown in a message box rather than thrown.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Dialog for viewing/editing the list of MIME types. 
 *
 */
public class MimeSettingsDialog extends FenlefenDialog{
	/**
	 * Type name looked up in the store both to load rows and to create new entries.
	 */
	public static final String MIME_TYPE  = "MimeType";
	/**
	 * Type name of the root entities that hold the MIME types.
	 */
	public static final String MIME_TYPE_GROUP  = "MimeTypeGroup";
	/**
	 * Field shown in the first column and named in the removal prompt.
	 */
	public static final String MIME_TYPE_FIELD = "mimeType";
	//strings for the dialog.
	private static final String MIME_SETTINGS_DIALOG_TITLE = "MIME_SETTINGS_DIALOG_TITLE";
	private static final String MIME_SETTINGS_LABEL = "MIME_SETTINGS_LABEL";
	private static final String MIME_SETTINGS_MIME_TYPE_TABLE_COLUMN = "MIME_SETTINGS_MIME_TYPE_TABLE_COLUMN";
	private static final String MIME_SETTINGS_EXTENSION_TABLE_COLUMN = "MIME_SETTINGS_EXTENSION_TABLE_COLUMN";
	private static final String MIME_SETTINGS_REMOVE_TITLE = "MIME_SETTINGS_REMOVE_TITLE";
	private static final String MIME_SETTINGS_REMOVE_MIME_SURE = "MIME_SETTINGS_REMOVE_MIME_SURE";
	private static final String MIME_SETTTING_ERROR_TITLE = "MIME_SETTTING_ERROR_TITLE";
	private static final String MIME_SETTINGS_ADD_ERROR = "MIME_SETTINGS_ADD_ERROR";
	private static final String MIME_SETTINGS_EDIT_ERROR = "MIME_SETTINGS_EDIT_ERROR";
	private static final String MIME_SETTINGS_REMOVE_ERROR = "MIME_SETTINGS_REMOVE_ERROR";
	
	/**
	 * Set in createDialogArea; getSelectedEntity and the button handlers read it afterwards.
	 */
	EntityChildrenTable table = null;
	/**
	 * Left null when no group is found, which makes addMime a no-op.
	 */
	ESPK parentKey = null;
	
	public MimeSettingsDialog(Shell parentShell) {
		//no manager is passed to this constructor
		super(parentShell, MIME_SETTINGS_DIALOG_TITLE, null);
	}
	
	public MimeSettingsDialog(Shell parentShell, Manager manager) {
		super(parentShell, MIME_SETTINGS_DIALOG_TITLE, manager);
	}

	/**
	 * Initialize the controls to display the MIME types. 
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(); 
		layout.numColumns = 1;
		composite.setLayout(layout);
				
		Label label = new Label(composite, SWT.NONE);
		label.setText(translate(MIME_SETTINGS_LABEL));
		
		//always display the dialog, even if there are no items to show so that
		//the user can add entries
		table = EntityChildrenTable.newTable(composite, getManager(), new String[] {MIME_TYPE_FIELD, "extension"}, false );
		
		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(translate(MIME_SETTINGS_MIME_TYPE_TABLE_COLUMN));
		column.setWidth(300);

		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(translate(MIME_SETTINGS_EXTENSION_TABLE_COLUMN));
		column.setWidth(150);
		
		// Fills and grabs space in both directions, and the 300-pixel height hint keeps an empty
		// table visible.
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL |
				GridData.HORIZONTAL_ALIGN_FILL |
				GridData.GRAB_VERTICAL | 
				GridData.GRAB_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		gridData.heightHint = 300;

		table.getTable().setLayoutData(gridData);
		table.getTable().setHeaderVisible(true);
		table.getTable().setLinesVisible(true);

		try {
			//get the MimeTypeGroup group 
			//make the assumption here that there is only one MimeTypeGroup for now
			Collection<ESPK> keys = getManager().getRootChildren(MIME_TYPE_GROUP);
			// With no group, the table is left without input and parentKey stays null.
			if ( keys.size() == 0){
				Trace.error("Unable to load the MimeTypeGroup");
			}
			else{
				// If several groups exist, only the first key returned is used.
				parentKey = keys.iterator().next();			
				//every time we open this dialog, we start from scratch...
				EntityStore store = getManager().getSelectedEntityStore();
				EntityType entityType = store.getTypeForName(MIME_TYPE);
				// Turns the group's MimeType children into table entries, which become the
				// viewer's input.
				Vector children = table.setEntity(parentKey, entityType, new String[]{MIME_TYPE_FIELD});
				table.setInput(children); 

			}
		} catch (EntityStoreException exp) {
			// Only logged, so the dialog still opens, possibly with no rows.
			Trace.error("There was a problem loading the MimeTypes from the entity store: " + exp.getMessage());
			Trace.debug( exp );
		}
		// Built after the table because the button bar binds to the table's viewer.
		getButtonPanel(composite );
		return composite;
	}
	
	/**
	 * Return the selected entity.
	 * 
	 * @return the selected Entity or null if no selection.
	 */
	private Entity getSelectedEntity( ) {

		// When several rows are selected, the first one is used.
		IStructuredSelection sel = (IStructuredSelection)table.getSelection();
		if( sel.isEmpty() ) {
			return null;
		}
		EntityTableEntry ete = (EntityTableEntry)sel.getFirstElement();
		return ete.getEntity();
	}

	private void getButtonPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		composite.setLayoutData(data);	

		composite.setFont( parent.getFont() );

		// This local name shadows the field and holds the JFace viewer that the bar binds to.
		TableViewer table =  this.table.getTableViewer();

		// Each of the bar's add, edit and delete hooks delegates to the matching private method.
		new ButtonBar(composite, table ) {
			public void add( ) {
				addMime();
			}

			public void edit( ) {
				editMime();
			}

			public void delete( ) {
				removeMime();
			}
		};	
	}

	private void addMime(){
		try
		{
			if ( parentKey == null ) {
				return;
			}
			Trace.debug("Adding an MIME type");
			EntityType type = getManager().getSelectedEntityStore().getTypeForName(MIME_TYPE);
			Shell shell     = Display.getCurrent().getActiveShell();
			// The new-entity constructor makes the dialog create a MimeType child of parentKey.
			MimeDialog dlg  = new MimeDialog(shell, manager, type, parentKey);
			dlg.setFlavor("mime_type_dialog.xml");
			//cause user to possibly create a sub entity as needed:
			dlg.open( );
		}catch( Exception exp ) {
			// The exception text is passed as an argument into the translated message.
			showError( translate(MIME_SETTINGS_ADD_ERROR, exp.getMessage() ), translate(MIME_SETTTING_ERROR_TITLE) );
		}
	}	
	
	private void editMime()
	{
		try
		{
			Entity entity = getSelectedEntity();
			if ( entity == null ) {
				return;
			}
			
			Trace.debug("Editing a mime");
			Shell shell     = Display.getCurrent().getActiveShell();
			// The edit constructor works on the selected entity itself.
			MimeDialog dlg  = new MimeDialog(shell, manager, entity);
			dlg.setFlavor("mime_type_dialog.xml");
			//cause user to possibly create a sub entity as needed:
			dlg.open( );
		}catch( Exception exp ) {
			showError( translate(MIME_SETTINGS_EDIT_ERROR, exp.getMessage() ), translate(MIME_SETTTING_ERROR_TITLE) );
		}		
	}	
	
	private void removeMime()
	{
		try
		{
			Trace.debug("Removing mime");			
			Entity entity = getSelectedEntity();
			if ( entity == null ) {
				return;
			}
	
			// Read before asking, so the prompt names the MIME type being removed.
			String mimeType = entity.getStringValue( MIME_TYPE_FIELD );
			
			if( ! askQuestion( translate(MIME_SETTINGS_REMOVE_MIME_SURE, mimeType ),
					translate(MIME_SETTINGS_REMOVE_TITLE) ) ) {
				return;
			}			
			// The delete goes through the manager by primary key once the user has confirmed.
			DeleteEntityCommand cmd = new DeleteEntityCommand(entity.getPK());
			manager.execute(cmd);
		}catch( Throwable exp ) {
			showError( translate(MIME_SETTINGS_REMOVE_ERROR, exp.getMessage() ), translate(MIME_SETTTING_ERROR_TITLE) );
		}		
	}	
	
	protected void okPressed() {
		super.okPressed();
	}
	
	public String getHelpID() {
		return "mime_help";
	}
}
