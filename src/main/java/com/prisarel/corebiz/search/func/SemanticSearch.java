package com.prisarel.corebiz.search.func;

import com.prisarel.corebiz.search.ws.response.AnPnResponse;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;

import java.util.List;

/**
 * getSemanticResult has six overloads. The first three return String[], and the rest return a
 * response object or HTML. The overview and detail forms differ mainly in int versus long
 * positions, so literal arguments decide which one binds. The comments call the sort field
 * sortFiled, but the parameter is sortField.
 */
public interface SemanticSearch {
	/*
	 * 执行检索，并默认按照相关度降序排列
	 * 
	 * @param condition 检索式
	 */
	String[] getSemanticResult(String condition) throws Exception;
	
	/*
	 * 执行检索，并按照排序字段sortFiled排序
	 * 
	 * @param condition 检索式
	 * @param sortField 排序字段名称
	 */
	String[] getSemanticResult(String condition,String sortField) throws Exception;

	/*
	 * 执行检索，并按照排序字段sortFiled排序,sortType为排序类型
	 * 
	 * @param condition 检索式
	 * @param sortField 排序字段名称
	 * @param sortType 排序类型， - 表示降序
	 */
	String[] getSemanticResult(String condition,String sortField,String sortType,String filter,String lang,String postURL_add)  throws Exception;

	/*
	 * 执行检索，并按照排序字段sortFiled和页面需要加载的数据范围进行取值
	 * 
	 * @param condition 检索式
	 * @param sortField 排序字段名称
	 * @param sortType 排序类型， - 表示降序
	 * @param pageNo 开始页面号
	 * @param pageSize 页面大小 
	 */
	OverviewSearchResponse getSemanticResult(String condition, String sortField, String sortType,
			String filter, String viewType, int pageNo, int pageSize,boolean isExport, 
			long recordId, long startTime, String lang, String key_code, String fields, String postURL_add) throws Exception;
	
	
	/*
	 * 执行检索，并按照排序字段sortFiled和页面需要加载的数据范围进行取值
	 * 
	 * @param condition 检索式
	 * @param sortField 排序字段名称
	 * @param sortType 排序类型， - 表示降序
	 * @param startRow 页面开始行号
	 * @param endRow 页面结束行号
	 */
	DetailSearchResponse getSemanticResult(String condition, String sortField,
			String sortType, String filter, String viewType, int startRow, int endRow, boolean isExport,
			long hitPos, String lang, String postURL_add) throws Exception;

	/*
	 * 通过布尔和位置算子以及内嵌算子检索并按照语义排序，返回HTML代码
	 * 
	 * @param condition 检索式
	 * @param sortField 排序字段名称
	 * @param sortType 排序类型， - 表示降序
	 * @param filter
	 * @param technicalField
	 */
	public String getSemanticResult(String condition, String sortField, String sortType, String filter, String technicalField, String lang, int pageNo, int pageSize) throws Exception;
	
	/*
	 * 获取专利刊行句子基本表达
	 * @param idString
	 * @param txTypeString
	 */
	public String getPatentWord(String idString, String txTypeString, String key_lang, String postURL_add_wendang);
	
	/*
	 * 批量获取专利刊行信息装入内存，作为检索时候的查询条件对照
	 * 
	 * @param text 
	 */
	public AnPnResponse getPatentList (String text, String tx_type, String rdsp_type,String key_lang,String id_no, int zyCount, int total, boolean is_use, long startTime, long endTime,String key_code, String id_lang, String isAndOr,String postURL_add_liebiao) throws Exception;
	
	/**
	 * Same parameters in the same order as getPatentList, so only the name tells them apart. It
	 * lacks the public modifier but is public anyway as an interface method.
	 */
	AnPnResponse getPatentListForAs (String text, String tx_type, String rdsp_type,String key_lang,String id_no,int zyCount, int total, boolean is_use, long startTime, long endTime,String key_code, String id_lang, String isAndOr,String postURL_add_liebiao) throws Exception;
	
	/*
	 * 获取核心得分词
	 * 
	 * @param text，查询的语应字段
	 * @return
	 */
	public List<String> getWords(String text, String key_lang, int size) throws Exception;
	
	/**
	 * 计算专利相似度
	 * @return
	 * @throws Exception
	 */
	public String getPatentsSimilarity(String sABb, String sABb1, String key_func) throws Exception;
}
