/*
 * Talks to an Elasticsearch server through Jest to store and read client authorization records in
 * the statistics index, clientinfo type. The connection is built on first use from the PDSServer
 * and PDSServerPort properties and kept in a static field shared by every instance. createclient
 * indexes one fixed record through a bulk request and reports whether it succeeded. getClient runs
 * a term query on the platform MAC field and prints each hit's source fields, and main runs
 * getClient.
 */
package com.prisarel.corebiz.search.util;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.JestResult;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Bulk;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

public class ClientInfo {
	private static JestClient esconnection ;
	
	/**
	 * ES主机连接方法
	 * 
	 * @return
	 */
	private JestClient getConnect(){
		// The client is created once and reused. A connTimeout of 300000 is 300 seconds, and
		// multiThreaded lets concurrent requests share the client.
		if(esconnection==null){
			JestClientFactory factory = new JestClientFactory();
			factory.setHttpClientConfig(new HttpClientConfig.Builder("http://"+SearchFacadeImpl.getProperty("PDSServer")+":"+SearchFacadeImpl.getProperty("PDSServerPort")).connTimeout(300000)
					.multiThreaded(true)
					.build());
			esconnection=factory.getObject();
		}
		return esconnection;
	}
	
	/**
	 * 创建一个授权客户端
	 * @return
	 */
	public boolean createclient(){
		boolean ret = false;
		try{
			//拼接成json串然后递交
			Bulk.Builder bulkBuilder =new Bulk.Builder (); 
			//创建索引
			Map<String,String> hm = new HashMap<String,String>();  
			// The record's fields are expiry time, start time, platform name and platform MAC
			// address, all set to fixed strings.
			hm.put("到期时间","2050.12.31 23:59:59");  
			hm.put("开始时间","2017.12.12 00:00:01");  
			hm.put("平台名称","10.33.4.21示例test"); 
			hm.put("平台MAC地址","001122AABBCC"); 
			Index index1 = new Index.Builder(hm)  
					.index("statistics")  
					.type("clientinfo")  
					.build(); 
			bulkBuilder.addAction(index1);
			JestClient esconnection = getConnect();
			// ret stays false when execute throws an IOException, which is printed, or when the
			// bulk result reports failure.
			JestResult jr = esconnection.execute(bulkBuilder.build());
			ret = jr.isSucceeded();
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * 查询客户端
	 */
	public void getClient(){
		Search search = null;
		// The term query matches the MAC field exactly, and from 0 with size 10 returns at most
		// the first ten hits.
		String query ="  {\"query\": {    \"bool\": {      \"must\": [        {          \"term\": {            \"平台MAC地址\": \"001122AABBCC\"          }        }      ]    }  }}"; 
		search = new Search.Builder(query)  //构建搜索构建对象  
				.addIndex("statistics") 
				.addType("clientinfo")  
				.setParameter("from", 0 )  
				.setParameter("size", 10)  
				.build(); 
		SearchResult result = null;
		boolean b_result = false;
		try{
			JestClient esconnection = getConnect();
			result = esconnection.execute(search);
			b_result= true;
		}catch(SocketTimeoutException ex){
			System.out.println(result);
			b_result= false;
		}catch(IOException e){
			e.printStackTrace();
		}
		// A timeout, any other IO failure or an unsuccessful result ends the call with no hits
		// printed.
		if(result==null || !result.isSucceeded()){
			return;
		}
		// Hits sit under hits.hits in the response. Each one is mapped to ESResultDetail, and its
		// source map is printed as key---value lines.
		JsonArray _hits = result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
		for(JsonElement _hit : _hits){
			String json = _hit.toString();
			ESResultDetail esresultdetail = (ESResultDetail) JsonToObject.jsonToObject(json, ESResultDetail.class);
			Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator();  
			while(iterator.hasNext()){
				Map.Entry<String, String> _entry = iterator.next();
				String _key =_entry.getKey();
				String _val = _entry.getValue();
				System.out.println(_key+"---"+_val);
			}
		}
	}
	
	
	public static void main(String[] args) {
		ClientInfo ci = new ClientInfo();
		ci.getClient();
	}
}
