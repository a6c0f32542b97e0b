/*
 * A dialog for adding or editing a Windows NT event-log alert entity. The constructors only pick
 * the title and choose between a new entity under a parent key and an existing entity.
 * createDialogArea then builds a two-column form with a required name and an optional UNC server
 * name, and fills it from the entity.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class NTEventAlertPanel extends EntityDialog
{ 
   /**
    * This title key is used by the constructors that take no title argument.
    */
   private static final String ALERT_NT_EVENT_TITLE = "ALERT_NT_EVENT_TITLE";
   private static final String ALERT_NT_EVENT_UNC_LABEL = "ALERT_NT_EVENT_UNC_LABEL";
   
   /**
    * Stays null until createDialogArea runs, then holds the "serverUncName" attribute.
    */
   TextAttribute unc = null;
   
   public NTEventAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) 
   { 
      super(parentShell,ALERT_NT_EVENT_TITLE,manager,type,parentKey);
   }
   
   public NTEventAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) 
   { 
      super(parentShell,title,manager,type,parentKey);
   }
   
   public NTEventAlertPanel(Shell parentShell, Manager manager, Entity entity) 
   { 
      super(parentShell,ALERT_NT_EVENT_TITLE,manager,entity);
   }
   
   public NTEventAlertPanel(Shell parentShell, Manager manager, Entity entity, String title) 
   { 
      super(parentShell,title,manager,entity);
   }
   
   /**
    * Each row of the two-column grid is a label followed by its input. A new Label and
    * TextAttribute must be created in that order, or the columns shift.
    */
   protected Control createDialogArea(Composite parent) 
   { 
      Composite container = (Composite) super.createDialogArea(parent);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2; 
      layout.marginRight = 7;
      container.setLayout(layout);
      Label label = new Label(container, SWT.NONE);
      label.setText(GlobalResources.LABEL_NAME);
      
      TextAttribute name = new TextAttribute("name",container);
      name.setEnvironmentalizable(false);
      // Only the name is registered as required. The UNC attribute below goes through
      // addAttribute, so the form allows it to be empty.
      addRequiredAttribute(name);
      
      GridData gridData = new GridData();
      gridData.horizontalAlignment  = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      name.getControl().setLayoutData(gridData);
      
      label = new Label(container,SWT.NONE);
      label.setText(___2(ALERT_NT_EVENT_UNC_LABEL));
      
      unc = new TextAttribute("serverUncName", container);
      addAttribute(unc);
      
      gridData = new GridData();
      gridData.horizontalAlignment  = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      // The width hint of 200 sets a starting width for the UNC field, and FILL lets it stretch
      // with the dialog.
      gridData.widthHint = 200;
      unc.getControl().setLayoutData(gridData);
      
      // This runs last, after every attribute has been added, and loads the entity's values into
      // the form.
      initialize(getEntity());
      
      return container;
   }
   
   public String getHelpID() { return "alert_netevent_help"; }
   
}

//EOF
