/*
 * Shows a list of schema identifiers as a text summary, resolving each one through the selected
 * entity store's resource repository to the location of its URI map. setResources rebuilds both
 * the kept identifier list and the displayed text. Identifiers whose resource set or map cannot be
 * resolved are dropped from both, so getSelectedResourceIDs returns only the ones shown, and
 * hasValue is true once at least one identifier survived.
 */
package com.fenlefen.client.manager.rr.attr;

import com.fenlefen.circuit.schema.SchemaIdentifier;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextSynopsis;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class ResourceAsText extends TextSynopsis {

    /**
     * Taken from the entity store selected at construction, so all later lookups go to that
     * repository.
     */
    private ResourceRepository rm;
    private final List<SchemaIdentifier> sids = new ArrayList<SchemaIdentifier>();

    public ResourceAsText(Manager m, Composite parent, int style) {
        super(m, parent, style);
        rm = m.getSelectedEntityStore().rc.rm;
    }

    public void setResources(List<SchemaIdentifier> sids) {
        // Cleared first, so a null or empty argument leaves no selection and the "No schema
        // selected" text.
        this.sids.clear();

        StringBuffer val = new StringBuffer();
        boolean several = false;
        if (sids != null) {
        for (SchemaIdentifier sid : sids) {
            ResourceSet rs = rm.getResourceSet(sid.resourceSetID);
            if (rs == null) {
                continue;
            }

            String rid = sid.resourceID;
            if (rid == null) {
                // With no resource ID, the set's first URI map is used.
                rid = rs.urimapIDs.get(0);
            }

            URIMap map = rm.getURIMapForID(rid);
            if (map == null) {
                continue;
            }

            String output = map.location.toString();

            if (output == null ) {
                continue;
            }
            this.sids.add(sid);
            // The buffer is non-empty only after an earlier entry was appended, so this marks the
            // second and later entries.
            if (val.length() > 0) {
                several = true;
            }
            val.append("'").append(output).append("'");
            // A null namespace adds nothing, while an empty one is spelled out as "no
            // targetNamespace".
            if (sid.targetNamespace != null) {
                if (sid.targetNamespace.length() > 0) {
                    val.append(" with targetNamespace '").append(sid.targetNamespace).append("'");
                } else {
                    val.append(" with no targetNamespace");
                }
            }
            val.append("\n");
        }
        }

        // For example, two resolved identifiers give the header "Documents previously retrieved
        // from:" followed by one quoted location per line; one gives the single-line form.
        if (val.length() > 0) {
            if (several) {
                textField.setText("Documents previously retrieved from:\n" + val.toString());
            } else {
                textField.setText("Document previously retrieved from " + val.toString());
            }
        } else {
            textField.setText("No schema selected");
        }
    }

    public List<SchemaIdentifier> getSelectedResourceIDs() {
        return sids;
    }

    public boolean hasValue() {
        if (sids != null && sids.size() > 0) {
            return true;
        }
        return false;
    }
}
