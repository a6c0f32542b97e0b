/*
 * Checks the connect-to-URL page before it is accepted. The url must parse as a java.net.URL, and
 * when proxy mode is selected a proxy server must be set. On failure it shows an error box and
 * returns that box's result.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.el.Selector;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The ConnectToURLPage uses this validator to disallow invalid URLs.
 */
public class ConnectToURLPageValidator implements IValidator {

	public ConnectToURLPageValidator() {
	}

	public boolean validate(EntityContext ec) {
		TextAttribute attr = (TextAttribute) ec.getAttribute("url");
		if (!attr.isMarkedForEnvironmentalization()){
			// Values marked for environmentalization or containing selector wildcards are skipped,
			// so only literal text is parsed. For example, text with no scheme, such as
			// "host/path", throws MalformedURLException.
			Selector<String> urlStr = new Selector<String>(attr.getText(),String.class);
			if (!urlStr.containsWildcards()){
				try {
					new URL(attr.getText());
				} catch (MalformedURLException e) {
					return MsgBox.showError(ec.___2("ROUTE_TO_URL_INVALID_URL_ERROR"), ec.___2("HTTP_CONNECTION_ERROR_TITLE"));
				}
			}
		}

		ButtonAttribute proxyMode = (ButtonAttribute) ec.getAttribute("sendProxyMode");
		if (proxyMode.isSelected()){
			ScreenAttribute proxySettings = ec.getAttribute("proxyServer");
			// An environmentalized proxy setting passes even when it is empty.
			if(!proxySettings.isMarkedForEnvironmentalization() && !proxySettings.hasValue())
				return MsgBox.showError(ec.___2("ROUTE_TO_URL_INVALID_PROXY_ERROR"), ec.___2("HTTP_CONNECTION_ERROR_TITLE"));
		}
		return true;
	}
}
