package com.fenlefen.circuit.replay;

import com.fenlefen.circuit.Filter;

/**
 * Checks a timestamp of the message against the current time.
 */
public class ValidateTimeStampFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // No properties are declared; the class only names its panel.
        return Class.forName("com.fenlefen.client.manager.filter.replay.ValidateTimeStampGUIFilter");
    }
}
