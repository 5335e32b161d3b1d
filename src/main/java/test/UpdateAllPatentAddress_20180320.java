/*
 * Rewrites the region fields of patent documents in the cn_patent index, walking four document
 * types by region value and publication year with scroll searches. search pages through hits 80 at
 * a time and hands each page to process. For each hit's 地址 value, process writes fixed values for
 * three named regions, or else tries three lookups in turn: an exact match in the cn_address
 * index, pp3.splitAddr, then pp.getAddress. The first complete result goes out as a partial
 * update. The constructor must obtain the client before any search, and the static counter
 * patent_no runs across every search in the run.
 */
package test;

import addr1.ProcessAddress_1;
import addr1.ProcessProvince_3;

import addr2.ProcessProvince;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.DocumentResult;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;
import io.searchbox.core.Update;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

/** 
 * @Package test 
 * @Description:  更新全量专利数据地址
 */
public class UpdateAllPatentAddress_20180320 {
	private String index = "cn_patent";
	private String addressIndex = "cn_address";
	/**
	 * Static and never reset, so it counts hits across all 816 searches; process pauses on every
	 * 10,000th hit and update prints it in each log line.
	 */
	private static Integer patent_no = 0;
	/**
	 * Sent with the first search and with every scroll request, so each next page must be fetched
	 * within this window or the scroll id expires.
	 */
	static String scrollalivetime="5m";
	private ProcessProvince_3 pp3;
	private ProcessProvince pp;
	private JestClient esconnection = null;  // es

	
	/**
	 * If getConnect throws, esconnection stays null and every later execute throws; the catches in
	 * update, getAddr and search print that and move on.
	 */
	public UpdateAllPatentAddress_20180320(){
		pp3 = new ProcessProvince_3();
		pp = new ProcessProvince();
		try{
			esconnection = SearchFacadeImpl.getConnect();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 转义JSON字符串中的反斜杠和双引号
	private static String escapeJson(String s){
		// A null result is later concatenated into the JSON as the text null inside quotes.
		if(s == null){
			return null;
		}
		// Backslashes are doubled first so that the ones added before quotes are not doubled
		// again: a"b becomes a\"b.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/**
	 *转换HashMap
	 * @param hashMap
	 * @return
	 */
	private HashMap<String, String> convertHashMap(HashMap<String, String> hashMap){
		// Keeps 国省 and the four _keyword fields, renamed without the suffix. Every other key is
		// absent from the result.
		HashMap<String, String> updatekv = new HashMap<String, String>();
		Iterator<String> it = hashMap.keySet().iterator();
		while(it.hasNext()){
			String _key = it.next();
			String _val = hashMap.get(_key);
			if(_key.equals("国省代码_keyword")){ //sys     map
				updatekv.put("国省代码", _val);
			}else if(_key.equals("省级行政_keyword")){ // pro     map
				updatekv.put("省级行政", _val);
			}else if(_key.equals("市级行政_keyword")){ // adm-cit     map
				updatekv.put("市级行政", _val);
			}else if(_key.equals("县区行政_keyword")){ //adm-cou     map
				updatekv.put("县区行政", _val);
			}else if(_key.equals("国省")){
				updatekv.put("国省", _val);
			}
		}
		return updatekv;
	}
	
	/**
	 * Builds the body by hand; the counter no is compared with the map size so every entry but the
	 * last gets a trailing comma, e.g. two fields give one line ending in "," and one without; an
	 * empty map yields an empty doc object.
	 */
	private void update(String type, String id, HashMap<String, String> updatekv)
	{
	    String partialDoc = "{\n    \"doc\" : {\n";
	    int fieldnum = updatekv.size();
	    Iterator iter = updatekv.entrySet().iterator();
	    int no = 0;
	    while (iter.hasNext()) {
	    	no+= 1;
	        Map.Entry entry = (Map.Entry) iter.next();
	        String field = (String) entry.getKey();
	        String fieldvalue = (String) entry.getValue();
	        if(no < fieldnum)
	        {
	        	partialDoc += ("        \""+field+"\" : \""+escapeJson(fieldvalue)+"\",\n");
	        }else
	        {
	        	partialDoc += ("        \""+field+"\" : \""+escapeJson(fieldvalue)+"\"\n");
	        }
	    }
	    partialDoc += "    }\n}";
		try{
			// Failures reported by the server are only printed, and exceptions are swallowed, so
			// process goes on to the next hit either way.
			DocumentResult result = esconnection.execute(new Update.Builder(partialDoc).index(index).type(type).id(id).build());
			System.out.println(patent_no+"---"+type+"---"+result.getId()+"---"+result.isSucceeded()+"---"+result.getErrorMessage());
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	@SuppressWarnings("null")
	private boolean process(String type, JsonArray hits, String province) throws InterruptedException{
		boolean b_has = false;
		for (JsonElement _hit : hits) {
			b_has = true;
			patent_no += 1;
			System.out.println(patent_no+"......");
			System.out.println(patent_no % 10000);
			// Sleeps ten seconds every 10,000 hits to throttle the update load on the cluster.
			if(patent_no % 10000 == 0)
			{
				Thread.sleep(10000);
			}
			String json = _hit.toString();
			ESResultDetail esresultdetail = (ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class);
			String id = esresultdetail.get_id();
			HashMap<String, String> updatekv = new HashMap<String, String>();
			Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, String> _entry = iterator.next();
				String _key = _entry.getKey();
				String _val = _entry.getValue();
				// The search asks only for 地址 in the source, so this branch normally handles the
				// single entry; the break after a fixed-region update leaves the entry loop.
				if(_key.equals("地址")){
					System.out.println(province+"-------"+_val);
					// province is the term the search matched on, not parsed from the address, so
					// every hit of a region search gets these fixed values regardless of its
					// address text.
					if(province.equals("中国台湾") || province.equals("台湾"))
					{
						HashMap<String, String> _updatekv = new HashMap<String,String>();
						_updatekv.put("国省代码", "中国台湾;71");
						_updatekv.put("国省", "中国台湾");
						_updatekv.put("省级行政", "中国台湾");     
						_updatekv.put("市级行政", "中国台湾");      
						_updatekv.put("县区行政", "中国台湾");
						update(type, id, _updatekv);
						break;
					}else if(province.equals("中国香港") || province.equals("香港"))
					{
						HashMap<String, String> _updatekv = new HashMap<String,String>();
						_updatekv.put("国省代码", "中国香港;81");
						_updatekv.put("国省", "中国香港");
						_updatekv.put("省级行政", "中国香港");
						_updatekv.put("市级行政", "中国香港");
						_updatekv.put("县区行政", "中国香港");
						update(type, id, _updatekv);
						break;
					}else if(province.equals("中国澳门") || province.equals("澳门"))
					{
						HashMap<String, String> _updatekv = new HashMap<String, String>();
						_updatekv.put("国省代码", "中国澳门;82");
						_updatekv.put("国省", "中国澳门");
						_updatekv.put("省级行政", "中国澳门");
						_updatekv.put("市级行政", "中国澳门");
						_updatekv.put("县区行政", "中国澳门");
						update(type, id, _updatekv);
						break;
					}else{
						// Splits off a leading six-digit code: "123456 AB12某市" gives addrcode
						// "123456", then the trimmed rest "AB12某市".
						String addrcode="";
						String address = ProcessAddress_1.getChinese(_val);
						Pattern pt = Pattern.compile("^[0-9]{6}");
						Matcher match = pt.matcher(address);
						if(match.find()){
							addrcode = match.group();
						}
						String addr = address.substring(addrcode.length()).toUpperCase().trim();
						// This pattern can match empty, so find() succeeds on any input; the empty
						// check means only a real alphanumeric prefix is cut, turning "AB12某市"
						// into "某市".
						pt = Pattern.compile("^[0-9a-zA-Z]*");
						match = pt.matcher(addr);
						if(match.find())
						{
							if(!match.group().equals("")){
								addr = addr.substring(match.group().length()).toUpperCase().trim();
							}
						}
						updatekv = getAddr(addr);   //提取规范地址
						// getAddr returns an empty map when nothing matches or the search fails,
						// so this check sends such addresses to the next lookup.
						if(updatekv.containsKey("国省") &&
								updatekv.containsKey("国省代码") &&
								updatekv.containsKey("省级行政") &&
								updatekv.containsKey("市级行政") &&
								updatekv.containsKey("县区行政")){
							update(type, id, updatekv);
						}else{
							// This stage and the next work on the full address, code included, and
							// return keys with the _keyword suffix, which convertHashMap strips
							// before the update.
							updatekv = pp3.splitAddr(address);    //下嵌表提取规范地址
							if(updatekv.containsKey("国省")&&
									updatekv.containsKey("国省代码_keyword")&&
									updatekv.containsKey("省级行政_keyword") &&
									updatekv.containsKey("市级行政_keyword") &&
									updatekv.containsKey("县区行政_keyword")){
								updatekv = convertHashMap(updatekv);
								// Stores the address through pp3 with tag "1" and writes the id it
								// returns as 地址ID.
								String addr_UUID = pp3.insert("1", address, addrcode, updatekv.get("省级行政"), updatekv.get("市级行政"), updatekv.get("县区行政"));   //这个规范地址入表
								updatekv.put("地址ID", addr_UUID);
								update(type, id, updatekv);
							}else{
								updatekv = pp.getAddress(address);    //市县级表提取规范地址
								// Unlike the earlier stages, only the city and county values are
								// required here, and they must be non-empty; 国省 and the others may
								// be missing from the update. When this fails too, the hit is left
								// unchanged.
								if(updatekv.containsKey("市级行政_keyword") && updatekv.get("市级行政_keyword")!=null && (!updatekv.get("市级行政_keyword").equals(""))&&
										updatekv.containsKey("县区行政_keyword") && updatekv.get("县区行政_keyword")!=null && (!updatekv.get("县区行政_keyword").equals(""))){
									updatekv = convertHashMap(updatekv);
									String addr_UUID = pp3.insert("2", address, addrcode, updatekv.get("省级行政"), updatekv.get("市级行政"),updatekv.get("县区行政"));
									updatekv.put("地址ID", addr_UUID);
									update(type, id, updatekv);
								}
							}
						}
					}
				} 
			}
		}
		return b_has;
	}
	
	// 根据标准地址提取值
	private HashMap<String, String> getAddr(String addr) {
		HashMap<String, String> updatekv = new HashMap<String, String>();
		try {
			String query = "{" + "\"query\":{\"bool\":{\"must\":[{\"term\":{\"地址_keyword\": \""+escapeJson(addr)+"\"}}]}}}";
			System.out.println(query);
			Search search = new Search.Builder(query).addIndex(addressIndex).addType("address")
					.addSourceIncludePattern("国省代码_keyword").addSourceIncludePattern("省级行政_keyword")
					.addSourceIncludePattern("市级行政_keyword").addSourceIncludePattern("县区行政_keyword")
					.setParameter("from", 0).setParameter("size", 1).build();
			JestResult searchResult = esconnection.execute(search);
			JsonObject o = searchResult.getJsonObject();
			JsonObject hit = o.getAsJsonObject("hits");
			JsonArray hits = hit.getAsJsonArray("hits");
			for (JsonElement _hit : hits) {
				String json = _hit.toString();
				ESResultDetail esresultdetail = (ESResultDetail) JsonToObject.jsonToObject(json,ESResultDetail.class);
				String addr_UUID = esresultdetail.get_id();
				Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> _entry = iterator.next();
					String _key = _entry.getKey();
					String _val = _entry.getValue();
					if (_key.equals("国省代码_keyword")) { // sys
						updatekv.put("国省代码", _val);
						// Only the 国省 value uses the converted semicolon; 国省代码 keeps the original
						// text, e.g. "X；12" stores 国省代码 "X；12" and 国省 "X".
						_val = _val.replace("；", ";");
						if(_val.indexOf(";")>-1)
						{
							String[] arr = _val.split(";");
							updatekv.put("国省", arr[0]);
						}else{
							updatekv.put("国省", _val);
						}
					}else if (_key.equals("省级行政_keyword")) { // pro
						updatekv.put("省级行政", _val);
					}else if (_key.equals("市级行政_keyword")) { // adm-cit
						updatekv.put("市级行政", _val);
					}else if (_key.equals("县区行政_keyword")) { // adm-cou
						updatekv.put("县区行政", _val);
					}
				}
				// The cn_address document's own id becomes 地址ID on the patent.
				updatekv.put("地址ID", addr_UUID);
			}
			return updatekv;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return updatekv;
	}
	
	
	private void search(String tablename, String province, int year)
	{
		try{
			// Both conditions are exact term matches, on 国省代码 with the region name and on 公开年 with
			// the year as a string.
			String query="{" +
						   "\"query\":{"+
						      "\"bool\":{"+
						         "\"must\":["+
						            "{"+
						               "\"bool\":{"+
						                  "\"must\":["+
						                     "{"+
						                        "\"term\":{"+
						                           "\"国省代码\": \""+province+"\""+
						                        "}"+
						                     "}"+
						                  "]"+
						               "}"+
						            "},"+
						            "{"+
						               "\"bool\":{"+
						                  "\"must\":["+
						                     "{"+
						                        "\"term\":{"+
						                           "\"公开年\": \""+year+"\""+
						                        "}"+
						                     "}"+
						                  "]"+
						               "}"+
						            "}"+
						         "]"+
						      "}"+
						   "}"+
						"}";
			System.out.println(query);
			Search search = new Search.Builder(query)
					.addIndex(index)
					.addType (tablename)
					.addSourceIncludePattern("地址")
					.setParameter ("size",80)
					.setParameter ("scroll",scrollalivetime)
					.build();
			JestResult searchResult = esconnection.execute(search);  	
			// A response without _scroll_id throws here, and the outer catch skips this
			// combination.
			String scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
			JsonObject o = searchResult.getJsonObject();
		    JsonObject hit = o.getAsJsonObject("hits");
			JsonArray hits = hit.getAsJsonArray("hits");
			process(tablename, hits, province);
			// Scrolls until a page comes back empty; if a scroll request throws, b_has stays false
			// and the loop ends.
			boolean b_has = true;
			do{
				b_has = false;
				try{
					SearchScroll scroll = new SearchScroll.Builder(scrollId,scrollalivetime).build();
					searchResult = esconnection.execute(scroll);
					o = searchResult.getJsonObject();
					scrollId = o.get("_scroll_id").getAsString();
					hit = o.getAsJsonObject("hits");
					hits = hit.getAsJsonArray("hits");
					b_has = process(tablename, hits, province);
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}while(b_has);
			
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void main(String[] args)
	{
		UpdateAllPatentAddress_20180320 uapa = new UpdateAllPatentAddress_20180320();
		// 6 names x 34 years (1985 to 2018) x 4 types gives 816 searches. Short and 中国-prefixed
		// names are both listed because the term query matches only exactly.
		String arrProvince[] = "台湾,香港,澳门,中国台湾,中国香港,中国澳门".split(",");  
		String arrTable[] = "fmzl_ft,syxx_ft,wgzl_ab,fmsq_ft".split(",");   
		for(int i=0;i<arrProvince.length;i++)
		{   
			for(int year=1985;year<=2018;year++){
				for(int j=0;j<arrTable.length;j++)
				{
					// Each combination runs on its own; a failure is printed and the loops
					// continue.
					uapa.search(arrTable[j], arrProvince[i], year);
				}
			}
		}
	}
	
}
