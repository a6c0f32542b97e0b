/*
 * Builds a two-page wizard: the first page chooses a WSDL source, the second retrieves and
 * validates it, and finishing commits the validated document. The constructor can fill in the
 * selection page ahead of time. A location starting with "http" is set as a URL. Any other
 * location is turned into a file system path, and falls back to the URL field when the URI can't
 * be parsed. Finish is offered only once the validation page is complete.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.swt.wsdl.RetrieveAndValidateWSDLPage;
import com.fenlefen.client.swt.wsdl.SelectWSDLPage;
import com.fenlefen.client.swt.wsdl.WSDLWizard;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.trace.Trace;

import java.net.URISyntaxException;

public class LoadWSDLWizard extends WSDLWizard {

    RetrieveAndValidateWSDLPage rvpage;

    SelectWSDLPage select;

    /**
     * Holds the result of committing the validation page; performFinish sets it only when a
     * document was retrieved.
     */
    ResourceResult rr;

    public LoadWSDLWizard(Manager manager, String loc, boolean hasWarning) {
        super(manager);

        rvpage = new RetrieveAndValidateWSDLPage(manager);
        select = new SelectWSDLPage(manager, hasWarning);

        if (loc != null) {
            // Only the prefix is checked, so "https" locations also take the URL branch.
            if (loc.startsWith("http")) {
                select.setUrlWSDL(loc);
            } else {
                try {
                    String path = FileUtil.getSystemPathFromURI(loc);
                    select.setFileWSDL(path);
                } catch (URISyntaxException e) {
                    Trace.error("Bad file URI: " + loc);
                    select.setUrlWSDL(loc);
                }
            }
        }
    }

    @Override
    public void addPages() {
        addPage(select);
        addPage(rvpage);
    }

    @Override
    public boolean performFinish() {
        try {
            startWaitCursor();
            document = rvpage.getDoc();
            // With no document, finish still succeeds but nothing is committed.
            if (document != null) {
                rr = rvpage.commit();
            }
        } catch (Throwable t) {
            Trace.error(t);
            MsgBox.showError(
                getShell(), 
                getString("ERROR_LOADING_WSDL", t.getMessage()), 
                getString("ERROR_LOADING_WSDL_TITLE"), t);
            return false;
        } finally {
            stopWaitCursor();
        }

        return true;
    }

    @Override
    public boolean canFinish() {
        return rvpage.isPageComplete();
    }
}
