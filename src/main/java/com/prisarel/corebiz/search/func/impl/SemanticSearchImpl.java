package com.prisarel.corebiz.search.func.impl;

import com.prisarel.corebiz.search.func.SemanticSearch;
import com.prisarel.corebiz.search.ws.response.AnPnResponse;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SemanticSearchImpl implements SemanticSearch {
	private SearchFacadeImpl commonSearch = new SearchFacadeImpl();
	private static Properties _properties = null;
	public static String getProperty(String key) {
		if(_properties==null){
			try{
				InputStream ins = SearchFacadeImpl.class.getResourceAsStream("/app.properties");
				_properties = new Properties();
				_properties.load(ins);
			}catch(Exception ex){
				_properties=null;
			}
		}
		return _properties.getProperty(key);
	}
	@Override
public DetailSearchResponse getSemanticResult(String strSources,
		String strWhere, String strSortMethod,
		String strStat, String strDefautCols, int option,
		int hitPointType, boolean continue1, long recordCursor,
		String strSynonymous, String appNum) throws Exception{
	DetailSearchResponse response = new DetailSearchResponse();
		return response;
		
	}
	@Override
	public String[] getSemanticResult(String inputQuerys) throws Exception {
		
		String[] arr = null;
		return arr;
	}

	@Override
	public String[] getSemanticResult(String tablename, String inputQuerys)
			throws Exception {
		return null;
	}
	@Override
	public String[] getSemanticResult(String pn ,String tablename, String abs,
			String weiWords,String stopWords,String ic) throws Exception {
		return null;
	}
	@Override
	public OverviewSearchResponse getSemanticResult(String strSources, String strWhere,
			String strSortMethod, String strStat, String strDefautCols,
			int iOption, int iHitPointType, 
			boolean bContinue, long startIndex,
			 long endIndex,
			String strSection, String strSynonymous,String an,String lastWhere) throws Exception {
		OverviewSearchResponse response = new OverviewSearchResponse();
		
		return response;
		
	}

	
	@Override
	public AnPnResponse getPatentList(String strSources, String strWhere,
			String strSortMethod, String strStat, String strDefautCols,
			int iOption, int iHitPointType, boolean bContinue,
			long startIndex, long endIndex, String strSection,
			String strSynonymous,String an,String lastWhere) throws Exception {
		AnPnResponse response = new AnPnResponse();
		
		return response;
	}

	@Override
	public String getSemanticResult(String pn, String tablename, String abs,
			String weiWords, String stopWords, String ic, int absNum,
			int absPercent) throws Exception {
		return new String();
	}

	@Override
	public String getPatentWord(String an,String tableName,String inputQuerys,String searchCond) {
		return new String();
	}
	
	@Override
	public synchronized AnPnResponse getPatentListForAs(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int iOption, int iHitPointType,
			boolean bContinue, long startIndex, long endIndex,
			String strSection, String strSynonymous, String an, String lastWhere)
			throws Exception {
		AnPnResponse response = new AnPnResponse();
		
		return response;
	}

	@Override
	public synchronized List<String> getWords(String searchword, String tables,int num) throws Exception {
		return new ArrayList<>();
	
	}
	@Override
	public synchronized String getPatentsSimilarity(String where1, String where2, String field)
			throws Exception {
		return new String();
	}
	
	private String getStopWords(){
		return SemanticSearchImpl.getProperty("hotword.stopwords");
	}
	

	public static void main( String[] args ){
	}

}
