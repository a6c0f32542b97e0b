package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Page for the minimum and maximum message size limits.
 */
public class MessageSizePage extends FenlefenPage {
	
	public MessageSizePage() {
		super("messageSize");
		setTitle(translate("MESSAGE_SIZE_TITLE"));
		setDescription(translate("MESSAGE_SIZE_DESCRIPTION"));
		// shortcut for straight forward pages.
		setPageComplete(true);
	}

	/**
	 * The layout comes from MessageSizePage.xml next to this class; the stream is closed even when
	 * rendering throws.
	 */
	public void createControl(Composite parent) {
	    InputStream is = null;
		try{
			
			//The layout of the page is defined in the XML file.
			is = getClass().getResourceAsStream("MessageSizePage.xml");
			Composite panel = render(parent, is);			
			setControl(panel);
		}
		finally
		{
			IOUtils.closeQuietly( is );
		}
	}
	
	/**
	 * @see FenlefenPage.getHelpID()
	 */
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.message_size_page";
	}


}
