/*
 * Builds the add and edit dialog for an SNS alert entity as a two-column grid of labels and inputs
 * for name, credential, region, client configuration, topic ARN and subject. createDialogArea
 * takes the superclass area, gives it a one-column layout, lets getNamePanel add the inputs, then
 * calls initialize on the current entity. The credential, region and client-configuration inputs
 * go through addRequiredAttribute. The region choices come from the static regions map that every
 * instance shares.
 */
package com.fenlefen.client.manager.filter.aws.sns;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SNSAlertPanel extends EntityDialog {
	
    /**
     * Used when adding: the entity type and parent key go to EntityDialog together with the title
     * key ALERT_SNS_TITLE.
     */
    public SNSAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK key) {
        super(parentShell, "ALERT_SNS_TITLE", manager, type, key);
    }

    /**
     * Used when editing an existing entity, with the same title key.
     */
    public SNSAlertPanel(Shell parentShell, Manager manager, Entity context) {
        super(parentShell, "ALERT_SNS_TITLE", manager, context);
    }

    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        getNamePanel(composite);
        // Called after getNamePanel, so every attribute of the panel already exists when
        // initialize runs on the entity.
        initialize(getEntity());
        return composite;
    }
    
    /**
     * Maps display names to region identifiers, for example "EU (Ireland)" to "eu-west-1". The
     * static block fills it once, and because it is a HashMap, iterating it gives no fixed order.
     */
    public static final HashMap<String, Object> regions = new HashMap<String, Object>();
    static {
    	regions.put("US East (N Virginia)", "us-east-1");
    	regions.put("US West (Northern California)", "us-west-1");
    	regions.put("US West (Oregon)", "us-west-2");
    	regions.put("US GovCloud Region", "s3-us-gov-west-1");
    	regions.put("EU (Ireland)", "eu-west-1");
    	regions.put("Asia Pacific (Singapore)", "ap-southeast-1");
    	regions.put("Asia Pacific (Sydney)", "ap-southeast-2");
    	regions.put("Asia Pacific (Tokyo)", "ap-northeast-1");
    	regions.put("South America (Sao Paulo)", "sa-east-1");
    }
    
    /**
     * Each createLabel call is followed by exactly one input, so the two-column grid pairs every
     * label with its input, row by row.
     */
    private void getNamePanel(Composite parent) {
    	Composite container;
    	container = createPanel(parent);
    	GridLayout layout = new GridLayout();
    	layout.numColumns = 2;
    	container.setLayout(layout);
    	createLabel(container, "NAME_LABEL");
    	createTextAttribute(container, "name", "NAME_DESC");
        
    	// The credential picker browses the AWSCredentials group, and only AWSCredential
    	// entries can be selected.
    	Set<String> searches = new HashSet<String>(Arrays.asList("AWSCredentials"));
        Set<String> selectableTypes = new HashSet<String>(Arrays.asList("AWSCredential"));
    	createLabel(container, "CHOOSE_AWS_CREDENTTIAL_LABEL");
    	ESPKReferenceSummaryAttribute awsCredential = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, "awsCredential", searches, manager, "CHOOSE_AWS_CREDENTTIAL_DIALOG_TITLE");
    	addRequiredAttribute(awsCredential);
    	
    	createLabel(container, "AWS_REGION_LABEL");
    	ComboAttribute region = new ComboAttribute("region", container);
    	region.setLayoutData(getFillSpanGrid(1));
        region.setItems(regions);
    	addRequiredAttribute(region);
    	
        // Reuses the two set variables for the second picker, which browses both the AWSSettings
        // and AWSClientConfiguration groups but lets only AWSClientConfiguration entries be
        // picked.
        searches = new HashSet<String>(Arrays.asList("AWSSettings", "AWSClientConfiguration"));
        selectableTypes = new HashSet<String>(Arrays.asList("AWSClientConfiguration"));
    	createLabel(container, "AWS_CLIENT_CONFIGURATION");
    	ESPKReferenceSummaryAttribute clientConfiguration = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, "clientConfiguration", searches, manager, "AWS_CLIENT_CONFIGURATION_DIALOG_TITLE");
    	addRequiredAttribute(clientConfiguration);
    	
    	createLabel(container, "AWS_SNS_ARN_LABEL");
    	createTextAttribute(container, "topicArn", "AWS_SNS_ARN_DESC", true);
    	
    	createLabel(container, "AWS_SNS_SUBJECT_LABEL");
    	createTextAttribute(container, "subject", "AWS_SNS_SUBJEC_DESC", true);
    }

    public String getHelpID() {
        return "alert_aws_sns.help";
    }
	
}
