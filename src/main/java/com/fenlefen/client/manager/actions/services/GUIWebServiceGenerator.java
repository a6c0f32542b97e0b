/*
 * Imports a WSDL into a web service group through dialogs, and re-synchronises an existing web
 * service from its tracked WSDL. addWebService opens the import wizard and rejects documents with
 * no services or duplicate names. It then builds a staging store, generates services and policies
 * there, merges the staging store back, and runs policy configuration dialogs against the merged
 * entities. The fields staging, wscPK and policyGenerator are written during an import and read by
 * the helper methods. exposedServicePaths and selectedDeployments are filled during an import for
 * the SummaryDialog shown at the end. updateWebService checks the resource set's version tags,
 * reopens the wizard on the tracked root URI and hands the result to the inherited update logic.
 */
package com.fenlefen.client.manager.actions.services;

import com.sun.xml.ws.policy.Policy;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.filter.ws.WSGUIFilter;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EditPage;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.PolicyWizard;
import com.fenlefen.client.policy.Util;
import com.fenlefen.client.policy.gui.GenerationException;
import com.fenlefen.client.policy.gui.PolicyConfigurationDialog;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.client.policy.gui.SecureClientPolicyDialog;
import com.fenlefen.client.swt.MsgBox;
import com.fenlefen.client.swt.wsdl.WSDLWizardDialog;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.DuplicateKeysException;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;
import com.fenlefen.rr.VersionInfo;
import com.fenlefen.rr.util.IResourceListener;
import com.fenlefen.store.util.StagingStore;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.PolicyItems;
import com.fenlefen.ws.ResourceCache;
import com.fenlefen.ws.WebService;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Port;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class GUIWebServiceGenerator extends AbstractWebServiceGenerator {
  /**
   * Looks up localised strings relative to this class; getString and the dialogs read it.
   */
  ResourceBase resourceBase = new ResourceBase(getClass());
  
  private Manager manager = null;
  
  private ManagerEntityStore managerEs = null;
  
  private IResourceListener resourceListener = null;
  
  /**
   * Maps a service local name to its exposed path. It is set from the wizard before WSDL
   * processing, and stays null until an import reaches that step.
   */
  private Map<String, String> exposedServicePaths = null;
  
  /**
   * Keyed by service local name; each list holds the staging peers of the listener bindings chosen
   * for that service, and getServicePaths reads them.
   */
  Map<String, List<Entity>> selectedDeployments = new HashMap<>();
  
  public GUIWebServiceGenerator(Manager manager) {
    super(manager.getSelectedEntityStore());
    this.manager = manager;
    this.managerEs = manager.getSelectedEntityStore();
    // Hands the selected store's resource manager, resource cache and the system WS policies to
    // the inherited setup before any import or update.
    init(this.managerEs.rc.rm, this.managerEs.rc, manager.getSystemWSPolicies());
  }
  
  /**
   * Returns false after showing an error if the document has no services, or if any service name
   * already exists as a WebService under the group. The first duplicate found stops the scan.
   */
  private boolean checkServices(EntityStore es, WSDLDocument doc, Entity webServiceGroupEntity) throws EntityStoreException {
    List<Service> services = doc.getWebServices();
    if (services.size() == 0) {
      MsgBox.showError("The WSDL did not contain any services");
      return false;
    } 
    for (Iterator<Service> iterator1 = services.iterator(); iterator1.hasNext(); ) {
      Service svc = iterator1.next();
      // Selector lookup for a WebService child of the group whose name equals this service's name;
      // a non-null result means the name is taken.
      Entity e = EntityStoreDelegate.getEntity(es, webServiceGroupEntity.getPK(), "[WebService]name=" + svc.getServiceName());
      if (e != null) {
        MsgBox.showError(getString("DUPLICATE_WS", new Object[] { svc.getServiceName() }));
        return false;
      } 
    } 
    return true;
  }
  
  /**
   * Runs the staging setup in the progress dialog, forked and not cancelable, and blocks until it
   * finishes; failures in the runnable reach the caller wrapped in InvocationTargetException.
   */
  public StagingStore setupStaging(Entity webServiceGroupEntity, ProgressMonitorDialog progress) throws EntityStoreException, InvocationTargetException, InterruptedException {
    StagingSetupProcess ss = new StagingSetupProcess(this.es, webServiceGroupEntity);
    progress.run(true, false, ss);
    return ss.getStagingStore();
  }
  
  public void addWebService(Entity webServiceGroupEntity) {
    Collection<WebServiceGenerator.BindingInfo> bis = null;
    Shell shell = Display.getCurrent().getActiveShell();
    PolicyStudioWSDLWizard wizard = new PolicyStudioWSDLWizard(this.manager);
    wizard.setWindowTitle(getString("IMPORT_WSDL_WIZARD_TITLE"));
    Window.setDefaultImage(Images.get(this.manager.getImageName()));
    WSDLWizardDialog dialog = new WSDLWizardDialog(shell, wizard, this.managerEs);
    try {
      WSDLDocument doc;
      try {
        // Store events are queued during the whole import and only released in the finally block,
        // so listeners see the changes after the import has finished or failed.
        this.managerEs.setQueueEvents(true);
        if (dialog.open() != Window.OK)
          return; 
        doc = wizard.getDocument();
        if (!checkServices(this.es, doc, webServiceGroupEntity))
          return; 
        try {
          ProgressMonitorDialog progress = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
          progress.setCancelable(false);
          this.staging = setupStaging(webServiceGroupEntity, progress);
          // wscPK is the group's peer inside the staging store, so generation writes under the
          // staged copy rather than the live group.
          this.wscPK = this.staging.getStagingPeers(this.es, new Entity[] { webServiceGroupEntity }).get(0).getPK();
          bis = wizard.getBindingInfo();
          for (Iterator<WebServiceGenerator.BindingInfo> iterator1 = bis.iterator(); iterator1.hasNext(); ) {
            WebServiceGenerator.BindingInfo bi = iterator1.next();
            // Each chosen listener binding is swapped for its staging peer, so deployments refer
            // to staged entities; the list is also recorded per service for the summary paths.
            for (ESPK pk : bi.listenerBindings)
              bi.deploymentPeers.add(this.staging.getStagingPeer(this.es, pk)); 
            this.selectedDeployments.put(bi.serviceName.getLocalPart(), bi.deploymentPeers);
          } 
          this.policyGenerator = new PolicyGenerator(this.staging.es);
          // Generation runs against the staging store, using the group's staging PK, the
          // initiator-policy flag and the imported resource set id.
          WSDLProcessorWithMonitor proc = new WSDLProcessorWithMonitor(this.staging.es, this.wscPK, doc, bis, this.policyGenerator, wizard.doInitorPolicy, wizard.rr.resourceSet.id);
          this.exposedServicePaths = wizard.getExposedServicePaths();
          progress.run(true, false, proc);
          // The order matters: documents and recipient policies are written into staging before
          // mergeStaging, and anything read afterwards must be mapped to merged peers in es.
          storeDocuments(bis);
          if (wizard.doRecipPolicy)
            doRecipientSide(bis); 
          Util.touch(this.es, this.es.getRootPK(), "CircuitContainer", "Generated Policies");
          mergeStaging(bis);
          // After the merge, config point task PKs still name staging entities, so each map is
          // synced to merged peers before its configuration dialog edits them.
          for (Iterator<WebServiceGenerator.BindingInfo> iterator2 = bis.iterator(); iterator2.hasNext(); ) {
            WebServiceGenerator.BindingInfo bi = iterator2.next();
            if (wizard.doRecipPolicy) {
              syncConfigPoints(bi.recipientInfos, this.es);
              // The recipient dialog is skipped for an empty map, because doUserConf takes the
              // first key and an empty key set would throw NoSuchElementException.
              if (!bi.recipientInfos.isEmpty())
                doUserConf(bi.recipientInfos, this.es, "Recipient");
            } 
            if (wizard.doInitorPolicy) {
              syncConfigPoints(bi.initiatorInfos, this.es);
              doUserConf(bi.initiatorInfos, this.es, "Initiator");
            } 
            // Points the binding at the merged filter entity, so the summary dialog edits the live
            // entity and not the disconnected staging copy.
            if (bi.wsFilter != null)
              bi.wsFilter = this.staging.getMergedPeer(this.es, bi.wsFilter.getPK()); 
          } 
        } catch (InvocationTargetException exp) {
          Trace.error(exp);
          Throwable cause = exp.getTargetException();
          Throwable sle = isUnderlyingSchemaLoadException(cause);
          if (sle != null) {
            MsgBox.showError(getString("SCHEMA_LOAD_EXCEPTION"), getString("SCHEMA_LOAD_EXCEPTION_TITLE"), (sle.getCause() == null) ? sle : sle.getCause());
          } else if (cause instanceof DuplicateKeysException) {
            showError((DuplicateKeysException)cause);
          } else {
            MsgBox.showError(cause);
          } 
          // Clearing bis stops the finally block from opening the summary after a failed import.
          bis = null;
        } catch (Exception exp) {
          bis = null;
          Trace.error(exp);
          MsgBox.showError(exp);
        } 
      } catch (EntityStoreException exp) {
        bis = null;
        Trace.error(exp);
      } 
    } finally {
      // Runs on success, cancel and failure alike: event queueing is turned off and flushed, and
      // the staging store is disconnected if one exists.
      try {
        this.managerEs.setQueueEvents(false);
        this.managerEs.flushActiveEvents();
        if (this.staging != null)
          this.staging.disconnect(); 
        // The summary opens once, covering every binding, as soon as any binding has a filter; bis
        // is null after errors, so nothing is shown then.
        if (bis != null)
          for (Iterator<WebServiceGenerator.BindingInfo> iterator2 = bis.iterator(); iterator2.hasNext(); ) {
            WebServiceGenerator.BindingInfo bi = iterator2.next();
            if (bi.wsFilter != null) {
              displaySummary(wizard.getWSDLLoc(), bis);
              break;
            } 
          }  
        // The listener is told about the wizard's resource result whenever it holds versionables,
        // including after errors later in the import.
        if (wizard.rr != null && wizard.rr.versionables != null)
          notifyListener(wizard.rr); 
      } catch (EntityStoreException exp) {
        Trace.error(exp);
      } 
    } 
  }
  
  /**
   * Collects the uriprefix value of every deployment recorded for the service, in list order. A
   * service with no entry in selectedDeployments throws NullPointerException.
   */
  public List<String> getServicePaths(String service) {
    List<String> paths = new ArrayList<>();
    for (Iterator<Entity> iterator = this.selectedDeployments.get(service).iterator(); iterator.hasNext(); ) {
      Entity selectedFirewall = iterator.next();
      String uriPrefix = selectedFirewall.getStringValue("uriprefix");
      paths.add(uriPrefix);
    } 
    return paths;
  }
  
  public void setResourceListener(IResourceListener irl) {
    this.resourceListener = irl;
  }
  
  /**
   * Does nothing when no listener has been set.
   */
  private void notifyListener(ResourceResult rr) {
    if (this.resourceListener != null)
      this.resourceListener.resourceCreated(rr); 
  }
  
  /**
   * Rewrites each config point task's PK to the PK of its merged peer in es; a null map is
   * skipped.
   */
  private void syncConfigPoints(Map<WsPolicyServiceProcessor.ServicePortPair, WsPolicyServiceProcessor.GeneratedInfo> map, EntityStore es) throws EntityStoreException {
    if (map != null)
      for (Map.Entry<WsPolicyServiceProcessor.ServicePortPair, WsPolicyServiceProcessor.GeneratedInfo> e : map.entrySet()) {
        List<ConfigPoint> cps = e.getValue().cfgs;
        for (ConfigPoint cp : cps) {
          for (ConfigPoint.Task t : cp.getTasks())
            t.setPK(this.staging.getMergedPeerPK(es, t.getPK())); 
        } 
      }  
  }
  
  /**
   * Only the first key's config points are configured; per the trace message, that pair's policy
   * is taken to apply to all endpoints. An empty map throws NoSuchElementException here.
   */
  public void doUserConf(Map<WsPolicyServiceProcessor.ServicePortPair, WsPolicyServiceProcessor.GeneratedInfo> map, EntityStore es, String type) throws EntityStoreException {
    WsPolicyServiceProcessor.ServicePortPair sp = map.keySet().iterator().next();
    Trace.debug("Processing " + type + " User Config for [" + sp + "]");
    Trace.debug("Applying policy from " + sp + " to all endpoints in the WSDL.");
    List<ConfigPoint> cps = map.get(sp).cfgs;
    configure(sp, cps, type);
  }
  
  /**
   * An empty list only logs at info level. Otherwise a PolicyConfigurationDialog labelled with the
   * context processes every config point.
   */
  protected void configure(WsPolicyServiceProcessor.ServicePortPair sp, List<ConfigPoint> cps, String context) {
    if (cps.size() == 0) {
      Trace.info("No " + context + " WS-Policy configuration required" + " for Service/Port: " + sp);
    } else {
      Trace.debug("Processing " + context + " User Config for [" + sp + "]");
      PolicyWizard pw = new PolicyConfigurationDialog(this.manager, context);
      pw.process(cps);
    } 
  }
  
  /**
   * Client-side policies are attached only when the dialog is confirmed and returns an endpoint
   * policy. The input and output policies are passed along as the dialog returns them.
   */
  private void doRecipientSide(Collection<WebServiceGenerator.BindingInfo> bis) throws EntityStoreException, GenerationException {
    SecureClientPolicyDialog dlg = new SecureClientPolicyDialog(this.manager);
    if (dlg.open() == Window.OK) {
      Policy ep = dlg.getEndpointPolicy();
      if (ep != null)
        processWSClientSidePolicy(this.manager.getSelectedEntityStore().rc, bis, new PolicyItems(ep, dlg.getInputPolicy(), dlg.getOutputPolicy())); 
    } 
  }
  
  /**
   * For each binding, builds a WebService over the staging store from the binding's root entity,
   * attaches the policies, and records the result in recipientInfos under its service/port pair.
   */
  protected void processWSClientSidePolicy(ResourceCache rc, Collection<WebServiceGenerator.BindingInfo> bis, PolicyItems policies) throws EntityStoreException, GenerationException {
    for (Iterator<WebServiceGenerator.BindingInfo> iterator = bis.iterator(); iterator.hasNext(); ) {
      WebServiceGenerator.BindingInfo bi = iterator.next();
      Entity wse = bi.webServiceRoot;
      WebService ws = new WebService(rc, this.staging.es, wse.getPK(), this.manager.getSystemWSPolicies());
      WSDLDocument doc = ws.getWSDLDocument();
      WsPolicyServiceProcessor.GeneratedInfo info = attachClientSidePolicies(this.staging.es, doc, ws.getService(), wse, this.policyGenerator, policies);
      bi.recipientInfos.put(info.p, info);
    } 
  }
  
  /**
   * Stores the policies under the web service entity, applies them to the document's service, and
   * then processes it in the Recipient role using only the first SOAP port. A service with no SOAP
   * ports fails at get(0).
   */
  public WsPolicyServiceProcessor.GeneratedInfo attachClientSidePolicies(EntityStore store, WSDLDocument doc, Service s, Entity wse, PolicyGenerator policyHandler, PolicyItems policies) throws EntityStoreException, GenerationException {
    policies.toStore(store, wse);
    policies.applyRecipientPolicies(doc, s);
    WsPolicyServiceProcessor processor = new WsPolicyServiceProcessor(policyHandler);
    return processor.processServicePolicy(wse, doc, s, s.getOperations(), s.getSoapPorts().get(0), PolicyGenerator.Role.Recipient);
  }
  
  /**
   * Builds a message from the conflicting entity's type, then adds one name/value line per key
   * field of that type, read from the conflicting entity.
   */
  private void showError(DuplicateKeysException exp) {
    Entity e = exp.getConflictingEntity();
    EntityType type = e.getType();
    StringBuffer buf = new StringBuffer();
    buf.append(getString("DUPLICATE_ERROR_MESSAGE", new Object[] { type.toString() }));
    String[] keyFields = type.getKeyFieldNames();
    for (int i = 0; i < keyFields.length; i++) {
      String value = e.getStringValue(keyFields[i]);
      buf.append(getString("DUPLICATE_ERROR_MESSAGE_NAME_VALUE", new Object[] { keyFields[i], value }));
    } 
    MsgBox.showError(buf.toString(), getString("DUPLICATE_ERROR_TITLE"), exp);
  }
  
  /**
   * Failures while opening the summary are only traced, so an import that has already been merged
   * is not reported as failed.
   */
  private void displaySummary(String wsdlLoc, Collection<WebServiceGenerator.BindingInfo> bis) {
    try {
      Shell shell = Display.getCurrent().getActiveShell();
      (new SummaryDialog(shell, this.manager, wsdlLoc, bis)).open();
    } catch (Exception e) {
      Trace.error("problem loading summary dialog: " + e.getMessage(), e);
    } 
  }
  
  /**
   * Shows one tab per binding that has a filter, each with the service URL and an import-options
   * page for that filter. OK commits the page edits through the manager.
   */
  public class SummaryDialog extends FenlefenDialog implements SelectionListener {
    Collection<WebServiceGenerator.BindingInfo> bindings;
    
    List<EditPage> pgs = new ArrayList<>();
    
    String wsdlLoc;
    
    public SummaryDialog(Shell parentShell, Manager manager, String wsdlLoc, Collection<WebServiceGenerator.BindingInfo> bis) {
      super(parentShell, manager);
      this.title = GUIWebServiceGenerator.this.getString("SUMMARY_DIALOG_TITLE");
      this.bindings = bis;
      this.wsdlLoc = wsdlLoc;
    }
    
    protected Control createDialogArea(Composite parent) {
      Composite composite = (Composite)super.createDialogArea(parent);
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      layout.marginTop = 5;
      layout.marginLeft = 5;
      composite.setLayout(layout);
      GridData gd = new GridData(GridData.FILL_BOTH);
      composite.setLayoutData(gd);
      Label label = new Label(composite, SWT.NONE);
      label.setText(GUIWebServiceGenerator.this.getString("SUMMARY_DIALOG_DESCRIPTION", new Object[] { this.wsdlLoc }));
      TabFolder folder = new TabFolder(composite, SWT.NONE);
      folder.setLayoutData(SWTUtil.getFillSpanGrid(1));
      for (WebServiceGenerator.BindingInfo bi : this.bindings) {
        if (bi.wsFilter == null)
          continue; 
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, folder.getItemCount());
        tab.setText(bi.serviceName.getLocalPart());
        Composite panel = new Composite(folder, SWT.NONE);
        panel.setLayout(new GridLayout(1, false));
        panel.setLayoutData(SWTUtil.getFillSpanGrid(1));
        Composite p2 = new Composite(panel, SWT.NONE);
        p2.setLayout(new GridLayout(2, false));
        p2.setLayoutData(SWTUtil.getFillSpanGrid(1));
        Label l = new Label(p2, SWT.NONE);
        l.setText(GUIWebServiceGenerator.this.getString("SERVICELOCS"));
        // Prefers the exposed path chosen in the wizard, and otherwise uses the first deployment's
        // uriprefix. For example, a path of /stock is shown as /stock?WSDL; a null value would
        // show as null?WSDL.
        String uri = GUIWebServiceGenerator.this.exposedServicePaths.get(bi.serviceName.getLocalPart());
        if (uri == null)
          uri = GUIWebServiceGenerator.this.getServicePaths(bi.serviceName.getLocalPart()).iterator().next(); 
        Text t = new Text(p2, SWT.NONE);
        t.setText(String.valueOf(uri) + "?WSDL");
        Entity wsf = bi.wsFilter;
        // Binds an edit page built from importOptions.xml for WSGUIFilter to the merged filter
        // entity, and initialises its fields from that entity.
        EditPage pg = new EditPage(WSGUIFilter.class, "importOptions.xml", wsf);
        pg.setManager(manager);
        pg.createControl(panel);
        pg.initialize(pg.entity);
        this.pgs.add(pg);
        tab.setControl(panel);
      } 
      return composite;
    }
    
    /**
     * Only one button is created, the OK button with the close label; its margins are 10 in both
     * directions.
     */
    protected void createButtonsForButtonBar(Composite parent) {
      ((GridLayout)parent.getLayout()).marginHeight = 10;
      ((GridLayout)parent.getLayout()).marginWidth = 10;
      Button b = createButton(parent, IDialogConstants.OK_ID, GUIWebServiceGenerator.this.getString("SUMMARY_CLOSE_BUTTON"), true);
      b.addSelectionListener(this);
    }
    
    /**
     * Pages commit in order. If a page's performFinish returns false, the method returns at once
     * and the dialog stays open, leaving the remaining pages uncommitted. A thrown error is shown
     * and the loop moves on to the next page.
     */
    public void okPressed() {
      for (EditPage pg : this.pgs) {
        try {
          if (pg.performFinish()) {
            Command c = pg.getEditFieldCommand(pg.entity);
            manager.execute(c);
            continue;
          } 
          return;
        } catch (Throwable t) {
          MsgBox.showError("Unexpected Error", t.getMessage(), t);
        } 
      } 
      super.okPressed();
    }
    
    /**
     * Both listener methods are empty; pressing the button still reaches okPressed through the
     * JFace dialog's own button handling.
     */
    public void widgetSelected(SelectionEvent arg0) {}
    
    public void widgetDefaultSelected(SelectionEvent arg0) {}
    
    public String getHelpID() {
      return null;
    }
  }
  
  public String getString(String name) {
    return this.resourceBase.getResourceString(name);
  }
  
  public String getString(String name, Object... params) {
    return this.resourceBase.getResourceString(name, params);
  }
  
  /**
   * Keeps the inherited error handling and also shows the message in an error box.
   */
  protected void error(String msg) {
    super.error(msg);
    MsgBox.showError(msg);
  }
  
  /**
   * Keeps the inherited info handling and also shows the message in an information box with the
   * update title.
   */
  protected void info(String msg) {
    super.info(msg);
    MsgBox.info(msg, getString("UPDATE_WSDL_INFORMATION_TITLE"));
  }
  
  /**
   * Scans the URI maps of the web service's resource set. If the newest-listed tag of any map was
   * created by upgrade, the wizard is warned and the scan stops. The inherited update runs only on
   * OK with a loaded document; otherwise this returns false.
   */
  public boolean updateWebService(ESPK wsPK) throws EntityStoreException {
    Entity wse = getWSE(wsPK);
    String rsID = wse.getStringValue("resourceSetID");
    URI uri = this.rm.getTrackedRootResource(rsID);
    boolean hasWarning = false;
    ResourceSet rs = this.rm.getResourceSet(rsID);
    for (String mapid : rs.urimapIDs) {
      URIMap map = this.rm.getURIMapForID(mapid);
      this.rm.getResource(map);
      List<VersionInfo> tags = this.rm.getTags(map);
      // Only the first tag of each map is checked; a map with no tags cannot set the warning.
      if (tags.size() > 0) {
        VersionInfo vInfo = tags.get(0);
        if (vInfo.creator.equals("upgrade")) {
          Trace.debug("Attempting to resynchronize a web services that uses the old repository format");
          hasWarning = true;
          break;
        } 
      } 
    } 
    Shell shell = Display.getCurrent().getActiveShell();
    LoadWSDLWizard wizard = new LoadWSDLWizard(this.manager, uri.toString(), hasWarning);
    wizard.setWindowTitle(getString("UPDATE_WSDL_WIZARD_TITLE"));
    Window.setDefaultImage(Images.get(this.manager.getImageName()));
    WSDLWizardDialog dialog = new WSDLWizardDialog(shell, wizard, this.managerEs);
    if (dialog.open() == Window.OK && wizard.document != null)
      return updateWebService(wse, wizard.rr, wizard.document); 
    return false;
  }
}
