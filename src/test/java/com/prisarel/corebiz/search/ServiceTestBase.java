/*
 * Starts the web application in embedded Jetty once per JVM, builds SOAP envelopes by hand and
 * posts them to it. It also gives helpers to index documents and to read response elements.
 * startService registers the clients and then guards on the static server field, so later test
 * classes reuse the running server and its endpoint. Tests index documents and call refresh before
 * querying, because new writes are not searchable until the index is refreshed.
 */
package com.prisarel.corebiz.search;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.prisarel.corebiz.search.util.ClientInfoOperation;

import io.searchbox.client.JestResult;
import io.searchbox.core.Index;
import io.searchbox.indices.Refresh;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertTrue;

/**
 * Runs the web application from web.xml / services.xml in an embedded Jetty, with the clients
 * registered by ClientInfoOperation.createclient, and calls it over SOAP.
 */
public abstract class ServiceTestBase {
	/** registered until 2050 */
	protected static final String VALID_MAC = "F48E38A1264C";
	/** registered, expired 2018 */
	protected static final String EXPIRED_MAC = "005056B96355";
	/**
	 * Namespace of the operation element; its arguments are the children in0, in1 and so on.
	 */
	private static final String NS = "http://service.ws.search.corebiz.prisarel.com";
	private static Server server;
	private static String endpoint;

	@BeforeClass
	public static void startService() throws Exception {
		// Every subclass runs this @BeforeClass, but only the first one to run in the JVM starts
		// the server.
		if (server != null) {
			return;
		}
		// Registration must succeed before the service runs, so the valid and expired clients
		// exist when calls are checked.
		assertTrue(new ClientInfoOperation().createclient());
		refresh();
		server = new Server();
		// No port is set, so a free one is bound at start and read back through getLocalPort.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Loads classes from the JVM classpath first, so the webapp shares the test's classes and
		// static state.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		endpoint = "http://127.0.0.1:" + connector.getLocalPort() + "/services/CoreBizFacade";
	}

	public static void refresh() throws Exception {
		SearchFacadeImpl.getConnect().execute(new Refresh.Builder().build());
	}

	/** Indexes one document of string fields given as name, value pairs. */
	public static void index(String index, String type, String id, String... kv) throws Exception {
		Map<String, String> doc = new HashMap<String, String>();
		// Reads name, value pairs; an odd count throws ArrayIndexOutOfBoundsException, and a
		// repeated name keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			doc.put(kv[i], kv[i + 1]);
		}
		JestResult r = SearchFacadeImpl.getConnect().execute(new Index.Builder(doc).index(index).type(type).id(id).build());
		assertTrue(r.getErrorMessage(), r.isSucceeded());
	}

	/** Calls operation op as client mac (no header when mac is null); returns the SOAP body. */
	protected static Element call(String mac, String op, Object... args) throws Exception {
		// Claims the loopback address, the one the requests come from.
		return callClaiming(mac, "127.0.0.1", op, args);
	}

	/** As call, with remoteAddr as the address the header claims. */
	protected static Element callClaiming(String mac, String remoteAddr, String op, Object... args) throws Exception {
		StringBuilder sb = new StringBuilder("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"" + NS + "\">");
		// Without a mac the whole header is left out, which the service refuses with its
		// 请求必须包含验证信息 fault.
		if (mac != null) {
			sb.append("<soap:Header><AuthenticationToken><Macaddr>").append(mac).append("</Macaddr><RemoteAddr>").append(remoteAddr).append("</RemoteAddr>")
					.append("<ClientName>test</ClientName></AuthenticationToken></soap:Header>");
		}
		sb.append("<soap:Body><ns:").append(op).append(">");
		for (int i = 0; i < args.length; i++) {
			// Arguments become in0, in1 and so on in call order; a null argument is sent as an
			// empty element.
			sb.append("<ns:in").append(i).append(">").append(xml(args[i])).append("</ns:in").append(i).append(">");
		}
		sb.append("</ns:").append(op).append("></soap:Body></soap:Envelope>");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		conn.setRequestProperty("SOAPAction", "\"\"");
		OutputStream out = conn.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		// Faults come back with an error status, so the error stream is parsed instead, which lets
		// tests read faultstring.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document d = f.newDocumentBuilder().parse(in);
		return (Element) d.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
	}

	private static String xml(Object o) {
		// & is escaped first so the &lt; produced next is not escaped again; in element text only
		// & and < need escaping.
		return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;");
	}

	/** Text of every element with this local name, in document order. */
	protected static String[] texts(Element e, String name) {
		// "*" matches the name in any namespace.
		NodeList nl = e.getElementsByTagNameNS("*", name);
		String[] r = new String[nl.getLength()];
		for (int i = 0; i < r.length; i++) {
			r[i] = nl.item(i).getTextContent();
		}
		return r;
	}

	protected static String text(Element e, String name) {
		String[] t = texts(e, name);
		// null when no such element exists.
		return t.length == 0 ? null : t[0];
	}
}
