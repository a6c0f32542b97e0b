/*
 * Keeps a repository list enabled, cleared or refilled according to which radio buttons are
 * selected on a WS username token page. Driver buttons are collected first, and addDriven then
 * stores the list attribute and attaches this listener to every driver collected so far.
 * widgetSelected dispatches on the button's "label" data key, and the handlers read the other
 * radio groups from the entity context, so setContext must be called before any selection arrives.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SoftRefListAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Provides the required behavior for the group of radio buttons contained within the
 * WS-Security Username Token page.
 *
 */
public class WsUsernameTokenBinding extends SelectionAdapter implements Binding {

    /**
     * addDriver admits only Button instances to this list.
     */
    private List<Object> drivers = new ArrayList<Object>();

    /**
     * Stays unset if addDriven receives something other than a SoftRefListAttribute, and every
     * handler dereferences it.
     */
    private SoftRefListAttribute driven;

    /**
     * Contains entity attrbute information
     */
    private EntityContext entityContext;

    /* (non-Javadoc)
     * @see com.fenlefen.client.ui.declarative.Binding#setContext(com.fenlefen.client.manager.wizard.EntityContext)
     */
    
    public void setContext(EntityContext ec) {
        entityContext = ec;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    
    public void widgetSelected(SelectionEvent event) {
        Button b = (Button)event.getSource();
        // Dispatch uses the raw key stored under "label", while the handlers find buttons by the
        // localized text from getString. A null or unknown key does nothing.
        String label = (String)b.getData("label");
        if(label != null) {
            if("WS_USERNAME_TOKEN_NO_VERIFICATION_LABEL".equals(label)) {
                onNoVerification(b);
            }else if("WS_USERNAME_TOKEN_USERNAME_VERIFICATION_LABEL".equals(label)) {
            onUsernameVerification(b);
            }else if("WS_USERNAME_TOKEN_USERNAME_PASSWORD_VERIFICATION_LABEL".equals(label)) {
                onUsernamePasswordVerification(b);
            }else if("WS_USERNAME_TOKEN_CLEAR_PASSWORD_LABEL".equals(label)) {
                onClearPassword(b);
            }else if("WS_USERNAME_TOKEN_DIGEST_PASSWORD_LABEL".equals(label)) {
                onDigestPassword(b);
            }
        }
    }    

    
    public void addDriver(Object o) {
        if(o instanceof Button) {
            drivers.add(o);
        }else {
            // Non-buttons are rejected with an exception here, whereas addDriven only logs a bad
            // driven.
            throw new IllegalArgumentException("Driver must be of type Button");
        }
    }

    
    public void addDriven(Object o) {
        if(o instanceof SoftRefListAttribute) {
            driven = (SoftRefListAttribute)o;
        }else {
            Trace.error("Tried to bind bad driven: "+o.getClass());
        }
        // Runs even when the driven object was rejected. Drivers added after this call get no
        // listener.
        addSelectionListeners();
    }

    private void addSelectionListeners() {
        Iterator<Object> i = drivers.iterator();
        while(i.hasNext()) {
            Object o = i.next();
            if(o instanceof Button) {
                ((Button)o).addSelectionListener(this);
            }
        }
    }
    
    private void onNoVerification(Button b) {
        // The list is enabled exactly when no-verification is unselected, and it is emptied when
        // no-verification becomes selected.
        driven.getControl().setEnabled(!b.getSelection());
        if(b.getSelection())
            driven.clear();
    }
 
    private void onUsernameVerification(Button b) {
        RadioGroupAttribute r = (RadioGroupAttribute)entityContext.getAttribute("respositoryAction");
        Button noVerification = r.getButtonByName(entityContext.getString("WS_USERNAME_TOKEN_NO_VERIFICATION_LABEL")); 
        // Enablement follows the no-verification button rather than b, so the result is the same
        // whichever button in the group sent the event.
        driven.getControl().setEnabled(!noVerification.getSelection());
        if(b.getSelection())
            driven.initialize(search("WsUsernameFilter"));          
    }

    private void onUsernamePasswordVerification(Button b) {
        RadioGroupAttribute r = (RadioGroupAttribute)entityContext.getAttribute("respositoryAction");
        Button noVerification = r.getButtonByName(entityContext.getString("WS_USERNAME_TOKEN_NO_VERIFICATION_LABEL")); 
        driven.getControl().setEnabled(!noVerification.getSelection());
        if(b.getSelection()) { 
            r = (RadioGroupAttribute)entityContext.getAttribute("requiredPasswordType");
            Button clearPassword = r.getButtonByName(entityContext.getString("WS_USERNAME_TOKEN_CLEAR_PASSWORD_LABEL"));
            Button digestPassword = r.getButtonByName(entityContext.getString("WS_USERNAME_TOKEN_DIGEST_PASSWORD_LABEL"));
            // A clear password selects WsBasicFilter repositories and a digest password selects
            // WsDigestFilter ones. With neither selected, the list is left as it is.
            if(clearPassword.getSelection()) {
                driven.initialize(search("WsBasicFilter"));
            }else if(digestPassword.getSelection()) {
                driven.initialize(search("WsDigestFilter"));
            }
        }
    }

    private void onClearPassword(Button b) {
        RadioGroupAttribute r = (RadioGroupAttribute)entityContext.getAttribute("respositoryAction");
        Button verifyUserNameAndPassword = r.getButtonByName(entityContext.getString("WS_USERNAME_TOKEN_USERNAME_PASSWORD_VERIFICATION_LABEL"));
        // Reloads only when username-and-password verification is active and this button is now
        // selected. Enablement is not changed here.
        if(verifyUserNameAndPassword.getSelection() && b.getSelection()) {
            driven.initialize(search("WsBasicFilter"));
        }
    }
    
    private void onDigestPassword(Button b) {
        RadioGroupAttribute r = (RadioGroupAttribute)entityContext.getAttribute("respositoryAction");
        Button verifyUserNameAndPassword = r.getButtonByName(entityContext.getString("WS_USERNAME_TOKEN_USERNAME_PASSWORD_VERIFICATION_LABEL"));
        if(verifyUserNameAndPassword.getSelection() && b.getSelection()) {
            driven.initialize(search("WsDigestFilter"));   
        }
    }
        
    private static final String search(String type) {
        // For example, search("WsDigestFilter") yields a path under the Authentication
        // Repositories group that ends with "allowedFilter=WsDigestFilter/[AuthnRepositoryBase]".
        return "/[AuthnRepositoryGroup]name=Authentication Repositories/[AuthnRepositoryBaseGroup]allowedFilter="+type+"/[AuthnRepositoryBase]";
    }
    
}
