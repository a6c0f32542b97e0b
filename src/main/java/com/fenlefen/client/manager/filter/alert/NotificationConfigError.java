/*
 * An immutable holder for one text description of a notification configuration error.
 */
package com.fenlefen.client.manager.filter.alert;

public class NotificationConfigError
{

        private final String description;

	public NotificationConfigError ( String description )
	{
	    this.description = description;
	}

	public String getDescription() 
	{
	    return description;
	}

}
