/*
 * Edits a duration stored as a whole number of seconds, split across a free-text day field and
 * three bounded spinners for hours, minutes and seconds, laid out in one eight-column row with a
 * label after each input. initialize hands an incoming seconds string to setExpireTime, which
 * breaks it into the four parts. getCurrentValue goes through getExpireTime to add the parts back
 * into one seconds string. The allowZeroExpireTime flag changes how a "0" value is shown and which
 * checks hasValue applies, so it should be set before values are loaded or checked.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.ui.Spinner;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
* Attribute that edits a lifetime held as a number of seconds, shown as
* days, hours, minutes and seconds.
*/
@SuppressWarnings("deprecation")
public class LifeTimeAttribute extends ScreenAttributeBase {

    /**
     * Keys passed to ___2, whose result becomes the text of the four unit labels.
     */
    private final static String DAYS = "DAYS";
    private final static String HOURS = "HOURS";
    private final static String MINUTES = "MINUTES";
    private final static String SECONDS = "SECONDS";
 
    Composite container;
    /**
     * Days is a plain Text rather than a Spinner, so it has no upper bound and can hold text that
     * is not a number; getExpireTime parses it.
     */
    Text days = null;
    Spinner hours = null;
    Spinner minutes = null;
    Spinner seconds = null;

    Label labelDays;
    Label labelHours;
    Label labelMins;
    Label labelSecs;

    /**
     * Unit factors; the derived constants below work out to 3600 seconds an hour and 86400 seconds
     * a day.
     */
    private final static int HOURS_IN_A_DAY = 24;
    private final static int MINUTES_IN_AN_HOUR = 60;
    private final static int SECONDS_IN_A_MINUTE = 60;
    private final static int SECONDS_IN_AN_HOUR = MINUTES_IN_AN_HOUR * SECONDS_IN_A_MINUTE; 
    private final static int SECONDS_IN_A_DAY = SECONDS_IN_AN_HOUR * HOURS_IN_A_DAY;

    /**
     * When true, "0" is loaded as zeros in every field and hasValue takes the looser checks; it
     * defaults to false.
     */
    boolean allowZeroExpireTime;
    
    public LifeTimeAttribute(String label, Composite composite) {
	super(label);
	getControls(composite);
    }

    public void setRange(Spinner which, int min, int max) {
	setRange(which, min, max, true);
    }

   /**
    * Passes fail straight to the Spinner's own setRange; the three-argument overload always passes
    * true.
    */
   public void setRange(Spinner which, int min, int max, boolean fail) {
	which.setRange(min, max, fail);
    }

    public void setAllowZeroExpireTime(boolean allow){
    	allowZeroExpireTime = allow;
     }
 
    /**
     * Controls are added in this order so the eight grid columns fill a single row: days, label,
     * hours, label, minutes, label, seconds, label.
     */
    private void getControls(Composite composite1) {
	container = new Composite(composite1, SWT.NONE);
	GridLayout grid = new GridLayout();
	grid.numColumns = 8;
	grid.marginWidth = 0;
	container.setLayout(grid);
	container.setLayoutData(getFillSpanGrid(1));
	
	days = new Text(container, SWT.BORDER | SWT.SINGLE);
	days.setLayoutData(getFillSpanGrid(1));
	labelDays = new Label(container, SWT.NONE);
	labelDays.setText(___2(DAYS));

	hours = new Spinner(container, SWT.BORDER);
	// Hours run from 0 to 23, and minutes and seconds from 0 to 59, matching the remainders that
	// setExpireTime writes.
	setRange(hours, 0, HOURS_IN_A_DAY - 1);
	hours.setLayoutData(getFillSpanGrid(1));
	labelHours = new Label(container, SWT.NONE);
	labelHours.setText(___2(HOURS));

	minutes = new Spinner(container, SWT.BORDER);
	setRange(minutes, 0, MINUTES_IN_AN_HOUR - 1);
	minutes.setLayoutData(getFillSpanGrid(1));
	labelMins = new Label(container, SWT.NONE);
	labelMins.setText(___2(MINUTES));
	
	seconds = new Spinner(container, SWT.BORDER);
	setRange(seconds, 0, SECONDS_IN_A_MINUTE -1);
	seconds.setLayoutData(getFillSpanGrid(1));
	labelSecs = new Label(container, SWT.NONE);
	labelSecs.setText(___2(SECONDS));
    }

    /**
     * A non-empty data string is split into the fields, while null or empty clears them; the
     * result is true even when setExpireTime fails to parse.
     */
    public boolean initialize(Value value) {
	String str = value.getData();
	if(str != null && str.length() > 0) {
	    if(str != null && str.length() > 0) {
		setExpireTime(str);
	    }
	} else {
	    clearAll();
	}   
	return true;
    }

    public void clearAll(){
	days.setText("");
	hours.clear();
	minutes.clear();
	seconds.clear();
    }

    public Control getControl() {
	return container;
    }

    public Value getCurrentValue() {
	return new Value(getExpireTime());
    }

    /**
     * With allowZeroExpireTime set, any day text or any spinner value of zero or more counts as a
     * value; otherwise the day text must be non-empty and not exactly "0", or a spinner must be
     * above zero.
     */
    public boolean hasValue() {
	String dayVal = days.getText();

		if (allowZeroExpireTime) {
			if (dayVal.length() > 0) {
				return true;
			}

			int hoursVal = hours.getValue();

			if (hoursVal >= 0) {
				return true;
			}

			int minVal = minutes.getValue();

			if (minVal >= 0) {
				return true;
			}

			int secVal = seconds.getValue();

			if (secVal >= 0) {
				return true;
			}
		} else {
			if (dayVal.length() > 0 && !dayVal.equals("0")) {
				return true;
			}

			int hoursVal = hours.getValue();

			if (hoursVal > 0) {
				return true;
			}

			int minVal = minutes.getValue();

			if (minVal > 0) {
				return true;
			}

			int secVal = seconds.getValue();

			if (secVal > 0) {
				return true;
			}
		}
		return false;
    }
    
    public void setExpireTime(String expireTime) {
	try {
		// With the flag set, "0" puts "0" in the day field and 0 in each spinner instead of
		// clearing them, so a zero lifetime stays visible.
		if (allowZeroExpireTime
				&& expireTime != null && expireTime.equals("0")) {
			days.setText(expireTime);
			hours.setValue(Integer.parseInt(expireTime));
			minutes.setValue(Integer.parseInt(expireTime));
			seconds.setValue(Integer.parseInt(expireTime));
			return;
		}
		// Without the flag, "0" falls through to clearAll, the same as null or empty input.
		if ((expireTime != null)&& (expireTime.length() > 0)
			&& (!expireTime.equals("0"))) {
	    // Example: "90061" gives 1 day (86400), leaving 3661, which gives 1 hour, leaving 61,
	    // which gives 1 minute and 1 second.
	    int iRemainingTime = Integer.parseInt(expireTime);
	    int iDays = iRemainingTime / SECONDS_IN_A_DAY;
	    days.setText(Integer.toString(iDays));
	    iRemainingTime = iRemainingTime - (iDays * SECONDS_IN_A_DAY);
	    int iHours = iRemainingTime / SECONDS_IN_AN_HOUR;
	    hours.setValue(iHours);
	    iRemainingTime = iRemainingTime - (iHours * SECONDS_IN_AN_HOUR);
	    int iMinutes = iRemainingTime / SECONDS_IN_A_MINUTE;
	    minutes.setValue(iMinutes);
	    iRemainingTime = iRemainingTime - (iMinutes * SECONDS_IN_A_MINUTE);
	    seconds.setValue(iRemainingTime);
	} else {
	    clearAll();
	}
	} catch (Exception exception) {
	                    Trace.error("Problem in setting the Expire time " + expireTime);
	                    Trace.debug(exception);
	                }
    }
    
    /**
     * Sums days*86400 + hours*3600 + minutes*60 + seconds, adding each spinner only when it is
     * above zero; 1, 1, 1, 1 gives "90061". If the day text is not a number, parseInt throws and
     * the result is an empty string, which getCurrentValue then wraps.
     */
    private String getExpireTime() {
	try {
	    int totalSeconds = 0;
	    String daysText = days.getText();
	    if(daysText != null && daysText.length() > 0) {
		int dayCount = Integer.parseInt(daysText);
		totalSeconds +=  SECONDS_IN_A_DAY * dayCount;
	    }

	    int hourCount = hours.getValue();
	    if(hourCount > 0) {
		totalSeconds += SECONDS_IN_AN_HOUR * hourCount;
	    }

	    int mins =  minutes.getValue();
	    if(mins > 0) {
		totalSeconds += SECONDS_IN_A_MINUTE * mins;
	    }

	    int ssec = seconds.getValue();
	    if(ssec > 0) {
		totalSeconds += ssec;
	    }

	    return String.valueOf(totalSeconds);
	} catch (Exception exce) {
	    Trace.error("Exception in getExpireTime");
	    Trace.error(exce);
	    return "";
	}
    }

    /**
     * The labels are greyed along with the inputs, so the whole row reads as disabled.
     */
    public void setEnabled(boolean bEnabled) {
	days.setEnabled(bEnabled);
	hours.setEnabled(bEnabled);
	minutes.setEnabled(bEnabled);
	seconds.setEnabled(bEnabled);
	labelDays.setEnabled(bEnabled);
	labelHours.setEnabled(bEnabled);
	labelMins.setEnabled(bEnabled);
	labelSecs.setEnabled(bEnabled);
    }
}
