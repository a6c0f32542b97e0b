/*
 * Wizard page for cookie settings. It renders its controls from an XML resource next to the class.
 * For a new filter it also writes default cookie values into the entity, and then hands over to
 * the base initialize. Its title and description are fixed text, not values returned by ___2.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.authorize;

import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class OAuthCookiePage extends FenlefenPage 
{
	public OAuthCookiePage() 
	{
		super("OAuthCookiePage");
		setTitle("OAuth Cookie Page");
		setDescription("OAuth Cookie Page");
		setPageComplete(true);
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
	 */
	@Override
	public String getHelpID() 
	{
		// This help id is a short fixed string, unlike the package-style ids on the grant pages.
		return "oauthcookie.help";
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) 
	{
		InputStream is = null;
		try
		{
			is = getClass().getResourceAsStream("oauthcookie.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		}
		finally
		{
			// The stream is closed whether render succeeds or throws, and a null stream from a
			// missing resource is tolerated.
			IOUtils.closeQuietly(is);
		}
	}
	
	/**
	 *  This is a helpful place to default field values to something for new filters.
	 */
	@Override
	public boolean initialize(Entity entity)	
	{
		// Defaults are written only when isEdit reports false, so the values of an existing filter
		// are never overwritten.
		if (!isEdit(entity))
		{
			try
            {
				// The defaults are cookie VIDTXN on path /, a max age of 600 stored as a string,
				// and both the secure and HttpOnly flags on.
				entity.setStringField("cookieName", "VIDTXN");
				entity.setStringField("cookiePath", "/");
				entity.setStringField("cookieMaxAge", "600");
				entity.setBooleanField("cookieSecure", true);
				entity.setBooleanField("cookieHttpOnly", true);
            }
            catch (EntityStoreException e)
            {
                // A failed set is only traced, and any fields after the failing one in the block
                // stay unset.
                Trace.error("Could not set the string field refreshChoice to no refresh by default", e);
            }
		}
		// The base initialize runs for both new and edited entities, and its result is returned.
		return super.initialize(entity);
	
	}

}
