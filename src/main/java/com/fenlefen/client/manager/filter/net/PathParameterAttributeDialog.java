/*
 * Edits a path parameter entity in a dialog that the superclass builds, either for an existing
 * entity or for a new entity of a given type under a parent key holder. Once the superclass has
 * built the dialog area, a listener on the name field keeps the selector field derived from the
 * name. Finishing defers entirely to the superclass.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PathParameterAttributeDialog extends EntityContextAdapterDialog {
    /**
     * Returned by getFlavor; it stays null unless setFlavor is called.
     */
    private String flavor;

    public PathParameterAttributeDialog(Shell parentShell, String title, Manager manager, Entity selected) {
        super(parentShell, title, manager, selected);
    }

    public PathParameterAttributeDialog(Shell parentShell, Manager manager, Entity selected) {
        super(parentShell, "CONFIGURE_PATH_PARAMETER_TITLE", manager, selected);
    }

    public PathParameterAttributeDialog(Shell parentShell, Manager manager, EntityType entity, KeyHolder parentHodler) {
        super(parentShell, "CONFIGURE_PATH_PARAMETER_TITLE", manager, entity, parentHodler);
    }

    public PathParameterAttributeDialog(Shell parentShell, String title, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
        super(parentShell, title, manager, type, parentKeyHolder);
    }

    /**
     * Return the context sensitive help resource name.
     */
    @Override
    public String getHelpID() {
        return "path_parameter_attribute_dlg.help";
    }

    @Override
    protected String getFlavor() {
        return flavor;
    }

    public void setFlavor(String f) {
        flavor = f;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control c = super.createDialogArea(parent);

        // Both lookups must succeed before the casts below. If the rendered area lacks either
        // attribute, the dialog is returned without the name-to-selector link.
        if (getAttribute("name") == null || getAttribute("selector") == null) {
            return c;
        }
        // keep the selector in step with the name while the selector is empty
        // or still holds a path parameter selector
        final Text name = (Text) getAttribute("name").getControl();
        final Text selector = (Text) getAttribute("selector").getControl();
        name.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // For example, typing id into name sets the selector to params.path.id. A selector
                // the user has changed to something like headers.id is left alone.
                if (selector.getText().equals("") || selector.getText().startsWith("params.path.")) {
                    selector.setText(new StringBuilder("params.path.").append(name.getText()).toString());
                }

            }
        });

        return c;

    }

    @Override
    public boolean performFinish(Entity e) {
        // The result is exactly the superclass outcome, and nothing else is saved here.
        if (!super.performFinish(e)) {
            return false;
        }
        return true;
    }

}
