/*
 * Manager view that shows an entity's RemoteHost children in a one-column table under a bold
 * heading. The constructor builds the whole UI at once: createUI makes the panel, and
 * getTablePanel adds the heading and a HostSettingsTablePanel. setEntity and clear forward to that
 * table panel. The table sorts by name, opens RemoteHostSettingDialog for add and edit, and draws
 * every row with the same host image.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RemoteHostsPanel extends FenlefenPanel implements ManagerView {
	
	private Composite panel = null;
	/**
	 * Created in getTablePanel during construction. clear still checks it for null before use.
	 */
	HostSettingsTablePanel hostSettingsPanel = null;

	public RemoteHostsPanel(Composite parent) {
		super();
		createUI(parent);
	}
	
	public Composite getPanel( ) {
		return panel;
	}
	
	public void createUI(Composite parent) {
		panel = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1; 
		panel.setLayout(layout);
		getTablePanel(panel);
		
	}
	
    @SuppressWarnings("deprecation")
	public void getTablePanel( Composite parent ) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;

        container.setLayout(layout);

        GridData gridData = getFillSpanGrid(1);
        container.setLayoutData(gridData);

			Label label = new Label(container,SWT.NONE);
			// The bold font comes from the JFace font registry, which manages its fonts, so it is
			// not disposed here.
			Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
			label.setFont(f);	
			
			label.setText(___2("HOST_SETTINGS_TABLE_LABEL"));
		
			hostSettingsPanel = new HostSettingsTablePanel();
			Composite table = hostSettingsPanel.createControl(container);
	        table.setLayoutData(getFillSpanGrid(1));
    }

	@Override
	public String getType() {
		return "remotehosts";
	}

	@Override
	public Control getControl() {
		return panel;
	}

	/**
	 * Errors while passing the entity to the table panel are traced and not rethrown.
	 */
	@Override
	public void setEntity(Entity entity) {
		try {
			hostSettingsPanel.initialize(entity);
		} catch (Exception exp) {
			Trace.error("Problem setting the remote hosts in the panel "+ exp.getMessage());
			Trace.debug(exp);
		}
		
	}

	public void clear() {
		if (hostSettingsPanel != null) {
			hostSettingsPanel.clear();
		}
	}
	
	/**
	 * Table page for RemoteHost children, using the single "name" property both for display and
	 * for sorting.
	 */
	public class HostSettingsTablePanel extends TablePage {

		@Override
		public String getChildType() {
			return "RemoteHost";
		}

		@Override
		public String[] getColumnProperties() {
			return new String[]
			  {
				"name"
			  };
		}

		@Override
		public String[] getSortColumns() {
			return new String[]
			  {
				"name"
			  };
		}

		public Composite createControl(Composite parent) {
			Composite composite = super.createControl(parent);
			// The label provider is replaced after super.createControl builds the page. The table
			// then fills and grabs space in both directions, so it takes the room left under the
			// heading.
			getTableViewer().setLabelProvider(new HostTableProvider(getTable()));
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			getTableViewer().getTable().setLayoutData(gridData);
			getTableViewer().getTable().setLinesVisible(true);
			return composite;
		}

		@Override
		public void createColumns(Table table) {
			TableColumn column = new TableColumn (table, SWT.LEFT);
			column.setText(RemoteHostsPanel.this.___2("HOST_SETTINGS_NAME_COLUMN"));
			// Only one column is created, matching the single entry in getColumnProperties.
			column.setWidth(400);
		}

		@Override
		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
			// The new host's parent key is taken from the KeyHolder passed in.
			return new RemoteHostSettingDialog(shell, manager, type, key.getPK());
		}

		@Override
		public EntityDialog getEditDialog(Shell shell, Manager manager,
				Entity selected) {
			return new RemoteHostSettingDialog(shell, manager, selected);
		}

		@Override
		public String getDeleteConfirmMsg(Entity selected) {
			return RemoteHostsPanel.this.___2("HOST_SETTINGS_DELETE_SELECTED_CONFIRM");
		}
	}
	
	/**
	 * Returns the same "host" image from the shared image registry for every element and every
	 * column index.
	 */
	class HostTableProvider extends EntityTableLabelProvider {
		public HostTableProvider(EntityChildrenTable tableViewer) {
			super (tableViewer);
			
		}
		public Image getColumnImage(Object element, int column_index) {
			return Images.getImageRegistry().get("host");
		}
	}

}
