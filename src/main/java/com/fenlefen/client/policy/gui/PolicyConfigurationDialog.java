/*
 * Runs a dialog that steps the user through configuring a list of config points and their tasks,
 * then reports whether they finished. process stores the list and opens the dialog, and the left
 * tree shows every config point with its tasks. Selecting a node loads an editor into a stack
 * layout on the right: a one-page wizard for filter entities, a reflectively built entity dialog
 * for mapped types, or a plain prompt for config-point nodes. updateConfigurationDetails validates
 * and commits the page on show before switching, and selectionChanged puts the old selection back
 * when that fails. Back and Next walk the tree in depth-first order, and Finish commits the
 * current page before closing with OK.
 */
package com.fenlefen.client.policy.gui;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.FilterContainerImpl;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigPoint.Task;
import com.fenlefen.client.policy.PolicyWizard;
import com.fenlefen.client.policy.handlers.ConfigPointImpl;
import com.fenlefen.client.ui.WizardContainer;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;

public class PolicyConfigurationDialog extends TitleAreaDialog implements ISelectionChangedListener, PolicyWizard {

	/**
	 * Custom button ids handled by buttonPressed; any other id falls through to the superclass
	 * handler.
	 */
	protected static final int ID_HELP_BUTTON = 1025;
	protected static final int ID_BACK_BUTTON = 1026;
	protected static final int ID_NEXT_BUTTON = 1027;
	protected static final int ID_FINISH_BUTTON = 1028;
	protected static final int ID_CANCEL_BUTTON = 1029;

	/**
	 * Compared against the context in addContent to pick the header message; any other context
	 * leaves the message unset.
	 */
	private static final String RECIPIENT_CONTEXT = "Recipient";
	private static final String INITIATOR_CONTEXT = "Initiator";

	/**
	 * Returned unchanged by getInitialSize, so the dialog always opens at this size.
	 */
	protected static final Point DEFAULT_INITIAL_DIALOG_SIZE = new Point(850, 760);

	/**
	 * Applied in initializeBounds: the tree gets 220 of 840 parts (about 26%) of the sash width
	 * and the edit area the rest.
	 */
	private static final int[] DEFAULT_SASH_WEIGHTS = new int[] { 220, 620};

	private ResourceBase resourceBase = new ResourceBase(this.getClass());

	private SashForm sashForm = null;
	/**
	 * Decides which of wizardComp, dialogContainer or assertionContainer is visible; topControl
	 * stays null until the first node is loaded, which updateConfigurationDetails checks before
	 * validating anything.
	 */
	private StackLayout stackLayout = null;

	private TreeViewer configurationViewer = null;

	private Composite wizardComp = null;
	private WizardContainer wizardContainer = null;

	private Composite dialogContainer = null;
	/**
	 * Holds the last dialog created for a non-filter entity; it is never cleared, so isSafeToClose
	 * commits it even after the user has moved on to a filter task.
	 */
	private EntityDialog entityDialog = null;
	private Composite assertionContainer = null;

	private Button toggleLogBtn = null;

	/**
	 * Index into the current filter's property pages; toggleLogPage switches it between 0 and 1,
	 * and selectionChanged resets it to 0 for each new node.
	 */
	private int wizardIndex = 0;

	private EntityStore entityStore = null;
	private Manager manager = null;
	/**
	 * Assigned by process before open; the tree input, the navigation in findNodeSelection and the
	 * first-task search in createContents all read it.
	 */
	private List<ConfigPoint> configPoints = null;
	/**
	 * The task whose page is shown; after its page commits, its requiresUserConf flag is cleared
	 * so its label loses the asterisk.
	 */
	private ConfigPoint.Task selectedTask = null;
	private String context = null;

	public PolicyConfigurationDialog(IWSPolicyEditor policyEditor, String context) {
		super(policyEditor.getShell());
		// Adds resizing to the default title-area dialog style.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.entityStore = policyEditor.getEntityStore();
		this.manager = policyEditor.getManager();
		this.context = context;
	}

	/**
	 * Builds the dialog body: a two-column grid holding a sash that spans both columns, with the
	 * selection tree on the left and the stacked edit area on the right.
	 */
	protected void addContent(Composite dialogComp) {
		Composite topComp = new Composite(dialogComp, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		topComp.setLayoutData(gd);
		GridLayout topLayout = new GridLayout(2, false);
		topLayout.marginHeight = 5;
		topLayout.marginWidth = 5;
		topComp.setLayout(topLayout);

		setTitle(getFormattedResource("POLICY_CONF_SETTINGS", context));
		// The title image is looked up in the image registry under the context string itself.
		setTitleImage(Images.getImageRegistry().get(context));
		if (context.equals(RECIPIENT_CONTEXT)) {
			setMessage(getResource("POLICY_CONF_SETTINGS_TITLE_RECIP"));
		} else if (context.equals(INITIATOR_CONTEXT)) {
			setMessage(getResource("POLICY_CONF_SETTINGS_TITLE_INIT"));
		}

		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		gd.horizontalSpan = 2;

		SashForm sash = new SashForm(topComp, SWT.SMOOTH);
		sash.setOrientation(SWT.HORIZONTAL);
		sash.setLayoutData(gd);
		sash.setFont(dialogComp.getFont());

		sash.setVisible(true);
		this.sashForm = sash;

		// The tree takes configPoints as its input here, so process must have set the list before
		// open builds the widgets.
		Control launchConfigSelectionArea = createConfigurationSelectionArea(sashForm);

		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		launchConfigSelectionArea.setLayoutData(gd);

		Composite editAreaComp = createConfigurationEditArea(sashForm);
		// The edit area reuses the same GridData instance as the selection area.
		editAreaComp.setLayoutData(gd);

		dialogComp.layout(true);

		applyDialogFont(dialogComp);
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == ID_HELP_BUTTON) {
			help();
		} else if (buttonId == ID_BACK_BUTTON) {
			back();
		} else if (buttonId == ID_NEXT_BUTTON) {
			next();
		} else if (buttonId == ID_FINISH_BUTTON) {
			finish();
		} else if (buttonId == ID_CANCEL_BUTTON) {
			cancel();
		} else {
			super.buttonPressed(buttonId);
		}
	}

	private void back() {
		traverseNodes(false);
	}

	private void next() {
		traverseNodes(true);
	}

	private void help() {
		manager.showHelp(getHelpID());
	}

	public String getHelpID() {
		return "wspolicy_wizard.help";
	}

	/**
	 * Flips the shown task between its first and second property page (0 to 1 shows the second
	 * page and relabels the button "Settings"); the current page is validated first by
	 * updateConfigurationDetails.
	 */
	private void toggleLogPage() {
		//determine which task is selected
		ISelection selection = configurationViewer.getSelection();
		if ((selection instanceof IStructuredSelection) && (((IStructuredSelection) selection).size() == 1)) {
			Object object = ((IStructuredSelection) selection).getFirstElement();

			if (object instanceof ConfigPoint.Task) {
				ConfigPoint.Task task = (ConfigPoint.Task) object;
				wizardIndex = (wizardIndex == 0) ? wizardIndex + 1 : wizardIndex - 1;
				if (!updateConfigurationDetails(task.getPK(), wizardIndex)) {
					// Reloading failed, so the index is flipped back to match the page that is
					// still shown.
					wizardIndex = (wizardIndex == 0) ? wizardIndex + 1 : wizardIndex - 1;
				}
			}
		}
	}

	/**
	 * Moves the tree selection one step. A path of one segment is a config point and a path of two
	 * is a task under its config point; setting the new selection fires selectionChanged, which
	 * validates and loads the page.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void traverseNodes(boolean isNext) {
		//determine which task is selected
		ISelection selection = configurationViewer.getSelection();
		Object object = null;

		if ((selection instanceof IStructuredSelection) && (((IStructuredSelection) selection).size() == 1)) {
			TreePath[] paths = ((ITreeSelection) selection).getPaths();
			if (paths[0].getSegmentCount() == 1) {
				object = findNodeSelection(paths[0].getSegment(0), null, isNext);
			} else if (paths[0].getSegmentCount() == 2) {
				object = findNodeSelection(paths[0].getSegment(0), paths[0].getSegment(1), isNext);
			}

			if (object != null) {
				// The event object only carries the new selection; revealing it scrolls the tree
				// so the node is visible.
				SelectionChangedEvent event = new SelectionChangedEvent(configurationViewer, new StructuredSelection(object));
				configurationViewer.setSelection(event.getSelection(), true);
			} else if (isNext) {
				// No further node exists in this direction, so the button is disabled; the next
				// successful page load enables Back and Next again.
				this.getButton(ID_NEXT_BUTTON).setEnabled(false);
			} else {
				this.getButton(ID_BACK_BUTTON).setEnabled(false);
			}
		}
	}

	/**
	 * Returns the neighbour of a node in depth-first order: a config point, then its tasks, then
	 * the next config point. With points A[t1, t2] and B[], Next from t2 gives B, Back from t1
	 * gives A, Back from B gives t2, and Next from B gives null.
	 */
	private Object findNodeSelection(Object parent, Object child, boolean isNext) {
		ConfigPoint parentCP = (ConfigPoint) parent;

		if (child instanceof ConfigPoint.Task) {
			int index = parentCP.getTasks().indexOf(child);

			if (!isNext) {
				// Stepping back from the first task returns its owning config point.
				if (--index < 0) {
					//the last step the the previous ConfigPoint (parent); need to change the selection to the parent
					return parentCP;
				}
				return parentCP.getTasks().get(index);
			} else {				
				index++;
				if (index <= parentCP.getTasks().size() - 1) {
					return parentCP.getTasks().get(index);
				}

				//attempting to select a sibling ConfigPoint
				int parentIndex = configPoints.indexOf(parentCP);
				// After a point's last task, Next moves to the following config point, or to null
				// when it is the last one.
				if (parentIndex < this.configPoints.size() - 1) {
					return this.configPoints.get(parentIndex + 1);
				}
			}

		} else {
			//this is a a ConfigPoint
			if (isNext) {
				//choose the first task, if any
				List<Task> tasks = parentCP.getTasks();
				if (tasks.size() > 0) {
					return tasks.get(0);
				}

				//nothing to choose in this node, attempt to select a sibling ConfigPoint
				int parentIndex = configPoints.indexOf(parentCP);
				parentIndex++;
				if (parentIndex < this.configPoints.size()) {
					return this.configPoints.get(parentIndex);
				}
			} else {
				//move upwards to a previous parentCP
				int parentIndex = configPoints.indexOf(parentCP);
				// Back from a config point lands on the previous point's last task, or on that
				// point when it has no tasks; from the first point nothing is found.
				if (--parentIndex >= 0 && parentIndex < this.configPoints.size() - 1) {
					ConfigPoint previousParent = this.configPoints.get(parentIndex);
					if (previousParent.getTasks().size() > 0) {
						return previousParent.getTasks().get(previousParent.getTasks().size() - 1);
					}
					return previousParent;
				}
			}
		}

		return null;
	}

	/**
	 * Closes with OK only when the current page validates and commits; otherwise the dialog stays
	 * open.
	 */
	private boolean finish() {
		if (isSafeToClose()) {
			this.wizardContainer.dispose();
			this.setReturnCode(OK);
			return super.close();
		}
		return false;
	}

	/**
	 * Closes without validating; commands already executed while switching between nodes are not
	 * undone here.
	 */
	private boolean cancel() {
		this.wizardContainer.dispose();
		this.setReturnCode(CANCEL);
		return super.close();
	}

	/* (non-Javadoc)
	 * Method declared on Window.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Policy Configuration Settings");
	}

	/**
	 * Lays out the help control, an empty composite and the standard button bar. Help is turned
	 * off while the superclass builds its bar, because that bar adds its own help control when
	 * help is available, and then turned back on so only one is created.
	 */
	protected Control createButtonBar(Composite parent) {

		Font font = parent.getFont();
		// create a composite with standard margins and spacing
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = convertHorizontalDLUsToPixels(7);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setFont(font);
		if (isHelpAvailable()) {
			createHelpControl(composite);
		}
		Composite monitorComposite = new Composite(composite, SWT.NONE);		
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 2;
		monitorComposite.setLayout(layout);
		monitorComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		boolean helpAvailable = isHelpAvailable();
		setHelpAvailable(false);
		super.createButtonBar(composite);
		setHelpAvailable(helpAvailable);
		return composite;
	}

	/**
	 * Each call with a true flag makes that button the shell default, so Finish, the last one so
	 * flagged, ends up as the default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, ID_HELP_BUTTON, "Help", true);
		createButton(parent, ID_BACK_BUTTON, "< Back", true);
		createButton(parent, ID_NEXT_BUTTON, "Next >", true);
		createButton(parent, ID_FINISH_BUTTON, "Finish", true);
		createButton(parent, ID_CANCEL_BUTTON, "Cancel", false);
	}

	/**
	 * The first selection is queued with asyncExec so that it runs from the event loop once the
	 * dialog is built. Setting it fires selectionChanged, which loads that task's page. When no
	 * task needs user configuration, nothing is selected and the edit area stays blank.
	 */
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);

		Shell shell = manager.getShell();
		if (shell == null) {
			// Falls back to the parent's shell when the manager has none; only its display is
			// needed to queue the runnable.
			shell = (Shell) parent;
		}
		Display display = shell.getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {
				//select the first task in the ConfigPoint list that requires user configuration
				Iterator<ConfigPoint> it = configPoints.iterator();
				ConfigPoint cp;
				while (it.hasNext()) {
					cp = it.next();

					List<Task> taskList = cp.getTasks();
					Iterator<Task> taskIt = taskList.iterator();

					Task t;
					while (taskIt.hasNext()) {
						t = taskIt.next();
						if (t.requiresUserConf()) {
							List<Task> theSelection = new ArrayList<>();
							theSelection.add(t);

							configurationViewer.setSelection(new StructuredSelection(theSelection.toArray()), true);
							return;
						}
					}
				}
			}
		});


		return contents;	
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite dialogComp = (Composite) super.createDialogArea(parent);
		addContent(dialogComp);
		return dialogComp;
	}

	/**
	 * Creates the three stacked pages. The wizard page holds the wizard container, a separator and
	 * the Logging toggle. The dialog page starts empty and receives entity dialog panels. The
	 * assertion page holds a fixed prompt shown for config-point nodes. If creation throws, the
	 * exception is printed and the partly built composite is returned.
	 */
	@SuppressWarnings("deprecation")
	private Composite createConfigurationEditArea(Composite parent) {
		Composite c = new Composite(parent, SWT.BORDER);

		stackLayout =  new StackLayout();
		c.setLayout(stackLayout);

		//create the Wizard Composite
		try {

			//start out with wizard created by default
			wizardComp = new Composite(c, SWT.NONE);

			GridData wizGd = new GridData();
			wizGd.horizontalAlignment = GridData.FILL;
			wizGd.grabExcessHorizontalSpace = true;
			wizGd.verticalAlignment = GridData.FILL;
			wizGd.grabExcessVerticalSpace = true;
			// This GridData, with its 340-pixel height hint, is shared by the wizard page, the
			// wizard container and the other two stacked pages.
			wizGd.heightHint = 340;

			wizardComp.setLayout(new GridLayout(1, false));
			wizardComp.setLayoutData(wizGd);

			wizardContainer = new WizardContainer(wizardComp, SWT.BORDER); //create the container to hold the wizard
			wizardContainer.setLayout(new GridLayout());
			wizardContainer.setLayoutData(wizGd);

			GridData separatorGd = new GridData();
			separatorGd.horizontalAlignment = GridData.FILL;
			separatorGd.grabExcessHorizontalSpace = true;

			Label separatorLbl = new Label(wizardComp, SWT.SEPARATOR | SWT.HORIZONTAL);
			separatorLbl.setLayoutData(separatorGd);

			Composite wizardButtonsComp = new Composite(wizardComp, SWT.NONE);
			RowLayout rowLayout = new RowLayout();			
			// Pushes the Logging button 250 pixels in from the left of its row.
			rowLayout.marginLeft = 250;
			wizardButtonsComp.setLayout(rowLayout);

			toggleLogBtn = new Button(wizardButtonsComp, SWT.PUSH);
			toggleLogBtn.setLayoutData(new RowData(70, 22));
			toggleLogBtn.setText("Logging");
			toggleLogBtn.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					toggleLogPage();
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});

			//start the full EntityDialog page off with a blank page
			this.dialogContainer = new Composite(c, SWT.NONE);
			this.dialogContainer.setLayout(new GridLayout(1, false));
			this.dialogContainer.setLayoutData(wizGd);

			this.assertionContainer = new Composite(c, SWT.NONE);
			this.assertionContainer.setLayout(new GridLayout(1, false));
			this.assertionContainer.setLayoutData(wizGd);

			Label assertionNameLbl = new Label(this.assertionContainer, SWT.NONE);
			assertionNameLbl.setText("Please complete the steps required to configure this Assertion.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c;
	}

	/**
	 * Only adds a separator, then refreshes the toolbar so the item is shown.
	 */
	private void createToolbarActions(ToolBarManager tmanager){
		tmanager.add(new Separator());

		tmanager.update(true);
	}

	/**
	 * Builds a bordered ViewForm with the toolbar at top left and the config tree as its content.
	 * The tree's content and label providers turn the configPoints input into points and tasks,
	 * expandAll shows every task at once, and the dialog registers as the selection listener.
	 */
	private Control createConfigurationSelectionArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.FLAT);

		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;

		comp.setLayout(gridLayout);



		ViewForm viewForm = new ViewForm(comp, SWT.FLAT | SWT.BORDER);

		ToolBar toolBar = new ToolBar(viewForm, SWT.FLAT);

		toolBar.setBackground(parent.getBackground());
		ToolBarManager toolBarManager = new ToolBarManager(toolBar);

		viewForm.setTopLeft(toolBar);

		viewForm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		Composite viewFormContents = new Composite(viewForm, SWT.FLAT);
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;

		viewFormContents.setLayout(gridLayout);
		viewFormContents.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

		createToolbarActions(toolBarManager);

		// Single selection keeps at most one node selected, which the size() == 1 checks in the
		// navigation and selection code rely on.
		Tree tree = new Tree(viewFormContents, SWT.SINGLE);

		this.configurationViewer = new TreeViewer(tree);
		this.configurationViewer.setContentProvider(new ConfigPointContentProvider());
		this.configurationViewer.setLabelProvider(new ConfigPointLabelProvider());
		this.configurationViewer.setInput(this.configPoints);
		this.configurationViewer.expandAll();
		this.configurationViewer.addSelectionChangedListener(this);
		Control control = this.configurationViewer.getControl();

		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
		control.setLayoutData(gd);

		viewForm.setContent(viewFormContents);
		return comp;
	}

	protected void initializeBounds() {
		// Weights are set here, before the superclass sizes the shell.
		this.sashForm.setWeights(new int[] {DEFAULT_SASH_WEIGHTS[0], DEFAULT_SASH_WEIGHTS[1]});
		super.initializeBounds();
	}

	protected Point getInitialSize() {
		return DEFAULT_INITIAL_DIALOG_SIZE;
	}

	/**
	 * The current wizard must validate. When an entity dialog has been created, its finish must
	 * also succeed and its command is then executed.
	 */
	protected boolean isSafeToClose() {
		boolean isComplete = validateWizard();
		if (isComplete && this.entityDialog != null) {
			isComplete = this.entityDialog.performFinish(this.entityDialog.getEntity());
			if (isComplete) {
				this.entityDialog.executeCommand();
			}
		}
		return isComplete;
	}

	private boolean validateWizard() {
		return this.wizardContainer.performFinish();
	}

	/**
	 * Maps an entity type name to the dialog class that getDialogForEntity builds by reflection;
	 * non-filter types missing from the map get no editor and an error is traced.
	 */
	private static Map<String, String> classNameByType = new HashMap<String, String>();
	
	static {
		classNameByType.put("SSLInterface", "com.fenlefen.client.manager.filter.host.HTTPSDialog");
	}
	
	/**
	 * Commits the page on show, then loads the editor for pk. Returning false leaves the page on
	 * show and tells the caller to keep or restore the old selection. The wizard page must
	 * validate, and the dialog page must finish and execute its command. After that, selectedTask,
	 * which is still the previous task at this point, is marked configured and its label
	 * refreshed. A filter entity gets the single requested wizard page, a mapped entity gets its
	 * dialog, and a null pk shows the assertion prompt.
	 */
	private boolean updateConfigurationDetails(ESPK pk, int wizIndex) {
		//validate the currently displayed page before switching to the new node
		getButton(ID_BACK_BUTTON).setEnabled(true);
		getButton(ID_NEXT_BUTTON).setEnabled(true);

		if ((this.stackLayout.topControl != null) && this.stackLayout.topControl.equals(this.wizardComp)) {
			if (!validateWizard()) {
				return false;
			}
			if (selectedTask != null) {
				((ConfigPointImpl.TaskImpl) selectedTask).setRequiresUserConf(false);
				configurationViewer.refresh(selectedTask, true);
			}
		}

		if ((this.stackLayout.topControl != null) && this.stackLayout.topControl.equals(this.dialogContainer)) {
			if (this.entityDialog != null) {
				if (!this.entityDialog.performFinish(this.entityDialog.getEntity())) {
					return false;
				}
				this.entityDialog.executeCommand();
				if (selectedTask != null) {
					((ConfigPointImpl.TaskImpl) selectedTask).setRequiresUserConf(false);
					configurationViewer.refresh(selectedTask, true);
				}
			}
		}

		if (pk != null) {
			try {
				Entity e = this.entityStore.getEntity(pk);
				DefaultGUIFilter guiFilter = getGUI(this.entityStore, e);
				if (guiFilter != null) {
					guiFilter.setPolicyDriven(true);
					
					List<FenlefenPage> pages = guiFilter.getPropertyPages();
					// The wizard is given only the one page at wizIndex, so the Logging toggle
					// swaps pages by rebuilding the wizard.
					FenlefenWizard vwiz = new FenlefenWizard(e, manager, 0);
					int numPages = pages.size();
					
					//display the requested wizard page
					if (wizIndex >= 0 && wizIndex < numPages) {
						
						toggleLogBtn.setText(wizIndex == 0 ? "Logging" : "Settings");
						vwiz.addPage(pages.get(wizIndex));
						this.wizardContainer.setWizard(vwiz);
						this.wizardContainer.layout();
							
						this.stackLayout.topControl = wizardComp;
						this.wizardComp.getParent().layout();
						
						return true;
					}
						
					return true;
				} else {
					this.entityDialog = getDialogForEntity(e);
					if (this.entityDialog != null) {
						this.entityDialog.setPolicyDriven(true);
						// Disposes the previous dialog panel so that the new one is the only
						// child.
						if (this.dialogContainer.getChildren().length > 0) {
							this.dialogContainer.getChildren()[0].dispose();
						}
						this.entityDialog.createContainerPanel(this.dialogContainer);
						this.stackLayout.topControl = dialogContainer;
						this.dialogContainer.layout(true);
						this.dialogContainer.getParent().layout();
						return true;
					} else {
						// Neither a filter GUI nor a mapped dialog exists, so the method goes on
						// to return false and the old page stays shown.
						Trace.error("Couldn't find dialog for type:" + e.getType());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.stackLayout.topControl = this.assertionContainer;
			this.assertionContainer.getParent().layout();
		
			//if this is the root node selected, then disable the back button
			ISelection selection = configurationViewer.getSelection();
			if ((selection instanceof IStructuredSelection) && (((IStructuredSelection) selection).size() == 1)) {
				Object object = ((IStructuredSelection) selection).getFirstElement();
				if (object != null) {
					// Back is disabled when the selected node is the first config point, since
					// nothing precedes it.
					if (object.equals(configPoints.get(0))) {
						getButton(ID_BACK_BUTTON).setEnabled(false);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Builds a filter GUI only for concrete entity types that descend from the Filter type. The
	 * class name is read from the type's "class" constant, that Filter is created with its
	 * no-argument constructor, and the result is wrapped in a container built for its config panel
	 * class and bound to the entity. On any failure the error is traced and null is returned, so
	 * the caller falls back to an entity dialog.
	 */
	private DefaultGUIFilter getGUI(EntityStore store, Entity e) throws EntityStoreException {
		DefaultGUIFilter guiFilter = null;
		EntityType type = e.getType();
		EntityType filterType = store.getTypeForName("Filter");
		if (!type.isAbstract() && filterType.isAncestorOfType(type)) {
			try {
				String clazz = type.getConstantField("class").getValues()[0].getData();
				Filter filter = (Filter) Class.forName(clazz).newInstance();
				guiFilter = (DefaultGUIFilter) FilterContainerImpl.createFilterContainer(filter.getConfigPanelClass(), filter, EntityStore.ES_NULL_PK);
				guiFilter.setEntity(e);
				guiFilter.setPolicyDriven(true);
			} catch (Exception exp) {
				Trace.error("Problem creating FilterContainer", exp);
			}
		}
		return guiFilter;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private EntityDialog getDialogForEntity(Entity e) {
		EntityDialog dlg = null;
		EntityType t = e.getType();
		String className = classNameByType.get(t.getName());
		if (className != null) {
			try {
				Class dialogClass = Class.forName(className);
				dlg = (EntityDialog) dialogClass.getConstructor(new Class[]{Shell.class, Manager.class, Entity.class}).newInstance(new Object[]{getShell(), manager, e});
			} catch (Exception ex) {
				Trace.error("Couldn't create dialog", ex);
			}
		}
		return dlg;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();

		if ((selection instanceof IStructuredSelection) && (((IStructuredSelection) selection).size() == 1)) {
			Object object = ((IStructuredSelection) selection).getFirstElement();
			
			this.wizardIndex = 0;
			
			if (object instanceof ConfigPoint.Task) {
				ConfigPoint.Task task = (ConfigPoint.Task) object;
							
				if (updateConfigurationDetails(task.getPK(), this.wizardIndex)) {
					this.selectedTask = task;
				} else if (this.selectedTask != null) {
					//revert to the last selected task, since its page could not be completed
					configurationViewer.removeSelectionChangedListener(this);
					configurationViewer.setSelection(new StructuredSelection(selectedTask));
					configurationViewer.addSelectionChangedListener(this);
				}
			} else {
				if (updateConfigurationDetails(null, this.wizardIndex)) {
					this.selectedTask = null;
				} else if (this.selectedTask != null) {
					configurationViewer.removeSelectionChangedListener(this);
					configurationViewer.setSelection(new StructuredSelection(selectedTask));
					configurationViewer.addSelectionChangedListener(this);
				}
			}
		}
	}

	//content provider for the tree list	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public class ConfigPointContentProvider implements ITreeContentProvider {

		private Object[] EMPTY_ARRAY = new Object[0];

		public void dispose() {}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof List) {
				List list = (List) parentElement;
				return list.toArray();
			}
			if (parentElement instanceof ConfigPoint) {
				ConfigPoint cp = (ConfigPoint) parentElement;
				return (cp.getTasks().toArray());
			}
			return EMPTY_ARRAY;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			// Builds the children array just to test its length, so tasks and other leaves report
			// no children.
			if (getChildren(element).length > 0) {
				return true;
			} else {
				return false;
			}
		}

		@SuppressWarnings("rawtypes")
		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}

	/**
	 * Provides labels and images for the ConfigPoint tree.
	 */
	public class ConfigPointLabelProvider extends LabelProvider {

		@Override
		public Image getImage(Object element) {
			if (element instanceof ConfigPoint) {
				return Images.get("folder");
			} else if (element instanceof ConfigPoint.Task) {
				ConfigPoint.Task task = (ConfigPoint.Task) element;
				if (task.requiresUserConf()) {
					return Images.get("false");
				} else {
					return Images.get("true");
				}
			}

			return null;
		}

		@Override
		public String getText(Object element) {
			if (element instanceof ConfigPoint) {
				if (((ConfigPoint) element).getName() == null) {
					return "Config Point[no name]";
				} else {
					return ((ConfigPoint) element).getName();
				}
			} else if (element instanceof ConfigPoint.Task) {
				ConfigPoint.Task task = (ConfigPoint.Task) element;
				String name = task.getName();
				if (task.requiresUserConf()) {
					name += " *";
				}
				return name;
			}

			return "";
		}

		@Override
		public void dispose() {}
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.policy.PolicyWizard#process(java.util.List)
	 */
	public boolean process(List<ConfigPoint> configPoints) {
		this.configPoints = configPoints;

		if (open() == Window.OK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When the lookup throws, the error is traced and the tag name itself is shown as the text.
	 */
	public String getResource(String name) {
		try {
			return resourceBase.getResourceString(name);
		}
		catch (Exception e) {
			Trace.error("no resource for tag " + name + ": " + e.getMessage());
			return name;
		}
	}

	/**
	 * Unlike getResource, this has no fallback, so any failed lookup reaches the caller.
	 */
	public String getFormattedResource(String name, Object... args) {
		return resourceBase.getResourceString(name, args);
	}
}
