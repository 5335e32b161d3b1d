/*
 * Builds a table of how often values of one field in the Elasticsearch "patent" index occur
 * together. It emits one SQL insert line per pair into a text file. main calls
 * getAllIPC_Correlativity, which makes a terms aggregation over all documents and then calls
 * getIPC_Correlativity for each value found. getIPC_Correlativity repeats the aggregation
 * restricted to documents holding that value and hands each resulting line to writelogs. All
 * searches, and createclient's separate write to the "statistics" index, share one lazily built
 * static Jest client.
 */
package com.prisarel.corebiz.search.util;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.JestResult;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Bulk;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.search.aggregation.TermsAggregation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IPC {
	
	/**
	 * Shared by every instance and built on the first getConnect call; later calls reuse it.
	 */
	static private JestClient esconnection;

	/**
	 * The host and port come from SearchFacadeImpl properties read only on the first call. The
	 * connect timeout of 5*60*1000 ms is five minutes, and multiThreaded lets the one client serve
	 * concurrent requests.
	 */
	private JestClient getConnect() {
		if (esconnection == null) {
			JestClientFactory factory = new JestClientFactory();
			factory.setHttpClientConfig(
					new HttpClientConfig.Builder(
							"http://" + SearchFacadeImpl.getProperty("PDSServer") + ":" + SearchFacadeImpl.getProperty("PDSServerPort"))
							.connTimeout(5*60*1000).multiThreaded(true).build());
			esconnection = factory.getObject();
		}
		return esconnection;
	}

	/**
	 * 向 statistics 索引写入一条客户端信息
	 * 
	 * @return 写入成功返回true，否则返回false
	 */
	public boolean createclient() {
		JestResult jr;
		boolean ret = false;
		try {
			// A bulk request carrying a single index action; success means the whole bulk call
			// succeeded.
			Bulk.Builder bulkBuilder = new Bulk.Builder();
			Map<String, String> hm = new HashMap<String, String>();
			hm.put("到期时间", "2050.12.31 23:59:59");
			// 启动时间
			hm.put("开始时间", "2017.12.12 00:00:01");
			// 平台名称：IP地址加名称
			hm.put("平台名称", "10.33.4.21"+"李明test");
			hm.put("平台MAC地址", "F48E38A1264C");
			Index index1 = new Index.Builder(hm).index("statistics").type("clientinfo").build();
			bulkBuilder.addAction(index1);
			JestClient esconnection = getConnect();
			jr = esconnection.execute(bulkBuilder.build());
			// 如果成功则返回的是true,失败返回false
			ret = jr.isSucceeded();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Top-level pass that lists every value of the field named by ipctype across both document
	 * types. Each value and its document count go to getIPC_Correlativity.
	 */
	public void getAllIPC_Correlativity(String ipctype){
		Search search = null;
		String query = 
			  "{" + 
			  "  \"query\": {" + 
			  "    \"match_all\": {}" + 
			  "  }," + 
			  "  \"aggs\": {" + 
			  "    \"IPC分类\": {" + 
			  "      \"terms\": {" + 
			  "        \"field\": \""+ipctype+"\"," +
			  "        \"size\": 100000" + 
			  "      }" + 
			  "    }" + 
			  "  }" + 
			  "}";           				
		// Hit size is 1 because only the aggregation buckets are read. The aggregation size of
		// 100000 caps how many distinct values are returned.
		search = new Search.Builder(query).addIndex("patent").addType("fmzl_ft")
				.addType("syxx_ft")
				.setParameter("from", 0)
				.setParameter("size", 1).build();
		
		SearchResult result = null;
			try {
				JestClient esconnection = getConnect();
				result = esconnection.execute(search);
			} catch (java.net.SocketTimeoutException ex) {
				System.out.println(result);
			} catch (IOException e) {
				e.printStackTrace();
			}
		// On a timeout or other IOException the result stays null, so nothing is processed.
		if(result==null){
			return;
		}
		
		// The bucket name must match the aggregation name in the query string.
		TermsAggregation terms = result.getAggregations().getTermsAggregation("IPC分类");
		if (terms != null) {
			List<TermsAggregation.Entry> lt = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = lt.iterator();
			while (it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				System.out.println(obj.getKey()+"---"+obj.getCount());
				getIPC_Correlativity(ipctype, obj.getKey(), obj.getCount());
			}
		}
	}
	
	
	
	/**
	 * Counts, among documents whose ipctype field equals ipc, how often each value of the same
	 * field appears. The queried value itself comes back as a bucket too, paired with itself.
	 */
	private void getIPC_Correlativity(String ipctype,String ipc,long count) {
		Search requestsearch = null;
	
		String requestquery = 
				  "{" + 
				  "  \"query\": {" + 
				  "    \"bool\": {" + 
				  "      \"must\": [" + 
				  "        {" + 
				  "          \"term\": {" + 
				  "            \""+ipctype+"\": \""+ipc+"\"" + 
				  "          }" + 
				  "        }" + 
				  "      ]" + 
				  "    }" + 
				  "  }," + 
				  "  \"aggs\": {" + 
				  "    \"IPC分类\": {" + 
				  "      \"terms\": {" + 
				  "        \"field\": \""+ipctype+"\"," +
				  "        \"size\": 1000000" + 
				  "      }" + 
				  "    }" + 
				  "  }" + 
				  "}";           				
		// Same index, types and single-hit size as the outer search, so the buckets count
		// documents over the same set.
		requestsearch = new Search.Builder(requestquery).addIndex("patent").addType("fmzl_ft")
				.addType("syxx_ft")
				.setParameter("from", 0)
				.setParameter("size", 1).build();

		SearchResult requestresult = null;
			try {
				JestClient esconnection = getConnect();
				requestresult = esconnection.execute(requestsearch);			
			} catch (java.net.SocketTimeoutException ex) {
				System.out.println(requestresult);
			} catch (IOException e) {
				e.printStackTrace();
			}
		if(requestresult==null){
			return;
		}
		
		TermsAggregation terms = requestresult.getAggregations().getTermsAggregation("IPC分类");
		if (terms != null) {
			List<TermsAggregation.Entry> lt = terms.getBuckets();
			Iterator<TermsAggregation.Entry> it = lt.iterator();
			while (it.hasNext()) {
				TermsAggregation.Entry obj = it.next();
				System.out.println("---"+obj.getKey()+"---"+obj.getCount());
				
				// 相关度按万分比取整
				String sql = "insert into ipc_dalei_3 (ipc,otheripc,ipc_count,otheripc_count,ipc_correlativity) VALUES ('"+ipc+"','"+obj.getKey()+"',"+count+","+ obj.getCount()+","+(int) (obj.getCount()*10000/count)+");";
			  
				// Correlativity is the other value's count in ten-thousandths of count, using long
				// division and then truncating. For example, count 200 and a bucket count of 50
				// give 50*10000/200 = 2500.
				System.out.println(sql);
				
				// Lines go to one file per ipctype, so repeated runs append duplicates rather than
				// replacing.
				writelogs(ipctype,sql);
			}
		}
	}
	
	/**
     * 追加写文件行文本内容
     * @param ipctype 文件名
     * @param content 行内容
     */
    public static void writelogs(String ipctype, String content) {
        try {
        	
            File file = new File("C:\\"+ipctype+".txt");
            // The append flag keeps earlier lines. The file is opened and closed for every line
            // written.
            FileOutputStream fos = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter bw = new BufferedWriter(osw);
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
	 * Runs the full pass for the field "IPC大类", writing to C:\IPC大类.txt.
	 */
	public static void main(String[] args) {
		IPC ipc = new IPC();
		ipc.getAllIPC_Correlativity("IPC大类");
		
	}
}
