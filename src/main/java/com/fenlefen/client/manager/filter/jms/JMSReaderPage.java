/*
 * Defines the settings page for the JMS reader filter, whose controls are rendered from an XML
 * layout file that sits next to the class. The constructor fills two lookup tables:
 * extraction-method display text mapped to codes, and destination-type pairs that JMSPage reuses.
 * performFinish runs the superclass finish first and then insists on an attribute name unless the
 * extraction code is "1".
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public class JMSReaderPage extends FenlefenPage{
    /**
     * The constant names become the stored values in destinationTypes.
     */
    public enum JmsDestinationType {QUEUE, TOPIC, JNDI_LOOKUP}
    /**
     * Maps display text to extraction codes "2" and "3". It is filled once per instance in the
     * constructor.
     */
    public final Map<String,String> extractMethods = new HashMap<String,String>();
    
    /**
     * Each row is a pair of stored value and display text, in the order queue, topic, JNDI lookup.
     */
    public final String[][] destinationTypes ;

    public JMSReaderPage() {
        super("jms_reader_page");
        setTitle(___2("JMS_READER_TITLE"));
        setDescription(___2("JMS_READER_DESCRIPTION"));
        setPageComplete(true);

        extractMethods.put(___2("JMS_CONSUMER_EXTRACTION_METHOD_INFER"),"2");
        extractMethods.put(___2("JMS_CONSUMER_EXTRACTION_METHOD_RAW"),"3");
        
        destinationTypes = new String[][]{    {JmsDestinationType.QUEUE.toString(),___2("JMS_DEST_QUEUE_LABEL")},
                {JmsDestinationType.TOPIC.toString(),___2("JMS_DEST_TOPIC_LABEL")},
                {JmsDestinationType.JNDI_LOOKUP.toString(),___2("JMS_DEST_JNDI_LOOKUP_LABEL")}
            };
    }

   /**
    * The superclass result is computed before the extra check. That result is returned only if the
    * check passes. For example, with extraction code "2" and an empty attributeName, the error
    * dialog's result is returned instead.
    */
   @Override
    public boolean performFinish(Entity entity)
    {
	   boolean result=super.performFinish(entity);
	   ComboAttribute extractMethodCitem = (ComboAttribute)getAttribute("extractMethod");
	   if(extractMethodCitem != null)
	    {
	    	String value=extractMethodCitem.getCurrentValue().getData();
	
	    	if(value.compareToIgnoreCase("1")!=0)
	    	{
	    		TextAttribute textAttribute = (TextAttribute)getAttribute("attributeName");
	    		if(!textAttribute.hasValue())
	    		{
	    			return MsgBox.showError(___2("JMS_ERROR_ENTER_ATTRIBUTE_NAME_TO_STORE_ERROR"), ___2("JMS_ERROR_TITLE"));
	    		}
	    	}    		
	    }
	   
	   return result;
    }
    
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.jms_consumer_help";
    }

    @Override
    public void createControl(Composite parent) 
    {
        // The layout file is loaded with getResourceAsStream on the runtime class, so it is
        // resolved relative to that class's package.
        Composite panel = render(parent, this.getClass().getResourceAsStream("dlg-jms-reader-filter.xml"));
        setControl(panel);
    }
}
