/*
 * Static checks on strings, either as java.net.URL values or as selector expressions. Each check
 * returns false rather than throwing when parsing fails.
 */
package com.fenlefen.client.manager.util;

import com.fenlefen.el.Selector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class ValidateURL
{
	public static boolean isValidURL(String urlString)
	{
		try
		{
			URL url = new URL(urlString);
			return true;
		}
		catch (MalformedURLException exception)
		{
			return false;
		}
	}
	
	public static boolean isHTTP(String urlString)
	{
		try
		{
			URL url = new URL(urlString);
			// Only the exact protocol "http" passes, so an https URL gives false here.
			if (!url.getProtocol().equals("http"))
				return false;
			else
				return true;
		}
		catch (MalformedURLException exception)
		{
			return false;
		}
	}
	
	public static boolean isHTTPS(String urlString)
	{
		try
		{
			URL url = new URL(urlString);
			if (!url.getProtocol().equals("https"))
				return false;
			else
				return true;
		}
		catch (MalformedURLException exception)
		{
			return false;
		}
	}
	
	public static boolean isValidURLOrSelector(String urlString)
	{
		try
		{
			// A string passes whenever a Selector typed to URI can be built from it. Any
			// RuntimeException during construction gives false.
			@SuppressWarnings("unused")
			Selector selector = new Selector(urlString, URI.class);
			return true;
		}
		catch (RuntimeException exception)
		{
			return false;
		}
	}
}
