/*
 * Builds a wizard page for sending a JMS message, with a name panel above a tab folder that holds
 * a request tab and a response tab. Each input is a screen attribute registered through
 * addAttribute or addRequiredAttribute. Selection listeners on the message type, response type and
 * blocking checkbox enable, clear or require dependent fields. The custom properties table is
 * created while the request tab is built, so createControl must run before initialize or
 * getCommand use it. performFinish adds cross-field checks, and getCommand joins the page's own
 * command with the table's command.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class JMSPage extends FenlefenPage{

    public JMSPage() 
    {
    	super("jms_page");
        setTitle(___2("JMS_TITLE"));
        setDescription(___2("JMS_DESCRIPTION"));
        setPageComplete(true);
    }

    /**
     * Checks two rules that the per-attribute required flags cannot express. First, attributeName
     * must be filled unless the message type's stored code is "5", so code "1" with an empty name
     * shows an error. Second, replyTo must be filled when the response type reads "1". On a failed
     * check it returns whatever MsgBox.showError returns. Otherwise it returns true.
     */
    @Override
    public boolean performFinish()
    {
    	ComboAttribute comboAttribute = (ComboAttribute)getAttribute("messageType");
    	if(comboAttribute != null)
    	{
	    	// The comparison uses the combo's stored code, not its display text.
	    	String value=comboAttribute.getCurrentValue().getData();
	
	    	if(value.compareToIgnoreCase("5")!=0)
	    	{
	    		TextAttribute textAttribute = (TextAttribute)getAttribute("attributeName");
	    		if(!textAttribute.hasValue())
	    		{
	    			return MsgBox.showError(___2("JMS_ERROR_ENTER_ATTRIBUTE_NAME_ERROR"), ___2("JMS_ERROR_TITLE"));
	    		}
	    	}    		
    	}
		// This check reads getText() on the response combo, while the listeners in
		// getResponsepanel compare getCurrentValue().getData().
		ScreenAttributeBase responseSA = (ScreenAttributeBase)getAttribute("responseType");
		if(responseSA.getText().equals("1"))
		{
    		TextAttribute textAttribute = (TextAttribute)getAttribute("replyTo");
    		if(!textAttribute.hasValue())
    		{
    			return MsgBox.showError(___2("JMS_ERROR_ENTER_QUEUE_TOPIC_NAME"), ___2("JMS_ERROR_TITLE"));
    		}			
		}
    return true;
    }
    /**
     * The name panel is created before the tab folder, so it sits above the tabs in the
     * single-column grid.
     */
    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        //setup Name panel
        createNamePanel(composite);
        getMainPanel(composite);        

        setControl(composite);
    }
    /**
     * Both tabs are inserted at index 0. The response tab goes in first and the request tab is
     * then inserted ahead of it, so request ends up as the first tab and setSelection(0) opens it.
     */
    private void getMainPanel(Composite composite){
    	TabFolder tabFolder=new TabFolder(composite,SWT.NONE);
    	GridData data = new GridData();
    	data.horizontalAlignment = GridData.FILL;
    	data.grabExcessHorizontalSpace = true;
    	data.verticalAlignment = GridData.FILL;
    	data.grabExcessVerticalSpace = true;
    	tabFolder.setLayoutData(data);
    	TabItem tab=new TabItem(tabFolder,SWT.NO_FOCUS,0);
    	tab.setControl(getResponsePanel(tabFolder));
    	tab.setText(___2("JMS_RESPONSE_LABEL"));

    	tab=new TabItem(tabFolder,SWT.NO_FOCUS,0);
        tab.setControl(getRequestPanel(tabFolder));
    	tab.setText(___2("JMS_REQUEST_LABEL"));   
    	tabFolder.setSelection(0);
    }
    /**
     * Looks up the entity type by name, then lists the parent's children of that type from the
     * given store.
     */
    public Collection<ESPK> getEntitiesForType(EntityStore s,ESPK parent,final String entityTypeName) throws EntityStoreException{
        EntityType type = s.getTypeForName(entityTypeName);		
        return s.listChildren(parent,type);
    }
    /**
     * Collects the children of the named type for each parent in turn, using the manager's
     * selected entity store. Duplicates are kept in parent order. It returns null rather than an
     * empty vector when parents is null or empty.
     */
    public Vector<ESPK> getEntitiesForType(Collection<ESPK> parents,final String entityTypeName) throws EntityStoreException{
        if (parents == null || parents.size()==0)
            return null;
        Vector<ESPK> espks=new Vector<ESPK>();
        for(ESPK espk:parents){
            for(ESPK childESPK:getEntitiesForType(getManager().getSelectedEntityStore(),espk,entityTypeName)) {
                espks.add(childESPK);
            }
        }
        return espks;
    }
    /**
     * Display text mapped to delivery-mode codes. The map is static, so every instance shares it,
     * and it is filled only by the first getRequestPanel call.
     */
    private static Hashtable<String, Object> deliveryModes = new Hashtable<String, Object>();
    /**
     * Display text mapped to message-type codes "1" through "6". Code "5" disables the
     * attributeName field and exempts it from the performFinish check. Like deliveryModes, it is
     * static and filled once.
     */
    private static Hashtable<String, Object> messageTypes  = new Hashtable<String, Object>();

    /**
     * Lays out the request settings as label and control pairs in a three-column grid. Most
     * controls span the two columns after their label. The headers table and the interception
     * label span all three.
     */
    public Composite getRequestPanel(Composite tabFolder){
    	Composite request = new Composite(tabFolder, SWT.NONE);
    	GridLayout gd = new GridLayout();
        gd.numColumns=3;
        gd.horizontalSpacing=12;
        gd.marginRight = 7;
        request.setLayout(gd);
        request.setLayoutData(SWTUtil.getFillSpanGrid(1));
        //Connection
        Label lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_CONNECTION_LABEL"));
        // The connection picker searches under entities of type JMSServiceGroup and lets the user
        // select only JMSService entities.
        Set<String> searches = new HashSet<String>( Arrays.asList(new String[] {"JMSServiceGroup"}));
        Set<String> selectableTypes = new HashSet<String>( Arrays.asList(new String[] {"JMSService"}));
        ESPKReferenceSummaryAttribute connection = ESPKReferenceSummaryAttribute.createScreenAttribute ( request, 
			selectableTypes, "connection", searches, getManager(), ___2("JMS_CONNECTION_NAME_DISP_NAME"));
        connection.setDisplayName(___2("JMS_CONNECTION_LABEL"));
      	connection.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(connection);
        // Destination Type
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_DESTINATION_TYPE_LABEL"));
        ComboAttribute destType = new ComboAttribute("requestDestinationType",request,false);
        addRequiredAttribute(destType);
        destType.setDisplayName(___2("JMS_DESTINATION_TYPE_LABEL"));
        destType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        // A JMSReaderPage is constructed only to borrow its destination-type pairs, so both pages
        // offer the same choices.
        destType.setItems(new JMSReaderPage().destinationTypes);
        //Destination Name
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_DESTINATION_NAME_LABEL"));
        TextAttribute requestDestination=new TextAttribute("requestDestination",request);
        addRequiredAttribute(requestDestination);
        requestDestination.setDisplayName(___2("JMS_DESTINATION_NAME_LABEL"));
        requestDestination.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        //Delivery Mode
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_DELIVERYMODE_LABEL"));
        ComboAttribute deliveryMode=new ComboAttribute("deliveryMode",request,false);
        addRequiredAttribute(deliveryMode);
        deliveryMode.setDisplayName(___2("JMS_DELIVERYMODE_DISP_NAME"));
        deliveryMode.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        // The check keeps later page instances from filling the shared map again.
        if(deliveryModes.size()<=0){
        	deliveryModes.put(___2("JMS_DELIVERYMODE_NON_PERSISTENT"), "1");
        	deliveryModes.put(___2("JMS_DELIVERYMODE_PERSISTENT"), "0");
        }
        deliveryMode.setItems(deliveryModes);
        //Priority Level
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_PRIORITYLEVEL_LABEL"));
        SpinAttribute priorityLevel = new SpinAttribute("priorityLevel", request);
        // Priority is limited to 0 through 9 by the spin control.
        priorityLevel.setRange(0,9);
        priorityLevel.setDisplayName(___2("JMS_PRIORITYLEVEL_DISP_NAME"));
        GridData gd1 = new GridData();
        gd1.widthHint=30;
        gd1.horizontalSpan=2;
        priorityLevel.setLayoutData(gd1);
        addRequiredAttribute(priorityLevel);
        //Time to Live(ms)
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_TIME_TO_LIVE_LABEL"));
        NumberAttribute timeToLiveMs = new NumberAttribute("timeToLiveMs", request);
        timeToLiveMs.setDisplayName(___2("JMS_TIME_TO_LIVE_DISP_NAME"));
        // Spans one column so that the milliseconds unit label takes the third column.
        timeToLiveMs.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(timeToLiveMs);
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_MILLI_SEC_LABEL"));
        //Message ID
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_MESSAGE_ID_LABEL"));
        TextAttribute msgId = new TextAttribute("msgId",request);
        msgId.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(msgId);
        //Correlation ID
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_CORRELATION_ID_LABEL"));
        TextAttribute correlationId = new TextAttribute("correlationId",request);
        correlationId.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(correlationId);     
        //Message Type
        lab = new Label(request, SWT.NONE);
        lab.setText(___2("JMS_MESSAGE_TYPE_LABEL"));
        final ComboAttribute messageType = new ComboAttribute("messageType",request,false);
        addRequiredAttribute(messageType);
        messageType.setDisplayName(___2("JMS_MESSAGE_TYPE_DISP_NAME"));
        messageType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        if(messageTypes.size()<=0){
        	messageTypes.put(___2("JMS_MESSAGE_TYPE_TEXT_LABEL"), "1");
        	messageTypes.put(___2("JMS_MESSAGE_TYPE_BYTES_LABEL"), "2");
        	messageTypes.put(___2("JMS_MESSAGE_TYPE_MAP_LABEL"), "3");
        	messageTypes.put(___2("JMS_MESSAGE_TYPE_OBJECT_LABEL"), "4");
        	messageTypes.put(___2("JMS_MESSAGE_TYPE_AUTOMIME_LABEL"), "5");
        	messageTypes.put(___2("JMS_MESSAGE_TYPE_RAW_LABEL"), "6");
        }
        messageType.setItems(messageTypes);
        //Attribute Name
        lab = new Label(request,SWT.NONE);
        lab.setText(___2("JMS_MESSAGE_ATTRIBUTE_NAME"));
        final TextAttribute attributeName = new TextAttribute("attributeName",request);
        attributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(attributeName);
        // Keeps the attribute name field in step with the message type. Selecting code "5"
        // disables the field and empties it, and any other code enables it again. The field's text
        // is not restored.
        messageType.addSelectionListener(new SelectionAdapter(){
        	public void widgetSelected(SelectionEvent e){
        		String value=messageType.getCurrentValue().getData();
        		if(value.compareToIgnoreCase("5")==0){
        			attributeName.setEnabled(false);
        			attributeName.setText("");
        		}
        		else
        		{
        			attributeName.setEnabled(true);
        		}
        	}
        });
        lab = new Label(request,SWT.NONE);
        lab.setText(___2("JMS_CUSTOM_JMS_HEADERS_TABLE_LABEL"));
        lab.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));        
        // The table panel is stored in a field because initialize and getCommand use it after the
        // page has been built.
        customJMSPropertiesPanel = new CustomJMSPropertiesTablePanel();
        Composite table = customJMSPropertiesPanel.createControl(request);
        table.setLayoutData(SWTUtil.getFillSpanGrid(3));
        
        
        
        lab = new Label(request,SWT.NONE);
        lab.setText(___2("PRE_SEND_INTERCEPTION_LABEL"));
        lab.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));                
        lab = new Label(request,SWT.NONE);
        lab.setText(___2("JMS_POLICY_LABEL"));
        // The pre-send policy picker searches the root circuit container and circuit containers,
        // and allows only FilterCircuit entities to be chosen.
        searches = new HashSet<String>( Arrays.asList(new String[] {"ROOT_CIRCUIT_CONTAINER", "CircuitContainer"}));
        selectableTypes = new HashSet<String>( Arrays.asList(new String[] {"FilterCircuit"}));
        ESPKReferenceSummaryAttribute postMessageCreationCircuit = ESPKReferenceSummaryAttribute.createScreenAttribute ( request, 
              selectableTypes, "postMessageCreationCircuit", searches, getManager(), ___2("JMS_SELECT_POLICY_TITLE"));
         postMessageCreationCircuit.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
         addAttribute(postMessageCreationCircuit);
         

    	return request;
    }

    /**
     * Wraps the response groups in a single-column composite, which getResponsepanel then fills.
     */
    public Composite getResponsePanel(Composite tabFolder){
        Composite response = new Composite(tabFolder, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        
        response.setLayout(layout);
        getResponsepanel(response);
        return response;
    }
    /**
     * Stays null until getRequestPanel has run.
     */
    CustomJMSPropertiesTablePanel customJMSPropertiesPanel = null;
    /**
     * A properties table for custom JMS headers, shown as name and value columns. Its rows are
     * child entities of type "Property".
     */
    public class CustomJMSPropertiesTablePanel extends PropertiesTablePanel {
    public CustomJMSPropertiesTablePanel() {
    	super();
    }
    /**
     * Each column gets a fixed width of 200.
     */
    @Override
    public void createColumns(Table table) {
	    TableColumn column = new TableColumn(table, SWT.LEFT);
	    column.setText(JMSPage.this.___2("JMS_NAME_COLUMN"));
	    column.setWidth(200);
	    column = new TableColumn(table, SWT.LEFT);
	    column.setText(JMSPage.this.___2("JMS_VALUE_COLUMN"));
	    column.setWidth(200);
    }
    public String getChildType() {
        return "Property";
    }
    public String getDeleteConfirmMsg(Entity e){
        return JMSPage.this.___2("JMS_DELETE_SELECTED_PROPERTY_CONFIRM");
    }
  }
    /**
     * Builds two groups. The first holds the response-type combo and the reply-to name. The second
     * holds the blocking checkbox, the timeout and the message selector. Listeners tie the groups
     * together so that the response type decides which fields are active.
     */
    public void getResponsepanel(Composite responseTab){
    	GridData gridData;
    	Composite response;
    	response = new Group(responseTab, SWT.NONE);
    	((Group)response).setText(___2("JMS_RESPONSE_QUEUE_GROUP_LABEL"));
    	GridLayout gd = new GridLayout();
        gd.numColumns = 2;
        gd.marginRight = 7;
        gd.horizontalSpacing = 12;
        response.setLayout(gd);
        response.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        final ComboAttribute respType = new ComboAttribute("responseType",response,false);
        addRequiredAttribute(respType);
        gridData = new GridData(); gridData.horizontalSpan = 1;
        respType.setLayoutData(gridData);
        // Each item pairs a stored code with display text. Code "1", named queue, is listed last
        // even though its code is lower.
        respType.setItems(new String[][]{{"0",___2("JMS_RESPONSE_NO_QUEUE_LABEL")},{"2",___2("JMS_RESPONSE_REPLY_TO_TEMP_QUEUE_LABEL")},{"3",___2("JMS_RESPONSE_REPLY_TO_QUEUE_LABEL")},{"4",___2("JMS_RESPONSE_REPLY_TO_TOPIC_LABEL")},{"1",___2("JMS_RESPONSE_REPLY_TO_NAMED_QUEUE_LABEL")}});
        final TextAttribute replyTo = new TextAttribute("replyTo", response);
        addAttribute(replyTo); 
        replyTo.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        final Composite timeoutGroup=new Group(responseTab,SWT.NONE); 
        ((Group)timeoutGroup).setText(___2("JMS_RESPONSE_TIME_OUT_GROUP_LABEL"));
    	gd = new GridLayout();
        gd.numColumns = 2;
        gd.marginRight = 7;
        gd.horizontalSpacing = 12;
        timeoutGroup.setLayout(gd);
        timeoutGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        // Reassigning response sends the remaining widgets into the timeout group instead of the
        // reply-to group.
        response=timeoutGroup;
        //Button Attribute for Blocking
        final ButtonAttribute blockForResponse = new ButtonAttribute("blockForResponse", response, SWT.CHECK);
        blockForResponse.setText(___2("JMS_RESPONSE_WAIT_RESPONSE_LABEL"));
        addRequiredAttribute(blockForResponse);
        //Response Time Out
        final NumberAttribute responseTimeoutMs = new NumberAttribute("responseTimeoutMs", response);
        responseTimeoutMs.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // The timeout must be between 1 and 2147483647, the largest Java int, while it is
        // required.
        responseTimeoutMs.setValidRange(1L, 2147483647L);
        // Configured not to clear on disable, so switching blocking off does not set the field's
        // value to empty.
        responseTimeoutMs.setClearValueWhenDisabled(false);
        addAttribute(responseTimeoutMs);
        //Response Message Selector
        Label responseLabel = new Label(response, SWT.NONE);
        responseLabel.setText(___2("JMS_RESPONSE_RESPONSE_SELECTOR_LABEL"));
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.RIGHT;
        responseLabel.setLayoutData(gridData);
        final TextAttribute responseMessageSelector = new TextAttribute("responseMessageSelector", response);
        responseMessageSelector.setLabel(responseLabel);
        responseMessageSelector.setClearValueWhenDisabled(false);
        addAttribute(responseMessageSelector);
        responseMessageSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // Links the timeout and the selector to the checkbox. Both fields are enabled only while
        // blocking is selected, and the timeout is required only then.
        final SelectionAdapter blockForResponseListener =  new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e ) {
                boolean block = blockForResponse.isSelected();
                responseTimeoutMs.setEnabled(block);
                responseTimeoutMs.setRequired(block);
                responseMessageSelector.setEnabled(block);
            }
        };
        blockForResponse.addSelectionListener(blockForResponseListener);
        // Code "0" disables everything in the timeout group and drops the timeout requirement.
        // Code "2" leaves replyTo disabled but forces blocking on. For codes "1", "3" and "4",
        // replyTo is enabled and required. For any code other than "0", the blocking listener is
        // rerun. For example, code "3" with the checkbox cleared makes replyTo required, while the
        // timeout field stays disabled.
        respType.addSelectionListener(new SelectionAdapter(){
        	public void widgetSelected(SelectionEvent e){
            	boolean isResponseRequest=!respType.getCurrentValue().getData().equals("0");
            	boolean isReqponseRequestTo=isResponseRequest && !respType.getCurrentValue().getData().equals("2");
            	replyTo.setEnabled(isReqponseRequestTo);
            	replyTo.setRequired(isReqponseRequestTo);
            	// The third argument is false here.
            	SWTUtil.enableChildren(new Control[] {timeoutGroup}, isResponseRequest, false);
                if(isResponseRequest){
                	if(respType.getCurrentValue().getData().equals("2")){
                		blockForResponse.setSelected(true);
                	}
                	// Reapplies the checkbox state after enableChildren, which would otherwise
                	// leave the timeout and selector enabled even when blocking is off.
                	blockForResponseListener.widgetSelected(e);
                }else{
                	responseTimeoutMs.setRequired(false);
                }
        	}
        });        
        
    }

    /**
     * Returns false only when the superclass initialization fails. Any exception from loading the
     * headers table is logged and traced, and initialization still returns true.
     */
    public boolean initialize(Entity entity) {
       if(!super.initialize(entity)){
         return false;
        }
       try {
    	   customJMSPropertiesPanel.initialize(entity);
        }
        catch (Exception e) {
            Trace.error("There was a problem initing the JMS tables: "+e.getMessage());
            Trace.debug(e);
        }
       return true;
    }

    /**
     * The attribute changes come first, followed by the headers table changes, and both are
     * wrapped in one compound command.
     */
    public Command getCommand(KeyHolder keyHolder){
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();        
        command.add(super.getCommand(keyHolder));
        command.add(customJMSPropertiesPanel.getCommand(keyHolder));
        return command;
    }
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.jms_page_help";
    }
}
