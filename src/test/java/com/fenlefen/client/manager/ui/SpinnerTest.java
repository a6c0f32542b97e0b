/*
 * Tests the Spinner widget's range clamping, its empty state and its wrap-around, pressing the up
 * button by firing a selection event at it. A fresh shell and spinner are made before each test.
 * The shell is disposed after each test, and SWT disposes the spinner with it.
 */
package com.fenlefen.client.manager.ui;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SpinnerTest {
    private Shell shell;
    private Spinner spinner;

    @Before
    public void open() {
        shell = new Shell(Display.getDefault());
        spinner = new Spinner(shell, SWT.BORDER);
    }

    @After
    public void close() {
        shell.dispose();
    }

    private void pressUp() {
        // The up button is found as the first child of the spinner's second child composite, so
        // any change to the spinner's child layout breaks this lookup.
        Button up = (Button) ((Composite) spinner.getChildren()[1]).getChildren()[0];
        up.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    public void valuesStayInRangeAndEmptyReadsAsMinusOne() {
        spinner.setRange(0, 59, false);
        // The value 75 lies above the 0..59 range and reads back as the maximum 59; without
        // wrap-around, a press at 59 stays at 59.
        spinner.setValue(75);
        assertEquals(59, spinner.getValue());
        pressUp();
        assertEquals(59, spinner.getValue());
        spinner.clear();
        assertEquals("", spinner.getText());
        // A cleared spinner shows empty text and reports -1, and pressing up from that state gives
        // the minimum 0.
        assertEquals(-1, spinner.getValue());
        pressUp();
        assertEquals(0, spinner.getValue());
    }

    @Test
    public void cyclicRangeWrapsAround() {
        spinner.setRange(1, 3, true);
        // With wrap-around on, a press on up from the maximum 3 goes to the minimum 1.
        spinner.setValue(3);
        pressUp();
        assertEquals(1, spinner.getValue());
    }
}
