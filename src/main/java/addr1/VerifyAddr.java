/*
 * Lists administrative districts that have no matching address in cn_address. It reads city and
 * district names from a nested terms aggregation over documents whose 处理方式_keyword is "1", and
 * stores each pair as one joined string. It then reads the district rows of admincode2citycode and
 * prints each city-plus-district text that matches none of those pairs. If the search step fails,
 * main returns before the database is read.
 */
package addr1;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.search.aggregation.TermsAggregation;

import com.prisarel.corebiz.search.util.Util;

import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tools.DBPoolAccessor;

public class VerifyAddr {

	private static JestClient esconnection = null;

	/**
	 * Creates the client on the first call and returns that same static instance afterwards; the
	 * connect timeout is 300 × 1000 = 300000 ms.
	 */
	private static JestClient getConnect() {
		if (esconnection == null) {
			JestClientFactory factory = new JestClientFactory();
			factory.setHttpClientConfig(new HttpClientConfig.Builder("http://" + Util.getProperty("VerifyAddrServer")).connTimeout(300 * 1000).multiThreaded(true).build());
			esconnection = factory.getObject();
		}
		return esconnection;
	}

	public static void main(String[] args) {

		ArrayList<String> al = new ArrayList<String>();

		try {
			JestClient esconnection = getConnect();
			String query = "{" + "\"query\":{" + "\"bool\":{" + "\"must\":[" + "{" + "\"term\":{" + "\"处理方式_keyword\": \"1\"" + "}"
					+ "}" + "]" + "}" + "}";

			// Groups by city and then by district within each city, returning at most 500 buckets
			// at each level.
			String agg = ", \"aggs\": {\r\n" + "    \"市级行政_keyword\": {\r\n" + "      \"terms\": {\r\n"
					+ "        \"field\": \"市级行政_keyword\",\r\n" + "        \"size\": 500\r\n" + "    },\r\n" + "\t \"aggs\": {\r\n"
					+ "\t\t\"县区行政_keyword\": {\r\n" + "\t\t\t\"terms\": {\r\n" + "\t\t\t\t\"field\": \"县区行政_keyword\",\r\n"
					+ "\t\t\t\t\"size\": 500\r\n" + "\t\t\t}\r\n" + "\t \t}\r\n" + " \t}\r\n" + " }}";

			query = query + agg + "}";
			Search search = null;
			// The 10 hits are not read; only the aggregations are used.
			search = new Search.Builder(query).addIndex("cn_address").addType("address").setParameter("from", 0).setParameter("size", 10).build();
			SearchResult result = null;
			try {
				result = esconnection.execute(search);
			} catch (SocketTimeoutException ex) {
				System.out.println(result);
				Thread.sleep(500);
			}

			TermsAggregation terms = result.getAggregations().getTermsAggregation("市级行政_keyword");
			List<TermsAggregation.Entry> list = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = list.iterator();
			while (it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				System.out.println("---" + obj.getName() + "---" + obj.getKey() + "---" + obj.getCount());

				TermsAggregation subTerms = obj.getTermsAggregation("县区行政_keyword");
				List<TermsAggregation.Entry> subList = subTerms.getBuckets();
				Iterator<TermsAggregation.Entry> subIt = subList.iterator();
				while (subIt.hasNext()) {
					TermsAggregation.Entry subObj = subIt.next();
					System.out.println(subObj.getName() + "---" + subObj.getKey() + "---" + subObj.getCount());
					
					// City and district keys are joined without a separator, the same way the
					// database row is built below, so the two sides can be compared with equals.
					al.add(obj.getKey() + subObj.getKey());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;	// 未取得已规范的地址时不报告
		}

		String address = "";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		boolean b_yes = false;

		try {
			conn = DBPoolAccessor.getConnection();
			// intType=3 selects the district-level rows of the table.
			ps = conn.prepareStatement("select province,city,district,intType from admincode2citycode where intType=3");

			rs = ps.executeQuery();
			while (rs.next()) {
				b_yes = false;
				address = rs.getString("city") + rs.getString("district");

				// Linear scan of all collected pairs for each database row.
				Iterator<String> iter = al.iterator();
				while (iter.hasNext()) {
					String city_district = iter.next();

					if (address.equals(city_district)) {
						b_yes = true;
						break;
					}
				}

				// The "======>" prefix marks a district with no matching pair in the index.
				if (b_yes == false) System.out.println("======>" + address);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBPoolAccessor.closeAll(rs, ps, conn);
		}

	}
}
