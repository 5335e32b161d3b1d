/*
 * Reads and writes client records in the Elasticsearch index "statistics", type "clientinfo",
 * through the Jest HTTP client. Each record is keyed by a MAC address and holds an expiry time, a
 * start time, a name and the MAC itself. All instances and methods share one static JestClient,
 * which getConnect builds on first use. createclient seeds the index with one bulk request of
 * fixed records. On its first call, getClientByID loads up to 500 records into a per-instance map,
 * then checks a MAC's expiry against the current time and keeps the match for getClientinfo;
 * getClient and update run one term search and one partial-document update and print what they get
 * back.
 */
package com.prisarel.corebiz.search.util;

import com.prisarel.corebiz.search.entity.ClientInfo;
import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.JestResult;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Bulk;
import io.searchbox.core.DocumentResult;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.Update;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

/**
 * 客户端信息
 */
public class ClientInfoOperation {

	/**
	 * Shared by all instances and null until the first getConnect call, which creates the client
	 * once and returns that same object afterwards. Other methods assign getConnect's result back
	 * to this field, which leaves the same reference in place.
	 */
	private static JestClient esconnection = null;
	/**
	 * Set by getClientByID only when the looked-up MAC exists and has not expired. An expired or
	 * unknown MAC leaves the previous value, so getClientinfo may return a record from an earlier
	 * successful lookup.
	 */
	private ClientInfo clientinfo = null;
	/**
	 * Cache of records keyed by MAC. It stays null until the first getClientByID call fills it and
	 * is never refreshed, so documents indexed later are not seen by this instance.
	 */
	private HashMap<String,ClientInfo> hm_client = null;
	/**
	 * Synchronized on the class, so the null check and the creation happen under one lock and two
	 * concurrent first callers cannot each build a client.
	 */
	private static synchronized JestClient getConnect(){
		if (esconnection == null){
			JestClientFactory factory = new JestClientFactory();

			//JestClientFactory实际跟他起的名字一样,是一个创建JestClient的工厂,只要给这个工厂指定一个服务器地址
			SearchFacadeImpl searchfacadeimpl = new SearchFacadeImpl();
			factory.setHttpClientConfig(new HttpClientConfig
				.Builder("http://"+searchfacadeimpl.getProperty("PDSServer")+":"+searchfacadeimpl.getProperty("PDSServerPort"))//从config获取连接ES集群的url
				.connTimeout(300000)//设置连接超时时间
				.multiThreaded(true)//jest的http client使用httpClient, httpClient支持多线程,此处是设置client支持多线程
			.build());
			// getObject builds the client from the HTTP config set just above, so the config must
			// be set before this call.
			esconnection = factory.getObject();				
		}
		return esconnection;
	}
	/**
	 * 创建和编辑制定MAC的客户端信息
	 * @return 批量写入是否成功
	 */
	public boolean createclient(){
		// Starts as false so that an IOException from execute yields false; otherwise it takes the
		// bulk response's success flag.
		boolean ret = false;
		try{
			// Gathers every index action so that all the records go to the server in one request,
			// which is sent only after the last action is added.
			Bulk.Builder bulkBuilder = new Bulk.Builder();
			HashMap<String, String> hm = new HashMap<String, String>();
			String macaddr = null;
			Index index = null;
			//每条记录以MAC地址作为文档ID写入statistics/clientinfo
			hm = new HashMap<String, String>();
			macaddr = "005056B926B2";
			// Times are stored as plain strings of the form year.month.day hour:minute:second, and
			// getClientByID parses them back into Date values with a matching dotted pattern.
			hm.put("到期时间", "2050.12.31 23:59:59");
			hm.put("开始时间", "2017.12.15 00:00:01");
			hm.put("平台名称", "示例单位A");
			hm.put("平台MAC地址", macaddr);
			// With the MAC as the document ID, indexing replaces any existing document with that
			// ID, so running createclient again overwrites these records rather than adding
			// copies.
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);
			hm = new HashMap<String, String>();
			macaddr = "F48E38A1264C";
			hm.put("到期时间", "2050.12.31 23:59:59");
			hm.put("开始时间", "2017.12.15 00:00:01");
			hm.put("平台名称", "示例台式机");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "005056B96355";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.204.58");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056B9AF8B";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.204.56");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056B9C8AD";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.204.57");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "005056B99B7E";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.204.60");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "005056B9DE93";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.204.59");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			// This action has the same MAC as the one before, so the request holds two index
			// operations for one ID and the stored document is the one written last.
			macaddr = "005056B9DE93";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.204.59");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056B99F85";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.203.200");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			// This MAC was already added as the first record; operations on one ID run in request
			// order, so this later action's fields replace the first record's fields.
			macaddr = "005056B926B2";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.204.35");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "005056B9CBE6";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.203.147");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056A23825";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.203.12");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056B9D644";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.203.235");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056B95BDF";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.203.237");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "2047478CA374";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2050.01.16 00:00:01");
			hm.put("平台名称", "192.168.201.69");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "6C4B90159560";
			hm.put("到期时间", "2050.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "10.33.4.97");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			
			hm = new HashMap<String, String>();
			macaddr = "3CA82AEAFE17";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位B203.0.113.10");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);

			hm = new HashMap<String, String>();
			macaddr = "D4AE527B6185";
			hm.put("到期时间", "2058.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "192.168.201.217");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "6C4B90238309";
			hm.put("到期时间", "2058.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "10.33.4.63");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "6CAE8B251DA2";
			hm.put("到期时间", "2020.12.31 23:59:59");
			hm.put("开始时间", "2018.01.01 00:00:01");
			hm.put("平台名称", "示例单位C203.0.113.11");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);								
			
			
			hm = new HashMap<String, String>();
			macaddr = "005056B97827";
			hm.put("到期时间", "2028.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "74家_192.168.203.168");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);
			hm = new HashMap<String, String>();
			macaddr = "005056B91B40";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位D_192.168.204.72");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "005056B9149A";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位E_192.168.203.72");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056B93B87";
			hm.put("到期时间", "2088.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "192.168.203.184");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "005056B96CF2";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位F_192.168.204.67");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			hm = new HashMap<String, String>();
			macaddr = "005056B99D55";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位G_192.168.204.65");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			
			hm = new HashMap<String, String>();
			macaddr = "005056B9CFC6";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位H_192.168.204.29");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "005056B95E7A";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位I_192.168.203.199");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "005056B9CDC7";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位J_192.168.203.77");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "005056B9CD50";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位K_192.168.203.41");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "005056B97892";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位L_192.168.204.31");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			hm = new HashMap<String, String>();
			macaddr = "00155D01BC54";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位M_203.0.113.12");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);			
			
			hm = new HashMap<String, String>();
			macaddr = "005056B93B44";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位N_192.168.204.62");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			
			hm = new HashMap<String, String>();
			macaddr = "005056B9D7D3";
			hm.put("到期时间", "2019.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位O_192.168.204.74");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);				
			
			hm = new HashMap<String, String>();
			macaddr = "00155DFB2289";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位P_203.0.113.12");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "A4DCBE100956";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位Q_203.0.113.13");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);	
			
			
			hm = new HashMap<String, String>();
			macaddr = "24B6FDF96468";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位R_203.0.113.14");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);				
			
			
			hm = new HashMap<String, String>();
			macaddr = "00155DFB3233";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位M_203.0.113.12");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);					
			
			hm = new HashMap<String, String>();
			macaddr = "00155DFB1F72";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位M_203.0.113.12");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "A0886967ECC4";
			hm.put("到期时间", "2028.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例用户笔记本");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);					
			
			hm = new HashMap<String, String>();
			macaddr = "005056B90CB9";
			hm.put("到期时间", "2028.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位S192.168.204.76");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);					
			
			
			hm = new HashMap<String, String>();
			macaddr = "005056B99815";
			hm.put("到期时间", "2028.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位T_192.168.204.77");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			hm = new HashMap<String, String>();
			macaddr = "005056B96586";
			hm.put("到期时间", "2018.12.31 23:59:59");
			hm.put("开始时间", "2018.01.16 00:00:01");
			hm.put("平台名称", "示例单位U_192.168.204.78");
			hm.put("平台MAC地址", macaddr);
			index = new Index.Builder(hm).index("statistics").type("clientinfo").id(macaddr).build();
			bulkBuilder.addAction(index);		
			
			
			
			// Nothing is written to the server before this point; the whole batch goes out in a
			// single execute call.
			esconnection = getConnect();
			JestResult jr = esconnection.execute(bulkBuilder.build());			
			// The method's result is Jest's success flag for the bulk response as a whole; the
			// outcome of each item is not inspected.
			boolean b_jr = jr.isSucceeded();
			ret = b_jr;
					
			
		}catch(IOException ex){
			// IO failures are printed and swallowed, leaving ret false.
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Returns the record from the most recent getClientByID call that returned 1, or null if none
	 * has.
	 */
	public ClientInfo getClientinfo() {
		return clientinfo;
	}
	
	/**
	 * Returns 1 when macaddr is cached with an expiry later than now, -1 when it is cached but
	 * expired, and 0 when it is not cached.
	 */
	public int getClientByID(String macaddr){
		int ret = 0;
		// Only the first call on an instance queries the server; later calls answer from
		// hm_client.
		if (hm_client == null){			
			hm_client = new HashMap<String,ClientInfo>();
			Search search = null;
			// No query text is given, and the request pages the index with from 0 and size 500, so
			// at most 500 documents end up in the cache.
			search = new Search.Builder("")
					.addIndex("statistics").addType("clientinfo")
					.setParameter("from",0)
					.setParameter("size",500)
					.build();			
			SearchResult result = null;
			try {
				esconnection = getConnect();
				result = esconnection.execute(search);
			} catch (SocketTimeoutException ex){
				ex.printStackTrace();
			}catch (IOException ex) {
				ex.printStackTrace();
			}
			// Each element of hits.hits is one stored document, with its metadata and its _source
			// fields.
			JsonArray _hits = result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			for(JsonElement _hit : _hits){
				ClientInfo ci = new ClientInfo();
				String json = _hit.toString();
				// Each hit is re-parsed into ESResultDetail so that its _source can be walked as
				// string key/value pairs.
				ESResultDetail esresultdetail = (ESResultDetail) JsonToObject.jsonToObject(json, ESResultDetail.class);
				//父节点字段集合 
				Set<Entry<String, String>> entrySet_parent = esresultdetail.get_source().entrySet();
				Iterator<Entry<String, String>> iterator = entrySet_parent.iterator();
				// Fields are matched by their stored names and others are skipped. A missing field
				// leaves the matching ClientInfo property as the ClientInfo constructor set it.
				while(iterator.hasNext()){		
					Entry<String, String> _entry = iterator.next();
					String _key = _entry.getKey();
					String _val = _entry.getValue();
					if ("到期时间".equals(_key)){
						// A parse failure is printed and leaves the expiry unset on this record.
						// The next record still gets processed.
						DateFormat df = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss");
						try {
							Date dt_expirate = df.parse(_val);
							ci.setExpirationdate(dt_expirate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					if ("开始时间".equals(_key)){
						// Parsed the same way as the expiry; a failure is printed and leaves the
						// start date unset.
						DateFormat df = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss");
						try {
							Date dt_start = df.parse(_val);
							ci.setStartdate(dt_start);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					if ("平台名称".equals(_key)){
						ci.setClientname(_val);
					}
					if ("平台MAC地址".equals(_key)){
						ci.setMacaddr(_val);
					}
				}
				// Records are keyed by the MAC taken from _source, so if two documents share a
				// MAC, the one seen last is kept.
				hm_client.put(ci.getMacaddr(),ci);
			}
		}
		// The lookup is exact and case-sensitive, so the MAC must be passed in the same form it
		// was stored, such as twelve uppercase hex digits with no separators.
		ClientInfo client = hm_client.get(macaddr);
		Date now = new Date();
		if (client != null){
			//未到期返回1,已到期返回-1
			if (client.getExpirationdate().getTime() > now.getTime()){
				// Reached when the expiry exceeds now in epoch milliseconds, for example expiry
				// 2000 against now 1000. Equal values go to -1, and the start time is not checked
				// at all.
				ret = 1;
				// Only an unexpired match updates clientinfo.
				this.clientinfo = client;				
			}else{
				ret = -1;				
			}		
		}else{
			// An unknown MAC returns 0, the value ret already held.
			ret = 0;
		}
		return ret;
	}	
	
	
	
	/**
	 * Runs one term query for a fixed MAC value and prints every field of each matching document;
	 * it returns nothing to the caller.
	 */
	public void getClient(){
		//1. query_str
		Search search = null;
		// A term query does not analyze its value, so it matches only a field value indexed
		// exactly as written here.
		String query = 	"  {"+
	                "\"query\": {"+
	                "    \"bool\": {"+
	                "      \"must\": ["+
	                "        {"+
	                "          \"term\": {"+
	                "            \"平台MAC地址\": \"F48E38A1264C\""+
	                "          }"+
	                "        }"+
	                "      ]"+
	                "    }"+
	                "  }"+
	                "}";
		// size 10 caps the number of hits returned, and so the number printed.
		search = new Search.Builder(query)
				.addIndex("statistics").addType("clientinfo")
				.setParameter("from",0)
				.setParameter("size",10)
				.build();
		SearchResult result = null;
		boolean b_result = false;
		try {
			esconnection = getConnect();
			result = esconnection.execute(search);
			b_result = true;
		} catch (SocketTimeoutException ex){
			System.out.println(result);
			b_result = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Same hits.hits structure that getClientByID walks.
		JsonArray _hits = result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
		for(JsonElement _hit : _hits){
			String json = _hit.toString();
			ESResultDetail esresultdetail = (ESResultDetail) JsonToObject.jsonToObject(json, ESResultDetail.class);
			//父节点字段集合 
			Set<Entry<String, String>> entrySet_parent = esresultdetail.get_source().entrySet();
			Iterator<Entry<String, String>> iterator = entrySet_parent.iterator();
			while(iterator.hasNext()){		
				Entry<String, String> _entry = iterator.next();
				String _key = _entry.getKey();
				String _val = _entry.getValue();
				// Prints one line per field: the field name, three dashes, then the value.
				System.out.println(_key+"---"+_val);
			}
		}
	
	}
	/**
	 * Sends a partial update for document id by wrapping updatekv as the "doc" object, so only the
	 * given fields change and the others keep their stored values.
	 */
	private void update(String index, String type, String id, HashMap<String, String> updatekv){
		DocumentResult result = null;
		esconnection = getConnect();
		// The body is built by hand as JSON text. Keys and values are placed between quotes
		// unchanged, so each must already be valid content for a JSON string.
		String partialDoc = "{\n"+"    \"doc\" : {\n";
		int fieldnum = updatekv.size();
		Iterator iter = updatekv.entrySet().iterator();
		int no = 0;
		while (iter.hasNext()) {
			no++;
			Map.Entry entry = (Map.Entry)iter.next();
			String field = (String)entry.getKey();
			String fieldvalue = (String) entry.getValue();
			// A comma follows every entry except the last. With two fields, fieldnum is 2: entry 1
			// gets a comma and entry 2 does not. An empty map skips the loop and sends an empty
			// doc object.
			if (no < fieldnum){
				partialDoc += "        \""+field+"\" : \""+fieldvalue+"\",\n";
			}else{
				partialDoc += "        \""+field+"\" : \""+fieldvalue+"\"\n";
			}
		}
		partialDoc += "    }\n}";
        try {
			// The type, returned ID, success flag and error message are printed. Any exception,
			// including one from execute, is printed and ignored.
			result = esconnection.execute(new Update.Builder(partialDoc).index(index).type(type).id(id).build());
			System.out.println(type+"---"+result.getId()+"---"+result.isSucceeded()+"---"+result.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}	
	/**
	 * Changes one document's expiry field through update and leaves its other fields as stored.
	 */
	private void editClientInfo(){
		HashMap<String,String> updatekv = new HashMap<String,String>();
		updatekv.put("到期时间", "2020.01.31 23:59:59");
		update("statistics", "clientinfo", "005056B9272D", updatekv);
	}
	/**
	 * Entry point that only seeds the index through createclient and ignores the boolean it
	 * returns.
	 */
	public static void main(String[] args) {
		ClientInfoOperation ci = new ClientInfoOperation();
		ci.createclient();
	}
	
}
