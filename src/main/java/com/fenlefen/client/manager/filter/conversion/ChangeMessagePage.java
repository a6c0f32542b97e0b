/*
 * Builds a wizard page that edits a message's output content type and body text, both registered
 * as required attributes. The body editor gets a set of property names gathered from the entity
 * store's filter properties, the manager's KPS property names and the availableProps given to the
 * constructor. When a ContentAssistService is registered and has tree nodes, the editor also gets
 * a context menu of insertion items. A drop-down toolbar action opens a menu from
 * PopulateMessageBodyMenuCreator that fills the body from a disk file or from a SOAP message
 * generated for a WSDL operation picked in a wizard; both look the editor up by the name "body".
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.circuit.MessagePropDefs;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ContentAssistService;
import com.fenlefen.client.manager.ui.ContentAssistTreeNode;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.swt.wsdl.SelectWSDLOperationsPage;
import com.fenlefen.client.swt.wsdl.SelectWebServicePage;
import com.fenlefen.client.swt.wsdl.WSDLWizard;
import com.fenlefen.client.swt.wsdl.WSDLWizardDialog;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.trace.Trace;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;
import com.fenlefen.xsd.generate.OperationInfo;
import com.fenlefen.xsd.generate.ServiceInfo;
import com.fenlefen.xsd.generate.WSDLComponentBuilder;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;

public class ChangeMessagePage extends FenlefenPage implements ConversionConstants {
    
    /**
     * Property definitions whose names are added to the body editor's name set; iterated in
     * getMessageDetailsPanel, so it must be non-null by the time createControl runs.
     */
    private Set<PropDef> availableProps;
    
    /**
     * Only stores the property set; no controls are built until createControl is called.
     */
    public ChangeMessagePage(Set<PropDef> availableProps) {
        super("changemessage_page");
        this.setTitle(___2("CHANGE_MESSAGE_TITLE"));
        this.setDescription(___2("CHANGE_MESSAGE_DESCRIPTION"));
        this.setPageComplete(true);
        this.availableProps = availableProps;
    }
    
    /**
     * No page-specific work is done on finish; returning true lets the wizard complete.
     */
    @Override
    public boolean performFinish() {
        return true;
    }
    
    /**
     * Builds the name panel, then the content-type row, then the body panel, all inside one
     * container, and hands that container to setControl last.
     */
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        createNamePanel(container);
        getContentTypePanel(container);
        getMessageDetailsPanel(container);
        setControl(container);
    }
    
    /**
     * Despite the get prefix this returns nothing: it adds a label plus a required text field
     * bound to CONTENT_TYPE_FIELD ("outputContentType") in a two-column row.
     */
    private void getContentTypePanel(Composite parent) {
        
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(2, false));
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("CONTENT_TYPE_LABEL"));
        
        TextAttribute attr = new TextAttribute(CONTENT_TYPE_FIELD, container);
        attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        attr.setDisplayName(___2("CONTENT_TYPE_DISPLAY_NAME"));
        addRequiredAttribute(attr);
    }
    
    
    
    /**
     * Lays out the body label and populate toolbar in one header row, then the multi-line body
     * editor that fills the remaining space, and finally wires an optional content-assist context
     * menu onto that editor.
     */
    private void getMessageDetailsPanel(Composite parent) {
        
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginRight = 7;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        Composite toolbarComp = new Composite(container, SWT.NONE);
        GridLayout toolbarLayout = new GridLayout(3, false);
        toolbarLayout.marginWidth = 0;
        toolbarLayout.marginHeight = 0;
        toolbarComp.setLayout(toolbarLayout);
        toolbarComp.setLayoutData(gd);
        
        // Body label, then a spacer that takes the spare width, then the toolbar
        Label label = new Label(toolbarComp, SWT.NONE);
        label.setText(___2("CHANGE_MESSAGE_BODY_LABEL"));
        Label spacer = new Label(toolbarComp, SWT.NONE);
        spacer.setLayoutData(gd);
        
        
        // The manager creates the ToolBar control; the action added below only becomes a visible
        // tool item once update is called.
        ToolBarManager buttonToolBar = new ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);
        final ToolBar tb = buttonToolBar.createControl(toolbarComp);
        // In AS_DROP_DOWN_MENU style the menu creator supplies the arrow's menu, and run also
        // opens that menu when the button itself is pressed, so both show the same load choices.
        IAction populateAction = new Action(___2("CHANGE_MESSAGE_BODY_POPULATE"), IAction.AS_DROP_DOWN_MENU) {
            @Override
			public void run() {
                // tb is a Control, so this calls getMenu(Control), which rebuilds the menu on
                // every press.
                Menu menu = getMenuCreator().getMenu(tb);
                Rectangle b = tb.getBounds();
                // The bottom-left corner of the toolbar is converted from its parent's coordinates
                // to display coordinates, because Menu.setLocation expects display coordinates;
                // adding the height places the menu just below the buttons.
                Point p = tb.getParent().toDisplay(new Point(b.x, b.y + b.height));
                menu.setLocation(p.x, p.y);
                menu.setVisible(true);
            }
        };
        populateAction.setMenuCreator(new PopulateMessageBodyMenuCreator());
        buttonToolBar.add(populateAction);
        buttonToolBar.update(false);
        // Collects property names into one Set, so a name that appears in more than one source is
        // kept once.
        Set<String> props = MessagePropDefs.getPropDefNames(manager.getSelectedEntityStore().getTypesContainer().filterProperties);
        props.addAll(manager.getKpsPropNames());
        Iterator<PropDef> it = availableProps.iterator();
        while (it.hasNext())
            props.add(it.next().getName());
        
        // The attribute name "body" is the key both load actions pass to getAttribute; renaming it
        // here breaks them.
        TextAttribute attr = new TextAttribute("body", container, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER, props);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.widthHint = 300;
        attr.getControl().setLayoutData(gridData);
        attr.setDisplayName(___2("CHANGE_MESSAGE_BODY_DISPLAY_NAME"));
        addRequiredAttribute(attr);
        
        // Content assist is optional: with no registered service, or a service with no tree nodes,
        // the editor keeps its default menu.
        Object serviceObj = Manager.getInstance().getServiceObject(ContentAssistService.class.getCanonicalName());
        if (serviceObj != null) {
            ContentAssistService service = (ContentAssistService) serviceObj;
            Map<String, ContentAssistTreeNode> nodes = service.getTreeNodes();
            if (!nodes.isEmpty()) {
                Menu menu = new Menu(attr.getControl());
                // The cast assumes a multi-line TextAttribute's control is an SWT Text.
                Text text = (Text) attr.getControl();
                Iterator<ContentAssistTreeNode> ci = nodes.values().iterator();
                while (ci.hasNext())
                    service.createInsertionMenuItem(text, menu, ci.next());
                // The menu holds one insertion item per tree node, then a separator, then the
                // service's standard items.
                new MenuItem(menu, SWT.SEPARATOR);
                service.createStandardMenuItems(text, menu);
                text.setMenu(menu);
            }
        }
    }
    
    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.conversion_change_message_help";
    }
    
    /**
     * Supplies the menu for the populate drop-down; its two items are rebuilt each time a menu is
     * requested.
     */
    private class PopulateMessageBodyMenuCreator implements IMenuCreator {

        /**
         * Holds only the most recently built menu, so that it can be disposed on the next request
         * or in dispose.
         */
        private Menu listMenu;
        private MenuItem wsdlItem;
        private MenuItem fileItem;

        @Override
		public void dispose() {
            if (listMenu != null) {
                listMenu.dispose();
            }
        }

        /**
         * Disposes any previous menu before building a new one, so repeated opening does not pile
         * up undisposed menus.
         */
        @Override
		public Menu getMenu(Control parent) {
            if (listMenu != null) {
                listMenu.dispose();
            }
            listMenu = new Menu(parent);
            
            fileItem = new MenuItem(listMenu, SWT.NONE);
            fileItem.setText(___2("CHANGE_MESSAGE_BODY_LOAD_FROM_DISK"));
            fileItem.addSelectionListener(new SelectionAdapter() {
                @Override
				public void widgetSelected(SelectionEvent e) {
                    // open returns null when the user cancels, and then the body is left as it
                    // was.
                    FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
                    
                    String fileName = dialog.open();
                    if (fileName != null) {

                        try {
                            File file = new File(fileName);
                            // Any read failure is caught below and only traced, leaving the body
                            // text unchanged.
                            byte[] contents = FileUtil.loadFile(file);
                            
                            TextAttribute attr = (TextAttribute) getAttribute("body");
                            // The bytes are turned into text with the platform default charset.
                            attr.setText(new String(contents));
                        }
                        catch (Exception exp) {
                        	Trace.error("Problem loading file: " + exp.getMessage());
                        	Trace.debug(exp);
                        }

                    }
                }
            });

            wsdlItem = new MenuItem(listMenu, SWT.NONE);
            wsdlItem.setText(___2("CHANGE_MESSAGE_BODY_LOAD_FROM_WEB_SERVICE_OPERATION"));
            wsdlItem.addSelectionListener(new SelectionAdapter() {
                @Override
				public void widgetSelected(SelectionEvent e) {
                    // An anonymous wizard that limits the flow to two pages: choose a web service,
                    // then choose its operations.
                    WSDLWizard wiz = new WSDLWizard(getManager()) {
                        @Override
						public void addPages() {
                            addPage(new SelectWebServicePage(manager));
                            addPage(new SelectWSDLOperationsPage(manager));
                        }
                    };

                    WizardDialog dialog = new WSDLWizardDialog(getManager().getShell(), wiz, getManager().getSelectedEntityStore());

                    // The body is changed only when the wizard ends with OK and yields a document.
                    if (dialog.open() == WizardDialog.OK) {

                        WSDLDocument doc = wiz.getDocument();
                        if (doc != null) {
                            // With no operation selected, the error is traced and the body is left
                            // as it was.
                            if (wiz.getSelectedOperations() == null || wiz.getSelectedOperations().size() == 0) {
                                Trace.error("No WSDL Operation is selected");
                                return;
                            }
                            
                            // Several selections only trigger a warning; all of them are still
                            // passed to the message builder below.
                            if (wiz.getSelectedOperations().size() > 1)
                            {
                                MsgBox.showWarning(___2("CHANGE_MESSAGE_BODY_MULTIPLE_OPERATION_WARNING"), ___2("CHANGE_MESSAGE_BODY_MULTIPLE_OPERATION_WARNING_TITLE")); 
                            }
                            
                            try {
                                WSDLComponentBuilder builder = new WSDLComponentBuilder(doc);
                                if (builder != null) {
                                    Operation[] ops = wiz.getSelectedOperations().toArray(new Operation[0]);
                                    List<ServiceInfo> services = builder.createSOAPMessages(ops);
                                    // Each ServiceInfo writes its chosen message into the body in
                                    // turn, so with several services the last one's message is
                                    // what remains.
                                    if (services.size() > 0) {
                                        for (ServiceInfo serviceInfo : services) {
                                            Iterator<OperationInfo> operations = serviceInfo.getOperations();
                                            if (operations.hasNext()) {
                                                // The first OperationInfo is the default choice;
                                                // only the ones after it are tested for a SOAP
                                                // version match.
                                                OperationInfo opInfo = operations.next();
                                                if (operations.hasNext()) {
                                                    // prefer a later message whose SOAP version matches the first selected operation's binding
                                                    while (operations.hasNext()) {
                                                    	OperationInfo testInfo = operations.next();
                                                        String version = testInfo.getSoapVersion();
                                                        // Worked example: with a first selected operation
                                                        // whose binding is "SOAP 1.2" and messages [1.1,
                                                        // 1.2], the loop picks the 1.2 message; with binding
                                                        // "SOAP 1.1" and messages [1.1, 1.2], nothing later
                                                        // matches and the first message is kept.
                                                        String verifyVersion = "1.1";
                                                        if (wiz.getSelectedOperations().get(0).getMessageBinding().equals("SOAP 1.2"))
                                                        	verifyVersion = "1.2";
                                                        if (version.equals(verifyVersion)) {
                                                            opInfo = testInfo;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (opInfo != null) {
                                                    TextAttribute attr = (TextAttribute) getAttribute("body");
                                                    attr.setText(opInfo.getMessageAsString());
                                                }
                                            }
                                        }
                                    } 
                                }
                            } 
                            catch (Exception ex) {
                                // A failure while building or reading the messages is only traced,
                                // so the body keeps whatever it held before the failure.
                                Trace.error(ex);
                            }  
                        }
                    }
                }
            });

            return listMenu;
        }

        /**
         * Only the Control-parent form is supported; asked for as a submenu, this creator yields
         * no menu.
         */
        @Override
		public Menu getMenu(Menu parent) {
            return null;
        }
    }
}
