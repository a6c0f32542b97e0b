/*
 * Builds an SWT view of one web service entity: a title block with the entity's name, primary WSDL
 * and creation time, above a vertical sash that holds two single-selection tables listing the
 * entity's WSDL children and Schema children. The constructor runs createUI, which creates the
 * title section and then the two table sections. setEntity later fills the tables and their
 * captions, hands the entity to the title panel, and selects the primary WSDL row so that its uri
 * can be copied into the title. The inner title panel writes the outer primartyWSDL field, so that
 * label exists only after getTitlePanel has run.
 */
package com.fenlefen.client.manager.services;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.attr.AttributePanel;
import com.fenlefen.client.manager.attr.LabelAttribute;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Date;
import java.util.Vector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public class WebServicesPanel extends FenlefenPanel implements ManagerView {
	private Composite panel = null;
	/**
	 * Created and laid out by the inner title panel's createUI, not by this class; setEntity
	 * writes the primary WSDL's uri into it.
	 */
	Label primartyWSDL = null;
	WebSeviceTitlePanel titlePanel = null;
	
	Label wsdlTableLabel = null;
	EntityChildrenTable wsdlTable = null;

	Label schemaTableLabel = null;
	EntityChildrenTable schemaTable = null;

	public WebServicesPanel(Composite parent) {
		super();
		createUI(parent);
	}
	
	public String getTitle() {
		return getString("WEB_SERVICE_TITLE");
	}
	
	public Composite getPanel() {
		return panel;
	}		
	
	/**
	 * The title section is added before the sash, so the one-column grid places it above the
	 * tables.
	 */
	public void createUI(Composite parent) {
		panel = createPanel(parent);		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		panel.setLayout(layout);		
		getTitlePanel(panel);
		getTablePanel(panel);
	}
	
	public void getTitlePanel(Composite parent) {
		titlePanel = new WebSeviceTitlePanel(parent, SWT.NONE);
		titlePanel.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));		
	}	
	
	public void getTablePanel(Composite parent) {
		// Children of the sash are stacked in creation order, so the WSDL table sits above the
		// schema table with a draggable divider between them.
		SashForm sash = new SashForm(parent, SWT.VERTICAL | SWT.BORDER);
		sash.setLayoutData(getFillSpanGrid(1));
		getWSDLTablePanel(sash);
		getSchemaTablePanel(sash);
	}	
	
	public void getWSDLTablePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(getFillSpanGrid(1));		
		wsdlTableLabel = new Label(container, SWT.NONE);
		// Stays blank until setEntity replaces it with a caption formatted with the entity's name.
		wsdlTableLabel.setText("");
		Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);		
		wsdlTableLabel.setFont(f);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;		
		wsdlTableLabel.setLayoutData(gridData);
		
		// Rows are built from each child's "uri" field; the same name must be used in setEntity
		// and in the label provider below.
		wsdlTable = EntityChildrenTable.newTable(container, 
											SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION, 
											Manager.getInstance(), new String[] { "uri" }, false);
		// The column index is ignored, so every column would show the uri and the web_service
		// icon; only one column is created below.
		wsdlTable.getTableViewer().setLabelProvider(new ITableLabelProvider() {
			public void addListener(ILabelProviderListener i) {};
			public void dispose() {};
			public boolean isLabelProperty(Object obj, String s) { return false; }
			public void removeListener(ILabelProviderListener i) {}
			
			public String getColumnText(Object element, int column_index) {
				TableEntry entry = (TableEntry)element;
				return entry.getValue("uri");
			}
			
			public Image getColumnImage(Object element, int column_index) {
				return Images.get("web_service");
			}
		});
				
		// Single left-aligned column, 600 pixels wide, with a localized header.
		TableColumn column = new TableColumn(wsdlTable.getTable(), SWT.LEFT);
		column.setText(getString("WSDL_COLUMN_URL"));
		column.setWidth(600);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		wsdlTable.getTable().setLayoutData(gridData);
		wsdlTable.getTable().setHeaderVisible(true);
	}	
	
	public void getSchemaTablePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(getFillSpanGrid(1));		
		schemaTableLabel = new Label(container, SWT.NONE);
		schemaTableLabel.setText("");
		Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);		
		schemaTableLabel.setFont(f);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		schemaTableLabel.setLayoutData(gridData);
		
		// This table keys its rows on "URL" in capitals, unlike the WSDL table's "uri"; setEntity
		// and the label provider use the same spelling.
		schemaTable = EntityChildrenTable.newTable(container, 
											SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION, 
											Manager.getInstance(), new String[] { "URL" }, false);
		schemaTable.getTableViewer().setLabelProvider(new ITableLabelProvider() {
			public void addListener(ILabelProviderListener i) {};
			public void dispose() {};
			public boolean isLabelProperty(Object obj, String s) { return false; }
			public void removeListener(ILabelProviderListener i) {}
			
			public String getColumnText(Object element, int column_index) {
				TableEntry entry = (TableEntry)element;
				return entry.getValue("URL");
			}
			
			public Image getColumnImage(Object element, int column_index) {
				return Images.get("xsd");
			}
		});
				
		TableColumn column = new TableColumn(schemaTable.getTable(), SWT.LEFT);
		column.setText(getString("SCHEMA_COLUMN_URL"));
		column.setWidth(600);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		schemaTable.getTable().setLayoutData(gridData);
		schemaTable.getTable().setHeaderVisible(true);
	}	
	
	public Control getControl() {
		return panel;
	}	

	public void setEntity(Entity entity) {
		try {
			// Loads the entity's children of type WSDL with their uri field and returns the rows
			// that then become the table's input.
			Vector wsdls = wsdlTable.setEntity(entity.getPK(), "WSDL", new String[] { "uri" });
			wsdlTable.setInput(wsdls);
			
			wsdlTableLabel.setText(getFormattedString("WSDL_TABLE_LABEL", entity.getStringValue("name")));
			
			Vector schemas = schemaTable.setEntity(entity.getPK(), "Schema", new String[] { "URL" });
			schemaTable.setInput(schemas);
			
			schemaTableLabel.setText(getFormattedString("SCHEMA_TABLE_LABEL", entity.getStringValue("name")));
			
			// The title panel holds the name and createdOn label attributes registered in its
			// createUI.
			titlePanel.init(entity);
			
			// The primary WSDL is shown by selecting its row in the WSDL table and reading the
			// selected entity's uri, so the title depends on that row being present in the table.
			ESPK primaryWSDL = entity.getReferenceValue("primaryWSDL");

			wsdlTable.selectItem(primaryWSDL);
			Entity wsdlEntity = wsdlTable.getSelectedEntity();
			String wsdlName = wsdlEntity.getStringValue("uri");
			
			primartyWSDL.setText(wsdlName);
		} catch (Exception exp) {	        
	        // Failures are logged and not rethrown; whatever earlier steps already updated stays
	        // in place.
	        Trace.error("Problem setting the web service panel " + exp.getMessage());
	        Trace.debug(exp);
		}
	}
	
	public void clear() {
		// The null check lets clear run even when the WSDL table was never built.
		if (wsdlTable != null) wsdlTable.clear();
	}

	public String getType() {
		return "webServiceView";
	}
		 	
	/**
	 * Label and value pairs laid out in two columns, giving three rows: name, primary WSDL and
	 * creation time.
	 */
	class WebSeviceTitlePanel extends AttributePanel {	
		public WebSeviceTitlePanel(Composite parent, int style) {
			super(parent, style);
			createUI();
		}
	
		public void createUI() {
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			setLayout(layout);

			createLabel(WebServicesPanel.this.getString("WEB_SERVICE_NAME_LABEL"), this);
			createAttribute("name", this, true);

			createLabel(WebServicesPanel.this.getString("WEB_SERVICE_WSDL_LABEL"), this);			
			// Assigns the enclosing panel's field, which setEntity fills with the primary WSDL's
			// uri.
			primartyWSDL = new Label(this, SWT.NONE);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			primartyWSDL.setLayoutData(gridData);
			
			createLabel(WebServicesPanel.this.getString("WEB_SERVICE_CREATED_ON_LABEL"), this);						
			createTimeAttribute("createdOn", this);
		}
		
	    Label createLabel(String name, Composite parent) {
	    	Label label = new Label(parent, SWT.NONE);
	    	label.setText(name);
			Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);		
			label.setFont(f);
			return label;    
	    }
		
	    /**
	     * The label is registered as a required attribute under the given field name, so the panel
	     * fills it from the entity's value of that name.
	     */
	    Label createAttribute(String name, Composite parent, boolean bold) {
	    	Label attr = new Label(parent, SWT.NONE);
	    	if (bold) {
				Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);		
				attr.setFont(f);
	    	}
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			attr.setLayoutData(gridData);
	    	addRequiredAttribute(new LabelAttribute(name, attr));
			return attr;
	    }
	    
	    Label createTimeAttribute(String name, Composite parent) {
	    	Label attr = new Label(parent, SWT.NONE);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			attr.setLayoutData(gridData);
	    	addRequiredAttribute(new LabelAttribute(name, attr) {
	    		// The stored value is read as a decimal count of milliseconds since the epoch, for
	    		// example "1000" gives one second after 1970-01-01 UTC, shown with Date.toString
	    		// in the local time zone; null or empty data gives a blank label, and text that is
	    		// not a number makes parseLong throw.
	    		public boolean initialize(Value value) {
	    			String text = value.getData();
	    			if (text != null && text.length() > 0)  {
	    				Date date = new Date(Long.parseLong(text));
	    				setText(date.toString());
	    			} else {
	    				setText("");
	    			}
	    			return true;
	    		}	    		
	    	});
			return attr;
	    }	    
	}
}
