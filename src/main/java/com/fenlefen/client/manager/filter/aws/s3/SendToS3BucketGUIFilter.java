/*
 * GUI filter entry for sending to an S3 bucket: the adapter gets "amazon", getPage builds a new
 * SendToS3BucketPage per call, and the names come from keys passed to ___2.
 */
package com.fenlefen.client.manager.filter.aws.s3;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SendToS3BucketGUIFilter extends DefaultGUIFilterAdapter {

	public SendToS3BucketGUIFilter() {
		super("amazon");
	}

	protected FenlefenPage getPage() {
		return new SendToS3BucketPage();
	}

	public String[] getCategories() {
		return new String[] { ___2("SEND_TO_S3_BUCKET_FILTER_GROUP_NAME") };
	}

	public String getTypeName() {
		return ___2("SEND_TO_S3_BUCKET_FILTER");
	}

}
