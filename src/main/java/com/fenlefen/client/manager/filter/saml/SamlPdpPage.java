/*
 * Base for wizard pages that edit SAML PDP response settings. createResponsePanel builds a
 * two-column settings group holding the assertion actor and the drift time and, when asked, the
 * subject match group from getSubjectPanel. That group offers three radio choices whose listeners
 * route through subjectMatchChanged to enableSubjectField. As a result the value text field is on
 * only for the match-this-value choice and is cleared otherwise. subjectField and matchValue are
 * filled only once getSubjectPanel has run.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public abstract class SamlPdpPage extends FenlefenPage implements SamlConstants {
    /**
     * Null until getSubjectPanel runs, and enableSubjectField checks for that.
     */
    TextAttribute subjectField = null;
    Button matchValue = null;

    public SamlPdpPage(String pageName) {
        super(pageName);
    }

    /**
     * type is passed on to ActorAttribute; when includeSubject is false the subject group is left
     * out and subjectField stays null.
     */
    public Group createResponsePanel(
            Composite parent,
            String type,
            boolean includeSubject) {
        Group container = new Group(parent, SWT.NONE);
        container.setText(___2("SETTINGS_BORDER"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // field for actor name
        Label label = new Label(container, SWT.NULL);
        label.setText(___2("SAML_ACTOR_LABEL"));
        ActorAttribute actor =
            new ActorAttribute(
                "insertAssertionActor",
                type,
                getManager(),
                container,
                SWT.BORDER);
        actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        actor.setDisplayName(___2("INSERT_ASSERTION_ACTOR_LABEL"));
        addAttribute(actor);

        // Drift time
        label = new Label(container, SWT.NULL);
        label.setText(___2("SAML_DRIFT_TIME_LABEL"));
        // End alignment places the label against the spinner in the next column.
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        label.setLayoutData(gridData);

        SpinAttribute spin = new SpinAttribute("driftTime", container);
        // Drift time is limited to the range 0 through 5000.
        spin.setRange(0, 5000);
        addAttribute(spin);

        // subject stuff
        if (includeSubject)
            getSubjectPanel(container).setLayoutData(
                SWTUtil.getHorizontalSpanGrid(2));
        return container;
    }

    /*---------------------------------------------------------------------------*\
     * public page elements
    \*---------------------------------------------------------------------------*/
    public Composite getSubjectPanel(Composite parent) {
        Group container = new Group(parent, SWT.NONE);
        container.setText(___2("SUBJECT_MATCH_BORDER"));
        container.setLayout(new GridLayout());

        // subject confirm box
        RadioGroupAttribute subjectMatch =
            new RadioGroupAttribute("subjectMatchType", container, 2);
        subjectMatch.setFireSelectionEvent(true);

        // Value "1" matches the subject against the authentication field, and its listener
        // disables the value field.
        Button matchAuthn =
            subjectMatch.addButton(___2("MATCH_SUBJECT_AUTHN_FIELD_LABEL"), "1");
        matchAuthn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                subjectMatchChanged(1);
            }
        });
        matchAuthn.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        // Value "2" matches a typed value and is the only choice that enables subjectField.
        matchValue = subjectMatch.addButton(___2("MATCH_FOLLOWING_VALUE_LABEL"), "2");
        matchValue.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                subjectMatchChanged(2);
            }
        });
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.horizontalSpan = 1;
        matchValue.setLayoutData(gridData);

        // The text field is created inside the radio group's own composite, so it lays out beside
        // matchValue in the same grid.
        subjectField =
            new TextAttribute("subjectMatch", (Composite) subjectMatch.getControl());

        subjectField.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(subjectField);

        // Value "0" means no subject match, and its listener disables and clears the value field.
        Button matchNone = subjectMatch.addButton(___2("MATCH_NEITHER_LABEL"), "0");
        matchNone.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                subjectMatchChanged(0);
            }
        });
        matchNone.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

        // Registered after subjectField, so the text field comes before the radio group in the
        // attribute list.
        addAttribute(subjectMatch);

        // Matching against the authentication field is the preselected choice.
        matchAuthn.setSelection(true);

        return container;
    }

    // only the "match following value" option enables the subject field
    private void subjectMatchChanged(int selection) {
        // The cases follow the button values 0, 1 and 2; any other number changes nothing.
        switch (selection) {
            case 0 :
                enableSubjectField(false);
                break;
            case 1 :
                enableSubjectField(false);
                break;
            case 2 :
                enableSubjectField(true);
                break;
        }
    }

    private void enableSubjectField(boolean enable) {
        // Returns without action when no subject group was built.
        if (subjectField == null)
            return;
        subjectField.getControl().setEnabled(enable);
        // Clearing on disable keeps no hidden value for subjectMatch; for example, switching from
        // choice 2 to choice 0 empties the field.
        if (!enable)
            subjectField.setText("");
    }

}
