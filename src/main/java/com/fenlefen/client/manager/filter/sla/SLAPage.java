/*
 * Builds a wizard page that configures an SLA filter. The page has required numeric fields for
 * sample size, poll rate and data age, three tabbed tables of requirement child entities (response
 * time, HTTP status code, communications failure) and a required alert destination selector. Each
 * table is a TablePage subclass that names its child entity type, columns and label provider, and
 * opens a matching SLARequirementDialog subclass to add or edit a row. createControl must run
 * before initialize, performFinish or getCommand, because those methods dereference the panel
 * fields that createControl assigns. getCommand gathers the page's own edits and each panel's
 * edits into one compound command.
 */
package com.fenlefen.client.manager.filter.sla;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.attr.AddEditDeleteNoButtonsAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.SoftRefViewAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.alert.AlertRefTableSelector;
import com.fenlefen.client.manager.softref.table.EntityRefTable;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SLAPage extends FenlefenPage {

	/**
	 * Pairs of {stored timing point id, display text}. The combo items in the response time dialog
	 * and the lazy map behind getDisplayForTimingPoint are both built from this array.
	 */
	private String [][] timingPoints = null;
	
	/**
	 * Null until createResponseTimePanel runs inside createControl; initialize, performFinish and
	 * getCommand all read it.
	 */
	ResponseTimeRequirementTablePanel responseTimePanel = null;
	
	HTTPStatusRequirementTablePanel httpStatusPanel = null;
	
	CommsFailureTablePanel commsFailurePanel = null;
	
	NumberAttribute commsFailure = null;
	
	/**
	 * Built from timingPoints on the first getDisplayForTimingPoint call and reused after that.
	 */
	HashMap<String,String> timingPointsMap = null;
	
	public SLAPage() {
		super("sla_page");
		this.setTitle(___2("SLA_TITLE"));
		this.setDescription(___2("SLA_DESCRIPTION"));
		// The page starts complete; the real checks happen in performFinish and through the
		// attributes registered with addRequiredAttribute.
		setPageComplete(true);
		
		// Column 0 is the value stored in the startTimingPoint and endTimingPoint fields, and
		// column 1 is what the user sees. The display text is computed once, when the page is
		// constructed.
		timingPoints  = new String [][] 
			{
				{"0",___2("receive-request-start")},
				{"1",___2("receive-request-end")},
				{"2",___2("send-response-start")},
				{"3",___2("send-response-end")},
				{"4",___2("receive-response-start")},
				{"5",___2("receive-response-end")},
				{"6",___2("send-request-start")},
				{"7",___2("send-request-end")}};

	}
	
	/**
	 * Accepts the page when at least one of the three tables has a row. For example, 0 response
	 * time rows, 2 HTTP status rows and 0 comms failure rows gives true. With no rows in any
	 * table, an error box is shown and its result is returned.
	 */
	public boolean performFinish() {
		
		if( responseTimePanel.getTable().getItemCount() > 0 ||
			httpStatusPanel.getTable().getItemCount() > 0 ||
			commsFailurePanel.getTable().getItemCount() > 0 ){
		
			return true;
		}
		String msg = ___2("SLA_CONFIGURE_SLA_REQUIREMENT");
		String title = ___2("SLA_ERROR_TITLE");
		return MsgBox.showError(msg,title);										
	}
	
	/**
	 * Lays out a single-column grid: the three numeric rows, the tab folder, then the alert
	 * destination group.
	 */
	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		createNamePanel(container);
		
		createSampleSizePanel(container);
		
		createPollRatePanel(container);
		
		createDataAgePanel(container );
		
		TabFolder folder = new TabFolder(container, SWT.NONE);
		
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Each TabItem is inserted at index 0, which pushes the earlier tabs right. The final
		// order is comms failure, HTTP status, response time, and setSelection(0) selects the
		// comms failure tab.
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setText(___2("SLA_RESPONSE_TIME_BORDER"));
		tab.setControl(createResponseTimePanel(folder));
		
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setText(___2("SLA_HTTP_STATUS_BORDER"));
		tab.setControl(createHTTPStatusPanel(folder));

		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setText(___2("SLA_COMMS_FAILURE_BORDER"));
		tab.setControl(createCommsFailurePanel(folder));
		
		folder.setSelection(0);
		
		createAlertDestinationPanel(container);
		
		setControl(container);
		
	}
	
	/**
	 * Builds one two-column row with a label and a NumberAttribute bound to the entity field named
	 * by field. addRequiredAttribute makes the page's validation and commands include the value.
	 */
	private void createLabelledNumericTextPanel(Composite parent,  String field, String labelText, String displayName){
		Composite container = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;		
		
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));	

		Label label = new Label(container, SWT.NONE);
		label.setText(labelText);
		
		NumberAttribute attrib = new NumberAttribute(field, container);
		attrib.setDisplayName(displayName);
		attrib.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(attrib);

	} 
	
	private void createSampleSizePanel(Composite parent){		
		createLabelledNumericTextPanel(parent, "sampleSize", ___2("SLA_SAMPLE_SIZE_LABEL"),  ___2("SLA_SAMPLE_SIZE_DISPLAY_NAME"));
	}
	private void createPollRatePanel(Composite parent){		
		createLabelledNumericTextPanel(parent, "pollRate", ___2("SLA_POLL_RATE_LABEL"),  ___2("SLA_POLL_RATE_DISPLAY_NAME"));
	}
	private void createDataAgePanel(Composite parent ){		
		createLabelledNumericTextPanel(parent, "dataAge", ___2("SLA_DATA_AGE_LABEL"), ___2("SLA_DATA_AGE_DISPLAY_NAME"));
	}

	/**
	 * Returns the display for the id that is stored into the filter..  
	 * Since multi language support is required, a map is used to convert between
	 * the timing point and the display.
	 */
	public String getDisplayForTimingPoint(String lookUp){
		// Lazy initialisation: the first call copies every pair of timingPoints into the map. For
		// example, lookUp "2" returns the text built for "send-response-start". An id that is not
		// in the table gives null from HashMap.get.
		if(timingPointsMap == null){
			timingPointsMap = new HashMap<String, String>();
			for(int i=0; i<timingPoints.length; i++){
				String disp = timingPoints[i][1]; 		
				timingPointsMap.put(timingPoints[i][0], disp);			
			}
		}
		return timingPointsMap.get(lookUp);
	}
	
	/**
	 * Wraps the response time TablePage in a grabbing Group and stores the panel in
	 * responseTimePanel for later initialize and getCommand calls.
	 */
	public Control createResponseTimePanel(Composite parent){
		Group container = new Group(parent, SWT.NONE);
		
		GridData gd = new GridData (GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;		
		
		container.setLayoutData(gd);
					
		GridLayout layout = new GridLayout();		
		layout.numColumns = 1;
		container.setLayout(layout);		

		responseTimePanel = new ResponseTimeRequirementTablePanel();
		Composite table = responseTimePanel.createControl(container);

		gd = getFillGridData();
		// A height hint of 180 is set for this table only; the other two tables take plain fill
		// data.
		gd.heightHint = 180;
		table.setLayoutData(gd);	
	
		return container;
	}
	
	public Control createHTTPStatusPanel(Composite parent){
		Group container = new Group(parent, SWT.NONE);
		
		GridData gd = new GridData (GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;		
		container.setLayoutData(gd);
					
		GridLayout layout = new GridLayout();		
		layout.numColumns = 1;
		container.setLayout(layout);		
		
		httpStatusPanel = new HTTPStatusRequirementTablePanel();
		Composite table = httpStatusPanel.createControl(container);

		table.setLayoutData(getFillGridData());
		
		return container;
	}

	public Control createCommsFailurePanel(Composite parent){
		Group container = new Group(parent, SWT.NONE);
		
		GridData gd = new GridData (GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;		
		container.setLayoutData(gd);
					
		GridLayout layout = new GridLayout();		
		layout.numColumns = 1;
		container.setLayout(layout);		
		
		commsFailurePanel = new CommsFailureTablePanel();
		Composite table = commsFailurePanel.createControl(container);

		table.setLayoutData(getFillGridData());
		
		return container;
	}
	
	/**
	 * Builds the alert destination picker. AlertRefTableSelector lists AlertSystem entities below
	 * the AlertManager named "Default Alert Configuration" in one "name" column, 300 wide. A
	 * SoftRefViewAttribute bound to field "alertSystem" holds the choice as a required attribute.
	 */
	public void createAlertDestinationPanel(Composite parent){
		
		Group container = new Group(parent, SWT.NONE);
		container.setText(___2("SLA_ALERT_DESTINATION_BORDER"));
		GridData gd = new GridData (GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;		
		container.setLayoutData(gd);
					
		GridLayout layout = new GridLayout();		
		layout.numColumns = 1;
		container.setLayout(layout);		
		
		List<EntityRefTable.ColProp> props = new ArrayList<EntityRefTable.ColProp>();
		props.add(new EntityRefTable.ColProp("name", ___2("SLA_ALERT_DESTINATION_ALERT_COLUMN_NAME"), 300));
		AlertRefTableSelector srs = new AlertRefTableSelector(manager, container, props);
	
		// The anonymous subclass replaces the required-field error with this page's own message
		// and title when no destination is chosen.
		SoftRefViewAttribute ref = new SoftRefViewAttribute("alertSystem") {
			public boolean showRequiredError() {        	 
				return showError(___2("SLA_ALERT_ERROR_SELECT_DESTINATION"),___2("SLA_ERROR_TITLE"));
			}
		};
		// The selector is attached to the attribute before it is initialised with the search path,
		// so the attribute is already wired to the selector when the rows are loaded.
		ref.setSelector(srs);
		srs.initialize("/[AlertManager]name=Default Alert Configuration/[AlertSystem]", null);		
		ref.setDisplayName(___2("SLA_ALERT_DESTINATION_ALERT_COLUMN_NAME"));		
		addRequiredAttribute(ref);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;	
		gd.heightHint = 150;
		// The selector's table gets its own fill data with a 150 height hint so the list keeps a
		// usable height in the shared grid.
		srs.getTableViewer().getTable().setLayoutData(gd);
	}

	/**
	 * When the superclass rejects the entity, the method returns false without touching the
	 * panels. Otherwise each panel loads its children from the entity. An exception from any panel
	 * is traced and swallowed, so the page still reports true, and panels after the failing one
	 * are not initialised.
	 */
	@Override
	public boolean initialize(Entity entity){
		
		if(!super.initialize(entity) ){
			return false;
		}
		try{
			responseTimePanel.initialize(entity);
			httpStatusPanel.initialize(entity);
			commsFailurePanel.initialize(entity);
			
		}
		catch(Exception exp){
			Trace.error("There was a problem in the init of the SLA FilterPage: " + exp.getMessage());
			Trace.debug(exp);
		}
		return true;
	}
	
	/**
	 * The page's own field edits come first, then the response time, HTTP status and comms failure
	 * child edits, all in one FenlefenCompoundCommand.
	 */
	@Override
	public Command getCommand(KeyHolder keyHolder) {
				
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand(keyHolder));
		
		command.add(responseTimePanel.getCommand(keyHolder));		
		command.add(httpStatusPanel.getCommand(keyHolder));
		command.add(commsFailurePanel.getCommand(keyHolder));
		
		return command;
	}
	
	/**
	 * Convenience overload that routes an Entity through the KeyHolder version by casting it.
	 */
	public Command getCommand(Entity entity){
		return getCommand((KeyHolder)entity);
	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.sla_help";
	}

	/**
	 * Table of "ResponseTimeRequirement" children. The three column properties match, in order,
	 * the three columns created in createColumns.
	 */
	public class ResponseTimeRequirementTablePanel extends TablePage{
	
		public String getChildType(){
			return "ResponseTimeRequirement";
		}

		public String[] getColumnProperties(){
			return new String[]{"timeMillis", "startTimingPoint", "endTimingPoint"};
		}
		
		public String[] getSortColumns(){
			return new String[]{"timeMillis", "percentage"};
		}
		
		public Composite createControl(Composite parent){
			// The label provider is replaced after super.createControl because the table viewer
			// exists only once the superclass has built it.
			Composite composite = super.createControl(parent);
			getTableViewer().setLabelProvider(new ResponseTimeTableProvider(getTable()));
			return composite;
		}
		
		public void createColumns(Table table){
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText( SLAPage.this.___2("SLA_RESPONSE_TIME_TIMIMG_REQUIREMENT_COLUMN"));
			column.setWidth(200);
			
			column = new TableColumn(table, SWT.LEFT);
			column.setText( SLAPage.this.___2("SLA_RESPONSE_TIME_START_COLUMN"));
			column.setWidth(200);
			
			column = new TableColumn(table, SWT.LEFT);
			column.setText( SLAPage.this.___2("SLA_RESPONSE_TIME_END_COLUMN"));
			column.setWidth(200);			
		}

		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type){
			return new ResponseTimeRequirementDialog(shell, manager, type, key);
		}
		
		public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected){
			return new ResponseTimeRequirementDialog(shell, manager, selected);
		}
		
		public String getDeleteConfirmMsg(Entity entity){
			return SLAPage.this.___2("SLA_RESPONSE_TIME_DELETE_SELECTED_CONFIRM");
		}
		
	}
	
	/**
	 * Renders response time rows. Column 0 joins the percentage and time in milliseconds into one
	 * message. Columns 1 and 2 turn the stored timing point id into display text.
	 */
	public class ResponseTimeTableProvider extends EntityTableLabelProvider{
		
		public ResponseTimeTableProvider(EntityChildrenTable tableViewer){
			super(tableViewer);
		}
		
		/**
		 * Used for displaying the entry.
		 */
		public String getColumnText(Object element, int column_index){
			// Column 0 falls through to the superclass when the element is not an EntityTableEntry
			// or its entity type is not ResponseTimeRequirement.
			if( column_index == 0 ){
				if( element instanceof EntityTableEntry){
					EntityTableEntry entry = (EntityTableEntry)element;
					Entity entity = entry.getEntity();
					if( entity.getType().getName().equals("ResponseTimeRequirement") ){
						String percentage =  entity.getStringValue("percentage");
						String timeMillis = entity.getStringValue("timeMillis");
						return SLAPage.this.___3("SLA_RESPONSE_REQUIREMENT_COLUMN_DISPLAY", percentage, timeMillis);
					}
				}
			}else if(column_index == 1 || column_index == 2){				
				// The superclass gives the raw stored id, for example "5", and the lookup turns it
				// into the text paired with "5" in timingPoints.
				String value =  super.getColumnText(element, column_index);				
				return getDisplayForTimingPoint(value);
			}
			
			return super.getColumnText(element, column_index);
		}
	}	
	
	/**
	 * Shared base for the three requirement dialogs. It passes the title key and either an
	 * existing entity (edit) or a type with a parent key (add) to EntityDialog, and supplies the
	 * common message tab.
	 */
	public abstract class SLARequirementDialog extends EntityDialog{
		
		public SLARequirementDialog(Shell parentShell, String title, Manager manager, Entity selected){
			super(parentShell, title, manager, selected);
		}

		
		public SLARequirementDialog(Shell parentShell, String title, Manager manager, EntityType type, KeyHolder parentKeyHolder){
			super(parentShell, title, manager, type, parentKeyHolder);
		}

		/**
		 * Used to create the message panel for this policy
		 */
		public Composite getMessagePanel(Composite parent){
			// Two columns, each row a label then a multi-line text. Both breachAlertMessage and
			// clearAlertMessage are required, so a requirement cannot be saved without both texts.
			Composite container = new Composite(parent, SWT.NONE);
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;		
			
			container.setLayout(layout);
			
			/****************************************************/
			// The text field for breachAlertMessage
			/****************************************************/			
			Label label = new Label(container, SWT.NONE);
			label.setText(___2("SLA_MESSAGE_TEXT_BREACH_LABEL"));			
			
			TextAttribute breachAlertMessage = new TextAttribute("breachAlertMessage", container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			GridData gridData = new GridData (GridData.FILL_BOTH); 
		    gridData.grabExcessHorizontalSpace = true;
		    gridData.grabExcessVerticalSpace = true;
		    gridData.widthHint = 300;
		    gridData.heightHint = 40;
		    breachAlertMessage.getControl().setLayoutData(gridData); 			
			addRequiredAttribute(breachAlertMessage);
			
			
			/****************************************************/
			// The text field for clearAlertMessage
			/****************************************************/
			label = new Label(container, SWT.NONE);
			label.setText(___2("SLA_MESSAGE_TEXT_CLEAR_LABEL"));			
			
			TextAttribute clearAlertMessage = new TextAttribute("clearAlertMessage", container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			gridData = new GridData (GridData.FILL_BOTH); 
		    gridData.grabExcessHorizontalSpace = true;
		    gridData.grabExcessVerticalSpace = true;
		    gridData.widthHint = 300;
		    gridData.heightHint = 40;
		    clearAlertMessage.getControl().setLayoutData(gridData); 			
			addRequiredAttribute(clearAlertMessage);					
			
			return container;
		}

	}


	/**
	 * Add and edit dialog for a ResponseTimeRequirement, with tabs for settings, message texts and
	 * start and end timing points.
	 */
	public class ResponseTimeRequirementDialog extends SLARequirementDialog {
		
		public ResponseTimeRequirementDialog(Shell parentShell, Manager manager, Entity selected){
			super(parentShell, "SLA_RESPONSE_TIME_REQUIREMENT_TITLE", manager, selected);
		}
		
		public ResponseTimeRequirementDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder){
			super(parentShell, "SLA_RESPONSE_TIME_REQUIREMENT_TITLE", manager, type, parentKeyHolder);
		}	
		
		public String getHelpID(){
			return "sla_response_time_requirement_dialog.help";			
		}
		@Override
		/**
		 * Ensure that the percentage is valid
		 */
		public boolean performFinish(Entity entity){
			if( !super.performFinish(entity)){
				return false;
			}
			NumberAttribute attr = (NumberAttribute)getAttribute("percentage"); 
			if(attr != null){
				String value = attr.getText();
				int percentage = Integer.parseInt(value);
				if(percentage <0 || percentage >100){
					String msg = ___2("SLA_RESPONSE_TIME_INVALID_PERCENTAGE");
					String title = ___2("SLA_RESPONSE_TIME_ERROR_TITLE");
					return MsgBox.showError(msg,title);
				}
			}
			
			return true;
		}
		
		protected Control createDialogArea(Composite parent){
			Composite composite = (Composite)super.createDialogArea(parent);
						
			FillLayout layout = new FillLayout();
			layout.marginHeight = 2;
			layout.marginWidth = 2;
			composite.setLayout(layout);
						
			// The tabs are inserted at index 0 in the order advanced, message, settings, so they
			// show as settings, message, advanced, and setSelection(0) opens settings.
			TabFolder folder = new TabFolder(composite, SWT.NONE);
			
			TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			tab.setControl(getAdvancedPanel(folder));
			tab.setText(___2("SLA_RESPONSE_TIME_ADVANCED_TAB"));
			
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			tab.setControl(getMessagePanel(folder));
			tab.setText(___2("SLA_MESSAGE_TEXT_TITLE"));			
						
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			tab.setControl(getSettingsPanel(folder));
			tab.setText(___2("SLA_RESPONSE_TIME_SETTINGS_TAB"));
			

			folder.setSelection(0);

			// initialize runs after all three panels have registered their attributes, so every
			// field, including the combos, is loaded from the entity.
			initialize(getEntity());
			
			return composite;
		}
		
		/**
		 * Percentage of times within time millis
		 */
		protected Control getSettingsPanel(Composite parent ){
			// Five columns make one sentence across the row: label, percentage, label, timeMillis,
			// label.
			Composite composite = new Composite(parent, SWT.NONE );
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 5;			
			composite.setLayout(layout);
			
			Label label = new Label(composite, SWT.LEFT );
			label.setText(___2("SLA_RESPONSE_TIME_AT_LEAST_LABEL"));
			
			NumberAttribute percentage = new NumberAttribute("percentage", composite);
			percentage.setDisplayName(___2("SLA_PERCENTAGE_DISPLAY_NAME"));
			// The 0 to 100 range on the attribute is in addition to the explicit check in
			// performFinish.
			percentage.setValidRange(0L, 100L);
			percentage.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
			addRequiredAttribute(percentage);

			label = new Label(composite, SWT.NONE );
			label.setText(___2("SLA_RESPONSE_TIME_OF_TIMES_MUST_BE_LABEL"));

			NumberAttribute timeMillis = new NumberAttribute("timeMillis", composite);
			timeMillis.setDisplayName(___2("SLA_TIME_MILLIS_DISPLAY_NAME"));
			timeMillis.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
			addRequiredAttribute(timeMillis);
			
			label = new Label(composite, SWT.NONE );
			label.setText(___2("SLA_RESPONSE_TIME_MILLI_SECONDS_LABEL"));
			
			return composite;
		}
		
		/**
		 * Used for advanced timings
		 */
		protected Control getAdvancedPanel(Composite parent){
			// Two columns, each a label and a combo. Because the items come from timingPoints, the
			// stored value is the numeric id, not the translated text.
			Composite composite = new Composite(parent, SWT.NONE);
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout);
			
			Label label = new Label(composite, SWT.NONE );
			label.setText(___2("SLA_RESPONSE_TIME_STARTING_LABEL"));

			ComboAttribute startTimingPoint = new ComboAttribute("startTimingPoint", composite, false);
			startTimingPoint.setItems(timingPoints);
			startTimingPoint.setDisplayName(___2("SLA_RESPONSE_TIME_STARTING_DISPLAY_NAME"));

			startTimingPoint.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			addRequiredAttribute(startTimingPoint);
			
			label = new Label(composite, SWT.NONE );
			label.setText(___2("SLA_RESPONSE_TIME_END_LABEL"));

			ComboAttribute endTimingPoint = new ComboAttribute("endTimingPoint", composite, false);
			endTimingPoint.setItems(timingPoints);
			endTimingPoint.setDisplayName(___2("SLA_RESPONSE_TIME_END_DISPLAY_NAME"));
			endTimingPoint.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			addRequiredAttribute(endTimingPoint);
			
			return composite;
		}		
		
	}


	/**
	 * Table of "HTTPStatusRequirement" children. Column 0 shows httpStatusClass and column 1 a
	 * percentage phrase built by HTTPStatusTableProvider.
	 */
	public class HTTPStatusRequirementTablePanel extends TablePage{
		
		public String getChildType(){
			return "HTTPStatusRequirement";
		}

		public String[] getColumnProperties(){
			return new String[]{"httpStatusClass", "percentage"};
		}
		
		public String[] getSortColumns(){
			return new String[]{"percentage"};
		}
		
		public Composite createControl(Composite parent){
			Composite composite = super.createControl(parent);
			getTableViewer().setLabelProvider(new HTTPStatusTableProvider(getTable()));
			return composite;
		}
		
		public void createColumns(Table table){
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText( SLAPage.this.___2("SLA_HTTP_STATUS_CODE_COLUMN"));
			column.setWidth(200);
			
			column = new TableColumn(table, SWT.LEFT);
			column.setText( SLAPage.this.___2("SLA_HTTP_STATUS_PERCENTAGE_COLUMN"));
			column.setWidth(200);			
		}

		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type){
			return new HTTPStatusRequirementDialog(shell, manager, type, key);
		}
		
		public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected){
			return new HTTPStatusRequirementDialog(shell, manager, selected);
		}
		
		public String getDeleteConfirmMsg(Entity entity){
			return SLAPage.this.___2("SLA_HTTP_STATUS_DELETE_SELECTED_CONFIRM");
		}		
		
	}
	
	/**
	 * Renders HTTP status rows. Column 1 picks its wording from thresholdType: 1 gives the "at
	 * least" message, 2 gives "at most", and any other value gives a generic percentage message.
	 */
	public class HTTPStatusTableProvider extends EntityTableLabelProvider{
		
		public HTTPStatusTableProvider(EntityChildrenTable tableViewer){
			super(tableViewer);
		}
		
		/**
		 * Used for displaying the entry.
		 */
		public String getColumnText(Object element, int column_index){
			if( column_index == 1 ){
				if( element instanceof EntityTableEntry){
					EntityTableEntry entry = (EntityTableEntry)element;
					Entity entity = entry.getEntity();
					if( entity.getType().getName().equals("HTTPStatusRequirement") ){
						String percentage =  entity.getStringValue("percentage");
						// The values 1 and 2 match the strings "1" and "2" that the dialog's
						// threshold combo stores.
						int value = entity.getIntegerValue("thresholdType");

						if( value ==  1){
							return SLAPage.this.___3("SLA_HTTP_STATUS_AT_LEAST_COLUMN_DISPLAY", percentage);
						}else if ( value == 2 ){
							return SLAPage.this.___3("SLA_HTTP_STATUS_AT_MOST_COLUMN_DISPLAY", percentage);
						}		
						return SLAPage.this.___3("SLA_HTTP_STATUS_PERCENTAGE_COLUMN_DISPLAY", percentage);
					}
				}
			}
			
			return super.getColumnText(element, column_index);
		}
	}	
	
	/**
	 * Add and edit dialog for an HTTPStatusRequirement. Its tabs show as settings then message,
	 * because each is inserted at index 0, and settings is selected.
	 */
	public class HTTPStatusRequirementDialog extends SLARequirementDialog {
		
		public HTTPStatusRequirementDialog(Shell parentShell, Manager manager, Entity selected){
			super(parentShell, "SLA_HTTP_STATUS_REQUIREMENT_TITLE", manager, selected);
		}
		
		public HTTPStatusRequirementDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder){
			super(parentShell, "SLA_HTTP_STATUS_REQUIREMENT_TITLE", manager, type, parentKeyHolder);
		}	
		
		public String getHelpID(){
			return "sla_response_httpstatus_requirement_dialog.help";			
		}
		@Override
		/**
		 * Ensure that the percentage is valid
		 */
		public boolean performFinish(Entity entity){
			if( !super.performFinish(entity)){
				return false;
			}
			NumberAttribute attr = (NumberAttribute)getAttribute("percentage"); 
			if(attr != null){
				String value = attr.getText();
				int percentage = Integer.parseInt(value);
				if(percentage <0 || percentage >100){
					String msg = ___2("SLA_RESPONSE_TIME_INVALID_PERCENTAGE");
					String title = ___2("SLA_RESPONSE_TIME_ERROR_TITLE");
					return MsgBox.showError(msg,title);
				}
			}
			
			return true;
		}
		
		protected Control createDialogArea(Composite parent){
			Composite composite = (Composite)super.createDialogArea(parent);
						
			FillLayout layout = new FillLayout();
			layout.marginHeight = 2;
			layout.marginWidth = 2;
			composite.setLayout(layout);
						
			TabFolder folder = new TabFolder(composite, SWT.NONE);
			
			TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			tab.setControl(getMessagePanel(folder));
			tab.setText(___2("SLA_MESSAGE_TEXT_TITLE"));			
						
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			tab.setControl(getSettingsPanel(folder));
			tab.setText(___2("SLA_RESPONSE_TIME_SETTINGS_TAB"));
			

			folder.setSelection(0);

			initialize(getEntity());
			
			return composite;
		}
		
		/**
		 * Threshold type, percentage and HTTP status class
		 */
		protected Control getSettingsPanel(Composite parent ){
			// Four columns: threshold combo, percentage, HTTP status class picker, and a button
			// bar on its own row spanning all four columns and aligned to the end.
			Composite composite = new Composite(parent, SWT.NONE );
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 4;			
			composite.setLayout(layout);
			
			// Maps each translated label to the stored thresholdType value, "1" for at least and
			// "2" for at most.
			Hashtable<String,Object> values = new Hashtable<String, Object>();
			values.put(___2("SLA_HTTP_STATUS_CODE_AT_LEAST_LABEL"), "1");
			values.put(___2("SLA_HTTP_STATUS_CODE_AT_MOST_LABEL"), "2");
			
			ComboAttribute thresholdType = new ComboAttribute("thresholdType", composite, false);
			thresholdType.setItems(values);
			thresholdType.setDisplayName(___2("SLA_HTTP_STATUS_THRESHOLD_DISPLAY_NAME"));
			addRequiredAttribute(thresholdType);
						
			NumberAttribute percentage = new NumberAttribute("percentage", composite);
			percentage.setDisplayName(___2("SLA_HTTP_STATUS_PERCENTAGE_DISPLAY_NAME"));
			percentage.setValidRange(0L, 100L);
			addRequiredAttribute(percentage);
			
			// The picker gets a key holder for the entity being edited; delete passes it to
			// ReferenceCount and uses it to find the referring entity.
			HTTPStatusAttribute responseTime = new HTTPStatusAttribute("httpStatusClass", composite, getManager(), 
					___2("SLA_HTTP_STATUS_CODE_LABEL"), new EntityKeyHolder(getEntity()));			
			
			addRequiredAttribute(responseTime);
			responseTime.setDisplayName(___2("SLA_HTTP_STATUS_CODE_DISPLAY_NAME"));
			
			ButtonBar buttonBar = responseTime.createButtonBar(composite);			
			Composite bar = buttonBar.getBar();
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.END;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 4;
			bar.setLayoutData(gridData);
			
			
			return composite;
		}
		
	}
	/**
	 * Combo of HTTPStatusClass entities kept under an HTTPStatusClassGroup, with add, edit and
	 * delete handlers. keyHolder identifies the requirement that uses the picker.
	 */
	public class HTTPStatusAttribute extends AddEditDeleteNoButtonsAttribute{
		
		KeyHolder keyHolder = null;
		
		public HTTPStatusAttribute(String name, Composite parent, Manager manager, String labelText, KeyHolder keyHolder){
			super(name, parent, manager, labelText, 8);
			this.keyHolder = keyHolder;
			createUI(parent, 0, false);
		}
		
		public EntityDialog getAddDialog(Shell shell, EntityType type){
    		// New status classes are parented to the group entity found by its type in the
    		// currently selected store.
    		ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
    		return new HTTPStatusDialog(shell, manager, type, parent);
    	}    	
    	

		public EntityDialog getEditDialog(Shell shell, Entity entity){
    		return new HTTPStatusDialog(shell, getManager(), entity);
    	}    
    	
		/**
		 * Deletes the selected status class. It returns at once for no selection or the null key.
		 * It refuses with a message listing the referring filters when ReferenceCount reports
		 * references, and it stops if the user declines the confirmation.
		 */
		public void delete(){
    		Object data = combo.getData();
    		try{
	    		if(data == null){
	    			return;
	    		}
	    		ESPK key = (ESPK)data;
	    		if(key.equals(EntityStore.ES_NULL_PK)){
	    			return;
	    		}
	    		
	    		EntityStore store = manager.getSelectedEntityStore();
	    		Entity entity = store.getEntity(key);
	    					
	    		String name = entity.getStringValue("name");
	    		
	    		//if the object is refered by any objects, don't allow it to be deleted
	    		ReferenceCount count = null;
	    		if(keyHolder != null){
	    			count = new ReferenceCount(manager, key, keyHolder.getPK());
	    		}else{
	    			count = new ReferenceCount(manager, key);
	    		}
	    		if(count.hasRefers()){
					MsgBox.showError(___3("SLA_HTTP_STATUS_CAN_NOT_DELETE_REFERING", getRefersForDisplay(count.getRefers()), name),___2("SLA_HTTP_STATUS_ERROR_TITLE"));
					return;
	    		}
				
				if(!confirmDelete(___3("SLA_HTTP_STATUS_CONFIRM_DELETE", name), ___2("SLA_HTTP_STATUS_CONFIRM_DELETE_TITLE"))){
					return;
				}
				// One compound command first clears, on the referring entity, every declared
				// reference field whose target type is HTTPStatusClass, then deletes the class.
				// Executing it through the manager applies all steps as one unit.
				FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
				Entity referer = store.getEntity(keyHolder.getPK());
				if( referer != null ){
					//remove the deleted entry from the refers
					EntityType type = referer.getType();
					Set fields = type.getAllDeclaredFieldNames();
					Iterator it = fields.iterator();
					while(it.hasNext()){
						String fieldName = (String)it.next();
						FieldType ft = type.getFieldType(fieldName);
						if(ft.isRefType() && getChildType().equals(ft.getRefType())){							
							// Blanking the field to "" keeps the referring requirement from
							// pointing at the entity deleted in the same command.
							EditFieldCommand remove = new EditFieldCommand(referer, fieldName, "");
							cmd.add(remove);
						}
					}
				}
	    		DeleteEntityCommand del = new DeleteEntityCommand(key);				
				cmd.add(del);
				manager.execute(cmd);
    		}catch(Throwable t){
    			Trace.error("Error while deleting the http status code: " + data);
    			Trace.debug(t);
    			MsgBox.showError(___3("SLA_HTTP_STATUS_ERROR_DELETING", t.getMessage()),___2("SLA_HTTP_STATUS_ERROR_TITLE"));
    		}
		}
    	
        /**
         * Builds one line per referring key with the name of that referrer's parent entity. Two
         * referrers in filters A and B give "A\nB\n". A store exception is traced and the lines
         * built so far are returned.
         */
        public String getRefersForDisplay(List<ESPK> refers){
			StringBuffer buf = new StringBuffer();
			try{
				EntityStore store = getManager().getSelectedEntityStore();

				for(int i=0;i<refers.size(); i++){
					ESPK key = refers.get(i);
					Entity entity = store.getEntity(key);
					Entity filter = store.getEntity(entity.getParentPK());
					buf.append(filter.getStringValue("name"));
					buf.append("\n");
				}
			}catch(EntityStoreException exp){
				Trace.error(exp);
			}
			return buf.toString();
		}

		@Override
		public String getGroupType() {
			return "HTTPStatusClassGroup";
		}

		@Override
		public String getChildType() {
			return "HTTPStatusClass";
		}
	}

	/**
	 * Table of "CommsFailureRequirement" children with one percentage column, 400 wide.
	 */
	public class CommsFailureTablePanel extends TablePage{
		
		public String getChildType(){
			return "CommsFailureRequirement";
		}

		public String[] getColumnProperties(){
			return new String[]{"percentage"};
		}
		
		public String[] getSortColumns(){
			return new String[]{"percentage"};
		}
		
		public Composite createControl(Composite parent){
			Composite composite = super.createControl(parent);
			// The label provider is set on the inherited table field rather than through
			// getTableViewer.
			table.setLabelProvider(new CommsFailureTableProvider(getTable()));
			return composite;
		}
		
		public void createColumns(Table table){
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText( SLAPage.this.___2("SLA_COMMS_FAILURE_COLUMN"));
			column.setWidth(400);			
		}

		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type){
			return new CommsFailureRequirementDialog(shell, manager, type, key);
		}
		
		public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected){
			return new CommsFailureRequirementDialog(shell, manager, selected);
		}
		
		public String getDeleteConfirmMsg(Entity entity){
			return SLAPage.this.___2("SLA_RESPONSE_TIME_DELETE_SELECTED_CONFIRM");
		}
	}
	
	/**
	 * Column 0 of a CommsFailureRequirement row becomes a message built from its percentage; any
	 * other element or column falls through to the superclass.
	 */
	public class CommsFailureTableProvider extends EntityTableLabelProvider{
		
		public CommsFailureTableProvider(EntityChildrenTable tableViewer){
			super(tableViewer);
		}
		
		/**
		 * Used for displaying the entry.
		 */
		public String getColumnText(Object element, int column_index){
			if( column_index == 0 ){
				if( element instanceof EntityTableEntry){
					EntityTableEntry entry = (EntityTableEntry)element;
					Entity entity = entry.getEntity();
					if( entity.getType().getName().equals("CommsFailureRequirement") ){
						String percentage =  entity.getStringValue("percentage");
						return SLAPage.this.___3("SLA_COMMS_FAILURE_COLUMN_DISPLAY", percentage);
					}
				}
			}
			
			return super.getColumnText(element, column_index);
		}
	}	
	/**
	 * Add and edit dialog for a CommsFailureRequirement. Its settings tab shows before the message
	 * tab, and settings is selected.
	 */
	public class CommsFailureRequirementDialog extends SLARequirementDialog {
		
		public CommsFailureRequirementDialog(Shell parentShell, Manager manager, Entity selected){
			super(parentShell, "SLA_COMMS_FAILURE_REQUIREMENT_TITLE", manager, selected);
		}
		
		public CommsFailureRequirementDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder){
			super(parentShell, "SLA_COMMS_FAILURE_REQUIREMENT_TITLE", manager, type, parentKeyHolder);
		}	
		
		public String getHelpID(){
			return "sla_response_comms_filaure_requirement_dialog.help";			
		}
		
		@Override
		/**
		 * Ensure that the percentage is valid
		 */
		public boolean performFinish(Entity entity){
			// Superclass checks run first. The percentage text is then parsed, and a value outside
			// 0 to 100, such as -1, shows an error and returns the error box result.
			if( !super.performFinish(entity)){
				return false;
			}
			NumberAttribute attr = (NumberAttribute)getAttribute("percentage"); 
			if(attr != null){
				String value = attr.getText();
				int percentage = Integer.parseInt(value);
				if(percentage <0 || percentage >100){
					String msg = ___2("SLA_COMMS_FAILURE_ERROR_TITLE");
					String title = ___2("SLA_RESPONSE_TIME_ERROR_TITLE");
					return MsgBox.showError(msg,title);
				}
			}
			
			return true;
		}
		
		protected Control createDialogArea(Composite parent){
			Composite composite = (Composite)super.createDialogArea(parent);
						
			FillLayout layout = new FillLayout();
			layout.marginHeight = 2;
			layout.marginWidth = 2;
			composite.setLayout(layout);
						
			TabFolder folder = new TabFolder(composite, SWT.NONE);
			
			TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			tab.setControl(getMessagePanel(folder));
			tab.setText(___2("SLA_MESSAGE_TEXT_TITLE"));			
						
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			tab.setControl(getSettingsPanel(folder));
			tab.setText(___2("SLA_RESPONSE_TIME_SETTINGS_TAB"));
			

			folder.setSelection(0);

			initialize(getEntity());
			
			return composite;
		}
		
		/**
		 * Percentage of communication failures
		 */
		protected Control getSettingsPanel(Composite parent ){
			// Three columns: leading label, percentage field with a 50 pixel width hint that may
			// grow horizontally, trailing label.
			Composite composite = new Composite(parent, SWT.NONE );
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 3;			
			composite.setLayout(layout);
			
			Label label = new Label(composite, SWT.NONE );
			label.setText(___2("SLA_COMMS_FAILURE_LABEL1"));

			NumberAttribute percentage = new NumberAttribute("percentage", composite);
			percentage.setDisplayName(___2("SLA_HTTP_STATUS_PERCENTAGE_DISPLAY_NAME"));
			percentage.setValidRange(0L, 100L);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.widthHint = 50;
			
			percentage.setLayoutData(gridData); 
			addRequiredAttribute(percentage);

			label = new Label(composite, SWT.NONE );
			label.setText(___2("SLA_COMMS_FAILURE_LABEL2"));
			
			return composite;
		}
	}
}
