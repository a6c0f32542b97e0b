/*
 * Shows the NetService entities found directly under the entity store root in a checkbox table,
 * sorted by name, and records which one the user checks. createControl builds a label and the
 * check list, loads the entities through getProcessEntities and orders them in a TreeSet keyed on
 * the "name" field. It wraps each entity in a ProcessEntityHolder so that the table shows its
 * name. A check-state listener keeps one row checked and stores the chosen entity in
 * processEntity, which callers read back through getProcessEntity.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.wizard.BasicFenlefenWizardPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityComparator;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectProcessPage extends BasicFenlefenWizardPage {
   public static String PAGE_NAME = "SelectProcessPage";
   private CheckboxTableViewer	list;
   private Entity processEntity;
   
   /**
    * @param manager
    * The Constructor.
    */
   public SelectProcessPage(final Manager manager) {
      super(PAGE_NAME);
      setTitle(___2("SELECT_PROCESS_WIZARD_TITLE"));
      setDescription(___2("SELECT_PROCESS_WIZARD_DESCRIPTION"));
      setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
      setManager(manager);
   }

   @Override
   public String getHelpID() {
      return "select.process.for.tivoli.page.help";
   }   
   
   @Override
   public void createControl(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      container.setLayout(layout);
      
      Label label = new Label(container, SWT.NONE);
      label.setText(___2("SELECT_PROCESS_DIALOG_SELCTION_LABEL"));
      
      list = CheckboxTableViewer.newCheckList(container, SWT.BORDER | SWT.CHECK | SWT.H_SCROLL| SWT.V_SCROLL);
      // only one process may be checked at a time
      list.addCheckStateListener(new ICheckStateListener() {
         public void checkStateChanged(CheckStateChangedEvent ev) {
            // Only a newly checked row is acted on, so unchecking a row leaves processEntity as it
            // was.
            if (ev.getChecked()) {
               // Clearing every row and then re-checking the event's element makes the list behave
               // like a radio group.
               list.setAllChecked(false);
               list.setChecked(ev.getElement(), true);
               setProcessEntity(((ProcessEntityHolder) ev.getElement()).getProcessEntity());
            }
         }
      });
      GridData gridData = new GridData(GridData.FILL_BOTH);
      gridData.grabExcessHorizontalSpace = true;
      gridData.grabExcessVerticalSpace = true;
      list.getTable().setLayoutData(gridData);

      List<Entity> processEntities = null;
		try {
			processEntities = getProcessEntities(manager.getSelectedEntityStore());
			// The TreeSet orders the rows by the comparator over the "name" field, not by the
			// order the store returned.
			SortedSet<Entity> sortedProcessEntities = new TreeSet<Entity>(new EntityComparator(new String[] {"name"}));
			sortedProcessEntities.addAll(processEntities);
			Iterator<Entity> it = sortedProcessEntities.iterator();
			while (it.hasNext()) {
				Entity e = it.next();
				list.add(new ProcessEntityHolder(e));
			}
		} catch (EntityStoreException e) {
			// A store error is only traced, so the table keeps whatever rows were added before it,
			// and the page still gets its control below.
			Trace.error(e);
		}      
      this.setControl(container);
   }

   /**
    * Lists only the direct children of the root key that have type NetService and fetches each one
    * by key. The result is an empty list when there are none.
    */
   private List<Entity> getProcessEntities(EntityStore es) throws EntityStoreException {
      List<Entity> processEntities = new ArrayList<Entity>();
      EntityType typeNetService = es.getTypeForName("NetService");
      
      for (ESPK nsPK : es.listChildren(es.getRootPK(), typeNetService)) {
         processEntities.add(es.getEntity(nsPK));
      }
      return processEntities;
   }

   /**
    * Used as the table element, so the check listener can cast the event element back to a holder.
    * Its toString supplies the text the viewer shows for each row.
    */
   private class ProcessEntityHolder {
		private Entity process;
		
		public ProcessEntityHolder(Entity e) {
			process = e;
		}
		
		@Override
		public String toString() {
			return process.getStringValue("name");
		}
		
		public Entity getProcessEntity() {
			return process; 
		}
   }

	/**
	 * Null until the user checks a row.
	 */
	public Entity getProcessEntity() {
		return processEntity;
	}
	
	public void setProcessEntity(Entity processEntity) {
		this.processEntity = processEntity;
	}

}
