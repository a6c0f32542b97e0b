/*
 * Base for dialogs whose form is an EntityRenderedPage selected by the concrete class and the
 * string from getFlavor. createDialogArea builds that page through getPanel, registers the dialog
 * as its validator, and then initializes the entity. getCommand later turns the page into an edit
 * command or into an add-then-fill compound command. getPanel also adjusts two widgets by the
 * parent entity's type and focuses the "uriprefix" field when present.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityRenderedPage;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class ResolverDialog extends EntityDialog implements IValidator {
	/**
	 * Assigned only in getPanel, so getCommand needs createDialogArea to have run first.
	 */
	protected EntityRenderedPage page;

	protected abstract String getFlavor();

	public ResolverDialog(Shell shell, String titleText, Manager manager, Entity entity) {
		super (shell, titleText, manager, entity);
	}
	
	public ResolverDialog(Shell shell, String titleText, Manager manager, EntityType type, ESPK parentKey )
	{
		super (shell, titleText, manager, type, parentKey);
	}
	
	/**
	 * Edit returns the page's field command for the entity. Add returns a compound whose first
	 * step adds the entity under parentKey. Its second step is the page command, built from that
	 * same add command.
	 */
	public Command getCommand() {
		if (isEdit()){
			return page.getEditFieldCommand(entity);
		} else {
			FenlefenCompoundCommand command = new FenlefenCompoundCommand();
			AddEntityCommand a = new AddEntityCommand(parentKey, entity);
			command.add(a);
			command.add(page.getCommand(a));
			return command;
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayout(new FillLayout());
		getPanel(composite);
		initialize(getEntity());
		return composite;
	}

	public Composite getPanel(Composite parent)
	{
		Composite container = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout(1,false);
		container.setLayout(layout);

		// getClass() passes the runtime subclass, not ResolverDialog, together with the subclass's
		// flavor.
		page = new EntityRenderedPage(getClass(), getFlavor(), getEntity());
        page.setManager(manager);

        page.createControl(container);
        page.initialize(page.getEntity());
        page.addValidator(this);
        
        try {
        	// Set proper label text for "HTTP" and "Firewall" in CORS Service configuration dialog
	        	Entity parentEntity = manager.getSelectedEntityStore().getEntity(parentKey);
	        	String parentEntityTypename = parentEntity.getType().getName();
	        	Button btn = (Button)page.getRenderer().getWidget("CORS_USAGE_HTTP_LABEL");
	        	// Any parent type other than "HTTP" gets the firewall wording. An "XMLFirewall"
	        	// parent, for example, gets CORS_USAGE_FIREWALL_LABEL, and its log-group widget is
	        	// also disabled below.
	        	boolean isHTTP = parentEntityTypename.equals("HTTP");
	        	btn.setText(isHTTP
	        			? ___2("CORS_USAGE_HTTP_LABEL")
	        			: ___2("CORS_USAGE_FIREWALL_LABEL"));
	        	if (parentEntityTypename.equals("XMLFirewall")) {
	        		Object widget = page.getRenderer().getWidget(
	                		"LOG_INCLUDE_IN_TRAFFIC_MONITORING_LOG_GROUP");
	        		// The widget is disabled only when the renderer returns one and it is a
	        		// Control.
	        		if (widget != null && widget instanceof Control) {
                		SWTUtil.enableChildren(new Control[]{(Control)widget},
                				false, false);
	        		}
	        	}
        } catch (EntityStoreException ese) {
        	Trace.error(ese);
		}
        
        ScreenAttribute focusAtt = page.getAttribute("uriprefix");
        if (focusAtt != null) {
        	focusAtt.getControl().setFocus();
        }
        
        return container;
	}

}
