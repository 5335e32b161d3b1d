/*
 * Serves semantic patent search: it segments text into words with the IK analyzer, drops
 * configured and caller stop words, ranks the rest by how many records in a table contain each
 * one, and hands words or query conditions to a shared SearchFacadeImpl for counting and
 * searching. Record fields come from DataSourceOperation.getFirstSource. Results are reshaped into
 * word arrays, an/pn lists, an HTML list or a cosine similarity. Stop words come from the
 * classpath app.properties file, which is loaded once into a static Properties and kept for all
 * later calls.
 */
package com.prisarel.corebiz.search.func.impl;

import com.prisarel.corebiz.search.db.DataSourceOperation;
import com.prisarel.corebiz.search.entity.AnPnInfo;
import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.func.SemanticSearch;
import com.prisarel.corebiz.search.log.CoreBizLogger;
import com.prisarel.corebiz.search.ws.response.AnPnResponse;
import com.prisarel.corebiz.search.ws.response.DetailSearchResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import tools.IKAnalyzerTools;

public class SemanticSearchImpl implements SemanticSearch {
	/**
	 * All searches and word counts go through this one facade instance.
	 */
	private SearchFacadeImpl commonSearch = new SearchFacadeImpl();
	private static Properties _properties = null;
	/**
	 * Loads /app.properties from the classpath root on first use. If loading fails the cache stays
	 * null, this call returns null, and the next call tries again.
	 */
	public static String getProperty(String key) {
		if(_properties==null){
			try(InputStream ins = SearchFacadeImpl.class.getResourceAsStream("/app.properties")){
				Properties properties = new Properties();
				properties.load(ins);
				_properties = properties;
			}catch(Exception ex){
				_properties=null;
			}
		}
		return _properties==null?null:_properties.getProperty(key);
	}
	@Override
public DetailSearchResponse getSemanticResult(String strSources,
		String strWhere, String strSortMethod,
		String strStat, String strDefautCols, int option,
		int hitPointType, boolean continue1, long recordCursor,
		String strSynonymous, String appNum) throws Exception{
	return commonSearch.executeSearch(strSources, strWhere, strSortMethod, strStat,
			strDefautCols, option, hitPointType, continue1, recordCursor, strSynonymous);
		
	}
	@Override
	public String[] getSemanticResult(String inputQuerys) throws Exception {
		
		// The words come back deduplicated, in first-seen order and minus the configured stop
		// words, but they are not ranked.
		List<String> words = getWords(inputQuerys);
		return words.toArray(new String[words.size()]);
	}

	@Override
	public String[] getSemanticResult(String tablename, String inputQuerys)
			throws Exception {
		// Unlike the one-argument form, this drops words that no record in tablename contains and
		// sorts the rest by record count.
		List<String> words = orderByTable(getWords(inputQuerys), tablename);
		return words.toArray(new String[words.size()]);
	}
	@Override
	public String[] getSemanticResult(String pn ,String tablename, String abs,
			String weiWords,String stopWords,String ic) throws Exception {
		// With no abstract given, it uses the abstract of the first record whose publication
		// number equals pn, or an empty string when none is found.
		if (abs == null || abs.equals("")) {
			Map<String, String> patent = DataSourceOperation.getFirstSource(SearchFacadeImpl.getConnect(), tablename, "公开（公告）号=" + pn);
			abs = patent == null || patent.get("摘要") == null ? "" : patent.get("摘要");
		}
		List<String> words = getWords(abs);
		// Caller stop words are removed before ranking, so no count query is spent on them.
		words.removeAll(split(stopWords));
		words = orderByTable(words, tablename);
		List<String> wei = split(weiWords);
		// Removing the priority words and reinserting them at index 0 puts them first, in the
		// caller's order, even when the table holds no record with them. For example, ranked [b,
		// c] with weiWords "c,x" gives [c, x, b].
		words.removeAll(wei);
		words.addAll(0, wei);
		return words.toArray(new String[words.size()]);
	}
	@Override
	public OverviewSearchResponse getSemanticResult(String strSources, String strWhere,
			String strSortMethod, String strStat, String strDefautCols,
			int iOption, int iHitPointType, 
			boolean bContinue, long startIndex,
			 long endIndex,
			String strSection, String strSynonymous,String an,String lastWhere) throws Exception {
		// A non-empty previous condition is ANDed in front, and each side is wrapped in
		// parentheses so its own and/or keep their grouping. For example, lastWhere A and strWhere
		// B give (A) and (B).
		if (lastWhere != null && !lastWhere.equals("")) {
			strWhere = "(" + lastWhere + ") and (" + strWhere + ")";
		}
		return commonSearch.executeSemanticSearch(strSources, strWhere, strSortMethod, strStat,
				strDefautCols, iOption, iHitPointType, bContinue, startIndex, endIndex, strSection, strSynonymous);
		
	}

	
	@Override
	public AnPnResponse getPatentList(String strSources, String strWhere,
			String strSortMethod, String strStat, String strDefautCols,
			int iOption, int iHitPointType, boolean bContinue,
			long startIndex, long endIndex, String strSection,
			String strSynonymous,String an,String lastWhere) throws Exception {
		AnPnResponse response = new AnPnResponse();
		// A non-empty an condition is ANDed after strWhere. The facade call below passes "1" as
		// its last argument whatever strSynonymous holds.
		if (an != null && !an.equals("")) {
			strWhere = "(" + strWhere + ") and (" + an + ")";
		}
		OverviewSearchResponse overview = commonSearch.executeSearch(strSources, strWhere, strSortMethod, strStat,
				strDefautCols, iOption, iHitPointType, bContinue, startIndex, endIndex, strSection, "1");
		List<AnPnInfo> list = new ArrayList<AnPnInfo>();
		// A null hit list yields an empty list, while the record count is still copied.
		if (overview.getPatentInfoList() != null) {
			for (PatentInfo patent : overview.getPatentInfoList()) {
				AnPnInfo info = new AnPnInfo();
				info.setAn(patent.getAn());
				info.setPn(patent.getPnm());
				list.add(info);
			}
		}
		response.setRecordCount(overview.getRecordCount());
		response.setAnPnInfoList(list);
		return response;
	}

	@Override
	public String getSemanticResult(String pn, String tablename, String abs,
			String weiWords, String stopWords, String ic, int absNum,
			int absPercent) throws Exception {
		// The words are the ranked, stop-word-filtered, priority-first list from the six-argument
		// form, joined by spaces into one semantic query on the abstract field.
		String words = String.join(" ", getSemanticResult(pn, tablename, abs, weiWords, stopWords, ic));
		// Start index 0 and end index absNum are passed, so absNum sets the end of the page of
		// hits turned into list items.
		OverviewSearchResponse overview = commonSearch.executeSemanticSearch(tablename, "摘要语义+=(" + words + ")", "", "", "",
				0, 0, false, 0, absNum, "", "2");
		StringBuilder html = new StringBuilder("<ul>");
		if (overview.getPatentInfoList() != null) {
			// Each hit becomes one list item holding its application number and title, separated
			// by a space.
			for (PatentInfo patent : overview.getPatentInfoList()) {
				html.append("<li>").append(patent.getAn()).append(" ").append(patent.getTi()).append("</li>");
			}
		}
		return html.append("</ul>").toString();
	}

	@Override
	public String getPatentWord(String an,String tableName,String inputQuerys,String searchCond) {
		StringBuilder sentences = new StringBuilder();
		try {
			// Only the abstract of the first record whose application number equals an is scanned.
			Map<String, String> patent = DataSourceOperation.getFirstSource(SearchFacadeImpl.getConnect(), tableName, "申请号=" + an);
			if (patent == null || patent.get("摘要") == null) {
				return "";
			}
			List<String> words = split(inputQuerys);
			// Splitting on the Chinese full stop removes it, so it is appended back. A sentence is
			// kept once even if several query words occur in it. For example, abstract A。Bx。C with
			// query x gives Bx。
			for (String sentence : patent.get("摘要").split("。")) {
				for (String word : words) {
					if (sentence.indexOf(word) > -1) {
						sentences.append(sentence).append("。");
						break;
					}
				}
			}
		} catch (Exception e) {
			// Failures are logged, and the sentences collected so far are returned instead of an
			// exception.
			CoreBizLogger.LogError(e.getMessage());
		}
		return sentences.toString();
	}
	
	@Override
	public synchronized AnPnResponse getPatentListForAs(String strSources,
			String strWhere, String strSortMethod, String strStat,
			String strDefautCols, int iOption, int iHitPointType,
			boolean bContinue, long startIndex, long endIndex,
			String strSection, String strSynonymous, String an, String lastWhere)
			throws Exception {
		// Runs getPatentList while holding this instance's lock, so these calls on one instance
		// run one at a time.
		return getPatentList(strSources, strWhere, strSortMethod, strStat, strDefautCols, iOption,
				iHitPointType, bContinue, startIndex, endIndex, strSection, strSynonymous, an, lastWhere);
	}

	@Override
	public synchronized List<String> getWords(String searchword, String tables,int num) throws Exception {
		List<String> words = orderByTable(getWords(searchword), tables);
		// A copy of the sublist is returned, so it does not depend on the ranked list. A num above
		// the size yields every word, while a negative num makes subList throw.
		return new ArrayList<>(words.subList(0, Math.min(num, words.size())));
	
	}
	@Override
	public synchronized String getPatentsSimilarity(String where1, String where2, String field)
			throws Exception {
		// Computes the cosine similarity of the two records' word-frequency vectors. For example,
		// {a:2, b:1} and {a:1, c:1} give a dot product of 2 and a norm of sqrt(5)*sqrt(2), about
		// 3.1623, so the result is 0.6325.
		Map<String, Integer> counts1 = wordCounts(where1, field);
		Map<String, Integer> counts2 = wordCounts(where2, field);
		double dot = 0;
		for (Map.Entry<String, Integer> e : counts1.entrySet()) {
			if (counts2.containsKey(e.getKey())) {
				dot += e.getValue() * counts2.get(e.getKey());
			}
		}
		double norm = Math.sqrt(squares(counts1)) * Math.sqrt(squares(counts2));
		// If either record is missing or has no words, the norm is 0 and the result is zero with
		// four decimals rather than a division by zero.
		return new DecimalFormat("0.0000").format(norm == 0 ? 0 : dot / norm);
	}

	//第一条命中记录中字段 field 的 IK 词频
	private Map<String, Integer> wordCounts(String where, String field) throws Exception {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		Map<String, String> patent = DataSourceOperation.getFirstSource(SearchFacadeImpl.getConnect(), "", where);
		if (patent != null && patent.get(field) != null) {
			for (String word : IKAnalyzerTools.getSegmentList(patent.get(field))) {
				// Repeated words are counted each time they occur, unlike getWords, which keeps
				// one of each.
				counts.put(word, counts.containsKey(word) ? counts.get(word) + 1 : 1);
			}
		}
		return counts;
	}

	private static double squares(Map<String, Integer> counts) {
		double sum = 0;
		for (int n : counts.values()) {
			// Adds up the squared counts, which is the squared length of the frequency vector.
			sum += n * n;
		}
		return sum;
	}

	//文本的 IK 切分词，去掉停用词
	private List<String> getWords(String text) {
		// The LinkedHashSet keeps one copy of each word, in first-seen order.
		List<String> words = new ArrayList<String>(new LinkedHashSet<String>(IKAnalyzerTools.getSegmentList(text)));
		// When the property is missing, split receives null and nothing is removed.
		words.removeAll(split(getStopWords()));
		return words;
	}

	//按表中名称或摘要含该词的文献数从多到少排列，去掉无文献含有的词
	private List<String> orderByTable(List<String> words, String table) throws Exception {
		final Map<String, Long> counts = new HashMap<String, Long>();
		List<String> held = new ArrayList<String>();
		for (String word : words) {
			// Each word costs one count query on the name and abstract fields.
			long count = commonSearch.count(table, "名称,摘要+=(" + word + ")");
			if (count > 0) {
				counts.put(word, count);
				held.add(word);
			}
		}
		// Collections.sort is stable, so words with equal counts keep their segmentation order.
		// For example, counts a=5, b=0, c=9 leave [c, a].
		Collections.sort(held, new Comparator<String>() {
			public int compare(String a, String b) {
				return counts.get(b).compareTo(counts.get(a));
			}
		});
		return held;
	}

	private static List<String> split(String words) {
		List<String> list = new ArrayList<String>();
		if (words != null) {
			// Splits on runs of ASCII commas, full-width commas and whitespace. The empty check
			// drops the empty first piece that a leading separator produces, so " a,,b" gives [a,
			// b].
			for (String word : words.split("[,，\\s]+")) {
				if (!word.equals("")) {
					list.add(word);
				}
			}
		}
		return list;
	}
	
	private String getStopWords(){
		// The stop words are the hotword.stopwords property, written in the separator format that
		// split accepts.
		return SemanticSearchImpl.getProperty("hotword.stopwords");
	}
	

	public static void main( String[] args ){
	}

}
