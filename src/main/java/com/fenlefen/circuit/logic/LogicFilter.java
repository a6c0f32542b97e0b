package com.fenlefen.circuit.logic;

import com.fenlefen.circuit.Filter;

/**
 * Evaluates its conditions and passes or fails accordingly.
 */
public class LogicFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The panel name keeps the full LogicFilter prefix before GUIFilter.
        return Class.forName("com.fenlefen.client.manager.filter.logic.LogicFilterGUIFilter");
    }
}
