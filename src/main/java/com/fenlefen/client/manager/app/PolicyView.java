/*
 * Shows the selected circuit in a GEF ScrollingGraphicalViewer whose edit parts come from
 * CircuitEditPartFactory and whose commands go on the manager's command stack. Refreshes come from
 * three sources: property changes of the shown circuit, circuit store events for that circuit, and
 * manager select events, which switch the store being listened to and clear the circuit. listenTo
 * keeps at most one circuit store registration, and setCircuit keeps at most one circuit
 * registration. PolicyMenuProvider rebuilds the context menu each time it opens; its actions run
 * commands through execute, which shows a CommandFailureException in an error box.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.circuit.ICircuitEditor;
import com.fenlefen.client.circuit.model.CSChangeListener;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.beans.PropertyChangeEvent;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

/**
 * The policy (circuit) editor: the filters of one circuit and their success and failure links.
 * Double-click configures a filter; the context menu holds the filter's own actions, the start and
 * fault settings, the links, and on the canvas the filter types that can be added.
 */
public class PolicyView extends ViewPart implements ICircuitEditor, CSChangeListener, Observer {

	public static final String ID = "com.fenlefen.client.policyView";

	private final ResourceBase rb = new ResourceBase(PolicyView.class);
	/**
	 * Set in createPartControl, so the other methods assume the control has been created.
	 */
	private Manager manager;
	private ScrollingGraphicalViewer viewer;
	/**
	 * A null circuit means an empty canvas and an empty context menu.
	 */
	private Circuit circuit;
	/**
	 * The circuit store of the selected store; this view is registered as its listener.
	 */
	private CircuitStore circuitStore;

	public void createPartControl(Composite parent) {
		manager = Manager.getInstance();
		viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		viewer.getControl().setBackground(ColorConstants.listBackground);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new CircuitEditPartFactory());
		EditDomain domain = new EditDomain();
		// Using the manager's command stack puts this view's commands in the same undo history as
		// the rest of the client.
		domain.setCommandStack(manager.getCommandStack());
		domain.addViewer(viewer);
		viewer.setContextMenu(new PolicyMenuProvider(viewer));
		// The viewer's selection is published to the workbench through the site.
		getSite().setSelectionProvider(viewer);
		manager.addObserver(this);
		// Starts listening to whichever store is selected when the view is created.
		listenTo(manager.getSelectedEntityStore());
	}

	public void dispose() {
		manager.deleteObserver(this);
		listenTo(null);
		super.dispose();
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public GraphicalViewer getGraphicalViewer() {
		return viewer;
	}

	public Control getControl() {
		return viewer.getControl();
	}

	public Circuit getCircuit() {
		return circuit;
	}

	public void setCircuit(Circuit c) {
		// The old circuit loses this listener before the switch, so its changes stop refreshing
		// this view.
		if (circuit != null) {
			circuit.removePropertyChangeListener(this);
		}
		circuit = c;
		if (circuit != null) {
			circuit.addPropertyChangeListener(this);
		}
		// The content description is empty when no circuit is shown.
		setContentDescription(circuit == null ? "" : circuit.getName());
		viewer.setContents(circuit);
	}

	public void select(IFilter f) {
		// The edit part registry maps a model object to its edit part; a null filter, or one not
		// on the canvas, leaves the selection unchanged.
		EditPart part = f == null ? null : (EditPart) viewer.getEditPartRegistry().get(f);
		if (part != null) {
			viewer.select(part);
			viewer.reveal(part);
		}
	}

	public void refresh() {
		// Only the contents edit part is refreshed, and only when a circuit is both set and shown.
		if (circuit != null && viewer.getContents() != null) {
			viewer.getContents().refresh();
		}
	}

	private void listenTo(ManagerEntityStore es) {
		// The previous store's listener is removed first, so events from a store no longer
		// selected are not heard.
		if (circuitStore != null) {
			circuitStore.removeCSListener(this);
		}
		circuitStore = es == null ? null : es.getCircuitStore();
		if (circuitStore != null) {
			circuitStore.addCSListener(this);
		}
	}

	/**
	 * Another store selected or loaded: nothing of the old one is shown.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof Manager.SelectEvent) {
			Manager.SelectEvent e = (Manager.SelectEvent) arg;
			// REGISTERED events are ignored; every other select event re-binds to the selected
			// store and clears the canvas.
			if (e.event != Manager.SelectEvent.Event.REGISTERED) {
				listenTo(manager.getSelectedEntityStore());
				setCircuit(null);
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refresh();
	}

	public void circuitAdded(Circuit newCircuit) {
	}

	public void circuitRemoved(Circuit oldCircuit) {
		// An identity check: only the removal of the circuit being shown clears the view.
		if (oldCircuit == circuit) {
			setCircuit(null);
		}
	}

	/**
	 * The name may have changed, so the description is reset before the refresh.
	 */
	public void circuitUpdated(Circuit c) {
		if (c == circuit) {
			setContentDescription(circuit.getName());
			refresh();
		}
	}

	/**
	 * Filter events for any other circuit are ignored; the same rule holds for removal and update.
	 */
	public void filterAdded(Circuit c, IFilter filter) {
		if (c == circuit) {
			refresh();
		}
	}

	public void filterRemoved(Circuit c, IFilter filter) {
		if (c == circuit) {
			refresh();
		}
	}

	public void filterUpdated(Circuit c, IFilter filter) {
		if (c == circuit) {
			refresh();
		}
	}

	void execute(org.eclipse.gef.commands.Command command) {
		try {
			// Execution goes through the manager; a SetPathCommand whose path would close a loop
			// fails here with CommandFailureException and its message.
			manager.execute(command);
		} catch (CommandFailureException e) {
			Trace.error(e);
			MsgBox.showError(manager.getShell(), String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Adds a filter of the palette entry's type, named after the type, then opens its
	 * configuration.
	 */
	void addFilter(GUIFilter template) {
		try {
			// The new entity gets the template's type name as its name and log strings for the
			// default locale before a container is made for it in the shown circuit.
			Entity entity = ESUtil.createEntity(template.getEntityType());
			entity.setStringField("name", template.getTypeName());
			ESUtil.setLogStrings(manager.getSelectedEntityStore(), entity, Locale.getDefault());
			// circuit is non-null here, since the canvas menu that calls addFilter is only built
			// when a circuit is shown.
			IFilter filter = circuitStore.getContainerForEntity(circuit, entity);
			AddFilterCommand command = new AddFilterCommand(circuit, filter);
			execute(command);
			// The new filter is selected and its configuration opened only when the command
			// reports an added filter.
			if (command.getAddedFilter() != null) {
				select(command.getAddedFilter());
				manager.configureFilter(command.getAddedFilter());
			}
		} catch (EntityStoreException e) {
			Trace.error(e);
			MsgBox.showError(manager.getShell(), String.valueOf(e.getMessage()));
		}
	}

	private class PolicyMenuProvider extends ContextMenuProvider {
		PolicyMenuProvider(EditPartViewer viewer) {
			super(viewer);
		}

		public void buildContextMenu(IMenuManager menu) {
			if (circuit == null) {
				return;
			}
			// Only the first selected edit part counts when more than one is selected.
			EditPart part = getViewer().getSelectedEditParts().isEmpty() ? null : (EditPart) getViewer().getSelectedEditParts().get(0);
			if (part != null && part.getModel() instanceof IFilter) {
				fillFilterMenu(menu, (IFilter) part.getModel());
				menu.add(new Separator());
			}
			fillCanvasMenu(menu);
		}

		private void fillFilterMenu(IMenuManager menu, final IFilter filter) {
			if (filter instanceof GUIFilter) {
				((GUIFilter) filter).createContextMenu(menu, manager);
			}
			menu.add(new Separator());
			menu.add(new Action(rb.getResourceString("SET_START")) {
				public void run() {
					circuitStore.setStartNodeForCircuit(circuit, filter);
					refresh();
				}
			});
			Action fault = new Action(rb.getResourceString("SET_FAULT_HANDLER")) {
				public void run() {
					circuitStore.setFaultProcessorForCircuit(circuit, filter);
					refresh();
				}
			};
			// The fault handler entry is enabled only for a filter with no inbound and no outbound
			// links.
			fault.setEnabled(filter.getOutboundNodeLinks().isEmpty() && filter.getInboundNodeLinks().isEmpty());
			menu.add(fault);
			menu.add(linkMenu(filter, true));
			menu.add(linkMenu(filter, false));
		}

		private MenuManager linkMenu(final IFilter filter, final boolean success) {
			// success picks the success path menu; false picks the failure path menu.
			MenuManager m = new MenuManager(rb.getResourceString(success ? "SUCCESS_PATH" : "FAILURE_PATH"));
			IFilter current = success ? filter.getSuccessNode() : filter.getFailureNode();
			// The "no path" entry appears only when a path is already set.
			if (current != null) {
				m.add(new Action(rb.getResourceString("NO_PATH")) {
					public void run() {
						execute(new SetPathCommand(circuit, filter, null, success));
					}
				});
			}
			for (final IFilter target : circuit.getAllFilters()) {
				// For example, with filters A, B and C, and A's success path set to B, A's success
				// menu offers "no path" and C, never A itself, B or the fault processor.
				if (target != filter && target != current && target != circuit.getFaultProcessor()) {
					m.add(new Action(target.getName()) {
						public void run() {
							execute(new SetPathCommand(circuit, filter, target, success));
						}
					});
				}
			}
			return m;
		}

		private void fillCanvasMenu(IMenuManager menu) {
			ManagerEntityStore es = manager.getSelectedEntityStore();
			// Without a store or a types container, neither the add menu nor the unresolved check
			// box is added.
			if (es == null || es.getTypesContainer() == null) {
				return;
			}
			MenuManager add = new MenuManager(rb.getResourceString("ADD_FILTER"));
			// A TreeMap keeps the category submenus sorted by name.
			Map<String, MenuManager> categories = new TreeMap<String, MenuManager>();
			for (final GUIFilter template : es.getTypesContainer().getAllFilters()) {
				String[] cats = template.getCategories();
				// Only a template's first category is used; templates with no category go under
				// OTHER_FILTERS.
				String category = cats == null || cats.length == 0 ? rb.getResourceString("OTHER_FILTERS") : cats[0];
				MenuManager cm = categories.get(category);
				if (cm == null) {
					cm = new MenuManager(category);
					categories.put(category, cm);
				}
				Action a = new Action(template.getTypeName()) {
					public void run() {
						addFilter(template);
					}
				};
				a.setImageDescriptor(template.getSmallIcon());
				a.setToolTipText(template.getTypeToolTip());
				// Adding is disabled without deploy permission or on a read-only circuit.
				a.setEnabled(manager.checkCanDeploy() && !circuit.isReadOnly());
				cm.add(a);
			}
			for (MenuManager cm : categories.values()) {
				add.add(cm);
			}
			menu.add(add);
			Action unresolved = new Action(rb.getResourceString("SHOW_UNRESOLVED"), IAction.AS_CHECK_BOX) {
				public void run() {
					circuit.setPropsVisible(isChecked());
					refresh();
				}
			};
			// The check mark is read from the circuit each time the menu is built.
			unresolved.setChecked(circuit.arePropsVisible());
			menu.add(unresolved);
		}
	}
}
