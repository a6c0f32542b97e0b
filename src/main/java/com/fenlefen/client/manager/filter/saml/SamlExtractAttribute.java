/*
 * Builds an SWT editor for settings that control how a SAML assertion is found and checked, and
 * binds each control to a field of an entity. The editor has two tabs. One holds a trusted-issuers
 * table. The other holds a choice between locating the assertion by actor or by XPath, a required
 * SAML version with major and minor number fields, a drift time and a WS-Security removal check
 * box. Every control is registered as a ScreenAttribute, and initialize and validateAttr walk that
 * shared list in registration order. The actor and XPath radio buttons both go through
 * assertionSelected, which clears and disables whichever option is not chosen.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.CertificatesGroup;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.MVFieldTableAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.security.Principal;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class SamlExtractAttribute extends ScreenAttributeHolder
    implements SamlConstants {
	/**
	 * Shared by every instance. It maps each localized version label to its version string, with
	 * "0" for the do-not-check entry, and is filled only by the first panel that finds it empty.
	 */
	private static Hashtable requiredSAMLVersions = new Hashtable();	
	/**
	 * Handed to the XPath and actor attributes when the panel is built.
	 */
	Manager manager = null;
    /**
     * Constructor
     */
    public SamlExtractAttribute(String name, Manager manager, Composite parent) 
    {
        super(name);
        this.manager = manager;
        // Runs after manager is assigned because building the panel calls getManager; it also
        // registers every attribute, so initialize and validateAttr see them only after
        // construction.
        createPanel(parent);
    }

    public Manager getManager()
    {
      return this.manager;
    }
    
    
    /**
     * Initializes attributes in registration order and stops at the first one that returns false,
     * leaving the rest uninitialized.
     */
    public boolean initialize(Entity entity) 
    {
	    Trace.debug("SamlExtractAttribute, initialize with Entity "+entity);
        for (int i = 0; i < attributes.size(); i++) 
        {
            ScreenAttribute attr = attributes.get(i);
            if (!attr.initialize(entity)) 
                return false;           
        }
	 return true;
    }

    /**
     * Validate attribute
     * @return true, if attributes are valid
     */
    public boolean validateAttr()
    {
        Trace.debug("In SamlExtractAttribute.validateAttr");
        // The first required attribute without a value is reported through errorMsg and ends
        // validation, so the actor/XPath check below runs only when every required attribute has a
        // value.
        for(int i=0; i < attributes.size(); i++) {
            ScreenAttribute attr = attributes.get(i);
            if (attr.isRequired() && !attr.hasValue())
                return errorMsg(attr);
        }

	    ScreenAttribute actor = getAttribute("actor");
	    ScreenAttribute xpath = getAttribute("assertionLocation");

	    // The check is skipped if either attribute was never registered; otherwise at least one of
	    // actor or XPath must hold a value.
	    if (actor != null && xpath != null) {
		    if (!actor.hasValue() && !xpath.hasValue()) {
			    MsgBox.showError(getString("SAML_MISSING_XPATH_AND_ACTOR"),
				    getString("SAML_AUTHZ_ERROR_TITLE"));

			    return false;
		    }
	    }

        return true;
    }

    /**
     * Create Saml Group attribute's panel
     */
    public void createPanel(Composite parent) 
    {
        // Each tab is inserted at index 0, so the tab added last comes first. The details tab
        // therefore sits before trusted issuers, and setSelection(0) opens on details.
        container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        container.setLayout(gridLayout);

        TabFolder tab_folder = new TabFolder(container, SWT.NONE);
        GridData gd = getFillSpanGrid(1);
        tab_folder.setLayoutData(gd);

        TabItem tab = new TabItem(tab_folder, SWT.NO_FOCUS, 0);
        Composite c = getTrustedIssuersPanel(tab_folder);
        tab.setControl(c);
        tab.setText(getString("TRUSTED_ISSUERS_LABEL"));

        tab = new TabItem(tab_folder, SWT.NO_FOCUS, 0);
        c = getAssertionPanel(tab_folder);
        tab.setControl(c);
        tab.setText(getString("DETAILS_LABEL"));

        tab_folder.setSelection(0);
    }

    /**
     * Create Saml Group attribute's panel
     */
    public Composite getAssertionPanel(Composite parent)
    {
	    Composite container = new Composite(parent, SWT.NONE);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.numColumns = 1;
	    container.setLayout(gridLayout);

	    createAssertionLocationPanel(container);
	    getAdvancedSettingsPanel(container);

	    return container;
    }

    private void createAssertionLocationPanel(Composite parent) 
    {
        Group container = new Group(parent,SWT.NONE);
	    container.setText(getString("ASSERTION_LOCATION_BORDER"));

	    GridLayout gridLayout = new GridLayout();
	    // Four columns fit each row. A radio button takes one cell and its panel spans three. The
	    // version row holds a label, the major field, a "." label and the minor field.
	    gridLayout.numColumns = 4;
		container.setLayout(gridLayout);

	    GridData gridData = SWTUtil.getHorizontalSpanGrid(1);
	    container.setLayoutData(gridData);

	    Button actorBtn = new Button(container, SWT.RADIO);
	    actorBtn.setText(getString("ACTOR_LABEL"));
	    actorBtn.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e)
		    {
			    // An SWT radio group sends a selection event to the button being deselected as
			    // well, so only the button that is now selected acts.
			    if(actorBtn.getSelection())
				    assertionSelected(0);
		    }
	    });

		Control actorPanel = getActorPanel(container, actorBtn);
	    actorPanel.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

	    // panel for defining assertion XPath
	    Button xpathBtn = new Button(container, SWT.RADIO);
	    xpathBtn.setText(getString("XPATH_LABEL"));
	    xpathBtn.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

	    xpathBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				if(xpathBtn.getSelection())
					assertionSelected(1);
			}
		});

	    XPathAttribute xpath =
		    new XPathAttribute("assertionLocation", container,
			    xpathBtn, getManager(), "XPathAssertionLocationGroup", "",
			    true);

	    addAttribute(xpath);
	    xpath.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

	    Label lbl = new Label(container, SWT.NULL);
	    lbl.setText(getString("SAML_NAMESPACE_REQUIRED_LABEL"));
	    final ComboAttribute requiredSamlVersion =
		    new ComboAttribute("requiredSamlVersion", container, false);
	    // Registered as required, so validateAttr reports it when it has no value.
	    addRequiredAttribute(requiredSamlVersion);
	    requiredSamlVersion.setDisplayName(getString("SAML_NAMESPACE_REQUIRED_DISP_NAME"));
	    requiredSamlVersion.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
	    // The static table is filled only once; later panels reuse its labels and values.
	    if (requiredSAMLVersions.size() <= 0)
	    {
		    requiredSAMLVersions.put(getString("SAML_VERSION_1_0"), "1.0");
		    requiredSAMLVersions.put(getString("SAML_VERSION_1_1"), "1.1");
		    requiredSAMLVersions.put(getString("SAML_VERSION_2_0"), "2.0");
            requiredSAMLVersions.put(getString("SAML_VERSION_DO_NOT_CHECK"), "0");
	    }
	    requiredSamlVersion.setItems(requiredSAMLVersions);
	    lbl = new Label(container, SWT.NULL);
	    lbl.setText(getString("SAML_VERSION_REQUIRED_LABEL"));
	    final NumberAttribute majorVersion = new NumberAttribute("majorVersion", container);
	    addAttribute(majorVersion);
	    lbl = new Label(container, SWT.NULL);
	    lbl.setText(".");
	    final NumberAttribute minorVersion = new NumberAttribute("minorVersion", container);
	    addAttribute(minorVersion);
	    // The combo text is compared to literal version strings. For example, "1.1" sets major 1
	    // and minor 1, and any other text, such as the do-not-check entry, empties both fields.
	    requiredSamlVersion.addSelectionListener(new SelectionAdapter() { 
		    public void widgetSelected(SelectionEvent event) { 
			    String selectedVersion = requiredSamlVersion.getText();
			    if (selectedVersion.equals("1.0")) {
				    majorVersion.setText("1");
				    minorVersion.setText("0");
			    } else if (selectedVersion.equals("1.1")) {
				    majorVersion.setText("1");
				    minorVersion.setText("1");
			    } else if (selectedVersion.equals("2.0")) {
				    majorVersion.setText("2");
				    minorVersion.setText("0");
			    } else {
				    majorVersion.setText("");
				    minorVersion.setText("");
			    }
		    }
	    }); 
    }

    private void getAdvancedSettingsPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.numColumns = 2;
	    container.setLayout(gridLayout);

	    GridData gd = getFillSpanGrid(1);
	    container.setLayoutData(gd);

	    Label lbl = new Label(container, SWT.RIGHT);
	    lbl.setText(getString("DRIFT_TIME_LABEL"));
	    SpinAttribute drift = new SpinAttribute("driftTime", container);
	    // Drift time can only be set from 0 to 5000.
	    drift.setRange(0, 5000);
	    addAttribute(drift);

	    ButtonAttribute removeWSSecHeader = new ButtonAttribute("removeWsSecurity",
		    container, SWT.CHECK);
	    removeWSSecHeader.setText(getString("REMOVE_WS_SECURITY_ELEMENT_LABEL"));
	    removeWSSecHeader.setOnOff("1", "0");
	    addAttribute(removeWSSecHeader);
	    removeWSSecHeader.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	}

    private Composite getActorPanel(Composite parent, Button actorBtn)
    {
	    Composite cont = new Composite(parent, SWT.NONE);
	    cont.setLayout(new GridLayout());

	    ActorAttribute actor = new  ActorAttribute("actor",
		"SamlAuthZExtractFilter",
		getManager(), cont, SWT.BORDER);

	    actor.setActorButton(actorBtn);
	    actor.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addAttribute(actor);

	    return cont;
    }

	/**
	 * When val is true (XPath chosen), the actor is cleared and disabled and the XPath controls
	 * are enabled. When val is false, the XPath value is cleared and its controls disabled, while
	 * the actor is enabled.
	 */
	private void enableXPathAssertion(boolean val)
	{
		ActorAttribute actor = (ActorAttribute)getAttribute("actor");
		XPathAttribute xpath = (XPathAttribute)getAttribute("assertionLocation");

		// If either attribute is not registered, nothing is cleared or toggled.
		if (xpath == null || actor == null)
			return;

		if (!val)
			xpath.clear();
		else
			actor.clear();

		Composite comp = (Composite)xpath.getControl();
		Control kids[] = comp.getChildren();
		Button btn;

		// every child except the XPath radio button follows the selection
		for (int i = 0; i < kids.length; i++) {
			Control c = kids[i];

			if (c instanceof Button) {
				btn = (Button)c;

				// Buttons are matched by label text, so any child button whose text equals the
				// XPath label keeps its current enabled state.
				if (btn.getText().compareTo(
					getString("XPATH_LABEL")) != 0)
					kids[i].setEnabled(val);
			} else
				kids[i].setEnabled(val);
		}

		// The actor control always takes the opposite state to the XPath controls.
		actor.getControl().setEnabled(!val);
	}

    private void assertionSelected(int selection)
    {
	    // 0 means actor and 1 means XPath; any other value changes nothing.
	    switch(selection) {
		    case 0:
			    enableXPathAssertion(false);
			    break;
		    case 1:
			    enableXPathAssertion(true);
			    break;

		    }
    }

    private Composite getTrustedIssuersPanel(Composite parent)
    {
	    Composite container = new Composite(parent, SWT.NONE);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.numColumns = 1;
	    container.setLayout(gridLayout);

		GridData gd = getFillSpanGrid(1);
		container.setLayoutData(gd);

		Label l = new Label(container, SWT.NULL);
		l.setText(getString("TRUSTED_ISSUERS_SUMMARY_LABEL"));

		// The add, edit and delete overrides work directly on the Field set as the table input and
		// then refresh the table; a store failure in any of them is rethrown as an Error.
		MVFieldTableAttribute paramTable = new MVFieldTableAttribute(
			"trustedIssuers", getString("TRUSTED_ISSUERS_LABEL"), container,
			null, 400) {

			protected void add() {
				Shell shell = Display.getCurrent().getActiveShell();
				AddDialog dlg = new AddDialog(shell, "TRUSTED_ISSUERS_LABEL");
				if(dlg.open() == Window.OK) {
					try {
						((Field) table.getInput()).addValue(new Value(dlg.getAttr()));
						table.refresh();
					} catch (EntityStoreException ese) {
						throw new Error("unable to add new value", ese);
					}
				}
			}

			protected void edit() {
				Shell shell = Display.getCurrent().getActiveShell();
				// Edit replaces the value at the selected row in the field's value list and then
				// writes the whole list back with setValues.
				int index = table.getTable().getSelectionIndex();
				Field f = (Field) table.getInput();
				List vals = f.getValueList();
				String attr = ((Value) vals.get(index)).getData();
				EditDialog dlg = new EditDialog(shell, "TRUSTED_ISSUERS_LABEL",
					attr);
				if(dlg.open() == Window.OK) {
					try {
						vals.set(index, new Value(dlg.getAttr()));
						f.setValues(vals);
						table.refresh();
					} catch (EntityStoreException ese) {
						throw new Error("unable to add new value", ese);
					}
				}
			}

			protected void delete() {
				// With no row selected the selection index is -1 and delete does nothing.
				int index = table.getTable().getSelectionIndex();
				if (index == -1) return;
				Field f = (Field) table.getInput();
				List vals = f.getValueList();
				// The reduced list is written back as a whole, and then the table is redrawn.
				vals.remove(index);
				try {
					f.setValues(vals);
					table.refresh();
				} catch (EntityStoreException ese) {
					throw new Error("unable to remove value", ese);
				}
			}
		};

	    gd = getFillSpanGrid(1);
	    // Fixes the table's preferred height at 200 pixels while it fills the width.
	    gd.heightHint = 200;
	    paramTable.getTopLevelComposite().setLayoutData(gd);
	    // Registered as required, so validateAttr reports it when it has no value.
	    addRequiredAttribute(paramTable);

	    return container;
    }

	/**
	 * Lets the user pick a trusted issuer from the subject names of the selected entity store's
	 * certificates. Because the combo is an editable drop-down, a name can also be typed in.
	 */
	class AddDialog extends FenlefenDialog {
		protected Combo combo;
		protected String title;
		protected String selectedAttr;

		public AddDialog(Shell parentShell, String titleResource) {
			super(parentShell, titleResource, Manager.getInstance());
			title = getString(titleResource);
		}

		public void okPressed() {
			// The text is read before super.okPressed, because the JFace dialog closes there and
			// its widgets are disposed.
			selectedAttr = combo.getText();

			super.okPressed();
		}

		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);

			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			composite.setLayout(layout);

			Label label = new Label(composite, SWT.NONE);

			label.setText(title + ":");
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			label.setLayoutData(gridData);

			combo = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER);
			combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			CertificatesGroup certGroup =
				Manager.getInstance().getSelectedEntityStore().getCerts();
			Collection certs = certGroup.getAllCertificates();
			setItems(certs);

			return composite;
		}

		/**
		 * Builds the combo from the certificates' subject names, sorted and with duplicates
		 * removed. For example, subjects "CN=b", "CN=a", "CN=b" give the two items "CN=a", "CN=b".
		 */
		private void setItems(Collection certs) {
			combo.removeAll();

			Set s = new TreeSet();
			String key;
			Principal subjectDN;
			PersonalInfo info;
			Iterator it = certs.iterator();

			// To avoid duplicates, the subject names are kept sorted in a tree set
			while (it.hasNext()) {
				info = (PersonalInfo) it.next();
				// Each element of the collection is cast to PersonalInfo, and its certificate's
				// subject DN string becomes the key.
				subjectDN = info.certificate.getSubjectDN();
				key = subjectDN.getName();
				s.add(key);
			}

			Iterator k;
			for (k = s.iterator(); k.hasNext();) {
				key = (String) k.next();
				combo.add(key);
			}
		}

		public String getHelpID() {
			return "addTrustedIssuer";
		}

		public String getAttr() {
			return selectedAttr;
		}
	}

	/**
	 * Reuses the add dialog but opens with the current value already shown.
	 */
	class EditDialog extends AddDialog {

		public EditDialog(Shell parentShell, String titleResource,
				String selectedAttr) {
			super(parentShell, titleResource);
			// Set after the parent constructor and before the dialog is opened, so
			// createDialogArea can show it, and getAttr returns it unchanged unless OK replaces
			// it.
			this.selectedAttr = selectedAttr;
		}

		protected Control createDialogArea(Composite parent) {
			Control c = super.createDialogArea(parent);
			// Set after super has filled the combo. The editable combo shows the existing value
			// even when it matches none of the listed subject names.
			combo.setText(selectedAttr);
			return c;
		}

		public String getHelpID() {
			return "editTrustedIssuer";
		}
	}
}
