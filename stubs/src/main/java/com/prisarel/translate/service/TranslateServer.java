/*
 * Stand-in for the translate vendor's server (no machine translation): serves mtTranslate at
 * /TranslateService/services/TranslateService over SOAP, refuses a call whose header lacks the
 * user name and password that ClientAuthenticationHandler writes, and answers with the text that
 * the "%"+code sequence of the request spells. Not the vendor's code.
 * Usage: java com.prisarel.translate.service.TranslateServer [port]   (default 8091)
 */
package com.prisarel.translate.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class TranslateServer {
	private static final String NS = "http://service.translate.prisarel.com";

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/TranslateService/services/TranslateService", TranslateServer::handle);
		server.start();
		System.out.println("translate stand-in on 127.0.0.1:" + port);
	}

	private static void handle(HttpExchange exchange) {
		String reply;
		int status = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document d = f.newDocumentBuilder().parse(exchange.getRequestBody());
			if (d.getElementsByTagNameNS("*", "Username").getLength() == 0 || d.getElementsByTagNameNS("*", "Password").getLength() == 0) {
				throw new IllegalArgumentException("missing authentication header");
			}
			String source = d.getElementsByTagNameNS("*", "in3").item(0).getTextContent();
			StringBuilder text = new StringBuilder();
			for (String code : source.split("%")) {
				if (!code.equals("")) {
					text.append((char) Integer.parseInt(code));
				}
			}
			reply = "<ns1:mtTranslateResponse xmlns:ns1=\"" + NS + "\"><ns1:out>" + escape(text.toString()) + "</ns1:out></ns1:mtTranslateResponse>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
		}
		try {
			byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + reply
					+ "</soap:Body></soap:Envelope>").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
