/*
 * Dialog for a packet-capture entity. Two constructors pass an entity type and parent key to
 * EntityDialog, and two pass an existing entity; those without a title use the PCAP_DIALOG_TITLE
 * key. createDialogArea builds a one-column area and lets getMainPanel lay out a two-column grid
 * of labelled widgets, registering each widget as an attribute. It then calls initialize with the
 * dialog's entity. The fields registered are name, device, program and promiscuous, and the first
 * three are required.
 */
package com.fenlefen.client.manager.filter.pcap;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.StyledTextAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PcapDialog extends EntityDialog {
	public PcapDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, "PCAP_DIALOG_TITLE", manager, type, parentKey);
	}

	public PcapDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) {
		super(parentShell, title, manager, type, parentKey);
	}

	public PcapDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, "PCAP_DIALOG_TITLE", manager, entity);
	}

	public PcapDialog(Shell parentShell, Manager manager, Entity entity, String title) {
		super(parentShell, title, manager, entity);
	}

	public String getHelpID() {
		return "pcap_help";
	}

	/**
	 * Calls the superclass's createDialogArea directly rather than this class's override, so the
	 * override below can use it without calling itself again; the cast relies on the superclass
	 * returning a Composite.
	 */
	protected Composite getDialogArea(Composite parent) {
		return (Composite) super.createDialogArea(parent);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = getDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(getFillSpanGrid(1));
		// The panel and the attributes it registers are built before initialize runs on the
		// entity.
		getMainPanel(composite);
		initialize(getEntity());
		return composite;
	}

	/**
	 * Each row is a label in the first column and its input in the second; the check box at the
	 * end spans both columns.
	 */
	public Composite getMainPanel(Composite parent)
	{
		final Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));

        Label label = new Label(container, SWT.NONE);
        label.setText(___2("PCAP_DIALOG_NAME_LABEL"));
        Text name = new Text(container, SWT.BORDER | SWT.SINGLE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        name.setLayoutData(gridData);
        TextAttribute ta = new TextAttribute("name", name);
        // Only the name attribute is marked not environmentalizable; device and program leave that
        // setting untouched.
        ta.setEnvironmentalizable(false);
		addRequiredAttribute(ta);
		
		label = new Label(container, SWT.NONE);
        label.setText(___2("PCAP_DIALOG_DEVICE_LABEL"));
        Text device = new Text(container, SWT.BORDER | SWT.SINGLE);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        device.setLayoutData(gridData);
		// Device and program are registered with a display-name key, which the name field is not
		// given.
		addRequiredAttribute(new TextAttribute("device", device), ___2("PCAP_DIALOG_DEVICE_DISP_NAME"));

		label = new Label(container, SWT.NONE);
        label.setText(___2("PCAP_DIALOG_PROGRAM_LABEL"));
        StyledText program = new StyledText(container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        // The program editor asks for 200 pixels of height and spans five grid rows, unlike the
        // single-line fields above it.
        gridData.heightHint = 200;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalSpan = 5;
        program.setLayoutData(gridData);
        addRequiredAttribute(new StyledTextAttribute("program", program), ___2("PCAP_DIALOG_PROGRAM_DISP_NAME"));

		Button button = new Button(container, SWT.CHECK);
        button.setText(___2("PCAP_DIALOG_PROMISCUOS_LABEL"));
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        button.setLayoutData(gridData);
        ButtonAttribute promiscuous = new ButtonAttribute("promiscuous", button);
        // The check box is stored as "1" when checked and "0" when not; it goes through
        // addAttribute, so it is not required.
        promiscuous.setOnOff("1","0");
        addAttribute(promiscuous);
      
        return container;
	}
}
