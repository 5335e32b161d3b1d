/*
 * Fills in administrative-region fields for address documents in an Elasticsearch index through
 * Jest. search pulls documents whose 处理方式_keyword is "0" in scroll pages of 80, fetching only
 * 地址_keyword, and hands each page to process. process sends each address to getAddress, which
 * cleans it with ProcessProvince_3, looks it up through Address.getCity and builds the field map.
 * When city and district are both present, update writes that map back as a partial document. The
 * static patent_no counter is shared by every page and pauses the run periodically.
 */
package addr2;

import addr1.ProcessProvince_3;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.DocumentResult;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;
import io.searchbox.core.Update;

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

public class ProcessProvince
{
	
	static public void main(String[] args)
	{
		ProcessProvince pp=new ProcessProvince();
		String index="cn_address";
		String type="address";
		String provine="";
		pp.search(index, type, provine);
	}
	/**
	 * Counts hits across all pages for the whole run. It feeds the log lines and the 2800-hit
	 * throttle in process.
	 */
	private static Integer patent_no=0;
	/**
	 * Stays null if getConnect throws, because the constructor only prints the stack trace.
	 */
	private JestClient esconnection=null;
	public ProcessProvince()
	{
		try
		{
			esconnection= SearchFacadeImpl.getConnect();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    /**
     * Sent with the first search and with every scroll request, so each request keeps the scroll
     * context alive for another five minutes.
     */
    static String scrollalivetime = "5m";
	//更新
	private void update(String index,String type,String id,HashMap<String,String> updatekv)
	{
		// Builds the {"doc": {...}} partial-update body by string concatenation. An empty map
		// yields an empty doc object.
		String partialDoc="{\n"+
		"    \"doc\" : {\n";
		int fieldnum=updatekv.size();
        Iterator iter = updatekv.entrySet().iterator();
        int no=0;
        while (iter.hasNext())
        {
        	no++;
            Map.Entry entry = (Map.Entry) iter.next();
            String field=(String)entry.getKey();
            String fieldvalue=(String)entry.getValue();
            		// no counts entries so that only the last one gets no trailing comma. With 3
            		// entries, entries 1 and 2 end in "," and entry 3 does not.
            		if(no<fieldnum)
            		{
                		partialDoc+="        \""+field+"\" : \""+fieldvalue+"\",\n";            			
            		}
            		else
            		{
                		partialDoc+="        \""+field+"\" : \""+fieldvalue+"\"\n";            			
            		}
        }
		partialDoc+="    }\n"+
		"}";
		try
		{
			// Failures are printed and swallowed, so one bad update does not stop the scroll.
			Update update = new Update.Builder(partialDoc).index(index).type(type).id(id).build();
			DocumentResult result = esconnection.execute(update);
			
			System.out.println(patent_no+"---"+type+"---"+result.getId()+"---"+result.isSucceeded()+"---"+result.getErrorMessage());           
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	private static void writelogs(String content) 
	{
		try 
		{
			// Opens the file in append mode on every call and writes the content plus a newline in
			// UTF-8.
			File file=new File("C:\\一个地址对应多个city.txt");  
            FileOutputStream fos=new FileOutputStream(file,true);    
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");  
            BufferedWriter bw = new BufferedWriter(osw);  
            bw.write(content); 
            bw.newLine(); 
            bw.flush();  
            bw.close();  
            osw.close();
            fos.close();  
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
		} catch (IOException e2) 
		{
			e2.printStackTrace();
		} 
	}

	
	public HashMap<String,String> getAddress(String address)
	{
		
        // Flow: preprocess the raw address, cap its length, query the map service, unwrap the
        // reply, parse it to AddrInfo and map province, city and district onto index fields.
        ProcessProvince_3 pp3 = new ProcessProvince_3();
        String province = "";
        String city = "";
        String district = "";
		System.out.println("原始=" + address);

		address = pp3.preprocessAddr(address);

        if (address.length()>28)	//地址过长则截取前28个字符
		{
			// For example, a 35-character cleaned address is cut to its first 28 characters before
			// the lookup.
			address = address.substring(0, 28);
		}
        String jsonData=Address.getCity(address);
        // Strips the renderReverse callback wrapper, every "})" and the status-0 header, leaving
        // the bare result object for AddrInfo.
        jsonData=jsonData.replace("renderReverse&&renderReverse(", "");
 jsonData=jsonData.replace("})", "");
 
 jsonData=jsonData.replace("{\"status\":0,\"result\":", "");
 AddrInfo addr = null;
 try {
 	addr = GsonUtil.parseJsonWithGson(jsonData,AddrInfo.class);
 } catch (JsonParseException e) {	//非0状态的应答不是完整的JSON
 	e.printStackTrace();
 }
 if (addr == null || addr.getAddressComponent() == null) {	//地图服务未给出地址
 	// An empty map fails the city and district checks in process, so no update is sent.
 	return new HashMap<String,String>();
 }
 System.out.println(addr.getAddressComponent().getProvince());
 System.out.println(addr.getAddressComponent().getCity());
 System.out.println(addr.getAddressComponent().getDistrict());
 
 
 
 province= addr.getAddressComponent().getProvince();
city= addr.getAddressComponent().getCity();
district= addr.getAddressComponent().getDistrict();

       

		HashMap<String,String> updatekv=new HashMap<String,String>();
		
        // 根据省名给定国省代码列表
        // gsdm is a ;-separated list, and 国省 keeps only its first entry.
        String gsdm = pp3.getGSDM(province);
        updatekv.put("国省代码_keyword", gsdm);
        updatekv.put("国省", gsdm.split(";")[0]);


        updatekv.put("省级行政_keyword",province);
        updatekv.put("市级行政_keyword",city);
		updatekv.put("县区行政_keyword",district);
        // Sets the value "2", which differs from the "0" that search selects, so updated documents
        // are marked as handled this way.
        updatekv.put("处理方式_keyword", "2");
		return updatekv;
	}
	


	



	
	/**
	 * Returns true only if hits held at least one element. search uses this to end its scroll loop
	 * on the first empty page.
	 */
	private boolean process(String index,String type,JsonArray hits) throws InterruptedException
	{
		boolean b_has=false;
		
		for(JsonElement _hit:hits)
    	{
    		b_has=true;
    		patent_no++;
    		System.out.println(patent_no%2800);
    		// The counter spans pages. With 80 hits per page the 10-second pause falls after every
    		// 35 pages, before hit 2800, 5600 and so on is handled.
    		if(patent_no%2800==0)
    		{
    			Thread.sleep(10000);	
    		}
    		//解析每条专利文献JSON
    		String json=_hit.toString();
    		ESResultDetail esresultdetail=(ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class);
    		String id=esresultdetail.get_id();
    		String address="";
    		//修改专利
    		Iterator<Map.Entry<String, String>> iterator=esresultdetail.get_source().entrySet().iterator();
    		while(iterator.hasNext())
    		{
    			Map.Entry<String, String> _entry=iterator.next();
    			String _key=_entry.getKey();
    			String _val=_entry.getValue();

                // The source include pattern limits _source to this field, so each hit normally
                // triggers at most one lookup.
                if (_key.equals("地址_keyword"))
                {
                    address = _val;

                    HashMap<String, String> updatekv = getAddress(address);
                    // Only city and district must be non-null and non-empty. Province is written
                    // whatever its value.
                    if (updatekv.containsKey("市级行政_keyword") && updatekv.get("市级行政_keyword") != null && !updatekv.get("市级行政_keyword").equals("")
                            && updatekv.containsKey("县区行政_keyword") && updatekv.get("县区行政_keyword") != null && !updatekv.get("县区行政_keyword").equals(""))
                    {
                        update(index, type, id, updatekv);
                    }
                }
    		}
    	}
		
		return b_has;
	}
	
	private void search(String index,String type,String provine)
	{

		try
		{
			
			// Selects only documents whose 处理方式_keyword equals "0".
			String query="{\"query\":{\"bool\":{\"must\":[{\"term\":{\"处理方式_keyword\": \"0\"}}]}}}";
			System.out.println(query);
			
			//第一次请求数据
			Search search = new Search.Builder(query)
			// multiple index or types can be added.
			  .addIndex(index)
			  .addType(type)
			  .addSourceIncludePattern("地址_keyword")
			  .setParameter("size", 80)
			  .setParameter("scroll", scrollalivetime)
			  .build();
			
			JestResult searchResult = esconnection.execute(search);
			// Each scroll answer carries the id for the page after it.
			String scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
			JsonArray hits=searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			//解析第一次请求的数据
			process(index, type, hits);
			
			boolean b_has=true;
			//通过滚动id循环获取数据
			do		
			{
				// Resetting before the request means an exception inside the try ends the loop
				// instead of retrying the same scroll id forever.
				b_has=false;
				try
				{
		            //Scroll API
		            SearchScroll scroll = new SearchScroll.Builder(scrollId, scrollalivetime).build();
		            searchResult = esconnection.execute(scroll);
		            scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
		    		JsonArray _hits=searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
		    		//解析后面通过滚动id查询的数据
		            b_has=process(index, type, _hits);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			} while(b_has);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
		
	

	
}
