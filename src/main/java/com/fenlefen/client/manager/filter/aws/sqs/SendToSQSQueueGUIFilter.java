/*
 * Adapter for the send-to-SQS-queue filter: it supplies the filter's category and type name text,
 * passes "amazon" to the base adapter, and returns a new SendToSQSQueuePage on each getPage call.
 */
package com.fenlefen.client.manager.filter.aws.sqs;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SendToSQSQueueGUIFilter extends DefaultGUIFilterAdapter
{

	public SendToSQSQueueGUIFilter()
	{
		super("amazon");
	}

	protected FenlefenPage getPage()
	{
		return new SendToSQSQueuePage();
	}

	@Override
	public String[] getCategories()
	{
		return new String[] {___2("SEND_TO_SQS_QUEUE_FILTER_GROUP_NAME")};
	}

	@Override
	public String getTypeName()
	{
		return ___2("SEND_TO_SQS_QUEUE_FILTER");
	}
}
