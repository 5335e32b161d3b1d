/*
 * Copies every document of a set of mapping types from one Elasticsearch cluster to another, under
 * the same index name, using Jest clients. main walks a fixed list of types, and search pages
 * through each type with a scroll query on the source cluster. Each page goes to process, which
 * keeps only the allowlisted fields, normalises one field and bulk-indexes the result on the
 * destination.
 */
package test;

import com.google.gson.JsonArray;
import com.prisarel.corebiz.search.util.Util;
import com.google.gson.JsonElement;

import elasticsearch.GenerateExp;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.JestResult;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Bulk;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

import tools.MD5;

public class CopyAllData_FR_20180415 {
    private String index="fr_patent";
    
    /**
     * Static, so the printed running total spans all types and every instance.
     */
    private static Integer patent_no=0;
    
    /**
     * Keep-alive for the scroll context, sent with the first search and with every scroll request.
     */
    static String scrollalivetime="5m";
    private JestClient              ori_esconnection = null;
    private JestClient            des_esconnection = null;


	/**
	 * Allowlist of source field names with a comma at each end, so a lookup of ",name," only
	 * matches a whole entry.
	 */
	private String columns=",公开（公告）号,公开（公告）日,申请号,申请日,专利号,名称,主分类号,分类号,申请（专利权）人,发明（设计）人,摘要,主权项,优先权,同族专利项,国省代码,分案原申请号,地址,专利代理机构,代理人,审查员,颁证日,国际申请,国际公布,进入国家日期,摘要附图存储路径,欧洲主分类号,欧洲分类号,本国主分类号,本国分类号,发布路径,页数,申请国代码,专利类型,申请来源,引证文献,范畴分类,申请年,公开年,IPC部,IPC大类,IPC小类,IPC大组,IPC分类号,申请人,发明人,第一申请人,第一发明人,受理区域,受理区域代码,";

    /**
     * If either client cannot be built, the stack trace is printed and that field stays null.
     */
    public CopyAllData_FR_20180415(){
        try{
        	getOriConnect();
        	getDesConnect();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the client once, from the es.cluster1 property, and returns the cached one
     * afterwards.
     */
    public JestClient getOriConnect() throws Exception{
        if(ori_esconnection==null){
        	JestClientFactory factory = new JestClientFactory();
	        factory.setHttpClientConfig(new HttpClientConfig.Builder("http://" + Util.getProperty("es.cluster1")).connTimeout(300000).multiThreaded(true).build());
	        ori_esconnection = factory.getObject();
        }
        return ori_esconnection;
    }
    
    public JestClient getDesConnect() throws Exception{
        if(des_esconnection==null){
        	JestClientFactory factory = new JestClientFactory();
	        factory.setHttpClientConfig(new HttpClientConfig.Builder("http://" + Util.getProperty("es.cluster2")).connTimeout(300000).multiThreaded(true).build());
	        des_esconnection = factory.getObject();
        }
        return des_esconnection;
    }
    
    /**
     * Returns whether the page had any hits, which tells search to keep scrolling; a page with no
     * hits returns false.
     */
    private boolean process(String type,JsonArray hits) throws Exception{
    	boolean b_has=false;
    	Bulk.Builder bulkBuilder = new Bulk.Builder();
    	int count=0;
    	for(JsonElement  _hit:hits){
    		b_has=true;
    		patent_no++;
    		System.out.println(patent_no + "......");
    		String json=_hit.toString();
    		ESResultDetail esresultdetail=(ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class);
            esresultdetail.get_id();
    		Map<String,String> hm=new HashMap<String,String>();
    		Iterator<Map.Entry<String, String>> iterator =esresultdetail.get_source().entrySet().iterator();
            while(iterator.hasNext()){
              	Map.Entry<String, String> _entry=iterator.next();
            	String _key=_entry.getKey();
            	String _val=_entry.getValue();
            	// A key such as 地址 matches because ",地址," appears in columns; keys not in the list
            	// are dropped from the copy.
            	if(columns.indexOf(","+_key+",")>-1){
            		if(_key.equals("国省代码")){
            			// Full-width and ASCII semicolons both become spaces, so "A；B;C" becomes
            			// "A B C"; a null value is kept as null.
            			String gsdm=_val==null?null:_val.replace("；", ";").replace(";", " ");
            			hm.put(_key, gsdm);
            		}else{
            			hm.put(_key, _val);
            		}
            	}
            }
        	// The destination id is getMD5 of the 公开（公告）号 value, not the source _id.
        	String UUID=hm.get("公开（公告）号");
        	UUID=MD5.getMD5(UUID);
        	Index index1=new Index.Builder(hm).index(index).type(type).id(UUID).build();
        	bulkBuilder.addAction(index1);
        	// count is tested before it is incremented, so flushes happen at counts 0, 10, 20…,
        	// and the first batch holds one document. A failed flush is only printed, and the
        	// batch is discarded anyway.
        	if(count%10==0){
                try{
    	        	JestResult jr= des_esconnection.execute(bulkBuilder.build());
    	        	System.out.println("____"+index+"___"+type+"___"+jr.getErrorMessage()+"___"+jr.isSucceeded());
                }catch (Exception ex){
                	ex.printStackTrace();
                }
    			bulkBuilder = new Bulk.Builder();
    			System.out.println(count);
        	}
    		count++;
    	}
    	// Sends whatever is left after the last flush; unlike the flushes in the loop, an
    	// exception here propagates to the caller.
    	JestResult jr= des_esconnection.execute(bulkBuilder.build());
    	System.out.println("____"+type+"___"+jr.getErrorMessage()+"___"+jr.isSucceeded());
    	return b_has;
    }
    
    private void search(String tablename){
        try{
        	new GenerateExp();
            String query = "{\"query\": {\"match_all\": {}}}";
            System.out.println(query);

            // Each scroll page carries up to 80 hits.
            Search search = new Search.Builder(query).addIndex(index).addType(tablename).setParameter("size", 80).setParameter("scroll", scrollalivetime).build();
            
            JestResult searchResult = ori_esconnection.execute(search);
            
            // Each response may return a new scroll id, so the id is re-read after every request.
            String scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
            JsonArray hits = searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
            process(tablename,hits);
            boolean b_has=true;
	        do {
	            // Reset before the try, so any exception during a scroll step ends the loop for
	            // this type.
	            b_has=false;
	            try {
	                SearchScroll scroll = new SearchScroll.Builder(scrollId, scrollalivetime).build();
	                
	                searchResult= ori_esconnection.execute(scroll);
	                scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
	                JsonArray _hits = searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
	                b_has=process(tablename,_hits);
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	        } while (b_has);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static void main(String[] args) {
    	CopyAllData_FR_20180415 cad=new CopyAllData_FR_20180415();
    	// The types are copied one after another in this order, all into the same index.
    	String[] arrTable="uspatent,jppatent,depatent,aspatent,chpatent,eppatent,frpatent,gbpatent,gcpatent,hkpatent,krpatent,rupatent,twpatent,wopatent,appatent,atpatent,aupatent,capatent,espatent,itpatent,otherpatent,sepatent".split(",");
    	for(int j=0;j<arrTable.length;j++){
    		cad.search(arrTable[j]);
    	}
    	
	}

}
