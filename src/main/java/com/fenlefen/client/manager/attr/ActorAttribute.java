/*
 * Provides a combo attribute for actor names. It keeps the special values "##current##" and
 * "##all##" out of ordinary item lists and adds them back only through explicit paths, each with a
 * localised label. setItems(Manager, String) merges the actors found under every circuit the
 * manager holds and removes duplicates through a HashSet. It then appends the current-only entry.
 * An optional actor checkbox, attached with setActorButton, follows the combo text: it is checked
 * when the text is non-empty, and a selection event is fired on it.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ActorAttribute extends ComboAttribute {
	/**
	 * The actor button stays null until setActorButton is called, and initializeActorButton does
	 * nothing while it is null.
	 */
	Button actorBtn = null;

	private final static String ACTOR_CURRENT_ONLY = "ACTOR_CURRENT_ONLY";
	private final static String ALL_ACTORS = "ALL_ACTORS";

	public ActorAttribute (String name, Composite topComp) {
		super (name, topComp, true);
	}

	public ActorAttribute (String name, Composite topComp, int style) {
		super (name, topComp, style, true);
	}

	public ActorAttribute(String name, String parentEntity, Manager manager, Composite topComp, int style) {
		super(name, topComp, style, true);
		setItems(manager, parentEntity);
	}

	public ActorAttribute (Composite topComp) {
		super ("actor", topComp, true);
	}

	public ActorAttribute (Composite topComp, int style) {
		super ("actor", topComp, style, true);
	}

	public void clear () { combo.setText (""); }

	public Button getActorButton () {
		return actorBtn;
	}

	public void setActorButton (Button actorBtn) {
		this.actorBtn = actorBtn;
	}

	@Override public boolean initialize (Value attrVal) {

		Trace.debug("ActorAttribute initialise with value " + attrVal);

		// Null data leaves the combo untouched. The method returns true on every path.
		String val = attrVal.getData();
		if (val == null) return true;
		// A dictionary value handled by setDictionaryValue skips the plain combo lookup below.
		if (setDictionaryValue(val)) {
			initializeActorButton();
			return true;
		}
		// The value is looked up as an item first. For example, if "Bob" sits at index 2, item 2
		// is selected; a value not in the list is set as free text instead.
		int z = combo.indexOf (val);
		if (z != -1) combo.select (z);
		else combo.setText (val);
		initializeActorButton();
		return true;
	}

	public void initializeActorButton () {
		// don't forget to initialize the corresponding Actor button
		if (actorBtn == null)
			return;

		String val = getText();
		if (val != null && val.length() > 0)
			actorBtn.setSelection(true);
		else
			actorBtn.setSelection (false);
		// Firing the event lets listeners react as if the user had toggled the button.
		fireSelectionEvent(actorBtn);
	}

	public void setItem (String displayName, String value) {
		// isBanned drops null and both special values, so they cannot enter the list through these
		// methods.
		if (isBanned (value)) return;
		super.setItem (displayName, value);
	}

	@Override public void setItem (String val) {
		if (isBanned (val)) return;
		super.setItem (val);
	}

	@Override public void setItems (String[] v) {
		// Null entries in the array are filtered out as well, because isBanned treats null as
		// banned.
		Vector	filter = new Vector();
		for (int z = 0; z < v.length; z++) {
			if (!isBanned (v[z])) filter.add(v[z]);
		}
		super.setItems ((String[])filter.toArray (new String[0]));
	}

	public void setItems (EntityStore es, Entity ent, String type, String attr, boolean includeAll) {
		setItems(es, ent, type, attr);

		if (includeAll) {
			// include ALL set of items. This is in addition to those on a particular group
			super.setItem (getString(ALL_ACTORS), "##all##");
		}
	}

	public boolean isBanned (String val) {
		if (val == null) return true;
		if (val.equals ("##current##")) return true;
		if (val.equals("##all##")) return true;
		return false;
	}


	// This is a special setItems for Actor, it combines the actors used by all the circuits
	// rather than just the actors used by the one circuit

	public void setItems(Manager manager, String parentEntity) {
		try {
			Vector	names = new Vector();
			Vector temp;
			Entity	circuit;
			Iterator	i = manager.getCircuits().iterator();
			while (i.hasNext()) {
				circuit = ((Circuit) i.next()).getEntity();
				if (circuit != null){
					// Actors are collected from each circuit's entity in the selected store, and
					// circuits with no entity are skipped.
					temp = getItems (manager.getSelectedEntityStore(), circuit, parentEntity, getName());
					// We don't want ##current## or ##all## here
					while(temp.contains("##current##")){
						temp.remove("##current##");
					}
					while(temp.contains("##all##")){
						temp.remove("##all##");
					}
					names.addAll(temp);
				}
			}
			// The HashSet collapses actors that several circuits share into one item.
			setItems(new HashSet(names));
			// This adds the current-only choice through super.setItem, again to bypass the
			// banned-value filter.
			super.setItem(getString(ACTOR_CURRENT_ONLY), "##current##");
		} catch (Exception e) { Trace.error(e);}
	}
}
