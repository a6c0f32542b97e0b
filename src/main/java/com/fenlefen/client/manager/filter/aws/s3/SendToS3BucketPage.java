/*
 * Wizard page for the S3 filter, marked complete from construction so it never blocks finishing.
 * Its control is rendered from send_to_s3_bucket_filter_page.xml, which is loaded relative to this
 * class's package.
 */
package com.fenlefen.client.manager.filter.aws.s3;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SendToS3BucketPage extends FenlefenPage {

	public SendToS3BucketPage() {
		super("SendToS3BucketPage");
		setTitle(___2("SEND_TO_S3_BUCKET_TITLE"));
		setDescription(___2("SEND_TO_S3_BUCKET_DESCRIPTION"));
		setPageComplete(true);
	}
	
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.send_to_s3_bucket_filter_help";
	}
	
	public void createControl(Composite parent) {
		Composite panel = render(parent, getClass().getResourceAsStream("send_to_s3_bucket_filter_page.xml"));
		setControl(panel);
	}

}
