/*
 * Shows an entity reference as a text field with a "..." button beside it. Pressing the button
 * opens a ReferenceChooserDialog that starts on the current key. An OK result writes the chosen
 * key back into the field and notifies change listeners. The dialog is configured from two string
 * sets, selectable types and searches, plus a tree node factory source that is rebuilt whenever a
 * selectable type is added. Every constructor is private, so instances come only from the static
 * createScreenAttribute methods, and the current value is a reference Value built from the field's
 * key.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.dlg.ReferenceChooserDialog;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.DefaultSelectionTreeNodeFactory;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Value;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ESPKReferenceSummaryAttribute extends ScreenAttributeBase implements SelectionListener {
	
	private Composite panel;
	private RefAsText txtField;
	private Manager manager;
	public String dialogTitle;
	/**
	 * Both sets start empty, but the five-argument constructor replaces them with whatever the
	 * caller passed, which may be null.
	 */
	private Set<String> selectableTypes = new HashSet<String>();
	private Set<String> searches = new HashSet<String>();
	/**
	 * Stays null until setSelectableType runs at least once; the dialog receives whatever is held
	 * here at the moment the button is pressed.
	 */
	private TreeNodeFactorySource tnfs;
	private Button button;
	

	private ESPKReferenceSummaryAttribute(String name, Composite parent, Manager manager) {
		this(name, parent, manager, EntityStore.ES_NULL_PK);			
	}
	
	private ESPKReferenceSummaryAttribute(String name,  Set<String> searches, Set<String> selectableTypes, Composite parent, Manager manager) {
		this(name, parent, manager, EntityStore.ES_NULL_PK);
		this.searches = searches;
		this.selectableTypes = selectableTypes;
	}

	/**
	 * Builds a two-column grid with every margin at zero and 12 pixels between columns, so the
	 * text field and button sit flush inside the parent's layout.
	 */
	private ESPKReferenceSummaryAttribute(String name, Composite parent, Manager manager, ESPK selectedPK) {
		super(name);
		this.manager = manager;
		panel = new Composite(parent, SWT.NONE);
		GridLayout l = new GridLayout();
		l.marginHeight = 0;
		l.marginWidth = 0;
		l.marginRight = 0;
		l.marginLeft = 0;
		l.marginBottom = 0;
		l.marginTop = 0;
		
		l.numColumns = 2;
		l.horizontalSpacing = 12;
		panel.setLayout(l);
		

		txtField = new RefAsText(manager, panel, SWT.SINGLE | SWT.BORDER);
		txtField.setPK(selectedPK);
		
		button = new Button(panel, SWT.NONE);
		button.setText("...");
		button.addSelectionListener(this);
		// Only the text control gets environmentalization support, not the panel or the button.
		addEnvironmentalizationSupport(txtField.getControl());
	}
	
	public Manager getManager() { return this.manager; }
	
	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The dialog starts on the field's current key, so reopening it begins from the last
		// choice; cancelling leaves both the field and the listeners untouched.
		ReferenceChooserDialog d = new ReferenceChooserDialog(manager.getShell(), manager, searches, selectableTypes, tnfs, txtField.getPK());
		d.setTitle(dialogTitle);
		if (d.open() == Window.OK) {
			txtField.setPK(d.getSelectedPK());
			notifyChangeListeners();
		}
	}

	/**
	 * Adds the type to the shared set and replaces the factory source. The new factory reads the
	 * selectableTypes and searches fields only when it is asked for one, so later additions are
	 * seen without another rebuild. It is built with this attribute's manager rather than the one
	 * passed in.
	 */
	public void setSelectableType(final String selectType) {
		selectableTypes.add(selectType);
		tnfs = new TreeNodeFactorySource() {

			@Override
			public TreeNodeFactory getTreeNodeFactory(Manager m, TreeViewer tv) {
				return new DefaultSelectionTreeNodeFactory(manager, tv, selectableTypes, searches);
			}
			
		};
	}
	
	public void setReferenceFormat(String referenceFormat) {
		this.txtField.setReferenceFormat(referenceFormat);
	}

	@Override
	public Control getControl() {
		return panel;
	}
	
	public Button getButton() { return button; }
	
	public TreeNodeFactorySource getTreeNodeFactorySource() {
		return tnfs;
	}

	@Override
	public com.fenlefen.es.Value getCurrentValue() {
		return new com.fenlefen.es.Value(txtField.getPK()); 
	}

	@Override
	public boolean initialize(Value value) {
		txtField.setPK(value.getRef());
		return true;
	}

	/**
	 * Each selectable type goes through setSelectableType so that a factory source exists; with a
	 * null or empty set no source is created and tnfs stays null.
	 */
	public static ESPKReferenceSummaryAttribute createScreenAttribute(Composite parent, Set<String> selectableTypes, String field, Set<String> searches, Manager manager, String dialogTitle) {
		ESPKReferenceSummaryAttribute rsa = new ESPKReferenceSummaryAttribute(field, searches, selectableTypes, parent, manager);
		rsa.dialogTitle = dialogTitle;
		if (selectableTypes != null) {
			for (String s: selectableTypes) {
				rsa.setSelectableType(s);
			}
		}
		return rsa;
	}
	
	/**
	 * Same as the six-argument form, then sets the reference format on the text field.
	 */
	public static ESPKReferenceSummaryAttribute createScreenAttribute(Composite parent, Set<String> selectableTypes, String field, Set<String> searches, Manager manager, String dialogTitle, String referenceFormat) {
		ESPKReferenceSummaryAttribute rsa = createScreenAttribute(parent,selectableTypes,field,searches,manager,dialogTitle);
		rsa.setReferenceFormat(referenceFormat);
		return rsa;
	}
	
	public RefAsText getRefAsText() {
		return txtField;
	}
	
	public boolean hasValue() {
		return txtField.hasValue();
	}

	/**
	 * Disables the panel, and with it the button, and also the text field itself.
	 */
	public void setEnabled(boolean enabled) {
		panel.setEnabled(enabled);
		txtField.setEnabled(enabled);
	}
	
	/**
	 * Returns the live set, not a copy, so changes made through it reach the next dialog and
	 * factory.
	 */
	public Set<String> getSelectableTypes() {
		return selectableTypes;
	}

	public Set<String> getSearches() {
		return searches;
	}
}
