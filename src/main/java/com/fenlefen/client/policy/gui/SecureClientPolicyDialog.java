/*
 * Lets the user choose an endpoint policy plus input and output message policies from the lists in
 * the manager's SystemWSPolicies catalog. Each read-only combo is filled in list order, so a
 * combo's selection index is also the index into its list, and each selection shows that item's
 * description. A no-message-level-policy entry is added once to the shared message list and is the
 * default for both message combos. Choosing an endpoint item marked simple resets both message
 * combos to the last entry and disables them. okPressed stores the chosen Policy objects, which
 * callers read back through the three getters.
 */
package com.fenlefen.client.policy.gui;

import com.sun.xml.ws.policy.Policy;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.ws.SystemWSPolicies;
import com.fenlefen.ws.SystemWSPolicies.PolicyItem;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SecureClientPolicyDialog extends FenlefenDialog {

    private Combo endpointPolicyCombo;
    private Combo inputPolicyCombo;
    private Combo outputPolicyCombo;
    private Text epDescriptionText;
    private Text inDescriptionText;
    private Text outDescriptionText;
    private Policy endpointPolicy;
    private Policy inputPolicy;
    private Policy outputPolicy;
    private static final String NO_MSG_POLICY_DESC = "No message-level policy is required for the selected policy.";
    /**
     * Display name of the placeholder entry, also used to find it by name so it is not added twice
     * to the shared list.
     */
    public static final String NO_MSG_POLICY = "## No Message-level Policy Required ##";
    /**
     * The manager's catalog; both lists are read by index, and messagePolicies is appended to by
     * createDialogArea.
     */
    private SystemWSPolicies pdec;

    /**
     * Gives every element empty text and no image.
     */
    public class WSDLTreeLabelProvider extends LabelProvider {
      public String getText(Object element) {
        return "";
      }
      public Image getImage(Object element) {
        return null;
      }
      public void dispose() {}
    }

    /**
     * Reports no elements at any level, so a viewer using this provider shows an empty tree.
     */
    public class WSDLTreeContentProvider implements ITreeContentProvider {
      private Object[] EMPTY_ARRAY = new Object[0];

      public void dispose() {
      }
      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      }
  
      public Object[] getElements(Object element) {
        return getChildren(element);
      }      
      public Object[] getChildren(Object parentNode) {
          return EMPTY_ARRAY;
      }
  
      public boolean hasChildren(Object node) {
          // getChildren always returns the empty array, so this is always false.
          if ( getChildren(node).length > 0 )
            return true;
          else return false;
      }
  
      public Object getParent(Object node) {
        return null;
      }
    }

	/**
	 * The catalog is fetched once here and shared by every listener and by okPressed.
	 */
	public SecureClientPolicyDialog(Manager manager) {
		super(manager.getShell(), "POLICY_SECURE_CLIENT_TITLE", manager);
		pdec = manager.getSystemWSPolicies();
	}
	
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite panel = (Composite) super.createDialogArea(parent);
        panel.setLayout(new GridLayout(1, false));
        GridData gridData = getFillSpanGrid(1);
        // Size hints in pixels for the whole dialog area.
        gridData.widthHint = 495;
        gridData.heightHint = 630;
        panel.setLayoutData(gridData);

        // Secure user selection group
        Group secureGroup = new Group(panel, SWT.NONE);
        secureGroup.setText(___2("POLICY_SECURE_CLIENT_TITLE"));
        secureGroup.setLayout(new GridLayout());
        secureGroup.setLayoutData(fillRow());

        // Binding level
        Group bindingGroup = new Group(panel, SWT.NONE);
        bindingGroup.setText(___2("POLICY_SECURE_CLIENT_BIND_LEVEL_TITLE"));
        bindingGroup.setLayout(new GridLayout());
        bindingGroup.setLayoutData(fillRow());

        // Message level
        Group messageGroup = new Group(panel, SWT.NONE);
        messageGroup.setText(___2("POLICY_SECURE_CLIENT_MSG_LEVEL_TITLE"));
        messageGroup.setLayout(new GridLayout());
        messageGroup.setLayoutData(fillRow());

        // The message composites are created under their groups now, but their layouts and
        // contents are set further down.
        Composite endpointPolicyComp = new Composite(bindingGroup, SWT.NONE);
        endpointPolicyComp.setEnabled(true);

        Composite inputPolicyComp = new Composite(messageGroup, SWT.NONE);
        inputPolicyComp.setEnabled(true);
        Composite outputPolicyComp = new Composite(messageGroup, SWT.NONE);
        outputPolicyComp.setEnabled(true);

        // Image
        Composite imageComp = new Composite(secureGroup, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        imageComp.setLayout(gridLayout);
        imageComp.setLayoutData(fillRow());
        Label image = new Label(imageComp, SWT.NONE);
        image.setImage(Images.getImageRegistry().get("recip"));
        image.setAlignment(GridData.CENTER);
        Label textLabel = new Label(imageComp, SWT.NONE);
        textLabel.setText(___2("POLICY_SECURE_CLIENT_IMAGE_LABEL"));

        // Endpoint Policy Group
        endpointPolicyComp.setLayoutData(fillRow());
        endpointPolicyComp.setEnabled(true);
        endpointPolicyComp.setLayout(new GridLayout(1, false));

        Label profileLbl = new Label(endpointPolicyComp, SWT.NONE);
        profileLbl.setText(___2("POLICY_SECURE_CLIENT_PROFILE_LABEL"));

        endpointPolicyCombo = new Combo(endpointPolicyComp, SWT.READ_ONLY);
        endpointPolicyCombo.setLayoutData(fillRow());
        endpointPolicyCombo.setEnabled(true);
        endpointPolicyCombo.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // The combo was filled in endpointPolicies order, so its selection index is the
                // list index.
                PolicyItem epi = pdec.endpointPolicies.get(endpointPolicyCombo.getSelectionIndex());
                epDescriptionText.setText(epi.description);
                if (epi.isSimple) {
                    // if we select a simple endpoint policy the input and output policies must be none - last message policy
                    int end = pdec.messagePolicies.size() - 1;
                    select(inputPolicyCombo, inDescriptionText, pdec.messagePolicies, end);
                    select(outputPolicyCombo, outDescriptionText, pdec.messagePolicies, end);
                    // The forced selection stays visible but cannot be changed; okPressed ignores
                    // both message combos for simple endpoints anyway.
                    setMsgEnabled(false);
                } else {
                    setMsgEnabled(true);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                // nothing to do here
            }
        });
        // The description boxes are disabled and read-only, so they only display text.
        epDescriptionText = new Text(endpointPolicyComp, SWT.MULTI | SWT.WRAP | SWT.BORDER);
        epDescriptionText.setEnabled(false);
        epDescriptionText.setEditable(false);
        GridData epTextGD = fillRow();
        epTextGD.heightHint = 80;
        epDescriptionText.setLayoutData(epTextGD);

        //Input message policy
        inputPolicyComp.setLayoutData(fillRow());
        inputPolicyComp.setEnabled(true);
        inputPolicyComp.setLayout(new GridLayout(1, false));
        Label inputProfileLbl = new Label(inputPolicyComp, SWT.NONE);
        inputProfileLbl.setText(___2("POLICY_SECURE_CLIENT_INPUT_POLICY_LABEL"));
        inputPolicyCombo = new Combo(inputPolicyComp, SWT.READ_ONLY);
        inputPolicyCombo.setEnabled(true);
        inputPolicyCombo.setLayoutData(fillRow());
        inputPolicyCombo.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                int index = inputPolicyCombo.getSelectionIndex();
                inDescriptionText.setText(pdec.messagePolicies.get(index).description);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                // nothing to do here
            }
        });
        inDescriptionText = new Text(inputPolicyComp, SWT.MULTI | SWT.WRAP | SWT.BORDER);
        inDescriptionText.setEnabled(false);
        inDescriptionText.setEditable(false);
        // This one GridData, with its 30-pixel height, is reused for the output description box
        // below.
        GridData ioTextGD = fillRow();
        ioTextGD.heightHint = 30;
        inDescriptionText.setLayoutData(ioTextGD);

        //Output message policy
        outputPolicyComp.setLayoutData(fillRow());
        outputPolicyComp.setEnabled(true);
        outputPolicyComp.setLayout(new GridLayout(1, false));
        Label outputProfileLbl = new Label(outputPolicyComp, SWT.NONE);
        outputProfileLbl.setText(___2("POLICY_SECURE_CLIENT_OUTPUT_POLICY_LABEL"));
        outputPolicyCombo = new Combo(outputPolicyComp, SWT.READ_ONLY);
        outputPolicyCombo.setEnabled(true);
        outputPolicyCombo.setLayoutData(fillRow());
        outputPolicyCombo.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                int index = outputPolicyCombo.getSelectionIndex();
                outDescriptionText.setText(pdec.messagePolicies.get(index).description);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                // nothing to do here
            }
        });
        outDescriptionText = new Text(outputPolicyComp, SWT.MULTI | SWT.WRAP | SWT.BORDER);
        outDescriptionText.setEnabled(false);
        outDescriptionText.setEditable(false);
        outDescriptionText.setLayoutData(ioTextGD);

        // Fill in the combo boxs
        for (PolicyItem pi : pdec.endpointPolicies) {
            endpointPolicyCombo.add(pi.name);
        }

        // Add the no msg level policiy if we havent used it already
        boolean alreadyAdded = false;
        for (PolicyItem pi : pdec.messagePolicies) {
            if (pi.name.equals(NO_MSG_POLICY)) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            PolicyItem noItem = new PolicyItem(null, NO_MSG_POLICY, NO_MSG_POLICY_DESC, null, true);
            // This changes the shared list, so later dialogs find the entry by name and skip
            // adding it.
            pdec.messagePolicies.add(noItem);
        }

        for (PolicyItem pi : pdec.messagePolicies) {
            inputPolicyCombo.add(pi.name);
            outputPolicyCombo.add(pi.name);
        }

        // Defaults to the first endpoint and to the last message entry for both directions;
        // endpointPolicies must not be empty, or get(0) throws.
        select(endpointPolicyCombo, epDescriptionText, pdec.endpointPolicies, 0);
        int end = pdec.messagePolicies.size() - 1;
        select(inputPolicyCombo, inDescriptionText, pdec.messagePolicies, end);
        select(outputPolicyCombo, outDescriptionText, pdec.messagePolicies, end);

        return panel;
    }

    /**
     * A programmatic select does not notify selection listeners, so the description is set here
     * directly rather than by the combo's listener.
     */
    private void select(Combo combo, Text text, List<PolicyItem> policies, int i) {
        combo.select(i);
        text.setText(policies.get(i).description);
    }

    /**
     * Toggles both message combos and their description boxes together.
     */
    private void setMsgEnabled(boolean enabled) {
        inputPolicyCombo.setEnabled(enabled);
        outputPolicyCombo.setEnabled(enabled);
        inDescriptionText.setEnabled(enabled);
        outDescriptionText.setEnabled(enabled);
    }

    @Override
    protected void okPressed() {
        // The combo is read-only, so the index always names one of the listed policies.
        PolicyItem epi = pdec.endpointPolicies.get(endpointPolicyCombo.getSelectionIndex());
        // Reads the endpoint item by the same index mapping used to fill the combo.
        endpointPolicy = epi.policy;

        // Simple endpoint policies discard any message selections and report null input and output
        // policies.
        if (epi.isSimple) {
            outputPolicy = null;
            inputPolicy = null;
        } else {
            // Choosing the placeholder yields whatever policy that item holds.
            inputPolicy = pdec.messagePolicies.get(inputPolicyCombo.getSelectionIndex()).policy;
            outputPolicy = pdec.messagePolicies.get(outputPolicyCombo.getSelectionIndex()).policy;
        }

        // The fields are set before delegating, so the getters are ready once the dialog closes.
        super.okPressed();
    }

    /**
     * Each getter returns null until okPressed has run.
     */
    public Policy getEndpointPolicy() {
        return endpointPolicy;
    }

    public Policy getInputPolicy() {
        return inputPolicy;
    }

    public Policy getOutputPolicy() {
        return outputPolicy;
    }

    @Override
    public String getHelpID() {
        return "dialog.secureClientPolicy.help";
    }
}
