package com.fenlefen.client.manager.filter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a configuration dialog without blocking and presses its OK button, answering the message
 * boxes it shows.
 */
public class DialogHarness {
    public final Shell shell = new Shell();

    public <D extends Dialog> D open(D d) {
        d.setBlockOnOpen(false);
        d.open();
        return d;
    }

    /**
     * Presses OK; gives "title: text" of each message box closed meanwhile.
     */
    public List<String> ok(final Dialog d) throws Exception {
        final List<String> messages = new ArrayList<String>();
        final Display display = Display.getCurrent();
        final boolean[] running = { true };
        Runnable closer = new Runnable() {
            public void run() {
                for (Shell s : display.getShells()) {
                    if (s != shell && s != d.getShell() && !s.isDisposed()) {
                        messages.add(s.getText() + ": " + textOf(s));
                        s.close();
                    }
                }
                if (running[0]) {
                    display.timerExec(50, this);
                }
            }
        };
        display.timerExec(50, closer);
        try {
            Method m = Dialog.class.getDeclaredMethod("okPressed");
            m.setAccessible(true);
            m.invoke(d);
        } finally {
            running[0] = false;
            display.timerExec(-1, closer);
        }
        return messages;
    }

    private static String textOf(Composite c) {
        StringBuilder b = new StringBuilder();
        for (Control k : c.getChildren()) {
            if (k instanceof Label) {
                b.append(((Label) k).getText());
            } else if (k instanceof Composite) {
                b.append(textOf((Composite) k));
            }
        }
        return b.toString();
    }

    public void close() {
        shell.dispose();
    }
}
