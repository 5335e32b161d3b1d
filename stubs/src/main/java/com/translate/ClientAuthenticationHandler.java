/*
 * Stand-in for the translate vendor's client handler: an XFire out-handler that puts
 * the user name and password it is given into the SOAP header. Not the vendor's code.
 */
package com.translate;

import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.handler.AbstractHandler;
import org.jdom.Element;

public class ClientAuthenticationHandler extends AbstractHandler {
	private final String username;
	private final String password;

	public ClientAuthenticationHandler(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void invoke(MessageContext context) throws Exception {
		Element header = new Element("header");
		Element token = new Element("AuthenticationToken");
		token.addContent(new Element("Username").setText(username));
		token.addContent(new Element("Password").setText(password));
		header.addContent(token);
		context.getOutMessage().setHeader(header);
	}
}
