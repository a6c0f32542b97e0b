/*
 * Abstract wizard page that subclasses use to add two optional panels: a repository list filtered
 * by filter type, and an invalid-attempt panel for locking a user or banning by key, with a cache
 * picker. Each control is registered as a page attribute under a fixed name.
 * refreshInvalidAttemptState, initialize and performFinish look these attributes up by the same
 * names, so a renamed attribute must be renamed in all of them. The showInvalidAttempts flag is
 * set only once the invalid-attempt panel is fully built. initialize and performFinish check it,
 * so pages that never call createInvalidAttemptPanel skip those lookups.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.circuit.throttling.TimePeriodUnit;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.SoftRefListAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page that can contain a list of repositories and invalid attempt handling
 */
public abstract class AuthNRepositoryPage extends FenlefenPage {
	/**
	 * Entity types that the cache picker built in createInvalidAttemptPanel lets the user choose;
	 * it is static, so every page shares it.
	 */
	private static final Set<String> selectableTypes;

	static {
		selectableTypes = new HashSet<String>();
		selectableTypes.add("DistributedCache");
		selectableTypes.add("Cache");
	}

	/**
	 * Maps each localized unit label to a TimePeriodUnit name, for example the minute label to
	 * TimePeriodUnit.minute.toString(). The same map is given to all three unit combos, so
	 * changing it changes every one of them.
	 */
	public Hashtable<String, Object> timePeriodUnits = new Hashtable<String, Object>();

	/**
	 * Set to true only at the end of createInvalidAttemptPanel; it tells initialize and
	 * performFinish that the invalid-attempt attributes exist.
	 */
	boolean showInvalidAttempts = false;

	/**
	 * AuthNRepositoryPage constructor
	 * 
	 * @param pageName
	 *            Wizard page name.
	 */
	public AuthNRepositoryPage(String pageName) {
		// The five units run from second to week; the stored values are the enum names as strings,
		// not the enum constants.
		super(pageName);
		timePeriodUnits.put(___2("MAX_MESSAGES_TIME_UNIT_SECOND"), TimePeriodUnit.second.toString());
		timePeriodUnits.put(___2("MAX_MESSAGES_TIME_UNIT_MINUTE"), TimePeriodUnit.minute.toString());
		timePeriodUnits.put(___2("MAX_MESSAGES_TIME_UNIT_HOUR"), TimePeriodUnit.hour.toString());
		timePeriodUnits.put(___2("MAX_MESSAGES_TIME_UNIT_DAY"), TimePeriodUnit.day.toString());
		timePeriodUnits.put(___2("MAX_MESSAGES_TIME_UNIT_WEEK"), TimePeriodUnit.week.toString());
	}

	/**
	 * Creates the repositories panel
	 * 
	 * @param parent
	 *            Parent composite widget.
	 * @param filterType
	 *            Filter type.
	 */
	public Composite createRepositoryPanel(Composite parent, String filterType) {
		// composite
		Composite container = new Composite(parent, SWT.NONE);
		// Two columns fit the label and the list that addRepoAttr adds side by side.
		GridLayout repoContainerLayout = new GridLayout(2, false);
		repoContainerLayout.marginRight = 7;
		container.setLayout(repoContainerLayout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRepoAttr(container, filterType);
		return container;
	}

	/**
	 * Builds a group holding three composites: a user-lock area, an IP-ban area and a cache row.
	 * Subclasses must call it before initialize, or the enabling state is never applied.
	 */
	public Composite createInvalidAttemptPanel(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("INVALID_ATTEMPT_GROUP_NAME"));
		group.setLayout(new GridLayout());
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// Five columns hold three rows. The first is checkbox, label, lock time, unit and
		// "interval" (5 cells). The second is "after" spanning 2, attempts and a label spanning 2
		// (5 cells). The third is "over" spanning 2, time, unit and a label (5 cells).
		final Composite userComp = new Composite(group, SWT.NONE);
		GridLayout userCompLayout = new GridLayout(5, false);
		userCompLayout.horizontalSpacing = 12;
		userComp.setLayout(userCompLayout);

		String lockUsrString = ___2("INVALID_ATTEMPT_LOCK_USER_CHECK");
		ButtonAttribute lockAtt = new ButtonAttribute("lockUser", userComp, SWT.CHECK);
		lockAtt.setDisplayName(lockUsrString);
		addAttribute(lockAtt);
		// Every toggle re-derives which fields are enabled, so each field follows its checkbox
		// immediately.
		lockAtt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				refreshInvalidAttemptState();
			}
		});
		Label lockLbl = new Label(userComp, SWT.NONE);
		lockLbl.setText(lockUsrString);

		NumberAttribute lockTimeAtt = new NumberAttribute("lockTimePeriod", userComp);
		lockTimeAtt.setDisplayName(___2("INVALID_ATTEMPT_LOCK_USER_LOCK_TIME_LBL"));
		GridData lockTimeGD = new GridData();
		// A fixed 80-pixel width hint keeps the number field narrow instead of sizing it to its
		// content.
		lockTimeGD.widthHint = 80;
		lockTimeAtt.getControl().setLayoutData(lockTimeGD);
		addAttribute(lockTimeAtt);

		ComboAttribute lockPeriodUnits = new ComboAttribute("lockTimePeriodUnit", userComp);
		lockPeriodUnits.setDisplayName(___2("INVALID_ATTEMPT_LOCK_USER_LOCK_TIME_UNIT"));
		lockPeriodUnits.setItems(timePeriodUnits);
		addAttribute(lockPeriodUnits);

		Label intervalLbl = new Label(userComp, SWT.NONE);
		intervalLbl.setText("interval");

		Label afterLbl = new Label(userComp, SWT.NONE);
		afterLbl.setText(___2("INVALID_ATTEMPT_LOCK_USER_AFTER_LBL"));
		// Spanning two cells with right alignment puts the text under the checkbox and label,
		// right next to the attempts field that follows.
		GridData afterGD = SWTUtil.getHorizontalSpanGrid(2);
		afterGD.horizontalAlignment = SWT.RIGHT;
		afterLbl.setLayoutData(afterGD);

		// Add the invalid attempts
		NumberAttribute invalidAttemptsAtt = new NumberAttribute("userInvalidAttempts", userComp);
		invalidAttemptsAtt.setDisplayName(___2("INVALID_ATTEMPT_LOCK_USER_ATTEMPTS"));
		addAttribute(invalidAttemptsAtt);
		GridData invalidAttemptGD = new GridData();
		invalidAttemptGD.widthHint = 80;
		invalidAttemptsAtt.getControl().setLayoutData(invalidAttemptGD);

		Label invalidAttempLbl = new Label(userComp, SWT.NONE);
		invalidAttempLbl.setText(___2("INVALID_ATTEMPT_LOCK_USER_INV_ATTEMPTS_LBL"));
		invalidAttempLbl.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// Add the time period
		Label overLbl = new Label(userComp, SWT.NONE);
		overLbl.setText(___2("INVALID_ATTEMPT_LOCK_USER_OVERA"));
		GridData overGD = SWTUtil.getHorizontalSpanGrid(2);
		overGD.horizontalAlignment = SWT.RIGHT;
		overLbl.setLayoutData(overGD);
		NumberAttribute totalTimeAtt = new NumberAttribute("userTimePeriod", userComp);
		totalTimeAtt.setDisplayName(___2("INVALID_ATTEMPT_LOCK_USER_TIME_LBL"));
		GridData totalTimeGD = new GridData();
		totalTimeGD.widthHint = 80;
		totalTimeAtt.getControl().setLayoutData(totalTimeGD);
		addAttribute(totalTimeAtt);

		// Add the time units
		ComboAttribute timePeriodUnitAtt = new ComboAttribute("userTimePeriodUnit", userComp);
		timePeriodUnitAtt.setDisplayName(___2("INVALID_ATTEMPT_LOCK_USER_TIME_UNIT"));
		timePeriodUnitAtt.setItems(timePeriodUnits);
		addAttribute(timePeriodUnitAtt);

		Label timePeriodLbl = new Label(userComp, SWT.NONE);
		timePeriodLbl.setText(___2("INVALID_ATTEMPT_LOCK_USER_TIMEP"));
		timePeriodLbl.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// Five columns hold three rows. The first is checkbox, label, attempts and a label
		// spanning 2. The second is "over" spanning 2, time, unit and a label. The third is the
		// key label spanning 2 and the key text spanning 3.
		Composite lockComp = new Composite(group, SWT.NONE);
		GridLayout lockCompLayout = new GridLayout(5, false);
		lockCompLayout.horizontalSpacing = 12;
		lockCompLayout.marginRight = 12;
		lockComp.setLayout(lockCompLayout);

		String banIPStr = ___2("INVALID_ATTEMPT_LOCK_IP");
		// The attribute name "lock" is the one that refreshInvalidAttemptState and performFinish
		// look up for the IP-ban checkbox.
		ButtonAttribute banIPAtt = new ButtonAttribute("lock", lockComp, SWT.CHECK);
		banIPAtt.setDisplayName(banIPStr);
		addAttribute(banIPAtt);
		banIPAtt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				refreshInvalidAttemptState();
			}
		});
		Label banIPLbl = new Label(lockComp, SWT.NONE);
		banIPLbl.setText(banIPStr);

		NumberAttribute invalidIPAttemptsAtt = new NumberAttribute("invalidAttempts", lockComp);
		invalidIPAttemptsAtt.setDisplayName(___2("INVALID_ATTEMPT_LOCK_IP_ATTEMPTS_DISPLAY"));
		GridData invalidIPAttemptsGD = new GridData();
		invalidIPAttemptsGD.widthHint = 80;
		invalidIPAttemptsAtt.getControl().setLayoutData(invalidIPAttemptsGD);
		addAttribute(invalidIPAttemptsAtt);

		// Fill in the rest of the after clause
		Label ipInvalidAttempts = new Label(lockComp, SWT.NONE);
		ipInvalidAttempts.setText(___2("INVALID_ATTEMPT_LOCK_IP_ATTEMPTS"));
		ipInvalidAttempts.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// Add the time period
		Label overALbl = new Label(lockComp, SWT.NONE);
		overALbl.setText(___2("INVALID_ATTEMPT_LOCK_IP_OVERA"));
		GridData overAGD = SWTUtil.getHorizontalSpanGrid(2);
		overAGD.horizontalAlignment = SWT.RIGHT;
		overALbl.setLayoutData(overAGD);
		NumberAttribute totalIPTimeAtt = new NumberAttribute("timePeriod", lockComp);
		totalIPTimeAtt.setDisplayName(___2("INVALID_ATTEMPT_LOCK_IP_TIME_LBL"));
		GridData ipTimePeriodGD = new GridData();
		ipTimePeriodGD.widthHint = 80;
		totalIPTimeAtt.getControl().setLayoutData(ipTimePeriodGD);
		addAttribute(totalIPTimeAtt);

		// Add the time units
		ComboAttribute timePeriodIPUnitAtt = new ComboAttribute("timePeriodUnit", lockComp);
		timePeriodIPUnitAtt.setDisplayName(___2("INVALID_ATTEMPT_LOCK_IP_TIME_UNIT"));
		timePeriodIPUnitAtt.setItems(timePeriodUnits);
		addAttribute(timePeriodIPUnitAtt);
		Label ipTimePeriodLbl = new Label(lockComp, SWT.NONE);
		ipTimePeriodLbl.setText(___2("INVALID_ATTEMPT_LOCK_IP_TIMEP"));
		ipTimePeriodLbl.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// Row 2:
		String lockKeyLblStr = ___2("INVALID_ATTEMPT_LOCK_IP_KEY");
		Label cacheKeyLbl = new Label(lockComp, SWT.NONE);
		cacheKeyLbl.setText(lockKeyLblStr);
		GridData cacheKeyGD = SWTUtil.getHorizontalSpanGrid(2);
		cacheKeyGD.horizontalAlignment = SWT.RIGHT;
		cacheKeyLbl.setLayoutData(cacheKeyGD);

		TextAttribute cacheKeyAtt = new TextAttribute("lockKey", lockComp);
		cacheKeyAtt.setDisplayName(lockKeyLblStr);
		GridData cacheKeyControlGD = SWTUtil.getHorizontalSpanGrid(3);
		cacheKeyAtt.getControl().setLayoutData(cacheKeyControlGD);
		addAttribute(cacheKeyAtt);

		// Three columns: the label, then the cache picker spanning the other two.
		Composite cacheComp = new Composite(group, SWT.NONE);
		cacheComp.setLayout(new GridLayout(3, false));
		cacheComp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		String cacheLblString = ___2("INVALID_ATTEMPT_CACHE_LBL");
		Label cacheLbl = new Label(cacheComp, SWT.NONE);
		cacheLbl.setText(cacheLblString);

		// The picker gets selectableTypes as its choosable types and this one-entry set of type
		// names as its search set.
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[] { "CacheManager" }));
		ESPKReferenceSummaryAttribute cacheAtt = ESPKReferenceSummaryAttribute.createScreenAttribute(cacheComp,
				selectableTypes, "cacheToUse", searches, Manager.getInstance(), "Select Cache");
		cacheAtt.setDisplayName(cacheLblString);
		GridData cacheGD = new GridData(GridData.FILL_HORIZONTAL);
		cacheGD.horizontalSpan = 2;
		cacheAtt.getControl().setLayoutData(cacheGD);
		addAttribute(cacheAtt);
		// The flag is set last, once every attribute that refreshInvalidAttemptState reads has
		// been added.
		showInvalidAttempts = true;
		return group;
	}

	/**
	 * Enables each field from its checkbox; the checkboxes and labels themselves stay enabled. For
	 * example, with lockUser checked and lock unchecked, the five user fields are enabled, the
	 * three IP fields and the key are disabled, and the cache picker is enabled because either
	 * checkbox is enough.
	 */
	private void refreshInvalidAttemptState() {
		ButtonAttribute lockUserAtt = (ButtonAttribute) getAttribute("lockUser");
		getAttribute("lockTimePeriod").getControl().setEnabled(lockUserAtt.isSelected());
		getAttribute("lockTimePeriodUnit").getControl().setEnabled(lockUserAtt.isSelected());
		getAttribute("userInvalidAttempts").getControl().setEnabled(lockUserAtt.isSelected());
		getAttribute("userTimePeriod").getControl().setEnabled(lockUserAtt.isSelected());
		getAttribute("userTimePeriodUnit").getControl().setEnabled(lockUserAtt.isSelected());

		ButtonAttribute banIPAtt = (ButtonAttribute) getAttribute("lock");
		getAttribute("invalidAttempts").getControl().setEnabled(banIPAtt.isSelected());
		getAttribute("timePeriod").getControl().setEnabled(banIPAtt.isSelected());
		getAttribute("timePeriodUnit").getControl().setEnabled(banIPAtt.isSelected());
		getAttribute("lockKey").getControl().setEnabled(banIPAtt.isSelected());

		// The cache picker is toggled through the attribute's own setEnabled rather than through
		// its control.
		getAttribute("cacheToUse").setEnabled(lockUserAtt.isSelected() || banIPAtt.isSelected());
	}

	/**
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#initialize(
	 *      com.fenlefen.es.Entity)
	 */
	@Override
	public boolean initialize(Entity entity) {
		// The superclass runs first so the checkboxes already hold the entity's values when
		// enabling is computed.
		boolean init = super.initialize(entity);

		// The lookups are skipped when the panel was never built, because the named attributes
		// only exist after createInvalidAttemptPanel.
		if (showInvalidAttempts) {
			refreshInvalidAttemptState();
		}
		return init;
	}

	/**
	 * Returns true when there is nothing to check, and otherwise the result of the error box. The
	 * cache is checked before the key, so if both are missing only the cache error appears.
	 */
	@Override
	public boolean performFinish() {
		if (showInvalidAttempts) {
			ButtonAttribute lockUserAtt = (ButtonAttribute) getAttribute("lockUser");
			ButtonAttribute banIPAtt = (ButtonAttribute) getAttribute("lock");
			TextAttribute lockKeyAtt = (TextAttribute) getAttribute("lockKey");

			ESPKReferenceSummaryAttribute cacheToUseAtt = (ESPKReferenceSummaryAttribute) getAttribute("cacheToUse");

			if (lockUserAtt.isSelected() || banIPAtt.isSelected()) {
				// A cache passes if it either has a value or is marked for environmentalization.
				if (!cacheToUseAtt.getRefAsText().hasValue() && !cacheToUseAtt.isMarkedForEnvironmentalization()) {
					return MsgBox.showError(___2("You must specify a cache"));
				}
			}
			if (banIPAtt.isSelected()) {
				if (!lockKeyAtt.hasValue() && !lockKeyAtt.isMarkedForEnvironmentalization()) {
					return MsgBox.showError(___2("You must specify a key value"));
				}
			}
		}
		return true;
	}

	/**
	 * Creates and adds a labelled repository list box attr to the composite
	 * and adds to the page
	 * 
	 * @param container
	 *            Parent composite widget.
	 * @param filterType
	 *            Filter type.
	 */
	public void addRepoAttr(Composite container, String filterType) {
		Label l = new Label(container, SWT.NONE);
		l.setText(___2("REPOSITORY_LABEL"));
		SoftRefListAttribute repoAttr = new SoftRefListAttribute(manager, container, "repository", "name");
		repoAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		// The filter type is inserted into the path selector. For filterType "X" the path ends
		// with "allowedFilter=X/[AuthnRepositoryBase]", so only repositories that allow that
		// filter are listed.
		repoAttr.initialize("/[AuthnRepositoryGroup]name=Authentication Repositories"
				+ "/[AuthnRepositoryBaseGroup]allowedFilter=" + filterType + "/[AuthnRepositoryBase]");
		repoAttr.setDisplayName(___2("REPOSITORY_DISPLAY_NAME"));
		// Registered as required, unlike the invalid-attempt fields, which are added with
		// addAttribute.
		addRequiredAttribute(repoAttr);
	}

}
