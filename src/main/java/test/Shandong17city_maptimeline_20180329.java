/*
 * Prints, for patent documents whose 省级行政 is 山东省, a per-year list of city counts and shares in
 * JavaScript-like object syntax for a map timeline. The constructor obtains the Jest client,
 * search sends an aggregation-only query, and process turns its 公开年 buckets and their 市级行政
 * sub-buckets into the printed lines.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.client.JestClient;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.search.aggregation.TermsAggregation;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Shandong17city_maptimeline_20180329 {

	public Shandong17city_maptimeline_20180329() {
		try {
			esconnection = SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Integer patent_no = 0;
	private JestClient esconnection = null;

	static String scrollalivetime = "5m";

	private void process(SearchResult result) {
		
		// The pattern ".00" always gives two decimals and no forced leading digit, so 25 prints as
		// "25.00" and half a percent as ".50".
		DecimalFormat decimalFormat=new DecimalFormat(".00");
		
		HashMap<String, HashMap<String, Long>> hm_year = new HashMap<String, HashMap<String, Long>>();
		HashMap<String, Long> hm_city = new HashMap<String, Long>();

		int i = 1;
		TermsAggregation y_terms = result.getAggregations()
				.getTermsAggregation("公开年");
		List<TermsAggregation.Entry> _y_list = y_terms.getBuckets();
		Iterator<TermsAggregation.Entry> y_it = _y_list.iterator();
		while (y_it.hasNext()) {
			TermsAggregation.Entry obj = y_it.next();
			// Each year bucket opens one object with its key as time and a data array, closed by
			// "]}," after its cities, so consecutive years print as comma-separated objects.
			System.out.println("{\"time\": "+obj.getKey()+",");
			System.out.println("\"data\":  [");

			TermsAggregation _terms = obj.getTermsAggregation("市级行政");
			List<TermsAggregation.Entry> _list = _terms.getBuckets();
			Iterator<TermsAggregation.Entry> _it = _list.iterator();
			while (_it.hasNext()) {
				TermsAggregation.Entry _obj = _it.next();

				// The share is the city's documents over the year's documents, in float: 250 of
				// 1000 gives 0.25, times 100, printed as 25.00.
				float l1 = _obj.getCount();
				float l2 = obj.getCount();
				System.out.println("{name: '" + _obj.getKey() + "', value:["
						+ _obj.getCount()+","+decimalFormat.format((l1/l2)*100)+",\""+_obj.getKey()+"\"]},");
				hm_year.put(_obj.getKey(), hm_city);
				hm_city = new HashMap<String, Long>();
			}
			i++;
			System.out.println("]},");
		}

	}

	private void search(String index, String type) {
		try {

			// Same Shandong filter as the other aggregation query, but with years on top: up to 11
			// year buckets, each with up to 20 city buckets, ranked by document count.
			String query = "{  \"query\": {\r\n"
					+ "    \"bool\": {\r\n"
					+ "      \"must\": [\r\n"
					+ "        {\r\n"
					+ "          \"term\": {\r\n"
					+ "            \"省级行政\": \"山东省\"\r\n"
					+ "          }\r\n" + "        }\r\n" + "      ]\r\n"
					+ "    }\r\n" + "  },"
					+ "      \"aggs\": {\r\n"
					+ "        \"公开年\": {\r\n" + "          \"terms\": {\r\n"
					+ "            \"field\": \"公开年\",\r\n"
					+ "            \"size\": 11\r\n" + "          },\r\n"
					+ "          \"aggs\": {\r\n"
					+ "            \"市级行政\": {\r\n"
					+ "              \"terms\": {\r\n"
					+ "                \"field\": \"市级行政\",\r\n"
					+ "                \"size\": 20\r\n" + "              }\r\n"
					+ "            }\r\n" + "          }\r\n" + "        }\r\n"
					+ "      }\r\n" + "  }";

			System.out.println(query);

			Search search = new Search.Builder(query).addIndex(index)
					.addType(type).addSourceIncludePattern("名称")
					.setParameter("from", 0).setParameter("size", 0).build();

			SearchResult searchResult = esconnection.execute(search);
			process(searchResult);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) {
		String index = "cn_patent";
		String type = "";

		Shandong17city_maptimeline_20180329 sd17 = new Shandong17city_maptimeline_20180329();
		sd17.search(index, type);
	}

}
