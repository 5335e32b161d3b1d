/*
 * Samples up to three addresses per publication year and region entry from the cn_address index
 * and writes them to numbered text files. main builds one bool query per year from 1985 to 2018
 * and per GS entry. For each query, search first reads the total match count, then chooses hit
 * offsets and calls getAddr once per offset to fetch a single hit using from and size. Fetched
 * results accumulate in the static arraylist. main walks that list only after all queries have
 * run, writing complete entries about a hundred per file.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.prisarel.corebiz.search.ws.response.AddressSearchResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

public class RandomExtractAddr_20180314 {
	
	/**
	 * Filled by every search call across all year/region queries and read by main once the loops
	 * finish; entries stay in fetch order.
	 */
	private static ArrayList<AddressSearchResponse> arraylist= new ArrayList<>();
	
	/**
	 * Re-runs the same query with from set to the given offset and size 1, so it fetches only the
	 * hit at that position. The search is tried at most twice (num 1, then 0) and stops after the
	 * first success. The returned hit has its five fields copied into a new response; fields
	 * absent from the hit are left unset.
	 */
	private static AddressSearchResponse  getAddr(JestClient esconnection,String query,Integer from){
		
		AddressSearchResponse addressresultset = new AddressSearchResponse();
		Search search = null;
		search = new Search.Builder(query).addIndex("cn_address").addType("address")
						.addSourceIncludePattern("公开年_keyword")
						.addSourceIncludePattern("地址_keyword")
						 .addSourceIncludePattern("县区行政_keyword")
						 .addSourceIncludePattern("市级行政_keyword")
						 .addSourceIncludePattern("省级行政_keyword")
						 .setParameter("from", from)
						.setParameter("size",1).build();
		SearchResult result = null;
		boolean b_result = false;
		for( int num = 1; num >=0 && !b_result; num--){
			try {
				result = esconnection.execute(search);
				b_result = true;
			} catch (SocketTimeoutException ex) {
				System.out.println(result);
				b_result = false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		JsonArray _hits =  result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
		
		for(  JsonElement  _hit : _hits){
			String json = _hit.toString();
			ESResultDetail esresultdetail =(ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class); 
			Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator(); 
			while (iterator.hasNext()) { 
				Map.Entry<String, String>  _entry = iterator.next();
				String  _key = _entry.getKey();
				String _val = _entry.getValue();
				
				if( _key.equals("省级行政_keyword") ){
					addressresultset.setProvince(_val);
				}
				if( _key.equals("县区行政_keyword") ){
					addressresultset.setDistrict(_val);
				}
				if( _key.equals("市级行政_keyword") ){
					addressresultset.setCity(_val);
				}
				if( _key.equals("公开年_keyword") ){
					addressresultset.setPd(_val);
				}
				if( _key.equals("地址_keyword") ){
					addressresultset.setAddress(_val);
				}
			}	
		}
		return addressresultset;
	}
	
	/**
	 * Opens its own client per call and runs the query once with size 10 only to learn the total
	 * match count. It then picks offsets and fetches each one separately through getAddr, adding
	 * the results to arraylist.
	 */
	private static void search( String query ) throws IOException {
		
		JestClient esconnection = null;
		try {
			 esconnection = SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Search search = null;
		search = new Search.Builder(query).addIndex("cn_address").addType("address")
						.addSourceIncludePattern("公开年_keyword")
						.addSourceIncludePattern("地址_keyword")
						 .addSourceIncludePattern("县区行政_keyword")
						 .addSourceIncludePattern("市级行政_keyword")
						 .addSourceIncludePattern("省级行政_keyword")
						 .setParameter("from", 0)
						.setParameter("size",10).build();
		SearchResult result = null;
		boolean b_result = false;
		// Same two-attempt loop: a SocketTimeoutException leads to one more try, while other
		// IOExceptions propagate to the caller, as the method declares.
		for( int num = 1; num >=0 && !b_result; num--){
			try {
				result = esconnection.execute(search);
				b_result = true;
			} catch (SocketTimeoutException ex) {
				System.out.println(result);
				b_result = false;
			}
		}
		System.out.println("total="+result.getTotal());
		Long count = result.getTotal();
		// With more than three matches, random offsets in [0, count) go into a set until it holds
		// three distinct ones or ten draws are made. For example, with count 50, draws 7, 7, 12,
		// 30 give {7, 12, 30}. The bound passed to nextInt is positive because count is above 3.
		if(count > 3) {
			Set<Integer> set = new HashSet<>();
	        Random rand = new Random();
	        for (int i = 0; i < 10; i++) {
	            // "from" is a 0-based hit offset
	            int from = rand.nextInt((int)(long)count);
	            if(set.size() >=3) {
	            	break;
	            }
	            set.add(from);
	        }
	        // HashSet iteration order, not draw order, decides which offset is fetched first.
	        for(Object attribute:set) {
	        	System.out.println(attribute);
	        	AddressSearchResponse asr = getAddr( esconnection,query,(int)attribute);
	        	arraylist.add(asr);
	        }
		}
		else {
	        // Three or fewer matches are all taken, at offsets 0 to count-1; zero matches adds
	        // nothing.
	        for (int i = 0; i < +count ;i++) {
	        	AddressSearchResponse asr = getAddr( esconnection,query,i);
	        	arraylist.add(asr);
	        }
		}
		

	}
	
	/*
	 *   省份 国省代码
	 *   
	 *   北京 11
	 *   天津 12
	 *   河北 13
	 *   山西 14
	 *   辽宁 21
	 *   吉林 22
	 *   黑龙江 23
	 *   上海 31
	 *   江苏 32
	 *   浙江 33
	 *   安徽 34
	 *   福建 35
	 *   江西 36
	 *   山东 37
	 *   河南 41
	 *   湖北 42
	 *   湖南 43
	 *   广东 44
	 *   广西 45
	 *   海南 66
	 *   重庆 85
	 *   四川 51
	 *   贵州 52
	 *   云南 53
	 *   西藏 54
	 *   陕西 61
	 *   甘肃 62
	 *   青海 63
	 *   宁夏 64
	 *   新疆 65
	 *   内蒙古 15
	 *   香港 HK
	 *   
	 *   
	 * */
	public static void main(String[] args) throws IOException {
		// Each entry is a "name;code" string, and the whole string, semicolon included, is the
		// term value compared with 国省代码_keyword.
		String[] GS = "广东;44,浙江;33,江苏;32,山东;37,北京;11,上海;31,辽宁;21,河南;41,湖北;42,湖南;43,四川;51,河北;13,福建;35,安徽;34,黑龙江;23,天津;12,陕西;61,重庆;85,江西;36,广西;45,吉林;22,云南;53,山西;14,贵州;52,新疆;65,内蒙古;15,甘肃;62,宁夏;64,海南;66,青海;63,西藏;54,香港;HK".split(",");
		
		String strWhere = "";
		
		// 34 years × 32 region entries give 1088 queries, each adding at most three addresses to
		// arraylist.
		for( int year = 1985 ; year <= 2018 ; year++ ){
			for(int i=0; i<GS.length;i++){
				// The query requires both the year term and the region term and excludes hits
				// whose 处理方式_keyword is "0".
				strWhere = 
			    "{\r\n" + 
			    "  \"query\": {\r\n" + 
			    "    \"bool\": {\r\n" + 
			    "      \"must\": [\r\n" + 
			    "        {\r\n" + 
			    "          \"bool\": {\r\n" + 
			    "            \"must\": [\r\n" + 
			    "              {\r\n" + 
			    "                \"term\": {\r\n" + 
			    "                  \"公开年_keyword\": \"" + year + "\"\r\n" + 
			    "                }\r\n" + 
			    "              }\r\n" + 
			    "            ]\r\n" + 
			    "          }\r\n" + 
			    "        },\r\n" + 
			    "        {\r\n" + 
			    "          \"bool\": {\r\n" + 
			    "            \"must\": [\r\n" + 
			    "              {\r\n" + 
			    "                \"term\": {\r\n" + 
			    "                  \"国省代码_keyword\": \"" + GS[i] + "\"\r\n" + 
			    "                }\r\n" + 
			    "              }\r\n" + 
			    "            ]\r\n" + 
			    "          }\r\n" + 
			    "        },\r\n" + 
			    "        {\r\n" + 
			    "          \"bool\": {\r\n" + 
			    "            \"must_not\": [\r\n" + 
			    "              {\r\n" + 
			    "                \"term\": {\r\n" + 
			    "                  \"处理方式_keyword\": \"0\"\r\n" + 
			    "                }\r\n" + 
			    "              }\r\n" + 
			    "            ]\r\n" + 
			    "          }\r\n" + 
			    "        }"  + 
			    "      ]\r\n" + 
			    "    }\r\n" + 
			    "  }\r\n" + 
			    "}";
			 	 search( strWhere );
			}
			
		}
        // no counts written entries plus one, and fileno moves on when no reaches a multiple of
        // 100. After the 99th write no becomes 100, so file 1 gets 99 entries and each later file
        // gets 100.
        int no = 1;
        int fileno = 1;
	    for( AddressSearchResponse asr:arraylist ){
	    	System.out.println(asr.getAddress());
	    	System.out.println(asr.getProvince());
	    	System.out.println(asr.getCity());
	    	System.out.println(asr.getDistrict());
	    	System.out.println(asr.getPd());
	    	// Five fields, each followed by CRLF; writeaddrlogs adds one more line separator, so
	    	// entries are separated by a blank line.
	    	String content = asr.getAddress()+"\r\n"+asr.getProvince()+"\r\n"+asr.getCity()+"\r\n"+asr.getDistrict()+"\r\n"+asr.getPd()+"\r\n";
	    	// Only entries with province, city and district all non-null are written and counted;
	    	// a null address or year is written as "null".
	    	if(asr.getProvince()!=null&&asr.getCity()!=null&&asr.getDistrict()!=null){
	    		writeaddrlogs( content,fileno);
		    	no++;
		    	if(no % 100 == 0){
		    		fileno++;
		    	}
	    	}
	    }	   
	}
	
	/**
	 * Appends to c:\111\<no>.txt in UTF-8, reopening the file on each call; if the directory does
	 * not exist, the FileNotFoundException is printed and nothing is written.
	 */
	private static void writeaddrlogs( String content,int no){
    	
    	File file;
		try {
			file = new File("c:\\111\\"+no+".txt");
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

}
