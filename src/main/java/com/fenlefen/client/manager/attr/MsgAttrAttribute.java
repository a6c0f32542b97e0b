package com.fenlefen.client.manager.attr;

import com.fenlefen.circuit.MessagePropDefs;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.trace.Trace;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Combo of message property names with content assist. Typing a letter or digit, or pressing
 * Ctrl+Space, opens proposals filtered by the text typed so far.
 */
public class MsgAttrAttribute extends ComboAttribute {
	
	private static final String LCL = "abcdefghijklmnopqrstuvwxyz";
	private static final String UCL = LCL.toUpperCase();
	private static final String NUMS = "0123456789";
	
	
	public MsgAttrAttribute(final String name, Manager manager, Composite parent) {
		super(name, parent, SWT.DROP_DOWN, true);
		// The names are used in the iteration order of the returned set, both for the drop-down
		// items and for the proposals.
		final Set<String> props = MessagePropDefs.getPropDefNames(manager.getSelectedEntityStore().getTypesContainer().filterProperties);
		setItems(props.toArray(new String[]{ }));
		addContentAssitant(combo, props);
	}
	
	public MsgAttrAttribute(final String name, Manager manager, Composite parent, final Set<String> additional) {
		super(name, parent, SWT.DROP_DOWN, true);
		// Merge the known property defition names with the additional values supplied.
		final Set<String> set = new TreeSet<String>();
		set.addAll(MessagePropDefs.getPropDefNames(manager.getSelectedEntityStore().getTypesContainer().filterProperties));
		set.addAll(additional);
		setItems(set);
		addContentAssitant(combo, set);
	}
	
	private void addContentAssitant(final Combo combo, final Set<String> props) {
		try {
		
			final String[] proposals = props.toArray(new String[props.size()]);
			SimpleContentProposalProvider proposalProvider = new SimpleContentProposalProvider(proposals);
			// filter the proposals by the text typed so far
			proposalProvider.setFiltering(true);
			ContentProposalAdapter adapter = new ContentProposalAdapter(combo,
					new ComboContentAdapter() {
			        },
			        proposalProvider, // content provider
			        getActivationKeystroke(), // keystroke that activates assist
			        getAutoactivationChars());
			// Keystrokes also reach the combo while the popup is open, so typing keeps editing the
			// text.
			adapter.setPropagateKeys(true);
			// An accepted proposal replaces the whole combo text instead of being inserted at the
			// caret.
			adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
			
		} catch(Exception exp) {
			// If setup fails, this is only traced. The combo still works, just without proposals.
			Trace.error(exp);
		}	
	}
	
	/*
	 * Method that will return any characters identified as contextual to the autocompletion context.
	 * Used to dynamically populate list to assist user.
	 */
	private char[] getAutoactivationChars() {
		String delete = new String(new char[] { 8 });
		// The character built above is added to letters and digits so that it also opens the
		// popup.
		String allChars = LCL + UCL + NUMS + delete;
		return allChars.toCharArray();
	}
	
	/*
	 * Method that return the keystroke used to activate the content proposal popup.
	 */ 
	private KeyStroke getActivationKeystroke() {
		return KeyStroke.getInstance(Integer.valueOf(SWT.CTRL), Integer.valueOf(SWT.SPACE));
	}
	
	
}
