/*
 * A dialog for an SNMP alert entity. It edits the name, the management host, port, timeout, retry
 * count and SNMP version in a two-column form. The attribute fields are kept so that performFinish
 * can refuse to save when the host, port or timeout is empty, before handing over to the parent's
 * finish logic.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.MilliSecondsToSecondsAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SNMPAlertPanel extends EntityDialog
{
   private static final String ALERT_SNMP_TITLE = "ALERT_SNMP_TITLE";
   
   private static final String ALERT_SNMP_HOST_LABEL = "ALERT_SNMP_HOST_LABEL";
   private static final String ALERT_SNMP_PORT_LABEL = "ALERT_SNMP_PORT_LABEL";
   private static final String ALERT_SNMP_TIME_OUT_LABEL = "ALERT_SNMP_TIME_OUT_LABEL";
   private static final String ALERT_SNMP_RETRIES_LABEL = "ALERT_SNMP_RETRIES_LABEL";
   
   private static final String ALERT_SNMP_HOST_ERROR = "ALERT_SNMP_HOST_ERROR";
   private static final String ALERT_SNMP_PORT_ERROR = "ALERT_SNMP_PORT_ERROR";
   private static final String ALERT_SNMP_TIMEOUT_ERROR = "ALERT_SNMP_TIMEOUT_ERROR";
   
   String type = null;

   /**
    * These are assigned in createDialogArea. performFinish reads three of them, so it relies on
    * that method having run.
    */
   TextAttribute host = null;
   NumberAttribute port = null;
   MilliSecondsToSecondsAttribute timeOut = null;
   NumberAttribute retries = null;
   
   /**
    * Maps the version labels shown in the combo to the stored values "1" and "2". It is static, so
    * every dialog instance shares the same map.
    */
   private static Map<String, Object> snmpVersions = new HashMap<String, Object>();
   
   static
   {
      snmpVersions.put("SNMP v1", "1");
      snmpVersions.put("SNMP v2c", "2");
   }

   public SNMPAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) 
   { 
      super(parentShell,ALERT_SNMP_TITLE,manager,type,parentKey);
   }

   public SNMPAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) 
   { 
      super(parentShell,title,manager,type,parentKey);
   }

   public SNMPAlertPanel(Shell parentShell, Manager manager, Entity entity) 
   { 
      super(parentShell,ALERT_SNMP_TITLE,manager,entity);
   }

   public SNMPAlertPanel(Shell parentShell, Manager manager, Entity entity, String title) 
   { 
      super(parentShell,title,manager,entity);
   }

   /**
    * Rows are added as a label followed by its input, matching the two columns. Only the name and
    * the version are registered as required.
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
      addRequiredAttribute(name);

      GridData gridData = new GridData();
      gridData.horizontalAlignment  = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      name.getControl().setLayoutData(gridData);

      label = new Label(container,SWT.NONE);
      label.setText(___2(ALERT_SNMP_HOST_LABEL));

      host = new TextAttribute("nmsHost",container);
      this.addAttribute(host);

      gridData = new GridData();
      gridData.horizontalAlignment  = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      gridData.widthHint = 200;
      host.getControl().setLayoutData(gridData);

      label = new Label(container,SWT.NONE);
      label.setText(___2(ALERT_SNMP_PORT_LABEL));

      port = new NumberAttribute("nmsPort",container);
      this.addAttribute(port);

      gridData = new GridData();
      gridData.widthHint = 100;
      port.getControl().setLayoutData(gridData);		

      label = new Label(container,SWT.NONE);
      label.setText(___2(ALERT_SNMP_TIME_OUT_LABEL));

      // This is bound to the entity's "nmsTimeout" attribute, and performFinish requires it to
      // have a value.
      timeOut = new MilliSecondsToSecondsAttribute("nmsTimeout",container);
      this.addAttribute(timeOut);

      gridData = new GridData();
      gridData.widthHint = 100;
      timeOut.getControl().setLayoutData(gridData);

      label = new Label(container,SWT.NONE);
      label.setText(___2(ALERT_SNMP_RETRIES_LABEL));

      retries = new NumberAttribute("nmsRetries",container);
      this.addAttribute(retries);

      gridData = new GridData();
      gridData.widthHint = 100;
      retries.getControl().setLayoutData(gridData);
      
      
      label = new Label(container, SWT.NONE);
      label.setText(___2("ALERT_SNMP_VERSION"));
      
      ComboAttribute snmpVersion = new ComboAttribute("snmpVersion", container);
      this.addAttribute(snmpVersion);
      snmpVersion.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      // The combo's items come from snmpVersions, so the label maps to the value "1" or "2".
      snmpVersion.setItems(snmpVersions);
      this.addRequiredAttribute(snmpVersion);
      
      gridData = new GridData();
      gridData.widthHint = 100;
      snmpVersion.getControl().setLayoutData(gridData);


      initialize(getEntity());

      return container;
   }

   /**
    * The checks run in order: host, then port, then timeout. Only the first missing value is
    * reported, through the result of showError. For example, with both host and port empty, only
    * the host error appears. Retries is not checked.
    */
   public boolean performFinish(Entity entity)
   {
      if ( !host.hasValue() )
         return showError(___2(ALERT_SNMP_HOST_ERROR));
      else if ( !port.hasValue() )
         return showError(___2(ALERT_SNMP_PORT_ERROR));
      else if ( !timeOut.hasValue())
         return showError(___2(ALERT_SNMP_TIMEOUT_ERROR));

      // Reached only when all three values are present, and returns whatever the parent's finish
      // logic decides.
      return super.performFinish(entity);

   }

   public String getHelpID() { return "alert_snmp_help"; }

}

//EOF
