/*
 * Screen attribute that picks an XPath reference from a read-only combo of one group's XPaths,
 * with an optional add/edit/delete bar and an optional external toggle button. Each constructor
 * sets its fields before createUI, because createUI reads labelText, includeBlank and group. The
 * current value is the ESPK stored as the combo's data, or ES_NULL_PK when nothing is selected.
 * add and edit open an XPathDialog and select the key it returns. delete refuses while other
 * entities refer to the XPath; otherwise it runs one compound command that blanks this attribute's
 * reference and deletes the XPath and its children.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.commands.BlankReferenceCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class XPathAttribute extends ScreenAttributeBase {
    Manager              manager    = null;
    Button               xpathBtn   = null;
    String               group      = null;
    String               labelText  = null;
    ListXPathCombo       combo      = null;
    boolean              includeBlank = false;
    /**
     * Passed to every XPathDialog that add or edit opens, so setReturnType only affects dialogs
     * opened after the call.
     */
    QName returnType = XPathConstants.NODESET;
    
    public void setReturnType(QName returnType) {
		this.returnType = returnType;
	}

    Composite            composite  = null;

    public XPathAttribute(String name, Composite parent, Manager manager, 
                          String group, String lt) {
        super(name);
        this.manager = manager;
        this.group   = group;
        labelText    = lt;
        createUI(parent, 0, true);
    }
    
    public XPathAttribute(String name, Composite parent, Manager manager, 
                          String group, String lt, boolean includeBlank) {
        super(name);
        this.manager = manager;
        this.group   = group;
        this.includeBlank = includeBlank;
        labelText    = lt;
        createUI(parent, 0, true);
    }
    
    
    /**
     * btn is an external toggle whose selection initialize keeps in step with whether a reference
     * is set.
     */
    public XPathAttribute(String name, 
                          Composite p, 
                          Button btn, 
                          Manager manager, 
                          String group, 
                          String lT,
                          boolean includeBlank) {
        super(name);
        this.manager = manager; 
        this.group   = group;
        xpathBtn     = btn;
        this.includeBlank = includeBlank;
        labelText    = lT;
        createUI(p, 0, true);
    }

    /**
     * The indent becomes the layout's margin width; includeBlank stays false.
     */
    public XPathAttribute(String name, Composite parent, 
                          Manager manager, String group, String lt, int indent) {
        super(name);
        this.manager = manager;
        this.group   = group;
        labelText    = lt;
        createUI(parent, indent, true);
    }

    public XPathAttribute(String name, Composite parent, 
                          Manager manager, String group, 
                          String lt, int indent, boolean showButtonBar) {
        super(name);
        this.manager = manager;
        this.group   = group;
        labelText    = lt;
        createUI(parent, indent, showButtonBar);
    }

    public Control getControl() {return composite;}
    public ListXPathCombo getCombo() {return combo;}

    // enabling and disabling the attribute
    public void setEnabled(boolean enabled) {
        enableChildren(composite, enabled);
    }


    public Button getXPathButton() {
        Trace.debug("XPathAttribute.getXPathButton, xpathBtn is " + xpathBtn);
        return xpathBtn;
    }
    
    /**
     * Clears both the selection and the visible text of the underlying combo.
     */
    public void clear() {
        Combo box = combo.getCombo();
        box.deselectAll();
        box.setText("");
    }

    /**
     * A null value, or a value without a reference, only unchecks the toggle. A present reference
     * is selected in the combo. Selection events are then fired on the toggle and then on the
     * combo so that their listeners react as if the user had chosen it.
     */
    public boolean initialize(Value value) {
        if (value == null) {
            if (xpathBtn != null) {
                xpathBtn.setSelection(false);
            }
            return true;
        }
        
        ESPK ref = value.getRef();
        
        if (ref != null) {
            // A reference whose string form is "-1" is still selected in the combo, but it does
            // not check the toggle.
            if ((xpathBtn != null) && (ref.toString().equals("-1") == false)) {
                xpathBtn.setSelection(true);
            }

            combo.selectData(ref);
            fireSelectionEvent(xpathBtn);
            fireSelectionEvent(combo.getCombo());

        } else {
            if (xpathBtn != null) {
                xpathBtn.setSelection(false);
            }
        }

        return true;
    }
    
    public void select(int sel) {
        Combo box = combo.getCombo();
        box.select(sel);
    }
    
    public String getText() {
        Combo box = combo.getCombo();
        return box.getText();
    }
    
    /**
     * The combo data is cast to ESPK. An empty selection yields an ES_NULL_PK value instead of
     * null, so callers always get a Value.
     */
    public Value getCurrentValue() {
        Object obj = combo.getData();
        Trace.debug("XPathAttribute, the current value is :" + obj);
        
        if (obj != null) {
            ESPK pk = (ESPK) obj;
            return new Value(pk);
        }
        return new Value(EntityStore.ES_NULL_PK);
    }

    public boolean hasValue() {
        Value value = getCurrentValue();
        if (value == null) {return false;}
        // Relies on Value.equals to recognise the null key, so an ES_NULL_PK value counts as
        // empty.
        return !value.equals(new Value(EntityStore.ES_NULL_PK));
    }

    /**
     * Two-column grid that holds the optional label and the combo, with the button bar spanning
     * both columns and aligned to the end. The combo is laid out inside composite.
     */
    private void createUI(Composite parent, int indent, boolean showButtonBar) {
        composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = indent;
        composite.setLayout(layout);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalIndent  = 0;
        gd.verticalIndent    = 0;
        gd.verticalAlignment = GridData.BEGINNING;
        composite.setLayoutData(gd);
        if (labelText != null) {
            Label label  = new Label(composite, SWT.NONE);
            label.setText(labelText);
            setDisplayName(labelText);
        }
 
        // The combo is created before its items load, so if the store throws, the combo still
        // exists with no items and only a trace is written.
        try {
            combo        = new ListXPathCombo(composite, SWT.READ_ONLY, includeBlank);
            combo.setItems(manager, group);
            gd           = new GridData();
            gd.horizontalIndent  = 0;
            gd.verticalIndent    = 0;
            gd.horizontalAlignment = GridData.FILL;
            gd.grabExcessHorizontalSpace = true;
            gd.verticalAlignment = GridData.BEGINNING;
            combo.setLayoutData(gd);
        } catch (EntityStoreException exp) {
            Trace.error("There was a problem loading the xpath for the group: " +
                        group);
            Trace.debug(exp);
        }
        if (showButtonBar) {
            // The anonymous ButtonBar forwards its add, edit and delete actions to this attribute.
            final XPathAttribute attr = this;
            ButtonBar buttonBar = new ButtonBar(composite, combo.getCombo()) {
                    public void add()               {attr.add();}
                    public void edit()              {attr.edit();}
                    public void delete()            {attr.delete();}
                };
            gd = new GridData();
            gd.horizontalAlignment = GridData.END;
            gd.horizontalSpan = 2;
            gd.grabExcessHorizontalSpace = true;
            buttonBar.getBar().setLayoutData(gd);
        }
        addEnvironmentalizationSupport(combo.getCombo());
    }

    /**
     * If the group's type cannot be resolved, the error is traced and no dialog opens. The dialog
     * is parented on the current display's active shell, so this must run on the UI thread. The
     * combo changes only when OK returns a non-null key.
     */
    public void add() { 

        EntityType type = null;
        try {
            type = manager.getSelectedEntityStore().getTypeForName(group);
        }catch (EntityStoreException exp) {
            Trace.error("There was a problem loading the " +
                        "xpath type '" + group + "' from the entity store");
            Trace.debug(exp);
        }

        if (type != null) {
            Shell shell  = Display.getCurrent().getActiveShell();
            XPathDialog dlg   = new XPathDialog(shell, manager, type);
            dlg.setReturnType(returnType);
            if (dlg.open() == Window.OK) {
                Object obj = dlg.getXPathKey();
                if (obj != null) {
                    combo.selectData(obj);
                }
            }
        }
    }

    /**
     * Does nothing when the combo has no data. Otherwise the selected key is opened for editing
     * and the returned key is reselected.
     */
    public void edit() {
        
        Object data = combo.getData();

        if (data != null) {            
            ESPK pk      = (ESPK) data;
            Shell shell  = Display.getCurrent().getActiveShell();
            XPathDialog dlg   = new XPathDialog(shell, manager, pk);
            dlg.setReturnType(returnType);
            if (dlg.open() == Window.OK) {
                Object obj = dlg.getXPathKey();
                if (obj != null) {
                    combo.selectData(obj);
                }
            }
        }
    }

    /**
     * Deletion is refused when anything other than this attribute's own entity refers to the
     * XPath. For example, referrers {this entity} allow deletion, while {this entity, X} has size
     * 2, so the error lists X's name. Any Throwable from the store or the command is shown in a
     * message box and traced.
     */
    public void delete() {
        Object data = combo.getData();
        if (data != null) {
            ESPK pk = (ESPK) data;
            try {

                EntityStore store = manager.getSelectedEntityStore();

                Collection<ESPK> referers = store.findReferringEntities(pk);
                // Key comparisons use equals, so an equal but distinct key of this entity
                // is not counted as another referrer.
                if ((referers.size() > 1) ||
                    ((referers.size() == 1) &&
                     !referers.iterator().next().equals(getEntity().getPK())))
                {
                    // Lists the name of each referrer except this attribute's entity, one per
                    // line.
                    StringBuffer buf = new StringBuffer();
                    for (ESPK rpk : referers) {
                        if (!rpk.equals(getEntity().getPK())) {
                            buf.append('\n');
                            buf.append(store.getEntity(rpk).getStringValue("name"));
                        }
                    }
                    Trace.debug("Unable to delete " + pk + " as it is " +
                                "referenced by: " + buf.toString());
                    MsgBox.showError(formatMessage("HAS_REFS_MSG",
                                                   buf.toString()),
                                     getTitle("HAS_REFS_TITLE"));
                    return;
                }

                // Order of commands: blank this attribute's reference first, then delete each
                // child, then the XPath itself. All of them run as one compound command.
                FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
                Entity entity = getEntity();
                // The blanking step is skipped when the owning entity has no key, or when its key
                // is the ES_NULL_PK instance.
                if ((entity != null) && (entity.getPK() != null) &&
                    (entity.getPK() != EntityStore.ES_NULL_PK))
                {
                    Trace.debug("Creating cmd to remove " + getName() + 
                                "from entity " + entity);
                    BlankReferenceCommand removeField = 
                        new BlankReferenceCommand(entity, getName());
                    cmd.add(removeField);
                }
                // Every child the store lists under the XPath gets its own delete command.
                for (ESPK cpk : store.listChildren(pk, null)) {
                    Trace.debug("Creating delete cmd for " + cpk);
                    DeleteEntityCommand delete = 
                        new DeleteEntityCommand(cpk);
                    cmd.add(delete);
                }
                Trace.debug("Creating cmd to remove the xpath "+pk);
                DeleteEntityCommand delete = new DeleteEntityCommand(pk);
                cmd.add(delete);

                // delete the xpath.
                manager.execute(cmd);
                
            } catch (Throwable exp) {
                MsgBox.showError("Problem when deleting the xpath: " +
                                 exp.getMessage(), "Deletion Error", exp);
                Trace.error("Problem when deleting the xpath: " +
                            exp.getMessage());
                Trace.debug(exp);
            }
        }
    }

    public String getXPathGroup() {
        return group;
    }

    public String getXPathHelp() {
        return "xpathpage.help";
    }

    /**
     * The combo is disposed through the manager.
     */
    public void dispose() {
        combo.dispose(manager);
    }

    public void addSelectionListener(SelectionListener listener) {
        combo.getCombo().addSelectionListener(listener);
    }
}
