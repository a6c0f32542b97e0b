/*
 * Wizard page for the connection monitor filter that shows only a name panel. It starts incomplete
 * and becomes complete once createControl has built its controls.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class MonitorConnectionGUIFilterPage extends FenlefenPage {
    public MonitorConnectionGUIFilterPage() {
        super("MonitorConnectionGUIFilterPage");
        setTitle(___2("PCAP_MONITOR_CONNECTION_TITLE"));
        setDescription(___2("PCAP_MONITOR_CONNECTION_DESCRIPTION"));
        setPageComplete(false);
    }

    /**
     * This no-argument overload always reports success and performs no checks of its own.
     */
    @Override
    public boolean performFinish() {
    	return true;
    }

	@Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.pcap_connecttion_monitor_help";
    }

    @Override
    public void createControl( Composite parent ) {
        Composite container = new Composite(parent, SWT.NONE );
        container.setLayout( new GridLayout() );
        container.setLayoutData( SWTUtil.getFillSpanGrid( 1 ) );

        createNamePanel( container );

        // Completion is set only after the name panel exists, so finish stays unavailable until
        // the controls are built.
        setPageComplete(true);
        setControl(container);
    }
}
