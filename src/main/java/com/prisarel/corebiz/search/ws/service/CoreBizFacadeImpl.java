/*
 * Exposes the web-service search operations by forwarding each call to one of three back ends: a
 * search facade, a semantic search component and an address facade. Each back end sits in a field
 * that can be set through its setter, and when a method finds its field null it first creates the
 * default implementation and keeps it for later calls. Most methods pass data-source or table
 * names through Util.getNewChannelName before delegating. A few reshape arguments, such as routing
 * outline searches by their condition text or building an application-number expression for patent
 * lists.
 */
package com.prisarel.corebiz.search.ws.service;

import com.prisarel.corebiz.search.entity.DataScopeInfo;
import com.prisarel.corebiz.search.entity.IpcVO;
import com.prisarel.corebiz.search.entity.LegalStatusInfo;
import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.func.IAddressFacade;
import com.prisarel.corebiz.search.func.ISearchFacade;
import com.prisarel.corebiz.search.func.SemanticSearch;
import com.prisarel.corebiz.search.func.impl.AddressFacadeImpl;
import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.prisarel.corebiz.search.func.impl.SemanticSearchImpl;
import com.prisarel.corebiz.search.util.Util;
import com.prisarel.corebiz.search.ws.response.AddressSearchResponse;
import com.prisarel.corebiz.search.ws.response.AnPnResponse;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.IndWarehousingResponse;
import com.prisarel.corebiz.search.ws.response.LegalStatusResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;
import com.prisarel.corebiz.search.ws.response.ParticipleSearchResponse;
import com.prisarel.corebiz.search.ws.response.SynonymSearchResponse;

import java.util.List;

public class CoreBizFacadeImpl implements ICoreBizFacade {

	// 检索调用
	private ISearchFacade searchFunc;
	/**
	 * Used by the semantic, patent-list, patent-word, word and similarity methods, and created as
	 * a SemanticSearchImpl on first use if nothing was set.
	 */
	private SemanticSearch semanticSearchImpl;
	/**
	 * Used only by getAddress, which fills it with an AddressFacadeImpl when it is null.
	 */
	private IAddressFacade addressFunc;

	/**
	 * @return the addressFunc
	 */
	public IAddressFacade getAddressFunc() {
		return addressFunc;
	}

	/**
	 * @param addressFunc the addressFunc to set
	 */
	public void setAddressFunc(IAddressFacade addressFunc) {
		// Setting null is allowed: the next getAddress call then creates a new AddressFacadeImpl.
		this.addressFunc = addressFunc;
	}

	/**
	 * @return the searchFunc
	 */
	public ISearchFacade getSearchFunc() {
		return searchFunc;
	}

	/**
	 * @param searchFunc the searchFunc to set
	 */
	public void setSearchFunc(ISearchFacade searchFunc) {
		// An instance set before the first call is used instead of the default, and a null here
		// makes the next search-facade method create a new SearchFacadeImpl.
		this.searchFunc = searchFunc;
	}

	/**
	 * @return the semanticSearchImpl
	 */
	public SemanticSearch getSemanticSearchImpl() {
		return semanticSearchImpl;
	}

	/**
	 * @param semanticSearchImpl the semanticSearchImpl to set
	 */
	public void setSemanticSearchImpl(SemanticSearch semanticSearchImpl) {
		// A null here makes the next semantic method create a new SemanticSearchImpl.
		this.semanticSearchImpl = semanticSearchImpl;
	}

	/**
	 * Chooses the search path from the condition text. If strWhere contains the marker
	 * 主权项语义,摘要语义+= the query goes to executeSemanticSearch, otherwise to executeSearch, with all
	 * arguments passed unchanged; for example name=(battery) takes the plain path. Unlike the
	 * detail search, strSources is not passed through Util.getNewChannelName here, and a null
	 * strWhere throws NullPointerException from indexOf.
	 */
	@Override
	public OverviewSearchResponse executeOutlineSearch(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int xAxisSize, int yAxisSize,
			boolean bContinue, long iStartIndex, long iEndIndex,
			String strSection, String SearchType) throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		OverviewSearchResponse response = null;
		if (strWhere.indexOf("主权项语义,摘要语义+=") < 0) {
			response = searchFunc.executeSearch(strSources, strWhere,
					strSortMethod, strStat, strDefautCols, xAxisSize,
					yAxisSize, bContinue, iStartIndex, iEndIndex, strSection,
					SearchType);
		} else {// 语义检索
			response = searchFunc.executeSemanticSearch(strSources, strWhere,
					strSortMethod, strStat, strDefautCols, xAxisSize, yAxisSize,
					bContinue, iStartIndex, iEndIndex, strSection, SearchType);
		}
		return response;
	}

	/**
	 * Maps strSources through Util.getNewChannelName, then runs the ten-argument executeSearch
	 * overload of the search facade, which returns the detail response.
	 */
	@Override
	public DetailSearchResponse executeDetailSearch(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int iOption, int iHitPointType,
			boolean bContinue, long recordCursor, String strSynonymous)
			throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		return searchFunc.executeSearch(strSources, strWhere, strSortMethod,
				strStat, strDefautCols, iOption, iHitPointType, bContinue,
				recordCursor, strSynonymous);
	}

	/**
	 * Passes both arguments unchanged to the search facade, and this method declares no checked
	 * exception.
	 */
	@Override
	public String translate(String content, String strTranslateLib) {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		return searchFunc.translate(content, strTranslateLib);
	}

	/**
	 * Looks up legal status for one application number, passed through as given.
	 */
	@Override
	public List<LegalStatusInfo> getLegalStatus(String strAn) throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		return searchFunc.getLegalStatus(strAn);
	}

	/**
	 * 法律状态批量查询
	 * @param strWhere 查询条件
	 * @param startIndex
	 * @param endIndex
	 * @return LegalStatusResponse 法律状态信息
	 * @throws Exception 
	 */
	@Override
	public LegalStatusResponse getLegalStat(String strWhere, long startIndex, long endIndex) throws Exception{
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		// Forwards to the facade's three-argument getLegalStatus overload, and the condition and
		// index range are not altered here.
		return searchFunc.getLegalStatus(strWhere, startIndex, endIndex);
	}
	
	/**
	 * Returns full patent records: strSources is mapped through Util.getNewChannelName and the two
	 * flags go to the four-argument executeSearch overload.
	 */
	@Override
	public List<PatentInfo> executeSearch(String strSources, String strWhere,
			boolean bContinue, boolean isGetPages) throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		return searchFunc.executeSearch(strSources, strWhere, bContinue,
				isGetPages);
	}

	/**
	 * Fetches document bytes for the given column of the matching record after mapping the source
	 * name.
	 */
	@Override
	public byte[] getXmlDocument(String strSources, String strWhere,
			String column) throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		return searchFunc.getXmlDocument(strSources, strWhere, column);
	}

	/**
	 * Uses the semantic component rather than the search facade, and only strSources is mapped
	 * before the eleven-argument getSemanticResult call.
	 */
	@Override
	public DetailSearchResponse getDetailSemanticResult(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int option, int hitPointType,
			boolean continue1, long recordCursor, String strSynonymous,
			String an) throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		return semanticSearchImpl.getSemanticResult(strSources, strWhere,
				strSortMethod, strStat, strDefautCols, option, hitPointType,
				continue1, recordCursor, strSynonymous, an);
	}

	/**
	 * Maps both strSources and strSection through Util.getNewChannelName, then calls the
	 * fourteen-argument getSemanticResult overload, which returns an overview response.
	 */
	@Override
	public OverviewSearchResponse getOverViewSemanticResult(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int option, int hitPointType,
			boolean continue1, long startIndex, long endIndex,
			String strSection, String strSynonymous, String appNum,
			String trsLastWhere) throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		strSection = Util.getNewChannelName(strSection);
		return semanticSearchImpl.getSemanticResult(strSources, strWhere,
				strSortMethod, strStat, strDefautCols, option, hitPointType,
				continue1, startIndex, endIndex, strSection, strSynonymous,
				appNum, trsLastWhere);
	}

	/**
	 * The three String[] overloads of getSemanticResult pass their arguments through without name
	 * mapping, differing only in how many inputs they forward.
	 */
	@Override
	public String[] getSemanticResult(String inputQuerys) throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		return semanticSearchImpl.getSemanticResult(inputQuerys);
	}

	@Override
	public String[] getSemanticResult(String tablename, String inputQuerys)
			throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		return semanticSearchImpl.getSemanticResult(tablename, inputQuerys);
	}

	@Override
	public String[] getSemanticResult(String pn, String tablename, String abs,
			String weiWords, String stopWords, String ic) throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		return semanticSearchImpl.getSemanticResult(pn, tablename, abs,
				weiWords, stopWords, ic);
	}

	/**
	 * Maps the source name, then returns the facade's synonym result.
	 */
	@Override
	public SynonymSearchResponse synonymSearch(String strSources, String strWhere)
			throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		return searchFunc.synonymSearch(strSources, strWhere);
	}

	/**
	 * Maps strSources only, while strOwner and strWhere are forwarded untouched.
	 */
	@Override
	public ParticipleSearchResponse participleSearch(String strSources,
			String strOwner, String strWhere) throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		return searchFunc.participleSearch(strSources, strOwner, strWhere);
	}

	/**
	 * Unlike the String[] overloads, this variant maps tablename through Util.getNewChannelName
	 * before calling the eight-argument semantic overload.
	 */
	@Override
	public String getSemanticResult(String pn, String tablename, String abs,
			String weiWords, String stopWords, String ic, int absNum,
			int absPercent) throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		tablename = Util.getNewChannelName(tablename);
		return semanticSearchImpl.getSemanticResult(pn, tablename, abs,
				weiWords, stopWords, ic, absNum, absPercent);
	}

	/**
	 * Takes no input and forwards directly to the search facade.
	 */
	@Override
	public List<DataScopeInfo> getDataScope() throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		return searchFunc.getDataScope();
	}

	/**
	 * The expression and source are forwarded without Util.getNewChannelName, so strSource reaches
	 * the facade exactly as received.
	 */
	@Override
	public List<IpcVO> queryIpcFromTRS(String exp, String strSource)
			throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		return searchFunc.queryIpcFromTRS(exp, strSource);
	}

	/**
	 * Maps tableName, then calls getPatentWord on the semantic component, and no checked exception
	 * is declared.
	 */
	@Override
	public String getPatentWords(String an, String tableName,
			String inputQuerys, String searchCond) {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		tableName = Util.getNewChannelName(tableName);
		return semanticSearchImpl.getPatentWord(an, tableName, inputQuerys,
				searchCond);
	}

	/**
	 * Builds a filter from appNum before querying. A non-empty value such as CN1234 becomes
	 * 公开（公告）号=(CN1234) or 申请号=(CN1234), matching either number field, while null or an empty
	 * string is forwarded as is.
	 */
	@Override
	public AnPnResponse getPatentList(String strSources, String strWhere,
			String strSortMethod, int option, long startIndex, long endIndex,
			String appNum) throws Exception {
		if(appNum != null && !appNum.equals("")){
			appNum = "公开（公告）号=(" + appNum + ") or 申请号=(" + appNum + ")";
		}
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		// Only the caller's sources, condition, sort, option, index range and appNum vary. The
		// other slots get fixed values: the column list 主权项, 名称, 摘要, the literal 115, false and
		// empty strings.
		return semanticSearchImpl.getPatentList(strSources, strWhere,
				strSortMethod, "", "主权项, 名称, 摘要", option, 115, false,
				startIndex, endIndex, "", "", appNum, "");
	}

	/**
	 * Same preparation as getPatentList, including the appNum expression and the fixed arguments,
	 * but the call goes to getPatentListForAs on the semantic component.
	 */
	@Override
	public AnPnResponse getPatentListForAs(String strSources, String strWhere,
			String strSortMethod, int option, long startIndex, long endIndex,
			String appNum) throws Exception {
		if(appNum != null && !appNum.equals("")){
			appNum = "公开（公告）号=(" + appNum + ") or 申请号=(" + appNum + ")";
		}
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		strSources = Util.getNewChannelName(strSources);
		return semanticSearchImpl.getPatentListForAs(strSources, strWhere,
				strSortMethod, "", "主权项, 名称, 摘要", option, 115, false,
				startIndex, endIndex, "", "", appNum, "");
	}

	/**
	 * Only strSources is mapped, and tableName, strSection and navId go to the facade's
	 * indWarehousing unchanged.
	 */
	@Override
	public IndWarehousingResponse indWarehousing(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int iOption, int iHitPointType,
			boolean bContinue, long startIndex, long endIndex,
			String strSection, String strSynonymous, String tableName,
			String navId) throws Exception {
		if (this.searchFunc == null) {
			this.searchFunc = new SearchFacadeImpl();
		}
		return this.searchFunc.indWarehousing(Util.getNewChannelName(strSources), strWhere,
				strSortMethod, strStat,
				strDefautCols, iOption, iHitPointType,
				bContinue, startIndex, endIndex,
				strSection, strSynonymous, tableName,
				navId);
	}

	/**
	 * Maps the tables argument, not searchword, before calling the semantic component with num
	 * passed through.
	 */
	@Override
	public List<String> getWords(String searchword, String tables, int num)
			throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		return this.semanticSearchImpl.getWords(searchword, Util.getNewChannelName(tables), num);
	}

	/**
	 * Both conditions and the field name are forwarded without mapping.
	 */
	@Override
	public String getPatentsSimilarity(String where1, String where2,
			String field) throws Exception {
		if (this.semanticSearchImpl == null) {
			this.semanticSearchImpl = new SemanticSearchImpl();
		}
		return this.semanticSearchImpl.getPatentsSimilarity(where1, where2, field);
	}

	/**
	 * The only method that uses the address facade, and it passes the address string through
	 * unchanged.
	 */
	@Override
	public AddressSearchResponse getAddress(String address) throws Exception {
		if (this.addressFunc == null) {
			this.addressFunc = new AddressFacadeImpl();
		}
		
		return this.addressFunc.getAddress(address);
		
	}

}
