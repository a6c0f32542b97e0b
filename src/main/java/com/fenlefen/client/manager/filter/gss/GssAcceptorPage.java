/*
 * Builds the wizard page for a GSS acceptor filter: a name panel, a required reference to a GSS
 * acceptor entity, and a tab folder of option panels. Which standards and tabs appear depends on
 * whether the selected entity store defines the GSSInitiatorFilter type; without it, only SPNEGO
 * over HTTP is offered. Listeners on the radio groups and a checkbox call gssStandardChanged,
 * tokenLocationChanged and a cookie-cache handler. These enable or disable groups held in fields
 * and switch whether attributes are required. The handlers read widgets built by other panels, so
 * panels are created in a fixed order, and each trigger fires one selection event once its widgets
 * exist, to set the starting state.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.circuit.gss.GssAcceptorFilter;
import com.fenlefen.circuit.gss.GssInitiatorFilter;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.cache.CachePage;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class GssAcceptorPage extends CachePage
{
	/**
	 * Groups kept in fields so gssStandardChanged can enable or disable them. This one,
	 * kerberosTokenProfileGroup, wsTrustGroup and cacheLabel are assigned only when the store has
	 * the GSSInitiatorFilter type, and they are read only under that same check.
	 */
	private Group tokenLocationGroup;
	private Group kerberosTokenProfileGroup;
	private Group wsTrustGroup;
	/**
	 * Always built by getTransportLevelPanel, so gssStandardChanged toggles it outside the type
	 * check.
	 */
	private Group httpGroup;
	/**
	 * Always built by getAdvancedSpnegoPanel, but gssStandardChanged toggles it only when the
	 * GSSInitiatorFilter type exists; otherwise it is left as built.
	 */
	private Group contextCacheGroup;
	/**
	 * Note label in the session context key group whose text gssStandardChanged swaps between the
	 * WS-Trust note and the Kerberos Token Profile note.
	 */
	private Label cacheLabel;

	/**
	 * Picker for a GSSAcceptor entity, registered through addRequiredAttribute when the acceptor
	 * panel is built.
	 */
	private ESPKReferenceSummaryAttribute acceptor;

	public GssAcceptorPage()
	{
		super("GssAcceptorPage");
		setTitle(___2("GSS_AUTHENTICATION_TITLE"));
		setDescription(___2("GSS_AUTHENTICATION_DESCRIPTION"));
		// The page is marked complete from the start rather than waiting for input.
		setPageComplete(true);
	}


	public boolean initialize(Entity entity)
	{
		final boolean res = super.initialize(entity);
		
		// Without the GSSInitiatorFilter type, getGssStandardPanel adds only the SPNEGO over HTTP
		// button, so that button is selected here. This runs after super.initialize, so this
		// selection is what the button holds on return.
		if (!EntityStoreDelegate.hasType(getManager().getSelectedEntityStore(), "GSSInitiatorFilter"))
		{
			final RadioGroupAttribute gssStandard = (RadioGroupAttribute) getAttribute("gssStandard");
			final Button SPNEGOOverHTTPBtn 	= gssStandard.getButton(GssInitiatorFilter.GssStandard.SPNEGOOverHTTP.toString());
			SPNEGOOverHTTPBtn.setSelection(true);
		}
		
		return res;
	}


	/**
	 * Create the control for this wizard page
	 */
	public void createControl(Composite parent)
	{
		final Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		// Section for setting the name of this entity
		createNamePanel(container);

		// Section for setting the GSS acceptor
		getGSSAcceptorPanel(container);
	
		// Section for putting the tabbed panels for advanced options
		getTabPanels(container);

		setControl(container);
	}


	/**
	 * Create the UI panel for the GSSAcceptor value
	 * 
	 * @param parent
	 */
	private void getGSSAcceptorPanel(Composite parent)
	{
		final Composite container = new Composite(parent, SWT.NONE);
		final GridLayout layout   = new GridLayout();
		layout.numColumns = 3;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// The picker searches under GSSAcceptors and only lets GSSAcceptor entities be chosen; the
		// label comes first in the row, then the picker.
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[] { "GSSAcceptors" }));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] { "GSSAcceptor" }));

		final Label l = new Label(container, SWT.NONE);
		l.setText(___2("GSS_ACCEPTOR_LABEL"));
		acceptor = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, "gssAcceptor", searches, manager, ___2("GSS_ACCEPTOR_DISP"));
		acceptor.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		acceptor.setDisplayName(___2("GSS_ACCEPTOR_DISP"));
		addRequiredAttribute(acceptor);
	}


	/**
	 * Get the list of all the tab panels for the acceptor filter.
	 * Each tab is inserted at index 0, so the tabs appear in reverse order of creation.
	 * 
	 * @param parent
	 */
	public void getTabPanels(Composite parent)
	{
		final TabFolder folder = new TabFolder(parent, SWT.NONE);
		final GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		folder.setLayoutData(gridData);
		
		// Tabs are built so that every widget gssStandardChanged reads exists before the GSS
		// standard tab fires its selection event: the context cache group first, then the HTTP
		// group, then the message-level groups.
		final TabItem advancedSpnegoTab = new TabItem(folder, SWT.NO_FOCUS, 0);
		advancedSpnegoTab.setControl(getAdvancedSpnegoPanel(folder));
		advancedSpnegoTab.setText(___2("GSS_ACCEPTOR_ADVANCED_SPNEGO_TAB"));
		
		final TabItem transportLayerTab = new TabItem(folder, SWT.NO_FOCUS, 0);
		transportLayerTab.setControl(getTransportLevelPanel(folder));
		transportLayerTab.setText(___2("GSS_ACCEPTOR_TRANSPORT_LEVEL_TAB"));

		// The message-level tab exists only when the store defines GSSInitiatorFilter, which
		// matches the two extra standards offered in getGssStandardPanel.
		if (EntityStoreDelegate.hasType(getManager().getSelectedEntityStore(), "GSSInitiatorFilter"))
		{
			final TabItem messageLevelTab = new TabItem(folder, SWT.NO_FOCUS, 0);
			messageLevelTab.setControl(getMessageLevelPanel(folder));
			messageLevelTab.setText(___2("GSS_ACCEPTOR_MESSAGE_LEVEL_TAB"));
		}

		// Created last, because getGssStandardPanel fires a selection whose handler reads the
		// groups and attributes built above. Inserted at index 0, it still shows first; with the
		// initiator type present the tabs read GSS Standard, Message Level, Transport Level,
		// Advanced SPNEGO.
		final TabItem gssStandardTab = new TabItem(folder, SWT.NO_FOCUS, 0);
		gssStandardTab.setControl(getGssStandardPanel(folder));
		gssStandardTab.setText(___2("GSS_ACCEPTOR_GSS_STANDARD_TAB"));
		
		// Index 0 is the GSS standard tab, the last one inserted.
		folder.setSelection(0);
	}


	/**
	 * Create the UI panel for 'gssStandard' enum
	 * 
	 * @param parent
	 * @return
	 */
	private Composite getGssStandardPanel(Composite parent)
	{
		final Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		final Group group = new Group(container, SWT.NONE);
		group.setText(___2("GSS_ACCEPTOR_STANDARD_GROUP_NAME"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		final RadioGroupAttribute gssStandard = new RadioGroupAttribute("gssStandard", group, 3);
		gssStandard.setFireSelectionEvent(true);
		gssStandard.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	
		// Kerberos Token Profile and WS-Trust for SPNEGO are offered only when the store defines
		// GSSInitiatorFilter; SPNEGO over HTTP is always added, so the group has either one button
		// or three.
		if (EntityStoreDelegate.hasType(getManager().getSelectedEntityStore(), "GSSInitiatorFilter"))
		{
			gssStandard.addButton(___2("GSS_ACCEPTOR_STANDARD_KERBEROS_TOKEN_PROFILE"), GssInitiatorFilter.GssStandard.KerberosTokenProfile.toString());
			gssStandard.addButton(___2("GSS_ACCEPTOR_STANDARD_WS_TRUST_FOR_SPNEGO"),    GssInitiatorFilter.GssStandard.WsTrustForSPNEGO.toString());
			
		}
		
		gssStandard.addButton(___2("GSS_ACCEPTOR_STANDARD_SPNEGO_OVER_HTTP"),        GssInitiatorFilter.GssStandard.SPNEGOOverHTTP.toString());
		addRequiredAttribute(gssStandard);

		// Any button change reruns gssStandardChanged, which also cascades into the cookie-cache
		// handler and tokenLocationChanged.
		gssStandard.addListenerOnButtons(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				gssStandardChanged();
			}
		});	
		
		// The token location group sits on this tab below the standards. It must exist before the
		// selection fired below, because gssStandardChanged toggles tokenLocationGroup.
		if (EntityStoreDelegate.hasType(getManager().getSelectedEntityStore(), "GSSInitiatorFilter"))
			getTokenLocationPanel(container);

		// Fired once so the groups and required flags match the current selection as soon as the
		// tab is built.
		SWTUtil.fireSelectionEvent(gssStandard.getControl());

		return container;
	}
	
	
	/**
	 * Perform the needed enablement/disablement of panels and forced settings
	 * depending on the gssStandard selected
	 * 
	 */
	private void gssStandardChanged()
	{
		// Buttons for the two message-level standards exist only with the GSSInitiatorFilter type,
		// and they are used only inside the type checks below.
		final RadioGroupAttribute gssStandard = (RadioGroupAttribute) getAttribute("gssStandard");
		final Button kerberosTokenProfileBtn  = gssStandard.getButton(GssInitiatorFilter.GssStandard.KerberosTokenProfile.toString());
		final Button WsTrustForSPNEGOBtn 	  = gssStandard.getButton(GssInitiatorFilter.GssStandard.WsTrustForSPNEGO.toString());
		final Button SPNEGOOverHTTPBtn 		  = gssStandard.getButton(GssInitiatorFilter.GssStandard.SPNEGOOverHTTP.toString());
		
		if (EntityStoreDelegate.hasType(getManager().getSelectedEntityStore(), "GSSInitiatorFilter"))
		{
			// tokenLocationGroup	
			SWTUtil.enableChildren(tokenLocationGroup.getChildren(), (kerberosTokenProfileBtn.getSelection() || WsTrustForSPNEGOBtn.getSelection()), false);
			tokenLocationGroup.setEnabled(kerberosTokenProfileBtn.getSelection() || WsTrustForSPNEGOBtn.getSelection());

			
			// kerberosTokenProfileGroup
			SWTUtil.enableChildren(kerberosTokenProfileGroup.getChildren(), kerberosTokenProfileBtn.getSelection(), false);
			kerberosTokenProfileGroup.setEnabled(kerberosTokenProfileBtn.getSelection());
			
			// wsTrustGroup
			SWTUtil.enableChildren(wsTrustGroup.getChildren(), (kerberosTokenProfileBtn.getSelection() || WsTrustForSPNEGOBtn.getSelection()), false);
			wsTrustGroup.setEnabled(kerberosTokenProfileBtn.getSelection() || WsTrustForSPNEGOBtn.getSelection());
			
			
			// contextCacheGroup
			SWTUtil.enableChildren(contextCacheGroup.getChildren(), (SPNEGOOverHTTPBtn.getSelection() || WsTrustForSPNEGOBtn.getSelection()), false);
			contextCacheGroup.setEnabled(SPNEGOOverHTTPBtn.getSelection() || WsTrustForSPNEGOBtn.getSelection());
			
			// session context key cache note label
			if (WsTrustForSPNEGOBtn.getSelection())
				cacheLabel.setText(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SESSION_CONTEXT_KEY_NOTE_LABEL"));
			else if (kerberosTokenProfileBtn.getSelection())
				cacheLabel.setText(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SESSION_CONTEXT_KEY_KERBEROS_TOKEN_PROFILE_NOTE_LABEL"));
		}

		// httpGroup
		SWTUtil.enableChildren(httpGroup.getChildren(), SPNEGOOverHTTPBtn.getSelection(), false);
		// The HTTP settings tab is usable only for SPNEGO over HTTP, whatever the store's types.
		httpGroup.setEnabled(SPNEGOOverHTTPBtn.getSelection());
	
		
		// clientSendBodyAfterEstablishContext
		final ButtonAttribute clientSendBodyAfterEstablishContext = (ButtonAttribute) getAttribute("clientSendBodyAfterEstablishContext");
		// The cookie-cache handler combines its checkbox with the SPNEGO over HTTP button, so the
		// event is fired again here to update the cookie cache group for the new standard.
		SWTUtil.fireSelectionEvent(clientSendBodyAfterEstablishContext.getControl());
		
		
		// cookieName
		final TextAttribute cookieName = (TextAttribute) getAttribute("cookieName");
		// The cookie name becomes required only for SPNEGO over HTTP, although it was registered
		// through addRequiredAttribute when built.
		cookieName.setRequired(SPNEGOOverHTTPBtn.getSelection());
	
		
		// sessionContextKeyLength
		if (EntityStoreDelegate.hasType(getManager().getSelectedEntityStore(), "GSSInitiatorFilter"))
		{
			final TextAttribute sessionContextKeyLength = (TextAttribute) getAttribute("sessionContextKeyLength");
			// The key length is required only for WS-Trust for SPNEGO; this attribute exists only
			// when the message-level tab was built, hence the type check.
			sessionContextKeyLength.setRequired(WsTrustForSPNEGOBtn.getSelection());
		}
	
		
		// tokenLocation
		tokenLocationChanged();
	}


	/**
	 * Perform the enablement/disablement of panels depending on the token
	 * location selected
	 * 
	 */
	private void tokenLocationChanged()
	{
		// Each token field is enabled and required only when its radio button is both selected and
		// enabled. For example, WS-Trust with message body selected makes xpathToken required;
		// Kerberos Token Profile with message attribute selected requires only
		// tokenMessageAttribute and disables the XPath field. This is called at the end of
		// gssStandardChanged, so it sees the enabled state just set there.
		if (EntityStoreDelegate.hasType(getManager().getSelectedEntityStore(), "GSSInitiatorFilter"))
		{
			final RadioGroupAttribute tokenLocation = (RadioGroupAttribute) getAttribute("tokenLocation");
			// MessageBody (Token Content XPath)
			final Button messageBodyBtn = tokenLocation.getButton(GssAcceptorFilter.TokenLocation.messageBody.toString());
			final XPathAttribute xpath  = (XPathAttribute) getAttribute("xpathToken");
			xpath.setRequired(messageBodyBtn.getSelection() && messageBodyBtn.getEnabled());
			xpath.setEnabled(messageBodyBtn.getSelection() && messageBodyBtn.getEnabled());
	
			// Message Attribute (Message Attribute)
			final Button messageAttrBtn           = tokenLocation.getButton(GssAcceptorFilter.TokenLocation.messageAttribute.toString());
			final MsgAttrAttribute tokenMessageAttribute = (MsgAttrAttribute) getAttribute("tokenMessageAttribute");
			tokenMessageAttribute.setRequired(messageAttrBtn.getSelection() && messageAttrBtn.getEnabled());
			tokenMessageAttribute.setEnabled(messageAttrBtn.getSelection() && messageAttrBtn.getEnabled());
		}
	}


	/**
	 * Create the UI panel for 'MessageLevel'
	 * 
	 * @param parent
	 * @return
	 */
	private Composite getMessageLevelPanel(Composite parent)
	{
		// The Kerberos group is placed above the WS-Trust group; both calls assign fields that
		// gssStandardChanged reads.
		final Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		getKerberosTokenProfilePanel(container);
		getWsTrustForSPNEGOPanel(container);

		return container;
	}


	/**
	 * Create the UI panel for "Token Location"
	 * 
	 * @param parent
	 */
	private void getTokenLocationPanel(Composite parent)
	{
		// Created only when the store defines GSSInitiatorFilter, and placed on the GSS standard
		// tab's container rather than on the message-level tab.
		tokenLocationGroup = new Group(parent, SWT.NONE);
		tokenLocationGroup.setText(___2("GSS_ACCEPTOR_TOKEN_LOCATION_GROUP_NAME"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		tokenLocationGroup.setLayout(layout);

		GridData gridData = SWTUtil.getHorizontalSpanGrid(2);
		tokenLocationGroup.setLayoutData(gridData);

		// tokenLocation
		final RadioGroupAttribute tokenLocation = new RadioGroupAttribute("tokenLocation", tokenLocationGroup, 2);
		tokenLocation.setFireSelectionEvent(true);
		tokenLocation.addButton(___2("GSS_ACCEPTOR_TOKEN_LOCATION_MESSAGE_BODY"), GssAcceptorFilter.TokenLocation.messageBody.toString());
		final Button messageBodyBtn           = tokenLocation.getButton(GssAcceptorFilter.TokenLocation.messageBody.toString());
		// Built on the radio group's own composite and given messageBodyBtn. It is added with
		// addAttribute, and its required flag is set later by tokenLocationChanged.
		final XPathAttribute xpath            = new XPathAttribute("xpathToken", (Composite) tokenLocation.getControl(), messageBodyBtn, getManager(), "XPathGSSTokenLocationGroup", null, false);
		xpath.setDisplayName(___2("GSS_ACCEPTOR_TOKEN_LOCATION_XPATH_DISPLAY_NAME"));
		gridData = new GridData();
		// A vertical indent of 16 lowers the XPath control within its row.
		gridData.verticalIndent = 16;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		xpath.setLayoutData(gridData);	
		addAttribute(xpath);
		
		tokenLocation.addButton(___2("GSS_ACCEPTOR_TOKEN_LOCATION_MESSAGE_ATTRIBUTE"),  GssAcceptorFilter.TokenLocation.messageAttribute.toString());
		final MsgAttrAttribute tokenMessageAttribute = new MsgAttrAttribute("tokenMessageAttribute", getManager(), (Composite) tokenLocation.getControl());
		tokenMessageAttribute.setDisplayName(___2("GSS_ACCEPTOR_TOKEN_LOCATION_MESSAGE_ATTRIBUTE_DISPLAY_NAME"));
		tokenMessageAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
		// Registered as required, but tokenLocationChanged sets required to false whenever the
		// message attribute button is not both selected and enabled.
		addRequiredAttribute(tokenMessageAttribute);

		
		addRequiredAttribute(tokenLocation);

		tokenLocation.addListenerOnButtons(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				tokenLocationChanged();
			}
		});
		// Fired after both attributes are registered, because tokenLocationChanged looks them up
		// by name.
		SWTUtil.fireSelectionEvent(tokenLocation.getControl());
	}


	/**
	 * Create the UI for "KerberosTokenProfile" 
	 * 
	 * @param parent
	 * @return
	 */
	private Group getKerberosTokenProfilePanel(Composite parent)
	{
		kerberosTokenProfileGroup = new Group(parent, SWT.NONE);
		kerberosTokenProfileGroup.setText(___2("GSS_ACCEPTOR_ADVANCED_GENERAL_SETTINGS_GROUP_NAME")); 
		final GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		kerberosTokenProfileGroup.setLayout(layout);
		kerberosTokenProfileGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		//extractSessionKeys
		final ButtonAttribute buttonAttr = new ButtonAttribute("extractSessionKeys", kerberosTokenProfileGroup, SWT.CHECK);
		buttonAttr.setText(___2("GSS_ACCEPTOR_EXTRACT_SESSION_KEYS"));
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		buttonAttr.setLayoutData(gridData);
		addAttribute(buttonAttr);

		return kerberosTokenProfileGroup;
	}


	/**
	 * Create the UI panel for "WsTrustForSPNEGO"
	 * 
	 * @param parent
	 * @return
	 */
	private Group getWsTrustForSPNEGOPanel(Composite parent)
	{
		wsTrustGroup = new Group(parent, SWT.NONE);
		wsTrustGroup.setText(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SETTINGS_GROUP_NAME"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		wsTrustGroup.setLayout(layout);
		wsTrustGroup.setLayoutData(SWTUtil.getFillSpanGrid(2));

		// sessionContextKeyLength
		Label label = new Label(wsTrustGroup, SWT.NONE);
		label.setText(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SETTINGS_KEY_LENGTH"));
		
		// Key length field; gssStandardChanged makes it required only for WS-Trust for SPNEGO.
		final TextAttribute sessionContextKeyLength = new TextAttribute("sessionContextKeyLength", wsTrustGroup);
		sessionContextKeyLength.setDisplayName(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SETTINGS_KEY_LENGTH_DISPLAY_NAME"));
		sessionContextKeyLength.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(sessionContextKeyLength);
	
		// sessionContextKeyGroup
		final Group sessionContextKeyGroup = new Group(wsTrustGroup, SWT.NONE);
		sessionContextKeyGroup.setText(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SESSION_CONTEXT_KEY_GROUP_LABEL"));
		layout = new GridLayout();
		layout.numColumns = 1;
		sessionContextKeyGroup.setLayout(layout);
		GridData gd = SWTUtil.getFillSpanGrid(2);
		// Fixes the preferred height of the session context key group at 100.
		gd.heightHint = 100;
		sessionContextKeyGroup.setLayoutData(gd);
		
		// sessionContextKeyCache
		label = new Label(sessionContextKeyGroup, SWT.NONE);
		label.setText(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SELECT_CACHE_TO_USE_LABEL"));

		// The cache picker searches under CacheManager and accepts Cache or DistributedCache
		// entities, the same pair used for the cookie and context caches.
		Set<String> searches        = new HashSet<String>(Arrays.asList(new String[] { "CacheManager" }));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] {"Cache", "DistributedCache"}));
		final ESPKReferenceSummaryAttribute schemaToUserAttr = ESPKReferenceSummaryAttribute.createScreenAttribute(sessionContextKeyGroup, selectableTypes, "sessionContextKeyCache", searches, manager, ___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SELECT_CACHE_TO_USE_DISPLAY_NAME"));
		schemaToUserAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(schemaToUserAttr);

		// note label
		cacheLabel = new Label(sessionContextKeyGroup, SWT.NONE);
		// Starts with the WS-Trust note; gssStandardChanged switches it to the Kerberos Token
		// Profile note when that standard is selected.
		cacheLabel.setText(___2("GSS_ACCEPTOR_SPNEGO_FOR_WS_TRUST_SESSION_CONTEXT_KEY_NOTE_LABEL"));

		return wsTrustGroup;
	}


	/**
	 * Create the UI for the "TransportLevel" mode
	 * 
	 * @param parent
	 */
	private Group getTransportLevelPanel(Composite parent)
	{
		httpGroup = new Group(parent, SWT.NONE);
		httpGroup.setText(___2("GSS_ACCEPTOR_ADVANCED_HTTP_SETTINGS_GROUP_NAME")); 
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		httpGroup.setLayout(layout);
		GridData gridData = SWTUtil.getFillSpanGrid(2);
		httpGroup.setLayoutData(gridData);

		// cookieName
		Label label = new Label(httpGroup, SWT.NONE);
		label.setText(___2("GSS_ACCEPTOR_COOKIE_NAME"));
		Text cookieName = new Text(httpGroup, SWT.BORDER);
		// The TextAttribute wraps this Text widget. It is registered as required here, and
		// gssStandardChanged later ties that flag to SPNEGO over HTTP.
		TextAttribute attr = new TextAttribute("cookieName", cookieName);
		attr.setDisplayName( ___2( "GSS_ACCEPTOR_COOKIE_NAME_DISP" ) );
		addRequiredAttribute(attr);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		cookieName.setLayoutData(gridData);

		// allowClientRetry
		ButtonAttribute buttonAttr = new ButtonAttribute("allowClientRetry", httpGroup, SWT.CHECK);
		buttonAttr.setText(___2("GSS_ACCEPTOR_ALLOW_CLIENT_CHALLENGE"));
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		buttonAttr.setLayoutData(gridData);
		addAttribute(buttonAttr);

		// clientSendBodyAfterEstablishContext
		final ButtonAttribute clientSendBodyAfterEstablishContext = new ButtonAttribute("clientSendBodyAfterEstablishContext", httpGroup, SWT.CHECK);
		clientSendBodyAfterEstablishContext.setText(___2("GSS_ACCEPTOR_CLIENT_SEND_BODY_AFTER_CONTEXT_ESTABLISHED"));
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		clientSendBodyAfterEstablishContext.setLayoutData(gridData);	
		addAttribute(clientSendBodyAfterEstablishContext);
				
		// cookieCacheGroup
		final Group cookieCacheGroup = new Group(httpGroup, SWT.NONE);
		cookieCacheGroup.setText(___2("GSS_ACCEPTOR_SPNEGO_OVER_HTTP_COOKIE_CACHE_GROUP_LABEL"));
		layout = new GridLayout();
		layout.numColumns = 1;
		cookieCacheGroup.setLayout(layout);
		cookieCacheGroup.setLayoutData(SWTUtil.getFillSpanGrid(2));
		
		// cookieCache
		label = new Label(cookieCacheGroup, SWT.NONE);
		label.setText(___2("GSS_ACCEPTOR_SPNEGO_OVER_HTTP_COOKIE_SELECT_CACHE_TO_USE_LABEL"));

		Set<String> searches        = new HashSet<String>(Arrays.asList(new String[] { "CacheManager" }));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] {"Cache", "DistributedCache"}));
		final ESPKReferenceSummaryAttribute cookieCache = ESPKReferenceSummaryAttribute.createScreenAttribute(cookieCacheGroup, selectableTypes, "cookieCache", searches, manager, ___2("GSS_ACCEPTOR_SPNEGO_OVER_HTTP_COOKIE_SELECT_CACHE_TO_USE_DISPLAY_NAME"));
		cookieCache.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(cookieCache);
		
		clientSendBodyAfterEstablishContext.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// The cookie cache is enabled and required only when the checkbox is ticked and
				// SPNEGO over HTTP is selected. For example, ticked with Kerberos Token Profile
				// selected gives false, so the group is disabled and the cache is optional.
				final RadioGroupAttribute gssStandard = (RadioGroupAttribute) getAttribute("gssStandard");
				if (gssStandard == null)
					// the gssStandard attribute may not exist yet when this event is first fired
					return;
			
				final Button SPNEGOOverHTTPBtn 	= gssStandard.getButton(GssInitiatorFilter.GssStandard.SPNEGOOverHTTP.toString());		

				final boolean flag = clientSendBodyAfterEstablishContext.isSelected() && SPNEGOOverHTTPBtn.getSelection();
				SWTUtil.enableChildren(cookieCacheGroup.getChildren(), flag, false);
				cookieCacheGroup.setEnabled(flag);
				cookieCache.setRequired(flag);
			}
		});

		// This first event comes before getGssStandardPanel runs, so the listener returns at its
		// null check; the real state is set when gssStandardChanged fires it again.
		SWTUtil.fireSelectionEvent(clientSendBodyAfterEstablishContext.getControl());

		return httpGroup;
	}


	/**
	 * Create the UI panel for the SPNEGO context cache
	 * 
	 * @param parent
	 * @return
	 */
	private Group getAdvancedSpnegoPanel(Composite parent)
	{
		// Always built, whatever the store's types; gssStandardChanged enables it for SPNEGO over
		// HTTP or WS-Trust only when the initiator type exists.
		contextCacheGroup = new Group(parent, SWT.NONE);
		contextCacheGroup.setText(___2("GSS_ACCEPTOR_SPNEGO_CONTEXT_CACHE_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		contextCacheGroup.setLayout(layout);
		contextCacheGroup.setLayoutData(SWTUtil.getFillSpanGrid(2));
		
		Label label = new Label(contextCacheGroup, SWT.NONE);
		label.setText(___2("GSS_ACCEPTOR_SPNEGO_CONTEXT_CACHE_SELECT_CACHE_TO_USE_LABEL"));
		
		Set<String> searches        = new HashSet<String>(Arrays.asList(new String[] { "CacheManager" }));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] {"Cache", "DistributedCache"}));
		final ESPKReferenceSummaryAttribute contextCache = ESPKReferenceSummaryAttribute.createScreenAttribute(contextCacheGroup, selectableTypes, "contextCache", searches, manager, ___2("GSS_ACCEPTOR_SPNEGO_CONTEXT_CACHE_SELECT_CACHE_TO_USE_DISPLAY_NAME"));
		contextCache.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		// Uses the same CacheManager search and Cache or DistributedCache choices as the other
		// cache pickers, but is registered without a required flag.
		addAttribute(contextCache);
		
		label = new Label(contextCacheGroup, SWT.NONE);
		label.setText(___2("GSS_ACCEPTOR_SPNEGO_CONTEXT_CACHE_NOTE_LABEL"));

		return contextCacheGroup;
	}


	/*
	 * Answer the topic of the help content to be displayed for this page.
	 */
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.gss_acceptor_filter_help";
	}
	

	/** {@inheritDoc} */
	public boolean performFinish()
	{
		// Reports success without doing further work in this method.
		return true;
	}
}
