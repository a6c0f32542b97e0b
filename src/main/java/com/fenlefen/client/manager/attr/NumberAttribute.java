package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.Dictionary;
import com.fenlefen.el.Selector;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text attribute that holds a long, checked against an inclusive range when validated.
 */
public class NumberAttribute extends TextAttribute {

    /*
       The possible range of values for this attribute.
       Defaults to maxlong - minlong if setValidRange is not called.
     */
    private long rangeMin = Long.MIN_VALUE;
    private long rangeMax = Long.MAX_VALUE;

    // Inherit from the 3 TextAttribute constructors
    public NumberAttribute(final String name, final Composite comp)
    {
        super(name, comp);
    }

    public NumberAttribute(final String name, final Composite comp, int textStyle)
    {
        super(name, comp, textStyle);
    }

    public NumberAttribute(final String name, final Text tf)
    {
        super(name, tf);
    }

    /**
     * Both bounds are inclusive and may be equal. Only min > max is rejected.
     */
    public void setValidRange(long rmin, long rmax)
    {
        if (rmin > rmax)
            throw new IllegalArgumentException("min > max");

        rangeMin = rmin;
        rangeMax = rmax;
    }

    protected long getMin() { return rangeMin; }
    protected long getMax() { return rangeMax; }

    /* Retrieves the value currently represented by this attribute, in
     * canonical form (i.e., numeric form). If no value is assigned to
     * this attribute, NULL will be returned by this method overriding
     * the ScreenAttribute method of same signature.
     */
    public Value getCurrentValue() { 
        String numberStr = getText();


        // Empty text yields null rather than an empty Value.
        return (numberStr != null && numberStr.length() > 0) ?
            new Value(numberStr) : null;
    }


    public boolean validateAttr()
    {
		String numberStr = getText(); 

		try {
			// Empty text is always accepted and the range is not checked.
			if (numberStr.length() > 0 ) {  //If empty then skip validation
				/* If environment variable field or wildcard, then do a */
				/* little more in depth validation.. */

				Selector<String> wild = new Selector(numberStr, String.class);
				// Values with selector wildcards are not parsed as a long. They are substituted
				// with an empty dictionary, then "[invalid field]" markers and ${...} references
				// are removed. Whatever remains must be digits only: "12" passes, "1a" fails, and
				// nothing left also passes.
				if (wild.containsWildcards()) {
					try {
                                            String value = wild.substitute(Dictionary.empty);
                                            // But try to validate the value
                                            if (value != null) {
                                                // Remove invalid attributes and environment 
                                                // variables.
                                                value = value.replaceAll("\\[invalid field\\]", "");
                                                value = value.replaceAll("\\$\\{[^}]*\\}", "");
                                                // If what is left is not
                                                // a number then bail out
                                                if (!value.matches("[0-9]*")) {
                                                    throw new NumberFormatException();
                                                }
                                            }
                                            return true;
                                        } catch (NumberFormatException e) {
                                            // Rethrown so the outer handler shows the
                                            // invalid-number error. Any other substitution failure
                                            // accepts the value.
                                            throw e;
					} catch (Exception exp) {
                                            return true;
                                        }
				}
				// Only plain numbers reach the range check; wildcard values are never
				// range-checked.
				long val = Long.parseLong(numberStr);
				if (val < rangeMin || val > rangeMax) {
                                    Trace.error("value '" + val +
                                    "' is outside of min(" + rangeMin +
                                    ") and max(" + rangeMax + ")" );
                                    return MsgBox.showError(getRangeValidationErrorMsg(val));
				}
                                
			}
		} catch(NumberFormatException e) {
                    // Text containing "${env" is accepted even when it is not a number.
                    if (!numberStr.contains("${env")) {
                        return MsgBox.showError(getFormattedString("INVALID_NUMBER_ENTERED_ERROR", 
                                                                   getDisplayName(), numberStr));
                    } else {
                        return true;
                    }
		}

		return true;
    }

    /**
     * Protected so subclasses can reword the message; QuantizedAttribute reports it in units.
     */
    protected String getRangeValidationErrorMsg(long val)
    {
        return getFormattedString("INVALID_NUMBER_ENTERED_RANGE_ERROR",
                getDisplayName(), val, rangeMin, rangeMax);
    }
}
