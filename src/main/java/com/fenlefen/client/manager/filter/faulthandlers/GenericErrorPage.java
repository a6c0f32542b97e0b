/*
 * Builds the generic error settings page from an XML layout and keeps its response-handling
 * options consistent. Choosing one response style clears the fields of the other, and turning the
 * applyResponseRules check box off clears both. The reset values are fixed: headers
 * ${http.headers}, body ${content.body}, and the policy reference set to EntityStore.ES_NULL_PK.
 */
package com.fenlefen.client.manager.filter.faulthandlers;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.EntityStore;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class GenericErrorPage extends FenlefenPage {
	
	CustomRules customHandling; 
  
	
	
	enum CustomRules{
		RSP,
		DELEGATE_TO_POLICY
		
	}
	
    public GenericErrorPage() { 
    	
        super("GenericErrorPage"); 
        setTitle(___2("GENERIC_ERROR_DIALOG_TITLE")); 
        setDescription(___2("GENERIC_ERROR_DIALOG_DESC")); 
        setPageComplete(true); 
       
    }
    
    
   
    /**
     * Renders the page from its XML description and resets the
     * options of the response handling choice that is not selected.
     * 
     *  @param  parent
    */
    public void createControl(Composite parent) {
    	// The layout file is loaded relative to the package of the runtime class. Attributes such
    	// as responseHandling only exist after render, so every lookup must follow it.
    	Composite container = render(parent, getClass().getResourceAsStream("genericerrorpage.xml"));
        setControl(container);
        
        final RadioGroupAttribute radioGroupAttribute = (RadioGroupAttribute) getAttribute("responseHandling");
        radioGroupAttribute.addListenerOnButtons(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() instanceof Button){
					boolean selection = ((Button)e.getSource()).getSelection();
					// Radio buttons also fire for the button being deselected, so only the newly
					// selected one (selection true) triggers a reset. Every button needs a label
					// data value, because equals is called on it.
					if(selection && ((Button)e.getSource()).getData("label").equals("DELEGATE_TO_POLICY")){
						resetRspHandling();
					}else if (selection && ((Button)e.getSource()).getData("label").equals("SET_RESPONSE_CONTENT"))
						resetDelegateToPolicy();

				}
			}
        });
    }
    
   
    
    public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.generic_error_help";
	}

	public void trackChange(ScreenAttribute attr) {
    	// Unchecking applyResponseRules clears both custom handling options, and checking it
    	// preselects the Policy button of responseHandling.
    	if (attr.getField().getName().equals("applyResponseRules") ) {
    		ButtonAttribute attribute = (ButtonAttribute) attr;
    		if(! ((ButtonAttribute)attr).isSelected()){
    			ResetCustomErrorHandling();
    		}else{
    			 RadioGroupAttribute radioGroupAttribute = (RadioGroupAttribute) getAttribute("responseHandling");
    			radioGroupAttribute.getButton("Policy").setSelection(true);
    		}
    		
    	}
    }
    /****
     * Reset Values of custom error handling options
     */
    private void ResetCustomErrorHandling(){
    	resetDelegateToPolicy();
    	resetRspHandling();
    }

	private void resetRspHandling() {
		((TextAttribute)getAttribute("fault_headers")).setText("${http.headers}");
		((TextAttribute)getAttribute("fault_body")).setText("${content.body}");
	}

	/**
	 * Clears the chosen policy by setting its reference key to ES_NULL_PK.
	 */
	private void resetDelegateToPolicy() {
		((ESPKReferenceSummaryAttribute)getAttribute("filterCircuit")).getRefAsText().setPK(EntityStore.ES_NULL_PK);
	}
}
