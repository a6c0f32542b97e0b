/*
 * Builds the settings dialog for a local cache entity as one two-column grid, with a labeled field
 * or checkbox for each cache setting, each registered as a required attribute under its setting
 * name. All four constructors pass their arguments on to EntityDialog and then fill the
 * eviction-policy table that the combo box reads later. When the dialog area is made, the panel is
 * built first and the entity is then handed to initialize. The name field adds a character check
 * that applies only when the dialog's entity type is named DistributedCache.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LocalCacheDialog extends EntityDialog {

    /**
     * Rows for the eviction-policy combo, each pairing a fixed code with the text ___2 returns for
     * a resource key. It stays null until initResources runs.
     */
    private String[][] evictionPolicy = null;
    
    /**
     * Works from an existing entity and uses the default title key.
     */
    public LocalCacheDialog(Shell parentShell, Manager manager, Entity selected) {
        super(parentShell, "LOCAL_CACHE_DIALOG_TITLE", manager, selected);
        initResources();
    }
    
    public LocalCacheDialog(Shell parentShell, String title, Manager manager, Entity selected) {
        super(parentShell, title, manager, selected);
        initResources();
    }
    
    /**
     * Works from an entity type and a parent key instead of an existing entity.
     */
    public LocalCacheDialog(Shell parentShell, Manager manager, EntityType t, ESPK parent) {
        super(parentShell, "LOCAL_CACHE_DIALOG_TITLE", manager, t, parent);
        
        initResources();
    }
    
    public LocalCacheDialog(Shell parentShell, String title, Manager manager, EntityType t, ESPK parent) {
        super(parentShell, title, manager, t, parent);
        
        initResources();
    }
    
    /**
     * Called at the end of every constructor. createCachePanel hands this table to the combo, so
     * it has to be filled before the panel is built.
     */
    private void initResources() {
        evictionPolicy = new String[][]{{"LRU", ___2("LOCAL_CACHE_DIALOG_LRU")}, {"FIFO", ___2("LOCAL_CACHE_DIALOG_FIFO")},{"LFU",___2("LOCAL_CACHE_DIALOG_LFU")}};
    }
        
    @Override
    public String getHelpID() {
        return "local_cache.help";
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);

        // The panel and its attributes are created before initialize(getEntity()) runs.
        createCachePanel(composite);
        
        initialize(getEntity());
        
        return composite;
    }
    
    /**
     * Reports whether toCheck holds at least one of # % & * { } ' " : < > ? / + ( ) . , or a
     * space. The leading and trailing .* let matches() accept such a character at any position.
     * For example, "my cache" gives true because of the space, and "myCache_1" gives false.
     */
    public boolean containsIllegalChars(String toCheck) {
    	Pattern pattern = Pattern.compile("^.*[#%&*{}'\"\\:<>?/+( ).,].*$");
    	Matcher matcher = pattern.matcher(toCheck);
    	return matcher.matches();
    }

    protected void createCachePanel(Composite parent) {
        Composite composite = createPanel(parent);

        // Each setting row is a label in column one and its field in column two. The checkboxes
        // use fillRow(2) to take a whole row, which keeps the following label and field pairs
        // aligned.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        
        Label label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_NAME_LABEL"));
                
        // The name field keeps the usual TextAttribute checks and adds a character rule.
        TextAttribute name = new TextAttribute("name", composite) {
			@Override
			public boolean validateAttr() {
				//Inherit basic checks.
				if(!super.validateAttr()){
					return false;
				}
				
				String text = super.getText();
				
				// The name is rejected here only when the entity type is named DistributedCache,
				// and any other type passes whatever characters it holds. The error box is shown
				// before false is returned.
				if(LocalCacheDialog.this.getType().getName().equals("DistributedCache") && LocalCacheDialog.this.containsIllegalChars(text)){
					MsgBox.showError(___2("DISTRIBUTED_CACHE_ILLEGAL_CHARS_IN_NAME_ERROR"));
					return false;
				}
				return true;
			}
        };
        name.setEnvironmentalizable(false);
        name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(name);

        label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_MAX_ELEMENTS_IN_MEMORY_LABEL"));

        // The numeric settings are NumberAttribute objects held in TextAttribute variables, so
        // only TextAttribute methods are called on them here.
        TextAttribute maxElementsInMemory = new NumberAttribute("maxElementsInMemory", composite);
        maxElementsInMemory.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(maxElementsInMemory);
                
        label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_MAX_ELEMENTS_ON_DISK_LABEL"));
        
        TextAttribute maxElementsOnDisk = new NumberAttribute("maxElementsOnDisk", composite);
        maxElementsOnDisk.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(maxElementsOnDisk);

        // Boolean settings are left-aligned checkboxes that span both grid columns.
        ButtonAttribute eternal = new ButtonAttribute("eternal", composite, SWT.CHECK | SWT.LEFT);
        eternal.setText(___2("LOCAL_CACHE_DIALOG_ETERNAL_LABEL"));
        eternal.getControl().setLayoutData(fillRow(2));
        addRequiredAttribute(eternal);
        
        ButtonAttribute overflowToDisk = new ButtonAttribute("overflowToDisk", composite, SWT.CHECK | SWT.LEFT);
        overflowToDisk.setText(___2("LOCAL_CACHE_DIALOG_OVERFLOW_TO_DISK_LABEL"));
        overflowToDisk.getControl().setLayoutData(fillRow(2));
        addRequiredAttribute(overflowToDisk);
        
        label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_TIME_TO_IDLE_LABEL"));
                        
        TextAttribute timeToIdleSeconds  = new NumberAttribute("timeToIdleSeconds", composite);
        timeToIdleSeconds.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(timeToIdleSeconds);
        
        label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_TIME_TO_LIVE_LABEL"));
        
        TextAttribute timeToLiveSeconds = new NumberAttribute("timeToLiveSeconds", composite);
        timeToLiveSeconds.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(timeToLiveSeconds);
                
        ButtonAttribute diskPersistent = new ButtonAttribute("diskPersistent", composite, SWT.CHECK | SWT.LEFT);
        diskPersistent.setText(___2("LOCAL_CACHE_DIALOG_DISK_PERSIST_LABEL"));
        diskPersistent.getControl().setLayoutData(fillRow(2));
        addRequiredAttribute(diskPersistent);
        
        label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_DISK_EXPIRY_INTERVAL_LABEL"));
        
        TextAttribute diskExpiryThreadIntervalSeconds = new NumberAttribute("diskExpiryThreadIntervalSeconds", composite);
        diskExpiryThreadIntervalSeconds.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(diskExpiryThreadIntervalSeconds);
        
        label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_DISK_SPOOL_BUFFER_SIZE_LABEL"));
                
        TextAttribute diskSpoolBufferSizeMB = new NumberAttribute("diskSpoolBufferSizeMB", composite);
        diskSpoolBufferSizeMB.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(diskSpoolBufferSizeMB);
        
        label = new Label(composite, SWT.NONE);
        label.setText(___2("LOCAL_CACHE_DIALOG_EVICTION_POLICY_LABEL"));
        
        // Offers the three rows of evictionPolicy: LRU, FIFO and LFU.
        ComboAttribute memoryStoreEvictionPolicy = new ComboAttribute("memoryStoreEvictionPolicy", composite, false);
        memoryStoreEvictionPolicy.setItems(evictionPolicy);
        memoryStoreEvictionPolicy.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(memoryStoreEvictionPolicy);
    }
}
