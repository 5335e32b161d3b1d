/*
 * Small manual check against one document type in the jt_patent index. main connects and sends a
 * partial update that sets 国省代码 on one fixed document id, while insert sends a one-document bulk
 * request that indexes a new document.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.Bulk;
import io.searchbox.core.DocumentResult;
import io.searchbox.core.Index;
import io.searchbox.core.Update;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateTest_20180326 {
	private String index = "jt_patent";
	private String type = "fmzl_ft";
	private static Integer patent_no = 0;
	static String scrollalivetime="5m"; 
	/**
	 * Static, but set afresh by each constructor call, so every instance shares the last client
	 * obtained.
	 */
	private static JestClient esconnection = null;  // es
	
	public UpdateTest_20180326(){
		try{	
			esconnection = SearchFacadeImpl.getConnect();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same comma scheme as a one-field map, so the single line has no trailing comma; values go in
	 * verbatim and must hold no quotes or backslashes.
	 */
	private void update(String id){
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("国省代码", "江苏;32");
		String partialDoc = "{\n    \"doc\" : {\n";
	    int fieldnum = hm.size();
	    Iterator iter = hm.entrySet().iterator();
	    int no = 0;
	    while (iter.hasNext()) {
	    	no+= 1;
	        Map.Entry entry = (Map.Entry) iter.next();
	        String field = (String) entry.getKey();
	        String fieldvalue = (String) entry.getValue();
	        if(no < fieldnum)
	        {
	        	partialDoc += ("        \""+field+"\" : \""+fieldvalue+"\",\n");
	        }else
	        {
	        	partialDoc += ("        \""+field+"\" : \""+fieldvalue+"\"\n");
	        }
	    }
	    partialDoc += "    }\n}";
		try{
			DocumentResult result = esconnection.execute(new Update.Builder(partialDoc).index(index).type(type).id(id).build());
			System.out.println(patent_no+"---"+type+"---"+result.getId()+"---"+result.isSucceeded()+"---"+result.getErrorMessage());
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	private void insert() throws IOException
    {
		Bulk.Builder bulkBuilder = new Bulk.Builder(); 
		HashMap<String, String> hm = new HashMap<String, String>(); 
		hm.put("国省代码", "广东;44");
		// No id is given, so Elasticsearch assigns one to the new document.
		Index index1 = new Index.Builder(hm).index(index).type(type).build();
		bulkBuilder.addAction(index1);  
		// A bulk call can succeed while an item fails, so item errors show only in the printed
		// JSON.
		JestResult jr = esconnection.execute (bulkBuilder.build ());
		System.out.println("____"+jr.getJsonString());
    }    
	public static void main(String[] args)
	{
		try{
			UpdateTest_20180326 ut = new UpdateTest_20180326();
			ut.update("AWJhY_Ua0885hDvmesPz");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
