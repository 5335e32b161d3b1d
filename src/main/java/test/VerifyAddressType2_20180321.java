/*
 * Finds address documents whose 处理方式_keyword is "2", works out a province for each by matching the
 * start of its 地址_keyword against the list from ProcessProvince_3, and sets 处理方式_keyword to "3" on
 * every document whose stored 省级行政_keyword differs. search runs the query and the scroll loop,
 * process handles each page of hits, and update sends one partial-document update per mismatch.
 * The JestClient opened in the constructor is shared by all calls, and the static patent_no counts
 * hits across pages for the log lines.
 */
package test;

import addr1.ProcessProvince_3;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.DocumentResult;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;
import io.searchbox.core.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

public class VerifyAddressType2_20180321 {
	private ArrayList<String> al_province;
	public VerifyAddressType2_20180321()
	{
		ProcessProvince_3 pp3 = new ProcessProvince_3();
		// The province list must be loaded before any search, because process walks it in list
		// order and stops at the first entry that matches.
		al_province = pp3.getAl_province();
		try {
			// If getConnect throws, esconnection stays null, so later execute calls throw and
			// their exceptions are caught and printed.
			esconnection = SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private String addressIndex ="cn_address";
	private static Integer patent_no = 0;
	private JestClient esconnection = null;
	static String scrollalivetime = "5m";
	/**
	 * Builds the partial-update JSON by string concatenation, with each value inserted between
	 * quotes as it stands. The counter no writes a comma after every field but the last: with two
	 * entries, the first field line ends in "," and the second does not.
	 */
	private void update(String type,String id,HashMap<String,String> updatekv)
	{
		String partialDoc = "{\n" + 
				"    \"doc\" : {\n";
		int fieldnum = updatekv.size();
		Iterator iter = updatekv.entrySet().iterator();
		int no = 0;
		while (iter.hasNext()) {
			no++;
			Map.Entry entry = (Map.Entry) iter.next();
			String field = (String) entry.getKey();
			String fieldvalue = (String) entry.getValue();
			if(no<fieldnum)
			{
				partialDoc = partialDoc + "        \""+field+"\" : \""+fieldvalue+"\",\n";
			}
			else
			{
				partialDoc = partialDoc + "        \""+field+"\" : \""+fieldvalue+"\"\n";
			}
		}
		partialDoc = partialDoc+"    }\n" + 
				"}";
		
		try
	    {
	    	DocumentResult result = esconnection.execute(new Update.Builder(partialDoc).
	    			index(addressIndex).type(type).id(id).build());
	    	
	    	// A rejected update does not throw here; it shows only as isSucceeded false and the
	    	// error message in this log line.
	    	System.out.println(patent_no+"---"+type+"---"+result.getId()+"---"+result.isSucceeded()+"---"+result.getErrorMessage());
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    } 
	}
	/**
	 * Returns true only if hits has at least one element, and search uses that to know the scroll
	 * is exhausted.
	 */
	private boolean process(String index, String type, JsonArray hits) {
		boolean b_has = false;
		for (JsonElement _hit : hits) {
			b_has = true;
			patent_no = patent_no + 1;
			System.out.println(patent_no + "......");
			String json = _hit.toString();
			ESResultDetail esresultdetail = (ESResultDetail) JsonToObject.jsonToObject(json, ESResultDetail.class);
			System.out.println(esresultdetail.get_id());
			String id = esresultdetail.get_id();
			String province = "";
			String _province = "";
			Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator();  
			while (iterator.hasNext()) {  
			    Map.Entry<String, String> _entry = iterator.next();  
			    String _key = _entry.getKey();  
			    String _val = _entry.getValue();
			    if(_key.equals("地址_keyword"))
			    {
			    	System.out.println("地址_keyword..."+_val);
			    	//将“地址_keyword”字段值与省级名称比较（与al_province比较），获取省市
			    	for(String info:al_province)
			    	{
			    		// Accepts the full list name, or the name with 省, 市 or 自治区 removed. For
			    		// example, an address starting with 河北 matches the entry 河北省. If nothing
			    		// matches, province stays "".
			    		if(_val.startsWith(info)||_val.startsWith(info.replace("省", ""))||_val.startsWith(info.replace("市", ""))||
			    				_val.startsWith(info.replace("自治区","")))
			    		{
			    			province = info;
			    			break;
			    		}
			    	}
			    }
			    else if(_key.equals("省级行政_keyword"))
			    {
			    	_province = _val;
			    }
			}
	       //比较新老省级，不一致的更新
	       if(!province.equals(_province))
	       {
	    	   HashMap<String,String> updatekv = new HashMap<String,String>();
	    	   updatekv.put("处理方式_keyword", "3");
	    	   update(type,id,updatekv);
	       }
			
			
		}
		return b_has;
	}
	private void search(String index, String type) {
		try {
			// Each request returns pages of 80 documents, with only the two fields that process
			// reads, and keeps the scroll context alive for 5m.
			String query = "{" + "\"query\":{" + "\"bool\":{\"must\":["
					+ "{\"term\":{\"处理方式_keyword\": \"2\"}}" + "]}}}";
			System.out.println(query);
			Search search = new Search.Builder(query).addIndex(index).addType(type)
					.addSourceIncludePattern("地址_keyword")
					.addSourceIncludePattern("省级行政_keyword").setParameter("size", 80)
					.setParameter("scroll", scrollalivetime).build();
			JestResult searchResult = esconnection.execute(search);
			String scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();

			JsonArray hits = searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			// The first page's result is ignored, so at least one scroll request is always sent.
			process(index, type, hits);
			boolean b_has = true;
			while (b_has) {
				// The flag is cleared before the try, so an exception in any scroll step ends the
				// loop instead of retrying it.
				b_has = false;
				try {
					SearchScroll scroll = new SearchScroll.Builder(scrollId, scrollalivetime).build();
					searchResult = esconnection.execute(scroll);
					scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();

					JsonArray _hits = searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
					// An empty page ends the loop.
					b_has = process(index, type, _hits);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) {
		VerifyAddressType2_20180321 vat = new VerifyAddressType2_20180321();
		vat.search("cn_address", "address");
	}
}
