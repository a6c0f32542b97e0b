/*
 * Wizard page whose controls are rendered from send_to_sqs_queue_filter_page.xml, loaded from the
 * same package as this class.
 */
package com.fenlefen.client.manager.filter.aws.sqs;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SendToSQSQueuePage extends FenlefenPage
{
	public SendToSQSQueuePage()
	{
		super("SendToSQSQueuePage");
		setTitle(___2("SEND_TO_SQS_QUEUE_FILTER_TITLE"));
		setDescription(___2("SEND_TO_SQS_QUEUE_FILTER_DESCRIPTION"));
		// Marks the page complete from the start, so it counts as done without any input on it.
		setPageComplete(true);
	}

	@Override
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.send_to_sqs_queue_filter_help";
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite panel = this.render(parent, this.getClass().getResourceAsStream("send_to_sqs_queue_filter_page.xml"));
		setControl(panel);
	}

}
