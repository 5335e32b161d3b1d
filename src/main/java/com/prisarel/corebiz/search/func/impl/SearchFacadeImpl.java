/*
 * Runs patent searches against an Elasticsearch cluster through one shared, lazily created Jest
 * client. It also reads navigation expressions from a pooled JDBC database and calls a remote SOAP
 * translation service. Public search methods call private helpers that hand query building to
 * DataSourceOperation or DataSourceOperationSemantic, then copy hits, chart arrays and per-section
 * counts into response objects. Several of these paths also write a usage log record built from
 * the authentication held in the current thread's security context. Settings come from a cached
 * app.properties and from Util.getProperty, and synonym groups are read once from synonym.txt;
 * this static state is shared by every instance.
 */
package com.prisarel.corebiz.search.func.impl;

import com.prisarel.corebiz.search.db.DataSourceOperation;
import com.prisarel.corebiz.search.db.DataSourceOperationSemantic;
import com.prisarel.corebiz.search.entity.DataScopeInfo;
import com.prisarel.corebiz.search.entity.IpcVO;
import com.prisarel.corebiz.search.entity.LegalStatusInfo;
import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.entity.SectionInfo;
import com.prisarel.corebiz.search.entity.WGGBInfo;
import com.prisarel.corebiz.search.func.ISearchFacade;
import com.prisarel.corebiz.search.log.CoreBizLogger;
import com.prisarel.corebiz.search.util.Util;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.IndWarehousingResponse;
import com.prisarel.corebiz.search.ws.response.LegalStatusResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;
import com.prisarel.corebiz.search.ws.response.ParticipleSearchResponse;
import com.prisarel.corebiz.search.ws.response.SynonymSearchResponse;
import com.prisarel.corebiz.search.ws.service.CoreBizFacadeImpl;
import com.prisarel.translate.service.ITranslateService;
import com.translate.ClientAuthenticationHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import elasticsearch.ESResultSet;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.spi.http.HttpExchange;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContextHolder;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxy;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

import tools.DBPoolAccessor;
import tools.IKAnalyzerTools;

public class SearchFacadeImpl implements ISearchFacade {
	 /**
	  * Cached contents of /app.properties; stays null while loading fails, so each getProperty
	  * call tries the load again.
	  */
	 private static Properties _properties=null;
	 /**
	  * One client shared by every instance and thread; created by the first getConnect call and
	  * then handed out unchanged.
	  */
	 private static JestClient esconnection;
	 /**
	  * Synonym groups from /synonym.txt, one list per line; null until the first successful
	  * getSynonymGroups call.
	  */
	 private static List<List<String>> synonymGroups;
	 /**
	  * Loads /app.properties on first use and answers from the cache afterwards. A missing or
	  * unreadable resource is swallowed and gives null for every key. This method is not
	  * synchronized, so concurrent first calls may each load the file.
	  */
	 public static String getProperty(String key){
		 if(_properties==null){
			 try(InputStream ins = SearchFacadeImpl.class.getResourceAsStream("/app.properties")){
					Properties properties = new Properties();
					properties.load(ins);
					_properties = properties;
			 }catch(Exception ex){
				 // Keeps the cache empty so a later call retries the load instead of answering
				 // null for good.
				 _properties = null;
			 }
		 }
		 return _properties==null?null:_properties.getProperty(key);
	 }
	 /**
	  * Synchronized so that concurrent first calls build only one client; the base URL is taken
	  * from PDSServer and PDSServerPort at that moment, and later changes to those values are not
	  * picked up.
	  */
	 public static synchronized JestClient getConnect() throws Exception{
		 JestClientFactory factory;
		 if (esconnection == null){
			 factory = new JestClientFactory();
		     factory.setHttpClientConfig(new HttpClientConfig
		                .Builder("http://"+getProperty("PDSServer")+":"+getProperty("PDSServerPort"))
		                .connTimeout(300000)
		                .multiThreaded(true)
		                .build());
			  esconnection = factory.getObject();
		 }
		 return esconnection;
     }

     /**
      * Sends content to the translation service through an XFire SOAP proxy built from the
      * TranslateServer setting and returns its reply. It returns "" only when the URL is
      * malformed, and strTranslateLib is passed for both library arguments.
      */
     public String translate(String content, String strTranslateLib){
         String translation = "";
         String TranslateServer = Util.getProperty("TranslateServer");
         Service serviceModel = new ObjectServiceFactory().create(ITranslateService.class);
			try {
				XFireProxyFactory factory = new XFireProxyFactory();
				String sUrl = "http://" + TranslateServer + "/TranslateService/services/TranslateService";
				ITranslateService service = (ITranslateService) factory.create(serviceModel, sUrl);
				XFireProxy proxy = (XFireProxy) Proxy.getInvocationHandler(service);
				Client client = proxy.getClient();
				// Attaches the authentication handler to this proxy's client so every outgoing
				// request carries it.
				client.addOutHandler(new ClientAuthenticationHandler("TRANSLATE_USER", "TRANSLATE_PASSWORD"));
				int iLanguage = 1;
				// Encodes decimal UTF-16 code units, so "Ab" becomes "%65%98"; a character outside
				// the basic plane is sent as two surrogate values.
				char[] chars = content.toCharArray();
				String source = "";
				// each character becomes "%" followed by its numeric code
				for(int j=0;j<chars.length;j++){
					source= source+"%"+(int)chars[j];
				}
				source = source.toLowerCase();
				// The language code is fixed at 1.
				translation = service.mtTranslate((short) iLanguage, strTranslateLib, strTranslateLib,source);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
         return translation;
     }
     /**
      * Message context source for getRemoteIP1.
      */
     private WebServiceContext wsContext;
     /**
      * Reads the caller's socket address from the JAX-WS message context under the internal
      * HttpExchange key and returns its IP text. Any failure, such as a null context or a missing
      * exchange, is printed and yields "".
      */
     public String getRemoteIP1() {
        String remoteIP = "";
        
        try {
            MessageContext mc = wsContext.getMessageContext();
            HttpExchange exchange = (HttpExchange)mc.get("com.sun.xml.internal.ws.http.exchange");
            InetSocketAddress isa = exchange.getRemoteAddress();
            System.out.println("InetSocketAddress : " + isa);
            System.out.println("Hostname : "+isa.getAddress().getHostName()+" address: "+isa.getAddress().getHostAddress());
            remoteIP = isa.getAddress().getHostAddress();
        }
        catch (Exception ex ) {
            ex.printStackTrace();
        }
        return remoteIP;
    }
      /**
       * Overview search through the semantic path: copies the total, raw result, single-field
       * statistics and x/y chart arrays into the response. The hit list and section breakdown are
       * filled only when at least one record matched and stay null otherwise. Any failure inside
       * the try is rethrown as a plain Exception whose message is "ErrorMessage:" followed by the
       * cause's message.
       */
      public OverviewSearchResponse executeSemanticSearch(String strSources,
              String strWhere, String strSortMethod,String strStat,
              String strDefautCols, int xAxisSize,int yAxisSize, boolean b_reverse, long startIndex,
  			long endIndex,
  			String strSection,
  			String SearchType) throws Exception
        {
            ESResultSet esresultset = null;
            // Taken outside the try, so a failure to build the client is thrown unwrapped.
            JestClient esconnection = getConnect();
            OverviewSearchResponse response = new OverviewSearchResponse();
            try
            {
              Date start = new Date();
              esresultset = this.executeESSemanticSearch(esconnection,strSources, strWhere,
            		  startIndex,endIndex,strSortMethod,strStat,strDefautCols,xAxisSize,yAxisSize,b_reverse,SearchType);
              long recordCount = esresultset.getRecordCount();

              // The unfiltered total and the record count (set further down) receive the same
              // value.
              response.setUnfilterTotalCount(recordCount);
              
              response.setResult(esresultset.getResult());
              response.setMap_data_single(esresultset.getMap_data_single());
              response.setX_array(esresultset.getX_array());
              response.setY_array(esresultset.getY_array());
              response.setXy_arr(esresultset.getXy_arr());
              List<PatentInfo> patentInfoList = null;
              List<SectionInfo> sectionInfos = null;
              if(recordCount > 0)
              {
                if(endIndex > recordCount)
                  endIndex = recordCount;
                sectionInfos = getSectionInfos(esresultset);
                patentInfoList = esresultset.getPatentInfoList();
              }
              Date search_end = new Date();
              // Logs the elapsed wall time of search plus copying, for example "42ms".
              CoreBizLogger.LogInfo((new StringBuilder()).append(search_end.getTime() - start.getTime()).append("ms").toString());
              response.setRecordCount(recordCount);
              response.setPatentInfoList(patentInfoList);
              response.setSectionInfos(sectionInfos);
              return response;
            }
            catch(Exception e)
            {
              throw new Exception((new StringBuilder()).append("ErrorMessage:").append(e.getMessage()).toString());
            }
        }
     /**
      * Same flow as executeSemanticSearch, but it goes through executeESSearch and
      * DataSourceOperation. hangye_analyse_id takes the argument slot that the semantic path uses
      * for strStat. indWarehousing also calls this with its combined expression.
      */
     public OverviewSearchResponse executeSearch(String strSources,
            String strWhere, String strSortMethod,String hangye_analyse_id,
            String strDefautCols, int xAxisSize,int yAxisSize, boolean b_reverse, long startIndex,
			long endIndex,
			String strSection,
			String SearchType) throws Exception
      {
          ESResultSet esresultset = null;
          JestClient esconnection = getConnect();
          OverviewSearchResponse response = new OverviewSearchResponse();
          try
          {
            Date start = new Date();
            esresultset = this.executeESSearch(esconnection,strSources, strWhere,
          		  startIndex,endIndex,strSortMethod,hangye_analyse_id,strDefautCols,xAxisSize,yAxisSize,b_reverse,SearchType);
            long recordCount = esresultset.getRecordCount();

            response.setUnfilterTotalCount(recordCount);
            
            response.setResult(esresultset.getResult());
            response.setMap_data_single(esresultset.getMap_data_single());
            response.setX_array(esresultset.getX_array());
            response.setY_array(esresultset.getY_array());
            response.setXy_arr(esresultset.getXy_arr());
            List<PatentInfo> patentInfoList = null;
            List<SectionInfo> sectionInfos = null;
            if(recordCount > 0)
            {
              if(endIndex > recordCount)
                endIndex = recordCount;
              sectionInfos = getSectionInfos(esresultset);
              patentInfoList = esresultset.getPatentInfoList();
            }
            Date search_end = new Date();
            CoreBizLogger.LogInfo((new StringBuilder()).append(search_end.getTime() - start.getTime()).append("ms").toString());
            response.setRecordCount(recordCount);
            response.setPatentInfoList(patentInfoList);
            response.setSectionInfos(sectionInfos);
            return response;
          }
          catch(Exception e)
          {
            throw new Exception((new StringBuilder()).append("ErrorMessage:").append(e.getMessage()).toString());
          }
      }
  
     /**
      * Runs the query through DataSourceOperationSemantic and then writes one log record.
      * sSearchType must parse as an int or NumberFormatException is thrown before any query. A
      * null client returns null, which the caller's getRecordCount turns into a wrapped error.
      */
     private ESResultSet executeESSemanticSearch(JestClient esconnection, String strSources,
             String strWhere,long startIndex,long endIndex,String strSortMethod,String strStat,String strDefautCols,
             int xAxisSize,int yAxisSize, boolean b_reverse, String sSearchType)
          throws Exception
      {
         Date start = new Date();
         ESResultSet esresultset = null;
         if(strSortMethod != null && !strSortMethod.equals("") && strSortMethod.equals("RELEVANCE"))
         {
         }
         int iSearchType = Integer.parseInt(sSearchType);
           if(esconnection == null)
               return esresultset;
           esresultset = DataSourceOperationSemantic.executeSelect(esconnection,strSources, strWhere,
           		  startIndex,endIndex,strSortMethod,strStat,strDefautCols,xAxisSize,yAxisSize,b_reverse,iSearchType);
           
           // Requires an authentication in the current thread. Its principal and credentials must
           // be Strings, and they are logged as the client name and remote IP. Otherwise the call
           // fails after the query has already run.
           Authentication authN =   
               SecurityContextHolder.getContext().getAuthentication(); 
           // A local instance is used because SimpleDateFormat is not thread-safe and this method
           // runs concurrently.
           SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
           String searchtime = FORMAT.format(start);
           Date end = new Date();
           // Covers only the query itself, since end is taken after executeSelect returns.
           long duration = end.getTime() - start.getTime();
           // Fixed offsets in the "yyyy.MM.dd HH:mm:ss" text: year at 0-4, month at 5-7, day at
           // 8-10, hour at 11-13.
           int searchyear = Integer.parseInt(searchtime.substring(0,4));
           int searchmonth = Integer.parseInt(searchtime.substring(5, 7));
           int searchday = Integer.parseInt(searchtime.substring(8, 10));
           int searchhour = Integer.parseInt(searchtime.substring(11, 13));
           String searchword = strWhere;
           String searchdb = strSources.replace(",", " ");
           String keyword = Util.getKeyword(strWhere);
           // Splits on single spaces, so an empty keyword string still counts as 1 and two
           // adjacent spaces add an empty word.
           String strs[] = keyword.split(" ");
           int keywordnum = strs.length;
           String clientname = (String)authN.getPrincipal();
           String remoteip = (String)authN.getCredentials();
           DataSourceOperation.recordlog(esconnection,searchtime , duration, searchyear,
                   searchmonth, searchday, searchhour, searchword, searchdb, keyword, keywordnum,
                   clientname, remoteip);
           return esresultset;
           

      }
     
     
     /**
      * Plain counterpart of executeESSemanticSearch: identical timing and logging, with the query
      * built by DataSourceOperation and hangye_analyse_id passed in the statistics slot.
      */
     private ESResultSet executeESSearch(JestClient esconnection, String strSources,
             String strWhere,long startIndex,long endIndex,String strSortMethod,String hangye_analyse_id,String strDefautCols,
             int xAxisSize,int yAxisSize, boolean b_reverse, String sSearchType)
          throws Exception
      {
         Date start = new Date();
         ESResultSet esresultset = null;
         if(strSortMethod != null && !strSortMethod.equals("") && strSortMethod.equals("RELEVANCE"))
         {
         }
         int iSearchType = Integer.parseInt(sSearchType);
           if(esconnection == null)
               return esresultset;
           esresultset = DataSourceOperation.executeSelect(esconnection,strSources, strWhere,
           		  startIndex,endIndex,strSortMethod,hangye_analyse_id,strDefautCols,xAxisSize,yAxisSize,b_reverse,iSearchType);
           
           Authentication authN =   
               SecurityContextHolder.getContext().getAuthentication(); 
           SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
           String searchtime = FORMAT.format(start);
           Date end = new Date();
           long duration = end.getTime() - start.getTime();
           int searchyear = Integer.parseInt(searchtime.substring(0,4));
           int searchmonth = Integer.parseInt(searchtime.substring(5, 7));
           int searchday = Integer.parseInt(searchtime.substring(8, 10));
           int searchhour = Integer.parseInt(searchtime.substring(11, 13));
           String searchword = strWhere;
           String searchdb = strSources.replace(",", " ");
           String keyword = Util.getKeyword(strWhere);
           String strs[] = keyword.split(" ");
           int keywordnum = strs.length;
           String clientname = (String)authN.getPrincipal();
           String remoteip = (String)authN.getCredentials();
           DataSourceOperation.recordlog(esconnection,searchtime , duration, searchyear,
                   searchmonth, searchday, searchhour, searchword, searchdb, keyword, keywordnum,
                   clientname, remoteip);
           return esresultset;
           

      }
      /**
       * Select that keeps the bContinue flag and writes no log record; returns null when there is
       * no client.
       */
      private ESResultSet executeTRSSearch(JestClient esconnection, String strSources,
              String strWhere,boolean bContinue)
           throws Exception
          {
          	ESResultSet esresultset = null;
          	if(esconnection == null)
          		return esresultset;
          	esresultset = DataSourceOperation.executeSelect(esconnection,strSources, strWhere, bContinue);
          	return esresultset;
          }
   /**
    * Select over the window startIndex..endIndex without logging; returns null when there is no
    * client.
    */
   private ESResultSet executeTRSSearch(JestClient esconnection, String strSources,
           String strWhere,long startIndex,long endIndex)
    {
        	ESResultSet esresultset = null;
        	if(esconnection == null)
        		return esresultset;
        	esresultset = DataSourceOperation.executeSelect(esconnection,strSources, strWhere, startIndex, endIndex);
        	return esresultset;
     	}

	/**
	 * Turns each section of the result into a SectionInfo, with its name mapped through
	 * Util.getOldChannelName. A section that throws is printed and skipped, so the list can be
	 * shorter than getSectionCount.
	 */
	private List<SectionInfo> getSectionInfos(ESResultSet esresultset)
    {
      int sectionCount = esresultset.getSectionCount();
      List<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
      for(int i = 0; i < sectionCount; i++)
        try
        {
          SectionInfo info = new SectionInfo();
          info.setRecordNum(esresultset.getSectionInfo(i).iRecordNum);
          info.setSectionName(Util.getOldChannelName(esresultset.getSectionInfo(i).strName));
          sectionInfoList.add(info);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        return sectionInfoList;
    }
     /**
      * Detail search for the single record at recordCursor, using the window
      * recordCursor..recordCursor+1. iOption is passed as xAxisSize, 2 as yAxisSize and bContinue
      * as b_reverse. Records are then paired across the fmzl and fmsq sections by application
      * number, so that the main image fields hold the fmzl images and the sq fields hold the fmsq
      * images.
      */
     @Override
    public DetailSearchResponse executeSearch(String strSources,
    String strWhere, String strSortMethod,String strStat,
	String strDefautCols, int iOption, int iHitPointType, boolean bContinue, long recordCursor,
	String SearchType) throws Exception
    {
    	DetailSearchResponse response = new DetailSearchResponse();
    	JestClient esconnection = getConnect();
    	ESResultSet esresultset = null;
    	try{
    		// Replaces whatever columns the caller passed with this fixed list.
    		strDefautCols = "主权项, 名称, 摘要";
    		esresultset = executeESSearch(esconnection,strSources, strWhere,recordCursor,recordCursor+1,strSortMethod,
    				strStat,strDefautCols,iOption,2,bContinue,SearchType);
    		long recordCount = esresultset.getRecordCount();
    		PatentInfo patentInfo = null;
    		String sectionName="";
    		if(recordCount>0 && !esresultset.getPatentInfoList().isEmpty()){
    			patentInfo = esresultset.getPatentInfoList().get(0);
    			// getEstype must not be null; otherwise the NullPointerException is rethrown with
    			// the "ErrorMessage:" prefix.
    			sectionName = patentInfo.getEstype();
    			// An fmzl record looks up the same application number in fmsq_ft and stores that
    			// record's image path and pages as its sq fields.
    			if (sectionName.toLowerCase().startsWith("fmzl")){
    				List<String> tifInfo = getTifPath("fmsq_ft", patentInfo.getAn());
    				if (tifInfo != null){
    					patentInfo.setSqTifPath(tifInfo.get(0));
    					patentInfo.setSqTifPages(tifInfo.get(1));
    				}
    			}else if(sectionName.toLowerCase().startsWith("fmsq")){
    				patentInfo.setSqTifPath(patentInfo.getTifDistributePath());
    				patentInfo.setSqTifPages(patentInfo.getPages());
    				List<String> tifInfo = getTifPath("fmzl_ft", patentInfo.getAn());
    				if (tifInfo != null) {
    					patentInfo.setTifDistributePath(tifInfo.get(0));
    					patentInfo.setPages(tifInfo.get(1));
    				}
    			}
    			// Filled only on a hit; with no match the response keeps its default count, a null
    			// patent and a null section name.
    			response.setRecordCount(recordCount);
    			response.setPatentInfo(patentInfo);
    			response.setSectionName(Util.getOldChannelName(sectionName));
    		}
    		
    	}catch(Exception e){
    		throw new Exception("ErrorMessage:"+e.getMessage());
    	}
		return response;
    	
    }
  	@Override
    public List<PatentInfo> executeSearch(String strSources,
            String strWhere,boolean bContinue, boolean isGetPages) throws Exception
        {
        	List<PatentInfo> response = new ArrayList<PatentInfo>();
        	ESResultSet esresultset = null;
        	JestClient esconnection = getConnect();
        	try{
        		esresultset = executeTRSSearch(esconnection,strSources, strWhere, bContinue);
        		long recordCount = esresultset.getRecordCount();
        		if(recordCount>0){
        			response = esresultset.getPatentInfoList();
        		}
        	}catch(Exception e){
        		throw new Exception("code:, message:"+e.getMessage());
        	}
			return response;
        }
    @Override
    public List<LegalStatusInfo> getLegalStatus(String strWhere) throws Exception {
        List<LegalStatusInfo> legalStatusInfoList = new ArrayList<LegalStatusInfo>();
        JestClient esconnection = getConnect();
        ESResultSet esresultset = null;
        try {
            esresultset = executeTRSSearch(esconnection, "flzt", strWhere, 0L, 0L);
            legalStatusInfoList = esresultset.getLegalStatusInfoList();
        } catch (Exception e) {
            throw new Exception("code:, message:"+e.getMessage());
        }
        return legalStatusInfoList;
    }
    @Override
    public LegalStatusResponse getLegalStatus(String strWhere,long startIndex,long endIndex) throws Exception {
        LegalStatusResponse response = new LegalStatusResponse();
        List<LegalStatusInfo> legalStatusInfoList = new ArrayList<LegalStatusInfo>();
        JestClient esconnection = getConnect();
        ESResultSet esresultset = null;
        try {
        	Date start = new Date();
            esresultset = this.executeTRSSearch(esconnection, "flzt", strWhere, startIndex, endIndex);
            Authentication authN =   SecurityContextHolder.getContext().getAuthentication(); 
            SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String searchtime = FORMAT.format(start);
            Date end = new Date();
            long duration = end.getTime() - start.getTime();
            int searchyear = Integer.parseInt(searchtime.substring(0,4));
            int searchmonth = Integer.parseInt(searchtime.substring(5, 7));
            int searchday = Integer.parseInt(searchtime.substring(8, 10));
            int searchhour = Integer.parseInt(searchtime.substring(11, 13));
            String searchword = strWhere;
            String searchdb = "flzt";
            String keyword = Util.getKeyword(strWhere);
            String strs[] = keyword.split(" ");
            int keywordnum = strs.length;
            String clientname = (String)authN.getPrincipal();
            String remoteip = (String)authN.getCredentials();
            DataSourceOperation.recordlog(esconnection,searchtime , duration, searchyear,
                    searchmonth, searchday, searchhour, searchword, searchdb, keyword, keywordnum,
                    clientname, remoteip);
            legalStatusInfoList = esresultset.getLegalStatusInfoList();
            long recordCount = esresultset.getRecordCount();
            response.setRecordCount(recordCount);
            response.setLegalStatusInfoList(legalStatusInfoList);
        } catch (Exception e) {
            throw new Exception("code:, message:"+e.getMessage());
        }
        return response;
    }

  @Override
  public byte[] getXmlDocument(String strSources,String strWhere, String column) throws Exception {
      byte xmlByte[] = null;
      Map<String, String> source = DataSourceOperation.getFirstSource(getConnect(), strSources, strWhere);
      if (source != null && source.get(column) != null) {
          xmlByte = source.get(column).getBytes("UTF-8");
      }

      return xmlByte;
  }

     /**
      * Finds the first record in strSources with the given application number and returns four
      * entries: image path, pages, sq image path and sq pages. The detail search reads only
      * entries 0 and 1. Any error or a zero count gives null, and errors are logged. Because this
      * goes through executeESSearch, each lookup writes its own log record and needs an
      * authentication.
      */
     public List<String> getTifPath(String strSources,String an){
  	   List<String> tifInfo=null;
  	   String strWhere = "申请号="+an;
  	   ESResultSet esresultset = null;
  	   try {
  		   JestClient esconnection = getConnect();
  		   esresultset = executeESSearch(esconnection,strSources, strWhere,0,1,"","","",  0,0,false,"2");
  		   if(esresultset.getRecordCount()>0){
  			   PatentInfo patentInfo = esresultset.getPatentInfoList().get(0);
  			   tifInfo=new ArrayList<String>();
  			   tifInfo.add(patentInfo.getTifDistributePath());
  			   tifInfo.add(patentInfo.getPages());
  			   tifInfo.add(patentInfo.getSqTifPath());
  			   tifInfo.add(patentInfo.getSqTifPages());
  		   }
		} catch (Exception e) {
			tifInfo = null;
			CoreBizLogger.LogError(e.getMessage());
		}
        return tifInfo;
     }
  
     public String getAbs(String an,String strSources){
    	 String autoIndex="";
			return autoIndex;
     }

     @Override
     public SynonymSearchResponse synonymSearch(String strSources, String strWhere) throws Exception{
         SynonymSearchResponse response = new SynonymSearchResponse();
         Set<String> synonyms = new LinkedHashSet<String>();
         for (String word : Util.getKeyword(strWhere).split(" ")) {
             for (List<String> group : getSynonymGroups()) {
                 if (group.contains(word)) {
                     synonyms.addAll(group);
                     synonyms.remove(word);
                 }
             }
         }
         response.setStrSynonym(join(synonyms));
         response.setRecordCount(count(strSources, strWhere));
         return response;
     }
     @Override
     public ParticipleSearchResponse participleSearch(String strSources, String strOwner, String strWhere) throws Exception{
         ParticipleSearchResponse response = new ParticipleSearchResponse();
         Set<String> words = new LinkedHashSet<String>();
         for (String word : Util.getKeyword(strWhere).split(" ")) {
             words.addAll(IKAnalyzerTools.getSegment(word));
         }
         response.setStrParticiple(join(words));
         response.setRecordCount(count(strSources, strWhere));
         return response;
     }

     //同义词表：每行一组同义词，逗号分隔；首次使用时读入
     private static synchronized List<List<String>> getSynonymGroups() throws Exception {
         // Synchronized so only one thread reads the file. A failed read leaves the field null, so
         // the next call retries. A blank line becomes the group [""].
         if (synonymGroups == null) {
             BufferedReader reader = new BufferedReader(new InputStreamReader(SearchFacadeImpl.class.getResourceAsStream("/synonym.txt"), "UTF-8"));
             List<List<String>> groups = new ArrayList<List<String>>();
             for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                 // Only the line ends are trimmed, so "a, b" yields "a" and " b", and " b" will
                 // not match the keyword "b".
                 groups.add(Arrays.asList(line.trim().split(",")));
             }
             reader.close();
             synonymGroups = groups;
         }
         return synonymGroups;
     }

     //检索表达式的命中数
     long count(String strSources, String strWhere) throws Exception {
         // Uses window 0..0, an empty sort, statistics and column list, and search type 0; only
         // the total is kept.
         return DataSourceOperation.executeSelect(getConnect(), strSources, strWhere, 0, 0, "", "", "", 0, 0, false, 0).getRecordCount();
     }

     /**
      * Joins words with single spaces; trim removes only the trailing separator and any edge
      * whitespace of the first and last words. An empty set gives "".
      */
     private static String join(Set<String> words) {
         StringBuilder sb = new StringBuilder();
         for (String word : words) {
             sb.append(word).append(" ");
         }
         return sb.toString().trim();
     }

    public void getYZInfo(DetailSearchResponse response,String strANYZ,String pd,String pnm) throws Exception{
        String strYZ = "yzwx";
   }

    public WGGBInfo getWGGBInfo(String an) throws Exception{
        WGGBInfo wggbInfo = null;
        int i=an.indexOf(".");
        if (i==-1){
            an=an+"%";
        }else{
            an=an.substring(0, an.indexOf("."))+"%";
        }
        return wggbInfo;
    }

  @Override
  public List<DataScopeInfo> getDataScope() throws Exception {
	  List<DataScopeInfo> dataScopeInfoList = new ArrayList<DataScopeInfo>();
	  String query = "{\"size\": 0, \"aggs\": {\"section\": {\"terms\": {\"field\": \"_type\", \"size\": 1000}, \"aggs\": {"
			  + "\"start\": {\"min\": {\"field\": \"公开（公告）日\"}}, \"end\": {\"max\": {\"field\": \"公开（公告）日\"}}}}}}";
	  for (String index : new String[] { Util.getProperty("cnindex"), Util.getProperty("frindex") }) {
		  SearchResult result = getConnect().execute(new Search.Builder(query).addIndex(index).build());
		  if (!result.isSucceeded()) {
			  continue;
		  }
		  for (JsonElement bucket : result.getJsonObject().getAsJsonObject("aggregations").getAsJsonObject("section").getAsJsonArray("buckets")) {
			  JsonObject b = bucket.getAsJsonObject();
			  DataScopeInfo info = new DataScopeInfo();
			  info.setSectionName(Util.getOldChannelName(b.get("key").getAsString()));
			  info.setRecordCount(b.get("doc_count").getAsLong());
			  JsonElement start = b.getAsJsonObject("start").get("value_as_string");
			  JsonElement end = b.getAsJsonObject("end").get("value_as_string");
			  // value_as_string is absent when the bucket has no value for that field, so the date
			  // stays "".
			  info.setStartDate(start == null ? "" : start.getAsString());
			  info.setEndDate(end == null ? "" : end.getAsString());
			  dataScopeInfoList.add(info);
		  }
	  }
	  return dataScopeInfoList;
  }
     
  /**
   * Runs a statistics query over the column list shown, passing 1000 as xAxisSize, and returns one
   * IpcVO per entry of the single-field map. The order follows that map's iteration; the list is
   * empty when the map is null.
   */
  public List<IpcVO> queryIpcFromTRS(String expression,String strSource)throws Exception{
      List<IpcVO> ipcList = new ArrayList<IpcVO>();
      ESResultSet esresultset = DataSourceOperation.executeSelect(getConnect(), strSource, expression, 0, 0, "", "", "IPC分类号,", 1000, 0, false, 0);
      if (esresultset.getMap_data_single() != null) {
          for (Map.Entry<String, Integer> entry : esresultset.getMap_data_single().entrySet()) {
              IpcVO ipc = new IpcVO();
              ipc.setIpc(entry.getKey());
              ipc.setCount(entry.getValue());
              ipcList.add(ipc);
          }
      }
      return ipcList;
    }
       
    @Override
    public IndWarehousingResponse indWarehousing(String strSources,
            String strWhere, String strSortMethod,String strStat,
            String strDefautCols, int iOption, int iHitPointType,
            boolean bContinue, long startIndex, long endIndex,
            String strSection, String strSynonymous, String tableName, String navId)
            throws Exception {
        IndWarehousingResponse response = new IndWarehousingResponse();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String expression = null;
        try {
            conn = DBPoolAccessor.getConnection();
            ps = conn.prepareStatement("select chrName,chrExpression,chrFRExpression from " + tableName + " where intID=?");
            ps.setString(1, navId);
            rs = ps.executeQuery();
            if (rs.next()) {
                response.setNavName(rs.getString("chrName"));
                expression = rs.getString(strSources.indexOf("patent") > -1 ? "chrFRExpression" : "chrExpression");
            }
        } finally {
            // Closes in finally so the pooled connection is returned even when the query fails,
            // and before the search so it is not held during the Elasticsearch call.
            DBPoolAccessor.closeAll(rs, ps, conn);
        }
        if (expression == null || expression.equals("")) {
            return response;
        }
        // Parentheses keep each side's operators intact: "A or B" and "C" give "(A or B) and (C)".
        OverviewSearchResponse overview = executeSearch(strSources, "(" + strWhere + ") and (" + expression + ")", strSortMethod, strStat,
                strDefautCols, iOption, iHitPointType, bContinue, startIndex, endIndex, strSection, strSynonymous);
        response.setRecordCount(overview.getRecordCount());
        response.setPatentInfoList(overview.getPatentInfoList());
        return response;
    }
 
  /**
   * Checks whether the last character is a single letter and, if so, builds the value followed by
   * the value without that letter: "CN123A" gives "CN123A CN123". For the literal used here the
   * last character is a digit, so all equals the value.
   */
  public static void main(String[] args){
	  String _val = "CN85107956";
	  String all = "";
	  String pn = _val;
     String suffix = pn.substring(pn.length()-1, pn.length());
     Pattern pattern = Pattern.compile("[A-Za-z]{1}");
     if(pattern.matcher(suffix).matches()){
       pn = pn.substring(0, pn.length()-1);
       all = _val + " " + pn;
     }else{
       all = _val;
     }
     
  }
		
	  
  
  /**
   * Calls CoreBizFacadeImpl.executeOutlineSearch over five sections with the condition shown and
   * window 0..10, then prints each hit's title.
   */
  public static void main1(String[] args){
	  CoreBizFacadeImpl s = new CoreBizFacadeImpl();
	  try {
		OverviewSearchResponse o = s.executeOutlineSearch("fmsq_ab,fmsq_ft,fmzl_ab,fmzl_ft,wgzl_ab", 
					  "公开（公告）日=20101027", 
					  "LIFO", "",
					  "主权项, 名称, 摘要", 2, 115, false, 0, 10, null, null);
		List<PatentInfo> ps = o.getPatentInfoList();
		for(PatentInfo p:ps)
		{
			System.out.println(p.getTi());
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
}
