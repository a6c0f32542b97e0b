/*
 * Builds an editable entity table from a declarative XML element. createControl reads the
 * element's attributes and passes the parsed column lists to a TablePageRender. It then adds an
 * optional reflective label provider, header visibility, layout, change tracking and widget
 * registration. TablePageRender supplies columns, cell editors and add, edit and delete dialogs;
 * the dialogs are built by reflection from the dialogClass name, looked up first with
 * Class.forName and then through the Manager. Attributes prefixed with "dialog." become a
 * Properties map that each new dialog receives through same-named single-String methods, and the
 * inner TextCellModifier writes in-place edits straight into the row's entity.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.filter.TablePageListener;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class TablePageCreator extends AttributeCreatorBase implements AttributeCreator 
{
    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) 
    {
        String[] sortColumns = null;
        String sortColumnsAttribute = e.getAttribute("sortColumns");
        // An empty sortColumns attribute leaves sortColumns null. A value made only of commas,
        // such as ",", splits to an empty array because String.split drops trailing empty strings,
        // so it is also turned back into null.
        if (sortColumnsAttribute != null && sortColumnsAttribute.length()>0) 
        {
            sortColumns = sortColumnsAttribute.split(",");
            if (sortColumns.length == 0) 
                sortColumns = null;
        }

        String editProps = e.getAttribute("columnEditProperties");
        // The comma-separated lists are read by position, so entry i of columnProperties,
        // columnEditProperties, columnResources and columnWidths all describe column i; for
        // example columnResources "NAME,VALUE" with columnWidths "120,200" gives two columns of
        // 120 and 200 pixels. doubleClickEdit is on unless the attribute is exactly "false", so
        // leaving it out enables it.
        TablePageRender tablePage = new TablePageRender(e.getAttribute("type"),
        								e.getAttribute("dialogClass"),
        								e.getAttribute("columnProperties").split(","),
        								editProps == null ? new String[0] : editProps.split(","),
        								sortColumns,
        								e.getAttribute("columnResources").split(","),
        								e.getAttribute("columnWidths").split(","),
        								e.getAttribute("deleteText"),
        								!"false".equals(e.getAttribute("doubleClickEdit")),
        								page);

        // The table page's own control is created first; the label provider and header settings
        // below are then applied to its viewer and table.
        Composite table = tablePage.createControl(parent);
        
        String labelProvider = e.getAttribute("labelProvider");
        if (labelProvider != null && labelProvider.length()>0)
        {
           // The named class needs a public no-argument constructor and must implement
           // ITableLabelProvider; any failure to load, construct or cast it is logged and the
           // table keeps the label provider it already had.
           try
            {
                Class cls = Class.forName(labelProvider);
                Constructor ct = cls.getConstructor(new Class[0]);
                ITableLabelProvider provider = (ITableLabelProvider) ct.newInstance(new Object[0]);
                
                tablePage.getTable().setLabelProvider(provider);
            }
            catch (Throwable t)
            {
                Trace.error(t);
            }
        }
        
        String showColumns = e.getAttribute("showColumns");
        if (showColumns != null && showColumns.length()>0)
        {
            // Only the exact value "false" hides the header row; any other non-empty value shows
            // it, and an empty attribute leaves the table's default.
            if (showColumns.equals("false"))
                tablePage.getTableCtrl().setHeaderVisible(false);
            else
                tablePage.getTableCtrl().setHeaderVisible(true);
        }
        
        table.setLayoutData(SWTUtil.getFillSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));

        page.addChildView(tablePage);

        // tableHeight replaces the span-based layout data set above with a one-column fill grid
        // carrying a height hint, so span has no effect when tableHeight is present; a non-integer
        // value throws NumberFormatException out of createControl.
        if (e.hasAttribute("tableHeight")) {
            GridData gd = SWTUtil.getFillSpanGrid(1);
            gd.heightHint = Integer.parseInt(e.getAttribute("tableHeight"));
            table.setLayoutData(gd);
        }
        
        if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) 
        {
            // Each add, update and delete reported by the table page marks the context as changed,
            // passing null rather than a screen attribute.
            tablePage.addListener(new TablePageListener()
                {
                    public void itemAdded(Entity e) 
                    {
                       page.trackChange(null);
                    }

                    public void itemUpdated(Entity e) 
                    {
                       page.trackChange(null);
                    }

                    public void itemDeleted(Entity e) 
                    {
                       page.trackChange(null);
                    }
                });
        }


        if(e.hasAttribute("id")) {
        	// The id is recorded against the table viewer, not the composite that createControl
        	// returns.
        	r.recordWidget(e.getAttribute("id"), tablePage.getTable());
        }
        
        // Attributes prefixed with "dialog." are passed to the dialog's setters
        NamedNodeMap attrs = e.getAttributes();
        Properties props = new Properties();
        for (int i=0; i<attrs.getLength(); i++)
        {
            Attr attr = (Attr) attrs.item(i);
            String name = attr.getName();
            // Only the text after the first dot is kept, and it is later used verbatim as a method
            // name: dialog.setTitle="X" stores setTitle mapped to X, and dialog.a.b keeps a.b.
            if (name.startsWith("dialog."))
                props.put(name.substring(name.indexOf('.')+1), attr.getValue());
        }

        // With no dialog. attributes, props stays null, and the dialog factories then skip the
        // setter step.
        if (props.size()>0)
            tablePage.setDialogProperties(props);
        
        return table;
    }
    
    /**
     * Resolves a dialog class by name, first with Class.forName and, when that throws
     * ClassNotFoundException, through the Manager's filter-provider lookup. The Manager's result
     * is returned unchanged, so the callers' Throwable handlers are what turn an unresolved class
     * into a null dialog.
     */
    private static Class<?> loadFilterProviderClass(Manager manager, String className) 
    {
        Class<?> cls = null;

        try 
        {
            cls = Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {
            cls = manager.loadFilterProviderClass(className);
        }

        return cls;
    }
    
    static public class TablePageRender extends TablePage 
    {
        String childType;
        String dialogClass;
        String[] columnProperties, columnEditProperties, sortColumns, columnResources, columnWidths;
        String deleteText;
        boolean doubleClickEdit = true;
        EntityContext context;
        /**
         * Maps method names to values from the dialog. attributes; null when none were given.
         */
        Properties props;

        public TablePageRender(String childType, String dialogClass, String[] columnProperties, String[] columnEditProperties,
        		String[] sortColumns, String[] columnResources, String[] columnWidths, String deleteText, boolean doubleClickEdit, EntityContext context) 
        {
            this.childType = childType;
            // A missing or empty dialogClass hides the button bar and leaves dialogClass and
            // deleteText null; deleteText is only kept when a dialog class is given.
            if (dialogClass == null || "".equals(dialogClass))
                super.showButtonBar(false);
            else 
            {
                this.dialogClass = dialogClass;
                this.deleteText = deleteText;
            }
            this.doubleClickEdit = doubleClickEdit;
            this.columnProperties = columnProperties;
            this.columnEditProperties = columnEditProperties;
            this.sortColumns = sortColumns;
            this.columnResources = columnResources;
            this.columnWidths = columnWidths;
            this.context = context;
        }

        public String getChildType() 
        {
            return childType;
        }
        
        public String[] getColumnProperties()
        {
            return columnProperties;
        }
        
        public String[] getSortColumns()
        {
            return sortColumns;
        }

        public void setDialogProperties(Properties props)
        {
            this.props = props;
        }

        public boolean canDoubleClickEdit() {
            return doubleClickEdit;
        }
        
        public void createColumns(final Table table)
        {
            // Add edit modifier
            if (columnEditProperties != null && columnEditProperties.length > 0)
            {
                // One editor slot per columnEditProperties entry: "true" gets a TextCellEditor,
                // and anything else gets a null slot, which leaves that column without an editor.
                // For example "false,true" yields [null, TextCellEditor].
                List<CellEditor> cellEditors = new ArrayList<CellEditor>();
                for (String columnEditProperty : columnEditProperties)
                    cellEditors.add("true".equals(columnEditProperty) ? new TextCellEditor(table) : null );

                CellEditor[] editors = new CellEditor[cellEditors.size()];
                editors = cellEditors.toArray(editors);

                TableViewer tv = getTableViewer();
                tv.setCellEditors(editors);
                tv.setCellModifier(new TextCellModifier(tv));
            }

            // One column is created per columnResources entry, so columnWidths must hold at least
            // as many integer entries. columnEditProperties may be shorter; columns past its end
            // are treated as not editable.
            for (int i=0; i < columnResources.length; i++)
            {
                final TableColumn column = new TableColumn(table, SWT.LEFT | SWT.DRAG);
                // Editable columns get " *" appended to their translated header text.
                if (i < columnEditProperties.length && "true".equals(columnEditProperties[i]))
                    column.setText(context.translate(columnResources[i]) + " *");
                else
                    column.setText(context.translate(columnResources[i]));
                column.setWidth(Integer.parseInt(columnWidths[i]));
            }
        }

        /**
         * Builds the add dialog through a public (Shell, Manager, EntityType, KeyHolder)
         * constructor; the arguments put type before key, unlike this method's parameter order.
         * Any failure, including a missing class, constructor or setter, is logged and yields
         * null.
         */
        public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) 
        {
            try 
            {
                Class<?> cls = loadFilterProviderClass(manager, dialogClass);

                Class[] parameterTypes = {Shell.class, Manager.class, EntityType.class, KeyHolder.class};
                Constructor ct = cls.getConstructor(parameterTypes);
                Object[] initargs = {shell, manager, type, key};
                EntityDialog ed = (EntityDialog) ct.newInstance(initargs);
                // Each property key is called as a public method taking one String, with the
                // property value as its argument; one missing or failing method aborts the whole
                // dialog and the method returns null.
                if (props != null)
                {
                    for (Object prop : props.keySet())
                    {
                        String mn = (String) prop;
                        Method m = cls.getMethod(mn, new Class[]{String.class});
                        m.invoke(ed, new Object[]{props.get(mn)});
                    }
                    return ed;
                }
                else
                    return ed;
            } 
            catch (Throwable t) 
            {
                Trace.error(t);
                return null;
            }
        }
        
        /**
         * Uses the same reflective construction as getAddDialog, but through a (Shell, Manager,
         * Entity) constructor given the selected entity, and applies the same dialog properties.
         */
        public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) 
        {
            try 
            {
                Class<?> cls = loadFilterProviderClass(manager, dialogClass);

                Class[] parameterTypes = {Shell.class, Manager.class, Entity.class};
                Constructor ct = cls.getConstructor(parameterTypes);
                Object[] initargs = {shell, manager, selected};
                EntityDialog ed = (EntityDialog) ct.newInstance(initargs);
                if (props != null)
                {
                    for (Object prop : props.keySet())
                    {
                        String mn = (String) prop;
                        Method m = cls.getMethod(mn, new Class[]{String.class});
                        m.invoke(ed, new Object[]{props.get(mn)});
                    }
                    return ed;
                }
                else
                    return ed;
            } 
            catch (Throwable t) 
            {
                Trace.error(t);
                return null;
            }
        }
        
        /**
         * The confirmation text ignores the entity: it is deleteText translated by the context.
         */
        public String getDeleteConfirmMsg(Entity entity) 
        {
            return context.translate(deleteText);
        }

        /**
         * Connects the viewer's cell editors to the entity behind each row, using the outer
         * columnProperties and columnEditProperties to decide which properties are editable.
         */
        public class TextCellModifier implements ICellModifier
        {
            private Viewer viewer;
            
            public TextCellModifier( Viewer viewer )
            {
                this.viewer = viewer;
            }

            /**
             * Linear search for the property's position in columnProperties; an unknown property
             * returns columnProperties.length, one past the last index.
             */
            public int getColumnIndex(String property)
            {
                int i=0;
                while (i < columnProperties.length && !property.equals(columnProperties[i]))
                    i++;
                return i;
            }
            
            /**
             * A property is editable only when its index lies inside columnEditProperties and that
             * entry is exactly "true". With properties name,value and flags false,true: value maps
             * to 1 and is editable, name maps to 0 and is not, and an unknown property maps to 2,
             * which is out of range, so false.
             */
            public boolean canModify( Object element, String property )
            {
                int index = getColumnIndex(property);
                if (columnEditProperties.length > index)
                {
                    String canModify = columnEditProperties[index];
                    if ("true".equals(canModify))
                        return true;
                }

                return false;
            }

            /**
             * For editable properties this returns the entity's string value, with an empty string
             * in place of null so the text editor always gets a String. Non-editable properties
             * yield null.
             */
            public Object getValue( Object element, String property )
            {
                EntityTableEntry p = ( EntityTableEntry ) element;

                if (canModify(element, property))
                {
                    String s = p.getEntity().getStringValue(property);
                    return ( s != null ) ? s : "";
                }
                else
                    return null;
            }

            /**
             * The element arrives as the edited TableItem, so the EntityTableEntry is taken from
             * its data; any other element type is ignored. The value is written only for editable
             * properties, and a store failure is printed without being rethrown.
             */
            public void modify( Object element, String property, Object value )
            {
                EntityTableEntry e = null;
                if (element instanceof TableItem)
                    e = ( EntityTableEntry ) ( ( TableItem ) element ).getData();

                if (e != null)
                {
                    try 
                    {
                        if (canModify(element, property))
                            e.getEntity().setStringField( property, ( String ) value );
                    } 
                    catch (EntityStoreException ese) 
                    {
                        ese.printStackTrace();
                    }
                    
                    // The row is refreshed even when the write failed, so the cell shows the
                    // entity's current value; null properties refresh every label of the entry.
                    getTableViewer().update( e, null );
                }
            }
        }
    }
}
