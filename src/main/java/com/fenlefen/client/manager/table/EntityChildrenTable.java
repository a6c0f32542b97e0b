/*
 * Wraps a JFace TableViewer that lists entities from an entity store, usually the children of one
 * parent, plus blank rows for new input. setEntity and setEntities rebuild the children vector,
 * which callers then pass to setInput; the inner content provider turns that Vector into rows and,
 * when editable, appends a BlankTableEntry to it. Each listed entity, and the parent, gets an
 * EntityTableESListener registered with the selected store and recorded in listeners, so
 * removeAllListeners can deregister them on reload, clear or widget disposal. Those listeners call
 * back into updateEntity, addEntity and removeEntity to keep rows in step with store changes.
 */
package com.fenlefen.client.manager.table;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.EntityFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class EntityChildrenTable {
   /**
    * The viewer may be a CheckboxTableViewer; the check methods test for that and do nothing
    * otherwise.
    */
   TableViewer table = null;
   protected Manager manager = null;
   /**
    * Every change listener this table has registered, kept so each can later be deregistered under
    * its own key.
    */
   protected Vector<EntityTableESListener> listeners = new Vector<EntityTableESListener>();
   /**
    * Rows currently held by the table; setEntity and setEntities replace this reference, so the
    * viewer shows the new rows only after the result is passed to setInput.
    */
   protected Vector<TableEntry> children = new Vector<TableEntry>();
   /**
    * When set, addEntity accepts only entities passing this type's isAncestorOfType check; null
    * accepts every type.
    */
   EntityType allowedType = null;
   /**
    * Consulted only by setEntity; setEntities and addEntity list entities without them.
    */
   Vector<EntityFilter> filters = new Vector<EntityFilter>();

   public EntityChildrenTable(Manager manager, TableViewer table) {
      this.manager = manager;
      this.table = table;
      // Disposing the widget deregisters the store listeners, so store events stop reaching a
      // table that no longer exists.
      getTable().addDisposeListener(new DisposeListener(){
        public void widgetDisposed(DisposeEvent e) {
          removeAllListeners();
        }
      });
   }

   public static EntityChildrenTable newTable(Composite parent, Manager manager, String[] columns, boolean editable) {
      TableViewer table = new TableViewer(parent, 67716);
      EntityChildrenTable childTable = new EntityChildrenTable(manager, table);
      init(table, childTable, columns, editable);
      return childTable;
   }
 
   public static EntityChildrenTable newTable(Composite parent, int style, Manager manager, String[] columns, boolean editable) {
      TableViewer table = new TableViewer(parent, style);
      EntityChildrenTable childTable = new EntityChildrenTable(manager, table);
      init(table, childTable, columns, editable);

      return childTable;
   }

   public static EntityChildrenTable newCheckList(Composite parent, int style, Manager manager, String[] columns, boolean editable) {
      TableViewer table = CheckboxTableViewer.newCheckList(parent, style); 
      EntityChildrenTable childTable = new EntityChildrenTable(manager, table);
      init(table, childTable, columns, editable);

      return childTable;
   }
   
   public static EntityChildrenTable newCheckList(Composite parent, Manager manager, String[] columns, boolean editable) {
      return newCheckList(parent, 68484, manager, columns, editable);
   }

   public static EntityChildrenTable newSingleCheckList(Composite parent, Manager manager, String[] columns, boolean editable) {
      EntityChildrenTable table = newCheckList(parent, 68484, manager, columns, editable);
      
      final CheckboxTableViewer checkTable = (CheckboxTableViewer)table.getTableViewer();
      // Checking one row unchecks all rows and re-checks it, leaving at most one checked row;
      // unchecking is left alone, so zero checked rows is possible.
      checkTable.addCheckStateListener(new ICheckStateListener(){
        public void checkStateChanged(CheckStateChangedEvent ev) {
          if (ev.getChecked()){
            checkTable.setAllChecked(false);
            checkTable.setChecked(ev.getElement(), true);
          }
        }
      });

      return table;
   }

   /**
    * Column property names double as the keys passed to TableEntry getValue and setValue; without
    * editable no cell modifier or editors are set, so cells cannot be edited.
    */
   public static void init(TableViewer table, EntityChildrenTable childTable, String[] columns, boolean editable) {
      table.setColumnProperties(columns);

      IContentProvider content = childTable.getEntityContentProvider(editable);
      table.setContentProvider(content);

      if (editable){
         table.setCellModifier(childTable.getEntityCellModifier());

         CellEditor[] cellEditors = childTable.getEntityCellEditors(columns);
         table.setCellEditors(cellEditors);
      }

      table.setLabelProvider(childTable.getLabelProvider());
   }

   public TableViewer getTableViewer(){ return table;}
   public Table getTable(){ return table.getTable(); }
   public ISelection getSelection(){ return table.getSelection(); }

   /**
    * Returns null when nothing is selected or the first selected row is not an EntityTableEntry,
    * such as a blank row.
    */
   public Entity getSelectedEntity(){
      IStructuredSelection sel = (IStructuredSelection)getSelection();
      if (sel.isEmpty()) return null;

      TableEntry entry = (TableEntry)sel.getFirstElement();
      if (entry instanceof EntityTableEntry){
         EntityTableEntry entityEntry = (EntityTableEntry)entry;
         return entityEntry.getEntity();
      }
      return null;
   }

   /**
    * Checks only the first entity row whose string value in column equals value, leaving other
    * rows' check state as it was; a null or empty value, or a viewer without checkboxes, does
    * nothing.
    */
   public void checkItem(String column, String value) {
      if (value == null || value.length() <= 0) return;
      if (!(table instanceof CheckboxTableViewer)) return;

      CheckboxTableViewer table = (CheckboxTableViewer)this.table;

      for (int i = 0; i < children.size(); i++){
         TableEntry entry = children.get(i);

         if (entry instanceof EntityTableEntry){
            EntityTableEntry entityEntry = (EntityTableEntry)entry;
            Entity entity = entityEntry.getEntity();

            String val = entity.getStringValue(column);
            if (value.equals(val)){
               table.setChecked(entityEntry, true);
               return;
            }
         }
      }
   }

   /**
    * Same first-match rule as the column version, comparing primary keys instead of a column
    * value.
    */
   public void checkItem(ESPK key) {
      if (key == null || key.equals(EntityStore.ES_NULL_PK)) return;
      if (!(table instanceof CheckboxTableViewer)) return;

      CheckboxTableViewer table = (CheckboxTableViewer)this.table;

      for (int i = 0; i < children.size(); i++){
         TableEntry entry = children.get(i);

         if (entry instanceof EntityTableEntry){
            EntityTableEntry entityEntry = (EntityTableEntry)entry;
            Entity entity = entityEntry.getEntity();

            if (key.equals(entity.getPK())){
               table.setChecked(entityEntry, true);
               return;
            }
         }
      }
   }

   public void selectItem(Entity entity){
      if (entity != null) selectItem(entity.getPK());
   }

   /**
    * Selects and reveals the first row with this key and then calls fireSelectionEvent; a null key
    * or ES_NULL_PK does nothing and fires no event.
    */
   public void selectItem(ESPK key){
      if (key == null || key.equals(EntityStore.ES_NULL_PK)) return;

      for (int i = 0; i < children.size(); i++){
         TableEntry entry = children.get(i);

         if (entry instanceof EntityTableEntry){
            EntityTableEntry entityEntry = (EntityTableEntry)entry;
            Entity entity = entityEntry.getEntity();

            if (key.equals(entity.getPK())){
               StructuredSelection selection = new StructuredSelection(entityEntry);
               table.setSelection(selection, true);

               fireSelectionEvent();
               return;
            }
         }
      }
   }

   /**
    * A row matches when both keys are non-null and equal, or when the entities are equal; the
    * equals check also runs when keys differ, and decides alone when either key is null.
    */
   public boolean containsEntity(Entity entity){
      if (entity == null) return false;

      ESPK key = entity.getPK();
      Iterator<TableEntry> itor = children.iterator();
      while (itor.hasNext()){
         TableEntry entry = itor.next();

         if (entry instanceof EntityTableEntry){
            EntityTableEntry entityEntry = (EntityTableEntry)entry;
            Entity child = entityEntry.getEntity();

            if (key != null && child.getPK() != null){
               if (key.equals(child.getPK())){
                  return true;
               }
            }

            if (entity.equals(child)){
               return true;
            }
         }
      }

      return false;
   }

   public void fireSelectionEvent() {
      Util.fireSelectionEvent(table.getTable());
   }

   public Object[] getCheckedItems(){
      // Returns an empty array for a viewer without checkboxes.
      if (!(table instanceof CheckboxTableViewer)) return new Object[0];
      CheckboxTableViewer table = (CheckboxTableViewer)this.table;
      return table.getCheckedElements();
   }

   public void setAllChecked(boolean checked) {
      if (!(table instanceof CheckboxTableViewer)) return;

      CheckboxTableViewer table = (CheckboxTableViewer)this.table;
      table.setAllChecked(checked);
   }

   public void clearChecked() { setAllChecked(false); }
   public void checkAll() { setAllChecked(true); }

   /**
    * setInput is skipped without a content provider because JFace requires one before input can be
    * set. allowedType is reset, so later addEntity calls accept any type.
    */
   public void clear() {
      if (table.getContentProvider() != null)
         table.setInput(null);

      removeAllListeners();
      children.clear();
      
      allowedType = null;
   }

   /**
    * Resolves the type name in the selected store; the unsorted overloads reached from here end up
    * sorting children by the name field.
    */
   public Vector<TableEntry> setEntity(ESPK key, String type) throws EntityStoreException{
      EntityType entityType = manager.getSelectedEntityStore().getTypeForName(type);
      return setEntity(key, entityType);
   }

   public Vector setEntity(ESPK key, String type, String[] sortByFields) throws EntityStoreException {
      EntityType entityType = manager.getSelectedEntityStore().getTypeForName(type);
      allowedType = entityType;
      return setEntity(key, entityType, sortByFields);
   }

   public Vector<TableEntry> setEntity(ESPK key, EntityType childType) throws EntityStoreException{
      allowedType = childType;

      // A null or ES_NULL_PK key returns an empty vector without touching children or listeners,
      // so the previous rows and registrations stay.
      if (key == null || key.equals(EntityStore.ES_NULL_PK)){
         return new Vector<TableEntry>();
      }
      Entity parent = manager.getSelectedEntityStore().getEntity(key);

      return setEntity(parent, childType);
   }

   public Vector<TableEntry> setEntity(ESPK key, EntityType childType, String[] sortByFields) throws EntityStoreException{
      allowedType = childType;

      if (key == null || key.equals(EntityStore.ES_NULL_PK)){
         return new Vector<TableEntry>();
      }
      Entity parent = manager.getSelectedEntityStore().getEntity(key);
      
      return setEntity(parent, childType, sortByFields);
   }

   public Vector<TableEntry> setEntity(Entity parent, EntityType childType) throws EntityStoreException {
      allowedType = childType;
      return setEntity(parent, childType, "name");
   }

   /**
    * Old listeners are dropped before the new children vector is built; the returned vector is
    * that new children, which the caller passes to setInput.
    */
   public Vector<TableEntry> setEntity(Entity parent, EntityType childType, String ...sortByFields) throws EntityStoreException {
      removeAllListeners();
      allowedType = childType;
      children = new Vector<TableEntry>();

      if (parent != null){
         EntityStore store = manager.getSelectedEntityStore();
         ESPK key = parent.getPK();
         // A parent with no usable key gives an empty table with no listeners registered.
         if (key == null || key.equals(EntityStore.ES_NULL_PK))
            return children;

         // The parent listener keeps child events on, so children later added, updated or deleted
         // under this parent reach addEntity and removeEntity.
         EntityTableESListener listener = new EntityTableESListener(this, key);
         store.registerChangeListener(key, listener);
         listeners.add(listener);

         final Collection<Entity> keys;
         // A null sortByFields lists children in the store's own order, loading each by key;
         // otherwise EntityStoreDelegate supplies the sorted entities.
         if (sortByFields == null){
            keys = new ArrayList<Entity>();
            for (ESPK pk : store.listChildren(parent.getPK(), childType)){
              keys.add(store.getEntity(pk));
            }
         }else{
            keys = EntityStoreDelegate.getSortedChildEntities(store, parent.getPK(), childType, sortByFields);
         }

         Iterator itor = keys.iterator();
         while (itor.hasNext()){
            Entity child = (Entity)itor.next();

            // A child is listed only if every filter accepts it, and the first rejection stops the
            // check; with no filters every child is listed.
            boolean addChild = true;
            for (EntityFilter filter : filters){
               if (!filter.addEntity(child)){
                  addChild = false;
                  break;
               }
            }

            if (addChild){
               EntityTableEntry entry = new EntityTableEntry(child, this);
               children.add(entry);

               listener = new EntityTableESListener(this, child.getPK(), true);// just listen for changed
               // Row listeners pass ignoreChildren, so only the row entity's own update or delete
               // touches the table.
               store.registerChangeListener(child.getPK(), listener);
               listeners.add(listener);
            }
         }
      }
      return children;
   }

   /**
    * Shows the given entities as they are, with no filter or type check and no parent listener, so
    * store changes only update or remove these rows and never add new ones; allowedType is left as
    * it was.
    */
   public Vector<TableEntry> setEntities(List<Entity> entities) throws EntityStoreException {
      removeAllListeners();
      children = new Vector<TableEntry>(entities.size());
      EntityStore store = manager.getSelectedEntityStore();

      for (int i = 0; i < entities.size(); i++){
         Entity child = entities.get(i);

         EntityTableEntry entry = new EntityTableEntry(child, this);
         children.add(entry);

         EntityTableESListener listener = new EntityTableESListener(this, child.getPK(), true);// just listen for changed
         store.registerChangeListener(child.getPK(), listener);
         listeners.add(listener);
      }

      return children;
   }

   public Vector<TableEntry> setEntities(List<Entity> entities, EntityType allowedType) throws EntityStoreException {
      this.allowedType = allowedType;
      return setEntities(entities);
   }

   /**
    * The content provider yields rows only for a Vector, so a List of another type shows as empty.
    */
   public void setInput(List<TableEntry> children){
      table.setInput(children);
   }

   /**
    * Listeners are deregistered from whichever store is selected now; with no selected store the
    * list is cleared without deregistering, and if a deregistration throws, the exception is only
    * traced and the list is not cleared.
    */
   public void removeAllListeners(){
      try{
         EntityStore store = manager.getSelectedEntityStore();
         if (store != null){
            Iterator itor = listeners.iterator();
            while (itor.hasNext()){
               EntityTableESListener listener = (EntityTableESListener)itor.next();
               store.deregisterChangeListener(listener.getPK(), listener);
            }
         }
         listeners.clear();
      }catch (EntityStoreException exp){
         Trace.debug("There was a problem removing the listeners: " + exp);
      }
   }

   /**
    * Registers a row-style listener for the loaded entity even though it is not added as a row;
    * store errors are traced and give null, as does a null or ES_NULL_PK key.
    */
   public Entity loadEntity(ESPK key){
      try{
         if (key == null || key.equals(EntityStore.ES_NULL_PK))
            return null;

         EntityStore store = manager.getSelectedEntityStore();
         Entity entity = store.getEntity(key);
         EntityTableESListener listener = new EntityTableESListener(this, entity.getPK(), true);
         store.registerChangeListener(entity.getPK(), listener);
         listeners.add(listener);

         return entity;
      }catch (EntityStoreException exp){
         Trace.error("There was a problem loading the entity in the EntityChildrenTable: " + exp.getMessage());
         Trace.debug(exp);
      }
      return null;
   }

   
   /**
    * Swaps the new entity object into its row and refreshes all of that row's labels, since update
    * is given null properties; entities with no row are ignored. The key must be non-null because
    * getTableEntry calls equals on it.
    */
   public void updateEntity(Entity entity){
      TableEntry entry = getTableEntry(entity.getPK());
      if (entry != null){
         if (entry instanceof EntityTableEntry)
            ((EntityTableEntry)entry).setEntity(entity);

         table.update(entry, null);
      }
   }

   /**
    * Adds to both the children vector and the viewer so the two stay in step; removeEntry does the
    * reverse.
    */
   public void addEntry(TableEntry entry){
     children.add(entry);
     table.add(entry);
   }

   public void updateSelectedItem(){
      IStructuredSelection sel = (IStructuredSelection)getSelection();
      if (sel.isEmpty()) return;

      TableEntry entry = (TableEntry)sel.getFirstElement();
      if (entry instanceof EntityTableEntry){
         EntityTableEntry entityEntry = (EntityTableEntry)entry;
         table.update(entityEntry, null);
      }
   }

   public boolean allowedType(Entity entity){
      if (allowedType == null) return true;
      return allowedType.isAncestorOfType(entity.getType());
   }

   /**
    * Returns false and changes nothing when the type is not allowed or the entity is already a
    * row. A listener is registered only when the entity has a key; if registration fails, the row
    * stays added and true is still returned.
    */
   public boolean addEntity(Entity entity){
      if (allowedType(entity) && !containsEntity(entity)){

         EntityTableEntry entry = new EntityTableEntry(entity, this);
         addEntry(entry);

         if (entity.getPK() != null){
            try{
               EntityTableESListener listener = new EntityTableESListener(this, entity.getPK(), true);

               EntityStore store = manager.getSelectedEntityStore();
               store.registerChangeListener(entity.getPK(), listener);
               listeners.add(listener);
            }catch (EntityStoreException exp){
               Trace.error("Problem adding the listener to the newly added item: " + exp.getMessage());
               Trace.debug(exp);
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Removes the first selected row, blank rows included, and fires no selection event, unlike
    * removeEntity.
    */
   public void removeSelectedEntity(){
      IStructuredSelection sel = (IStructuredSelection)getSelection();
      if (sel.isEmpty()) return;

      TableEntry entry = (TableEntry)sel.getFirstElement();
      if (entry != null){
         removeEntry(entry);
      }
   }

   /**
    * Used for store deletions; a key with no matching row does nothing and fires no event.
    */
   public void removeEntity(ESPK key){
      TableEntry entry = getTableEntry(key);
      if (entry != null){
         removeEntry(entry);
         fireSelectionEvent();
      }
   }

   public void removeEntry(TableEntry entry){
      children.remove(entry);
      table.remove(entry);
   }

   /**
    * Linear scan returning the first entity row with this key; key must not be null.
    */
   private TableEntry getTableEntry(ESPK key){
      Iterator itor = children.iterator();
      while (itor.hasNext()){
         TableEntry entry = (TableEntry)itor.next();
         if (entry instanceof EntityTableEntry){
            EntityTableEntry entityEntry = (EntityTableEntry)entry;
            Entity entity = entityEntry.getEntity();
            if (key.equals(entity.getPK())){
               return entityEntry;
            }
         }
      }
      return null;
   }

   public IContentProvider getEntityContentProvider(){ return new EntityTableContentProvider(); }
   public IContentProvider getEntityContentProvider(boolean editable){ return new EntityTableContentProvider(editable); }
   public void setLabelProvider(ITableLabelProvider provider){
       getTableViewer().setLabelProvider(provider);
   }

   /**
    * Wraps the table label provider with the workbench decorator registered as
    * entity.ref.decorator, so this needs a running workbench.
    */
   public IBaseLabelProvider getLabelProvider(){
     ITableLabelProvider labelProvider = new EntityTableLabelProvider(this);
     ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
     return new DecoratingLabelProvider(labelProvider, labelDecorator);
   }

   public DefaultCellModifier getEntityCellModifier(){ return new DefaultCellModifier(table); }

   /**
    * One editor per column, in the same order as the column properties set in init.
    */
   public CellEditor[] getEntityCellEditors(String[] columns){
      CellEditor[] cellEditors = new CellEditor[columns.length];
      for (int i = 0; i < columns.length; i++){
         cellEditors[i] = getEntityCellEditor(columns[i]);
      }
      return cellEditors;
   }

   /**
    * Every column gets a plain text editor regardless of its name.
    */
   public CellEditor getEntityCellEditor(String name){
      return new TextCellEditor(getTable() );
   }

   public int getItemCount() { return getTable().getItemCount(); }
   public TableItem getItem(int index) { return getTable().getItem(index); }
   /**
    * Returns the live vector, not a copy.
    */
   public Vector<TableEntry> getAllChildren() { return children; }

   public void addEntityFilter(EntityFilter filter){ filters.add(filter); }

   /**
    * Only a Vector input yields rows; any other input, null included, shows none.
    */
   class EntityTableContentProvider implements IStructuredContentProvider{
      boolean editable = false;

      public EntityTableContentProvider(){ this(false); }
      public EntityTableContentProvider(boolean editable){ this.editable = editable; }

      public Object[] getElements(Object element){
         if (element instanceof Vector){
            Vector rows = (Vector)element;
            // The blank row is added to the input vector itself, so it stays in the children list;
            // it is added only when the vector does not already hold one.
            boolean hasBlank = false;
            for (Object row : rows) if (row instanceof BlankTableEntry) hasBlank = true;
            // With editable set, an input of [A, B] shows three rows, the last one blank; a later
            // call finds that blank and adds no other.
            if (editable && !hasBlank) rows.add(new BlankTableEntry());
            return rows.toArray();
         }else
            return new Object[0];
      }

      public void dispose() {}
      public void inputChanged( Viewer viewer, Object old_object, Object new_object ){}
   }

}
