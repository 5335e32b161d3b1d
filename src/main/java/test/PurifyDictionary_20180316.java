/*
 * Builds keyword dictionaries from patent text by scrolling a match_all search over an index and
 * type (main uses patent/fmzl_ft). For each hit, the 名称, 摘要 and 权利要求书 fields have tag-like markup
 * stripped and are segmented with IKAnalyzerTools.getSegment. Each kept token is indexed into
 * cn_address under type namecp, abscp or clacp, one type per field. Tokens are kept when longer
 * than one character and not matched by isNumeric. Document ids are the MD5 of the token, so a
 * token appears at most once per type however often it occurs. Paging works like the other
 * exporters: search feeds each page to process until a page comes back empty.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.Bulk;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

import tools.IKAnalyzerTools;
import tools.MD5;

public class PurifyDictionary_20180316 {
	
	/**
	 * Static hit counter incremented per processed document; nothing else in this class reads it.
	 */
	private static Integer patent_no = 0;
	private  JestClient esconnection = null;
	static  String  scrollalivetime = "5m";
	
	
	/**
	 * Wraps one index action for cn_address with the given type and id in a bulk request, prints
	 * the response's error message and success flag, and returns the flag. An exception is printed
	 * and yields false. Because callers pass the token's MD5 as id, indexing the same token again
	 * replaces the existing document instead of adding a second one.
	 */
	public boolean insert(  String type, HashMap<String,String> hm ,String UUID ) {
		boolean  b_has = false;
	    Bulk.Builder bulkBuilder = new Bulk.Builder();
	    Index index1 =   new Index.Builder(hm)
	        .index("cn_address").type(type).id(UUID).build();
	    bulkBuilder.addAction(index1);   
	    JestResult jr;
		try {
			jr = esconnection.execute(bulkBuilder.build());
			System.out.println("____"+jr.getErrorMessage()+"___"+jr.isSucceeded());
			b_has = jr.isSucceeded();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        return b_has;
	}
	
	
	
	/**
	 * Requires a digit run, then any one character (the dot is unescaped), then another digit run,
	 * with an optional leading minus. "12", "3.5" and "-40" match, and so does "1a2"; a single
	 * digit such as "7" does not, since two digit runs are needed.
	 */
	public static boolean isNumeric(String str){ 
		 Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+"); 
		 Matcher isNum = pattern.matcher(str);
		 if( !isNum.matches() ){
		     return false; 
		 } 
		 return true; 
	}
	
	/**
	 * Appends one UTF-8 line to a fixed file on C:, opening and closing the stream on each call.
	 */
	private static void writelogs(String content){
    	
    	File file;
		try {
			file = new File("C:\\一个地址对应多个city.txt");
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
	 * Returns true if the page had any hit, so the scroll loop in search continues; index and type
	 * are not read.
	 */
	@SuppressWarnings("unused")
	private boolean process(String index,  String type , JsonArray hits ){
		boolean b_has = false;
		Bulk.Builder bulkBuilder = new Bulk.Builder();
		HashMap<String,String> hm = null;
		String name = "", abs = "", cl = "", ft = "", clm = "", content  ="";
		for(  JsonElement  _hit : hits){
			b_has = true;
			patent_no++;
			String json = _hit.toString();
			ESResultDetail esresultdetail =(ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class); 
			String UUID = esresultdetail.get_id();
			hm = new HashMap<String,String>();
			
			Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator(); 
			while (iterator.hasNext()) { 
				Map.Entry<String, String>  _entry = iterator.next();
				String  _key = _entry.getKey();
				String _val = _entry.getValue();
				System.out.println(_key);
				
				// Only three source keys are handled. Each goes through the same clean, segment,
				// filter and insert steps and differs only in target type: 名称 to namecp, 摘要 to
				// abscp, 权利要求书 to clacp.
				if(_key.equals("名称")){
		            content = _val;
		            //\\s 空格回车换行  + とは1个或者多个 ? 又[] 里要再加一次
		            content = content.replaceAll("<[?/!-=<>0-9a-zA-Z\\s]+>", "");  
		            // Tokens come back as a set, so a token repeated within one field is inserted
		            // once for that field.
		            HashSet<String> set = IKAnalyzerTools.getSegment(content);
		            for(String val:set) {
		                // Single-character tokens and numeric-looking tokens are skipped before
		                // insert.
		                if(val.length() > 1 && !PurifyDictionary_20180316.isNumeric(val)) {
		                    System.out.println(val);
		                    HashMap<String,String> insertkv = new HashMap<String,String>();
		                    insertkv.put("关键词_keyword", val);
		                    String UUID1 = MD5.getMD5(val);
		                    this.insert( "namecp",insertkv , UUID1 );
		                    
		                }
		            }
				}else if(_key.equals("摘要")){
					content = _val;
		            //\\s 空格回车换行  + とは1个或者多个 ? 又[] 里要再加一次
		            content = content.replaceAll("<[?/!-=<>0-9a-zA-Z\\s]+>", "");  
		            HashSet<String> set = IKAnalyzerTools.getSegment(content);
		            for(String val:set) {
		                if(val.length() > 1 && !PurifyDictionary_20180316.isNumeric(val)) {
		                    System.out.println(val);
		                    HashMap<String,String> insertkv = new HashMap<String,String>();
		                    insertkv.put("关键词_keyword", val);
		                    String UUID1 = MD5.getMD5(val);
		                    this.insert( "abscp",insertkv , UUID1 );
		                    
		                }
		            }
				}
				else if(_key.equals("权利要求书")){
					content = _val;
		            // This DOCTYPE contains '[' and ']', which the tag regex class lacks, so it is
		            // removed by exact text first; a DOCTYPE with any other text stays in the
		            // content.
		            content = content.replace("<!DOCTYPE cn-patent-document SYSTEM \"dtd/cn-patent-document-06-10-27.dtd\"[]>", "");
		            content = content.replaceAll("<[?/!-=<>0-9a-zA-Z\\s]+>", "");  
		            HashSet<String> set = IKAnalyzerTools.getSegment(content);
		            for(String val:set) {
		                if(val.length() > 1 && !PurifyDictionary_20180316.isNumeric(val)) {
		                    System.out.println(val);
		                    HashMap<String,String> insertkv = new HashMap<String,String>();
		                    insertkv.put("关键词_keyword", val);
		                    String UUID1 = MD5.getMD5(val);
		                    this.insert( "clacp",insertkv , UUID1 );
		                    
		                }
		            }
				}
			}
		}
		return b_has;
	}
	
	private void search(String index, String type){
		try{
			//Search
			String query = "{\"query\": {\"match_all\": {}}}";
			System.out.println(query);
			// Fetches every document but restricts _source to the three text fields, 80 hits per
			// page with a scroll cursor.
			Search search = new Search.Builder(query).addIndex(index).addType(type)
					 .addSourceIncludePattern("名称")
					 .addSourceIncludePattern("摘要")
					 .addSourceIncludePattern("权利要求书")
					.setParameter("size",80).setParameter("scroll", scrollalivetime)  //发送滚动地址，从上次滚动地址之后链接
					.build();
			JestResult searchResult = esconnection.execute(search);
			String scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
			JsonArray hits =  searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			process( index,  type , hits);
			boolean b_has = true;
			// The loop ends at the first scroll page for which process reports no hits.
			while(b_has ){
				b_has = false;
				try {
					SearchScroll scroll = new SearchScroll.Builder(scrollId, scrollalivetime).build();
					searchResult = esconnection.execute(scroll);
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
	
	/**
	 * Obtains the Jest client from SearchFacadeImpl.getConnect; on failure the trace is printed
	 * and esconnection stays null.
	 */
	public  PurifyDictionary_20180316(){
		  try {
	          esconnection = SearchFacadeImpl.getConnect();
		   } catch (Exception e) {
			  e.printStackTrace();
		  }
	}
	public static void main(String[] args) {
		PurifyDictionary_20180316 pd = new PurifyDictionary_20180316();
		// Scans index "patent", type "fmzl_ft".
		String index = "patent";
		String  type = "fmzl_ft";
		pd.search(index, type);
		
	}

}
