/*
 * A dialog for an OPSEC alert entity. It edits a required name, a required multi-line connection
 * configuration and a table of uploaded child files. The configuration text can be typed, filled
 * from numbered template resources, or loaded from a .conf or .cnf file. createDialogArea has to
 * run before initialize and getCommand, because it creates the upload-file table that both of them
 * use. Saving produces a compound command: the dialog's own command followed by the table's
 * command.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.io.File;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class OPSECAlertPanel extends EntityDialog
{

   /**
    * Created in createDialogArea. initialize and getCommand dereference it, so they depend on that
    * method having run first.
    */
   UploadFileTablePanel uploadFilePanel = null;

   public OPSECAlertPanel(Shell parentShell, Manager manager,
         EntityType type, ESPK parentKey)
   {
      super(parentShell, "ALERT_OPSEC_TITLE", manager, type, parentKey);
   }

   public OPSECAlertPanel(Shell parentShell, Manager manager,
         EntityType type, ESPK parentKey, String title)
   {
      super(parentShell, title, manager, type, parentKey);
   }

   public OPSECAlertPanel(Shell parentShell, Manager manager, Entity entity)
   {
      super(parentShell, "ALERT_OPSEC_TITLE", manager, entity);
   }

   public OPSECAlertPanel(Shell parentShell, Manager manager, Entity entity, String title)
   {
      super(parentShell, title, manager, entity);
   }

   @Override
   protected Control createDialogArea(final Composite parent)
   {
      final Composite container = (Composite) super.createDialogArea(parent);

      // Three unequal columns. The name spans two of them after its label, and the label, text
      // area and group each span all three.
      container.setLayout(new GridLayout(3, false));

      GridData gridData = new GridData(GridData.FILL_BOTH);
      gridData.grabExcessHorizontalSpace = true;
      gridData.grabExcessVerticalSpace = true;
      container.setLayoutData(gridData);

      Label label = new Label(container, SWT.NONE);
      label.setText(GlobalResources.LABEL_NAME);

      TextAttribute name = new TextAttribute("name", container);
      name.setEnvironmentalizable(false);
      addRequiredAttribute(name);

      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      gridData.horizontalSpan = 2;
      name.getControl().setLayoutData(gridData);

      label = new Label(container, SWT.NONE);
      label.setText(___2("ALERT_OPSEC_CONF_FILE_LABEL"));
      label.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

      // The configuration text is stored as the entity's "connectionInfo" attribute and scrolls
      // both ways because it is multi-line.
      final TextAttribute confDetails = new TextAttribute("connectionInfo",
            container, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
      gridData = new GridData(GridData.FILL_BOTH);
      gridData.horizontalSpan = 3;
      gridData.grabExcessHorizontalSpace = true;
      gridData.grabExcessVerticalSpace = true;
      gridData.widthHint = 300;
      gridData.heightHint = 300;
      confDetails.getControl().setLayoutData(gridData);
      confDetails.setDisplayName(___2("ALERT_OPSEC_CONF_FILE_DISPLAY_NAME"));
      // This is required, so the dialog rejects an empty configuration.
      addRequiredAttribute(confDetails);

      Button template = new Button(container, SWT.PUSH);
      template.setText(___2("ALERT_OPSEC_CONF_TEMPLATE_BUTTON"));
      template.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent sel)
         {
            // Numbered template lines are read until a key has no resource
            int i = 0;
            boolean lookupMore = true;
            StringBuffer buf = new StringBuffer();
            while (lookupMore)
            {
               // The post-increment makes the first key _0. With _0 and _1 defined and _2 missing,
               // the text becomes the two resource lines, each followed by "\n".
               String templateLookup = "ALERT_OPSEC_TEMPLATE_" + i++;
               String resource = ___2(templateLookup);
               // A missing resource is detected when the lookup returns the key unchanged. That
               // stops the loop.
               if (resource.equals(templateLookup))
               {
                  lookupMore = false;
                  // setText replaces any text already in the area rather than appending to it.
                  confDetails.setText(buf.toString());
               }
               else
               {
                  buf.append(resource);
                  buf.append("\n");
               }
            }
         }
      });

      // Together with browse's single column, this fills the three-column row below the text area,
      // with both buttons aligned right.
      gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
      gridData.grabExcessHorizontalSpace = true;
      gridData.horizontalSpan = 2;
      template.setLayoutData(gridData);

      Button browse = new Button(container, SWT.PUSH);
      browse.setText(___2("ALERT_OPSEC_CONF_FILE_BROWSE_BUTTON"));
      browse.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent sel)
         {
            File file = browseFile(container);
            if (file != null)
            {
               try
               {
                  byte[] contents = FileUtil.loadFile(file);
                  // An empty or null result leaves the current text unchanged.
                  if (contents != null && contents.length > 0)
                     confDetails.setText(new String(contents));
               }
               catch (Exception exp)
               {
                  Trace.error("Problem loading file: " + exp.getMessage());
                  Trace.debug(exp);
               }
            }
         }
      });

      gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
      gridData.horizontalSpan = 1;
      browse.setLayoutData(gridData);
      
      Group group = new Group(container, SWT.NONE);
      group.setText(___2("ALERT_OPSEC_UPLOAD_BORDER_LABEL"));
      group.setLayout(new GridLayout(1, false));
      // The upload group spans the full three-column row and holds the table of child files in one
      // column.
      group.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
      
      uploadFilePanel = new UploadFileTablePanel();
      final Composite table = uploadFilePanel.createControl(group);
      table.setLayoutData(getFillSpanGrid(1));
      
      // This calls the overridden initialize below, which also loads the upload table.
      initialize(getEntity());

      return container;
   }

   /**
    * Returns null when the user cancels the file dialog, and callers must check for that.
    */
   private File browseFile(Composite container)
   {
      FileDialog dialog = new FileDialog(container.getShell(), SWT.OPEN);
      // Extensions and filter names are paired by index, so both arrays must stay the same length
      // and order.
      dialog.setFilterExtensions(new String[]
      {
         "*.conf", "*.cnf"
      });
      dialog.setFilterNames(new String[]
      {
            ___2("ALERT_OPSEC_CONF_FILE"), ___2("ALERT_OPSEC_CNF_FILE")
      });
      dialog.setText(___2("ALERT_OPSEC_CONF_FILE_TITLE"));
      String file = dialog.open();
      if (file == null)
         return null;
      else
         return new File(file);
   }

   /**
    * If the parent's initialization fails, the method returns false and leaves the table
    * untouched. A table failure is only logged and still returns true.
    */
   @Override
   public boolean initialize(Entity entity)
   {
      if (!super.initialize(entity))
         return false;
      
      try
      {
         uploadFilePanel.initialize(entity);
      }
      catch (Exception exp)
      {
         Trace.error("There was a problem initing the Sophos table: "+exp.getMessage());
         Trace.debug(exp);
      }
      
      return true;
   }
   
   @Override
   public Command getCommand()
   {
      // Order matters: the parent command comes first, then the table's command built with this
      // dialog's key holder, so child changes follow the alert's own change.
      FenlefenCompoundCommand command = new FenlefenCompoundCommand();
      
      command.add(super.getCommand());

      command.add(uploadFilePanel.getCommand(getKeyHolder()));

      return command;
   }

   @Override
   public String getHelpID()
   { return "alert_opsec_help"; }

   /**
    * Lists the alert's "UpLoadFile" child entities in a single name column, sorted by name. Adding
    * and editing rows open an UploadFileDialog.
    */
   public class UploadFileTablePanel extends TablePage
   {

      @Override
      public String getChildType()
      { return "UpLoadFile"; }

      @Override
      public String[] getColumnProperties()
      { return new String[]
         {
               "name"
         };  }

      @Override
      public String[] getSortColumns()
      { return new String[]
         {
            "name"
         };  }

      @Override
      public void createColumns(Table table)
      {
         TableColumn column = new TableColumn(table, SWT.LEFT);
         column.setText(GlobalResources.LABEL_NAME);
         column.setWidth(400);
      }

      @Override
      public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
      { return new UploadFileDialog(shell, manager, type, key); }

      @Override
      public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
      { return new UploadFileDialog(shell, manager, selected); }

      @Override
      public String getDeleteConfirmMsg(Entity entity)
      { return OPSECAlertPanel.this.___2("DELETE_SELECTED_ATTRIBUTE_CONFIRM"); }

   }

   /**
    * Edits one uploaded file with a name field and a browse button. The file's bytes are stored as
    * encoded text in the "contents" attribute.
    */
   public class UploadFileDialog extends EntityDialog
   {

      public UploadFileDialog(Shell parentShell, Manager manager,
            Entity selected)
      {
         super(parentShell, "OPSEC_UPLOAD_FILE_DIALOG_TITLE", manager, selected);
      }
      
      public UploadFileDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)
      {
         super(parentShell, "OPSEC_UPLOAD_FILE_DIALOG_TITLE", manager, type, parentKeyHolder);
      }
      
      public String getHelpID()
      { return "upload_file.help"; }
      
      protected Control createDialogArea(final Composite parent)
      {
         final Composite composite = (Composite) super.createDialogArea(parent);
         GridLayout layout = new GridLayout();
         layout.numColumns = 3;
         layout.marginRight = 7;
         composite.setLayout(layout);
         
         Label label = new Label(composite, SWT.NONE);
         label.setText(___2("OPSEC_UPLOAD_FILE_NAME_LABEL"));
         
         final TextAttribute name = new TextAttribute("name", composite);
         name.setEnvironmentalizable(false);
         addRequiredAttribute(name);
         
         GridData gridData = new GridData();
         gridData.horizontalAlignment = GridData.FILL;
         gridData.grabExcessHorizontalSpace = true;
         name.getControl().setLayoutData(gridData);
         
         // It has no widget and starts as "". Only the browse button fills it, and because it is
         // required it still has to be supplied.
         final ConstantAttribute contents = new ConstantAttribute("contents", "");
         addRequiredAttribute(contents);
         
         Button browse = new Button(composite, SWT.PUSH);
         browse.setText(___2("ALERT_OPSEC_CONF_FILE_BROWSE_BUTTON"));
         browse.addSelectionListener(new SelectionAdapter()
         {
            public void widgetSelected(SelectionEvent sel)
            {
               FileDialog dialog = new FileDialog(composite.getShell(), SWT.OPEN);
               dialog.setText(___2("OPSEC_UPLOAD_FILE_SELECT_TITLE"));
               String fileName = dialog.open();               
               if (fileName != null)
               {
                  File file = new File(fileName);
                  
                  // The name is set from the chosen file before it is read, so it changes even
                  // when loading fails.
                  name.setText(file.getName());
                  
                  try
                  {
                     byte[] fileContents = FileUtil.loadFile(file);
                     if (fileContents != null && fileContents.length > 0)
                        contents.setValue(Encoder.encode(fileContents));
                  }
                  catch (Exception exp)
                  {
                     Trace.error("Problem loading file: " + exp.getMessage());
                     Trace.debug(exp);
                  }
               }
            }
         });
         
         initialize(getEntity());
         return composite;
      }
      
   }

}

//EOF
