/*
 * Builds the configuration page for the insert-timestamp filter. It shows a name panel, then a
 * two-column grid that pairs labels with an actor field and a lifetime field, then a separate row
 * for the WS-Security layout choice. Each field is registered with the page under the attribute
 * name it edits. Only the actor is added as a required attribute; the lifetime and layout fields
 * are added as plain attributes. The page is marked complete from the start, and performFinish
 * accepts without further checks.
 */
package com.fenlefen.client.manager.filter.timestamp;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.LifeTimeAttribute;
import com.fenlefen.client.manager.filter.contentfiltering.WsSecurityPolicyLayoutAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class InsertTimestampPage extends FenlefenPage {
    
    public InsertTimestampPage(){
        super("insert_timestamp_page");
        setTitle(___2("INSERT_TIMESTAMP_TITLE"));
        setDescription(___2("INSERT_TIMESTAMP_DESCRIPTION"));
        // Marked complete up front so the wizard does not wait for input on this page before it
        // can finish.
        setPageComplete(true);
    }
    
    public boolean performFinish(){
        return true;
    }
    
    public void createControl(Composite parent){
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        
        GridData layoutData = SWTUtil.getFillSpanGrid(1);
        container.setLayoutData(layoutData);
        
        createNamePanel(container);
        // The settings panel is created after the name panel, so it sits below it in the
        // single-column container.
        getSettingsPanel(container);
        
        setControl(container);
    }
    
    private void getSettingsPanel(Composite comp){
        Label label;
        
        Composite container = new Composite(comp, SWT.NONE);        
        // Two columns, so each label and the field created after it share one row.
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("ACTOR_LABEL"));
        // The actor goes through addRequiredAttribute, while the lifetime and layout fields below
        // use addAttribute.
        ActorAttribute actor = new ActorAttribute("actor", "InsertTimestampFilter", getManager(), container, SWT.BORDER);
        actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        actor.setDisplayName(___2("ACTOR_DISP_NAME"));
        this.addRequiredAttribute(actor);
        
        label = new Label(container, SWT.NONE);
        label.setText(___2("EXPIRES_IN_LABEL"));
        LifeTimeAttribute timestampLifeTimeSecs = new LifeTimeAttribute("timestampLifeTimeSecs", container);
        timestampLifeTimeSecs.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        timestampLifeTimeSecs.setDisplayName(___2("EXPIRES_IN_DISP_NAME"));
        this.addAttribute(timestampLifeTimeSecs);
        
        // The variable is reused for a new composite that holds the layout-type attribute outside
        // the label-and-field grid.
        container = new Composite(comp, SWT.NONE);
        GridLayout layout = new GridLayout ();
        container.setLayout (layout);
        GridData layoutData = SWTUtil.getHorizontalSpanGrid(2);
        container.setLayoutData (layoutData);
        
    
        WsSecurityPolicyLayoutAttribute layoutType = new WsSecurityPolicyLayoutAttribute("layoutType", container);
        this.addAttribute(layoutType);
    }
    
    public String getHelpID(){
        return "com.fenlefen.rcp.policystudio.filter.help.insert_timestamp_help";    
    }    
   
}
