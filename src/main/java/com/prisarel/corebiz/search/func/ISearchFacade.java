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
 * paging plus long rows. Detail takes int rows plus recordId. The list form takes an id string
 * with two booleans. Changing a parameter type here can make existing callers bind to a different
 * overload without a compile error. The list form's javadoc omits is_zy.
 */
public interface ISearchFacade {
	/**
	 * 概览检索
	 * 
	 * @param words
	 * @param lang
	 *            用于判断中文还是英文检索
	 * @param IPCtype
	 * @param sortType 排序类型
	 * @param viewType 显示类型
	 * @param pageNo
	 * @param pageSize
	 * @param isExport
	 * @param startRow
	 * @param endRow
	 * @param key_lang 
	 * @param fields 显示字段，用于导出
	 * @return
	 */
	OverviewSearchResponse executeSearch(String words, String lang, 
			String IPCtype,String sortType,String viewType,int pageNo,int pageSize,boolean isExport,
			long startRow,long endRow,String key_lang, String fields) throws Exception;
	
	/**
	 * 概览相关性
	 * 
	 * @param expression
	 * @param lang
	 *            用于判断中文还是英文检索
	 * @param IPCtype
	 * @param sortType 排序类型
	 * @param viewType 显示类型
	 * @param pageNo
	 * @param pageSize
	 * @param isExport
	 * @param startRow
	 * @param endRow
	 * @param key_lang 
	 * @param fields 显示字段，用于导出
	 * @return
	 */
	OverviewSearchResponse executeSemanticSearch(String expression,
			String lang, String IPCtype,String sortType,String viewType,int pageNo,int pageSize,boolean isExport,long startRow,long endRow,String key_lang, String fields) throws Exception;
	
	/**
	 * 详览检索
	 * 
	 * @param words
	 * @param lang
	 *            用于判断中文还是英文检索
	 * @param IPCtype
	 * @param sortType 排序类型
	 * @param viewType 显示类型
	 * @param startRow
	 * @param endRow
	 * @param isExport
	 * @param recordId
	 * @param key_lang 
	 * @return
	 */
	DetailSearchResponse executeSearch(String words, String lang, 
			String IPCtype,String sortType,String viewType,int startRow,int endRow,boolean isExport,
			long recordId,String key_lang) throws Exception;
	
	/**
	 * 专利翻译为目标语言
	 * 
	 * @param src_txt
	 * @param lang
	 * @return
	 */
	String translate(String src_txt,String lang);
	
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
	 * @param an_typestr
	 *            专利id字符串
	 * @param key_lang
	 *            检索的语言
	 * @param is_Simple
	 *            是否返回摘要
	 * @return
	 * @throws Exception
	 */
	public List<PatentInfo> executeSearch(String an_typestr, String key_lang,boolean is_zy, boolean is_Simple)throws Exception;
	
	/**
	 * 根据法律状态信息检索(例如:中国;申请号|外国:申请(专利)号;中国;申请号|洛迦诺分类国:专利号|外国:专利号)
	 * 
	 * @param Expression
	 *            法律状态检索表达式
	 * @return
	 * @throws Exception
	 */
	public List<LegalStatusInfo> getLegalStatus(String Expression)throws Exception;
	
	/**
	 * 根据法律状态信息检索(例如:中国;申请号|外国:申请(专利)号;中国;申请号|洛迦诺分类国:专利号|外国:专利号)
	 * 
	 * @param Expression
	 *            法律状态检索表达式
	 * @return
	 * @throws Exception
	 */
	public LegalStatusResponse getLegalStatus(String Expression, long startRow,long endRow)
			throws Exception;
	
		/**
	 * 获取概要或说明书（权） 文件,传专利号
	 * 
	 * @param idString
	 *            :专利id字符串
	 * @param viewtype
	 *            :概要,说明书（权） 0是概要 1是说明书(权）
	 * @return 返回专利文件
	 * @throws Exception
	 */
	public byte[] getXmlDocument(String idString, String viewtype, String key_lang)throws Exception;
	
	/**
	 * Takes only a keyword and language, with no paging or row range, unlike the search methods.
	 */
	public SynonymSearchResponse synonymSearch(String keyword, String key_lang) throws Exception;
	
	/**
	 * Same shape as synonymSearch plus engine. All three are Strings, so swapped arguments still
	 * compile.
	 */
	public ParticipleSearchResponse participleSearch(String keyword, String key_lang, String engine) throws Exception;
	
	/**
	 * 给定IPC号，获取相关对应的字段
	 * 
	 * @param code
	 *            IPC号索引字段
	 * @param key_lang
	 * @return
	 * @throws Exception 
	 */
	public List<IpcVO> queryIpcFromTRS(String code, String key_lang) throws Exception;
	
	/**
	 * Repeats the overview executeSearch parameters in the same order, inserting key_code before
	 * fields and appending values. Runs of adjacent String parameters can be swapped silently by
	 * callers.
	 */
	public IndWarehousingResponse indWarehousing(String words, String lang, String IPCtype,
			String sortType, String viewType, int pageNo, int pageSize, boolean isExport, long startRow, long endRow,
			String key_lang,String key_code, String fields, String values)throws Exception;
}
