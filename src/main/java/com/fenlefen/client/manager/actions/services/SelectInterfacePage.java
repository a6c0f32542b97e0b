/*
 * Wizard page that lets the user pick, for each service in a combo, which inbound transport items
 * in a checkbox tree expose it and at which relative path. Two maps keyed by the service name
 * shown in the combo hold the state: the checked tree items per service, and the path typed or
 * chosen per service. Selecting a service restores its saved checks and path. Checking items and
 * editing the path update the maps and re-run canFinish, which validates the paths and sets the
 * page message. The services combo items and servicePaths are not filled in this class.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.TreeItemContentProvider;
import com.fenlefen.client.manager.tree.TreeItemLabelProvider;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.inboundtransport.InboundTransportTreeNodeFactory;
import com.fenlefen.client.swt.BasicWizardPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class SelectInterfacePage extends BasicWizardPage {

    public static String PAGE_NAME = "SelectInterfacePage";

    /**
     * Entity type names whose tree items may stay checked; checking an item of any other type
     * unchecks it again.
     */
    private static HashSet<String> checkableTypes = new HashSet<String>();
    Manager manager;
    private TreeItem root = null;
    public CheckboxTreeViewer treeViewer = null;
    private ManagerEntityStore es;
    public Combo pathsCombo;
    public Combo servicesCombo;

    /**
     * Path choices per service name, read when a service is selected; nothing in this class
     * assigns it.
     */
    public Map<String, Collection<String>> servicePaths;

    static {
        checkableTypes.add("HTTP");
        checkableTypes.add("XMLFirewall");
        checkableTypes.add("JMSConsumer");
        checkableTypes.add("DirectoryScanner");
    }

    /**
     * Takes the entity store from the manager at construction, and the page starts incomplete.
     */
    public SelectInterfacePage(Manager manager) {
        super(PAGE_NAME);
        this.manager = manager;
        es = manager.getSelectedEntityStore();
        setTitle(getString("SELECT_POLICY_DEPLOYMENT_PAGE_TITLE"));
        setDescription(getString("SELECT_POLICY_DEPLOYMENT_PAGE_DESCRIPTION"));
        setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
        setPageComplete(false);

    }

    /**
     * Uses the shared Manager instance instead of a passed one, with a title, description and
     * banner supplied by the caller.
     */
    public SelectInterfacePage(String title, String description, ImageDescriptor imageDescriptor) {
        super(PAGE_NAME);
        manager = Manager.getInstance();
        es = manager.getSelectedEntityStore();
        setTitle(title);
        setDescription(description);
        setImageDescriptor(imageDescriptor);
        setPageComplete(false);
    }

    /**
     * Clears the combo and refills it in the collection's iteration order, with an empty first
     * entry when includeBlank is true. Example: items [a, b] with a blank give the entries "", a,
     * b.
     */
    public void setItems(Combo combo, boolean includeBlank, Collection<String> items) {
        combo.removeAll();
        if (includeBlank) {
            combo.add("");
        }

        for (String key : items) {
            combo.add(key);
        }
    }

    @Override
    public String getHelpID() {
        return "select.interface.page.help";
    }

    @Override
    public void createControl(Composite parent) {

        Group container = new Group(parent, SWT.NONE);
        container.setText(getString("SELECT_POLICY_DEPLOYMENT_BORDER_LABEL"));
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        container.setLayoutData(gridData);

        GridLayout layout = new GridLayout();
        container.setLayout(layout);

        Label l = new Label(container, SWT.NONE);
        l.setText(getString("SELECT_POLICY_DEPLOYMENT_SELECT_SERVICE_LABEL"));

        servicesCombo = new Combo(container, (SWT.BORDER | SWT.READ_ONLY));
        GridData gData = getFillSpanGrid(1);
        gData.grabExcessVerticalSpace = false;
        servicesCombo.setLayoutData(gData);
        servicesCombo.setData(getString("SELECT_POLICY_DEPLOYMENT_SELECT_SERVICE_WARNING"));
        servicesCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // An empty service text clears the path choices and leaves the tree as it was.
                String selectedText = servicesCombo.getText();
                if (!selectedText.equals("")) {
                    // All checks are cleared first so that the tree shows only this service's
                    // saved items, which setCheckedElements then restores.
                    treeViewer.setSubtreeChecked(root, false);
                    Vector<TreeItem> selectedItems = selectedDeploymentsForService.get(selectedText);
                    if (selectedItems == null) {
                        selectedItems = new Vector<TreeItem>();
                    }
                    treeViewer.setCheckedElements(selectedItems.toArray());

                    setItems(pathsCombo, false, servicePaths.get(selectedText));
                    // A path already saved for the service wins over the first choice in the list.
                    if (relativePaths.get(selectedText) != null) {
                        pathsCombo.setText(relativePaths.get(selectedText));
                    } else {
                        pathsCombo.select(0);
                    }
                    // The path combo is editable only while some checked item has the type HTTP.
                    if (isHTTPListenerChecked()) {
                        pathsCombo.setEnabled(true);
                    } else {
                        pathsCombo.setEnabled(false);
                    }
                } else {
                    pathsCombo.removeAll();
                }
            }
        });
        Composite treeContainer = new Composite(container, SWT.NONE);
        GridLayout treeLayout = new GridLayout();
        treeLayout.verticalSpacing = 0;
        treeLayout.horizontalSpacing = 0;
        treeLayout.marginWidth = 0;
        treeLayout.marginHeight = 0;

        treeContainer.setLayout(treeLayout);
        GridData treeGd = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        treeGd.heightHint = 160;
        treeGd.widthHint = 600;
        treeGd.grabExcessHorizontalSpace = true;
        treeContainer.setLayoutData(treeGd);

        treeViewer = new CheckboxTreeViewer(treeContainer, SWT.CHECK | SWT.BORDER | SWT.VIRTUAL);
        treeViewer.setContentProvider(new TreeItemContentProvider());
        FilterUtils.addDependencyFilter(treeViewer);
        TreeItemLabelProvider provider = new TreeItemLabelProvider();
        ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator(
                "entity.ref.decorator");
        treeViewer.setLabelProvider(new DecoratingLabelProvider(provider, labelDecorator));

        // The root gathers the inbound transport nodes built by the factory and becomes the viewer
        // input; selecting a service clears every check under it.
        root = new DefaultTreeItem("root", manager, treeViewer);
        TreeNodeFactory factory = new InboundTransportTreeNodeFactory(manager, treeViewer);
        factory.createNodes(root);
        treeViewer.setInput(root);
        treeViewer.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent ev) {
                // When an item is checked, it stays checked only if its entity type is in
                // checkableTypes. It is then added once to the current service's list, which is
                // created on first use.
                if (ev.getChecked()) {
                    TreeItem item = (TreeItem) ev.getElement();
                    Entity entity = item.getEntity();
                    if (entity != null) {
                        EntityType type = entity.getType();
                        String typeName = type.getName();
                        // This runs before the type check below, so the path is saved for the
                        // current service whenever an HTTP item is checked at that moment.
                        if (isHTTPListenerChecked()) {
                            relativePaths.put(servicesCombo.getText(), pathsCombo.getText());
                            pathsCombo.setEnabled(true);
                        } else {
                            pathsCombo.setEnabled(false);
                        }
                        if (checkableTypes.contains(typeName)) {
                            treeViewer.setChecked(ev.getElement(), ev.getChecked());
                            Vector<TreeItem> checkedItems = selectedDeploymentsForService.get(servicesCombo.getText());
                            if (checkedItems == null) {
                                checkedItems = new Vector<TreeItem>();
                            }
                            if (!checkedItems.contains(item)) {
                                checkedItems.add(item);
                            }
                            selectedDeploymentsForService.put(servicesCombo.getText(), checkedItems);
                        } else {
                            // Items whose entity is null skip this branch entirely and keep
                            // whatever check the user gave them.
                            treeViewer.setChecked(ev.getElement(), false);
                        }
                    }
                } else {
                    // On uncheck, the item is removed from the current service's list, and the
                    // list is stored back under the same service name.
                    TreeItem item = (TreeItem) ev.getElement();
                    Vector<TreeItem> checkedItems = selectedDeploymentsForService.get(servicesCombo.getText());
                    if (checkedItems.contains(item)) {
                        checkedItems.remove(item);
                        selectedDeploymentsForService.remove(servicesCombo.getText());
                    }
                    selectedDeploymentsForService.put(servicesCombo.getText(), checkedItems);
                    if (!isHTTPListenerChecked()) {
                        pathsCombo.setEnabled(false);
                    } else {
                        pathsCombo.setEnabled(true);
                    }

                }
            }
        });

        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 1;
        treeViewer.getTree().setLayoutData(gridData);
        treeViewer.expandAll();

        // This second listener recomputes page completeness and refreshes the wizard buttons after
        // each check change.
        treeViewer.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent ev) {
                setPageComplete(canFinish());
                getWizard().getContainer().updateButtons();
            }
        });

        Label pathsLabel = new Label(container, SWT.NONE);
        pathsLabel.setText(getString("SELECT_POLICY_DEPLOYMENT_EXPOSE_URL_LABEL"));

        this.pathsCombo = new Combo(container, SWT.BORDER);
        GridData gd = getFillSpanGrid(1);
        gd.grabExcessVerticalSpace = false;
        this.pathsCombo.setLayoutData(gd);
        this.pathsCombo.setData(getString("SELECT_POLICY_DEPLOYMENT_EXPOSE_URL_WARNING"));
        // Any non-empty text replaces the saved path for the current service and re-runs the
        // checks. Empty text marks the page incomplete without touching the map.
        this.pathsCombo.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent arg0) {
                if (pathsCombo.getText() != null && !pathsCombo.getText().equals("")) {
                    if (relativePaths.containsKey(servicesCombo.getText())) {
                        relativePaths.remove(servicesCombo.getText());
                    }
                    relativePaths.put(servicesCombo.getText(), pathsCombo.getText());

                    setPageComplete(canFinish());
                } else {
                    setPageComplete(false);
                }
                getWizard().getContainer().updateButtons();
            }
        });
        // Key releases save the text even when it is empty, so an empty path can reach the map,
        // where isPathSelectedForAllServices reports it.
        this.pathsCombo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                e.doit = true;
                if (relativePaths.containsKey(servicesCombo.getText())) {
                    relativePaths.remove(servicesCombo.getText());
                }
                relativePaths.put(servicesCombo.getText(), pathsCombo.getText());

                setPageComplete(canFinish());
                getWizard().getContainer().updateButtons();
            }
        });

        setControl(container);

    }

    /**
     * Returns the first other service whose saved path equals path, or null when none does.
     * Example: with {A=/x, B=/x}, the call with /x and A returns B. When several match, the result
     * follows HashMap iteration order.
     */
    public String isPathUniqueAcrossServices(String path, String service) {
        Iterator iterator = relativePaths.entrySet().iterator();
        Map.Entry<String, String> rp;
        while (iterator.hasNext()) {
            rp = (Map.Entry<String, String>) iterator.next();
            if (!service.equals(rp.getKey())) {
                if (path.equals(rp.getValue())) {
                    return rp.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Saved relative path per service name; getExposedPaths hands out this same map, so callers
     * see later edits.
     */
    Map<String, String> relativePaths = new HashMap<String, String>();

    public Map<String, String> getExposedPaths() {
        return relativePaths;
    }

    /**
     * Checked tree items per service name; an entry stays with an empty list after all of its
     * items are unchecked.
     */
    Map<String, Vector<TreeItem>> selectedDeploymentsForService = new HashMap<String, Vector<TreeItem>>();

    /**
     * Converts each service's checked items to their entity keys, keeping the service names as
     * keys.
     */
    public Map<String, Vector<ESPK>> getSelectedExposures() {
        Map<String, Vector<ESPK>> selected = new HashMap<String, Vector<ESPK>>();

        for (Map.Entry<String, Vector<TreeItem>> serviceExposures : selectedDeploymentsForService.entrySet()) {
            String service = serviceExposures.getKey();
            Vector<ESPK> selectedEntities = new Vector<ESPK>();
            for (TreeItem item : serviceExposures.getValue()) {
                Entity entity = item.getEntity();
                selectedEntities.add(entity.getPK());
            }
            selected.put(service, selectedEntities);
        }
        return selected;
    }

    /**
     * Entities checked for one service, in the order they were added to its list.
     */
    public Vector<Entity> getSelectedExposures(String service) {
        Vector<Entity> selected = new Vector<Entity>();
        for (TreeItem item : selectedDeploymentsForService.get(service)) {
            Entity entity = item.getEntity();
            selected.add(entity);
        }
        return selected;
    }

    /**
     * Reads the tree's current check state, which shows only the service now selected in the
     * combo.
     */
    public Vector<Entity> getSelectedDeployments() {
        Vector<Entity> selected = new Vector<Entity>();
        Object[] objs = treeViewer.getCheckedElements();
        if (objs == null) {
            return selected;
        }
        for (int i = 0; i < objs.length; i++) {
            selected.add(((TreeItem) objs[i]).getEntity());
        }
        return selected;
    }

    /**
     * Returns true as soon as any checked element with an entity has the type name HTTP; items
     * without an entity are skipped.
     */
    public boolean isHTTPListenerChecked() {
        Object[] checked = treeViewer.getCheckedElements();
        for (Object obj : checked) {
            if (obj instanceof TreeItem) {
                TreeItem item = (TreeItem) obj;
                Entity entity = item.getEntity();
                if (entity != null) {
                    EntityType type = entity.getType();
                    String typeName = type.getName();
                    if (typeName.equals("HTTP")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns a service whose saved path is null or empty, or null when every saved path is set;
     * services with no entry in the map are not checked here.
     */
    public String isPathSelectedForAllServices() {
        Iterator iterator = relativePaths.entrySet().iterator();
        Map.Entry<String, String> rp;
        while (iterator.hasNext()) {
            rp = (Map.Entry<String, String>) iterator.next();
            if (rp.getValue() == null || rp.getValue().equals("")) {
                return rp.getKey();
            }
        }
        return null;
    }

    /**
     * True when the path text has at least one non-space character; "  " gives false.
     */
    public boolean hasPathSelected() {
        String path = pathsCombo.getText();
        if (path.trim() != null && path.trim().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Every service in the combo needs an entry in the selection map first. Example: with 3
     * services and only 2 entries, finish is refused. XMLFirewall items skip all path checks.
     * Every other item runs the same checks against its service's saved path; on failure it shows
     * an error and finish is refused.
     */
    public boolean canFinish() {
        // Only the sizes are compared, and an entry with an empty list still counts toward the
        // total.
        if (servicesCombo.getItems().length != selectedDeploymentsForService.size()) {
            return false;
        }

        ArrayList<Boolean> allServicesCanFinish = new ArrayList<Boolean>();
        for (Map.Entry<String, Vector<TreeItem>> serviceExposures : selectedDeploymentsForService.entrySet()) {
            for (TreeItem item : serviceExposures.getValue()) {
                Entity entity = item.getEntity();
                if (entity.getType().getName().equals("XMLFirewall")) {
                    allServicesCanFinish.add(true);
                } else {
                    String service = serviceExposures.getKey();
                    // A service with no saved path falls back to the text now in the path combo.
                    String path = relativePaths.containsKey(service) ? relativePaths.get(service) : pathsCombo.getText();
                    // The checks run in order: the path is unused in the entity store, not saved
                    // for another service, every saved path is valid, and no saved path is empty.
                    // The first failure sets an error message and stops.
                    if (WSDLUtils.isUniquePath(es, path)) {
                        String badService = isPathUniqueAcrossServices(path, service);
                        if (badService == null) {
                            badService = WSDLUtils.isValidPath(relativePaths);
                            if (badService == null) {
                                String noPathService = isPathSelectedForAllServices();
                                if (noPathService == null) {
                                    allServicesCanFinish.add(true);
                                    // On success the page description replaces any earlier error
                                    // message.
                                    setMessage(getString("SELECT_POLICY_DEPLOYMENT_PAGE_DESCRIPTION"));
                                } else {
                                    setMessage(getString("SELECT_POLICY_DEPLOYMENT_NO_PATH_FOR_SERVICE", noPathService), IMessageProvider.ERROR);
                                    return false;
                                }

                            } else {
                                setMessage(getString("SELECT_POLICY_DEPLOYMENT_INVALID_PATH", badService), IMessageProvider.ERROR);
                                return false;
                            }
                        } else {

                            setMessage(getString("SELECT_POLICY_DEPLOYMENT_DUPLICATE_PATH_SERVICES", path, badService), IMessageProvider.ERROR);
                            return false;
                        }
                    } else {
                        setMessage(getString("SELECT_POLICY_DEPLOYMENT_DUPLICATE_PATH", path), IMessageProvider.ERROR);
                        return false;
                    }
                }
            }
        }
        // If no items are checked under any service the list stays empty, which refuses finish.
        if (allServicesCanFinish.isEmpty()) {
            return false;
        }
        for (Boolean canFinish : allServicesCanFinish) {
            if (!canFinish) {
                return false;
            }
        }
        return true;
    }

    /**
     * At least one element must be checked in the tree for the current service before the full
     * checks run.
     */
    public boolean hasSelection() {
        Object[] checked = treeViewer.getCheckedElements();
        if (checked.length < 1) {
            return false;
        }

        if (canFinish()) {
            return true;
        }
        return false;
    }
}
