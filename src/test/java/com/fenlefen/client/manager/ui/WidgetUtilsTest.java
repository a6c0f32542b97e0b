package com.fenlefen.client.manager.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class WidgetUtilsTest {

    @Test
    public void disableReachesEveryLeafButLeavesContainersEnabled() {
        Shell shell = new Shell(Display.getDefault());
        try {
            Text text = WidgetUtils.createText(shell, "value", 1);
            Group group = new Group(shell, SWT.NONE);
            Button check = new Button(group, SWT.CHECK);

            WidgetUtils.disable(shell);

            assertFalse(text.getEnabled());
            assertFalse(check.getEnabled());
            assertTrue(group.getEnabled());
            assertTrue(shell.getEnabled());
        } finally {
            shell.dispose();
        }
    }
}
