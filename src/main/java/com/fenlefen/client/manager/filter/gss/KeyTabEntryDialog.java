/*
 * Collects one keytab entry from the user: a principal reference, a password, a key version number
 * and a set of encryption types shown as check boxes. createDialogArea builds the widgets and then
 * calls initialize, which preselects the principal from the key passed to the constructor. On OK,
 * the encryption type check and the attribute validation run first; only then does
 * updateKeyTabEntryItem copy the screen values into the KeyTabEntryItem, which callers read
 * through getKeyTabEntryItem. The chosen principal reference is resolved against the selected
 * entity store into a GssPrincipal.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.circuit.gss.GssPrincipal;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.swt.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import sun.security.krb5.internal.crypto.EType;

public class KeyTabEntryDialog extends FenlefenDialog {
	String helpID = "key_tab_entry_dialog.help";
	/**
	 * Created in the constructor and refilled on each OK press; the same object is handed out by
	 * getKeyTabEntryItem.
	 */
	KeyTabEntryItem entry = null;
	PasswordAttribute password;
	NumberAttribute kvno;
	/**
	 * Key of the principal shown when the dialog opens; set by the constructor and read by
	 * initialize.
	 */
	ESPK princialESPK;
	private List<Button> etypeButtons = new ArrayList<Button>();
	/**
	 * Passed to the principal reference attribute as the entity types it searches and the entity
	 * types it lets the user select.
	 */
	private Set<String> searchesPrincipals = new HashSet<String>(Arrays.asList("GSSPrincipals"));
	private Set<String> selectableTypesPrincipal = new HashSet<String>(Arrays.asList("GSSPrincipal"));
	protected ESPKReferenceSummaryAttribute principal;

	public KeyTabEntryDialog(Shell parentShell, Manager manager, ESPK princialESPK, String helpID) {
		super(parentShell, 
				null, 
				manager);
		title = ___2("KEYTAB_ENTRY_DIALOG_TITLE");
		entry = new KeyTabEntryItem();
		this.helpID = helpID;
		this.princialESPK = princialESPK;
	}

	public String getHelpID() {
		return helpID;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout gd = new GridLayout();
		gd.numColumns = 1;
		composite.setLayout(gd);

		getMainPanel(composite);

		return composite;
	}

	private void getMainPanel(Composite parent) {
		Composite main_panel = new Composite(parent, SWT.NONE);
		GridLayout gd = new GridLayout();
		gd.numColumns = 2;
		main_panel.setLayout(gd);
		GridData grid = SWTUtil.getHorizontalSpanGrid(1);
		main_panel.setLayoutData(grid);

		Label lbl = new Label(main_panel, SWT.NONE);
		lbl.setText(___2("GSS_ENDPOINT_PRINCIPAL_LABEL"));	
		// Holds a reference to a principal entity, not a name; getGssPrincipal turns its current
		// value into a GssPrincipal.
		this.principal = ESPKReferenceSummaryAttribute.createScreenAttribute(main_panel, selectableTypesPrincipal, "principal", searchesPrincipals, manager , ___2("GSS_ENDPOINT_PRINCIPAL_LABEL"));
		this.principal.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		this.principal.setDisplayName(___2("GSS_ENDPOINT_PRINCIPAL_DISPLAY_NAME"));
		addRequiredAttribute(this.principal);

		
		//password
		lbl = new Label(main_panel, SWT.NONE);
		lbl.setText(___2("KEYTAB_ENTRY_PASSWORD"));	
		password = new PasswordAttribute("password", main_panel);
		password.setDisplayName(___2("GSS_ENDPOINT_SECRET_KEY_PASSWORD_DISPLAY_NAME"));		
		addRequiredAttribute(password);
		GridData spd = new GridData();
		spd.horizontalAlignment = GridData.FILL;
		spd.grabExcessHorizontalSpace = true;				
		password.getControl().setLayoutData(spd);



		//kvno
		lbl = new Label(main_panel, SWT.NONE);
		lbl.setText(___2("KEYTAB_ENTRY_KVNO"));	
		kvno = new NumberAttribute("kvno", main_panel);
		kvno.setDisplayName(___2("GSS_ENDPOINT_KVNO_DISPLAY_NAME"));
		// Starts at "0" so the required field has a value; updateKeyTabEntryItem parses this text
		// as an int.
		kvno.setText("0");
		addRequiredAttribute(kvno);
		spd = new GridData();
		spd.horizontalAlignment = GridData.FILL;
		spd.grabExcessHorizontalSpace = true;				
		kvno.getControl().setLayoutData(spd);

		
		//
		// Add the etypes check button group
		//
    	Group etypeGroup = new Group(main_panel, SWT.NONE);
    	
        etypeGroup.setText(___2("KEYTAB_ENTRY_ENCRYPTION_TYPES_GROUP"));
        GridLayout gd1 = new GridLayout();
        gd1.numColumns = 1;
        etypeGroup.setLayout(gd1);
    	
        grid = SWTUtil.getHorizontalSpanGrid(2);
        etypeGroup.setLayoutData(grid);
    
        // One check box per built-in default type of the JDK's Kerberos crypto classes, all
        // ticked. Each button keeps its number as data, so updateKeyTabEntryItem reads the number
        // back without parsing the label; a number intToString does not know is labelled with its
        // digits.
        int[] etypes = EType.getBuiltInDefaults();

        for(int i = 0; i < etypes.length; i++) {
            Button button = new Button(etypeGroup, SWT.CHECK);
            button.setText(KerberosEType.intToString(etypes[i]));
            button.setData(new Integer(etypes[i]));
            button.setSelection(true);
            etypeButtons.add(button);
    	}
        // Must come after the principal attribute is created, since initialize writes into it.
        initialize();
	}
	
	// True if at least one encryption type is selected.
	public boolean haveEtype() {
		// Stops at the first ticked box; with no boxes at all the result is false.
		for (Iterator i = etypeButtons.iterator(); i.hasNext();) {
			Button button = (Button) i.next();
			if (button.getSelection()) return(true);
		}
		return(false);
	}


	public void initialize() {
		// Guards against a null entry so a later getKeyTabEntryItem still returns an object.
		if (entry == null) {
			entry = new KeyTabEntryItem();
		}
		
		principal.initialize(new Value(princialESPK));
	}

	public KeyTabEntryItem getKeyTabEntryItem() {
		return(entry);
	}

	protected void okPressed() {
		// Runs before validation, so with no type ticked the user sees this error and the dialog
		// stays open.
		if (haveEtype() == false) {
			MsgBox.showError(___2("KEYTAB_ENTRY_ERROR_SELECT_ENC_TYPE"), ___2("KEYTAB_ENTRY_ERROR_DIALOG_TITLE"));
			return;
		}

		if (validateData() == false) {
			return;
		}
		startWaitCursor();

		// The false branch restores the cursor before returning, which keeps the dialog open.
		if (updateKeyTabEntryItem() == false) {
			stopWaitCursor();
			return;
		}        
		stopWaitCursor();

		super.okPressed();		
		
	}
	
    /**
     * Copies the screen values, and the encryption types ticked, into the entry.
     */
    public boolean updateKeyTabEntryItem() {


        // update the entry bean
        entry.setPrincipal(getGssPrincipal(principal));
        entry.setPassword(password.getText());
        // Cleared first so types unticked since an earlier OK press do not stay in the set.
        entry.etypes.clear();
        for (Button button : etypeButtons) {
            if (button.getSelection()) entry.etypes.add((Integer) button.getData());
        }
        // The field text is parsed as a decimal integer; for example "3" stores kvno 3.
        entry.setKvno((new Integer(kvno.getText())).intValue());
        
        return(true);
    }

    private boolean validateData() {
    	return screenAttributes.validateAttrs();
    }
    
    private GssPrincipal getGssPrincipal(ESPKReferenceSummaryAttribute principalAttr) {

        Value value = principalAttr.getCurrentValue();
        // With no principal chosen the value holds ES_NULL_PK and the method returns null; a store
        // error is traced and also gives null.
        if (value.getRef() != EntityStore.ES_NULL_PK) {
            try {
            	Entity referencedEntity = getManager().getSelectedEntityStore().getEntity(value.getRef());
            	GssPrincipal gp = new GssPrincipal();
            	gp.configure(getManager().getSelectedEntityStore(), referencedEntity, null);
            	return gp;
            } catch (EntityStoreException ese) {
                Trace.error(ese);
            }
        }
        return null;
    }
}
