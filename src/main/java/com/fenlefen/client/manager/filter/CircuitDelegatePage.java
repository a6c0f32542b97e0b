/*
 * Wizard page that edits a delegate filter's name and the policy it calls, and on finish refuses a
 * target that would close a delegation loop. createControl builds a one-column container and fills
 * it through getMainPanel with a name text field and a policy selector bound to the circuitPK
 * field. performFinish reads that selector's reference and asks the circuit store whether the
 * filter's parent circuit may delegate to it.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.SoftRefPolicyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CircuitDelegatePage extends FenlefenPage {

	private final static String CIRCUIT_DELEGATE_TITLE = "CIRCUIT_DELEGATE_TITLE"; 
	private final static String CIRCUIT_DELEGATE_DESCRIPTION = "CIRCUIT_DELEGATE_DESCRIPTION";
	
	public CircuitDelegatePage() {
		super("circuitDelegatePage");
		setTitle(getString(CIRCUIT_DELEGATE_TITLE));
		setDescription(getString(CIRCUIT_DELEGATE_DESCRIPTION));
		// The page stays incomplete until createControl has built its controls.
		setPageComplete(false);
	}

	/**
	 * Refuses a policy that calls, directly or through other policies, the policy this filter is
	 * in.
	 */
	public boolean performFinish() {		
		ScreenAttribute policy = getAttribute("circuitPK");
		Entity filter = getEntity();
		ESPK target = policy == null ? null : policy.getCurrentValue().getRef();
		// With no selector, no chosen policy, the null key, or a filter with no parent circuit,
		// there is nothing to check and finish goes ahead.
		if (target == null || EntityStore.ES_NULL_PK.equals(target) || filter == null || filter.getParentPK() == null) {
			return true;
		}
		try {
			ManagerEntityStore es = getManager().getSelectedEntityStore();
			Entity targetEntity = es.getEntity(target);
			if (targetEntity != null) {
				CircuitStore cs = es.getCircuitStore();
				// a policy not built yet is built and tracked here
				cs.getCircuit(targetEntity.getPK());
				if (!cs.allowCircuitDelegate(filter.getParentPK(), targetEntity.getPK())) {
					// Returns the result of showing the loop error, naming the target policy by
					// its name field.
					return showError(getFormattedString("CD_CREATES_LOOP", targetEntity.getStringValue("name")));
				}
			}
		} catch (EntityStoreException e) {
			// Store errors are only logged, and finish is then allowed.
			Trace.error(e);
		}
		return true;
	}
	
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.candidateFilter_help";
	}



	public void createControl(Composite parent) {
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		// getMainPanel nests its own two-column panel inside this one-column container.
		getMainPanel(container);
		
		setPageComplete(true);
		setControl(container);
	}

	public void getMainPanel(Composite parent) {
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);		
		createLabel(container, "CD_NAME_LABEL");  //$NON-NLS-1$
		TextAttribute text = createTextAttribute(container, "name", "CD_NAME_DESC"); //$NON-NLS-1$ //$NON-NLS-2$
		text.setEnvironmentalizable(false);
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// This label spans both columns, so the policy selector starts on a new row beneath it.
		Label l = createLabel(container, "CD_PK_LABEL");  //$NON-NLS-1$
		gd.horizontalSpan = 2;
		l.setLayoutData(gd);
		SoftRefPolicyAttribute policyAttr = new SoftRefPolicyAttribute(getManager(), container, "circuitPK");
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		// The selector fills and grabs extra space in both directions across both columns, taking
		// the remaining room on the page.
		gd.grabExcessVerticalSpace = true;
		gd.horizontalSpan = 2;
		policyAttr.getControl().setLayoutData(gd);
		
		// Registering the attribute makes it readable through getAttribute("circuitPK") in
		// performFinish.
		addAttribute(policyAttr);
	}
}
