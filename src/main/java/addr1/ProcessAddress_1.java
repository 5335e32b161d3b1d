/*
 * Copies patent records into a separate address index, one bulk request per page of search
 * results. main runs search once for each region name and each publication year from 1985 to 2018.
 * search builds a query from a "国省代码=… and 公开年=…" expression through GenerateExp and reads all
 * pages with a scroll. Each page goes to insert, which normalizes the address and writes one
 * document per hit into cn_address/address. The document id comes only from the normalized
 * address, so hits with the same address target the same id.
 */
package addr1;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import elasticsearch.GenerateExp;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.Bulk;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

import tools.DataAccess;
import tools.MD5;

public class ProcessAddress_1 {
	/**
	 * Shared by every method; if getConnect throws, it stays null and later calls fail inside
	 * their own catch blocks.
	 */
	private JestClient esconnection=null;
	
	public ProcessAddress_1() {
		try {
			this.esconnection=SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it keeps counting hits across all insert calls for the whole run.
	 */
	private  static Integer patent_no = 0;
	private boolean verifyAddr(String addr) {
		boolean b_has=false;
		
		try {
			// A term query on 地址_keyword needs an exact match of the whole value, and finding any
			// hit at all is enough.
			String query="{\"query\":{\"bool\":{\"must\":[{\"term\": {\"地址_keyword\": \""+addr+"\"}}]}}}";
			      // Only adds line breaks around braces; JSON ignores the extra whitespace.
			      query=query.replace("{", "\r\n{");
			      query=query.replace("}", "}\r\n");
			      
			Search search=new Search.Builder(query)
					.addIndex("cn_address").addType("address")
					.addSourceIncludePattern("地址")
					.setParameter("size", 10).build();
			JestResult searchResult=esconnection.execute(search);									
							
			JsonArray hits=searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			// Returns true on the first hit; an empty result or any exception returns false.
			for(JsonElement _hit:hits) {
				b_has=true;
				break;
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return b_has;
	}
	
	private boolean insert(String index,String type,JsonArray hits,String provine,int pdyear) {
		// Becomes true only if the page has at least one hit; search uses this to stop scrolling.
		boolean b_has=false;
		
		Bulk.Builder bulkBuilder=new Bulk.Builder();
		for(JsonElement hit:hits) {
			b_has=true;
			patent_no=patent_no+1;
			String json=hit.toString();
			ESResultDetail esresultdetail = (ESResultDetail) JsonToObject.jsonToObject(json, ESResultDetail.class);
			esresultdetail.get_id();
			Map<String,String> segments=new HashMap<String,String>();
			
			segments.put("国省代码_keyword", provine);
			// Each document starts with 处理方式_keyword "0"; VerifyAddr counts only documents where
			// it is "1".
			segments.put("处理方式_keyword", "0");
			segments.put("公开年_keyword", pdyear+"");
			
			for(Map.Entry<String, String> entry: esresultdetail.get_source().entrySet()) {
				String key=entry.getKey();
				String val=entry.getValue();
				
				if(key.equals("公开（公告）号")) {
					segments.put("公开（公告）号", val);
				}						
				if(key.equals("申请年")) {
					segments.put("申请年_keyword", val);
				}
				
				if(key.equals("第一申请人")) {
					segments.put("第一申请人_keyword", val);
					segments.put("第一申请人", val);
				}
				
				if(key.equals("地址")) {
					String addrcode="";
					// Example: "1234567北京市(海淀区)" becomes "1234567北京市海淀区"; the six-digit code
					// "123456" is the postcode, then the leading alphanumeric run "7" is cut,
					// leaving "北京市海淀区".
					String address=getChinese(val);
					Pattern pt=Pattern.compile("^[0-9]{6}");
					Matcher match=pt.matcher(address);
					if(match.find()) addrcode=match.group();										
					// Only the leading match is cut; the same text later in the address stays.
					String addr=address.substring(addrcode.length()).toUpperCase().trim();
					pt=Pattern.compile("^[0-9a-zA-Z]*");
					match=pt.matcher(addr);
					if(match.find() && !match.group().equals("")) {
						addr=addr.substring(match.group().length()).toUpperCase().trim();
					}
					
					segments.put("邮编_keyword", addrcode);
					segments.put("地址_keyword", addr);					
					segments.put("地址", addr);
				}
			}
						
			// The id is derived only from the normalized address, so a later hit with the same
			// address targets the same document instead of adding another one.
			String UUID=segments.get("地址_keyword");
			UUID= tools.MD5.getMD5(UUID);
			
			Index indexAction=new Index.Builder(segments).index("cn_address")				
					.type("address").id(UUID)
					.build();
				
			bulkBuilder.addAction(indexAction);				
		}	
				
		try {
			// One bulk request per page; the printed line reports region, year, the error message
			// and whether the request succeeded.
			JestResult jr=this.esconnection.execute(bulkBuilder.build());
			System.out.println("____"+provine+"___"+pdyear+"___"+jr.getErrorMessage()+"___"+jr.isSucceeded());
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return b_has;
	}
		
	static String scrollalivetime="20s";
	
    private void search(String index,String type,String provine,int pdyear) {
    	try {
    		//国省代码=上海 and 公开年=2014
        	GenerateExp ge=new GenerateExp();
        	// The region and year are put into the expression text that GenerateExp turns into
        	// query JSON.
        	String query=ge.generateExp("国省代码="+provine+" and 公开年="+pdyear);
        	   query=query.replace("{", "\r\n{");
   			   query=query.replace("}", "}\r\n");
   			   // Wraps the generated text in an outer pair of braces to form the request body.
   			   query="{\r\n"+query+"\r\n"+"}";
        	System.out.println(query);
        	// Returns up to 400 hits per page, with only the five fields insert reads, and keeps
        	// the scroll context alive for 20 seconds between calls.
        	Search search=new Search.Builder(query)
				.addIndex(index).addType(type)
				.addSourceIncludePattern("公开（公告）号")
				.addSourceIncludePattern("申请年")
				.addSourceIncludePattern("地址")
				.addSourceIncludePattern("第一申请人")						
				.addSourceIncludePattern("公开年")						
				.setParameter("size", 400).setParameter("scroll", scrollalivetime).build();							
		JestResult searchResult=esconnection.execute(search);
					
		String scrollId=searchResult.getJsonObject().get("_scroll_id").getAsString();
		JsonArray hits=searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
		
		insert(index, type, hits, provine, pdyear);
		
		boolean b_has=true;
		// Each round requests the next page with the latest scroll id; it ends when a page is
		// empty or when a call throws, since b_has is reset to false before the try.
		while(b_has) {
			b_has=false;
			
			try {
				SearchScroll scroll=new SearchScroll.Builder(scrollId,scrollalivetime).build(); //设置scrollID和保持时间
				searchResult=esconnection.execute(scroll);
								
				scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
				JsonArray new_hits=searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
				b_has=insert(index,type,new_hits,provine,pdyear);
			}catch(Exception ex) {
				ex.printStackTrace();
			}			
		}			
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}    	
    }
               
	/**
	 * Joins every run of ASCII letters, digits and CJK characters in U+4E00–U+9FA5, dropping
	 * everything else; for example "上海市 (徐汇区)" gives "上海市徐汇区", and input with no such characters
	 * gives "".
	 */
	public static String getChinese(String paramValue) {
        String regex = "([0-9a-zA-Z\u4e00-\u9fa5]+)";
        String result = "";
        Matcher matcher = Pattern.compile(regex).matcher(paramValue);
        while (matcher.find()) {
            result += matcher.group(0);
        }
        return result;
    }
    
    public static void main(String args[]) {
    	ProcessAddress_1 processAddress=new ProcessAddress_1();
    	
    	String indexName=DataAccess.get("cnindex");
		
    	try {
    		
    		// 33 region names times 34 years gives 1122 search calls, each run one after another.
    		String[] provine="北京,上海,云南,内蒙古,吉林,四川,天津,宁夏,安徽,山东,山西,广东,广西,新疆,杭州市,江苏,江西,河北,河南,浙江,海南,深圳市,湖北,湖南,甘肃,福建,西藏,贵州,辽宁,重庆,陕西,青海,黑龙江".split(",");
    		for(int j=0;j<provine.length;j++) {
    			for(int year=1985;year<=2018;year++) {
    				// The three type names are passed as a single comma-separated string.
    				processAddress.search(indexName, "fmzl_ft,syxx_ft,wgzl_ab", provine[j], year);
    			}
    		}
    							
		} catch (Exception e) {
			e.printStackTrace();
		}	
    }
}
