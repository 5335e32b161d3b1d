/*
 * Exports every document in the given index and type whose 处理方式_keyword term equals "3" by
 * scrolling through Elasticsearch with the Jest client. Each hit becomes one tab-separated line
 * (id, address, province, city, district) appended to a local text file. The constructor obtains
 * the client. search sends the first request with a scroll keep-alive and passes each page of hits
 * to process. It then keeps requesting scroll pages with the latest scroll id until process
 * reports an empty page.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.Bulk;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

public class PickUpAddressType3_20180322 {
	
	 /**
	  * Obtains the Jest client from SearchFacadeImpl.getConnect; if that throws, the stack trace
	  * is printed and esconnection stays null.
	  */
	 public PickUpAddressType3_20180322(){
	        try {
	        	 esconnection = SearchFacadeImpl.getConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
	      
	 }
	private String  addressIndex = "cn_address";
	
	/**
	 * Static counter that grows by one per processed hit across every page; it only numbers hits
	 * in console output.
	 */
	private static Integer patent_no = 0;
	private  JestClient esconnection = null;
	/**
	 * Scroll keep-alive sent with the first search and with every scroll request, so each request
	 * keeps the server-side cursor open for another five minutes.
	 */
	static  String  scrollalivetime = "5m";
	
	
	/**
	 * Opens c:\type3.txt in append mode on every call and closes it afterwards, so lines
	 * accumulate across calls and across runs; text is written as UTF-8 followed by the platform
	 * line separator.
	 */
	private static void writeaddrlogs(String content){
    	
    	File file;
		try {
			file = new File("c:\\type3.txt");
			FileOutputStream fos=new FileOutputStream(file,true); 
        	OutputStreamWriter osw=new OutputStreamWriter(fos, "UTF-8");  
        	BufferedWriter bw=new BufferedWriter(osw);  
        	bw.write(content);
        	bw.newLine();
        	bw.flush();
        	bw.close();  
        	osw.close();  
        	fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}  
	}
	/**
	 * Returns true when the page held at least one hit, which is what keeps the scroll loop in
	 * search going.
	 */
	@SuppressWarnings("unused")
	private boolean process(String index,  String type , JsonArray hits ){
		boolean b_has = false;
		Bulk.Builder bulkBuilder = new Bulk.Builder();
		HashMap<String, String> hm = null;
		
		for(  JsonElement  _hit : hits){
			b_has = true;
			patent_no++;
			System.out.println(patent_no+"......");
			String json = _hit.toString();
			ESResultDetail esresultdetail =(ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class); 
			System.out.println(esresultdetail.get_id());
			String UUID = esresultdetail.get_id();
			// A fresh map per hit keeps one hit's fields from leaking into the next; a field
			// missing from the source stays null and is written as the text "null".
			hm = new HashMap<String, String>();
			Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator(); 
			while (iterator.hasNext()) { 
				Map.Entry<String, String>  _entry = iterator.next();
				String  _key = _entry.getKey();
				String _val = _entry.getValue();
				// Only the four keyword fields requested in the search's source filter are mapped;
				// any other key is ignored.
				if(_key.equals("地址_keyword")){
					hm.put("address", _val);
				}
				else if(_key.equals("省级行政_keyword")){
					hm.put("province", _val);
				}else if(_key.equals("市级行政_keyword")){
					hm.put("city", _val);
				}else if(_key.equals("县区行政_keyword")){
					hm.put("district", _val);
				}
			}
			//UUID\t地址\t省级行政\t市级行政\t县区行政
			writeaddrlogs(UUID+"\t"+hm.get("address")+"\t"+hm.get("province")+"\t"+hm.get("city")+"\t"+hm.get("district")+"\t");
		}
		return b_has;
	}
	
	private void search(String index, String type){
		try{
			//Search
			String query = "{\"query\":{\"bool\":{\"must\":[{\"term\":{\"处理方式_keyword\": \"3\"}}]}}}";
			System.out.println(query);
			// Limits _source to the four address fields and asks for 80 hits per page plus a
			// scroll id.
			Search search = new Search.Builder(query).addIndex(index).addType(type)
					 .addSourceIncludePattern("地址_keyword")
					 .addSourceIncludePattern("省级行政_keyword")
					 .addSourceIncludePattern("市级行政_keyword")
					 .addSourceIncludePattern("县区行政_keyword")
					.setParameter("size",80).setParameter("scroll", scrollalivetime)  //发送滚动地址，从上次滚动地址之后链接
					.build();
			JestResult searchResult = esconnection.execute(search);
			String scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
			JsonArray hits =  searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			process( index,  type , hits);
			// Starts true so the loop runs at least once; each pass resets it, and only a
			// non-empty page sets it again. With 200 matches the pages hold 80, 80 and 40 hits,
			// and the fourth, empty scroll page ends the loop.
			boolean b_has = true;
			while(b_has ){
				b_has = false;
				try {
					SearchScroll scroll = new SearchScroll.Builder(scrollId, scrollalivetime).build();
					searchResult = esconnection.execute(scroll);
					// A response may carry a new scroll id, so the next request always uses the
					// latest one.
					scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
					JsonArray _hits =  searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
					b_has = process( index,  type , _hits);
				} catch (Exception ex) {
					ex.printStackTrace();
				} 
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		PickUpAddressType3_20180322 puat = new PickUpAddressType3_20180322();
		puat.search("cn_address", "address");
		
	}

}
