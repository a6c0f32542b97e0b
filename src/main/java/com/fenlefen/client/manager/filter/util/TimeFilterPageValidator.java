/*
 * Checks time-filter settings before they are accepted. In time-of-day mode the start time must
 * not fall after the end time; in the other mode a cron expression reference must be set. On
 * failure it shows an error dialog and returns whatever MsgBox.showError returns; otherwise it
 * returns true.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

import java.util.Calendar;

public class TimeFilterPageValidator implements IValidator {

	public boolean validate(EntityContext ec) {
		// The flag is compared with the exact string "true", so any other value takes the cron
		// branch.
		if(ec.getAttribute("timeOfDaySelected").getCurrentValue().getData().equals("true")){
			String startTimeHour = ec.getAttribute("startTimeHour").getCurrentValue().getData();
			String startTimeMinute = ec.getAttribute("startTimeMinute").getCurrentValue().getData();
			String startTimeSecond = ec.getAttribute("startTimeSecond").getCurrentValue().getData();
			
			String endTimeHour = ec.getAttribute("endTimeHour").getCurrentValue().getData();
			String endTimeMinute = ec.getAttribute("endTimeMinute").getCurrentValue().getData();
			String endTimeSecond = ec.getAttribute("endTimeSecond").getCurrentValue().getData();
			
			Calendar startTime = Calendar.getInstance();
			Calendar endTime = Calendar.getInstance();
			
			// Both calendars begin at the current instant, so only hour, minute and second are set
			// from the fields. Integer.parseInt throws NumberFormatException if a field is empty
			// or not numeric.
			startTime.set(Calendar.HOUR_OF_DAY,Integer.parseInt(startTimeHour));
			startTime.set(Calendar.MINUTE,Integer.parseInt(startTimeMinute));
			startTime.set(Calendar.SECOND,Integer.parseInt(startTimeSecond));
			
			endTime.set(Calendar.HOUR_OF_DAY,Integer.parseInt(endTimeHour));
			endTime.set(Calendar.MINUTE,Integer.parseInt(endTimeMinute));
			endTime.set(Calendar.SECOND,Integer.parseInt(endTimeSecond));
			
			// Example: a start of 14:30:00 and an end of 09:00:00 fails here, while 09:00:00 to
			// 14:30:00 passes.
			if(startTime.after(endTime)){
				return MsgBox.showError(ec.getString("TIME_ERROR_MESSAGE"), ec.getString("TIME_ERROR_TITLE"));	
			}
		}else{
			// Only checks that a reference is present; the cron expression itself is not examined
			// here.
			if(!ec.getAttribute("cronExpressionRef").hasValue()){
				return MsgBox.showError(ec.getString("CRON_VALUE_NOT_SET"), ec.getString("TIME_ERROR_TITLE"));
			}
		}
		return true;
	}

}
