/*
 * Builds a labelled, read-only repository combo with an add/edit/delete button bar for one
 * authentication type, and converts between the combo selection and a stored reference Value. The
 * selected repository is kept as an ESPK in the combo's data. No selection maps to the ES_NULL_PK
 * value, which hasValue treats as empty. Add and edit open a RepositoryDialog and, after OK,
 * reload the combo and reselect the dialog's key. Delete confirms, checks for referring entities,
 * then either reports them or blanks a single reference before force-deleting the repository.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.commands.BlankReferenceCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * this method class encapsulates the code required to handle
 * the selection, addition, and editting of the set of identity
 * repositories associated with a particular feature - whether
 * it be inside a policy or system wide
 *
 * this will be used to determine the repositories available
 * for a particular type - ie - if all repositories are appropriate
 * then the lookup for all repositories will be run
 *
 * if it is for one specific workflow such as single sign-on
 * the provider types which are known to work with that will
 * be listed
 */
public class RepositoryAttribute extends ScreenAttributeBase implements AuthNConstants {

	/**
	 * Holds the label and combo in a two-column grid and is what getControl returns; the button
	 * bar is not inside it.
	 */
	Composite composite = null;
	Manager manager = null;
	RepositoryCombo combo = null;
	ButtonBar buttonBar = null;

	/**
	 * Passed to RepositoryCombo to choose which repositories are allowed, and to RepositoryDialog
	 * when adding or editing.
	 */
	String authnType = null;
	/**
	 * Given to the dialog only when adding; edit passes the selected repository's key instead.
	 */
	KeyHolder holder = null;
	/**
	 * Optional caption; when null, createControl uses the localized REPOSITORY_LABEL text.
	 */
	String label = null;

	public RepositoryAttribute( String name, String authnType, Composite parent, Manager manager, KeyHolder holder ){
		super( name );
		this.authnType = authnType;
		this.manager = manager;
		this.holder = holder;

		createControl( parent );
	}

	public RepositoryAttribute( String name, String label, String authnType, Composite parent, Manager manager, KeyHolder holder ){
		super( name );
		this.authnType = authnType;
		this.manager = manager;
		this.holder = holder;
		this.label = label;

		createControl( parent );
	}

	public String getAuthnType(){
		return this.authnType;
	}

	/**
	 * Changing the type on the combo also reloads its items, so the list matches the new type.
	 */
	public void setAuthType( String track ){

		this.authnType = track;
		if( combo != null ){
			combo.setAuthType( track );
		}
	}

	public Control getControl(){
		return composite;
	}

	public String getText() {
		return getCombo().getText();
	}

	public Combo getCombo(){
		return combo.getCombo();
	}

	/**
	 * Only a non-null reference changes the selection, and the selection event is fired so
	 * listeners react as if the user had picked it; the result is always true.
	 */
	public boolean initialize( Value value ){
		ESPK ref = value.getRef();
		if( ref != null ){
			combo.selectData( ref );
			fireSelectionEvent( combo.getCombo() );
		}
		return true;
	}

	/**
	 * Combo data is cast to ESPK; when there is no data, the null-PK value is returned, so callers
	 * get a Value either way.
	 */
	public Value getCurrentValue(){

		Object data = combo.getData();

		Trace.debug( "RepositoryAttribute, the current value is :" + data );
		if( data != null ){
			ESPK pk = (ESPK) data;
			return new Value( pk );
		}
		return new Value( EntityStore.ES_NULL_PK );
	}

	/**
	 * The result is false when the current value equals the null-PK value, as with nothing
	 * selected.
	 */
	public boolean hasValue(){

		Value value = getCurrentValue();

		if( value == null ){
			return( false );
		}

		// determine whether the value is equal to the blank value
		return !( value.equals( new Value( EntityStore.ES_NULL_PK ))) ;
	}

	private void createControl( Composite parent ){

		composite = new Composite( parent, SWT.NONE );
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setLayoutData( SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label( composite, SWT.NONE );

		if (this.label == null){
			label.setText(  ___2("REPOSITORY_LABEL" ) );
		}
		else {
			label.setText( this.label );
		}

		// The combo includes a blank item so the user can pick no repository, and items are loaded
		// right after creation.
		combo = new RepositoryCombo( getAuthnType(), manager, composite, SWT.READ_ONLY, true );
		refreshCombo();
		combo.setLayoutData( SWTUtil.getHorizontalSpanGrid(1) );

		// The bar is created in the parent, not the composite, and its layout data spans two
		// columns, right-aligned.
		buttonBar = new ButtonBar( parent, combo.getCombo() ){
			public void add(){
				RepositoryAttribute.this.add();
			}
			public void edit(){
				RepositoryAttribute.this.edit();
			}
			public void delete(){
				RepositoryAttribute.this.delete();
			}
		};
		GridData data = new GridData();
		data.horizontalAlignment = GridData.END;
		data.horizontalSpan = 2;
		data.grabExcessHorizontalSpace = true;
		buttonBar.getBar().setLayoutData( data );
	}

	/**
	 * refreshe the list of repositories which are now available
	 */
	private void refreshCombo(){
		// A load failure is only traced; since RepositoryCombo replaces its items only after
		// collecting them all, the previous list stays.
		try {
			combo.setItems();
		}
		catch( EntityStoreException exp ){
			Trace.error( "There was a problem loading the authentication repositories for the type " + getAuthnType() );
			Trace.debug( exp );
		}
	}

	/**
	 * add a new repository to the combo
	 */
	private void add(){
		// The dialog is parented to whichever shell is active when the button is pressed.
		Shell shell = Display.getCurrent().getActiveShell();

		RepositoryDialog dlg = new RepositoryDialog(shell,"REPOSITORY_DIALOG_TITLE", manager, holder, getAuthnType() );
		int rc = dlg.open();
		// 0 is the dialog's OK return code
		if( rc == 0 ){
			// Reload first so the list holds the new entry when its key is selected.
			refreshCombo();

			// get the key for the added item
			Object obj = dlg.getCurrentKey();
			if( obj != null ){
				combo.selectData( obj );
			}
		}
	}

	/**
	 * edit the selected repository
	 */
	private void edit(){
		// The selected key may be null when the blank item is chosen.
		ESPK key = (ESPK) combo.getData();

		Shell shell = Display.getCurrent().getActiveShell();

		RepositoryDialog dlg = new RepositoryDialog(shell,"REPOSITORY_DIALOG_TITLE", manager, key, getAuthnType() );
		int rc = dlg.open();
		// 0 is the dialog's OK return code
		if( rc == 0 ){
			refreshCombo();

			// get the key for the edited item
			Object obj = dlg.getCurrentKey();
			// Reselects the edited repository, whose display name may have changed during the
			// reload.
			if( obj != null ){
				combo.selectData( obj );
			}
		}
	}

	/**
	 * delete a repository from the store
	 */
	@SuppressWarnings("synthetic-access")
    private void delete(){
		try {
			EntityStore store = manager.getSelectedEntityStore();
			// Failures from this lookup, or from building the action, are caught by the outer
			// handler.
			Entity repo = store.getEntity( (ESPK) combo.getData() );
			ManagerEntityAction action = new ManagerEntityAction( manager, store, repo, "DELETE_ACTION" ){

				// With two or more referrers, deletion is refused. With exactly one, that entity's
				// field named after this attribute is blanked in the same compound command as the
				// delete. With none, only the delete runs; for example, size 1 gives a command
				// holding BlankReferenceCommand then ForceDeleteCommand.
				protected void handleReferences( Collection<ESPK> referencingPKs ){
					if( referencingPKs.size() > 1 ){
						reportReferences( referencingPKs );
						return;
					}

					FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
					if( referencingPKs.size() == 1 ){
						try {
							Entity entity =  this.store.getEntity(referencingPKs.iterator().next() );
							BlankReferenceCommand removeField = new BlankReferenceCommand( entity, RepositoryAttribute.this.getName() );
							cmd.add( removeField );
						}
						catch( EntityStoreException ese ){
							// Wrapping the store failure lets it reach the catch in runAction,
							// which shows it to the user.
							throw new CommandFailureException( ese );
						}
					}

					deleteRepo( cmd );
					refreshCombo();
				}

				// Builds a list such as " <pk1> <pk2>" for the trace and the error dialog.
				protected void reportReferences( Collection<ESPK> references ){
					StringBuffer buf = new StringBuffer();
					Iterator iter = references.iterator();
					while( iter.hasNext()){
						ESPK ref = (ESPK) iter.next();
						buf.append(" <" );
						buf.append(ref);
						buf.append(">");
					}

					Trace.debug( "Unable to delete " + entity.getPK() + " as it is referenced by: " + buf.toString() );
					MsgBox.showError(NLS.bind(("Unable to remove this repository as it is referenced by other configuration components: ''{0}''"), buf.toString()), "References Exist");
				}

				// The force delete is appended after any blanking command, and the whole compound
				// command goes to one execute call.
				protected void deleteRepo( FenlefenCompoundCommand cmd ){
					ForceDeleteCommand delete = new ForceDeleteCommand( entity.getPK() );
					cmd.add( delete );
					manager.execute( cmd );
				}

				// Declining the confirmation leaves the store untouched; any failure while finding
				// or handling references is shown and traced.
				@Override
                protected void runAction(){
					if(!MsgBox.askQuestion(NLS.bind("Are you sure you wish to delete the repository ''{0}''?", entity.getStringValue("name")), "Delete Repository")){
						return;
					}

					try {
						EntityStore store = manager.getSelectedEntityStore();
						handleReferences(store.findReferringEntities( entity.getPK()));
					}
					catch( Throwable exp ){
						MsgBox.showError( "Problem when deleting the repository: " + exp.getMessage(), "Deletion Error", exp );
						Trace.error( "Problem when deleting the repository: " + exp.getMessage() );
						Trace.debug( exp );
					}
				}
			};
			action.run();

		}
		catch( Throwable exp ){
			// Covers failures outside runAction's own handler, such as the entity lookup.
			MsgBox.showError( "Problem when deleting the repository: " + exp.getMessage(), "Deletion Error", exp );
			Trace.error( "Problem when deleting the repository: " + exp.getMessage(), exp );
		}
	}

    /**
     *  enable or disable any of the widgets contained in the composite
     */
    public void setEnabled( boolean enable ){
        // Both must be toggled because the button bar is not a child of the composite.
        combo.setEnabled( enable );
        buttonBar.setEnabled( enable );
    }
}
