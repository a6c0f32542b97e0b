/*
 * Dialog for creating or editing a remote host entity, arranged as General, Address and Advanced
 * tabs whose widgets are bound to entity fields through screen attributes. The Address tab keeps
 * an in-memory list of four address ranks (0 to 3), each holding IP address strings shown in a
 * tree, and a combo that switches between load-balancing algorithm panels, each with its own
 * attribute holder and entity. createDialogArea builds every widget first and only then calls
 * initialize, which fills the rank list and each algorithm panel from the stored children of the
 * entity. getCommand turns the edited state into one compound command: the base entity changes,
 * then delete-and-recreate of the AddressRank children, then replacement of the load-balancing
 * child with a copy of the selected algorithm's entity. performFinish rejects a name and port pair
 * already used by another RemoteHost under the same parent.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ContentEncodingAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.ui.ComboStackPanel;
import com.fenlefen.client.manager.ui.StackPanelListener;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

public class RemoteHostSettingDialog extends EntityDialog {
  /**
   * Number of address ranks built by createAddressTable, numbered 0 to MAX_RANKS - 1; stored
   * AddressRank entities are matched to these by their rank number.
   */
  private static final int MAX_RANKS = 4;

    /**
     * Used when creating a new host: the entity type and parent key are given instead of an
     * entity, and the default title key is used.
     */
    public RemoteHostSettingDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, "HOST_SETTING_DIALOG_TITLE", manager, type, parentKey);
    }

    public RemoteHostSettingDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) {
        super(parentShell, title, manager, type, parentKey);
    }

    /**
     * Used when editing an existing host entity, with the default title key.
     */
    public RemoteHostSettingDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "HOST_SETTING_DIALOG_TITLE", manager, entity);
    }

    public RemoteHostSettingDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }
    
    /**
     * Runs after the base class has loaded the dialog's own attributes, and relies on addressTree,
     * ranks, stack and algorithmPanels already existing, which is why createDialogArea calls it
     * last. A new entity (null key or ES_NULL_PK) has no stored children, so the rank tree and
     * algorithm panels keep their defaults.
     */
    public boolean initialize(Entity entity) {
      if(!super.initialize(entity)) {
        return false;
      }

      EntityStore es = getManager().getEntityStore();
      if(entity.getPK() != null && !entity.getPK().equals(EntityStore.ES_NULL_PK)) {
        try {
          Collection<ESPK> children = es.listChildren(entity.getPK(), es.getTypeForName("AddressRank"));
          populateAddressRankTree(children, es);

        }
        catch(EntityStoreException e) {
          // Marks the ranks as not loaded so getCommand will not delete the stored AddressRank
          // children and replace them with the empty in-memory ranks.
          addressRanksLoaded = false;
          Trace.error(e);
        }
      }
      
      // Each algorithm panel loads its own stored settings, so switching the combo later shows
      // values already read from the store.
      Enumeration<ChildPanel> e = algorithmPanels.elements();
      while(e.hasMoreElements()){
        ChildPanel cp = e.nextElement();
        cp.initialize(entity);

        // If they have any children then we should show that stack panel as it has something to show
        if(entity.getPK() != null && !entity.getPK().equals(EntityStore.ES_NULL_PK)) {
          try {
            Collection<ESPK> children = es.listChildren(entity.getPK(), es.getTypeForName(cp.getType()));
            if(children.size() > 0) {
              // The combo is switched to a panel whose type has stored children, so an existing
              // host opens showing the algorithm it was saved with rather than the default.
              stack.showPanel(cp.getDisplayName());
            }
          }
          catch(EntityStoreException ex) {
            Trace.error(ex);
          }
        }
      }
      
      return true;
    }
    
    /**
     * For each stored AddressRank child, finds the in-memory rank with the same "rank" integer and
     * replaces its address list with the child's multi-valued "addresses" field. For example a
     * stored child with rank 1 and two addresses fills the second tree node with those two
     * entries. The input is set again and expanded afterwards so the tree shows the loaded
     * addresses.
     */
    private void populateAddressRankTree(Collection<ESPK> addressing, EntityStore store) throws EntityStoreException {
      Iterator<ESPK> iter = addressing.iterator();
      while(iter.hasNext()) {
        ESPK pk = iter.next();
        Entity entity = store.getEntity(pk);
        AddressRank rank = getAddressRank(entity.getIntegerValue("rank"));
        rank.setAddresses(entity.getStringValues("addresses"));
      }
      addressTree.setInput(ranks);
      addressTree.expandAll();
    }
    
    /**
     * Linear search of ranks by rank number; returns null when no entry matches, e.g. for rank 4
     * or -1, since the list only holds ranks 0 to 3.
     */
    private AddressRank getAddressRank(int rank) {
      for(int i = 0; i < ranks.size(); i++) {
        AddressRank address = ranks.get(i);
        if(address.rank == rank) {
          return address;
        }
      }
      
      return null;
    }
    
    /**
     * Commands are added in order: base entity changes, deletion of stored AddressRank children,
     * new AddressRank children, deletion of stored LoadBalanceConfig children, then the selected
     * algorithm entity. The deletions list children still in the store, so for an unsaved entity
     * they add nothing.
     */
    public Command getCommand() {
      FenlefenCompoundCommand command = new FenlefenCompoundCommand();
      try {
        command.add(super.getCommand());
        
        if(addressRanksLoaded) {
          // Remove the existing AddressRankEntities
          deleteChildOfType(command, "AddressRank");
          
          
          // Add the new AddressRankEntities
          createAddressRanks(command);
        }

        // Replace the existing load balancing configuration with the selected one
        deleteChildOfType(command, "LoadBalanceConfig");

        // The combo text is the display name, which is also the key under which
        // createLoadBalancingPanel registered each panel in algorithmPanels.
        Combo combo = stack.getCombo();
        String displayedAlgorithm = combo.getText();
        Trace.debug("User has selected the text " + displayedAlgorithm);
        ChildPanel p = algorithmPanels.get(displayedAlgorithm);
        // getCurrentEntity writes the panel's widget values into its entity; a copy is added below
        // so the panel's own entity is not handed to the command.
        Entity algorithmEntity = p.getCurrentEntity();
        
        if(algorithmEntity != null) {
          AddEntityCommand addCmd = new AddEntityCommand(getKeyHolder(), algorithmEntity.createCopy());
          command.add(addCmd);
        }
        
      }catch(EntityStoreException exp) {
        Trace.error(exp);
        MsgBox.showError(exp);
        // Any store error discards the partly built command and returns an empty compound command,
        // so either everything is applied or nothing.
        return new FenlefenCompoundCommand();
      }
      return command;
    }
    
    /**
     * Only ranks holding at least one address produce an entity; e.g. with addresses only in ranks
     * 0 and 2, two AddressRank children are added, carrying rank 0 and rank 2 with their address
     * lists.
     */
    private void createAddressRanks(FenlefenCompoundCommand command) throws UnknownTypeException, EntityStoreException{
      for(int i = 0; i < ranks.size(); i++) {
        AddressRank address = ranks.get(i);
        if(address.hasAddresses()) {
          EntityStore es = getManager().getEntityStore();
          EntityType type = es.getTypeForName("AddressRank");
          Entity e = ESUtil.createEntity(type);
          
          e.setIntegerField("rank", address.getRank());
          e.setMVStringField("addresses", address.getAddresses());
          
          AddEntityCommand addCmd = new AddEntityCommand(getKeyHolder(), e);
          command.add(addCmd);
        }
      }
    }
    
    /**
     * Adds one delete command per stored child of the named type under this dialog's entity; a
     * null or ES_NULL_PK key means nothing is stored yet, so nothing is deleted.
     */
    private void deleteChildOfType(FenlefenCompoundCommand command, String type) throws UnknownTypeException, EntityStoreException {
      ESPK pk = getEntity().getPK();
      if(pk != null && !pk.equals(EntityStore.ES_NULL_PK)) {
        EntityStore es = getManager().getEntityStore();
        Collection<ESPK> children = es.listChildren(pk, es.getTypeForName(type));
        Iterator<ESPK> iter = children.iterator();
        while(iter.hasNext()) {
          ESPK childPK = iter.next();
          
          DeleteEntityCommand deleteCmd = new DeleteEntityCommand(childPK);
          command.add(deleteCmd);
        }
      }
    }

    public String getHelpID() {
        return "host_setting_help";
    }

    public void okPressed() {
        super.okPressed();
    }

    /**
     * Gives subclasses and createDialogArea the base dialog area already cast to a Composite.
     */
    protected Composite getDialogArea(Composite parent) { 
      return (Composite)super.createDialogArea(parent);
    }

    /**
     * Each tab is inserted at index 0, so the tab created last appears first: the final order is
     * General, Address, Advanced, and selecting index 0 opens General.
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = getDialogArea(parent);
        
        FillLayout layout = new FillLayout();
        composite.setLayout(layout);

        TabFolder folder = new TabFolder(composite, SWT.NONE);
        
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAdvancedPanel(folder));
        tab.setText(___2("HOST_SETTING_ADVANCED_TAB"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAddressPanel(folder));
        tab.setText(___2("HOST_SETTING_ADDRESS_TAB"));

        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getNamePanel(folder));
        tab.setText(___2("HOST_SETTING_GENERAL_TAB"));

        folder.setSelection(0);
        
        // initialize runs only after all three panels exist, because it needs the registered
        // attributes, the address tree and the algorithm panels.
        initialize(getEntity());

        return composite;
    }
    
    /**
     * Two-column grid of label and text rows, followed by check boxes that span both columns. The
     * string given to each attribute is the entity field it reads and writes.
     */
    public Composite getNamePanel(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      layout.marginRight = 7;
      container.setLayout(layout);
      
      Label label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_ALIAS_LABEL"));
      Text alias = new Text(container, SWT.BORDER | SWT.SINGLE);
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      alias.setLayoutData(gridData);
      
      TextAttribute aliasAtt = new TextAttribute("alias", alias);
      // The alias is the only attribute here marked not environmentalizable.
      aliasAtt.setEnvironmentalizable(false);
      addRequiredAttribute(aliasAtt);
      
      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_NAME_LABEL"));
      Text name = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      name.setLayoutData(gridData);
      
      TextAttribute nameAtt = new TextAttribute("name", name);
      nameAtt.setDisplayName(___2("HOST_SETTING_NAME_LABEL"));
      addRequiredAttribute(nameAtt);
      
      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_TURN_PORT_LABEL"));
      Text port = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      port.setLayoutData(gridData);
      
      // The port is bound as a required TextAttribute, not a NumberAttribute, and its text is read
      // back by name in performFinish.
      TextAttribute ta = new TextAttribute("port", port);
      ta.setDisplayName(___2("HOST_SETTING_TURN_PORT_LABEL"));
      addRequiredAttribute(ta);
      
      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_MAX_CONNECTIONS_LABEL"));
      Text maxConnections = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      maxConnections.setLayoutData(gridData);
      // maxConnections is numeric but optional, unlike the required alias, name and port above.
      NumberAttribute na = new NumberAttribute("maxConnections", maxConnections);
      na.setDisplayName(___2("HOST_SETTING_MAX_CONNECTIONS_LABEL"));
      addAttribute(na);

      // Each check box spans both grid columns so it sits on its own row under the text fields.
      ButtonAttribute allowHTTP11 = new ButtonAttribute("allowHTTP11", container, SWT.CHECK);
      allowHTTP11.setText(___2("HOST_SETTING_ALLOW_HTTP_1_1"));
      addAttribute(allowHTTP11);

      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.horizontalSpan = 2;
      gridData.grabExcessHorizontalSpace = true;
      allowHTTP11.setLayoutData(gridData);
      
      ButtonAttribute includeContentLengthRequest = new ButtonAttribute("includeContentLengthRequest", container, SWT.CHECK);
      includeContentLengthRequest.setText(___2("HOST_INCLUDE_CONTENT_LENGTH_REQUEST"));
      addAttribute(includeContentLengthRequest);

      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.horizontalSpan = 2;
      gridData.grabExcessHorizontalSpace = true;
      includeContentLengthRequest.setLayoutData(gridData);      
      
      ButtonAttribute includeContentLengthResponse = new ButtonAttribute("includeContentLengthResponse", container, SWT.CHECK);
      includeContentLengthResponse.setText(___2("HOST_INCLUDE_CONTENT_LENGTH_RESPONSE"));
      addAttribute(includeContentLengthResponse);

      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.horizontalSpan = 2;
      gridData.grabExcessHorizontalSpace = true;
      includeContentLengthResponse.setLayoutData(gridData);
      
      ButtonAttribute offerTlsServerName = new ButtonAttribute("offerTlsServerName", container, 
              SWT.CHECK);
      offerTlsServerName.setText(___2("HOST_OFFER_TLS_SERVERNAME"));
      addAttribute(offerTlsServerName);

      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.horizontalSpan = 2;
      gridData.grabExcessHorizontalSpace = true;
      offerTlsServerName.setLayoutData(gridData);
      
      ButtonAttribute verifyServerHostname = new ButtonAttribute("verifyServerHostname", container, 
              SWT.CHECK);
      verifyServerHostname.setText(___2("HOST_VERIFY_SERVER_HOSTNAME"));
      addAttribute(verifyServerHostname);

      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.horizontalSpan = 2;
      gridData.grabExcessHorizontalSpace = true;
      verifyServerHostname.setLayoutData(gridData);

      return container;
    }
    
    /**
     * One-column layout: the address rank group on top, then the load-balancing group.
     * createLoadBalancingPanel sets stack and algorithmPanels, which initialize and getCommand
     * depend on.
     */
    public Composite getAddressPanel(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      container.setLayout(layout);
      
      createAddressTable(container);
      
      createLoadBalancingPanel(container);

      return container;
    }
    
    /**
     * Viewer whose input is the ranks list; rank nodes are the roots and their addresses the
     * leaves.
     */
    TreeViewer addressTree;
    
    /**
     * In-memory model of the address ranks that getCommand writes back; createAddressTable
     * replaces this initial empty list with ranks 0 to 3.
     */
    ArrayList<AddressRank> ranks = new ArrayList<AddressRank>();
    
    /**
     * True unless loading the stored ranks failed; getCommand only rewrites AddressRank children
     * while this is true.
     */
    private boolean addressRanksLoaded = true;
    
    /**
     * Builds a fresh list of MAX_RANKS empty ranks, so for 4 the tree shows ranks 0, 1, 2 and 3
     * with no addresses until initialize fills them.
     */
    public void createAddressTable(Composite parent) {
      Group container = new Group(parent, SWT.NONE);
      container.setText(___2("HOST_SETTING_IP_ADDRESSES_LABEL"));
      GridLayout l = new GridLayout();
      l.numColumns = 1;
      container.setLayout(l);
      container.setLayoutData(getFillSpanGrid(1));
      
      Label label = new Label(container, SWT.NONE);
      label.setText(___2("ADDRESS_RANK_SUMMARY_LABEL"));
      
      addressTree = new TreeViewer(container, SWT.BORDER | SWT.SINGLE);
      addressTree.setContentProvider(new AddressRankContentProvider());
      addressTree.setLabelProvider(new AddressRankLabelProvider());
      
      GridData gd = getFillSpanGrid(1);
      gd.heightHint = 150;
      addressTree.getTree().setLayoutData(gd);
      
      ranks = new ArrayList<AddressRank>();
      
      for(int i = 0; i < MAX_RANKS; i++) {
        ranks.add(new AddressRank(i));
      }
      
      addressTree.setInput(ranks);
      addressTree.expandAll();
      
      // The buttons are created before the selection below so their selection listeners see it:
      // selecting rank 0 enables Add while Edit and Delete stay disabled.
      getButtonPanel(container, addressTree);
      
      // Select the top most node since it should always be present
      addressTree.setSelection(new StructuredSelection(ranks.get(0)));
    }
    
    /**
     * The grid starts with zero columns and createButton adds one per button, so the three buttons
     * end up side by side in one row. Add, edit and delete change only the in-memory ranks;
     * nothing reaches the store until getCommand.
     */
    private void getButtonPanel(Composite parent, TreeViewer tree) {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 0;
      composite.setLayout(layout);
      
      GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
      composite.setLayoutData(data);

      // Add is enabled only while a rank node is selected, and appends the address typed in the
      // dialog to that rank.
      Button add = createButton(composite, 1, GlobalResources.BUTTON_ADD, tree, AddressRank.class);
      add.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent event) {
            if(!tree.getSelection().isEmpty()) {
              IStructuredSelection selection = (IStructuredSelection)tree.getSelection();
              Object sel = selection.getFirstElement();
              if(sel instanceof AddressRank) {
                AddressRank rank = (AddressRank)selection.getFirstElement();
  
                IPAddressDialog dlg = new IPAddressDialog(getShell(), getManager());
                if(dlg.open() == Window.OK) {
                  Trace.debug("Adding the address " + dlg.ipAddress);
                  rank.addAddress(dlg.ipAddress);
                  tree.refresh(rank, true);
                }
              }
            }
          }
      });

      // Edit is enabled only while an address leaf is selected; the dialog opens prefilled with
      // the current address and replaces it on OK.
      Button edit = createButton(composite, 2, GlobalResources.BUTTON_EDIT, tree, AddressRank.Adddress.class);
      edit.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent event) {
            if(!tree.getSelection().isEmpty()) {
              IStructuredSelection selection = (IStructuredSelection)tree.getSelection();
              AddressRank.Adddress node = (AddressRank.Adddress)selection.getFirstElement();

              IPAddressDialog dlg = new IPAddressDialog(getShell(), getManager(), node.getAddress());
              if(dlg.open() == Window.OK) {
                // set the address and then refresh that particular tree node
                Trace.debug("Setting the address " + dlg.ipAddress);
                node.setAddress(dlg.ipAddress);
                tree.refresh(node, true);
              }
            }
          }
      });

      // Delete is enabled only while an address leaf is selected, asks for confirmation, and
      // removes the leaf from its parent rank.
      Button delete = createButton(composite, 3, GlobalResources.BUTTON_DELETE, tree, AddressRank.Adddress.class);
      delete.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent event) {
            if(!tree.getSelection().isEmpty()) {
              IStructuredSelection selection = (IStructuredSelection)tree.getSelection();
              AddressRank.Adddress node = (AddressRank.Adddress)selection.getFirstElement();

              if(MsgBox.askQuestion(___3("DELETE_IP_ADDRESS_QUESTION", node.getAddress()), 
                                    ___2("DELETE_IP_ADDRESS_TITLE"))){
                Trace.debug("Removing the address " + node.getAddress());
                AddressRank rank = node.getParent();
                rank.remove(node);
                // The parent rank is refreshed rather than the removed node, since the removed
                // node is no longer in the tree.
                tree.refresh(rank, true);
              }
            }
          }
      });
    }

    /**
     * Creates a push button that starts disabled and stores its id as data. When requiredSelection
     * is given, the button is enabled only while the first selected tree element's class equals it
     * exactly; a subclass would not match, and an empty selection disables it.
     */
    private Button createButton(Composite parent, int id, String label, TreeViewer tree, Class requiredSelection) {
      ((GridLayout)parent.getLayout()).numColumns++;
      
      final Button button = new Button(parent, SWT.PUSH);
      button.setText(label);
      button.setData(new Integer(id));
      button.setEnabled(false);
      
      if(requiredSelection != null) {
        tree.addSelectionChangedListener(new ISelectionChangedListener() {
          public void selectionChanged(SelectionChangedEvent event){
            IStructuredSelection selection = (IStructuredSelection)event.getSelection();
            if(selection == null) {
              button.setEnabled(false);
              return;
            }
            
            Object selected = selection.getFirstElement();
            if(selected == null) {
              button.setEnabled(false);
              return;
            }
            
            if(selected.getClass().equals(requiredSelection)) {
              button.setEnabled(true);
            }
            else {
              button.setEnabled(false);
            }
          }
        });
      }
    
      return button;
    }
    
    /**
     * Small dialog with one text field for an IP address; the text is read back through the
     * ipAddress field after OK.
     */
    public class IPAddressDialog extends FenlefenDialog {
      Text control;
      String ipAddress;

      public IPAddressDialog(Shell parentShell, Manager manager) {
        super(parentShell, "IP_ADDRESS_DIALOG_TITLE", manager);
      }
      
      /**
       * Prefills the text field with an existing address, used by the Edit button.
       */
      public IPAddressDialog(Shell parentShell, Manager manager, String ipAddress) {
        super(parentShell, "IP_ADDRESS_DIALOG_TITLE", manager);
        this.ipAddress = ipAddress;
      }

      public String getHelpID() {
        return null;
      }

      protected Control createDialogArea(Composite parent) {
        Composite c = (Composite)super.createDialogArea(parent);
        GridLayout g = new GridLayout();
        g.numColumns = 2;
        c.setLayout(g);
        
        Label label = new Label(c, SWT.NONE);
        label.setText(___2("IP_ADDRESS_LABEL"));
        control = new Text(c, SWT.BORDER | SWT.SINGLE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.widthHint = 200;
        control.setLayoutData(gd);
        
        // Without a prefilled address the field starts empty.
        if(ipAddress != null) {
          control.setText(ipAddress);
        }

        return control;
      }

      /**
       * The text is copied before super.okPressed closes the dialog, since the JFace close
       * disposes the Text widget and its value could not be read after.
       */
      public void okPressed() {
        this.ipAddress = control.getText();
        super.okPressed();
      }
    }

    /**
     * Enables its button while the tree has at least one selected item and disables it when the
     * selection is empty.
     */
    public class AddressRankTreeSelectionListener implements SelectionListener {
      TreeViewer treeViewer;
      Button button;

      AddressRankTreeSelectionListener(TreeViewer treeViewer, Button button) {
        this.treeViewer = treeViewer;
        this.button = button;
      }

      public void widgetDefaultSelected(SelectionEvent arg0) {}

      public void widgetSelected(SelectionEvent arg0) {
        TreeItem[] treeItems = treeViewer.getTree().getSelection();

        if(treeItems == null || treeItems.length == 0) {
          this.button.setEnabled(false);
          return;
        }

        this.button.setEnabled(true);
      }
    }

    /**
     * Tree structure for the address tree: the input list yields the rank nodes, a rank yields its
     * addresses, and anything else, such as an address leaf, has no children.
     */
    public class AddressRankContentProvider implements ITreeContentProvider {

      public Object[] getChildren(Object element) {
        if(element instanceof ArrayList) {
          ArrayList l = (ArrayList) element;
          return l.toArray();
        }
        else if(element instanceof AddressRank) {
          AddressRank l = (AddressRank) element;
          return l.addresses.toArray();

        }

        return new Object[0];
      }

      public Object[] getElements(Object element) {
        return getChildren(element);
      }

      /**
       * A rank without addresses reports no children, so it shows no expand arrow.
       */
      public boolean hasChildren(Object element) {
        if(getChildren(element).length > 0)
          return true;
        return false;
      }

      /**
       * Only address leaves have a parent, their rank; ranks are roots and return null.
       */
      public Object getParent(Object element) {
        if(element instanceof AddressRank.Adddress) {
          AddressRank.Adddress l = (AddressRank.Adddress) element;
          return l.getParent();
        }
        return null;
      }

      public void dispose() {}

      public void inputChanged(Viewer viewer, Object old_input, Object new_input) {}

    }


    /**
     * Rank nodes show their display name with the "hosts" image; address leaves show their
     * toString text with the "host" image.
     */
    class AddressRankLabelProvider extends LabelProvider {
      public String getText(Object element) {
        if(element == null)
          return null;
        if(element instanceof AddressRank) {
          AddressRank l = (AddressRank) element;
          return l.getDisplayName();
        }

        return element.toString();

      }

      public Image getImage(Object element) {
        if(element == null)
          return null;
        if(element instanceof AddressRank) {
          return Images.get("hosts");
        }
        return Images.get("host");
      }
    }
    
    /**
     * Combo plus stacked sub-panels, one per load-balancing algorithm; its combo text selects the
     * panel used by getCommand.
     */
    ComboStackPanel stack;
    
    /**
     * Algorithm panels keyed by display name, the same string shown in the combo.
     */
    Hashtable<String, ChildPanel> algorithmPanels = new Hashtable<String, ChildPanel>();
    
    /**
     * Base for one load-balancing algorithm: holds the widgets in its own attribute holder,
     * separate from the dialog's attributes, and the entity those widgets edit. The constructor
     * calls createUI before any subclass constructor body runs, so createUI must not depend on
     * subclass fields.
     */
    abstract class ChildPanel {
      Composite   parent            = null;
      Entity      algorithmSettings = null;
      ScreenAttributeHolder holder  = new ScreenAttributeHolder();
     
      public ChildPanel(Composite parent) {
        this.parent = parent;
        createUI(parent);
      }

      public abstract void createUI(Composite parent);
      public abstract String getType();
      public abstract String getDisplayName();
    
      public boolean validateData() {
        return holder.validateAttrs();
      }
      
      public void addRequiredAttribute(ScreenAttribute attr) {
        attr.setRequired(true);
        addAttribute(attr);
      }
      
      public void addAttribute(ScreenAttribute attr) {
        holder.addAttribute(attr);
      }
      
      /**
       * Writes every field value from the holder into algorithmSettings and returns that same
       * object; it stays null if initialize never assigned it.
       */
      public Entity getCurrentEntity() {
        Vector values = holder.getFieldValues();
        for(int i = 0; i < values.size(); i++) {
          algorithmSettings.setField((Field) values.get(i));
        }
        
        return algorithmSettings;
      }
      
      /**
       * Loads the stored child of this panel's type under the given entity into the holder; if
       * several exist the last one listed wins. When no entity was loaded and none was set
       * earlier, a new default entity is created so getCommand always has one to copy.
       */
      public void initialize(Entity entity) {
        try {
          if(entity.hasKey()) {
            EntityStore es = getManager().getEntityStore();
            Collection<ESPK> pks = es.listChildren(entity.getPK(), es.getTypeForName(this.getType()));
            Iterator<ESPK> iter = pks.iterator();
  
            while(iter.hasNext()) {
              ESPK childPKs = iter.next();
              algorithmSettings = es.getEntity(childPKs);
              holder.initialize( algorithmSettings );
            }
          } //else for new one initialize default values
    
          if(algorithmSettings == null) {
            algorithmSettings = createEntity();
            holder.initialize( algorithmSettings );
          }
        }
        catch(EntityStoreException exp) {
          Trace.error(exp);
        }
      }
      
      /**
       * Creates an unsaved entity of this panel's type with a random UUID as its name, giving each
       * new configuration a distinct name.
       */
      public Entity createEntity() throws UnknownTypeException, EntityStoreException {
        EntityStore es = getManager().getEntityStore();
        EntityType type = es.getTypeForName(getType());
        Entity e = ESUtil.createEntity(type);
        e.setStringField("name", UUID.randomUUID().toString());
        return e;
      }
    }
    
    /**
     * Round-robin algorithm with no settings of its own, so its entity only carries the generated
     * name.
     */
    class SimpleRoundRobinPanel extends ChildPanel {
      
      public SimpleRoundRobinPanel(Composite parent) {
        super(parent);
      }

      public void createUI(Composite parent) {}
      
      public String getType() {
        return "RoundRobinLbCfg";
      }
      
      public String getDisplayName() {
        return ___2("HOST_SETTING_SIMPLE_ROUND_ROBIN");
      }
    }

    /**
     * Response-time algorithm with a single required decayHalfLife text field.
     */
    class WeightedResponseTimePanel extends ChildPanel {
      
      public WeightedResponseTimePanel(Composite parent) {
        super(parent);
      }

      public void createUI(Composite parent) {
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        parent.setLayout(layout);
        
        Label label = new Label(parent, SWT.NONE);
        label.setText(___2("HOST_SETTINGS_HALF_LIFE_LABEL"));
        Text decayHalfLife  = new Text(parent, SWT.BORDER | SWT.SINGLE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        decayHalfLife.setLayoutData(gridData);
        addRequiredAttribute(new TextAttribute("decayHalfLife", decayHalfLife));
      }
      
      public String getType() {
        return "ResponseTimeLbCfg";
      }
      
      public String getDisplayName() {
        return ___2("HOST_SETTING_WEIGHTED_RESPONSE_TIME");
      }
    }
    
    /**
     * Builds the algorithm group. Re-initializing a panel whenever it is activated reloads its
     * stored settings from the dialog's entity.
     */
    public void createLoadBalancingPanel(Composite parent) {
      Group container = new Group(parent, SWT.NONE);
      container.setText(___2("HOST_SETTING_LOADBALANCING_LABEL"));
      container.setLayout(new GridLayout());
      container.setLayoutData(getFillSpanGrid(1));

      stack = new ComboStackPanel(container, ___2("HOST_SETTING_LOADBALANCING_ALGORITHM_LABEL"));
      stack.addListener(new StackPanelListener() {
        public void panelActivated(String newPanelName, Control newPanel) {
          Trace.debug("User requested routing algorithm " + newPanelName);
          ChildPanel panel = algorithmPanels.get(newPanelName);
          if(panel != null) {
            panel.initialize(entity);
          }
        }
      });
      
      // Only the round-robin panel is given an entity at build time, and it is added with true
      // while the weighted panel is added with false.
      SimpleRoundRobinPanel sRRP = new SimpleRoundRobinPanel(stack.createSubPanel());
      try {
        Entity algorithmEntity = sRRP.createEntity();
        sRRP.initialize(algorithmEntity);
      }
      catch(EntityStoreException e) {
        Trace.error("Unable to set the default algorithm", e);
      }
      
      // Registered under its display name so the combo text can find it later in getCommand and
      // initialize.
      algorithmPanels.put(sRRP.getDisplayName(), sRRP);

      stack.add(sRRP.getDisplayName(), sRRP.parent, true);
      
      WeightedResponseTimePanel wRTP = new WeightedResponseTimePanel(stack.createSubPanel());
      algorithmPanels.put(wRTP.getDisplayName(), wRTP);
      stack.add(wRTP.getDisplayName(), wRTP.parent, false);
    }
    
    /**
     * Two-column grid of numeric fields: the first five are required, the rest optional. The field
     * names must match the entity exactly, including lower-case spellings such as "activetimeout"
     * and "idletimeout".
     */
    public Composite getAdvancedPanel(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      layout.marginRight = 7;
      container.setLayout(layout);
      
      Label label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_CONNECTION_TIMEOUT_LABEL"));
      Text connectTimeout = new Text(container, SWT.BORDER | SWT.SINGLE);
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      connectTimeout.setLayoutData(gridData);
      NumberAttribute na = new NumberAttribute("connectTimeout", connectTimeout);
      na.setDisplayName(___2("HOST_SETTING_CONNECTION_TIMEOUT_LABEL"));
      addRequiredAttribute(na);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_ACTIVE_TIMEOUT_LABEL"));
      Text activeTimeout = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      activeTimeout.setLayoutData(gridData);
      na = new NumberAttribute("activetimeout", activeTimeout);
      na.setDisplayName(___2("HOST_SETTING_ACTIVE_TIMEOUT_LABEL"));
      addRequiredAttribute(na);
      
      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_TNX_TIMEOUT_LABEL"));
      Text tnxTimeout = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      tnxTimeout.setLayoutData(gridData);
      na = new NumberAttribute("maxTransTimeout", tnxTimeout);
      na.setDisplayName(___2("HOST_SETTING_TNX_TIMEOUT_LABEL"));
      addRequiredAttribute(na);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_MAX_INPUT_LEN_LABEL"));
      Text maxInputLen = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      maxInputLen.setLayoutData(gridData);
      na = new NumberAttribute("maxInputLen", maxInputLen);
      na.setDisplayName(___2("HOST_SETTING_MAX_INPUT_LEN_LABEL"));
      addRequiredAttribute(na);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_MAX_OUTPUT_LEN_LABEL"));
      Text maxOutputLen = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      maxOutputLen.setLayoutData(gridData);
      na = new NumberAttribute("maxOutputLen", maxOutputLen);
      na.setDisplayName(___2("HOST_SETTING_MAX_OUTPUT_LEN_LABEL"));
      addRequiredAttribute(na);
      
      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_IDLE_TIMEOUT_LABEL"));
      Text idleTimeout = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      idleTimeout.setLayoutData(gridData);
      na = new NumberAttribute("idletimeout", idleTimeout);
      na.setDisplayName(___2("HOST_SETTING_IDLE_TIMEOUT_LABEL"));
      addAttribute(na);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_INPUT_BUFF_SIZE_LABEL"));
      Text inputBufSize = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      inputBufSize.setLayoutData(gridData);
      na = new NumberAttribute("inputBufSize", inputBufSize);
      na.setDisplayName(___2("HOST_SETTING_INPUT_BUFF_SIZE_LABEL"));
      addAttribute(na);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_OUTPUT_BUFF_SIZE_LABEL"));
      Text outputBufSize = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      outputBufSize.setLayoutData(gridData);
      na = new NumberAttribute("outputBufSize", outputBufSize);
      na.setDisplayName(___2("HOST_SETTING_OUTPUT_BUFF_SIZE_LABEL"));
      addAttribute(na);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_ADDRESS_CACHE_TIME_LABEL"));
      Text addressCacheTime = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      addressCacheTime.setLayoutData(gridData);
      na = new NumberAttribute("addressCacheTime", addressCacheTime);
      na.setDisplayName(___2("HOST_SETTING_ADDRESS_CACHE_TIME_LABEL"));
      addAttribute(na);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HOST_SETTING_SSL_CACHE_SIZE_LABEL"));
      Text sessionCacheSize = new Text(container, SWT.BORDER | SWT.SINGLE);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      sessionCacheSize.setLayoutData(gridData);
      na = new NumberAttribute("sessionCacheSize", sessionCacheSize);
      na.setDisplayName(___2("HOST_SETTING_SSL_CACHE_SIZE_LABEL"));
      addAttribute(na);
      
      label = new Label(container, SWT.NONE);
      label.setText(___2("HTTP_DIALOG_INPUT_ENCODINGS"));

      // Encoding attributes take the manager and fill one grid column, next to their label.
      ContentEncodingAttribute cea = new ContentEncodingAttribute("inputEncodings", container, manager);
      cea.setDisplayName(___2("HTTP_DIALOG_INPUT_ENCODINGS"));
      cea.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
      addAttribute(cea);

      label = new Label(container, SWT.NONE);
      label.setText(___2("HTTP_DIALOG_OUTPUT_ENCODINGS"));

      cea = new ContentEncodingAttribute("outputEncodings", container, manager);
      cea.setDisplayName(___2("HTTP_DIALOG_OUTPUT_ENCODINGS"));
      cea.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
      addAttribute(cea);
      
      ButtonAttribute exportCorrelationId = new ButtonAttribute("exportCorrelationId",
              container, SWT.CHECK);
      exportCorrelationId.setText(___2("HTTP_DIALOG_EXPORT_CORRELATION_ID"));
      // The check box spans both columns so it sits on its own row.
      exportCorrelationId.setLayoutData(fillRow(2));
      addAttribute(exportCorrelationId);

      return container;
    }  
    
    /**
     * After the base validation passes, looks for RemoteHost entities under parentKey with the
     * typed name and port. A match with this entity's own key is skipped, so editing a host
     * without changing them passes; any other match, e.g. a second host with the same name and the
     * same port, shows an error and returns false.
     */
    public boolean performFinish(Entity entity) {
      boolean valid = super.performFinish(entity);

      if( valid ){
        try{               
          EntityStore store = getEntityStore();
          String[] names = new String[] {"name", "port"}; 
          String[] values = new String[] { screenAttributes.getAttribute("name").getText(), 
                                           screenAttributes.getAttribute("port").getText() };
          //Find all the entities that have the same name and port.
          Collection<ESPK> entityKeys = ESUtil.getEntities(store,parentKey,names, values, store.getTypeForName("RemoteHost"));
          Iterator<ESPK> iterator = entityKeys.iterator();
          while( iterator.hasNext()){
            ESPK entityKey = iterator.next();
            //If the keys are the same, don't raise an error message.
            if( !entityKey.equals(entity.getPK())) {
              // The alias in the error message is read from the entity, not from the alias text
              // field.
              String alias = entity.getStringValue("alias");
              MsgBox.showError( getManager().getShell(),
                                ___3("HTTP_DIALOG_REMOTEHOST_ALREADY_IN_USE", values[0], values[1], alias));
              return false;
            }
          }
        } catch( EntityStoreException e ) {
          // A store error during the duplicate check is only logged, and the result of the base
          // validation is returned.
          Trace.error( e );
        }
      }
      return valid;
    }
}
