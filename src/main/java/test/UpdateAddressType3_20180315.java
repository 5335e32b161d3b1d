/*
 * Marks address documents whose 处理方式_keyword is "0" by setting 省级行政_keyword, 市级行政_keyword and
 * 县区行政_keyword to 未指定 and 处理方式_keyword to "3". search opens a scroll and hands each page of hits
 * to process, which sends one partial update per hit through update. The static patent_no counter,
 * shared by these steps, numbers each updated document in the printed log lines.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.DocumentResult;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;
import io.searchbox.core.Update;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

public class UpdateAddressType3_20180315 {
	public UpdateAddressType3_20180315() {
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
	 * Builds the partial-update body by hand; comparing the counter no with the map size gives
	 * every field line but the last a trailing comma, so four entries get three commas.
	 */
	private void update(String index, String type, String id,
			HashMap<String, String> updatekv) {



		String partialDoc = "{\n" + "    \"doc\" : {\n";

		int fieldnum = updatekv.size();
		int no = 0;
		Iterator iter = updatekv.entrySet().iterator();
		while (iter.hasNext()) {
			no++;
			Map.Entry entry = (Map.Entry) iter.next();
			String field = (String) entry.getKey();
			String fieldvalue = (String) entry.getValue();

			if (no < fieldnum) {
				partialDoc = partialDoc + "        \"" + field + "\" : \""
						+ fieldvalue + "\",\n";
			} else {
				partialDoc = partialDoc + "        \"" + field + "\" : \""
						+ fieldvalue + "\"\n";
			}
		}

		partialDoc = partialDoc + "    }\n" + "}";

		try {
			DocumentResult result = esconnection.execute(new Update.Builder(
					partialDoc).index(index).type(type).id(id).build());
			System.out.println(patent_no + "---" + type + "---" + result.getId()
					+ "---" + result.isSucceeded() + "---"
					+ result.getErrorMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each hit is parsed into ESResultDetail only to read its _id; the return value is true when
	 * the page held at least one hit, which is what keeps the scroll loop going.
	 */
	private boolean process(String index, String type, JsonArray hits) {
		boolean b_has = false;

		for (JsonElement _hit : hits) {
			b_has = true;
			patent_no++;

			String json = _hit.toString();
			ESResultDetail esresultdetail = (ESResultDetail) JsonToObject
					.jsonToObject(json, ESResultDetail.class);
			String id = esresultdetail.get_id();

			HashMap<String, String> updatekv = new HashMap<String, String>();
			updatekv.put("省级行政_keyword", "未指定");
			updatekv.put("市级行政_keyword", "未指定");
			updatekv.put("县区行政_keyword", "未指定");
			updatekv.put("处理方式_keyword", "3");

			update(index, type, id, updatekv);
		}

		return b_has;
	}

	private void search(String index, String type) {
        try
        {
			String query="{\"query\":{\"bool\":{\"must\":[{\"term\":{\"处理方式_keyword\": \"0\"}}]}}}";
           
			System.out.println(query);

            // Pages hold 80 documents and the scroll is kept alive 5 minutes between requests;
            // only 地址_keyword is fetched from the source, as just the id is used.
            Search search = new Search.Builder(query)
            		.addIndex(index)
            		.addType(type)
            		.addSourceIncludePattern("地址_keyword")
            	    .setParameter("size", 80)
 				    .setParameter("scroll", scrollalivetime)
                    .build();
       
            JestResult searchResult = esconnection.execute(search);           
            
        	String scrollId=searchResult.getJsonObject().get("_scroll_id").getAsString();
        	 
        	JsonArray hits=searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
       
        	// The first page's result is not checked, so the loop below always makes at least one
        	// scroll request.
        	process(index, type, hits);       
           
        	boolean b_has=true;
            do{       	
               	// b_has is reset before the request, so a failed scroll call stops the loop just
               	// as an empty page does.
               	b_has=false;
               	
             	try 
            	{    		
                	SearchScroll scroll = new SearchScroll.Builder(scrollId, scrollalivetime).build();
                    searchResult = esconnection.execute(scroll);
              
                 	// Each scroll response carries the id to send with the next request.
                 	scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
            	 	JsonArray _hits=searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
           
               	    b_has=process(index, type, _hits);
               	    
       		    } catch (Exception ex) {
       			    ex.printStackTrace();
       		    }           
            	
            } while (b_has);  
                        
        } catch (Exception ex) {
            ex.printStackTrace();
        }		
	}

	public static void main(String[] args) {
		UpdateAddressType3_20180315 uat = new UpdateAddressType3_20180315();

		String index = "cn_address";
		String type = "address";

		uat.search(index, type);
	}
}
