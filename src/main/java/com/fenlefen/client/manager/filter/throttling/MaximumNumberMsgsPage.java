/*
 * Builds the settings page for the throttling filter by rendering its layout from a bundled XML
 * resource, and keeps three class-wide tables that map display labels to stored string values. The
 * hour table is filled once when the class loads. The time-unit and weekday tables are filled by
 * each constructor call with localized labels, so they stay empty until a page has been
 * constructed. A later construction puts the same labels again.
 */
package com.fenlefen.client.manager.filter.throttling;

import com.fenlefen.circuit.throttling.TimePeriodUnit;
import com.fenlefen.client.manager.filter.cache.CachePage;

import java.io.InputStream;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Page UI for the attributes that go with the <code>MaxMessagesFilter</code>.
 */
public class MaximumNumberMsgsPage extends CachePage {
	
	/**
	 * Keys are localized labels and values are the enum's string form, e.g. the label for seconds
	 * maps to TimePeriodUnit.second.toString().
	 */
	public static Hashtable<String, Object> timePeriodUnits = new Hashtable<String, Object>();
	public static Hashtable<String, Object> daysOfWeek = new Hashtable<String, Object>();
	public static Hashtable<String, Object> hourOfDay = new Hashtable<String, Object>();
	static {
		// Produces 24 entries keyed by zero-padded hour labels, with the unpadded hour as the
		// value, e.g. i = 7 gives "07:00" -> "7" and i = 15 gives "15:00" -> "15".
		for(int i = 0; i < 24; i++){
			if(i < 10)
				hourOfDay.put(new StringBuilder("0").append(i).append(":00").toString(), new Integer(i).toString());
			else 
				hourOfDay.put(new StringBuilder(String.valueOf(i)).append(":00").toString(), new Integer(i).toString());
		}
	}
	

	
	public MaximumNumberMsgsPage()	{
        super("maxmessagespage");
        setTitle(getString("MAX_MESSAGES_PAGE_TITLE"));
        setDescription(getString("MAX_MESSAGES_PAGE_DESC"));
        MaximumNumberMsgsPage.timePeriodUnits.put(getString("MAX_MESSAGES_TIME_UNIT_SECOND"), TimePeriodUnit.second.toString());
        MaximumNumberMsgsPage.timePeriodUnits.put(getString("MAX_MESSAGES_TIME_UNIT_MINUTE"),  TimePeriodUnit.minute.toString());
        MaximumNumberMsgsPage.timePeriodUnits.put(getString("MAX_MESSAGES_TIME_UNIT_HOUR"),  TimePeriodUnit.hour.toString());
        MaximumNumberMsgsPage.timePeriodUnits.put(getString("MAX_MESSAGES_TIME_UNIT_DAY"),  TimePeriodUnit.day.toString());
        MaximumNumberMsgsPage.timePeriodUnits.put(getString("MAX_MESSAGES_TIME_UNIT_WEEK"),  TimePeriodUnit.week.toString());
        
        // Weekday values run from "1" for Sunday to "7" for Saturday, stored as strings.
        MaximumNumberMsgsPage.daysOfWeek.put(getString("MAX_MESSAGES_DAY_SUNDAY"),  new Integer(1).toString());
        MaximumNumberMsgsPage.daysOfWeek.put(getString("MAX_MESSAGES_DAY_MONDAY"),  new Integer(2).toString());
        MaximumNumberMsgsPage.daysOfWeek.put(getString("MAX_MESSAGES_DAY_TUESDAY"),  new Integer(3).toString());
        MaximumNumberMsgsPage.daysOfWeek.put(getString("MAX_MESSAGES_DAY_WEDNESDAY"),  new Integer(4).toString());
        MaximumNumberMsgsPage.daysOfWeek.put(getString("MAX_MESSAGES_DAY_THURSDAY"),  new Integer(5).toString());
        MaximumNumberMsgsPage.daysOfWeek.put(getString("MAX_MESSAGES_DAY_FRIDAY"),  new Integer(6).toString());
        MaximumNumberMsgsPage.daysOfWeek.put(getString("MAX_MESSAGES_DAY_SATURDAY"),  new Integer(7).toString());
	}

    public void createControl(Composite parent) {
    	
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream("maximum_msgs_filter_page.xml");
            Composite panel = render(parent, is);
            setControl(panel);
            
        } finally {
            // Closes the stream whether or not rendering throws; closeQuietly accepts a null
            // stream and swallows close errors.
            IOUtils.closeQuietly(is);
        }
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.max_number_message_filter_help";
    }
}
