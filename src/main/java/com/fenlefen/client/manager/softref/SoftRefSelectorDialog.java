/*
 * Shows a modal dialog in which the user checks one or several entity references in a checkbox
 * table. Callers register display columns, source parent nodes and filters, then call selectSingle
 * or selectMultiple, which set the multi flag and initial keys and then call open().
 * createDialogArea builds a SoftRefTableSelector from this stored state, so all configuration must
 * happen before the select call. On OK the result is read from the selector's selected collection;
 * on any other return code the caller's initial value comes back unchanged.
 */
package com.fenlefen.client.manager.softref;

import com.fenlefen.client.manager.EntityFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.softref.table.EntityRefTable;
import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SoftRefSelectorDialog extends FenlefenDialog
{
    /**
     * Read only when the dialog area is built, so it must be set before open().
     */
    private boolean multi;
    private String type;
    private List<EntityRefTable.ColProp> props = new ArrayList<EntityRefTable.ColProp>();
    private List<String> srcs = new ArrayList<String>();
    private List<EntityFilter> filters = new ArrayList<EntityFilter>();
    /**
     * Handed to the selector after it is initialized; in single mode it holds at most one key.
     */
    private Collection<PortableESPK> initial;
    private SoftRefTableSelector selector;

    public SoftRefSelectorDialog(String title, String type)
    {
        super(Display.getCurrent().getActiveShell(), Manager.getInstance());
        this.type = type;
        this.title = title;
    }

    @Override
    public String getHelpID()
    {
        // One help id per reference type, e.g. type "X" gives "dialog.selectReference.X".
        return "dialog.selectReference."+type;
    }

    public void addDisplayColumn(EntityRefTable.ColProp prop)
    {
        props.add(prop);
    }

    public void addSource(String parentNode)
    {
        srcs.add(parentNode);
    }

    public void addFilter(EntityFilter f)
    {
        filters.add(f);
    }

    public PortableESPK selectSingle(PortableESPK initial)
    {
        multi = false;
        // Wraps the single key in a list so the selector handles both modes the same way; a null
        // key gives an empty list.
        this.initial = new ArrayList<PortableESPK>();
        if (initial != null)
            this.initial.add(initial);
        if (open() == OK)
            return selector.selected.size() > 0 ? selector.selected.iterator().next() : null;
        else
            return initial;
    }

    public Collection<PortableESPK> selectMultiple(Collection<PortableESPK> initial)
    {
        multi = true;
        this.initial = initial;
        if (open() == OK)
            return selector.selected.size() > 0 ? selector.selected : null;
        else
            return initial;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite top = (Composite)super.createDialogArea(parent);
        GridLayout gl = new GridLayout();
        top.setLayout(gl);
        // The selector is set up in this order: built with the columns and mode, initialized with
        // sources and filters, then given the initial keys.
        selector = new SoftRefTableSelector(manager, parent, props, multi); 
        selector.initialize(srcs, filters);
        selector.selectInitial(initial);

        return top;
    }
}
