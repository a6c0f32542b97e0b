/*
 * Wizard page for McAfee scan settings, laid out in a two-column grid: a required name, a scan
 * type combo, a group of seven custom-scan check boxes, and a clean type combo. Both combos take
 * their items from static maps of localized labels to code strings, built by the first constructor
 * call. A selection listener on the scan type combo turns the check-box group on or off.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class McAfeePage extends FenlefenPage  implements VirusConstants{
	/**
	 * Shared by every instance. Keys are labels from getString and values are the codes "0" to
	 * "3". If two labels resolve to the same text, the later put replaces the earlier one.
	 */
	private static Map<String, Object> scanTypeValues = null;
	private static Map<String, Object> cleanTypeValues = null;
	
	public McAfeePage(){
		super("McAfeeVirusCheck");
		setTitle(getString("MCAFEE_TITLE"));
		
		setDescription(getString("MCAFEE_DESCRIPTION"));
		setPageComplete(true);

		
		// setup combo values
		if(scanTypeValues == null){
			scanTypeValues = new HashMap<String, Object>();
			
			scanTypeValues.put(getString("SCAN_TYPE_FAST"), "0");
			scanTypeValues.put(getString("SCAN_TYPE_NORMAL"), "1");
			scanTypeValues.put(getString("SCAN_TYPE_MULTIPASS"), "2");
			scanTypeValues.put(getString("SCAN_TYPE_CUSTOM"), "3");			
		}
		
		// Built only once, like scanTypeValues, with codes "0" to "2". Later instances reuse the
		// labels read by the first.
		if(cleanTypeValues == null){
			cleanTypeValues = new HashMap<String, Object>();
			
			cleanTypeValues.put(getString("CLEAN_TYPE_NONE"), "0");
			cleanTypeValues.put(getString("CLEAN_TYPE_ATTEMPT"), "1");
			cleanTypeValues.put(getString("CLEAN_TYPE_REMOVE"), "2");			
		}
	}
	
	public boolean performFinish(){
		return true;
	}
	
	/**
	 * Each box takes one column of the group's one-column layout. Boxes are registered through
	 * addAttribute, whereas the name and both combos use addRequiredAttribute.
	 */
	private ButtonAttribute createCustomScanCheckBoxAttr(String name, String label, Composite container){
			ButtonAttribute b = new ButtonAttribute(name, container, SWT.CHECK);
			b.setText(getString(label));
			// Passes "1" and "0" as the box's on and off values.
			b.setOnOff("1", "0");
			addAttribute(b);
			b.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			return b;
	}

	public void createControl(Composite parent){
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout l = new GridLayout();
		l.numColumns = 2;
		container.setLayout(l);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		// Name
		Label label = new Label(container, SWT.NONE);
		label.setText(GlobalResources.LABEL_NAME);
		
		// Assigns the name field this class inherits; the field is not environmentalizable and is
		// required.
		name = new TextAttribute("name", container);
		name.setEnvironmentalizable(false);
		name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(name);
		
		// scan type combo
		
		label = new Label(container, SWT.NONE);
		label.setText(getString("SCAN_TYPE_LABEL"));

		// Declared final so the listener below can read its text.
		final ComboAttribute scanType = new ComboAttribute("scanType", container, SWT.READ_ONLY, false);
		scanType.setItems(scanTypeValues);
		scanType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(scanType);
		
		// custom scan group box
		
		final Group group = new Group(container, SWT.NONE);
		group.setText(getString("CUSTOM_SCAN_GROUP_LABEL"));
		GridLayout l1 = new GridLayout();
		group.setLayout(l1);
		// Spanning both columns puts the group on a full row below the scan type combo.
		group.setLayoutData(SWTUtil.getFillSpanGrid(2));
		// Kept in a final array so the listener can toggle each box.
		final ButtonAttribute []attrs =
		{
				createCustomScanCheckBoxAttr("decompArchives", "DECOMP_ARCHIVE_LABEL", group),
				createCustomScanCheckBoxAttr("decompExes", "DECOMP_EXE_LABEL", group),
				createCustomScanCheckBoxAttr("failAnyMacros", "FAIL_ANY_MACROS_LABEL", group),
				createCustomScanCheckBoxAttr("heuristicProgramAnalysis", "HPROGRAM_LABEL", group),
				createCustomScanCheckBoxAttr("heusristicMacroAnalysis", "HMACRO_LABEL", group),
				createCustomScanCheckBoxAttr("scanEmbedded", "SCAN_EMBED_LABEL", group),
				createCustomScanCheckBoxAttr("scanTests", "SCAN_TEST_LABEL", group)
		};
		
		
		//add listener
		scanType.addSelectionListener(new SelectionAdapter(){
			// Enables the group and all seven boxes only when the combo's text equals, ignoring
			// case, the value mapped to the custom scan label. Any other text disables them. Until
			// the first selection event, the group keeps the state it was created with.
			public void widgetSelected(SelectionEvent event){
				String value = scanType.getText();
				String customValue = (String)scanTypeValues.get(getString("SCAN_TYPE_CUSTOM"));
				boolean state = (value.equalsIgnoreCase(customValue));
				
				group.setEnabled(state);
				for(ButtonAttribute a : attrs){
					a.setEnabled(state);
				}
			}
		});
		
		// clean type combo
		
		label = new Label(container, SWT.NONE);
		label.setText(getString("CLEAN_TYPE_LABEL"));

		final ComboAttribute cleanType = new ComboAttribute("cleanType", container, SWT.READ_ONLY, false);
		cleanType.setItems(cleanTypeValues);
		cleanType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(cleanType);
		
		// container
		setControl(container);
	}
	
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.mcafeepage_help";
	}
}
