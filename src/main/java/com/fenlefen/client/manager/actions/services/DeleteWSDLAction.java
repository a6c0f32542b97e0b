/*
 * Removes a WSDL from the resource repository, but only when nothing in the selected store still
 * refers to it. It reuses the tree item and `url` fields of `AddWSDLAction`, taking the URL from
 * the tracker's memento. `runAction` checks four reference finders: web services, schema
 * validation filters, and XSLT mapping sources and targets. If any finds references, one combined
 * error is shown and nothing is deleted. Otherwise the user confirms, the URL is renounced, the
 * tree refreshes and open repository editors close.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.filter.schema.RefFinder;
import com.fenlefen.client.manager.filter.schema.SchemaRefFinder;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.rr.tree.WSDLsTreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.trace.Trace;

public class DeleteWSDLAction extends AddWSDLAction {

  public DeleteWSDLAction(Manager m, RRTreeItem tracker, WSDLsTreeItem ti) {
    super(m, ti);
    setText(getResourceString("DELETE_WSDL_ACTION"));
    // This URL is both the value the finders search for and the key renounced in the repository.
    this.url = tracker.getMemento().getString("url");
  }

  public boolean isEnabled() {
    // Adds a second condition: dependent items cannot be deleted even when writable.
    if (super.isEnabled() && !FilterUtils.isDependentItem(ti))
      return true;
    return false;
  }

  protected void runAction() {
    ManagerEntityStore es = manager.getSelectedEntityStore();
    try {
      // Each finder gets the store, the URL, the field holding the reference, and path patterns;
      // the schema finder has a second pattern for circuits under containers.
      RefFinder    wsr =  new RefFinder(es, url, "resourceSetID", "/[WebServiceRepository]/[WebServiceGroup]**/[WebService]");
      RefFinder     sr =  new SchemaRefFinder(manager.getSelectedEntityStore(), url, "schemaKey", "/[FilterCircuit]/[SchemaValidationFilter]", "/[CircuitContainer]**/[FilterCircuit]/[SchemaValidationFilter]");
      RefFinder msr    =  new RefFinder(es, url, "sourceXsdKey", "/[TFXSLTMappingGroup]/[TFXSLTMapping]");
      RefFinder mtr    =  new RefFinder(es, url, "targetXsdKey", "/[TFXSLTMappingGroup]/[TFXSLTMapping]");

      if (wsr.hasRefs() || sr.hasRefs() || msr.hasRefs() || mtr.hasRefs()) {
        // The message grows one section per finder with references, then the closing tag; e.g.
        // web-service and mapping-target references give intro, two sections, tag.
        String str = getResourceString("DELETE_WSDL_REFS_EXIST", url);
        if (wsr.hasRefs()) {
          str += getResourceString("DELETE_WSDL_WSREFS", wsr.getNames(es));
        }

        if (sr.hasRefs()) {
          str += getResourceString("DELETE_WSDL_XSDREFS", sr.getNames(es));
        }

        if (msr.hasRefs()) {
          str += getResourceString("DELETE_WSDL_MAP_SOURCE_XSDREFS", msr.getNames(es));
        }

        if (mtr.hasRefs()) {
          str += getResourceString("DELETE_WSDL_MAP_TARGET_XSDREFS", mtr.getNames(es));
        }

        str += getResourceString("DELETE_WSDL_TAG");

        MsgBox.showError(str, getResourceString("DELETE_WSDL_ERROR_TITLE"));
        return;
      }
    } catch (EntityStoreException ese) {
      Trace.error(ese);
      MsgBox.showError(getResourceString("DELETE_WSDL_UNEXPECTED_ERROR"), getResourceString("UNEXPECTED_ERROR_TITLE"), ese);
      return;
    }

    if (MsgBox.askQuestion(getResourceString("DELETE_WSDL_CONFIRM", url), getResourceString("DELETE_WSDL_CONFIRM_TITLE"))) {
      ResourceRepository rm = es.rc.rm;
      // If renouncing returns false, nothing is refreshed and no message appears.
      if (rm.renounce(url)) {
        ti.updateResources(Payload.Type.wsdl);
        // Editors are closed after removal so none keeps showing the deleted resource.
        manager.closeEditors("RREditor");
        manager.closeDefaultEditor();
        MsgBox.info(getResourceString("DELETE_WSDL_SUCCESS", url), getResourceString("DELETE_WSDL_SUCCESS_TITLE"));
      }
    }
  }
}
