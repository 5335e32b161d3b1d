/*
 * Sends an address to the geocoder URL set as geocoder.url and returns the raw reply text; every
 * failure is printed and turned into an empty string.
 */
package addr2;

import com.prisarel.corebiz.search.util.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 地址解析：向地图服务（app.properties 中的 geocoder.url）查询地址所在的省、市、区县
 */
public class Address {
	/**
	 * @return 地图服务的原始应答，形如 renderReverse&&renderReverse({"status":0,"result":{...}})
	 */
	public static String getCity(String address) {
		try {
			// The address is URL-encoded as UTF-8 so that spaces and Chinese characters survive as
			// one query parameter.
			URL url = new URL(Util.getProperty("geocoder.url") + "?address=" + URLEncoder.encode(address, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Ten-second connect and read limits make a stalled service end in the empty-string
			// path instead of blocking.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			byte[] data = Util.getBytes(in);
			in.close();
			return data == null ? "" : new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
