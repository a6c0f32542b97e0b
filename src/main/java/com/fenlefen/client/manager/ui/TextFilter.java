/*
 * A labelled search field for a table viewer: an icon label and a single-line text box sit side by
 * side, and both stretch to fill the row. On each key release it clears the table selection,
 * announces that empty selection to the table's listeners, and then refreshes the viewer so its
 * filters run again. getText returns the typed string.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Images;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TextFilter extends Composite {

	TableViewer table = null;
	Text text = null;
	String label = null;
	
	public TextFilter(Composite parent, String label, TableViewer table) {
		super(parent, SWT.NONE);
		this.table = table;
		this.label = label;
		createUI();
	}

	public void createUI() {
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		setLayoutData(gridData);
	
		new ImageLabel(this,label,Images.get("find_cert"));
		
		text = new Text(this,SWT.BORDER | SWT.SINGLE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		text.setLayoutData(gridData);
		text.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				e.doit = true;
				// Selection is cleared and a Selection event fired before the refresh, so
				// listeners drop the old row before the visible rows change. refresh(true) also
				// updates the labels of the rows that are kept.
				table.getTable().deselectAll();
				Util.fireSelectionEvent(table.getTable());
				table.refresh(true);
			}
		});
		
	}

	public String getText() {
		return text.getText();
	}
	public void setTable(TableViewer table) {
		this.table = table;
	}

}
