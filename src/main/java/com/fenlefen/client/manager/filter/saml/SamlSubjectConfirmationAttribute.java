/*
 * Combo of subject confirmation methods whose choices follow the selected SAML version.
 * setConfirmMethods fills three maps from labels to method names and starts the combo with the 1.0
 * set. addListenerOnSAMLVersion swaps in the matching map whenever the version combo changes and
 * restores the previous choice if it is still listed. initialize fires a selection event after a
 * successful load, so listeners such as the Holder of Key handler in SamlPdpAttribute also react
 * to stored values.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.es.Value;

import java.util.HashMap;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SamlSubjectConfirmationAttribute extends ComboAttribute implements SamlConstants {

    /**
     * Keys are the ___2 labels and values are the method names, one map per SAML version.
     */
    HashMap<String, Object> subjectConfirm_1_0 = new HashMap<String, Object> ();

    HashMap<String, Object> subjectConfirm_1_1 = new HashMap<String, Object> ();

    HashMap<String, Object> subjectConfirm_2_0 = new HashMap<String, Object> ();

    /**
     * Panels tied to Holder of Key, each stored with a flag string.
     */
    HashMap<Composite, String> holderOfKeyPanels = new HashMap<Composite, String> ();

    Combo samlVersion = null;

    public SamlSubjectConfirmationAttribute(
            Composite container,
            Combo samlVersion) {
        super("subjectConfirmationMethod", container, true);
        this.samlVersion = samlVersion;
        setConfirmMethods();
        addListenerOnSAMLVersion();
    }

    @Override
    public String getDisplayName() {
        return ___2("SUBJECT_CONFIRM_DISPLAY_NAME");
    }

    public void setHolderOfKeyDependantPanel(Composite panel, String enabled) {
        holderOfKeyPanels.put(panel, enabled);
    }

    private void setConfirmMethods() {
        subjectConfirm_1_0.put(
            ___2("SUBJ_CONF_HOLDER_OF_KEY"),
            "Holder of Key");
        subjectConfirm_1_0.put(
            ___2("SUBJ_CONF_SENDER_VOUCHES"),
            "Sender Vouches");
        subjectConfirm_1_0.put(___2("SUBJ_CONF_SAML_ARTIFACT"), "SAML Artifact");
        subjectConfirm_1_0.put(___2("SUBJ_CONF_BEARER"), "Bearer");
        // Version 1.1 copies the four 1.0 methods, while the 2.0 map below holds three and leaves
        // out SAML Artifact.
        subjectConfirm_1_1.putAll(subjectConfirm_1_0);
        subjectConfirm_2_0.put(
            ___2("SUBJ_CONF_HOLDER_OF_KEY"),
            "Holder of Key");
        subjectConfirm_2_0.put(
            ___2("SUBJ_CONF_SENDER_VOUCHES"),
            "Sender Vouches");
        subjectConfirm_2_0.put(___2("SUBJ_CONF_BEARER"), "Bearer");

        // The 1.0 list is shown until the version combo changes.
        setItems(subjectConfirm_1_0);
    }

    private void addListenerOnSAMLVersion() {
        // Without a version combo, the 1.0 list stays fixed.
        if (samlVersion == null)
            return;

        final Combo saml = samlVersion;
        saml.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // The current value is read before setItems replaces the list, so it can be
                // restored afterwards.
                Value current = getCurrentValue();
                String version = saml.getText();
                // Version text other than 1.0, 1.1 or 2.0 leaves the list as it was.
                if (version.equals("1.0"))
                    setItems(subjectConfirm_1_0);
                if (version.equals("1.1"))
                    setItems(subjectConfirm_1_1);
                if (version.equals("2.0"))
                    setItems(subjectConfirm_2_0);

                // The previous method is restored only if the new list has it; for example, SAML
                // Artifact chosen under 1.1 is not restored after a switch to 2.0.
                if (current != null)
                    if (containsItem(current.getData()))
                        initialize(current);
            }
        });
    }

    @Override
    public boolean initialize(Value init) {
        if (!super.initialize(init))
            return false;
        // Firing here lets selection listeners, such as confirmationMethodChanged, run when a
        // value is loaded and not only when the user clicks.
        fireSelectionEvent(getControl());
        return true;
    }

}
