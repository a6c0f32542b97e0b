/*
 * Builds the SWT dialog that edits an HTTP entity. The dialog has three tabs: network settings,
 * audit overrides, and advanced tuning. Each panel binds an entity field name to a widget through
 * the attribute classes and registers it with the inherited addAttribute or addRequiredAttribute.
 * createDialogArea builds every panel first and then calls initialize with the entity, so every
 * field has a registered attribute before any values are loaded. On finish, the inherited
 * validation runs first. A store lookup then refuses the save when another interface under a
 * sibling HTTP entity of the same service already uses the entered port and address. The six audit
 * checkboxes are fields because a radio listener in the audit panel enables or disables them as a
 * group.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ContentEncodingAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for HTTP entities whose tabs and conflict check sit on top of EntityDialog's attribute
 * handling.
 */
public class HTTPDialog extends EntityDialog {

    /**
     * These six override checkboxes stay null until getAuditPanel runs; the radio listener's sync
     * reads all six, so they must exist before any radio selection event fires.
     */
    private ButtonAttribute recordInboundTxns = null;
    private ButtonAttribute recordOutboundTxns = null;
    private ButtonAttribute recordCircuitPath = null;
    private ButtonAttribute recordTrace = null;
    private ButtonAttribute recordSent = null;
    private ButtonAttribute recordReceived = null;

    /**
     * Creates a dialog for a new entity of the given type under parentKey, titled with the default
     * title key.
     */
    public HTTPDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, HTTP_DIALOG_TITLE, manager, type, parentKey);
    }

    /**
     * Same as the new-entity constructor but with a caller-supplied title.
     */
    public HTTPDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) {
        super(parentShell, title, manager, type, parentKey);
    }

    /**
     * Opens an existing entity for editing with the default title key.
     */
    public HTTPDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, HTTP_DIALOG_TITLE, manager, entity);
    }

    /**
     * Opens an existing entity for editing with a caller-supplied title.
     */
    public HTTPDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }

    final private static String HTTP_DIALOG_TITLE = "HTTP_DIALOG_TITLE";
    final private static String HTTP_DIALOG_NAME_LABEL = "HTTP_DIALOG_NAME_LABEL";
    final private static String HTTP_DIALOG_PORT_LABEL = "HTTP_DIALOG_PORT_LABEL";
    final private static String HTTP_DIALOG_ADDRESS_LABEL = "HTTP_DIALOG_ADDRESS_LABEL";
    final private static String HTTP_DIALOG_BACKLOG_LABEL = "HTTP_DIALOG_BACKLOG_LABEL";
    final private static String HTTP_DIALOG_CONNECTION_IMEOUT_LABEL = "HOST_SETTING_CONNECTION_TIMEOUT_LABEL";
    final private static String HTTP_DIALOG_IDLETIMEOUT_LABEL = "HTTP_DIALOG_IDLETIMEOUT_LABEL";
    final private static String HTTP_DIALOG_ACTIVETIMEOUT_LABEL = "HTTP_DIALOG_ACTIVETIMEOUT_LABEL";
    final private static String HTTP_DIALOG_MAXREQUEST_MEM_LABEL = "HTTP_DIALOG_MAXREQUEST_MEM_LABEL";
    final private static String HTTP_DIALOG_TRANSPARENT_PROXY = "HTTP_DIALOG_TRANSPARENT_PROXY";


    /**
     * Maps each displayed IP-version label to the value stored in the "protocol" field, for
     * example the IPv6 label to "ipv6". A HashMap keeps no insertion order, so this method fixes
     * no item order.
     */
    private HashMap<String, Object> getIPVersions(){
		HashMap<String, Object> ipVersion = new HashMap<String, Object>();
		ipVersion.put(___2("HTTP_DIALOG_IP_VERSION_4"), "ipv4");
		ipVersion.put(___2("HTTP_DIALOG_IP_VERSION_6"), "ipv6");
		ipVersion.put(___2("HTTP_DIALOG_IP_VERSION_ANY"), "any");
		return ipVersion;
    }

    @Override
    public String getHelpID() {
        return "http_help";
    }

    /**
     * Returns the superclass dialog area cast to Composite so that createDialogArea can set a
     * FillLayout on it and let the tab folder fill the area.
     */
    protected Composite getDialogArea(Composite parent) {
        return (Composite) super.createDialogArea(parent);
    }

    /**
     * initialize must stay after all three panel builders, because the attributes it fills from
     * the entity are only registered while the panels are built.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = getDialogArea(parent);
        FillLayout layout = new FillLayout();
        composite.setLayout(layout);

        // Tabs are inserted at index 0, so the last one added is shown first
        TabFolder folder = new TabFolder(composite, SWT.NONE);
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAdvancedPanel(folder));
        tab.setText(___2("HTTP_DIALOG_ADVANCED_TAB"));
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAuditPanel(folder));
        tab.setText(___2("AUDIT_TAB"));
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getNetworkPanel(folder));
		tab.setText(___2("NETWORK_TAB"));
		// Index 0 holds the network tab, the last one inserted, so the dialog opens on the network
		// settings.
		folder.setSelection(0);
        initialize(getEntity());
        return composite;
    }

    /**
     * Builds a two-column label/control grid. Name, port, address and IP version are registered as
     * required; trace level and the enabled checkbox are optional.
     */
    public Composite getNetworkPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        container.setLayout(layout);

        //  name
        Label label = new Label(container, SWT.NONE);
        label.setText(___2(HTTP_DIALOG_NAME_LABEL));
        Text name = new Text(container, SWT.BORDER | SWT.SINGLE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        name.setLayoutData(gridData);
        TextAttribute nameAtt = new TextAttribute("name", name);
        nameAtt.setLabel(label);
        // The name is fixed per entity and is excluded from environment-specific substitution,
        // unlike the other text fields here.
        nameAtt.setEnvironmentalizable(false);
        addRequiredAttribute(nameAtt);


        //  Port control
		label = new Label(container, SWT.NONE);
		label.setText(___2(HTTP_DIALOG_PORT_LABEL));
		Text port = new Text(container, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		port.setLayoutData(gridData);
        // NumberAttribute binds the "port" field; performFinish later reads this attribute's raw
        // text back by the name "port" for the conflict check.
        NumberAttribute portAtt = new NumberAttribute("port", port);
		portAtt.setLabel(label);
        addRequiredAttribute(portAtt);

		// isPolicyDriven is inherited; when it is true, the port label and text are greyed out but
		// the attribute stays required and registered.
		label.setEnabled(!isPolicyDriven);
		port.setEnabled(!isPolicyDriven);

        //  Address control
        label = new Label(container, SWT.NONE);
        label.setText(___2(HTTP_DIALOG_ADDRESS_LABEL));
        Text address = new Text(container, SWT.BORDER | SWT.SINGLE);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        address.setLayoutData(gridData);
        TextAttribute addressAtt = new TextAttribute("address", address);
        addressAtt.setLabel(label);
        addRequiredAttribute(addressAtt);

		// Protocol
		label = new Label(container, SWT.NONE);
		label.setText(___2("HTTP_DIALOG_IP_VERSION_LABEL"));
		// This ComboAttribute creates its own combo inside the container, unlike the trace-level
		// attribute below, which wraps a Combo built here.
		ComboAttribute protocol = new ComboAttribute("protocol", container);
		protocol.setLabel(label);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		protocol.setLayoutData(gridData);
		protocol.setItems(getIPVersions());
		addRequiredAttribute(protocol);


        label = new Label(container, SWT.NONE);
        label.setText(___2("HTTP_DIALOG_TRACE_LEVEL_LABEL"));


        // READ_ONLY restricts the trace level to the listed items, so no free-typed level can be
        // stored.
        Combo			combo		= new Combo(container, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        ComboAttribute	tracelevel	= new ComboAttribute("tracelevel", combo);
        tracelevel.setLabel(label);
        tracelevel.setItems(getTraceLevels());
        addAttribute(tracelevel);
        combo.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		ButtonAttribute enable = new ButtonAttribute("enabled", container, SWT.CHECK);
		enable.setText(___2("ENABLE_PORT_LABEL"));
		// fillRow(2) makes the checkbox span both grid columns, so the label column holds no cell
		// for it.
		enable.setLayoutData(fillRow(2));
		addAttribute(enable);

        return container;
    }

    private static final String ADVANCED_SETTINGS = "ADVANCED_SETTINGS";
	/**
	 * Lays out the optional tuning fields inside an "advanced" group. Under it sits a separate
	 * group for choosing a WAF profile; both groups span the two columns of the outer grid.
	 */
	public Composite getAdvancedPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        container.setLayout(layout);
		Group advancedGroup = new Group(container, SWT.NONE);
		advancedGroup.setText(___2(ADVANCED_SETTINGS));
	    advancedGroup.setLayout(new GridLayout(2, false));
	    advancedGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        Label label = new Label(advancedGroup, SWT.NONE);
        label.setText(___2(HTTP_DIALOG_BACKLOG_LABEL));
        Text backlog = new Text(advancedGroup, SWT.BORDER | SWT.SINGLE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        backlog.setLayoutData(gridData);
        // setDisplayName gives the attribute a readable name, since this attribute is not linked
        // to a label through setLabel.
        NumberAttribute na = new NumberAttribute("backlog", backlog);
        na.setDisplayName(___2(HTTP_DIALOG_BACKLOG_LABEL));
        addAttribute(na);

        //  Idle timeout control
        label = new Label(advancedGroup, SWT.NONE);
        label.setText(___2(HTTP_DIALOG_IDLETIMEOUT_LABEL));
        Text idle = new Text(advancedGroup, SWT.BORDER | SWT.SINGLE);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        idle.setLayoutData(gridData);
        // The variable na is reused for each numeric field; each new attribute is registered
        // before the variable is reassigned, so reuse loses nothing.
        na = new NumberAttribute("idletimeout", idle);
        na.setDisplayName(___2(HTTP_DIALOG_IDLETIMEOUT_LABEL));
        addAttribute(na);

        label = new Label(advancedGroup, SWT.NONE);
        label.setText(___2(HTTP_DIALOG_ACTIVETIMEOUT_LABEL));
        Text active = new Text(advancedGroup, SWT.BORDER | SWT.SINGLE);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        active.setLayoutData(gridData);
        na = new NumberAttribute("activetimeout", active);
        na.setDisplayName(___2(HTTP_DIALOG_ACTIVETIMEOUT_LABEL));
        addAttribute(na);

		label = new Label(advancedGroup, SWT.NONE);
		label.setText(___2(HTTP_DIALOG_MAXREQUEST_MEM_LABEL));
		Text maxRequest = new Text(advancedGroup, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		maxRequest.setLayoutData(gridData);
		na = new NumberAttribute("maxRequestMemory", maxRequest);
		na.setDisplayName(___2(HTTP_DIALOG_MAXREQUEST_MEM_LABEL));
		addAttribute(na);

		label = new Label(advancedGroup, SWT.NONE);
		label.setText(___2("HTTP_DIALOG_INPUT_ENCODINGS"));
		// The input and output encoding attributes take the manager as an argument and bind the
		// "inputEncodings" and "outputEncodings" fields.
		ContentEncodingAttribute cea = new ContentEncodingAttribute("inputEncodings", advancedGroup, manager);
		cea.setDisplayName(___2("HTTP_DIALOG_INPUT_ENCODINGS"));
		cea.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(cea);

		label = new Label(advancedGroup, SWT.NONE);
		label.setText(___2("HTTP_DIALOG_OUTPUT_ENCODINGS"));
		cea = new ContentEncodingAttribute("outputEncodings", advancedGroup, manager);
		cea.setDisplayName(___2("HTTP_DIALOG_OUTPUT_ENCODINGS"));
		cea.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(cea);

		// The transparent-proxy and correlation-ID checkboxes each span both columns of the
		// advanced group through fillRow(2).
		ButtonAttribute transparentProxy = new ButtonAttribute("transparentProxy", advancedGroup, SWT.CHECK);
		transparentProxy.setText(___2(HTTP_DIALOG_TRANSPARENT_PROXY));
		transparentProxy.setLayoutData(fillRow(2));
		addAttribute(transparentProxy);

		ButtonAttribute exportCorrelationId = new ButtonAttribute("exportCorrelationId", advancedGroup, SWT.CHECK);
		exportCorrelationId.setText(___2("HTTP_DIALOG_EXPORT_CORRELATION_ID"));
		exportCorrelationId.setLayoutData(fillRow(2));
		addAttribute(exportCorrelationId);



		//  Add the WAF Profile Entity Selector
		Group wafGroup = new Group(container, SWT.NONE);
		wafGroup.setText(___2(WAF_GROUP_LABEL));
        // The WAF group uses three columns: the label takes one, and the reference attribute below
        // spans the other two.
        wafGroup.setLayout(new GridLayout(3, false));
        wafGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        label = new Label(wafGroup, SWT.NONE);
        label.setText("Threat Protection Profile:");

        // Searches are limited to WAFProfileGroup entities, and only WAFProfile entities may be
        // picked; the chosen reference is stored in the "wafProfile" field.
        Set<String> searches = new HashSet<String>();
        searches.add("WAFProfileGroup");

        Set<String> selectableTypes = new HashSet<String>();
        selectableTypes.add("WAFProfile");

        ESPKReferenceSummaryAttribute rsa = ESPKReferenceSummaryAttribute.createScreenAttribute(wafGroup, selectableTypes, "wafProfile", searches, manager, "Select WAF Profile");
        rsa.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addAttribute(rsa);

        return container;
    }

    final static private String NETWORK_TAB = "NETWORK_TAB";
    final static private String AUDIT_TAB = "AUDIT_TAB";
    final static private String OPERATIONS_MONITORING_SETTINGS_LABEL = "OPERATIONS_MONITORING_SETTINGS_LABEL";
    final static private String USE_SYSTEM_SETTINGS_LABEL = "USE_SYSTEM_SETTINGS_LABEL";
    final static private String OVERRIDE_SYSTEM_SETTINGS_LABEL = "OVERRIDE_SYSTEM_SETTINGS_LABEL";
    final static private String RECORD_INBOUND_TRANSACTIONS_LABEL = "RECORD_INBOUND_TRANSACTIONS_LABEL";
    final static private String RECORD_OUTBOUND_TRANSACTIONS_LABEL = "RECORD_OUTBOUND_TRANSACTIONS_LABEL";
    final static private String RECORD_CIRCUIT_PATH_LABEL = "RECORD_CIRCUIT_PATH_LABEL";
    final static private String RECORD_TRACE_LABEL = "RECORD_TRACE_LABEL";
    final static private String RECORD_SENT_DATA_LABEL = "RECORD_SENT_DATA_LABEL";
    final static private String RECORD_RECEIVED_DATA_LABEL = "RECORD_RECEIVED_DATA_LABEL";
    final static private String WAF_GROUP_LABEL = "WAF_GROUP_LABEL";
    final static private String WAF_LABEL = "WAF_LABEL";


    /**
     * Builds the audit tab. A radio pair chooses between the system-wide operations settings
     * ("SYSTEM") and per-port overrides ("PORT"), followed by the six override checkboxes.
     */
    protected Composite getAuditPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        Group opsGroup = new Group(container, SWT.NONE);
        opsGroup.setText(___2(OPERATIONS_MONITORING_SETTINGS_LABEL));
        // The container and opsGroup share one GridLayout instance, so the zero vertical spacing
        // set after the container's setLayout also applies to the container.
        layout.verticalSpacing = 0;
        opsGroup.setLayout(layout);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        opsGroup.setLayoutData(gridData);

        RadioGroupAttribute radio = new RadioGroupAttribute("opsSettingsUsage", opsGroup, 1);
        radio.addButton(___2(USE_SYSTEM_SETTINGS_LABEL), "SYSTEM");
        radio.addButton(___2(OVERRIDE_SYSTEM_SETTINGS_LABEL), "PORT");
        addAttribute(radio);
        gridData = new GridData();
        gridData.horizontalSpan = 2;
        radio.setLayoutData(gridData);
        // Firing the selection event on the radio group lets the listener run sync, so the
        // checkboxes follow the selected radio value.
        radio.setFireSelectionEvent(true);
        // The anonymous listener reads fields assigned further down this method; this works
        // because it only runs on a later selection event, after the assignments below.
        radio.addListenerOnButtons(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				sync();
			}

			public void widgetDefaultSelected(SelectionEvent event) {
				sync();
			}

			// Override checkboxes are only editable when system settings are not used
			private void sync() {
				Value val = radio.getCurrentValue();
				// A null current value counts as "not SYSTEM", so the checkboxes stay editable
				// when no radio button is chosen.
				boolean selected = val != null && "SYSTEM".equals(val.getData());
				recordInboundTxns.setEnabled(!selected);
				recordOutboundTxns.setEnabled(!selected);
				recordCircuitPath.setEnabled(!selected);
				recordTrace.setEnabled(!selected);
				recordSent.setEnabled(!selected);
				recordReceived.setEnabled(!selected);
			}
        });

        // The 20-pixel marginWidth indents the override checkboxes under the radio buttons within
        // opsGroup.
        Composite overridePanel = new Composite(opsGroup, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 20;
        overridePanel.setLayout(layout);

        // Each checkbox is kept in a field as well as registered, because sync toggles all six
        // together.
        recordInboundTxns = new ButtonAttribute("recordInboundTxns", overridePanel, SWT.CHECK);
        recordInboundTxns.setText(___2(RECORD_INBOUND_TRANSACTIONS_LABEL));
        addAttribute(recordInboundTxns);
        recordOutboundTxns = new ButtonAttribute("recordOutboundTxns", overridePanel, SWT.CHECK);
        recordOutboundTxns.setText(___2(RECORD_OUTBOUND_TRANSACTIONS_LABEL));
        addAttribute(recordOutboundTxns);
        recordCircuitPath = new ButtonAttribute("recordCircuitPath", overridePanel, SWT.CHECK);
        recordCircuitPath.setText(___2(RECORD_CIRCUIT_PATH_LABEL));
        addAttribute(recordCircuitPath);
        recordTrace = new ButtonAttribute("recordTrace", overridePanel, SWT.CHECK);
        recordTrace.setText(___2(RECORD_TRACE_LABEL));
        addAttribute(recordTrace);
        recordSent = new ButtonAttribute("recordSent", overridePanel, SWT.CHECK);
        recordSent.setText(___2(RECORD_SENT_DATA_LABEL));
        addAttribute(recordSent);
        recordReceived = new ButtonAttribute("recordReceived", overridePanel, SWT.CHECK);
        recordReceived.setText(___2(RECORD_RECEIVED_DATA_LABEL));
        addAttribute(recordReceived);

        return container;

    }

	/**
	 * Maps each displayed trace-level label to its stored value. The localized entry stores
	 * "INHERIT" to defer to the system settings, and each other level's label equals its value,
	 * for example "DEBUG" to "DEBUG".
	 */
	private Map<String,Object> getTraceLevels() {

		Map<String,Object> props = new HashMap<String,Object>();
		props.put(___2("FROM_SYSTEM_SETTINGS"), "INHERIT");
		props.put("INFO", "INFO");
		props.put("ERROR", "ERROR");
		props.put("FATAL", "FATAL");
		props.put("DATA", "DATA");
		props.put("DEBUG", "DEBUG");
		return props;
	}


    /**
     * A save is blocked only when the inherited validation passes and a port/address clash is
     * found. If the store lookup throws, the error is traced and the inherited result is returned,
     * so the save proceeds.
     */
    @Override
    public boolean performFinish(Entity entity) {
		boolean valid = super.performFinish(entity);
		if(valid) {
            try {
                EntityStore store = getEntityStore();
                // names and values are parallel arrays: index 0 pairs "port" with the port text
                // and index 1 pairs "address" with the address text, and findMatchingHostAndPort's
                // message relies on that order.
                String[] names = {"port", "address"};
                String[] values = {
                    screenAttributes.getAttribute("port").getText(),
                    screenAttributes.getAttribute("address").getText() };
                // Both plain and SSL interface types are searched, so a clash with either kind of
                // interface blocks the save.
                EntityType[] types = { store.getTypeForName("InetInterface"), store.getTypeForName("SSLInterface")};
                // The service is taken as the parent of parentKey. The scan then covers every HTTP
                // entity under that service, including the one that parentKey names.
                ESPK servicePK = store.getEntity(parentKey).getParentPK();
                Collection<ESPK> keys = ESUtil.getExistingEntitiesForType(store, servicePK, "HTTP");
                for(ESPK key : keys) {
                    for(EntityType type : types) {
                        // The first clash found ends the scan, so the user sees only one error
                        // message even when several interfaces clash.
                        if(findMatchingHostAndPort(store, key, names, values, type)) return false;
                    }
                }
            } catch (EntityStoreException e) {
                Trace.error(e);
            }
        }
		return valid;
	}

    /**
     * Here parentKey is the HTTP entity being searched and shadows the dialog's field. The method
     * returns true and shows an error for the first interface whose port and address match, unless
     * that interface is the entity being edited.
     */
    private boolean findMatchingHostAndPort(EntityStore store, ESPK parentKey, String[] names, String[] values, EntityType type) throws EntityStoreException {
        Collection<ESPK> entityKeys = ESUtil.getEntities(store, parentKey, names, values, type);
        for(ESPK entityKey: entityKeys) {
            // Skipping the edited entity's own key lets an existing interface be saved unchanged.
            // For example, reopening an interface on port 8080 finds itself under its own HTTP
            // entity and is not reported.
            if(entityKey.equals(entity.getPK())) continue;
            String parentName = store.getEntity(parentKey).getStringValue("name");
            // The message is given the address (values[1]), then the port (values[0]), then the
            // name of the HTTP entity that already holds them.
            MsgBox.showError(this.getManager().getShell(), ___3("HTTP_DIALOG_HOST_PORT_ALREADY_IN_USE", values[1], values[0], parentName));
            return true;
        }
        return false;
    }
}
