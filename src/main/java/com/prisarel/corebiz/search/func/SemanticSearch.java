package com.prisarel.corebiz.search.func;

import com.prisarel.corebiz.search.ws.response.AnPnResponse;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;

import java.util.List;

/**
 * getSemanticResult has six overloads. The first three return String[], and the rest return a
 * response object or HTML. The overview and detail forms differ mainly in int versus long
 * positions, so literal arguments decide which one binds.
 */
public interface SemanticSearch {
	/*
	 * 执行检索，并默认按照相关度降序排列
	 * 
	 * @param inputQuerys 检索式
	 */
	String[] getSemanticResult(String inputQuerys) throws Exception;
	
	/*
	 * 执行检索，并按照表tablename中含各词的文献数排序
	 * 
	 * @param tablename 表名
	 * @param inputQuerys 检索式
	 */
	String[] getSemanticResult(String tablename,String inputQuerys) throws Exception;

	/*
	 * 执行检索，并按照表tablename排序,weiWords在前
	 * 
	 * @param pn 公开（公告）号，abs为空时取其摘要
	 * @param tablename 表名
	 * @param abs 摘要
	 */
	String[] getSemanticResult(String pn,String tablename,String abs,String weiWords,String stopWords,String ic)  throws Exception;

	/*
	 * 执行检索，并按照排序方法strSortMethod和页面需要加载的数据范围进行取值
	 * 
	 * @param strSources 检索数据源
	 * @param strWhere 检索式
	 * @param strSortMethod 排序方法
	 * @param startIndex 开始行号
	 * @param endIndex 结束行号 
	 */
	OverviewSearchResponse getSemanticResult(String strSources, String strWhere, String strSortMethod,
			String strStat, String strDefautCols, int iOption, int iHitPointType,boolean bContinue, 
			long startIndex, long endIndex, String strSection, String strSynonymous, String an, String lastWhere) throws Exception;
	
	
	/*
	 * 执行检索，并按照排序方法strSortMethod取游标处的一条记录
	 * 
	 * @param strSources 检索数据源
	 * @param strWhere 检索式
	 * @param strSortMethod 排序方法
	 * @param recordCursor 记录游标
	 */
	DetailSearchResponse getSemanticResult(String strSources, String strWhere,
			String strSortMethod, String strStat, String strDefautCols, int option, int hitPointType, boolean continue1,
			long recordCursor, String strSynonymous, String appNum) throws Exception;

	/*
	 * 通过布尔和位置算子以及内嵌算子检索并按照语义排序，返回HTML代码
	 * 
	 * @param pn
	 * @param tablename
	 * @param abs
	 * @param weiWords
	 * @param stopWords
	 */
	public String getSemanticResult(String pn, String tablename, String abs, String weiWords, String stopWords, String ic, int absNum, int absPercent) throws Exception;
	
	/*
	 * 获取专利刊行句子基本表达
	 * @param an
	 * @param tableName
	 */
	public String getPatentWord(String an, String tableName, String inputQuerys, String searchCond);
	
	/*
	 * 批量获取专利刊行信息装入内存，作为检索时候的查询条件对照
	 * 
	 * @param strSources 
	 */
	public AnPnResponse getPatentList (String strSources, String strWhere, String strSortMethod,String strStat,String strDefautCols, int iOption, int iHitPointType, boolean bContinue, long startIndex, long endIndex,String strSection, String strSynonymous, String an,String lastWhere) throws Exception;
	
	/**
	 * Same parameters in the same order as getPatentList, so only the name tells them apart. It
	 * lacks the public modifier but is public anyway as an interface method.
	 */
	AnPnResponse getPatentListForAs (String strSources, String strWhere, String strSortMethod,String strStat,String strDefautCols,int iOption, int iHitPointType, boolean bContinue, long startIndex, long endIndex,String strSection, String strSynonymous, String an,String lastWhere) throws Exception;
	
	/*
	 * 获取核心得分词
	 * 
	 * @param searchword，查询的语应字段
	 * @return
	 */
	public List<String> getWords(String searchword, String tables, int num) throws Exception;
	
	/**
	 * 计算专利相似度
	 * @return
	 * @throws Exception
	 */
	public String getPatentsSimilarity(String where1, String where2, String field) throws Exception;
}
