/*
 * Builds the window's menu bar around the ClientManager. The File menu is refilled from the
 * selected store each time it opens. The Edit menu holds undo and redo actions that run the
 * manager's CommandStack, and a stack listener keeps their state and labels in step with it.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.actions.io.IOActionFactory;
import com.fenlefen.client.manager.filter.log.LogSettingsAction;
import com.fenlefen.common.ResourceBase;

import java.util.EventObject;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * File menu: import, export, log settings, exit. Edit menu: undo and redo of the manager's command stack.
 */
public class ManagerActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Supplies the command stack, the selected store and the IO action factory.
	 */
	private final ClientManager manager;
	private final ResourceBase rb = new ResourceBase(ManagerActionBarAdvisor.class);
	private IAction exit;
	private Action undo;
	private Action redo;

	public ManagerActionBarAdvisor(IActionBarConfigurer configurer, ClientManager manager) {
		super(configurer);
		this.manager = manager;
	}

	protected void makeActions(IWorkbenchWindow window) {
		exit = ActionFactory.QUIT.create(window);
		// The quit action is registered with the advisor so the workbench manages it like its own
		// actions.
		register(exit);
		final CommandStack stack = manager.getCommandStack();
		undo = new Action() {
			public void run() {
				stack.undo();
			}
		};
		redo = new Action() {
			public void run() {
				stack.redo();
			}
		};
		// Every change to the stack, whether execute, undo or redo, relabels both actions.
		stack.addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(EventObject event) {
				updateUndoRedo();
			}
		});
		// Sets the starting state: on an empty stack both actions are disabled with plain labels.
		updateUndoRedo();
	}

	private void updateUndoRedo() {
		CommandStack stack = manager.getCommandStack();
		undo.setEnabled(stack.canUndo());
		// A labelled command gives a text such as UNDO_COMMAND with that label inserted; a command
		// without a label falls back to plain UNDO.
		undo.setText(stack.canUndo() && stack.getUndoCommand().getLabel() != null
				? rb.getResourceString("UNDO_COMMAND", stack.getUndoCommand().getLabel()) : rb.getResourceString("UNDO"));
		redo.setEnabled(stack.canRedo());
		redo.setText(stack.canRedo() && stack.getRedoCommand().getLabel() != null
				? rb.getResourceString("REDO_COMMAND", stack.getRedoCommand().getLabel()) : rb.getResourceString("REDO"));
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager file = new MenuManager(rb.getResourceString("MENU_FILE"), "file");
		// The File menu is rebuilt on each opening, so it follows the selected store.
		file.setRemoveAllWhenShown(true);
		file.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager m) {
				ManagerEntityStore es = manager.getSelectedEntityStore();
				// Without a store, only Exit is offered.
				if (es != null) {
					IOActionFactory io = manager.getIOActionFactory();
					// Import targets the root of the selected store.
					m.add(io.createImportAction(es, es.getRootPK(), null, null));
					m.add(io.createExportAction());
					m.add(new Separator());
					m.add(new LogSettingsAction(manager));
					m.add(new Separator());
				}
				m.add(exit);
			}
		});
		MenuManager edit = new MenuManager(rb.getResourceString("MENU_EDIT"), "edit");
		edit.add(undo);
		edit.add(redo);
		menuBar.add(file);
		menuBar.add(edit);
	}
}
