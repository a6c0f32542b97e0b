/*
 * Holds the seven fields of a cron expression (seconds, minutes, hours, day of month, month, day
 * of week and an optional year) and builds them from form-style choices. Callers first store raw
 * parts through the setters, then call a setup method with a choice label. That method composes
 * its field from the stored parts, for example 'from-to' or 'start/increment', and toString joins
 * the seven fields. Static verify methods check one field or a whole expression against regular
 * expressions and report any failure through MsgBox.showError. Because the setup methods read
 * parts stored earlier, the setters must run before the matching setup call.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.util.MsgBox;

import java.util.regex.Pattern;

/**
 * One instance holds one expression while it is being built; the static verify methods use none of
 * its fields and work on expression text alone.
 */
public class CronExpressionBuilder {
    /* values in this expression */
    private String seconds = "*";
    private String minutes = "*";
    private String hours = "*";
    private String dayOfMonth = "*";
    private String month = "*";
    private String dayOfWeek = "?";
    /**
     * An empty year makes toString end in a space; split in verifyCronExpression drops the
     * trailing empty token, so the result counts as six fields.
     */
    private String year = "";

    /**
     * Parts that the setup methods join into a field: RangeFrom and RangeTo become 'from-to',
     * StartVal and IncrementVal become 'start/increment', and JustOn or yrOnly is copied whole.
     * Nothing here is checked when it is stored or joined.
     */
    private String secRangeFrom = "1";
    private String secRangeTo = "1";
    private String secStartVal = "1";
    private String secIncrementVal = "1";
    private String minRangeFrom = "1";
    private String minRangeTo = "1";
    private String minStartVal = "1";
    private String minIncrementVal = "1";
    private String hrRangeFrom = "1";
    private String hrRangeTo = "1";
    private String hrStartVal = "1";
    private String hrIncrementVal = "1";
    private String dayMtRangeFrom = "1";
    private String dayMtRangeTo = "1";
    private String dayMtStartVal = "1";
    private String dayMtIncrementVal = "1";
    private String dayMtJustOn = "1";
    private String mtRangeFrom = "1";
    private String mtRangeTo = "1";
    private String mtStartVal = "1";
    private String mtIncrementVal = "1";
    private String dayWkRangeFrom = "1";
    private String dayWkRangeTo = "1";
    private String dayWkStartVal = "1";
    private String dayWkIncrementVal = "1";
    private String dayWkJustOn = "1";
    /**
     * The year parts default to a value inside the 1970 to 2099 span that verifyYearField accepts.
     */
    private String yrRangeFrom = "2011";
    private String yrRangeTo = "2011";
    private String yrStartVal = "2011";
    private String yrIncrementVal = "1";
    private String yrOnly = "";

    /**
     * Raw comma-separated text for the 'On multiple' choices (and 'Multiple ranges' for hours),
     * not the choice label; null or empty makes that setup method report an error instead of
     * changing the field.
     */
    private String secSelection;
    private String minSelection;
    private String hrSelection;
    private String mtSelection;
    private String daymtSelection;
    private String daywkSelection;
    private String yrSelection;
    /**
     * Weekday and occurrence used by setupDayWk: 'On the' joins them as day#occurrence, so 2 and 3
     * give '2#3', and 'On the last' writes the day followed by L. They have no default, so an
     * unset value is written as the text null.
     */
    private String dayWkDaySelected;
    private String dayWkOccurence;

    public void setDayWkDaySelected(String daywkDaySelected) {
    	this.dayWkDaySelected = daywkDaySelected;
    }
    
    public void setDayWkOccurence(String daywkOccurence) {
    	this.dayWkOccurence = daywkOccurence;
    }

    public void setSecRangeFrom(String secRangeFrom) {
        this.secRangeFrom = secRangeFrom;
    }

    public void setSecRangeTo(String secRangeTo) {
        this.secRangeTo = secRangeTo;
    }

    public void setSecStartVal(String secStartVal) {
        this.secStartVal = secStartVal;
    }

    public void setSecIncrementVal(String secIncrementVal) {
        this.secIncrementVal = secIncrementVal;
    }

    public void setMinRangeFrom(String minRangeFrom) {
        this.minRangeFrom = minRangeFrom;
    }

    public void setMinRangeTo(String minRangeTo) {
        this.minRangeTo = minRangeTo;
    }

    public void setMinStartVal(String minStartVal) {
        this.minStartVal = minStartVal;
    }

    public void setMinIncrementVal(String minIncrementVal) {
        this.minIncrementVal = minIncrementVal;
    }

    public void setHrRangeFrom(String hrRangeFrom) {
        this.hrRangeFrom = hrRangeFrom;
    }

    public void setHrRangeTo(String hrRangeTo) {
        this.hrRangeTo = hrRangeTo;
    }

    public void setHrStartVal(String hrStartVal) {
        this.hrStartVal = hrStartVal;
    }

    public void setHrIncrementVal(String hrIncrementVal) {
        this.hrIncrementVal = hrIncrementVal;
    }

    public void setDayMtRangeFrom(String dayMtRangeFrom) {
        this.dayMtRangeFrom = dayMtRangeFrom;
    }

    public void setDayMtRangeTo(String dayMtRangeTo) {
        this.dayMtRangeTo = dayMtRangeTo;
    }

    public void setDayMtStartVal(String dayMtStartVal) {
        this.dayMtStartVal = dayMtStartVal;
    }

    public void setDayMtIncrementVal(String dayMtIncrementVal) {
        this.dayMtIncrementVal = dayMtIncrementVal;
    }

    public void setMtRangeFrom(String mtRangeFrom) {
        this.mtRangeFrom = mtRangeFrom;
    }

    public void setMtRangeTo(String mtRangeTo) {
        this.mtRangeTo = mtRangeTo;
    }

    public void setMtStartVal(String mtStartVal) {
        this.mtStartVal = mtStartVal;
    }
    
    public void setDayMtJustOn(String dayMtJustOn) {
        this.dayMtJustOn = dayMtJustOn;
    }
    
    /**
     * The setup method reads this text later, so it must be set before setupSeconds is called with
     * 'On multiple'; the other Selection setters follow the same order.
     */
    public void setSecSelection(String secSelection) {
    	this.secSelection = secSelection;
    }

    public void setMinSelection(String minSelection) {
    	this.minSelection = minSelection;
    }
    
    public void setHrSelection(String hrSelection) {
    	this.hrSelection = hrSelection;
    }

    public void setMtSelection(String mtSelection) {
    	this.mtSelection = mtSelection;
    }
    
    public void setDaymtSelection(String dayMtSelection) {
    	this.daymtSelection = dayMtSelection;
    }
    
    public void setDaywkSelection(String dayWkSelection) {
    	this.daywkSelection = dayWkSelection;
    }

    public void setYrSelection(String yrSelection) {
    	this.yrSelection = yrSelection;
    }
    
    public void setMtIncrementVal(String mtIncrementVal) {
        this.mtIncrementVal = mtIncrementVal;
    }

    public void setDayWkRangeFrom(String dayWkRangeFrom) {
        this.dayWkRangeFrom = dayWkRangeFrom;
    }

    public void setDayWkRangeTo(String dayWkRangeTo) {
        this.dayWkRangeTo = dayWkRangeTo;
    }

    public void setDayWkStartVal(String dayWkStartVal) {
        this.dayWkStartVal = dayWkStartVal;
    }

    public void setDayWkIncrementVal(String dayWkIncrementVal) {
        this.dayWkIncrementVal = dayWkIncrementVal;
    }
    
    public void setDayWkJustOn(String dayWkJustOn) {
        this.dayWkJustOn = dayWkJustOn;
    }
    
    public void setYrRangeFrom(String yrRangeFrom) {
        this.yrRangeFrom = yrRangeFrom;
    }
    
    public void setYrRangeTo(String yrRangeTo) {
        this.yrRangeTo = yrRangeTo;
    }
    
    public void setYrStartVal(String yrStartVal) {
        this.yrStartVal = yrStartVal;
    }
    
    public void setYrIncrementVal(String yrIncrementVal) {
        this.yrIncrementVal = yrIncrementVal;
    }

    public void setYrOnly(String yrOnly) {
        this.yrOnly = yrOnly;
    }

    /**
     * Accepts a seconds field if, after spaces are removed, it matches any listed form: '*', one
     * value, start/increment, a comma list, one range, or two or more ranges joined by commas.
     * Each value is 0 to 59 with an optional leading zero, so '5' and '05' pass but '60' fails.
     * The single | evaluates every pattern before the result is known. On no match it reports
     * through MsgBox.showError and returns that call's result.
     */
    public static boolean verifySecsField(String entered)
    {
    	// Every second
    	String regexEvery = "^\\*$";
    	// Just on Second
    	String regexOwn = "((\\d)|([0-5]\\d))";
    	String regexInc = "^(((\\d)|([0-5]\\d))(\\/((\\d)|([0-5]\\d))))$";
    	String regexComma = "^(((\\d)|([0-5]\\d))(,((\\d)|([0-5]\\d)))+)$";
    	// range of values
    	String regexRange = "^(((\\d)|([0-5]\\d))(-((\\d)|([0-5]\\d))))$";
    	// Two or more ranges joined by commas, e.g. '0-10,30-40'. A single range is left to
    	// regexRange and a list of bare values to regexComma, so a mix such as '1-5,7' matches
    	// none of them.
    	String regexMult = "^(((\\d)|([0-5]\\d))(-((\\d)|([0-5]\\d)))((,)((\\d)|([0-5]\\d))(-((\\d)|([0-5]\\d))))+)$";
    	// Only space characters are removed, so '1, 2' becomes '1,2'; a tab stays and makes every
    	// pattern fail.
    	String strippedWhitespace = entered.replaceAll(" ", "");
    	if (Pattern.matches(regexEvery, strippedWhitespace)
    			| Pattern.matches(regexOwn, strippedWhitespace) 
				| Pattern.matches(regexInc, strippedWhitespace) 
    			| Pattern.matches(regexComma, strippedWhitespace)
    			| Pattern.matches(regexRange, strippedWhitespace)
    			| Pattern.matches(regexMult, strippedWhitespace) ) 
    		return true;
 		return MsgBox.showError("The seconds field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
    }
    
    /**
     * Same forms and 0 to 59 range as verifySecsField, with the minutes error text.
     */
    public static boolean verifyMinsField(String entered)
    {
    	// Every minute
    	String regexEvery = "^\\*$";
    	// Just on Minute
    	String regexOwn = "^((\\d)|([0-5]\\d))$";
    	String regexInc = "^(((\\d)|([0-5]\\d))(\\/((\\d)|([0-5]\\d))))$";
    	String regexComma = "^(((\\d)|([0-5]\\d))(,((\\d)|([0-5]\\d)))+)$";
    	String regexRange = "^(((\\d)|([0-5]\\d))(-((\\d)|([0-5]\\d))))$";
    	String regexMult = "^(((\\d)|([0-5]\\d))(-((\\d)|([0-5]\\d)))((,)((\\d)|([0-5]\\d))(-((\\d)|([0-5]\\d))))+)$";
    	String strippedWhitespace = entered.replaceAll(" ", "");
    		if (Pattern.matches(regexEvery, strippedWhitespace)
        			| Pattern.matches(regexOwn, strippedWhitespace) 
    				| Pattern.matches(regexInc, strippedWhitespace) 
        			| Pattern.matches(regexComma, strippedWhitespace)
        			| Pattern.matches(regexRange, strippedWhitespace) 
        			| Pattern.matches(regexMult, strippedWhitespace)) 
        		return true;
    		return MsgBox.showError("The minutes field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
    }
       
    /**
     * Hour values are 0 to 23: a single digit with an optional leading zero, 10 to 19, or 20 to
     * 23, so '07' and '23' pass while '24' fails. The forms and error handling match
     * verifySecsField.
     */
    public static boolean verifyHoursField(String entered) 
    {
    	// Every hour
    	String regexEvery = "^\\*$";
    	// Just on Hour
    	String regexOwn = "^((0?(\\d)|(1\\d)|(2[0-3])))$";
    	String regexInc = "^((0?(\\d)|(1\\d)|(2[0-3]))(\\/(0?(\\d)|(1\\d)|(2[0-3]))))$";
    	String regexComma = "^((0?(\\d)|(1\\d)|(2[0-3]))(,(0?(\\d)|(1\\d)|(2[0-3])))+)$";
    	String regexRange = "^((0?(\\d)|(1\\d)|(2[0-3]))(-(0?(\\d)|(1\\d)|(2[0-3]))))$";
    	// {1} requires exactly one leading range, then one or more ',from-to' items: '1-3,8-10'
    	// passes, '1-3' alone is left to regexRange.
    	String regexMult = "^((0?(\\d)|(1\\d)|(2[0-3]))(-(0?(\\d)|(1\\d)|(2[0-3]))){1}((,)(0?(\\d)|(1\\d)|(2[0-3]))(-(0?(\\d)|(1\\d)|(2[0-3]))))+)$";
    		
    	String strippedWhitespace = entered.replaceAll(" ", "");
    	if (Pattern.matches(regexEvery, strippedWhitespace)
    			| Pattern.matches(regexOwn, strippedWhitespace) 
				| Pattern.matches(regexInc, strippedWhitespace) 
    			| Pattern.matches(regexComma, strippedWhitespace)
    			| Pattern.matches(regexRange, strippedWhitespace)
    			| Pattern.matches(regexMult, strippedWhitespace)) 
    		return true;
 		return MsgBox.showError("The hours field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
    }
    
    /**
     * Accepts numbers or three-letter English month names in any letter case through (?i), e.g.
     * 'jan-Mar', but one field cannot mix them: 'JAN,3' matches neither the numeric nor the name
     * list.
     */
    public static boolean verifyMonthField(String entered)
    {
    	// Every month
    	String regexEvery = "^\\*$";
    	// Just on Time Unit
    	String regexOwn = "^(0?(\\d)|(1[0-2]))$";
    	String regexOwnStr = "^((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))$";
    	// The increment, list, range and multi-range numeric forms take 1 to 12, e.g. '3/2' or
    	// '1-6'.
    	String regexInc = "^(((0?([1-9])|(1[0-2])))((\\/)((0?([1-9])|(1[0-2])))))$";
    	String regexIncStr = "^(((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))((\\/)((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))))$";
    	String regexComma = "^(((0?([1-9])|(1[0-2])))((,)((0?([1-9])|(1[0-2]))))+)$";
    	String regexCommaStr = "^(((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))((,)((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)))+)$";
    	String regexRange = "^(((0?([1-9])|(1[0-2])))((-)((0?([1-9])|(1[0-2])))))$";
    	String regexRangeStr = "^(((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))((-)((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))))$";
    	String regexMult = "^((0?([1-9])|(1[0-2]))((-)(0?([1-9])|(1[0-2])))((,)(0?([1-9])|(1[0-2]))((-)(0?([1-9])|(1[0-2]))))+)$";
    	String regexMultStr = "^((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)((-)(?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))((,)(?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)((-)(?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)))+)$";
     	String strippedWhitespace = entered.replaceAll(" ", "");
    	if (Pattern.matches(regexEvery, strippedWhitespace)
    			| Pattern.matches(regexOwn, strippedWhitespace) 
    			| Pattern.matches(regexOwnStr, strippedWhitespace) 
				| Pattern.matches(regexInc, strippedWhitespace) 
				| Pattern.matches(regexIncStr, strippedWhitespace) 
    			| Pattern.matches(regexCommaStr, strippedWhitespace)
    			| Pattern.matches(regexRangeStr, strippedWhitespace)
    			| Pattern.matches(regexComma, strippedWhitespace) 
    			| Pattern.matches(regexRange, strippedWhitespace) 
    			| Pattern.matches(regexMult, strippedWhitespace)
    			| Pattern.matches(regexMultStr, strippedWhitespace)
    			) 
    		return true;
 		return MsgBox.showError("The month field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
    }
    
    /**
     * Null or empty passes because the year is optional. Otherwise each year must be 1970 to 2099,
     * read from the patterns as 19 followed by 7 to 9 and a digit, or 20 followed by two digits.
     */
    public static boolean verifyYearField(String entered) 
    {
		// year is optional, so check for null or zero length string
    	if (entered == null || entered.length() == 0)
    	{
    		return true;
    	}
    	
    	// Every year
    	String regexEvery = "^\\*$";
    	// Just on Time Unit
    	String regexOwn = "^(((19([7-9]\\d))|(20\\d\\d)))$";
    	// The increment after '/' is a single digit 1 to 9 with an optional leading zero, not a
    	// year: '2011/5' passes, '2011/10' fails.
    	String regexInc = "^(((19([7-9]\\d))|(20\\d\\d))(\\/0?([1-9])))$";
    	String regexComma = "^(((19([7-9]\\d))|(20\\d\\d))(,((19([7-9]\\d))|(20\\d\\d)))+)$";
    	String regexRange = "^(((19([7-9]\\d))|(20\\d\\d))(-((19([7-9]\\d))|(20\\d\\d))))$";
     	String regexMult = "^(((19([7-9]\\d))|(20\\d\\d))(-((19([7-9]\\d))|(20\\d\\d)))((,)((19([7-9]\\d))|(20\\d\\d))(-((19([7-9]\\d))|(20\\d\\d))))+)$";
      	String strippedWhitespace = entered.replaceAll(" ", "");
    	if (Pattern.matches(regexEvery, strippedWhitespace) 
    			| Pattern.matches(regexOwn, strippedWhitespace) 
				| Pattern.matches(regexInc, strippedWhitespace) 
    			| Pattern.matches(regexComma, strippedWhitespace)
    			| Pattern.matches(regexRange, strippedWhitespace)
    			| Pattern.matches(regexMult, strippedWhitespace)) 
    		return true;
 		return MsgBox.showError("The year field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
    }
    
    /**
     * Besides '*', also takes '?', 'L' and 'LW', which must be upper case because these patterns
     * carry no (?i). Numeric forms take days 1 to 31 with an optional leading zero, so '09' and
     * '31' pass and '32' fails.
     */
    public static boolean verifyDayMonthField(String entered)
    {
    	// Every Day of Month
    	String regexEvery = "^\\*$";
    	String regexOptional = "^\\?$";
    	// Last Day of Month
    	String regexLast = "^L$";
    	// Last Weekday of Month
    	String regexLastWeekDay = "^LW$";
    	// Just on Time Unit
    	String regexOwn = "^((0?[1-9])|([1-2][0-9])|(3[0-1]))$";
    	// The increment is also limited to 1 to 31, e.g. '1/7'.
    	String regexInc = "^(((0?[1-9])|([1-2][0-9])|(3[0-1]))(\\/((0?[1-9])|([1-2][0-9])|(3[0-1]))))$";
    	String regexComma = "^(((0?[1-9])|([1-2][0-9])|(3[0-1]))(,((0?[1-9])|([1-2][0-9])|(3[0-1])))+)$";
    	String regexRange = "^(((0?[1-9])|([1-2][0-9])|(3[0-1]))(-((0?[1-9])|([1-2][0-9])|(3[0-1]))))$";
    	String regexMult = "^(((0?[1-9])|([1-2][0-9])|(3[0-1]))(-((0?[1-9])|([1-2][0-9])|(3[0-1])))((,)((0?[1-9])|([1-2][0-9])|(3[0-1]))(-((0?[1-9])|([1-2][0-9])|(3[0-1]))))+)$";
    	String strippedWhitespace = entered.replaceAll(" ", "");
    	if (Pattern.matches(regexEvery, strippedWhitespace)
    			| Pattern.matches(regexLast, strippedWhitespace)
    			| Pattern.matches(regexLastWeekDay, strippedWhitespace)
    			| Pattern.matches(regexOptional, strippedWhitespace)
    			| Pattern.matches(regexOwn, strippedWhitespace) 
				| Pattern.matches(regexInc, strippedWhitespace) 
    			| Pattern.matches(regexComma, strippedWhitespace)
    			| Pattern.matches(regexRange, strippedWhitespace)
    			| Pattern.matches(regexMult, strippedWhitespace)) 
    		return true;
 		return MsgBox.showError("The day of month field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
    }
    
    /**
     * Accepts days 1 to 7 with an optional leading zero, names SUN to SAT in any case, 'L', a day
     * followed by L such as '6L', and day#occurrence such as '2#3'. Names and numbers do not mix
     * in one field, and as in the other verifiers every pattern is evaluated and a miss is
     * reported through MsgBox.showError.
     */
    public static boolean verifyDayWeekField(String entered) 
    {	
    	// Every Day of Week
    	String regexEvery = "^\\*$";
    	String regexOptional = "^\\?$";
    	// Last day of week, or last given weekday
    	String regexLast = "^L$";
    	String regexLastDay = "^((0)?)([1-7])L$";
    	// Just on Time Unit
    	String regexOwn = "^(((0)?)([1-7]))$";
    	String regexOwnStr = "^(?i)(SUN|MON|TUE|WED|THU|FRI|SAT)$";
    	// Start day with increment
    	String regexInc = "^(((0)?)([1-7])((\\/)((0)?)([1-7])))$";
    	String regexIncStr = "^((?i)(SUN|MON|TUE|WED|THU|FRI|SAT)((\\/)(?i)(SUN|MON|TUE|WED|THU|FRI|SAT)))$";
    	String regexComma = "^(((0)?)([1-7])((,)((0)?)([1-7]))+)$";
    	String regexCommaStr = "^((?i)(SUN|MON|TUE|WED|THU|FRI|SAT)((,)(?i)(SUN|MON|TUE|WED|THU|FRI|SAT))+)$";
    	String regexRange = "^(((0)?)([1-7])((-)((0)?)([1-7])))$";
    	String regexRangeStr = "^((?i)(SUN|MON|TUE|WED|THU|FRI|SAT)((-)(?i)(SUN|MON|TUE|WED|THU|FRI|SAT)))$";
    	String regexMult = "^(((0)?)([1-7])((-)((0)?)([1-7])))((,)(((0)?)([1-7])((-)((0)?)([1-7]))))+$";
    	String regexMultStr = "^((?i)(SUN|MON|TUE|WED|THU|FRI|SAT)((-)(?i)(SUN|MON|TUE|WED|THU|FRI|SAT)))((,)((?i)(SUN|MON|TUE|WED|THU|FRI|SAT)((-)(?i)(SUN|MON|TUE|WED|THU|FRI|SAT))))+$";
    	// The day is 1 to 7 and the occurrence 1 to 5, with no leading zero on either side, so
    	// '02#3' and '2#6' fail.
    	String regexNth = "^([1-7]#[1-5])$";
		String strippedWhitespace = entered.replaceAll(" ", "");
    	if (Pattern.matches(regexEvery, strippedWhitespace)
    			| Pattern.matches(regexLast, strippedWhitespace)
    			| Pattern.matches(regexLastDay, strippedWhitespace)
    			| Pattern.matches(regexOptional, strippedWhitespace)
    			| Pattern.matches(regexOwn, strippedWhitespace)
    			| Pattern.matches(regexOwnStr, strippedWhitespace) 
    			| Pattern.matches(regexInc, strippedWhitespace)
    			| Pattern.matches(regexIncStr, strippedWhitespace)
    			| Pattern.matches(regexCommaStr, strippedWhitespace)
    			| Pattern.matches(regexRangeStr, strippedWhitespace)
    			| Pattern.matches(regexComma, strippedWhitespace)
    			| Pattern.matches(regexRange, strippedWhitespace)
    			| Pattern.matches(regexMult, strippedWhitespace)
    			| Pattern.matches(regexMultStr, strippedWhitespace)
    			| Pattern.matches(regexNth, strippedWhitespace)) 
    		return true;
 		return MsgBox.showError("The day of week field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
    }
    	
    /**
     * Checks a whole expression: requires six or seven fields, '?' in exactly one of the day of
     * month field (index 3) and the day of week field (index 5), then runs the field verifiers in
     * order from seconds to year. It stops at the first failure, so at most one message is shown.
     * Example: '0 0 12 ? * MON' passes, while '0 0 12 * * MON' fails the '?' rule.
     */
    public static boolean verifyCronExpression(String expression)
    {
    	if (expression == null || expression.length() == 0)
    		return MsgBox.showError("The value in the cron expression field is not valid. Please enter a valid expression.", "WARNING - INVALID INPUT");

    	// Each whitespace character separates, so two spaces in a row create an empty field that
    	// shifts the later ones; trailing empty strings are dropped, so toString output with an
    	// empty year still gives six fields.
    	String[] result = expression.split("\\s");
    	// The count is checked before the '?' rules so that indexes 3 and 5 exist when they are
    	// read.
    	if (result.length < 6 || result.length > 7)
    		return MsgBox.showError("Not enough data in the cron expression field. Must be at least 6 fields representing time units.", "WARNING - INVALID INPUT");
    	else if (result[3].equals("?") && result[5].equals("?"))
    		return MsgBox.showError("The value ? must be set in only one of the day of the week/day of the month fields.", "WARNING - INVALID INPUT");
    	else if (!result[3].equals("?") && !result[5].equals("?"))
    		return MsgBox.showError("The value ? must be set in either the day of the week field or the day of the month field.", "WARNING - INVALID INPUT");
    	// verify all fields with corresponding regex
    	else if (!verifySecsField(result[0]))
    		return false;
    	else if (!verifyMinsField(result[1]))
    		return false;
    	else if (!verifyHoursField(result[2]))
    		return false;
    	else if (!verifyDayMonthField(result[3]))
    		return false;
    	else if (!verifyMonthField(result[4]))
    		return false;
    	else if (!verifyDayWeekField(result[5]))
    		return false;
    	// The seventh field is optional and is checked only when present.
    	if (result.length == 7)
    	{
    		if (!verifyYearField(result[6]))
    			return false;
    	}
    	return true;
    }
    
    /**
     * Sets seconds from the choice label: '*' for every second, 'from-to' or 'start/increment'
     * from stored parts, or the comma list in secSelection for 'On multiple'. 'Just on Second' and
     * any label not listed leave seconds unchanged and return true. Only the 'On multiple' branch
     * checks input here; on bad or missing text it returns the result of MsgBox.showError.
     * selection must not be null, since equals is called on it.
     */
    public boolean setupSeconds(String selection) {
    	// Every second
    	if (selection.equals("Every Second of the Minute"))
    	{
    		setSeconds("*");
    	}
    	else if (selection.equals("Just on Second"))
    	{
    		// don't change this value
    		getSeconds();
    	}
    	else if (selection.equals("Range from"))
        {
            // With secRangeFrom '10' and secRangeTo '20' this gives '10-20'.
            setSeconds(secRangeFrom + "-" + secRangeTo);
        }
        else if (selection.equals("Start on"))
        {
            // Start '0' and increment '15' give '0/15'.
            setSeconds(secStartVal + "/" + secIncrementVal);
        }
        else if (selection.equals("On multiple")) {
            String entered = secSelection;
            if (entered != null && entered.length() != 0) 
        	{
        		String regexComma = "^(((\\d)|([0-5]\\d))(,((\\d)|([0-5]\\d)))+)$";
            	String strippedWhitespace = entered.replaceAll(" ", "");
            	// Only a list of two or more values, each 0 to 59, is accepted: '5,10' passes, a
            	// single '5' fails.
            	if (Pattern.matches(regexComma, strippedWhitespace))
            	{
            		// The space-stripped text is stored, so '5, 10' becomes '5,10'.
            		setSeconds(strippedWhitespace);
            		return true;
            	}
            	else 
            		return MsgBox.showError("The seconds field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
            }
            else 
            	return MsgBox.showError("Seconds field must contain data", "WARNING - INVALID INPUT");
        }
        return true;
    }
    
    /**
     * Mirrors setupSeconds for the minutes field, reading minSelection and applying the same 0 to
     * 59 list check.
     */
    public boolean setupMinutes(String selection) {
    	// Every minute
    	if (selection.equals("Every Minute of the Hour"))
    	{
    		setMinutes("*");
    	}
    	else if (selection.equals("Just on Minute"))
    	{
    		// don't change this value
    		getMinutes();
    	}
    	else if (selection.equals("Range from"))
        {
            setMinutes(minRangeFrom + "-" + minRangeTo);
        }
        else if (selection.equals("Start on"))
        {
            setMinutes(minStartVal + "/" + minIncrementVal);
        }
        else if (selection.equals("On multiple")) {
           String entered = minSelection;
           if (entered != null && entered.length() != 0) 
           {
        	   String regexComma = "^(((\\d)|([0-5]\\d))(,((\\d)|([0-5]\\d)))+)$";
           	   String strippedWhitespace = entered.replaceAll(" ", "");
               if (Pattern.matches(regexComma, strippedWhitespace))
               {
            	   setMinutes(strippedWhitespace);
            	   return true;
               }
               else 
            	   return MsgBox.showError("The minutes field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
           }
           else 
        	   return MsgBox.showError("Minutes field must contain data", "WARNING - INVALID INPUT");
        }
        return true;
    }
    
    /**
     * Like setupSeconds for hours, but adds a 'Multiple ranges' branch. Both list branches read
     * the same hrSelection text, so the label decides whether it must be a value list such as
     * '6,18' or a range list such as '1-3,8-10'.
     */
    public boolean setupHours(String selection) {
    	// Every hour
    	if (selection.equals("Every Hour of the Day"))
    	{
    		setHours("*");
    	}
    	else if (selection.equals("Just on Hour"))
    	{
    		// don't change this value
    		getHours();
    	}
    	else if (selection.equals("Range from"))
        {
            setHours(hrRangeFrom + "-" + hrRangeTo);
        }
        else if (selection.equals("Start on"))
        {
            setHours(hrStartVal + "/" + hrIncrementVal);
        }
        else if (selection.equals("On multiple")) {
           	   String entered = hrSelection;
               if (entered != null && entered.length() != 0) 
               {
            	   String regexComma = "^((0?(\\d)|(1\\d)|(2[0-3]))(,(0?(\\d)|(1\\d)|(2[0-3])))+)$";
            	   String strippedWhitespace = entered.replaceAll(" ", "");
                   if (Pattern.matches(regexComma, strippedWhitespace))
                   {
                	   setHours(strippedWhitespace);
                	   return true;
                   }
                   else 
                	   return MsgBox.showError("The hours field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
               }
               else 
            	   return MsgBox.showError("Hours field must contain data", "WARNING - INVALID INPUT");
        } 
        else if (selection.equals("Multiple ranges")) {
    	   String entered = hrSelection;
           if (entered != null && entered.length() != 0) 
           {
        	   String regexMult = "^((0?(\\d)|(1\\d)|(2[0-3]))(-(0?(\\d)|(1\\d)|(2[0-3]))){1}((,)(0?(\\d)|(1\\d)|(2[0-3]))(-(0?(\\d)|(1\\d)|(2[0-3]))))+)$";
        	   String strippedWhitespace = entered.replaceAll(" ", "");
               if (Pattern.matches(regexMult, strippedWhitespace))
               {
            	   setHours(strippedWhitespace);
            	   return true;
               }
               else 
            	   return MsgBox.showError("The hours field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
           }
           else 
        	   return MsgBox.showError("Hours field must contain data", "WARNING - INVALID INPUT");
     }
        return true;
    }
        
    /**
     * Unlike the seconds, minutes and hours methods, 'Just on Day' copies dayMtJustOn, and 'L' and
     * 'LW' are extra choices. Any label not listed sets '?', the value that verifyCronExpression
     * needs in exactly one of the two day fields.
     */
    public boolean setupDayMt(String selection) {
    	// every day
       	if (selection.equals("Every Day of the month"))
    	{
    		setDayOfMonth("*");
    	}
       	else if (selection.equals("Just on Day"))
        {
            setDayOfMonth(dayMtJustOn);
        }
    	else if (selection.equals("Range from"))
        {
            setDayOfMonth(dayMtRangeFrom + "-" + dayMtRangeTo);
        }
        else if (selection.equals("Start on"))
        {
            setDayOfMonth(dayMtStartVal + "/" + dayMtIncrementVal);
        }
        else if (selection.equals("On multiple")) 
        {
        	String entered = daymtSelection;
        	if (entered != null && entered.length() != 0) 
        	{
        		// The list must hold two or more days, each 1 to 31, e.g. '1,15'.
        		String regexComma = "^(((0?[1-9])|([1-2][0-9])|(3[0-1]))(,((0?[1-9])|([1-2][0-9])|(3[0-1])))+)$";
            	String strippedWhitespace = entered.replaceAll(" ", "");
            	if (Pattern.matches(regexComma, strippedWhitespace))
            	{
            		setDayOfMonth(strippedWhitespace);
            		return true;
            	}
            	else 
            		return MsgBox.showError("The day of month field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
            } 
            else 
            	return MsgBox.showError("Day of month field must contain data", "WARNING - INVALID INPUT");
        }
        else if (selection.equals("Last Day of the Month")) { setDayOfMonth("L"); }
        else if (selection.equals("Last Week Day of the Month")) { setDayOfMonth("LW"); }
        else setDayOfMonth("?");
        return true;
    }
    
    /**
     * 'Just on' leaves month unchanged. 'On multiple' accepts a list of numbers 1 to 12 or a list
     * of month names, but not a mix. Any label not listed leaves the field as it is and returns
     * true.
     */
    public boolean setupMt(String selection) {
    	// every month
    	if (selection.equals("Every Month of the Year"))
    	{
    		setMonth("*");
    	}
    	else if (selection.equals("Just on"))
    	{
    		// don't change this value
    		getMonth();
    	}
    	else if (selection.equals("Range from"))
        {
            setMonth(mtRangeFrom + "-" + mtRangeTo);
        }
        else if (selection.equals("Start on"))
        {
            setMonth(mtStartVal + "/" + mtIncrementVal);
        }
        else if (selection.equals("On multiple")) {
        	String entered = mtSelection;
        	if (entered != null && entered.length() != 0) 
        	{
            	String regexComma = "^(((0?([1-9])|(1[0-2])))((,)((0?([1-9])|(1[0-2]))))+)$";
            	String regexCommaStr = "^(((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC))((,)((?i)(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)))+)$";
            	String strippedWhitespace = entered.replaceAll(" ", "");
            	if (Pattern.matches(regexComma, strippedWhitespace) || Pattern.matches(regexCommaStr, strippedWhitespace))
            	{
            		setMonth(strippedWhitespace);
            		return true;
            	}
            	else 
            		return MsgBox.showError("The month field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
            }
            else 
            	return MsgBox.showError("Month field must contain data", "WARNING - INVALID INPUT");
        }
        return true;
    }
    
    /**
     * 'On the' and 'On the last' build the day field from dayWkDaySelected and dayWkOccurence,
     * 'Last Day of Week' writes 'L', and any label not listed sets '?'. Outside 'On multiple',
     * which takes a list of numbers 1 to 7 or of names, nothing is checked here.
     */
    public boolean setupDayWk(String selection) {
    	// every day of week
    	if (selection.equals("Every Day of the Week"))
    	{
    		setDayOfWeek("*");
    	}
       	else if (selection.equals("Just on"))
        {
            setDayOfWeek(dayWkJustOn);
        }
    	else if (selection.equals("Range from"))
        {
            setDayOfWeek(dayWkRangeFrom + "-" + dayWkRangeTo);
        }
        else if (selection.equals("Start on"))
        {
            setDayOfWeek(dayWkStartVal + "/" + dayWkIncrementVal);
        }
        else if (selection.equals("On multiple")){
                String entered = daywkSelection;
            	if (entered != null && entered.length() != 0) 
            	{
                	String regexComma = "^(((0)?)([1-7])((,)((0)?)([1-7]))+)$";
                	String regexCommaStr = "^((?i)(SUN|MON|TUE|WED|THU|FRI|SAT)((,)(?i)(SUN|MON|TUE|WED|THU|FRI|SAT))+)$";
                	String strippedWhitespace = entered.replaceAll(" ", "");
                	if (Pattern.matches(regexComma, strippedWhitespace) || Pattern.matches(regexCommaStr, strippedWhitespace))
                	{
                		setDayOfWeek(strippedWhitespace);
                		return true;
                	}
                	else 
                		return MsgBox.showError("The day of week field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
                }
                else 
                	return MsgBox.showError("Day of week field must contain data", "WARNING - INVALID INPUT");
        } 
        else if (selection.equals("On the")){ setDayOfWeek(dayWkDaySelected + "#" + dayWkOccurence); }
        else if (selection.equals("Last Day of Week")) { setDayOfWeek("L"); }
        else if (selection.equals("On the last")) { setDayOfWeek(dayWkDaySelected + "L"); }
        else setDayOfWeek("?");
        return true;
    }
    
    /**
     * 'No specific year' stores an empty string, which verifyYearField accepts and toString
     * renders as a trailing space. 'Just on Year' copies yrOnly, and 'On multiple' requires two or
     * more years from 1970 to 2099. Any label not listed leaves year unchanged.
     */
    public boolean setupYr(String selection) {
    	// every year
    	if (selection.equals("Every Year"))
    	{
    		setYear("*");
    	}
    	else if (selection.equals("No specific year"))
    	{
    		setYear("");    		
    	}
       	else if (selection.equals("Just on Year"))
        {
            setYear(yrOnly);
        }
    	else if (selection.equals("Range from"))
        {
            setYear(yrRangeFrom + "-" + yrRangeTo);
        }
        else if (selection.equals("Start on"))
        {
            // Start '2011' with increment '2' gives '2011/2'; verifyYearField accepts increments
            // only from 1 to 9.
            setYear(yrStartVal + "/" + yrIncrementVal);
        }
        else if (selection.equals("On multiple")){
                String entered = yrSelection;
            	if (entered != null && entered.length() != 0) 
            	{
                	String regexComma = "^(((19([7-9]\\d))|(20\\d\\d))(,((19([7-9]\\d))|(20\\d\\d)))+)$";
                	String strippedWhitespace = entered.replaceAll(" ", "");
                	if (Pattern.matches(regexComma, strippedWhitespace)) {
                		setYear(strippedWhitespace);
                		return true;
                	}
                	else 
                		return MsgBox.showError("The year field does not contain a valid cron expression.", "WARNING - INVALID INPUT");
                }
                else 
                	return MsgBox.showError("Year field must contain data", "WARNING - INVALID INPUT");
        } 
        return true;
    }
    
    /**
     * Field accessors used by the setup methods and toString; the setters store text without
     * checking it.
     */
    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }
    
    public String getSeconds() {
        return this.seconds;
    }
    
    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
    
    public String getMinutes() {
        return this.minutes;
    }
    
    public void setHours(String hours) {
        this.hours = hours;
    }
    
    public String getHours() {
        return this.hours;
    }
    
    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }
    
    public String getDayOfMonth() {
        return this.dayOfMonth;
    }
    
    public void setMonth(String month) {
        this.month = month;
    }
    
    public String getMonth() {
        return this.month;
    }
    
    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
    
    public String getDayOfWeek() {
        return this.dayOfWeek;
    }
    
    public void setYear(String year) {
        this.year = year;
    }
    
    public String getYear() {
        return this.year;
    }
    
    /**
     * Joins the seven fields in cron order with single spaces. With the defaults it yields '* * *
     * * * ? ', including the trailing space from the empty year.
     */
    @Override
    public String toString() {
        return (seconds) + " " + 
               (minutes) + " " + 
               (hours) + " " + 
               (dayOfMonth) + " " + 
               (month) + " " + 
               (dayOfWeek) + " " + 
               (year);
    }

}
