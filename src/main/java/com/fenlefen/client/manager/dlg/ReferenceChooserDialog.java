package com.fenlefen.client.manager.dlg;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.ReferenceTreeViewer;
import com.fenlefen.client.manager.attr.TreeNodeFactorySource;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.ESPKCollection;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ReferenceChooserDialog extends FenlefenDialog
{
	ReferenceTreeViewer rtf ;
	ESPK pk;
	Set<String> searches;
	Set<String> selectableTypes;
	Set<ESPK> filterPKs;
	TreeNodeFactorySource tnfs;
	
	private boolean multi = false;
	private Collection<ESPK> pks;
 
  public ReferenceChooserDialog(Shell parentShell, Manager manager)
  {
    super(parentShell, manager);
    disableHelp();
  }
  
  /**
   * Construct the reference tree control for selecting a nested reference
   * @param parentShell parent shell
   * @param manager main manager
   * @param searches a Set of searches to display
   * @param selectablePermittedTypes a Set of entity types which should be enabled
   * @param tnfs the source for Node descriptions
   * @param originalPK the pk to be selected in the dialog (e.g. default)
   */
	public ReferenceChooserDialog(Shell parentShell, Manager manager, Set<String> searches, Set<String> selectablePermittedTypes, TreeNodeFactorySource tnfs, ESPK originalPK)
	{
		this(parentShell, manager, searches, selectablePermittedTypes, tnfs, originalPK, false);
	}
	
	public ReferenceChooserDialog(Shell parentShell, Manager manager, Set<String> searches, Set<String> selectablePermittedTypes, TreeNodeFactorySource tnfs, ESPK originalPK, boolean isMultiSelect)
	{
		this(parentShell, manager);
		this.searches = searches;
		this.selectableTypes = selectablePermittedTypes;
		this.tnfs = tnfs;
		this.pk = originalPK;
		this.multi = isMultiSelect;
	}

  public String getHelpID()
  {
    return "referencechooser.help";
  }

  /**
   * In multi-select mode this always returns ES_NULL_PK; use getSelectedPKs instead.
   */
  public ESPK getSelectedPK()
  {
    return multi ? EntityStore.ES_NULL_PK : pk;
  }
  
  public Collection<ESPK> getSelectedPKs()
  {
    // In single-select mode this is always empty. In multi-select mode it is null until the dialog
    // shell is disposed.
    return multi ? pks : ESPKCollection.EMPTY_ESPK_COLLECTION;
  }

  protected Control createDialogArea(Composite parent)
  {
    Composite p = createPanel(parent);
    p.setLayout(new GridLayout());
    rtf = new ReferenceTreeViewer(p, this.manager, EntityStore.ES_NULL_PK, selectableTypes, tnfs, searches, multi);
    // Filters take effect only if addFilters was called before the dialog area is created.
    if (filterPKs != null) {
      rtf.addFilters(filterPKs);
    }
    
    try
    {
        // a portable pk won't match the entries in the tree,
        // so resolve it to the real pk
        if (pk instanceof PortableESPK)
        {
            pk = Manager.getInstance().resolveSoftRef(pk);
        }
    }
    catch (EntityStoreException ese)
    {
        // On failure the unresolved pk is still passed to the tree.
        Trace.error("Couldn't resolve real pk for " + pk, ese);
    }
    
    rtf.setSelectedPK(pk);
 
    // The selection is copied out when the shell is disposed. Until then, pk still holds the
    // original value.
    getShell().addListener(SWT.Dispose, new Listener() {
    
      public void handleEvent(Event arg0)
      {
        updateSelectedPKs();
      }
    });
    
    return p;
  }
  
  public void addFilters(Set<ESPK> filters) {
    filterPKs = filters;
  }

  protected void updateSelectedPKs()
  {
    if (multi)
    {
      pks = rtf.getSelectedPKs();
    }
    else
    {
      // In single-select mode the original pk is overwritten by the tree's selection.
      pk = rtf.getSelectedPK();
    }
  }
    
}
