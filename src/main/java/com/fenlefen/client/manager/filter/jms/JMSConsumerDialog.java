/*
 * Dialog for a JMS consumer entity, laid out from the flavor file, that also acts as its own
 * declarative binding for enabling fields. Each constructor ends by calling initialize, which
 * builds the extraction method table mapping display text to the codes "1" to "3". Selections on
 * bound drivers reach widgetSelected, which enables groups for non-queue destinations and fields
 * for a ticked checkbox. performFinish runs the base validation, then demands an attribute name
 * for extraction methods other than "1", and logs a warning when a durable topic subscriber's
 * service has no client ID.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class JMSConsumerDialog
  extends EntityContextAdapterDialog
  implements Binding, SelectionListener
{

	public JMSConsumerDialog (final Shell parentShell, final Manager manager, final Entity entity) {
		super(parentShell, "JMS_CONSUMER_DIALOG_TITLE", manager, entity); 
    initialize();
  }

	public JMSConsumerDialog (final Shell parentShell, final Manager manager, final Entity entity, final String titleName) {
		super(parentShell, titleName, manager, entity); 
    initialize();
  }

	public JMSConsumerDialog (final Shell parentShell, final Manager manager, final EntityType subjectType, final ESPK parentPK) {
		super(parentShell, "JMS_CONSUMER_DIALOG_TITLE", manager, subjectType, parentPK); 
    initialize();
  }

	public JMSConsumerDialog (final Shell parentShell, final Manager manager, final EntityType subjectType, final ESPK parentPK, final String titleName) {
		super(parentShell, titleName, manager, subjectType, parentPK);
    initialize();
  }
	
	public JMSConsumerDialog () {
		super(null, "JMS_CONSUMER_DIALOG_TITLE", null, null);
    initialize();
  }

	public String getHelpID () {
		return "com.fenlefen.rcp.policystudio.gateway.help.jms_consumer_help";
  }

	public boolean performFinish (Entity ent) {
		// The base result is kept, but the extraction check below can still reject when it is
		// true; the client ID check only logs and leaves the returned value alone.
		boolean result = super.performFinish(ent);
    ComboAttribute extractionMethod = (ComboAttribute)getAttribute("extractMethod");
    if (extractionMethod != null) {
      String selection = extractionMethod.getCurrentValue().getData();
      // Example: the AUTOMIME entry yields "1" and skips the check; INFER ("2") or RAW ("3") needs
      // attributeName to hold a value.
      if (selection.compareToIgnoreCase("1") != 0) { // Methods other than "1" need an attribute name
        TextAttribute extractAttributeName = (TextAttribute) this.getAttribute("attributeName");
        if (!extractAttributeName.hasValue()) { 
          // Returns the value from showError in place of the base result.
          return MsgBox.showError(___2("JMS_ERROR_ENTER_ATTRIBUTE_NAME_TO_STORE_ERROR"), ___2("JMS_ERROR_TITLE"));
        }
      }
    }

    boolean checkJMSClientID = false;
    // The durable subscriber check is made only once base validation has passed.
    if (result) {
      ComboAttribute destinationType = (ComboAttribute)getAttribute("destinationType");
      if ((destinationType != null) && (!destinationType.getCurrentValue().getData().equals("QUEUE"))) { // If it's a Topic
        ButtonAttribute isDurable = (ButtonAttribute)getAttribute("isDurableSubscriber");
        if (isDurable != null && isDurable.isSelected()) {
          checkJMSClientID = true;
        }
      }
		}		
		if(checkJMSClientID) {
			// Warn if the JMS service has no Client ID set
			Entity jmsService = getEntity(getParentKey());
			if (jmsService != null) {
				ESPK servicePK = jmsService.getReferenceValue("servicePK");
				Entity serviceEntity = getEntity(servicePK);
				if ((serviceEntity != null) 
						&& ((!serviceEntity.containsKey("jmsClientID")) || (serviceEntity.getStringValue("jmsClientID").isEmpty())))
				{
					// Logged only; the returned result is unchanged.
					Trace.error( "Warning: parameter 'Client ID' not set in JMS service '" + serviceEntity.getStringValue("name") + "'");
				}
			}
		}

    return result;
	}

  /**
   * Field initializers run before each constructor body, so this null is set first and then
   * replaced by initialize.
   */
  public Map<String, String> extractMethods = null;

	protected void initialize() {
    extractMethods = new Hashtable<String, String>();
    extractMethods.put(___2("JMS_CONSUMER_EXTRACTION_METHOD_AUTOMIME"), "1");
    extractMethods.put(___2("JMS_CONSUMER_EXTRACTION_METHOD_INFER"), "2");
    extractMethods.put(___2("JMS_CONSUMER_EXTRACTION_METHOD_RAW"), "3");
  }

  protected String getFlavor () {
		return "dlg-jms-consumer.xml";
  }  

  /**
   * Drivers must be ScreenAttributeBase so they can be listened to; drivens are kept as plain
   * objects because they may be Controls or attributes.
   */
  private final ArrayList<ScreenAttributeBase> drivers = new ArrayList<ScreenAttributeBase>();
  private final ArrayList<Object> drivens = new ArrayList<Object>();

  /**
   * This method adds a driver and listens to its selection.
   *
   * @param target the object corresponding to the driver, must be a
   * ScreenAttributeBase
   */
  public void addDriver(Object target) {
    if (target instanceof ScreenAttributeBase) {
      drivers.add((ScreenAttributeBase) target);
      ((ScreenAttributeBase) target).addSelectionListener(this);
    } else {
      Trace.error("Tried to bind bad driver type: " + target.getClass());
    }
  }

  /**
   * This method adds a driven
   *
   * @param target the object corresponding to the driven
   */
  public void addDriven(Object target) {
    drivens.add(target);
  }

  public void widgetDefaultSelected(final SelectionEvent event) {
	}

  public void widgetSelected(final SelectionEvent event) {
    // Example: destination QUEUE turns the group off and makes attribute drivens optional; a topic
    // with the box ticked enables them and makes them required.
    boolean enableGroup = false;
    boolean enableField = false;

    // Each pass overwrites the flags, so the last combo and last checkbox among the drivers decide
    // them.
    for (ScreenAttributeBase attr : drivers) {
      if (attr instanceof ComboAttribute) { // Topic destinations enable the group
        enableGroup = !attr.getCurrentValue().getData().equals("QUEUE");
      } else if (attr instanceof ButtonAttribute) {
        ButtonAttribute chkAttr = (ButtonAttribute) attr;
        enableField = chkAttr.isSelected();
      }
    }
    for (Object obj : drivens) {
      if (obj instanceof Control) {
        // Controls are enabled or disabled with their children to match the group; attribute
        // drivens are made optional here only when the group is off.
        SWTUtil.enableChildren(new Control[] { (Control) obj }, enableGroup, false);
      } else if (!enableGroup && obj instanceof ScreenAttributeBase) {
        ((ScreenAttributeBase) obj).setRequired(enableGroup);
      }
    }
    // With the group on, attribute drivens follow the checkbox, so a topic with the box unticked
    // leaves them disabled and not required.
    if (enableGroup) {
      for (Object obj : drivens) {
        if (obj instanceof ScreenAttributeBase) {
          ((ScreenAttributeBase) obj).setEnabled(enableField);
          ((ScreenAttributeBase) obj).setRequired(enableField);
        }
      }
    }
  }

  public void setContext(EntityContext ec) {
    // Nothing to do
	}

}
