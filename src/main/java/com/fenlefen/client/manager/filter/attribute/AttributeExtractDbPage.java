/*
 * Builds the wizard page for a filter that extracts attributes from a database, with an options
 * tab and a database tab that holds a connection reference and an ordered table of queries.
 * refreshTable loads the entity's "Query" children into a QueryModel and gives it to the viewer.
 * The viewer only gets the model if createControl has already built it. The add, edit, remove and
 * move buttons route through buttonPressed into the model, and the content provider, registered as
 * the model's listener, keeps the rows in step. On save, getCommand adds the base command, then
 * deletes all stored children and re-adds one "Query" entity per table row.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.circuit.attribute.AttributeExtractDbFilter;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.db.QueryDialog;
import com.fenlefen.client.manager.filter.db.QueryItem;
import com.fenlefen.client.manager.filter.db.QueryModel;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class AttributeExtractDbPage extends FenlefenPage implements AttributeConstants {

    /**
     * Viewer for the query table, built in getQueryTablePanel; it stays null until then, which is
     * why getSelectedQuery and refreshTable check for null.
     */
    TableViewer table = null;
    /**
     * Checkbox read by performFinish to decide whether a message attribute prefix is required.
     */
    ButtonAttribute enablyLegacyAttrNaming;
    /**
     * Prefix text field; it is registered as optional and enforced by performFinish instead.
     */
    TextAttribute messageAttrPrefix;

    private Button upBtn;
    private Button downBtn;
    /**
     * Holds the current query list; refreshTable replaces it on each load, and the move-button
     * listener reads indexes and size from it.
     */
    private QueryModel model;

    /**
     * Constructor for AttributeExtractDbPage
     */
    public AttributeExtractDbPage () {
        // Passes the page id to the base wizard page.
        super("AttributeExtractDbFilter");
        setTitle(getString("DB_ATTRIBUTE_TITLE"));
        setDescription(getString("DB_ATTRIBUTE_DESCRIPTION"));
        // Marks the page complete from the start; the query and prefix checks happen only when the
        // page finishes.
        setPageComplete(true);
    }

    @Override
    public boolean performFinish () {
        // Requires at least one query row. With zero rows it shows an error and returns false.
        int count = getTable().getItemCount();
        if (count <= 0) {
            MsgBox.showError(getString("MISSING_DB_QUERY"), getString("DATABASE_EXTRACT_ATTRIBUTE_ERROR"));
            return false;
        }

        // With legacy naming off, a prefix must be present; otherwise the page returns whatever
        // MsgBox.showError returns.
        if (enablyLegacyAttrNaming.isSelected ()) {
            //Nothing in particular to do here
        } else if (messageAttrPrefix.hasValue()) {
            //All good
        } else {
            //A prefix is required when legacy naming is off
            return MsgBox.showError(getString("DATABASE_ATTRIBUTE_PREFIX_ERROR"), getString("DATABASE_EXTRACT_ATTRIBUTE_ERROR"));
        }

        return true;
    }

    @Override
    public boolean initialize (Entity entity) {
        // Stops if the base page rejects the entity, before any store access.
        if (super.initialize(entity) == false) {
            return false;
        }
        // Loads the queries stored under this entity's key into the table.
        refreshTable(entity.getPK());
        return true;
    }

    private KeyHolder getKeyHolder () {
        return new EntityKeyHolder(getEntity());
    }

    @Override
    public void createControl (Composite parent) {
        // Lays out the name panel above the tab folder in a single column.
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 1;

        createNamePanel(container);

        getTabPanels(container);

        setControl(container);
    }

    public void getTabPanels (Composite parent) {
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        folder.setLayoutData(gridData);

        // Both tabs are inserted at index 0, so the database tab added second ends up first and
        // setSelection(0) shows it.
        TabItem advancedTab = new TabItem(folder, SWT.NO_FOCUS, 0);
        advancedTab.setControl(getAdvancedPanel(folder));
        advancedTab.setText(getString("EXTRACT_ATTRIBUTE_DB_ADVANCED_TAB"));

        TabItem transportLayerTab = new TabItem(folder, SWT.NO_FOCUS, 0);
        transportLayerTab.setControl(getDbPanel(folder));
        transportLayerTab.setText(getString("EXTRACT_ATTRIBUTE_DB_TAB"));

        folder.setSelection(0);

    }

    private Composite getAdvancedPanel (Composite parent) {

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Group group = new Group(composite, SWT.NONE);
        group.setText(getString("EXTRACT_ATTRIBUTE_DB_ATTR_GROUP_NAME"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // Checkbox that decides whether the user identity field is enabled and required.
        final ButtonAttribute placeDbResultsIntoUserAttributeList = new ButtonAttribute("placeDbResultsIntoUserAttributeList", group, SWT.CHECK);
        placeDbResultsIntoUserAttributeList.setText(getString("EXTRACT_ATTRIBUTE_DB_PLACE_RETRIEVED_ATTRS_IN_USER_ATTR_LIST"));
        placeDbResultsIntoUserAttributeList.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(placeDbResultsIntoUserAttributeList);

        final Label label1 = new Label(group, SWT.NONE);
        label1.setText(getString("DB_USER_ID_LABEL"));
        final TextAttribute userIdentityAttribName = new TextAttribute("userIdentityAttribName", group);
        userIdentityAttribName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        userIdentityAttribName.setDisplayName(getString("DB_USER_DISPLAY_NAME"));

        addAttribute(userIdentityAttribName);

        // The user identity field is enabled and made required only here, on each selection event
        // of the checkbox.
        placeDbResultsIntoUserAttributeList.addSelectionListener(new SelectionAdapter() {
            // Remembers the last text while the box is unchecked. It stays null until the first
            // uncheck, so the first check restores nothing.
            private String userIdentityAttribNameValue;
            @Override
            public void widgetSelected (SelectionEvent e) {
                //Enable or disable the row of attributes based on the check button.
                label1.setEnabled(placeDbResultsIntoUserAttributeList.isSelected());
                // Unchecking saves the current text and checking restores it. For example, "uid",
                // then unchecked, then checked gives back "uid".
                if (!placeDbResultsIntoUserAttributeList.isSelected()) {
                    //Remember the value while the checkbox is not selected.
                    userIdentityAttribNameValue = userIdentityAttribName.getText();
                } else if (userIdentityAttribNameValue != null) {
                    //Set the value back.
                    userIdentityAttribName.setText(userIdentityAttribNameValue);
                }
                userIdentityAttribName.setEnabled(placeDbResultsIntoUserAttributeList.isSelected());
                userIdentityAttribName.setRequired(placeDbResultsIntoUserAttributeList.isSelected());
            }
        });

        group = new Group(composite, SWT.NONE);
        group.setText(getString("EXTRACT_ATTRIBUTE_ATTR_NAME_GROUP_NAME"));
        layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // Required checkbox; when it is selected, performFinish skips the prefix check.
        enablyLegacyAttrNaming = new ButtonAttribute("enablyLegacyAttrNaming", group, SWT.CHECK);
        enablyLegacyAttrNaming.setText(getString("EXTRACT_ATTRIBUTE_LEGACY_NAMING"));
        enablyLegacyAttrNaming.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(enablyLegacyAttrNaming);

        Label label2 = new Label(group, SWT.NONE);
        label2.setText(getString("USER_TO_MESSAGE_ATTR_STEM_LABEL"));
        messageAttrPrefix = new TextAttribute("messageAttrPrefix", group);
        messageAttrPrefix.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        messageAttrPrefix.setDisplayName(getString("USER_TO_MESSAGE_ATTR_STEM_DISPLAY_NAME"));

        addAttribute(messageAttrPrefix);

        label2 = new Label(group, SWT.NONE);
        label2.setText(getString("OUT_PARAM_NAME_LABEL"));
        TextAttribute outParamName = new TextAttribute("outParamName", group);
        outParamName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        outParamName.setDisplayName(getString("OUT_PARAM_NAME_DISPLAY_NAME"));
        addRequiredAttribute(outParamName);

        label2 = new Label(group, SWT.NONE);
        label2.setText(getString("ATTR_NAME_CASE_LABEL"));
        // Two radio buttons store the enum names lower and upper as their values.
        RadioGroupAttribute attributeNameCase = new RadioGroupAttribute("attributeNameCase", group, 2);
        attributeNameCase.addButton(getString("ATTRIBUTE_NAME_CASE_LOWER"), AttributeExtractDbFilter.AttributeNameCase.lower.toString ());
        attributeNameCase.addButton(getString("ATTRIBUTE_NAME_CASE_UPPER"), AttributeExtractDbFilter.AttributeNameCase.upper.toString ());
        attributeNameCase.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(attributeNameCase);

        group = new Group(composite, SWT.NONE);
        group.setText(getString("RESULT_SET_GROUP_NAME"));
        layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // Required checkbox whose value is saved with the filter; it is not read on this page.
        final ButtonAttribute failOnEmptyAttributeSet = new ButtonAttribute("failOnEmptyAttributeSet", group, SWT.CHECK);
        failOnEmptyAttributeSet.setText(getString("DB_FAIL_ON_EMPTY_RESULTSET"));
        failOnEmptyAttributeSet.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(failOnEmptyAttributeSet);

        final Label label3 = new Label(group, SWT.NONE);
        label3.setText(getString("RESULT_COUNT_PARAM_LABEL"));
        final TextAttribute resultCountAttributeName = new TextAttribute("resultCountAttributeName", group);
        resultCountAttributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        resultCountAttributeName.setDisplayName(getString("RESULT_COUNT_LABEL"));

        // The result count name is optional, unlike the out parameter name above.
        addAttribute(resultCountAttributeName);

        return composite;
    }

    private Composite getDbPanel (Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(SWTUtil.getFillSpanGrid(2));

        getDBPanel(composite);

        getQueryTablePanel(composite);

        return composite;
    }

    private void getDBPanel (Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 2;
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Label label = new Label(container, SWT.NONE);
        label.setText(getString("DB_CONN_LABEL"));
        // The reference picker searches DbConnectionGroup entries and lets only DbConnection
        // entities be selected.
        Set<String> searches = new HashSet<String>(Arrays.asList(new String[]{"DbConnectionGroup"}));
        Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[]{"DbConnection"}));
        ESPKReferenceSummaryAttribute dbConn = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes,
                "dbConn", searches, getManager(), getString("DB_CONN_DISPLAY_NAME"));
        dbConn.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // The database connection is a required attribute of the page.
        addRequiredAttribute(dbConn);

    }

    private void getQueryTablePanel (Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 2;
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // Single selection makes the first selected element the only one, which getSelectedQuery
        // relies on.
        int style = SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION;
        table = new TableViewer(container, style);
        // The viewer's single column is given the property name "name".
        table.setColumnProperties(new String[]{"name"});
        table.setContentProvider(new QueryTableContentProvider());
        table.setLabelProvider(new QueryTableLabelProvider());

        TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(getString("DB_QUERY_LABEL"));
        column.setWidth(275);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 1;
        gridData.widthHint = 250;
        getTable().setLayoutData(gridData);

        getTable().setLinesVisible(true);
        getTable().setHeaderVisible(true);

        // Double-clicking a row opens the same edit dialog as the Edit button.
        table.addDoubleClickListener(new IDoubleClickListener () {
            public void doubleClick(DoubleClickEvent event) {
                editQuery ();
            }
        });

        // Updates the move buttons from the selected row's position in the model. With three
        // queries, selecting the last one enables Up and disables Down; a single query disables
        // both. Selections that are not a QueryItem leave the buttons unchanged.
        table.addPostSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                ISelection selection = event.getSelection();
                if (selection instanceof IStructuredSelection) {
                    Object firstElement = ((IStructuredSelection)selection).getFirstElement();
                    if (firstElement instanceof QueryItem) {
                        int idx = model.indexOf((QueryItem)firstElement);
                        upBtn.setEnabled(idx != 0);
                        downBtn.setEnabled(idx != (model.size() - 1));
                    }
                }
            }
        });

        // The button column sits to the right of the table in the container's second grid column.
        getButtonPanel(container);
    }

    private void getButtonPanel (Composite parent) {

        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        layout.numColumns = 1;

        composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

        composite.setFont(parent.getFont());

        // Ids 1 to 5 are the cases handled by buttonPressed. Add is the only button given no table
        // viewer.
        createButton(composite, 1, getString("QUERY_ADD_BUTTON"), null);
        createButton(composite, 2, getString("QUERY_EDIT_BUTTON"), getTableViewer());
        createButton(composite, 3, getString("QUERY_REMOVE_BUTTON"), getTableViewer());

        // Keeps the Up and Down buttons so the selection listener can enable or disable them.
        upBtn = createButton(composite, 4, GlobalResources.BUTTON_UP, getTableViewer ());
        downBtn = createButton(composite, 5, GlobalResources.BUTTON_DOWN, getTableViewer ());

    }

    /**
     * Creates a button for the query table.
     * <p>
     * The button id is stored in the button's <code>data</code> attribute
     * and passed to <code>buttonPressed</code> when the button is selected.
     * </p>
     *
     * @param parent the parent composite
     * @param id the id of the button
     * @param label the label from the button
     * @param table the table viewer the button depends on, or null
     * @return Button
     */
    private Button createButton (Composite parent, int id, String label, TableViewer table) {
        // ControlFactory builds the button and ties it to the given viewer.
        Button button = ControlFactory.createSingleSelectionTableButton(parent, table);
        button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        button.setText(label);
        button.setFont(JFaceResources.getDialogFont());
        // Stores the id on the widget so one shared listener can tell the buttons apart.
        button.setData(new Integer(id));
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected (SelectionEvent event) {
                // The button id is stored in the widget data.
                buttonPressed(((Integer) event.widget.getData()).intValue());
            }
        });
        return button;
    }

    /**
     * Runs the action for a button id from getButtonPanel; any other id does nothing.
     */
    private void buttonPressed (int puVal) {
        switch (puVal) {
        case 1:
            addQuery();
            break;
        case 2:
            editQuery();
            break;
        case 3:
            removeQuery();
            break;
        case 4:
            moveQuery (SWT.UP);
            break;
        case 5:
            moveQuery (SWT.DOWN);
            break;
        default:
            break;
        }
    }

    public Table getTable () {
        return getTableViewer().getTable();
    }

    public TableViewer getTableViewer () {
        return table;
    }

    /**
     * Opens a new-query dialog; on OK the model appends the item and the viewer updates through
     * its model listener.
     */
    private void addQuery () {
        // Use the current Display to find the current Shell for
        // the dialog.
        Shell shell = Display.getCurrent().getActiveShell();

        final QueryDialog dialog = new QueryDialog(shell, true);

        // Open the dialog.  If the user pressed OK then update the
        // list.
        if (dialog.open() == Dialog.OK) {
            model.appendQuery(dialog.getQueryItem ());
        }
    }

    /**
     * Does nothing when no row is selected. On OK the model receives the item returned by the
     * dialog.
     */
    private void editQuery () {
        // Use the current Display to find the current Shell for
        // the dialog.
        Shell shell = Display.getCurrent().getActiveShell();

        final QueryItem item = getSelectedQuery ();
        if (item != null) {
            QueryDialog dialog = new QueryDialog(shell, item, true);
            // Open the dialog.  If the user pressed OK then update the
            // model with the edited item.
            if (dialog.open() == Dialog.OK) {
                model.queryChanged(dialog.getQueryItem ());
            }
        }
    }

    /**
     * Removes the selected query only when its SQL statement is non-empty and the user confirms. A
     * query with empty SQL is not removed this way.
     */
    private void removeQuery () {
        //Confirm with the user before removing the selection
        final QueryItem query = getSelectedQuery ();
        String name = query.getSQLStatement();
        if ((name != null) && (name.length() > 0)) {
            if (MsgBox.askQuestion(getFormattedString("CONFIRM_REMOVE_QUERY", name), getString("REMOVE_QUERY_TITLE"))) {
                model.removeQuery (query);
            }
        }
    }

    /**
     * Uses SWT.UP and SWT.DOWN only as direction flags. Does nothing when no row is selected.
     */
    private void moveQuery (int dir) {
        final QueryItem query = getSelectedQuery ();
        if (query != null) {
            if (dir == SWT.UP) {
                model.moveUpQuery (query);
            } else if (dir == SWT.DOWN) {
                model.moveDownQuery (query);
            }
        }
    }

    /**
     * Returns null when the viewer has not been built or nothing is selected. Otherwise it returns
     * the single selected row's QueryItem.
     */
    public QueryItem getSelectedQuery () {
        TableViewer table = getTableViewer();
        if (table == null)
            return (null);
        IStructuredSelection sel = (IStructuredSelection) table.getSelection();
        if (sel.isEmpty())
            return (null);
        Object selected = sel.getFirstElement();
        return (QueryItem) selected;
    }

    /**
     * A null key, as for an entity not yet stored, gives an empty model. Otherwise the model is
     * built from the key's children of type "Query".
     */
    public void refreshTable (ESPK key) {
        try {
            EntityStore store = getManager().getSelectedEntityStore();
            Collection<ESPK> children;
            if (key == null)
                children = Collections.emptyList();
            else
                children = store.listChildren(key, store.getTypeForName("Query"));
            // Setting a new input makes the content provider move its listener from the old model
            // to the new one.
            model = new QueryModel(store, children);
            TableViewer viewer = getTableViewer();
            if (viewer != null)
                viewer.setInput(model);
        } catch (EntityStoreException exp) {
            // On a store error the previous model and viewer input are left as they were and the
            // error is only traced.
            Trace.error("Problem loading the Query items " + exp.getMessage());
            Trace.debug(exp);
        }
    }

    /**
     * Feeds rows from the QueryModel and, as the model's listener, applies each change to the
     * viewer.
     */
    class QueryTableContentProvider implements IStructuredContentProvider, QueryModel.IQueryModelListener {
        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
         */
        public Object[] getElements (Object element) {
            // Returns the model's queries in model order; any other input gives no rows.
            if (element instanceof QueryModel) {
                QueryModel model = (QueryModel) element;
                return model.getQueries();
            } else {
                return new Object[0];
            }
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
         */
        public void inputChanged (Viewer viewer, Object oldInput, Object newInput) {
            // Subscribes to the new model and unsubscribes from the old one, so only the current
            // model drives the viewer.
            if (newInput != null) {
                ((QueryModel) newInput).addChangeListener(this);
            }
            if (oldInput != null) {
                ((QueryModel) oldInput).removeChangeListener(this);
            }
            return;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IContentProvider#dispose()
         */
        public void dispose () {
            // Unsubscribes from whatever model the viewer holds when the provider is disposed.
            Object input = getTableViewer().getInput();
            if (input instanceof QueryModel) {
                ((QueryModel) input).removeChangeListener(this);
            }
            return;
        }

        /**
         * Adds the row and selects it, so Edit, Remove and the move buttons act on the new query.
         */
        public void addQuery (QueryItem query) {
            getTableViewer().add(query);
            getTableViewer().setSelection(new StructuredSelection(query));
        }

        /**
         * Clears the selection after the removed row disappears.
         */
        public void removeQuery (QueryItem query) {
            getTableViewer().remove(query);
            getTableViewer().setSelection(StructuredSelection.EMPTY);
        }

        /**
         * Ignores the list and refreshes every row from the model. It then sets the current
         * selection again so the selected query stays selected in its new position.
         */
        public void updateQueries (List<QueryItem> queryItems) {
            getTableViewer().refresh();
            getTableViewer().setSelection(getTableViewer().getSelection());
        }
    }

    class QueryTableLabelProvider implements ITableLabelProvider {
        /**
         * Only column 0 shows text, namely the query's name; every other case gives an empty
         * string.
         */
        public String getColumnText (Object element, int column_index) {
            if (column_index == 0) {
                if (element instanceof QueryItem) {
                    return ((QueryItem) element).getName();
                }
            }

            return "";
        }

        public Image getColumnImage (Object element, int column_index) {
            return null;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void addListener (ILabelProviderListener listener) {
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
         */
        public void dispose () {
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
         */
        public boolean isLabelProperty (Object element, String property) {
            // No property change triggers a label update, so changed names appear only on refresh.
            return false;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void removeListener (ILabelProviderListener listener) {
        }
    }

    @Override
    public Command getCommand (KeyHolder keyHolder) {
        // Runs the base page's command first, then the commands that replace the child queries.
        Trace.debug("AttributeExtractDbPage, getCommand");
        FenlefenCompoundCommand vCommand = new FenlefenCompoundCommand();

        vCommand.add(super.getCommand(keyHolder));

        vCommand.add(getChildEnityCommands(keyHolder));

        return vCommand;
    }

    @Override
    public Command getCommand (Entity entity) {
        // Same composition for a given entity, with its key wrapped in a key holder.
        FenlefenCompoundCommand vCommand = new FenlefenCompoundCommand();

        vCommand.add(super.getCommand(entity));
        KeyHolder keyHolder = new EntityKeyHolder(entity);
        vCommand.add(getChildEnityCommands(keyHolder));

        return vCommand;
    }

    /**
     * The add commands are built first; if that fails the result is empty, so stored queries are
     * neither deleted nor added. Otherwise all existing children are deleted before the rows are
     * re-added. For example, three stored queries and two rows give one delete followed by two
     * adds.
     */
    public FenlefenCompoundCommand getChildEnityCommands (KeyHolder keyHolder) {
        FenlefenCompoundCommand vCommand = new FenlefenCompoundCommand();
        FenlefenCompoundCommand adds = addQueryItems(keyHolder);
        // If the new rows cannot be built, the stored queries are kept.
        if (adds == null) {
            return vCommand;
        }
        DeleteAllChildrenCommand cmd = deleteQueryItems(keyHolder);
        if (cmd != null) {
            vCommand.add(cmd);
        }
        vCommand.add(adds);
        return vCommand;
    }

    private DeleteAllChildrenCommand deleteQueryItems (KeyHolder parentKeyHolder) {
        ESPK parentKey = parentKeyHolder.getPK();
        // A null parent key means there are no stored children to delete, so only adds are issued.
        if (parentKey == null) {
            return null;
        }
        return new DeleteAllChildrenCommand(parentKey);
    }

    /**
     * Builds one add command per table row. It returns an empty compound when there is no table
     * and null when the store cannot supply the "Query" type.
     */
    private FenlefenCompoundCommand addQueryItems (KeyHolder keyHolder) {
        FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
        try {

            EntityStore store = getManager().getSelectedEntityStore();
            EntityType attrType = store.getTypeForName("Query");

            Table table = getTable();
            if (table == null) {
                return commands;
            }

            // Iterates the table rows in display order, so the add commands follow the order set
            // with Up and Down.
            for (int i = 0; i < table.getItemCount(); i++) {
                TableItem item = table.getItem(i);
                QueryItem entry = (QueryItem) item.getData();
                AddEntityCommand addEntityCommand = new AddEntityCommand(keyHolder, attrType, entry.getProps());
                commands.add(addEntityCommand);
            }
        } catch (EntityStoreException e) {
            Trace.error("Error creating AddCommand for Query");
            return null;
        }
        return commands;
    }

    @Override
    public String getHelpID () {
        // Help context id for this page.
        return "com.fenlefen.rcp.policystudio.filter.help.attribute_extract_db_help";
    }
}
