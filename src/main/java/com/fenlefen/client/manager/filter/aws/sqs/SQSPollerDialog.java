/*
 * Dialog for an SQS poller entity that reuses SentinelDialog and stores the XML resource name
 * sqs_poller_dialog.xml as its flavor.
 */
package com.fenlefen.client.manager.filter.aws.sqs;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.axway.sentinel.SentinelDialog;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class SQSPollerDialog extends SentinelDialog {

    private static final String DIALOG_XML_RESOURCE = "sqs_poller_dialog.xml"; // $NON-NLS-1$

    
    public SQSPollerDialog(Shell parentShell, Manager manager,  Entity e) { 
        super(parentShell, "AWS_SQS_POLLER_DIALOG_TITLE",  manager, e);
        // setFlavor runs after super returns, so the flavor is still null while the SentinelDialog
        // constructor runs; the same holds for the other constructor.
        setFlavor(DIALOG_XML_RESOURCE);
    }

    public SQSPollerDialog(Shell parentShell, Manager manager,  EntityType type, ESPK parentKey) { 
        super(parentShell, "AWS_SQS_POLLER_DIALOG_TITLE", manager, type, parentKey);
        setFlavor(DIALOG_XML_RESOURCE);
    }
    
    
    public String getHelpID() {
        return "aws_sqs_poller.help"; //$NON-NLS-1$
    }
}
