package com.prisarel.corebiz.search.ws.service;

import com.prisarel.corebiz.search.entity.DataScopeInfo;
import com.prisarel.corebiz.search.entity.IpcVO;
import com.prisarel.corebiz.search.entity.LegalStatusInfo;
import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.ws.response.AddressSearchResponse;
import com.prisarel.corebiz.search.ws.response.AnPnResponse;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.IndWarehousingResponse;
import com.prisarel.corebiz.search.ws.response.LegalStatusResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;
import com.prisarel.corebiz.search.ws.response.ParticipleSearchResponse;
import com.prisarel.corebiz.search.ws.response.SynonymSearchResponse;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface ICoreBizFacade {
	/**
	 * 根据检索条件执行概要检索
	 * 
	 * @param strSources
	 *            检索数据源
	 * @param strWhere
	 *            检索条件
	 * @param strSortMethod
	 *            排序方法
	 * @param strStat
	 *            统计域
	 * @param strDefautCols
	 *            缺省字段
	 * @param xAxisSize
	 *            横坐标轴
	 * @param yAxisSize
	 *            纵坐标轴
	 * @param bContinue
	 *            是否每次都获取全部检索结果
	 * @param iStartIndex
	 *            起始页数
	 * @param iEndIndex
	 *            结束页数
	 * @param strSection
	 *            数据库权限，格式为'库名,查询权限;库名,查询权限;...'
	 * @param SearchType
	 *            检索类型
	 * @return OverviewSearchResponse 检索结果对象
	 * @throws Exception
	 */
	@WebMethod
	public OverviewSearchResponse executeOutlineSearch(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int xAxisSize, int yAxisSize,
			boolean bContinue, long iStartIndex, long iEndIndex,
			String strSection, String SearchType) throws Exception;

	/**
	 * 根据检索条件执行详细检索
	 * 
	 * @param strSources
	 *            检索数据源
	 * @param strWhere
	 *            检索条件
	 * @param strSortMethod
	 *            排序方法
	 * @param strStat
	 *            统计域
	 * @param strDefautCols
	 *            缺省字段
	 * @param iOption
	 *            翻页单位
	 * @param iHitPointType
	 *            分页类型
	 * @param bContinue
	 *            是否每次都获取全部检索结果
	 * @param recordCursor
	 *            获取记录游标
	 * @param strSynonymous
	 *            同义词检索
	 * @return DetailSearchResponse
	 * @throws Exception
	 */
	@WebMethod
	public DetailSearchResponse executeDetailSearch(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int iOption, int iHitPointType,
			boolean bContinue, long recordCursor, String strSynonymous)
			throws Exception;

	/**
	 * 翻译文本
	 * 
	 * @param content
	 *            待翻译文本
	 * @param strTranslateLib
	 *            翻译库
	 * @return 翻译后文本
	 */
	@WebMethod
	public String translate(String content, String strTranslateLib);

	/**
	 * 标准化地址信息检索查询 将检索的结果放入到AddressSearchResponse中
	 * 
	 * @param address
	 *            检索条件
	 * @throws Exception
	 */
	@WebMethod
	public AddressSearchResponse getAddress(String address) throws Exception;

	/**
	 * 备案控制模块
	 * 
	 * @return List<DataScopeInfo> 备案表数据信息
	 * @throws Exception
	 */
	@WebMethod
	public List<DataScopeInfo> getDataScope() throws Exception;

	/**
	 * 文献详细信息数据获取
	 * 
	 * @param strSources
	 *            数据源
	 * @param strWhere
	 *            检索条件
	 * @param bContinue
	 *            是否继续查询
	 * @param isGetPages
	 * @return List<PatentInfo> 文献详细信息
	 * @throws Exception
	 */
	@WebMethod
	public List<PatentInfo> executeSearch(String strSources, String strWhere,
			boolean bContinue, boolean isGetPages) throws Exception;

    /**
     * 法律状态查询
     *
     * @param strAn
     *         申请号
     * @return List<LegalStatusInfo>
     *         法律状态信息
     * @throws Exception
     */
    @WebMethod
    public List<LegalStatusInfo> getLegalStatus(String strAn) throws Exception;
    
    /**
     * 法律状态批量查询
     * 
     * @param strWhere 查询条件
     * @param startIndex
     * @param endIndex
     * @return LegalStatusResponse 法律状态信息
     * @throws Exception
     */
    @WebMethod
    public LegalStatusResponse getLegalStat(String strWhere, long startIndex,
			long endIndex) throws Exception;

	/**
	 * 获取指定文档数据
	 * 
	 * @param strSources
	 *            数据源
	 * @param strWhere
	 *            检索条件
	 * @param column
	 *            字段
	 * @return byte[] 文档数据
	 * @throws Exception
	 */
	@WebMethod
	public byte[] getXmlDocument(String strSources, String strWhere, String column)
			throws Exception;

	/**
	 * 根据检索条件执行详细检索(语义检索)
	 * 
	 * @param strSources
	 *            检索数据源
	 * @param strWhere
	 *            检索条件
	 * @param strSortMethod
	 *            排序方法
	 * @param strStat
	 *            统计域
	 * @param strDefautCols
	 *            缺省字段
	 * @param iOption
	 *            翻页单位
	 * @param iHitPointType
	 *            分页类型
	 * @param bContinue
	 *            是否每次都获取全部检索结果
	 * @param recordCursor
	 *            返回记录的起始位置
	 * @param strSynonymous
	 *            同义词
	 * @param an
	 *            申请号
	 * @return DetailSearchResponse 检索返回实体类
	 * @throws Exception
	 */
	@WebMethod
	public DetailSearchResponse getDetailSemanticResult(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int iOption, int iHitPointType,
			boolean bContinue, long recordCursor, String strSynonymous,
			String an) throws Exception;

	@WebMethod
	public OverviewSearchResponse getOverViewSemanticResult(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int option, int hitPointType,
			boolean continue1, long startIndex, long endIndex,
			String strSection, String strSynonymous, String appNum,
			String trsLastWhere) throws Exception;

	/**
	 * 计算文本的语义词，方便查询扩展
	 * 
	 * @param query
	 *            查询文本
	 * @return String [] 结果集
	 * @throws Exception 
	 */
	@WebMethod
	public String[] getSemanticResult(String query) throws Exception;

	/**
	 * 计算文本的语义词，方便查询扩展
	 * 
	 * @param tablename
	 * @param query
	 * @return String [] 结果集
	 * @throws Exception 
	 */
	@WebMethod
	public String[] getSemanticResult(String tablename, String query) throws Exception;

	/**
	 * @return String [] 结果集
	 * @throws Exception 
	 */
	@WebMethod
	public String[] getSemanticResult(String pn, String tablename,
			String abs, String weiWords, String stopWords,
			String ic) throws Exception;

	/**
	 * 同义词检索
	 * 
	 * @param strSources
	 * @param strWhere
	 * @return SynonymSearchResponse
	 * @throws Exception 
	 */
	@WebMethod
	public SynonymSearchResponse synonymSearch(String strSources, String strWhere) throws Exception;

	/**
	 * 分词检索
	 * 
	 * @param strSources
	 * @param strOwner
	 * @param strWhere
	 * @return ParticipleSearchResponse
	 * @throws Exception 
	 */
	@WebMethod
	public ParticipleSearchResponse participleSearch(String strSources,
			String strOwner, String strWhere) throws Exception;

	/**
	 * 获取语义检索结果
	 * 
	 * @param pn
	 * @param tablename
	 * @param abs
	 * @param weiWords
	 * @param stopWords
	 * @param ic
	 * @param absNum
	 * @param absPercent
	 * @return String 结果
	 */
	@WebMethod
	public String getSemanticResult(String pn, String tablename,
			String abs, String weiWords, String stopWords,
			String ic, int absNum, int absPercent) throws Exception;

	/**
	 * IPC查询
	 * 
	 * @param exp
	 * 		表达式
	 * @param strSource
	 * 		数据源
	 * @return List<IpcVO>
	 * 		分类号实体对象
	 * @throws Exception
	 */
	@WebMethod
	public List<IpcVO> queryIpcFromTRS(String exp, String strSource) throws Exception;

	@WebMethod
	public String getPatentWords(String an, String tableName, String inputQuerys,
			String searchCond);

	@WebMethod
	public AnPnResponse getPatentList(String strSources, String strWhere,
			String strSortMethod, int option, long startIndex, long endIndex,
			String appNum) throws Exception;
	
	/**
	 * 分案预测
	 * @param strSources
	 * @param strWhere
	 * @param strSortMethod
	 * @param option
	 * @param startIndex
	 * @param endIndex
	 * @param appNum
	 * @return AnPnResponse
	 * @throws Exception
	 */
	@WebMethod
	public AnPnResponse getPatentListForAs(String strSources, String strWhere,
			String strSortMethod, int option, long startIndex, long endIndex,
			String appNum) throws Exception;
	
	/**
	 * 产业分类
	 * @param strSources
	 * @param strWhere
	 * @param strSortMethod
	 * @param strStat
	 * @param strDefautCols
	 * @param iOption
	 * @param iHitPointType
	 * @param bContinue
	 * @param startIndex
	 * @param endIndex
	 * @param strSection
	 * @param strSynonymous
	 * @param tableName
	 * @param navId
	 * @return IndWarehousingResponse
	 * @throws Exception
	 */
	@WebMethod
	public IndWarehousingResponse indWarehousing(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int iOption, int iHitPointType,
			boolean bContinue, long startIndex, long endIndex,
			String strSection, String strSynonymous, String tableName,
			String navId) throws Exception;
	
	/**
	 * 获取专利取词
	 * @param searchword
	 * @param tables
	 * @param num
	 * @return List<String>
	 * @throws Exception
	 */
	public List<String> getWords(String searchword, String tables, int num) throws Exception;
	
	/**
	 * 获取专利相似度
	 * @param where1
	 * @param where2
	 * @param field
	 * @return String
	 * @throws Exception
	 */
	public String getPatentsSimilarity(String where1, String where2, String field) throws Exception;
}
