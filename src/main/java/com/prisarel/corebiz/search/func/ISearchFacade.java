package com.prisarel.corebiz.search.func;

import com.prisarel.corebiz.search.entity.DataScopeInfo;
import com.prisarel.corebiz.search.entity.IpcVO;
import com.prisarel.corebiz.search.entity.LegalStatusInfo;
import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.IndWarehousingResponse;
import com.prisarel.corebiz.search.ws.response.LegalStatusResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;
import com.prisarel.corebiz.search.ws.response.ParticipleSearchResponse;
import com.prisarel.corebiz.search.ws.response.SynonymSearchResponse;

import java.util.List;

/**
 * There are three executeSearch overloads, told apart only by parameter types. Overview takes int
 * axis sizes plus long start and end. Detail takes int iOption and iHitPointType plus recordCursor.
 * The list form takes sources and expression with two booleans. Changing a parameter type here can
 * make existing callers bind to a different overload without a compile error. The list form's
 * javadoc omits bContinue.
 */
public interface ISearchFacade {
	/**
	 * 概览检索
	 * 
	 * @param strSources
	 * @param strWhere
	 *            检索条件
	 * @param strSortMethod 排序方法
	 * @param strStat 统计域
	 * @param strDefautCols 缺省字段
	 * @param xAxisSize
	 * @param yAxisSize
	 * @param bContinue
	 * @param startIndex
	 * @param endIndex
	 * @param strSection 
	 * @param SearchType 检索类型
	 * @return
	 */
	OverviewSearchResponse executeSearch(String strSources, String strWhere, 
			String strSortMethod,String strStat,String strDefautCols,int xAxisSize,int yAxisSize,boolean bContinue,
			long startIndex,long endIndex,String strSection, String SearchType) throws Exception;
	
	/**
	 * 概览相关性
	 * 
	 * @param strSources
	 * @param strWhere
	 *            检索条件
	 * @param strSortMethod 排序方法
	 * @param strStat 统计域
	 * @param strDefautCols 缺省字段
	 * @param xAxisSize
	 * @param yAxisSize
	 * @param bContinue
	 * @param startIndex
	 * @param endIndex
	 * @param strSection 
	 * @param SearchType 检索类型
	 * @return
	 */
	OverviewSearchResponse executeSemanticSearch(String strSources,
			String strWhere, String strSortMethod,String strStat,String strDefautCols,int xAxisSize,int yAxisSize,boolean bContinue,long startIndex,long endIndex,String strSection, String SearchType) throws Exception;
	
	/**
	 * 详览检索
	 * 
	 * @param strSources
	 * @param strWhere
	 *            检索条件
	 * @param strSortMethod 排序方法
	 * @param strStat 统计域
	 * @param strDefautCols 缺省字段
	 * @param iOption
	 * @param iHitPointType
	 * @param bContinue
	 * @param recordCursor
	 * @param SearchType 
	 * @return
	 */
	DetailSearchResponse executeSearch(String strSources, String strWhere, 
			String strSortMethod,String strStat,String strDefautCols,int iOption,int iHitPointType,boolean bContinue,
			long recordCursor,String SearchType) throws Exception;
	
	/**
	 * 专利翻译为目标语言
	 * 
	 * @param content
	 * @param strTranslateLib
	 * @return
	 */
	String translate(String content,String strTranslateLib);
	
	/**
	 * 数据范围统计
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<DataScopeInfo> getDataScope() throws Exception;
	
	/**
	 * 专利号列表检索
	 * 
	 * @param strSources
	 *            数据源
	 * @param strWhere
	 *            检索条件
	 * @param isGetPages
	 * @return
	 * @throws Exception
	 */
	public List<PatentInfo> executeSearch(String strSources, String strWhere,boolean bContinue, boolean isGetPages)throws Exception;
	
	/**
	 * 根据法律状态信息检索(例如:中国;申请号|外国:申请(专利)号;中国;申请号|洛迦诺分类国:专利号|外国:专利号)
	 * 
	 * @param strWhere
	 *            法律状态检索表达式
	 * @return
	 * @throws Exception
	 */
	public List<LegalStatusInfo> getLegalStatus(String strWhere)throws Exception;
	
	/**
	 * 根据法律状态信息检索(例如:中国;申请号|外国:申请(专利)号;中国;申请号|洛迦诺分类国:专利号|外国:专利号)
	 * 
	 * @param strWhere
	 *            法律状态检索表达式
	 * @return
	 * @throws Exception
	 */
	public LegalStatusResponse getLegalStatus(String strWhere, long startIndex,long endIndex)
			throws Exception;
	
		/**
	 * 获取概要或说明书（权） 文件,传专利号
	 * 
	 * @param strSources
	 *            :数据源
	 * @param strWhere
	 *            :检索条件
	 * @param column
	 *            :字段
	 * @return 返回专利文件
	 * @throws Exception
	 */
	public byte[] getXmlDocument(String strSources, String strWhere, String column)throws Exception;
	
	/**
	 * Takes only the sources and the expression, with no paging or row range, unlike the search methods.
	 */
	public SynonymSearchResponse synonymSearch(String strSources, String strWhere) throws Exception;
	
	/**
	 * Same shape as synonymSearch with strOwner between the two. All three are Strings, so swapped
	 * arguments still compile.
	 */
	public ParticipleSearchResponse participleSearch(String strSources, String strOwner, String strWhere) throws Exception;
	
	/**
	 * 给定检索表达式，获取命中文献的IPC分类号及其数量
	 * 
	 * @param expression
	 *            表达式
	 * @param strSource
	 *            数据源
	 * @return
	 * @throws Exception 
	 */
	public List<IpcVO> queryIpcFromTRS(String expression, String strSource) throws Exception;
	
	/**
	 * Repeats the overview executeSearch parameters in the same order (iOption and iHitPointType
	 * stand where the axis sizes do, strSynonymous where SearchType does) and appends tableName
	 * and navId. Runs of adjacent String parameters can be swapped silently by callers.
	 */
	public IndWarehousingResponse indWarehousing(String strSources, String strWhere, String strSortMethod,
			String strStat, String strDefautCols, int iOption, int iHitPointType, boolean bContinue, long startIndex, long endIndex,
			String strSection,String strSynonymous, String tableName, String navId)throws Exception;
}
