/*
 * Builds the property page for timestamp validation. createControl stacks a name panel above a
 * two-column grid of label and input pairs: timestamp attribute name, time format, time zone and
 * drift. A radio group that chooses the check type follows the grid. All five inputs are
 * registered as required attributes. Each input and each label is disabled when isPolicyDriven is
 * set.
 */
package com.fenlefen.client.manager.filter.replay;

import com.ibm.icu.util.TimeZone;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ValidateTimeStampPage extends FenlefenPage {

	public ValidateTimeStampPage() {
		super("validate_time_stamp");
		setTitle(___2("VALIDATE_TIMESTAMP_TITLE"));
		setDescription(___2("VALIDATE_TIMESTAMP_DESCRIPTION"));
		// Set complete up front; nothing in this class changes it afterwards.
		setPageComplete(true);
	}

	public boolean performFinish() {
	    return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout( new GridLayout() );

		container.setLayoutData( SWTUtil.getFillSpanGrid(1) );
	
		// The outer GridLayout has its default single column, so the name panel sits above the
		// details grid.
		createNamePanel(container);
		getDetailsPanel( container );

		setControl(container);
	}

	/**
	 * Fills a two-column grid in which each label and its input share a row. GridLayout places
	 * children left to right, so each label must be created before its input for the pairing to
	 * hold.
	 */
	private void getDetailsPanel( Composite parent )
	{
		Composite container = new Composite( parent, SWT.NONE );
		container.setLayout( new GridLayout( 2, false ) );
		container.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );

		Label label = new Label( container, SWT.NONE );
		label.setText( ___2("VALIDATE_TIMESTAMP_ATTRIBUTE_LABEL") );

		TextAttribute timestampAttributeName = new TextAttribute("timestampAttributeName", container);
		timestampAttributeName.setDisplayName( ___2("VALIDATE_TIMESTAMP_ATTRIBUTE_DISPLAY_NAME") );
		timestampAttributeName.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
		addRequiredAttribute( timestampAttributeName );
		// The label and its input are enabled only when the page is not policy driven, judged by
		// the flag's value at this moment.
		label.setEnabled(!isPolicyDriven);
		timestampAttributeName.setEnabled(!isPolicyDriven);

		label = new Label( container, SWT.NONE );
		label.setText( ___2("VALIDATE_TIMESTAMP_TIME_FORMAT_LABEL") );

		TextAttribute timeFormat = new TextAttribute("timeFormat", container);
		timeFormat.setDisplayName( ___2("VALIDATE_TIMESTAMP_TIME_FORMAT_DISPLAY_NAME") );
		timeFormat.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
		addRequiredAttribute( timeFormat );
		label.setEnabled(!isPolicyDriven);
		timeFormat.setEnabled(!isPolicyDriven);

		label = new Label( container, SWT.NONE );
		label.setText( ___2("VALIDATE_TIMESTAMP_TIMEZONE_LABEL") );

		ComboAttribute timezone = new ComboAttribute("timezone",container);
		// getAvailableIDs returns every zone ID known to ICU's TimeZone, and these become the only
		// items in the combo.
		String[] allTimezones = TimeZone.getAvailableIDs();
		timezone.setItems( allTimezones );
        timezone.setDisplayName( ___2("VALIDATE_TIMESTAMP_TIMEZONE_DISPLAY_NAME") );
        timezone.setLayoutData( SWTUtil.getHorizontalSpanGrid( 1 ) );
        addRequiredAttribute( timezone );
        label.setEnabled(!isPolicyDriven);
        timezone.setEnabled(!isPolicyDriven);

		label = new Label( container, SWT.NONE );
		label.setText( ___2("VALIDATE_TIMESTAMP_DRIFT_LABEL") );

		SpinAttribute spin = new SpinAttribute( "driftTime", container );
		// Drift cannot go below zero, and the upper bound is the largest int, so any non-negative
		// int is accepted.
		spin.setRange( 0, Integer.MAX_VALUE );
		spin.setDisplayName( ___2("VALIDATE_TIMESTAMP_DRIFT_DISPLAY_NAME"));
		
		GridData gridData = new GridData();
		// A width hint of 30 pixels sets the spinner's preferred width within its grid cell.
		gridData.widthHint = 30;
		spin.setLayoutData( gridData );
		addRequiredAttribute( spin );
		
		// "1" checks not-before, "2" checks not-after
		RadioGroupAttribute timestampCheckType = new RadioGroupAttribute("timestampCheckType", parent, 1, 1);
		// The group is created on parent, not on the two-column container, so it takes its own row
		// below the grid in the outer single-column layout. The button values "1" and "2" are what
		// the attribute stores.
		timestampCheckType.addButton( ___2("VALIDATE_TIMESTAMP_NOT_BEFORE_LABEL"), "1" );
		timestampCheckType.addButton( ___2("VALIDATE_TIMESTAMP_NOT_AFTER_LABEL"), "2" );
		addRequiredAttribute( timestampCheckType );
		// label still refers to the drift label, the last one created, so this disables that label
		// together with the spinner and the radio group.
		label.setEnabled(!isPolicyDriven);
		spin.setEnabled(!isPolicyDriven);
		timestampCheckType.setEnabled(!isPolicyDriven);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.validate_time_stamp_help"; 
	}

}
