/*
 * Sends one aggregation-only search to the cn_patent index across four types, with terms buckets
 * nested as _type, then 公开年, then 省级行政, and prints every bucket count. process first copies these
 * counts into a map from type to year to region to count. It then prints one bracketed row per
 * type and year, with the 34 region counts in a fixed order. The constructor opens the JestClient
 * that search uses.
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

public class china34province2008to2017_20180328 {
	public china34province2008to2017_20180328()
	{
		try {
			esconnection = SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static Integer patent_no = 0;
	private JestClient esconnection = null;
	static String scrollalivetime = "5m";
	/**
	 * Both passes run in one call: the first reads the aggregation tree into hm_type, and the
	 * second prints from hm_type.
	 */
	private void process(SearchResult result) {
		HashMap<String, HashMap<String, HashMap<String, Long>>> hm_type = new HashMap<String, HashMap<String, HashMap<String, Long>>> ();
		HashMap<String, HashMap<String, Long>> hm_year = new HashMap<String, HashMap<String, Long>> ();
		HashMap<String,Long> hm_city = new HashMap<String,Long>();
		// The aggregation names looked up here and below (_type, 公开年, 省级行政) must match the names
		// in the query built by search, or the lookups find nothing.
		TermsAggregation y_terms = result.getAggregations().getTermsAggregation("_type");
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
				System.out.println("------" + _obj.getKey() + "---" + _obj.getCount());
				TermsAggregation _terms_city = _obj.getTermsAggregation("省级行政");
				List<TermsAggregation.Entry> _list_city = _terms_city.getBuckets();
				Iterator<TermsAggregation.Entry> _it_city = _list_city.iterator();
	            while (_it_city.hasNext()) {
	            	TermsAggregation.Entry _obj_city = _it_city.next();
	            	System.out.println("---------" + _obj_city.getKey() + "---" + _obj_city.getCount());
	            	hm_city.put(_obj_city.getKey(), _obj_city.getCount());
	            }
	            // The year map takes hm_city itself, so a fresh map must be created right after.
	            // Without that, every year would share one map and collect counts from all years.
	            hm_year.put(_obj.getKey(), hm_city);
	            hm_city = new HashMap<String,Long>();
			}
			hm_type.put(obj.getKey(), hm_year);
			// As with hm_city, a new year map is needed for each type so that types do not share
			// their year entries.
			hm_year = new HashMap<String, HashMap<String, Long>> ();
		}
		
		// The second pass walks HashMaps, so types and years print in hash order, not sorted.
		Iterator iter = hm_type.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			HashMap<String, HashMap<String, Long>> _hm_year = (HashMap<String, HashMap<String, Long>>)entry.getValue();
	        System.out.println(key);
			Iterator _iter_year = _hm_year.entrySet().iterator();
			while(_iter_year.hasNext()){
				Map.Entry _entry = (Map.Entry) _iter_year.next();
				String _key = (String) _entry.getKey();
				HashMap<String,Long> _hm_city = (HashMap<String,Long>)_entry.getValue();
				System.out.print(_key+":[");
				// Slots with no matching bucket stay null and print as "null". A region key not in
				// the chain below is dropped from the row.
				Long []arrCity = new Long[34];
				Iterator _iter_city = _hm_city.entrySet().iterator();
				while(_iter_city.hasNext())
				{
					Map.Entry _entry_city = (Map.Entry) _iter_city.next();
					String _key_city = (String) _entry_city.getKey();
					Long val = (Long)_entry_city.getValue();
					if(_key_city.equals("北京市"))
					{
						// For example, a 北京市 bucket with count 12 puts 12 in slot 0. The other
						// names fill slots 1 to 33 in the order shown.
						arrCity[0] = val;
					}
					else if(_key_city.equals("天津市"))
					{
						arrCity[1] = val;
					}
					else if(_key_city.equals("河北省"))
					{
						arrCity[2] = val;
					}
					else if(_key_city.equals("山西省"))
					{
						arrCity[3] = val;
					}
					else if(_key_city.equals("内蒙古自治区"))
					{
						arrCity[4] = val;
					}
					else if(_key_city.equals("辽宁省"))
					{
						arrCity[5] = val;
					}
					else if(_key_city.equals("吉林省"))
					{
						arrCity[6] = val;
					}
					else if(_key_city.equals("黑龙江省"))
					{
						arrCity[7] = val;
					}
					else if(_key_city.equals("上海市"))
					{
						arrCity[8] = val;
					}
					else if(_key_city.equals("江苏省"))
					{
						arrCity[9] = val;
					}
					else if(_key_city.equals("浙江省"))
					{
						arrCity[10] = val;
					}
					else if(_key_city.equals("安徽省"))
					{
						arrCity[11] = val;
					}
					else if(_key_city.equals("福建省"))
					{
						arrCity[12] = val;
					}
					else if(_key_city.equals("江西省"))
					{
						arrCity[13] = val;
					}
					else if(_key_city.equals("山东省"))
					{
						arrCity[14] = val;
					}
					else if(_key_city.equals("河南省"))
					{
						arrCity[15] = val;
					}
					else if(_key_city.equals("湖北省"))
					{
						arrCity[16] = val;
					}
					else if(_key_city.equals("湖南省"))
					{
						arrCity[17] = val;
					}
					else if(_key_city.equals("广东省"))
					{
						arrCity[18] = val;
					}
					else if(_key_city.equals("广西壮族自治区"))
					{
						arrCity[19] = val;
					}
					else if(_key_city.equals("海南省"))
					{
						arrCity[20] = val;
					}
					else if(_key_city.equals("重庆市"))
					{
						arrCity[21] = val;
					}
					else if(_key_city.equals("四川省"))
					{
						arrCity[22] = val;
					}
					else if(_key_city.equals("贵州省"))
					{
						arrCity[23] = val;
					}
					else if(_key_city.equals("云南省"))
					{
						arrCity[24] = val;
					}
					else if(_key_city.equals("西藏自治区"))
					{
						arrCity[25] = val;
					}
					else if(_key_city.equals("陕西省"))
					{
						arrCity[26] = val;
					}
					else if(_key_city.equals("甘肃省"))
					{
						arrCity[27] = val;
					}
					else if(_key_city.equals("青海省"))
					{
						arrCity[28] = val;
					}
					else if(_key_city.equals("宁夏回族自治区"))
					{
						arrCity[29] = val;
					}
					else if(_key_city.equals("新疆维吾尔自治区"))
					{
						arrCity[30] = val;
					}
					else if(_key_city.equals("中国台湾"))
					{
						arrCity[31] = val;
					}
					else if(_key_city.equals("中国香港"))
					{
						arrCity[32] = val;
					}
					else if(_key_city.equals("中国澳门"))
					{
						arrCity[33] = val;
					}
				}
				// Each row prints as year:[v0,...,v33,], with a trailing comma after the last
				// value and after the bracket.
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
			// The terms sizes limit the result to 10 types, 10 years per type and 50 regions per
			// year. Buckets beyond those limits are missing from both the printout and the rows.
			String query = "{" + 
					"  \"query\": {\"match_all\": {}},\r\n" + 
					"    \"aggs\": {\r\n" + 
					"    \"_type\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"_type\",\r\n" + 
					"        \"size\": 10\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"公开年\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"公开年\",\r\n" + 
					"            \"size\": 10\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"省级行政\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"省级行政\",\r\n" + 
					"                \"size\": 50\r\n" + 
					"              }\r\n" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }}";
			System.out.println(query);
			Search search = new Search.Builder(query).addIndex(index).addType(type)
					.addSourceIncludePattern("名称")
					.setParameter("from", 0).setParameter("size", 0).build();
			SearchResult searchResult = esconnection.execute(search);
			process(searchResult);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void main(String[] args) {
		String index="cn_patent";
		// The four type names are passed to addType as one comma-separated string.
		String type="fmzl_ft,wgzl_ab,syxx_ft,fmsq_ft";
		china34province2008to2017_20180328 china34 = new china34province2008to2017_20180328();
		china34.search(index, type);
		
	}
}
