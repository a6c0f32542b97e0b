/*
 * Builds a two-pane editor for a filter's alert destinations: a toolbar and a checkbox tree of
 * alert-system groups and destinations on the left, and a stack holding one page per node on the
 * right, showing the selected node's page. The pages map ties each node to its page; stackPages
 * must rerun whenever the provider's nodes change, before any check event reaches a new
 * destination. Checking a destination toggles its panel's editing and its group's tri-state mark;
 * checking a group pushes the state to its children. getCommand and performFinish walk every
 * destination to collect store commands and validate input.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.RemoveEntityAction;
import com.fenlefen.client.manager.commands.EntityStoreCommand;
import com.fenlefen.client.manager.commands.NullKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.aws.sns.SNSAlertPanel;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Multi-alert editor composite with paged entry fields for specific alert
 * system details.
 */
class AlertNotificationsPanel extends SashForm {

    /**
     * Message keys resolved through parentPage.getString, not display text.
     */
    private static final String ALERT_DIALOG_ERROR_TITLE = "ALERT_DIALOG_ERROR_TITLE";
    private static final String ALERT_DIALOG_ERROR_SELECT_DESTINATION = "ALERT_DIALOG_ERROR_SELECT_DESTINATION";
    /**
     * Type name of the notification entities that link a filter to an alert system; the bracketed
     * shorthand form below is what ShorthandKeyFinder.getEntities is queried with under the
     * filter's key.
     */
    static String TYPE_ALERT_NOTIFICATION = "AlertNotification";
    static String SHK_TYPE_ALERT_NOTIFICATION = "[" + TYPE_ALERT_NOTIFICATION + "]";

    /**
     * Entity type names of alert systems; getAddDialog and getEditDialog compare against these to
     * pick a dialog, and displayAddMenu passes them to add.
     */
    public static final String TWITTER_ALERT_SYSTEM = "TwitterAlertSystem";
    public static final String SYSLOG_ALERT_SYSTEM = "SyslogAlertSystem";
    public static final String SNMP_ALERT_SYSTEM = "SnmpAlertSystem";
    public static final String OPSEC_ALERT_SYSTEM = "OpsecAlertSystem";
    public static final String NT_ALERT_SYSTEM = "NTAlertSystem";
    public static final String LOCAL_SYSLOG_ALERT_SYSTEM = "LocalSyslogAlertSystem";
    public static final String EMAIL_ALERT_SYSTEM = "EmailAlertSystem";
    private static final String ALERT_ERROR_ALERT_SYSTEM_IN_USE = "ALERT_ERROR_ALERT_SYSTEM_IN_USE";
    private static final String ALERT_ERROR_NO_ALERTS_OF_TYPE = "ALERT_ERROR_NO_ALERTS_OF_TYPE";
    private static final String ALERT_TITLE_INFORMATION = "ALERT_TITLE_INFORMATION";
    /**
     * Both statics are evaluated when the class is initialised, so the default display and the
     * running workbench must exist before this class is first used.
     */
    private static final Color SYSTEM_BKGROUND = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    private static final ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();

    /**
     * One page per group node and per destination node; destination pages are AlertMessagePanel
     * instances, which the listeners, getCommand and performFinish cast to without checks, so
     * every destination in the provider needs an entry here.
     */
    private final Map<AlertTreeNode,Composite> pages = new HashMap<AlertTreeNode,Composite>();
    private final FenlefenPage parentPage;
    private final MessagePanelFactory msgPanelFact;
    private final ToolItem buttonNew;
    private final AlertsCheckboxTreeViewer treeView;
    private final AlertsContentPorvider contentPorvider;
    private final Composite rightPanel;
    /**
     * Info page shown when nothing is selected and after a delete; created once in the
     * constructor.
     */
    private Composite defaultPage;

    /**
     * Builds the widgets in a fixed order: the tree and its check listener first, then the page
     * stack, then stackPages, and only then resetTreeViewCheckState, whose fired check events need
     * both the listener and the pages in place.
     */
    public AlertNotificationsPanel(FenlefenPage page, Composite parent, int style) {
        super(parent, style);
        parentPage = page;
        msgPanelFact = new MessagePanelFactory(parentPage);

        // Left pane: a zero-margin one-column grid holding the toolbar row above the tree.
        Composite leftPanel = new Composite(this, SWT.BORDER);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        leftPanel.setLayout(layout);
        Composite toolBarPanel = new Composite(leftPanel, SWT.NULL);
        toolBarPanel.setBackground(SYSTEM_BKGROUND);
        layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        toolBarPanel.setLayout(layout);
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        toolBarPanel.setLayoutData(gd);
        ToolBar tb = new ToolBar(toolBarPanel, SWT.NONE);
        buttonNew = new ToolItem(tb, SWT.PUSH);
        buttonNew.setImage(sharedImages.getImage(ISharedImages.IMG_TOOL_NEW_WIZARD));
        // Edit and delete start disabled and are enabled by the selection listener only while a
        // destination node is selected.
        final ToolItem buttonEdit = new ToolItem(tb, SWT.PUSH);
        buttonEdit.setImage(Images.getImageRegistry().get("icon_edit"));
        final ToolItem buttonDelete = new ToolItem(tb, SWT.PUSH);
        buttonDelete.setImage(sharedImages.getImage(ISharedImages.IMG_TOOL_DELETE));

        Composite treeViewPanel = new Composite(leftPanel, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessVerticalSpace = true;
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 200;
        treeViewPanel.setLayoutData(gd);
        layout = new GridLayout();
        treeViewPanel.setLayout(layout);
        treeView = new AlertsCheckboxTreeViewer(treeViewPanel, SWT.NONE);
        treeView.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
        contentPorvider = new AlertsContentPorvider(page);
        treeView.setContentProvider(contentPorvider);
        ILabelProvider labelProvider = new AlertsLabelProvider();
        // Labels from AlertsLabelProvider are passed through the workbench decorator registered
        // under this id.
        ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
        treeView.setLabelProvider(new DecoratingLabelProvider(labelProvider, labelDecorator));
        treeView.setInput("");
        // Keeps destination and group check marks consistent, both for user clicks and for events
        // fired by this class.
        treeView.addCheckStateListener(new ICheckStateListener() {
            
            public void checkStateChanged(CheckStateChangedEvent event) {
                AlertTreeNode changed = (AlertTreeNode) event.getElement();
                boolean groupChanged = changed instanceof AlertGroupNode;
                if (!groupChanged) {
                    // check state of destination changed
                    AlertMessagePanel msgPanel = (AlertMessagePanel) pages.get(changed);
                    msgPanel.enableEditing(event.getChecked());
                    // update the check state of the group
                    AlertTreeNode parent = (AlertTreeNode) contentPorvider.getParent(changed);
                    boolean allChildrenChecked = true;
                    boolean allChildrenUnchecked = true;
                    AlertTreeNode children[] = (AlertTreeNode[]) contentPorvider.getChildren(parent);
                    for (AlertTreeNode eachChild : children) {
                        // The changed node's state is taken from the event rather than the viewer,
                        // so a fired event counts the value it carries. Example: three children
                        // with two checked and the third just checked gives all checked, so the
                        // group is checked and not grayed; unchecking one of three checked gives a
                        // mix, so the group is checked and grayed.
                        boolean checkedChild = changed == eachChild ? event.getChecked() : treeView.getChecked(eachChild);
                        if (allChildrenChecked && !checkedChild) {
                            allChildrenChecked = false;
                        }
                        if (allChildrenUnchecked && checkedChild) {
                            allChildrenUnchecked = false;
                        }
                    }
                    if (allChildrenChecked) {
                        treeView.setChecked(parent, true);
                        treeView.setGrayed(parent, false);
                    } else if (allChildrenUnchecked) {
                        treeView.setChecked(parent, false);
                    } else {
                        treeView.setChecked(parent, true);
                        treeView.setGrayed(parent, true);
                    }
                } else {
                    // check state of category = group changed
                    if (treeView.getGrayed(changed)) {
                        // group node was in the grayed (partially checked) state
                        treeView.setGrayed(changed, false);
                        // The gray mark is cleared first so the group ends fully checked, then
                        // every child is checked with its panel enabled.
                        treeView.setChecked(changed, true);
                        checkAllChildren(changed, true);
                    } else if (treeView.getChecked(changed)) {
                        // A group with no destinations cannot stay checked: the mark is reverted
                        // and a warning naming the group is shown.
                        if (hasChildren(changed)) {
                            checkAllChildren(changed, true);
                        } else {
                            treeView.setChecked(changed, false);
                            MsgBox.showWarning(parentPage.getString(ALERT_ERROR_NO_ALERTS_OF_TYPE, changed.getDescription()),
                                    parentPage.getString(ALERT_TITLE_INFORMATION));
                        }
                    } else {
                        // Unchecking a group unchecks every child and disables its panel; delete
                        // reaches this branch by firing an unchecked event for a group.
                        checkAllChildren(changed, false);
                    }
                }
                // Selecting the changed node brings its page to the front through the selection
                // listener.
                treeView.setSelection(new TreeSelection(new TreePath(new Object[] { changed })), true);
            }

            // The children's check marks are set here without firing check events, so their
            // message panels are enabled or disabled directly by this call.
            private void checkAllChildren(AlertTreeNode changed, boolean checked) {
                AlertTreeNode children[] = (AlertTreeNode[]) contentPorvider.getChildren(changed);
                for (AlertTreeNode each : children) {
                    treeView.setChecked(each, checked);
                    ((AlertMessagePanel) pages.get(each)).enableEditing(checked);
                }
            }

            private boolean hasChildren(AlertTreeNode node) {
                // Check whether the node has any children
                if (contentPorvider.getChildren(node).length > 0) {
                    return true;
                }
                return false;
            }
        });
        // Level 2 shows the groups with their destinations expanded.
        treeView.expandToLevel(2);
        // Right pane: a scrolled composite whose content is rightPanel, a StackLayout in which
        // only topControl is shown.
        ScrolledComposite sc = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
        rightPanel = new Composite(sc, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        rightPanel.setLayoutData(gd);
        rightPanel.setBackground(SYSTEM_BKGROUND);
        final StackLayout stackLayout = new StackLayout();        
        rightPanel.setLayout(stackLayout);
        defaultPage = createInfoPage();
        stackLayout.topControl = defaultPage;
        buttonEdit.setEnabled(false);
        buttonDelete.setEnabled(false);
        sc.setContent(rightPanel);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        // The minimum size is computed before stackPages adds the group and destination pages, so
        // it reflects the info page only.
        sc.setMinSize(rightPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // Creates the node pages now, before any check event can ask for a destination's panel.
        stackPages();
        treeView.addSelectionChangedListener(new ISelectionChangedListener() {
            
            public void selectionChanged(SelectionChangedEvent event) {
                // Only the first selected node counts; its page becomes the top control. With an
                // empty selection the buttons are disabled and the current page stays.
                Object selected = ((TreeSelection) event.getSelection()).getFirstElement();
                if (selected != null) {
                    stackLayout.topControl = (Control) pages.get(selected);
                    rightPanel.layout();
                    boolean groupChanged = selected instanceof AlertGroupNode;
                    buttonEdit.setEnabled(!groupChanged);
                    buttonDelete.setEnabled(!groupChanged);
                } else {
                    buttonEdit.setEnabled(false);
                    buttonDelete.setEnabled(false);
                }
            }
        });
        // The new button opens a menu of alert-system types instead of acting directly.
        buttonNew.addSelectionListener(new SelectionListener() {
            
            public void widgetSelected(SelectionEvent event) {
                displayAddMenu();
            }
            
            public void widgetDefaultSelected(SelectionEvent event) {
                // not used
            }
        });
        buttonEdit.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event) {
                edit();
            }

            public void widgetDefaultSelected(SelectionEvent event) {
                // not used
            }
        });
        buttonDelete.addSelectionListener(new SelectionListener() {
            
            public void widgetSelected(SelectionEvent event) {
                delete();
            }
            
            public void widgetDefaultSelected(SelectionEvent event) {
                // not used
            }
        });
        // Sash split of 30 to 70 between the tree pane and the page pane.
        setWeights(new int[] { 30, 70});
        // The check events fired while restoring state select each checked node, so the selection
        // is cleared and the info page is put back on top afterwards.
        resetTreeViewCheckState();
        treeView.setSelection(null, true);
        stackLayout.topControl = defaultPage;
        rightPanel.layout();
    }

    /**
     * Checks the destinations already used by the saved filter: it finds the filter's
     * AlertNotification entities, resolves each one's alertSystem reference to an entity and
     * collects those keys. A filter without an entity or key is left as is, and a store error is
     * traced and leaves every check unset. Each matching destination is checked and a check event
     * fired, so the listener enables its panel and recomputes its group's tri-state mark.
     */
    private void resetTreeViewCheckState() {
        Entity filter = parentPage.getEntity();
        if ((filter == null) || (filter.getPK() == null)) {
            return;
        }
        ShorthandKeyFinder skf = new ShorthandKeyFinder(parentPage.getManager().getEntityStore());
        Set<ESPK> usedAlertSystems = new HashSet<ESPK>();
        try {
            List<Entity> notifications = skf.getEntities(filter.getPK(), SHK_TYPE_ALERT_NOTIFICATION);
            for (Entity each : notifications) {
                PortableESPK ppk = (PortableESPK) each.getReferenceValue("alertSystem");
                // A reference that resolves to no entity is skipped.
                Entity alert = skf.getEntity(ppk.toShorthandString());
                if (alert != null) {
                    usedAlertSystems.add(alert.getPK());
                }
            }
        } catch (EntityStoreException ex) {
            Trace.error("Cannot list alert notifications", ex);
            return;
        }
        for (AlertTreeNode eachGroup : (AlertTreeNode[]) contentPorvider.getElements(null)) {
            for (AlertDestNode eachAlert : (AlertDestNode[]) contentPorvider.getChildren(eachGroup)) {
                // Only matches are touched; destinations not in the set keep their current
                // unchecked state.
                boolean checked = usedAlertSystems.contains(eachAlert.getEntity().getPK());
                if (checked) {
                    treeView.setChecked(eachAlert, checked);
                    treeView.fireCheckStateChanged(new CheckStateChangedEvent(treeView, eachAlert, checked));
                }
            }
        }
    }

    /**
     * Info page: a heading across both columns, then icon-and-text rows for new, edit and delete,
     * then two rows whose icon cell is an empty label so the text lands in the second column.
     */
    private Composite createInfoPage() {
        Composite infoPage = new Composite(rightPanel, SWT.NULL);
        GridLayout layout = new GridLayout(2, false);
        infoPage.setLayout(layout);
        GridData gd = new GridData();
        infoPage.setLayoutData(gd);

        Label frontLabel = new Label(infoPage, SWT.NULL);
        gd = new GridData();
        gd.horizontalSpan = 2;
        frontLabel.setLayoutData(gd);
        frontLabel.setText(parentPage.getString("ALERT_PANEL_INFO_FRONT"));
        Label label = new Label(infoPage, SWT.NULL);
        label.setImage(sharedImages.getImage(ISharedImages.IMG_TOOL_NEW_WIZARD));
        label = new Label(infoPage, SWT.NULL);
        label.setText(parentPage.getString("ALERT_PANEL_INFO_NEW"));
        label = new Label(infoPage, SWT.NULL);
        label.setImage(Images.getImageRegistry().get("icon_edit"));
        label = new Label(infoPage, SWT.NULL);
        label.setText(parentPage.getString("ALERT_PANEL_INFO_EDIT"));
        label = new Label(infoPage, SWT.NULL);
        label.setImage(sharedImages.getImage(ISharedImages.IMG_TOOL_DELETE));
        label = new Label(infoPage, SWT.NULL);
        label.setText(parentPage.getString("ALERT_PANEL_INFO_DELETE"));
        label = new Label(infoPage, SWT.NULL);
        label = new Label(infoPage, SWT.NULL);
        label.setText(parentPage.getString("ALERT_PANEL_INFO_SELECTION"));
        label = new Label(infoPage, SWT.NULL);
        label = new Label(infoPage, SWT.NULL);
        label.setText(parentPage.getString("ALERT_PANEL_INFO_CHECKSTATE"));
        return infoPage;
    }

    /**
     * Rebuilds the page map with one page for each group and each destination, keeping the
     * existing page of a node that is still present and disposing pages of nodes that are gone.
     * It must run again whenever the provider's nodes change, since pages is keyed by node.
     */
    private void stackPages() {
        // A copy is taken so pages can be refilled while old pages are looked up and removed;
        // whatever is left in the copy belongs to nodes no longer in the provider.
        Map<AlertTreeNode,Composite> oldPages = new HashMap<AlertTreeNode,Composite>(pages);
        pages.clear();
        for (AlertTreeNode eachGroup : (AlertTreeNode[]) contentPorvider.getElements(null)) {
            Composite groupPage = oldPages.remove(eachGroup);
            pages.put(eachGroup, groupPage != null ? groupPage : createGroupPage(eachGroup, rightPanel));
            for (AlertDestNode eachAlert : (AlertDestNode[]) contentPorvider.getChildren(eachGroup)) {
                Composite msgPage = oldPages.remove(eachAlert);
                // A new destination panel starts editable according to the node's current check
                // mark.
                pages.put(eachAlert, msgPage != null ? msgPage : msgPanelFact.createMessagePanel(rightPanel, eachAlert, treeView.getChecked(eachAlert)));
            }
        }
        // Pages of vanished nodes are disposed so they leave the stack.
        for (Composite eachOld : oldPages.values()) {
            eachOld.dispose();
        }
    }

    /**
     * Group page: the group's description in bold, a horizontal separator, and an explanatory line
     * built from the group description.
     */
    private Composite createGroupPage(AlertTreeNode eachGroup, Composite parent) {
        Composite groupPage = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout(1, false);
        layout.horizontalSpacing = 0;
        layout.marginWidth = 0;
        groupPage.setLayout(layout);
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        groupPage.setLayoutData(gd);
        Composite labelComp = new Composite(groupPage, SWT.NULL);
        labelComp.setLayout(new GridLayout(1, false));
        Label label = new Label(labelComp, SWT.NULL);
        label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
        label.setText(eachGroup.getDescription());
        label = new Label(groupPage, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.SHADOW_OUT);
        // The separator gets its own GridData with the fill and grab settings of groupPage.
        label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        labelComp = new Composite(groupPage, SWT.NULL);
        labelComp.setLayout(new GridLayout(1, false));
        label = new Label(labelComp, SWT.NULL);
        label.setText(parentPage.getString("ALERT_DIALOG_LABEL_GROUP_PAGE", eachGroup.getDescription()));
        return groupPage;
    }

    /**
     * Shows a popup menu under the new button with one item per alert-system type, each calling
     * add with its type name, and runs an event loop until the menu is hidden or disposed, then
     * disposes it.
     */
    private void displayAddMenu() {
        Menu menu = new Menu(buttonNew.getParent());
        MenuItem addEmailItem = new MenuItem(menu, SWT.PUSH);
        addEmailItem.setText("Email");
        addEmailItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add(EMAIL_ALERT_SYSTEM);
            }
        });

        MenuItem addOPSECItem = new MenuItem(menu, SWT.PUSH);
        addOPSECItem.setText("OPSEC");
        addOPSECItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add(OPSEC_ALERT_SYSTEM);
            }
        });

        MenuItem addSNMPItem = new MenuItem(menu, SWT.PUSH);
        addSNMPItem.setText("SNMP");
        addSNMPItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add(SNMP_ALERT_SYSTEM);
            }
        });

        MenuItem addSysLocalItem = new MenuItem(menu, SWT.PUSH);
        addSysLocalItem.setText("Syslog Local (UNIX only)");
        addSysLocalItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add(LOCAL_SYSLOG_ALERT_SYSTEM);
            }
        });

        MenuItem addSysRemoteItem = new MenuItem(menu, SWT.PUSH);
        addSysRemoteItem.setText("Syslog Remote");
        addSysRemoteItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add(SYSLOG_ALERT_SYSTEM);
            }
        });

        MenuItem addTwitterItem = new MenuItem(menu, SWT.PUSH);
        addTwitterItem.setText("Twitter");
        addTwitterItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add(TWITTER_ALERT_SYSTEM);
            }
        });

        MenuItem addWindowsItem = new MenuItem(menu, SWT.PUSH);
        addWindowsItem.setText("Windows Event Log");
        addWindowsItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add(NT_ALERT_SYSTEM);
            }
        });
        
        // The SNS type name is a literal here and in both dialog selectors rather than a constant.
        MenuItem addSNSAlertItem = new MenuItem(menu, SWT.PUSH);
        addSNSAlertItem.setText("Amazon SNS");        
        addSNSAlertItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                add("SNSAlert");
            }
        });

        Rectangle rect = buttonNew.getBounds();
        // Placed at the bottom-left corner of the button, converted to display coordinates through
        // the toolbar.
        menu.setLocation(buttonNew.getParent().toDisplay(rect.x, rect.y + rect.height));
        menu.setVisible(true);
        // Nested event loop: reads and dispatches events, sleeping when none are queued, so this
        // method returns only once the menu is gone.
        while (!menu.isDisposed() && menu.isVisible()) {
            Shell shell = Manager.getInstance().getShell();
            if (!shell.getDisplay().readAndDispatch()) shell.getDisplay().sleep();
        }
        menu.dispose();
    }

    /**
     * Creates a new alert system of the given type: opens the add dialog, stores the result
     * through AddAlertCommand under the provider's alerts manager key, then adds a node for the
     * stored entity. A cancelled dialog, a dialog without an entity or a failed command changes
     * nothing; a store error is traced.
     */
    public void add(String typeName) {
        try {
            EntityType alertType = parentPage.getManager().getEntityStore().getTypeForName(typeName);
            EntityDialog dlg = getAddDialog(Display.getCurrent().getActiveShell(), parentPage.getManager(), new NullKeyHolder(), alertType);
            if (dlg.open() == Window.OK && dlg.getEntity() != null) {
                AddAlertCommand cmd = new AddAlertCommand(contentPorvider.getAlertsManagerPk(), dlg.getEntity());
                parentPage.getManager().execute(cmd);
                if (cmd.isSuccess()) {
                    Entity alertSystem = parentPage.getManager().getEntityStore().getEntity(cmd.getPK());
                    AlertDestNode added = contentPorvider.add(alertSystem);
                    treeView.refresh();
                    // stackPages must follow contentPorvider.add so the new node has a panel
                    // before the fired check event below looks it up.
                    stackPages();
                    treeView.setSelection(new StructuredSelection(added), true);
                    // A new destination starts checked; firing the event enables its panel and
                    // updates its group's mark.
                    treeView.setChecked(added, true);
                    treeView.fireCheckStateChanged(new CheckStateChangedEvent(treeView, added, true));
                }
            }
        } catch (EntityStoreException ex) {
            Trace.error("Cannot create new alert", ex);
        }
    }

    /**
     * Opens the edit dialog for the selected destination; group nodes have no entity and are
     * ignored. On OK the node takes the dialog's entity and the tree redraws its label. Any
     * exception is traced.
     */
    public void edit() {
        Entity selected = null;
        try {
            AlertTreeNode node = (AlertTreeNode) ((TreeSelection)treeView.getSelection()).getFirstElement();
            if (node == null || node.getEntity() == null)
                return;
            selected = node.getEntity();
            Shell shell = Display.getCurrent().getActiveShell();
            EntityDialog dlg = getEditDialog(shell, parentPage.getManager(), selected);
            if (dlg.open() == Window.OK) {
                contentPorvider.refresh(node, dlg.getEntity());
                treeView.refresh();
            }
        } catch (Exception e) {
            Trace.error(e);
            Trace.error("Error editing entity: " + e.getMessage());
        }
    }

    /**
     * Deletes the selected destination after checking it is not used elsewhere and asking for
     * confirmation, then fixes the group's check mark from the remaining siblings. A store removal
     * runs only when the entity has a key.
     */
    public void delete() {
        Entity entity = null;
        try {
            AlertTreeNode node = (AlertTreeNode) ((TreeSelection)treeView.getSelection()).getFirstElement();
            if (node == null || node.getEntity() == null) {
                return;
            }
            entity = node.getEntity();
            
            // check if in use - ALERT_ERROR_ALERT_SYSTEM_IN_USE
            if (contentPorvider.isUsedFromElsewhere(node)) {
                MsgBox.showError(parentPage.getString(ALERT_ERROR_ALERT_SYSTEM_IN_USE, node.getDescription()));
                return;
            }

            if (!confirmDelete(getDeleteConfirmMsg(entity))) {
                return;
            }
            // The group is read before the node is removed from the provider.
            Object groupNode = contentPorvider.getParent(node);
            // alert system is not used elsewhere
            AlertDestNode remaining[] = contentPorvider.delete(node);
            // Tri-state from the remaining siblings. With none left both flags stay true and the
            // unchecked branch wins, so the group is unchecked and the fired event runs the
            // listener's group branch, which unchecks the remaining children. Example: one
            // remaining checked and one unchecked matches neither branch, leaving the group's mark
            // as it was.
            boolean allUnchecked = true;
            boolean allChecked = true;
            for (AlertDestNode each : remaining) {
                if (treeView.getChecked(each)) {
                    allUnchecked = false;
                } else {
                    allChecked = false;
                }
            }
            if (allUnchecked) {
                treeView.setChecked(groupNode, false);
                treeView.setGrayed(groupNode, false);
                treeView.fireCheckStateChanged(new CheckStateChangedEvent(treeView, groupNode, false));
            } else if (allChecked) {
                // All remaining checked: only the gray mark is cleared.
                treeView.setGrayed(groupNode, false);
            }
            treeView.refresh();
            if (entity.getPK() != null) {
                // alert system is saved and not used from elsewhere
                RemoveEntityAction action = new RemoveEntityAction(entity, parentPage.getManager(), true);
                action.run();
            }
        } catch (Exception ex) {
            Trace.error("Error deleting alert", ex);
            Trace.debug(ex);
        }
        ((StackLayout)rightPanel.getLayout()).topControl = defaultPage;
        rightPanel.layout();
    }

    /**
     *  Framework method for confirming the delete.
     */
    public boolean askQuestion(String question, String title) {
        // Asks with this panel's shell as parent and returns the user's answer.
        return MsgBox.askQuestion(getShell(), question, title);
    }

    public boolean confirmDelete(String question) {
        return askQuestion(question, parentPage.getString("CONFIRM_DELETE_TITLE"));
    }

    public String getDeleteConfirmMsg(Entity entity) {
        // The message does not depend on the entity.
        return parentPage.getString("ALERT_PANEL_REMOVE_ALERT_SURE");
    }
    
    /**
     * Returns dialog for adding new alert system of given type.
     * @param shell parent shell.
     * @param manager Manager instance.
     * @param key NullKeyHolder instance.
     * @param type new alert system type
     * @return add alert system dialog.
     */
    public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
        String typeName = type.getName();
        if (typeName.equals(EMAIL_ALERT_SYSTEM)) {
            return new EMailAlertPanel(shell, manager, type, key.getPK());
        } else if (typeName.equals(LOCAL_SYSLOG_ALERT_SYSTEM)) {
            return new LocalUnixSyslogAlertPanel(shell, manager, type, key.getPK());
        } else if (typeName.equals(NT_ALERT_SYSTEM)) {
            return new NTEventAlertPanel(shell, manager, type, key.getPK());
        } else if (typeName.equals(OPSEC_ALERT_SYSTEM)) {
            return new OPSECAlertPanel(shell, manager, type, key.getPK());
        } else if (typeName.equals(SNMP_ALERT_SYSTEM)) {
            return new SNMPAlertPanel(shell, manager, type, key.getPK());            
        } else if (typeName.equals(SYSLOG_ALERT_SYSTEM)) {
            return new SyslogAlertPanel(shell, manager, type, key.getPK());
        } else if (typeName.equals(TWITTER_ALERT_SYSTEM)) {
            return new TwitterAlertPanel(shell, manager, type, key.getPK());
        } else if (typeName.equals("SNSAlert")) {
            return new SNSAlertPanel(shell, manager, type, key.getPK());
        }
        // Any other type name gets no dialog.
        return null;
    }

    /**
     * Returns dialog for editing an existing alert system.
     * @param shell parent shell.
     * @param manager Manager instance.
     * @param selected alert system entity.
     * @return edit alert system dialog.
     */
    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
        String typeName = selected.getType().getName();
        if (typeName.equals(EMAIL_ALERT_SYSTEM)) {
            return new EMailAlertPanel(shell, manager, selected);
        } else if (typeName.equals(LOCAL_SYSLOG_ALERT_SYSTEM)) {
            return new LocalUnixSyslogAlertPanel(shell, manager, selected);
        } else if (typeName.equals(NT_ALERT_SYSTEM)) {
            return new NTEventAlertPanel(shell, manager, selected);
        } else if (typeName.equals(OPSEC_ALERT_SYSTEM)) {
            return new OPSECAlertPanel(shell, manager, selected);
        } else if (typeName.equals(SNMP_ALERT_SYSTEM)) {
            return new SNMPAlertPanel(shell, manager, selected);            
        } else if (typeName.equals(SYSLOG_ALERT_SYSTEM)) {
            return new SyslogAlertPanel(shell, manager, selected);
        } else if (typeName.equals(TWITTER_ALERT_SYSTEM)) {
            return new TwitterAlertPanel(shell, manager, selected);
        } else if (typeName.equals("SNSAlert")) {
            return new SNSAlertPanel(shell, manager, selected);
        }
        // Any other type name gets no dialog.
        return null;
    }
    
    /**
     * Collects one command per destination from its panel, passing whether the destination is
     * checked, into a single compound command. A store error is traced and the commands gathered
     * before it are returned.
     */
    public EntityStoreCommand getCommand(KeyHolder kh) {
        FenlefenCompoundCommand result = new FenlefenCompoundCommand();
        try {
            for (AlertTreeNode eachGroup : (AlertTreeNode[]) contentPorvider.getElements(null)) {
                for (AlertDestNode eachAlert : (AlertDestNode[]) contentPorvider.getChildren(eachGroup)) {
                    AlertMessagePanel msgPanel = (AlertMessagePanel) pages.get(eachAlert);
                    result.add(msgPanel.getCommand(kh, treeView.getChecked(eachAlert)));
                }
            }
        } catch (EntityStoreException ex) {
            Trace.error("Cannot store alert notifications", ex);
        }
        return result;
    }

    /**
     * Validates every destination panel in tree order and stops at the first that fails, selecting
     * it so its page is shown. The checked flag only covers destinations visited before that stop.
     * When a checked destination is required and none was seen, an error is shown and false
     * returned; otherwise the result is whether all visited panels passed.
     */
    public boolean performFinish(boolean requireCheckedDestination) {
        boolean validInput = true;
        boolean atLeastOneDestChecked = false;
        for (AlertTreeNode eachGroup : (AlertTreeNode[]) contentPorvider.getElements(null)) {
            for (AlertDestNode eachAlert : (AlertDestNode[]) contentPorvider.getChildren(eachGroup)) {
                atLeastOneDestChecked = atLeastOneDestChecked || treeView.getChecked(eachAlert);
                AlertMessagePanel msgPanel = (AlertMessagePanel) pages.get(eachAlert);
                if (!msgPanel.performFinish()) {
                    treeView.setSelection(new StructuredSelection(eachAlert), true);
                    validInput = false;
                    break;
                }
            }
            if (!validInput) {
                break;
            }
        }
        boolean result = true;
        if (requireCheckedDestination && !atLeastOneDestChecked) {
            MsgBox.showError(parentPage.getString(ALERT_DIALOG_ERROR_SELECT_DESTINATION, parentPage.getString(ALERT_DIALOG_ERROR_TITLE)));
            result = false;
        } else {
            result = validInput;
        }
        return result;
    }
}
