/*
 * Builds the edit dialog for a Rendezvous listener entity. The top row holds the name field, and a
 * tab folder below it holds a settings tab and a circuit policy tab. The settings tab has the
 * subject and a required daemon reference, limited to RendezvousDaemon entities and searched
 * through RendezvousDaemonGroup entities. The policy tab has a required filterCircuit policy.
 * createDialogArea builds every attribute first and then calls initialize with the dialog's
 * entity.
 */
package com.fenlefen.client.manager.filter.tibco;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.SoftRefPolicyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The constructors taking an EntityType and parent key are for creating a child entity, and those
 * taking an Entity are for editing one; the variants without a title pass a fixed key string.
 */
public class RendezvousListenerDialog extends EntityDialog {

	public RendezvousListenerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, "RENDEZVOUS_LISTENER_DIALOG_TITLE", manager, type, parentKey);
	}

	public RendezvousListenerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) {
		super(parentShell, title, manager, type, parentKey);
	}

	public RendezvousListenerDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, "RENDEZVOUS_LISTENER_DIALOG_TITLE" , manager, entity);
	}

	public RendezvousListenerDialog(Shell parentShell, Manager manager, Entity entity, String title) {
		super(parentShell, title, manager, entity);
	}
	
	@Override
	public String getHelpID() {
		return ("rendezvous_listener_help");
	}
	/**
	 * Calls super.createDialogArea directly, so it gets the base dialog area without re-entering
	 * this class's createDialogArea override, which calls this method.
	 */
	protected Composite getDialogArea(Composite parent) {
		return (Composite) super.createDialogArea(parent);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = getDialogArea(parent);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Setting numColumns after setLayout still works, because GridLayout reads its fields when
		// it lays out, not when it is attached.
		layout.numColumns = 3;
		
		createLabel(container, "RENDEZVOUS_FORWARD_NAME_LABEL");
		TextAttribute attr = createTextAttribute(container, "name", "RENDEZVOUS_FORWARD_NAME_DESCRIPTION");
		attr.setEnvironmentalizable(false);
		// Spanning two columns fills the rest of the three-column row beside the label.
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		TabFolder folder = new TabFolder(container, SWT.NULL);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = SWT.FILL;
		gridData.grabExcessVerticalSpace = true;
		// Spans all three columns so the tab folder sits on its own row and takes the leftover
		// space.
		gridData.horizontalSpan = 3;
		folder.setLayoutData(gridData);

		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getPolicyPanel(folder));
		tab.setText(___2("RENDEZVOUS_LISTENER_POLICY_TO_USE"));
	
		// Both tabs are inserted at index 0, so this settings tab pushes the policy tab to index 1
		// and is shown first.
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getDaemonToUsePanel(folder));
		tab.setText(___2("RENDEZVOUS_LISTENER_TIBCO_SETTINGS"));
		
		// Index 0 is the settings tab, because of the insert order above.
		folder.setSelection(0);
		
		// Runs only after all attributes on both tabs exist, so each one is created before the
		// entity is loaded.
		initialize(getEntity());
		return container;
	}
	
	/**
	 * Lays out label and field pairs in two columns with no outer margin and a 7-pixel right
	 * margin.
	 */
	protected Composite getDaemonToUsePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginLeft = 0;
		gl.marginRight = 7;
		
		container.setLayout(gl);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		createLabel(container, "RENDEZVOUS_FORWARD_SUBJECT_LABEL");
		createTextAttribute(container, "subject", "RENDEZVOUS_FORWARD_SUBJECT_DESCRIPTION");
		
		Label label = new Label(container, SWT.NULL);
		label.setText(___2("RENDEZVOUS_SELECT_DAEMON_TO_USE_LABEL"));
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[]{"RendezvousDaemonGroup"}));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[]{"RendezvousDaemon"}));
		// Binds the "rendezvousDaemon" field, allowing only RendezvousDaemon entities to be picked
		// while the search walks RendezvousDaemonGroup entities.
		ESPKReferenceSummaryAttribute rvd = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, "rendezvousDaemon", searches, manager, ___2("RENDEZVOUS_SELECT_DAEMON_TO_USE_LABEL"));
		rvd.getControl().setLayoutData(SWTUtil.getFillSpanGrid(2));
		// Marks the daemon reference as required, unlike the subject field above it.
		this.addRequiredAttribute(rvd);
		
		return container;
	}
	
	private Composite getPolicyPanel(Composite parent) {
		Composite container = new Group(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(getFillSpanGrid(1));

		// The policy attribute is bound to the entity's "filterCircuit" field and sits in a
		// one-column Group.
		SoftRefPolicyAttribute policyAttr =new SoftRefPolicyAttribute(getManager(), container, "filterCircuit");
		policyAttr.setDisplayName(___2("RENDEZVOUS_FORWARD_CIRCUIT_DISP_NAME"));
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 1;
		// The 300 by 300 hints give the policy control its starting size, and FILL_BOTH lets it
		// grow with the dialog.
		gridData.heightHint = 300;
		gridData.widthHint = 300;
		
		policyAttr.getControl().setLayoutData(gridData);
		this.addRequiredAttribute(policyAttr);
		
		return container;
	}
}
