package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.tree.declarative.ImageRetriever;
import com.fenlefen.es.Entity;

/**
 * Retrieves the name of the image to use for a GSS entity, using the
 * disabled image when the entity is not enabled.
 */
public class GssTreeNodeImageRetriever implements ImageRetriever {

	@Override
	public String getImageName(Object userObject) {
		// Only an Entity whose enabled flag is false gets the disabled image; any other object
		// gets the normal one.
		if (userObject instanceof Entity) {
			Entity entity = (Entity)userObject;
			if( !entity.getBooleanValue("enabled"))
				return "kerberos_disabled";
		}
		return "kerberos";
	}
}
