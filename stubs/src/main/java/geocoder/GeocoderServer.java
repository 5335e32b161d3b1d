/*
 * Stand-in for the map service (geocoder) that addr2.Address asks: answers GET ?address=... with
 * the province, city and district worked out from the address text itself (a province ending in
 * 省 or 自治区 or one of the four municipalities, then a city ending in 市, 自治州, 地区 or 盟, then a
 * district ending in 区, 县, 旗 or 市), in the reply form the caller unwraps:
 * renderReverse&&renderReverse({"status":0,"result":{"addressComponent":{...}}}). A part it can't
 * find is empty. Not the map service's code.
 * Usage: java geocoder.GeocoderServer [port]   (default 8092; path /geocoder)
 */
package geocoder;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeocoderServer {
	private static final Pattern MUNICIPALITY = Pattern.compile("^(北京|上海|天津|重庆)市?");
	private static final Pattern PROVINCE = Pattern.compile("^.{2,7}?(省|自治区)");
	private static final Pattern CITY = Pattern.compile("^.{1,9}?(自治州|地区|盟|市)");
	private static final Pattern DISTRICT = Pattern.compile("^.{1,9}?(区|县|旗|市)");

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/geocoder", GeocoderServer::handle);
		server.start();
		System.out.println("geocoder stand-in on 127.0.0.1:" + port);
	}

	/** province, city and district of the address; empty where not found */
	static String[] locate(String address) {
		String province = "", city = "", rest = address;
		Matcher m = MUNICIPALITY.matcher(rest);
		if (m.find()) {
			province = city = m.group(1) + "市";
			rest = rest.substring(m.end());
		} else if ((m = PROVINCE.matcher(rest)).find()) {
			province = m.group();
			rest = rest.substring(m.end());
		}
		if (city.equals("") && (m = CITY.matcher(rest)).find()) {
			city = m.group();
			rest = rest.substring(m.end());
		}
		m = DISTRICT.matcher(rest);
		return new String[] { province, city, m.find() ? m.group() : "" };
	}

	private static void handle(HttpExchange exchange) {
		try {
			String query = exchange.getRequestURI().getRawQuery();
			String address = query == null ? "" : URLDecoder.decode(query.replaceFirst("^.*?address=([^&]*).*$", "$1"), "UTF-8");
			String[] parts = locate(address);
			JsonObject component = new JsonObject();
			component.addProperty("province", parts[0]);
			component.addProperty("city", parts[1]);
			component.addProperty("district", parts[2]);
			JsonObject result = new JsonObject();
			result.add("addressComponent", component);
			JsonObject reply = new JsonObject();
			reply.addProperty("status", 0);
			reply.add("result", result);
			byte[] body = ("renderReverse&&renderReverse(" + reply + ")").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
