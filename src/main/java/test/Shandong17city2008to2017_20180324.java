/*
 * Counts patent documents whose 省级行政 term is 山东省, grouped by document type, then 公开年, then 市级行政,
 * using one aggregation-only Elasticsearch search, and prints the counts in two layouts. The
 * constructor obtains the Jest client, search sends the query and passes the response to process.
 * process first prints every bucket as an indented tree while copying the counts into nested maps,
 * then prints each type's years as 17-element arrays in a fixed city order.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.client.JestClient;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.search.aggregation.TermsAggregation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Shandong17city2008to2017_20180324 {

	public Shandong17city2008to2017_20180324() {
		try {
			// If getConnect throws, the error is only printed and esconnection stays null, so
			// search later fails at execute and prints that exception too.
			esconnection = SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Integer patent_no = 0;
	private JestClient esconnection = null;

	static String scrollalivetime = "5m";

	/**
	 * Walks the three nested bucket levels, printing each key and document count with more dashes
	 * per level, and files the counts as type to year to city to count.
	 */
	private void process(SearchResult result) {
		HashMap<String, HashMap<String, HashMap<String, Long>>> hm_type = new HashMap<String, HashMap<String, HashMap<String, Long>>>();
		HashMap<String, HashMap<String, Long>> hm_year = new HashMap<String, HashMap<String, Long>>();
		HashMap<String, Long> hm_city = new HashMap<String, Long>();

		TermsAggregation y_terms = result.getAggregations()
				.getTermsAggregation("_type");
		List<TermsAggregation.Entry> _y_list = y_terms.getBuckets();
		Iterator<TermsAggregation.Entry> y_it = _y_list.iterator();
		while (y_it.hasNext()) {
			TermsAggregation.Entry obj = y_it.next();
			System.out.println(obj.getKey() + "---" + obj.getCount());

			TermsAggregation _terms = obj.getTermsAggregation("公开年");
			List<TermsAggregation.Entry> _list = _terms.getBuckets();
			Iterator<TermsAggregation.Entry> _it = _list.iterator();
			while (_it.hasNext()) {
				TermsAggregation.Entry _obj = _it.next();
				System.out.println("------" + _obj.getKey() + "---"
						+ _obj.getCount());

				TermsAggregation _terms_city = _obj
						.getTermsAggregation("市级行政");
				List<TermsAggregation.Entry> _list_city = _terms_city
						.getBuckets();
				Iterator<TermsAggregation.Entry> _it_city = _list_city
						.iterator();
				while (_it_city.hasNext()) {
					TermsAggregation.Entry _obj_city = _it_city.next();
					System.out.println("---------" + _obj_city.getKey() + "---"
							+ _obj_city.getCount());

					hm_city.put(_obj_city.getKey(), _obj_city.getCount());
				}

				// A fresh city map is created after the filled one is stored, so each year keeps
				// its own counts instead of every year sharing and overwriting one map; the year
				// map is renewed per type the same way.
				hm_year.put(_obj.getKey(), hm_city);
				hm_city = new HashMap<String, Long>();
			}

			hm_type.put(obj.getKey(), hm_year);
			hm_year = new HashMap<String, HashMap<String, Long>>();
		}

		// Second pass: iteration order of these HashMaps is unspecified, so types and years do not
		// come out in key or count order.
		Iterator iter = hm_type.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			HashMap<String, HashMap<String, Long>> _hm_year = (HashMap<String, HashMap<String, Long>>) entry
					.getValue();

			System.out.println(key);
			Iterator _iter_year = _hm_year.entrySet().iterator();
			while (_iter_year.hasNext()) {
				Map.Entry _entry = (Map.Entry) _iter_year.next();
				String _key = (String) _entry.getKey();
				HashMap<String, Long> _hm_city = (HashMap<String, Long>) _entry
						.getValue();

				System.out.print(_key + ":[");
				// One slot per city, in the fixed order of the chain below; a city with no bucket
				// in that year leaves its slot null.
				Long[] arrCity = new Long[17];
				Iterator _iter_city = _hm_city.entrySet().iterator();
				while (_iter_city.hasNext()) {
					Map.Entry _entry_city = (Map.Entry) _iter_city.next();
					String _key_city = (String) _entry_city.getKey();
					Long val = (Long) _entry_city.getValue();

					// City names outside the seventeen listed are left out of the array, though
					// the first pass printed them.
					if(_key_city.equals("东营市"))
						arrCity[0] = val;
					else if(_key_city.equals("淄博市"))
						arrCity[1] = val;
					else if(_key_city.equals("枣庄市"))
						arrCity[2] = val;
					else if(_key_city.equals("潍坊市"))
						arrCity[3] = val;
					else if(_key_city.equals("烟台市"))
						arrCity[4] = val;
					else if(_key_city.equals("青岛市"))
						arrCity[5] = val;
					else if(_key_city.equals("济宁市"))
						arrCity[6] = val;
					else if(_key_city.equals("泰安市"))
						arrCity[7] = val;
					else if(_key_city.equals("日照市"))
						arrCity[8] = val;
					else if(_key_city.equals("济南市"))
						arrCity[9] = val;
					else if(_key_city.equals("临沂市"))
						arrCity[10] = val;
					else if(_key_city.equals("德州市"))
						arrCity[11] = val;
					else if(_key_city.equals("聊城市"))
						arrCity[12] = val;
					else if(_key_city.equals("滨州市"))
						arrCity[13] = val;
					else if(_key_city.equals("菏泽市"))
						arrCity[14] = val;
					else if(_key_city.equals("威海市"))
						arrCity[15] = val;
					else if(_key_city.equals("莱芜市"))
						arrCity[16] = val;
				}

				// Every slot gets a trailing comma: a year where only 青岛市 has 800 and 济南市 has 500
				// prints its key, then
				// "[null,null,null,null,null,800,null,null,null,500,null,null,null,null,null,null,null,],".
				for(int i=0;i<arrCity.length;i++)
				{
					System.out.print(arrCity[i]+",");
				}
				
				System.out.println("],");
			}
		}

	}

	private void search(String index, String type) {
		try {

			// The term filter keeps only documents whose 省级行政 is 山东省; the terms sizes cap the
			// levels at the 10 types, 10 years and 20 cities with the most documents, and further
			// buckets appear in no printed count.
			String query = "{  \"query\": {\r\n"
					+ "    \"bool\": {\r\n"
					+ "      \"must\": [\r\n"
					+ "        {\r\n"
					+ "          \"term\": {\r\n"
					+ "            \"省级行政\": \"山东省\"\r\n"
					+ "          }\r\n" + "        }\r\n" + "      ]\r\n"
					+ "    }\r\n" + "  },\r\n"
					+ "    \"aggs\": {\r\n    \"_type\": {\r\n"
					+ "      \"terms\": {\r\n"
					+ "        \"field\": \"_type\",\r\n"
					+ "        \"size\": 10\r\n" + "      },\r\n"
					+ "      \"aggs\": {\r\n"
					+ "        \"公开年\": {\r\n" + "          \"terms\": {\r\n"
					+ "            \"field\": \"公开年\",\r\n"
					+ "            \"size\": 10\r\n" + "          },\r\n"
					+ "          \"aggs\": {\r\n"
					+ "            \"市级行政\": {\r\n"
					+ "              \"terms\": {\r\n"
					+ "                \"field\": \"市级行政\",\r\n"
					+ "                \"size\": 20\r\n" + "              }\r\n"
					+ "            }\r\n" + "          }\r\n" + "        }\r\n"
					+ "      }\r\n" + "    }\r\n" + "  }}";

			System.out.println(query);

			// size 0 asks for no hits, so the response carries only the aggregations process
			// reads; the source include pattern then changes nothing in the output.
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

		Shandong17city2008to2017_20180324 sd17 = new Shandong17city2008to2017_20180324();
		sd17.search(index, type);
	}

}
