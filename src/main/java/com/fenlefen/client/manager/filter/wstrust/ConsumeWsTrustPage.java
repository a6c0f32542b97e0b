/*
 * Builds a wizard page for configuring a filter that consumes WS-Trust messages, and checks its
 * settings when the wizard finishes. createControl lays out a name panel, a group of allowed
 * message-type check boxes and a tab folder. The consumption tab holds the extraction options, and
 * the advanced tab holds namespace, session-key cache, key-lifetime and authenticator settings.
 * Each input is registered by name through addAttribute or addRequiredAttribute, and listeners
 * later look inputs up again with getAttribute. Selection listeners on the extraction check boxes
 * enable or disable dependent inputs and whole groups, and performFinish enforces rules that the
 * widgets alone do not.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.ibm.icu.util.TimeZone;
import com.fenlefen.circuit.wstrust.ConsumeWsTrustFilter;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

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

public class ConsumeWsTrustPage extends WsTrustPage {
	/**
	 * Group holding the addLifetimeToKey box and the time format, timezone and drift inputs; it is
	 * assigned while the advanced tab is built and is switched on or off as a whole by
	 * enableLifetimeSettings.
	 */
	private Group keyLifetimeGroup;
	/**
	 * Group holding the cache chooser for session context keys; it is assigned while the advanced
	 * tab is built and is switched on or off as a whole by enableSessionKeyCacheSettings.
	 */
	private Group sessionContextKeyGroup;
	/**
	 * Unlike most inputs, these three are kept as fields so that performFinish and the entropy
	 * listener can reach them directly instead of through getAttribute.
	 */
	private ButtonAttribute extractEntropy;
	private ButtonAttribute useConsumedKeySize;
	private TextAttribute defaultKeySize;

	/**
	 * The page is marked complete from the start, so page state does not block finishing; the real
	 * checks run in performFinish.
	 */
	public ConsumeWsTrustPage() {
		super("ConsumeWsTrustPage");
		setTitle(___2("CONSUME_WS_TRUST_TITLE"));
		setDescription(___2("CONSUME_WS_TRUST_DESCRIPTION"));
		setPageComplete(true);
	}

	/**
	 * Returns true to let the wizard finish, or otherwise the result of MsgBox.showError. Rules
	 * are checked in order and the first failure ends the method. At least one message type must
	 * be allowed. When entropy is extracted without using the consumed key size, a default key
	 * size must be given as a whole multiple of 8.
	 */
	public boolean performFinish() {
		ButtonAttribute requestSecurityTokenAllowed = (ButtonAttribute) getAttribute("requestSecurityTokenAllowed");
		ButtonAttribute requestSecurityTokenResponseAllowed = (ButtonAttribute) getAttribute("requestSecurityTokenResponseAllowed");
		ButtonAttribute requestSecurityTokenResponseCollectionAllowed = (ButtonAttribute) getAttribute("requestSecurityTokenResponseCollectionAllowed");

		// With all three boxes unchecked there is no allowed request type, so the page refuses to
		// finish.
		if ((!(requestSecurityTokenAllowed.isSelected()))
				&& (!(requestSecurityTokenResponseAllowed.isSelected()))
				&& (!(requestSecurityTokenResponseCollectionAllowed.isSelected())))
			return MsgBox.showError(
					___2("CONSUME_WS_TRUST_PLEASE_SELECT_MESSAGE_TYPE"),
					___2("CONSUME_WS_TRUST_CONFIGURATION_ERROR"));

		// If addLifetimeToKey reports itself disabled, for example after its group was switched
		// off, its check mark is cleared so that a selection the user can no longer change does
		// not finish as selected.
		ButtonAttribute addLifetimeToKey = (ButtonAttribute) getAttribute("addLifetimeToKey");
		if (!(addLifetimeToKey.getEnabled()))
			addLifetimeToKey.setSelected(false);

		// The default key size is checked only when entropy is extracted and the consumed key size
		// is not used; in every other case the text field is ignored.
		if ((this.extractEntropy.isSelected()) && (!(this.useConsumedKeySize.isSelected()))) {
			String defaultKeySizeText = this.defaultKeySize.getText();
			if (defaultKeySizeText.length() != 0) {
				try {
					// Text that is not an integer, or a value whose remainder by 8 is above zero,
					// ends in the catch block. For example, 128 gives remainder 0 and passes,
					// while 130 gives 2 and is rejected through the thrown NumberFormatException.
					int i = Integer.parseInt(defaultKeySizeText);
					i %= 8;
					if (i > 0)
						throw new NumberFormatException();
				} catch (NumberFormatException e) {
					return MsgBox.showError(
							___2("CONSUME_WS_TRUST_PLEASE_SET_VALID_DEFAULT_KEY_SIZE"),
							___2("CONSUME_WS_TRUST_CONFIGURATION_ERROR"));
				}

			} else {
				// An empty field gets its own message, separate from the one for an invalid value.
				return MsgBox.showError(
						___2("CONSUME_WS_TRUST_PLEASE_SET_DEFAULT_KEY_SIZE"),
						___2("CONSUME_WS_TRUST_CONFIGURATION_ERROR"));
			}
		}
		return true;
	}

	/**
	 * Panels are added top to bottom in this order; getTabPanel also builds the two groups that
	 * the enable methods read later.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		createNamePanel(container);
		createMessageTypePanel(container);
		getTabPanel(container);

		setControl(container);
	}

	/**
	 * Both tabs are inserted at index 0, so the consumption tab, added second, pushes the advanced
	 * tab to index 1, and selection 0 shows the consumption tab first. The advanced tab is built
	 * first, which sets keyLifetimeGroup and sessionContextKeyGroup before the consumption panel
	 * registers listeners that use them.
	 */
	public void getTabPanel(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		folder.setLayoutData(gridData);

		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getAdvancedPanel(folder));
		tab.setText(___2("CONSUME_WS_TRUST_ADVANCED_TAB"));

		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createMessageExtractionDetailsPanel(folder));
		tab.setText(___2("CONSUME_WS_TRUST_CONSUMPTION_TAB"));

		folder.setSelection(0);
	}

	/**
	 * Three check boxes fill one row of a three-column group and are read back by name in
	 * performFinish. They are registered with addAttribute rather than addRequiredAttribute; the
	 * at-least-one rule is enforced only in performFinish.
	 */
	public void createMessageTypePanel(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("CONSUME_WS_TRUST_ALLOWED_REQUEST_TYPE_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

		ButtonAttribute requestSecurityTokenAllowed = new ButtonAttribute(
				"requestSecurityTokenAllowed", group, SWT.CHECK);
		requestSecurityTokenAllowed
				.setText(___2("CONSUME_WS_TRUST_RST_MESSAGE_TYPE"));
		addAttribute(requestSecurityTokenAllowed);

		ButtonAttribute requestSecurityTokenResponseAllowed = new ButtonAttribute(
				"requestSecurityTokenResponseAllowed", group, SWT.CHECK);
		requestSecurityTokenResponseAllowed
				.setText(___2("CONSUME_WS_TRUST_RSTR_MESSAGE_TYPE"));
		addAttribute(requestSecurityTokenResponseAllowed);

		ButtonAttribute requestSecurityTokenResponseCollectionAllowed = new ButtonAttribute(
				"requestSecurityTokenResponseCollectionAllowed", group, SWT.CHECK);
		requestSecurityTokenResponseCollectionAllowed
				.setText(___2("CONSUME_WS_TRUST_RSTRC_MESSAGE_TYPE"));

		addAttribute(requestSecurityTokenResponseCollectionAllowed);
	}

	/**
	 * Builds a two-column group where each extract check box sits in the left column and its
	 * dependent input in the right. Listeners keep each combo enabled and required only while its
	 * check box is selected. Extraction choices that affect the advanced tab call
	 * enableLifetimeSettings, enableSessionKeyCacheSettings or enableAuthenticatorSettings.
	 */
	public Composite createMessageExtractionDetailsPanel(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("CONSUME_WS_TRUST_EXTRACTION_DETAILS_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		ButtonAttribute extractToken = new ButtonAttribute("extractToken",
				group, SWT.CHECK);
		extractToken.setText(___2("CONSUME_WS_TRUST_EXTRACT_TOKEN_LABEL"));
		addRequiredAttribute(extractToken);

		ComboAttribute tokenType = new ComboAttribute("tokenType", group);

		tokenType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		tokenType.setItems(tokenTypes);
		addAttribute(tokenType);

		// The listener looks both inputs up by name rather than capturing the local variables, so
		// it acts on whatever attributes are registered under those names.
		extractToken.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ButtonAttribute extractToken = (ButtonAttribute) ConsumeWsTrustPage.this
						.getAttribute("extractToken");
				ComboAttribute tokenType = (ComboAttribute) ConsumeWsTrustPage.this
						.getAttribute("tokenType");
				tokenType.setEnabled(extractToken.isSelected());
				tokenType.setRequired(extractToken.isSelected());
			}
		});
		ButtonAttribute extractBinaryExchange = new ButtonAttribute(
				"extractBinaryExchange", group, SWT.CHECK);
		extractBinaryExchange
				.setText(___2("CONSUME_WS_TRUST_EXTRACT_BINARY_EXCHANGE_LABEL"));
		addRequiredAttribute(extractBinaryExchange);

		ComboAttribute binaryExchangeValueType = new ComboAttribute(
				"binaryExchangeValueType", group);

		binaryExchangeValueType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		binaryExchangeValueType.setItems(binaryExchangeValueTypes);
		addAttribute(binaryExchangeValueType);

		extractBinaryExchange.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ButtonAttribute extractBinaryExchange = (ButtonAttribute) ConsumeWsTrustPage.this
						.getAttribute("extractBinaryExchange");
				ComboAttribute binaryExchangeValueType = (ComboAttribute) ConsumeWsTrustPage.this
						.getAttribute("binaryExchangeValueType");

				binaryExchangeValueType.setEnabled(extractBinaryExchange
						.isSelected());
				binaryExchangeValueType.setRequired(extractBinaryExchange
						.isSelected());
			}
		});
		// Entropy is stored in a field. Its right-hand cell is a nested three-column composite
		// holding the consumed-key-size box, a label and the default key size text.
		this.extractEntropy = new ButtonAttribute("extractEntropy", group, SWT.CHECK);
		this.extractEntropy.setText(___2("CONSUME_WS_TRUST_EXTRACT_ENTROPY_LABEL"));
		this.extractEntropy.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(this.extractEntropy);

		Composite keySizeComposite = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 3;
		keySizeComposite.setLayout(layout);
		keySizeComposite.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		this.useConsumedKeySize = new ButtonAttribute("useConsumedKeySize",
				keySizeComposite, SWT.CHECK);
		this.useConsumedKeySize
				.setText(___2("CONSUME_WS_TRUST_USE_CONSUMED_KEY_SIZE_LABEL"));
		this.useConsumedKeySize.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(this.useConsumedKeySize);

		// Declared final so that the entropy listener below can enable and disable the label along
		// with the inputs beside it.
		final Label defaultKeySizeLabel = new Label(keySizeComposite, SWT.NONE);
		defaultKeySizeLabel
				.setText(___2("CONSUME_WS_TRUST_DEFAULT_KEY_SIZE_LABEL"));

		this.defaultKeySize = new TextAttribute("defaultKeySize", keySizeComposite);
		this.defaultKeySize.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(this.defaultKeySize);

		// Toggles the key-size inputs together with the entropy box, then refreshes the session
		// cache group, because entropy is one of the conditions checked in
		// enableSessionKeyCacheSettings.
		this.extractEntropy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ConsumeWsTrustPage.this.defaultKeySize
						.setEnabled(ConsumeWsTrustPage.this.extractEntropy
								.isSelected());
				ConsumeWsTrustPage.this.useConsumedKeySize
						.setEnabled(ConsumeWsTrustPage.this.extractEntropy
								.isSelected());
				defaultKeySizeLabel
						.setEnabled(ConsumeWsTrustPage.this.extractEntropy
								.isSelected());

				ConsumeWsTrustPage.this.enableSessionKeyCacheSettings();
			}
		});
		ButtonAttribute extractRequestedProofToken = new ButtonAttribute(
				"extractRequestedProofToken", group, SWT.CHECK);
		extractRequestedProofToken
				.setText(___2("CONSUME_WS_TRUST_EXTRACT_PROOF_TOKEN_LABEL"));
		addRequiredAttribute(extractRequestedProofToken);
		ComboAttribute requestedProofTokenType = new ComboAttribute(
				"requestedProofTokenType", group);
		requestedProofTokenType.setLayoutData(SWTUtil
				.getHorizontalSpanGrid(1));
		requestedProofTokenType.setItems(requestedProofTokenTypes);
		addAttribute(requestedProofTokenType);

		// This first listener only toggles the proof-token type combo. A second listener added
		// further down refreshes the lifetime and session cache groups, and both run on each
		// click.
		extractRequestedProofToken.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ButtonAttribute extractRequestedProofToken = (ButtonAttribute) ConsumeWsTrustPage.this
						.getAttribute("extractRequestedProofToken");
				ComboAttribute requestedProofTokenType = (ComboAttribute) ConsumeWsTrustPage.this
						.getAttribute("requestedProofTokenType");

				requestedProofTokenType
						.setEnabled(extractRequestedProofToken.isSelected());
				requestedProofTokenType
						.setRequired(extractRequestedProofToken.isSelected());
			}
		});
		// Spans both columns because it has no dependent input; selecting it alone is enough to
		// enable the session cache group.
		ButtonAttribute extractCancelTarget = new ButtonAttribute(
				"extractCancelTarget", group, SWT.CHECK);
		extractCancelTarget.setText(___2("CONSUME_WS_TRUST_EXTRACT_CANCEL_TARGET_LABEL"));
		addRequiredAttribute(extractCancelTarget);
		extractCancelTarget
				.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		extractCancelTarget.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ConsumeWsTrustPage.this.enableSessionKeyCacheSettings();
			}
		});
		ButtonAttribute extractRequestedTokenCancelled = new ButtonAttribute(
				"extractRequestedTokenCancelled", group, SWT.CHECK);
		extractRequestedTokenCancelled
				.setText(___2("CONSUME_WS_TRUST_EXTRACT_TOKEN_CANCELLED_LABEL"));
		addRequiredAttribute(extractRequestedTokenCancelled);
		extractRequestedTokenCancelled
				.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		ButtonAttribute matchContext = new ButtonAttribute("matchContext",
				group, SWT.CHECK);
		matchContext.setText(___2("CONSUME_WS_TRUST_MATCH_CONTEXT_LABEL"));
		addRequiredAttribute(matchContext);
		matchContext.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		ButtonAttribute extractLifetime = new ButtonAttribute("extractLifetime",
				group, SWT.CHECK);
		extractLifetime
				.setText(___2("CONSUME_WS_TRUST_EXTRACT_LIFETIME_LABEL"));
		addRequiredAttribute(extractLifetime);
		extractLifetime.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		ButtonAttribute extractAuthenticator = new ButtonAttribute(
				"extractAuthenticator", group, SWT.CHECK);
		extractAuthenticator
				.setText(___2("CONSUME_WS_TRUST_EXTRACT_AUTHENTICATOR_LABEL"));
		addRequiredAttribute(extractAuthenticator);
		extractAuthenticator.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// The lifetime group depends on both extractLifetime and extractRequestedProofToken, so
		// both boxes refresh it.
		extractLifetime.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ConsumeWsTrustPage.this.enableLifetimeSettings();
			}
		});
		extractRequestedProofToken.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ConsumeWsTrustPage.this.enableLifetimeSettings();
				ConsumeWsTrustPage.this.enableSessionKeyCacheSettings();
			}
		});
		// Changing the proof-token type matters because the session cache group depends on whether
		// the computed key type is chosen.
		requestedProofTokenType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ConsumeWsTrustPage.this.enableLifetimeSettings();
				ConsumeWsTrustPage.this.enableSessionKeyCacheSettings();
			}
		});
		extractAuthenticator.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ConsumeWsTrustPage.this.enableAuthenticatorSettings("extractAuthenticator");
			}
		});
		return group;
	}

	/**
	 * Enables the key-lifetime group and each of its direct child controls only when both
	 * extractLifetime and extractRequestedProofToken are selected. If either box is cleared, the
	 * group and all its children are disabled. The loop sets each child's own enabled state as
	 * well as the group's.
	 */
	private void enableLifetimeSettings() {
		ButtonAttribute extractLifetime = (ButtonAttribute) getAttribute("extractLifetime");
		ButtonAttribute extractRequestedProofToken = (ButtonAttribute) getAttribute("extractRequestedProofToken");
		boolean canAddLiftimeToKey = false;
		if ((extractLifetime.isSelected())
				&& (extractRequestedProofToken.isSelected())) {
			canAddLiftimeToKey = true;
		}

		this.keyLifetimeGroup.setEnabled(canAddLiftimeToKey);
		Control[] kids = this.keyLifetimeGroup.getChildren();
		for (int i = 0; i < kids.length; i++)
			kids[i].setEnabled(canAddLiftimeToKey);
	}

	/**
	 * Enables the session cache group and its children when entropy is extracted, when the cancel
	 * target is extracted, or when a proof token is extracted and the combo shows the text of
	 * RequestedProofTokenType.computedKey. For example, with the proof token checked, another type
	 * chosen and the other two boxes cleared, the result is false. The match uses the combo's
	 * display text, so it depends on the combo items containing that enum constant's toString
	 * value.
	 */
	private void enableSessionKeyCacheSettings() {
		ButtonAttribute extractEntropy = (ButtonAttribute) getAttribute("extractEntropy");
		ButtonAttribute extractRequestedProofToken = (ButtonAttribute) getAttribute("extractRequestedProofToken");
		ComboAttribute requestedProofTokenType = (ComboAttribute) getAttribute("requestedProofTokenType");
		ButtonAttribute extractCancelTarget = (ButtonAttribute) getAttribute("extractCancelTarget");
		boolean canCacheSessionKey = false;
		if ((extractEntropy.isSelected())
				|| (extractCancelTarget.isSelected())
				|| ((extractRequestedProofToken.isSelected()) && (requestedProofTokenType
						.getDisplayText()
						.equals(ConsumeWsTrustFilter.RequestedProofTokenType.computedKey.toString()))))
			canCacheSessionKey = true;

		this.sessionContextKeyGroup.setEnabled(canCacheSessionKey);
		Control[] kids = this.sessionContextKeyGroup.getChildren();
		for (int i = 0; i < kids.length; i++)
			kids[i].setEnabled(canCacheSessionKey);
	}

	/**
	 * Builds the advanced tab as a single column of groups; creating the session and lifetime
	 * groups here fills the fields that the enable methods use.
	 */
	private Composite getAdvancedPanel(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		getNamespacePanel(composite);
		getSessionContextKeyPanel(composite);
		createAddLifetimeToKeyPanel(composite);
		createAuthenticatorContentsPanel(composite,
				___2("CONSUME_WS_TRUST_AUTHENTICATOR_CONTENTS_GROUP_LABEL"));
		return composite;
	}

	private Composite getNamespacePanel(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("CONSUME_WS_TRUST_ADVANCED_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		Label label = new Label(group, SWT.NONE);
		label.setText(___2("CONSUME_WS_TRUST_WSTRUST_NAMESPACE_LABEL"));
		ComboAttribute wsTrustNamespace = new ComboAttribute(
				"wsTrustNamespace", group);
		wsTrustNamespace.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		wsTrustNamespace.setDisplayName(___2("CONSUME_WS_TRUST_WSTRUST_NAMESPACE_DISPLAY_NAME"));
		wsTrustNamespace.setItems(wsTrustNamespaces);
		addRequiredAttribute(wsTrustNamespace);
		return group;
	}

	/**
	 * The cache chooser allows only the Cache and DistributedCache types and is built with the
	 * CacheManager search set, and it is registered as a required attribute. The 100-pixel height
	 * hint sets the group's preferred height.
	 */
	private Composite getSessionContextKeyPanel(Composite parent) {
		this.sessionContextKeyGroup = new Group(parent, SWT.NONE);
		this.sessionContextKeyGroup.setText(___2("CONSUME_WS_TRUST_SESSION_CONTEXT_KEY_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		this.sessionContextKeyGroup.setLayout(layout);
		GridData gd = SWTUtil.getFillSpanGrid(2);
		gd.heightHint = 100;
		this.sessionContextKeyGroup.setLayoutData(gd);

		Label label = new Label(this.sessionContextKeyGroup, SWT.NONE);
		label.setText(___2("CONSUME_WS_TRUST_SELECT_CACHE_TO_USE_LABEL"));
		Set<String> searches = new HashSet<>(
				Arrays.asList(new String[] { "CacheManager" }));
		Set<String> selectableTypes = new HashSet<>(
				Arrays.asList(new String[] { "Cache", "DistributedCache" }));

		ESPKReferenceSummaryAttribute schemaToUserAttr = ESPKReferenceSummaryAttribute.createScreenAttribute(
				this.sessionContextKeyGroup, selectableTypes,
				"sessionContextKeyCache", searches, this.manager, ___2("CONSUME_WS_TRUST_SELECT_CACHE_TO_USE_DISPLAY_NAME"));

		schemaToUserAttr.getControl().setLayoutData(
				SWTUtil.getHorizontalSpanGrid(2));
		addRequiredAttribute(schemaToUserAttr);

		label = new Label(this.sessionContextKeyGroup, SWT.NONE);
		label.setText(___2("CONSUME_WS_TRUST_SESSION_CONTEXT_KEY_NOTE_LABEL"));

		return this.sessionContextKeyGroup;
	}

	/**
	 * Places the check box, the time format text, the timezone combo and the drift spinner in a
	 * two-column grid; the check box spans both columns and each other input follows its label.
	 */
	private Composite createAddLifetimeToKeyPanel(Composite parent) {
		this.keyLifetimeGroup = new Group(parent, SWT.NONE);
		this.keyLifetimeGroup.setText(___2("CONSUME_WS_TRUST_KEY_LIFETIME_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		this.keyLifetimeGroup.setLayout(layout);
		this.keyLifetimeGroup.setLayoutData(SWTUtil
				.getHorizontalSpanGrid(2));

		ButtonAttribute addLifetimeToKey = new ButtonAttribute(
				"addLifetimeToKey", this.keyLifetimeGroup, SWT.CHECK);
		addLifetimeToKey.setText(___2("CONSUME_WS_TRUST_ADD_LIFETIME_TO_KEY_LABEL"));
		addRequiredAttribute(addLifetimeToKey);
		addLifetimeToKey.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// timeFormat is required only while addLifetimeToKey is both enabled and selected, and
		// this is reevaluated only when the box is clicked.
		addLifetimeToKey.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ButtonAttribute addLifetimeToKey = (ButtonAttribute) ConsumeWsTrustPage.this
						.getAttribute("addLifetimeToKey");
				TextAttribute timeFormat = (TextAttribute) ConsumeWsTrustPage.this
						.getAttribute("timeFormat");
				timeFormat
						.setRequired((addLifetimeToKey.getEnabled())
								&& (addLifetimeToKey.isSelected()));
			}
		});
		Label label = new Label(this.keyLifetimeGroup, SWT.NONE);
		label.setText(___2("CONSUME_WS_TRUST_TIME_FORMAT_LABEL"));
		TextAttribute timeFormat = new TextAttribute("timeFormat",
				this.keyLifetimeGroup);
		timeFormat.setDisplayName(___2("CONSUME_WS_TRUST_TIME_FORMAT_DISPLAY_NAME"));
		timeFormat.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(timeFormat);

		label = new Label(this.keyLifetimeGroup, SWT.NONE);
		label.setText(___2("CONSUME_WS_TRUST_TIMEZONE_LABEL"));
		ComboAttribute timezone = new ComboAttribute("timezone",
				this.keyLifetimeGroup);
		// The timezone choices are every ID that ICU reports, in the order ICU returns them.
		String[] allTimezones = TimeZone.getAvailableIDs();
		timezone.setItems(allTimezones);
		timezone.setDisplayName(___2("CONSUME_WS_TRUST_TIMEZONE_DISPLAY_NAME"));
		timezone.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(timezone);

		label = new Label(this.keyLifetimeGroup, SWT.NONE);
		label.setText(___2("CONSUME_WS_TRUST_DRIFT_LABEL"));
		// Drift is limited to the range 0 through 5000, and the 30-pixel width hint keeps the
		// spinner narrow.
		SpinAttribute spin = new SpinAttribute("driftTime", this.keyLifetimeGroup);
		spin.setRange(0, 5000);
		spin.setDisplayName(___2("CONSUME_WS_TRUST_DRIFT_DISPLAY_NAME"));
		GridData gridData = new GridData();
		gridData.widthHint = 30;
		spin.setLayoutData(gridData);
		addAttribute(spin);

		return this.keyLifetimeGroup;
	}

	/**
	 * Returns a fixed help context ID for this page.
	 */
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.consume_ws_trust_filter_help";
	}
}
