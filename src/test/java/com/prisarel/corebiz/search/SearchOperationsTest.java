/*
 * Drives the patent search operations through SOAP as the valid client. Fixed data is written once
 * per class: cn_patent documents, two flzt legal-status records, one fr_patent record and one
 * ipr_navtable row. Most tests go through outline over three Chinese sources with paging 0 to 10,
 * passing type "1" when checking grouped counts and "2" when checking listed hits. AN is filed in
 * both fmzl_ft and fmsq_ft, so detail search can join the two. The 储能 records vary 公开年 and 最新法律状态
 * for the statistics codes.
 */
package com.prisarel.corebiz.search;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisarel.corebiz.search.db.DataSourceOperation;
import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.core.Index;
import io.searchbox.core.Search;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import tools.DBPoolAccessor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The patent search operations of the service, over SOAP behind the client check. */
public class SearchOperationsTest extends ServiceTestBase {
	private static final String SOURCES = "fmzl_ft,fmsq_ft,syxx_ft";
	/**
	 * Application number shared by sj1, sj2 and both legal-status records, so one 申请号 expression
	 * reaches all four.
	 */
	private static final String AN = "CN201510000001.X";

	@BeforeClass
	public static void data() throws Exception {
		index("cn_patent", "fmzl_ft", "sj1", "申请号", AN, "名称", "太阳能热水器", "申请年", "2015", "公开年", "2016", "专利类型", "1",
				"公开（公告）日", "2016.03.02", "IPC分类号", "F24J", "发布路径", "/fmzl/1", "页数", "8", "受理区域", "中国", "省级行政", "广东省", "说明书", "说明书全文");
		index("cn_patent", "fmsq_ft", "sj2", "申请号", AN, "名称", "太阳能热水器", "申请年", "2015", "公开年", "2017", "专利类型", "1",
				"公开（公告）日", "2017.05.10", "IPC分类号", "F24J", "发布路径", "/fmsq/1", "页数", "6", "受理区域", "中国", "省级行政", "广东省");
		// A 32-character uppercase hex id, so outlineByDocumentId can show that a lowercase id
		// still finds it.
		index("cn_patent", "syxx_ft", "0123456789ABCDEF0123456789ABCDEF", "申请号", "CN201620000003.3", "名称", "太阳能集热板", "申请年", "2016", "公开年", "2016", "专利类型", "2",
				"公开（公告）日", "2016.11.09", "IPC分类号", "H01L", "受理区域", "中国", "省级行政", "广东省");
		index("cn_patent", "fmzl_ft", "sj4", "申请号", "CN201710000004.4", "名称", "太阳能电池", "申请年", "2017", "公开年", "2018", "专利类型", "1",
				"公开（公告）日", "2018.01.05", "IPC分类号", "F24J", "受理区域", "中国", "省级行政", "北京市");
		// Lives in another index and type; getDataScope is expected to list it under uspatent.
		index("fr_patent", "uspatent", "sj5", "申请号", "US15000005", "公开（公告）号", "US2016000005A1", "名称", "solar heater", "公开（公告）日", "2016.07.01");
		index("cn_patent", "fmzl_ft", "sj6", "申请号", "CN202110000006.6", "名称", "储能电站", "公开年", "", "最新法律状态", "授权",
				"公开（公告）日", "2021.02.03", "受理区域", "中国", "省级行政", "广东省");
		index("cn_patent", "fmzl_ft", "sj7", "申请号", "CN202110000007.7", "名称", "储能电站", "公开年", "", "最新法律状态", "驳回",
				"公开（公告）日", "2021.03.03", "受理区域", "中国", "省级行政", "广东省");
		index("cn_patent", "fmzl_ft", "sj8", "申请号", "CN202110000008.8", "名称", "储能电站", "公开年", "2021", "最新法律状态", "撤回",
				"公开（公告）日", "2021.04.07", "受理区域", "中国", "省级行政", "广东省");
		index("cn_patent", "fmzl_ft", "sj9", "申请号", "CN202110000009.9", "名称", "储能电站", "公开年", "2021", "最新法律状态", "实审",
				"公开（公告）日", "2021.05.05", "受理区域", "中国", "省级行政", "广东省");
		// Written as raw JSON because index() only stores strings; 发布路径 and 国省代码 are explicit
		// nulls, and the record must still be listed.
		SearchFacadeImpl.getConnect().execute(new Index.Builder("{\"申请号\": \"CN201810000010.1\", \"名称\": \"风力发电机\", \"发布路径\": null, \"国省代码\": null}")
				.index("cn_patent").type("fmzl_ft").id("sj10").build());
		index("cn_patent", "flzt", "sjl1", "申请号", AN, "法律状态", "授权", "法律状态公告日", "2017.05.10", "法律状态信息", "授权公告");
		index("cn_patent", "flzt", "sjl2", "申请号", AN, "法律状态", "实质审查的生效", "法律状态公告日", "2016.04.01", "法律状态信息", "实审");
		refresh();
		// Stores navigation node 901, whose expression IPC分类号=F24J is what indWarehousing narrows
		// by; replace into keeps reruns from failing on the existing key.
		Connection conn = DBPoolAccessor.getConnection();
		PreparedStatement ps = conn.prepareStatement("replace into ipr_navtable(intID,chrName,chrExpression,chrFRExpression) values(?,?,?,?)");
		ps.setInt(1, 901);
		ps.setString(2, "新能源");
		ps.setString(3, "IPC分类号=F24J");
		ps.setString(4, "IPC分类号=F24J");
		ps.executeUpdate();
		DBPoolAccessor.closeAll(null, ps, conn);
	}

	private static Element outline(String where, String sort, String stat, String cols, String type) throws Exception {
		return call(VALID_MAC, "executeOutlineSearch", SOURCES, where, sort, stat, cols, 0, 0, false, 0, 10, "", type);
	}

	@Test
	public void outlineGroupsByOneField() throws Exception {
		// The trailing comma makes a single grouping field. Of the four 太阳能 hits, two were filed
		// in 2015 and one each in 2016 and 2017, so 2015年 comes first with 2; the order of the two
		// single-count keys is not fixed.
		Element body = outline("名称=太阳能", "", "", "申请年,", "1");
		assertEquals("4", text(body, "recordCount"));
		String[] keys = texts(body, "key");
		assertEquals("2015年", keys[0]);
		assertEquals(new HashSet<String>(Arrays.asList("2016年", "2017年")), new HashSet<String>(Arrays.asList(keys[1], keys[2])));
		assertArrayEquals(new String[] { "2", "1", "1" }, texts(body, "value"));
	}

	@Test
	public void outlineGroupsByTwoFields() throws Exception {
		Element body = outline("名称=太阳能", "", "", "申请年,专利类型", "1");
		// Two fields give a year x axis and a type y axis, and the ints run year by year with
		// types inside. So 2015 gives 发明公开 2 and 实用新型 0, 2016 gives 0 and 1, and 2017 gives 1 and
		// 0.
		assertEquals(Arrays.asList("2015", "2016", "2017"), Arrays.asList(texts((Element) body.getElementsByTagNameNS("*", "x_array").item(0), "string")));
		assertEquals(Arrays.asList("发明公开", "实用新型"), Arrays.asList(texts((Element) body.getElementsByTagNameNS("*", "y_array").item(0), "string")));
		assertEquals(Arrays.asList("2", "0", "1", "0", "1", "0"), Arrays.asList(texts(body, "int")));
	}

	@Test
	public void outlineCountsApplicationAndPublicationYearsApart() throws Exception {
		// Both year fields share one axis from 2015 to 2018. The first four ints count
		// applications (2,1,1,0). The next four count publications (sj1 and sj3 in 2016, sj2 in
		// 2017, sj4 in 2018, so 0,2,1,1).
		Element body = outline("名称=太阳能", "", "", "申请年,公开年", "1");
		assertEquals(Arrays.asList("2015", "2016", "2017", "2018"), Arrays.asList(texts(body, "string")));
		assertEquals(Arrays.asList("2", "1", "1", "0", "0", "2", "1", "1"), Arrays.asList(texts(body, "int")));
	}

	@Test
	public void outlineWithAStatisticsCodeReturnsJson() throws Exception {
		// With the code's range 2015..2017 only three hits count, and the JSON result is keyed by
		// publication year: two in 2016 (sj1, sj3) and one in 2017 (sj2), while sj4's 2018 falls
		// outside.
		Element body = outline("名称=太阳能", "", "gd_zbzz_3_1,2015,2017", "", "1");
		assertEquals("3", text(body, "recordCount"));
		assertEquals(new JsonParser().parse("{\"2016\":2,\"2017\":1}"), new JsonParser().parse(text(body, "result")));
	}

	@Test
	public void statisticsCodesCapTheXAxisAndKeepTheYearsAfterAnEmptyOne() throws Exception {
		// Over the four 储能 records, this code is expected to give exactly three keys for 2021.
		JsonObject status = new JsonParser().parse(text(outline("名称=储能", "", "gd_zbzz_2_7_2,2021,2021", "", "1"), "result")).getAsJsonObject();
		assertEquals(3, status.size());
		// sj6 and sj7 have an empty 公开年, yet 2021 still counts sj8 and sj9 under 中国.
		JsonObject years = new JsonParser().parse(text(outline("名称=储能", "", "gd_zbzz_1_2_1,2020,2021", "", "1"), "result")).getAsJsonObject();
		assertEquals(2, years.getAsJsonObject("2021").get("中国").getAsInt());
	}

	@Test
	public void groupedCountsAreFoundByTheirKey() throws Exception {
		// Calls DataSourceOperation directly instead of going through SOAP; single-field keys
		// carry the 年 suffix, so lookups must use "2015年", not "2015".
		Map<String, Integer> counts = DataSourceOperation.executeSelect(SearchFacadeImpl.getConnect(), SOURCES, "名称=太阳能", 0, 0, "", "", "申请年,", 10, 0, false, 1)
				.getMap_data_single();
		assertEquals(Integer.valueOf(2), counts.get("2015年"));
		assertEquals(Integer.valueOf(1), counts.get("2017年"));
	}

	@Test
	public void hitsWithNullFieldsAreListed() throws Exception {
		assertEquals("CN201810000010.1", text(outline("名称=风力发电机", "", "", "", "2"), "an"));
	}

	@Test
	public void searchLogKeepsTheRequestAddressAndTheTermsOfLongFieldNames() throws Exception {
		// The timestamp makes the expression unique for each run, so the term query below finds
		// only this run's entry in statistics/record.
		String run = Long.toString(System.currentTimeMillis());
		String where = "欧洲分类号=H01M and 说明书附图页数=3 and 代理人分析=甲 and 法律状态信息=乙 and 分案原申请号=" + run;
		callClaiming(VALID_MAC, "client-claimed", "executeOutlineSearch", SOURCES, where, "", "", "", 0, 0, false, 0, 10, "", "2");
		refresh();
		JsonObject log = SearchFacadeImpl.getConnect().execute(new Search.Builder("{\"query\": {\"term\": {\"检索表达式\": \"" + where + "\"}}}")
				.addIndex("statistics").addType("record").build()).getSourceAsObject(JsonObject.class, false);
		assertEquals("127.0.0.1", log.get("IP地址").getAsString());
		assertEquals("H01M 3 甲 乙 " + run, log.get("检索关键词").getAsString());
	}

	@Test
	public void outlineSortsByDateAndHighlightsTheTitle() throws Exception {
		// A leading "-" sorts by publication date, newest first; matched title characters come
		// back each wrapped in a red font tag.
		Element body = outline("名称=太阳能", "-公开（公告）日", "", "", "2");
		assertArrayEquals(new String[] { "2018.01.05", "2017.05.10", "2016.11.09", "2016.03.02" }, texts(body, "pd"));
		assertTrue(texts(body, "ti")[0].contains("<font style='color:red'>太</font>"));
	}

	@Test
	public void outlineByDocumentId() throws Exception {
		// The lowercase id still matches the document stored under its uppercase id.
		Element body = outline("id=0123456789abcdef0123456789abcdef", "", "", "", "2");
		assertEquals("1", text(body, "recordCount"));
		assertEquals("CN201620000003.3", text(body, "an"));
	}

	@Test
	public void batchNumberSearchFindsEveryNumberOfTheList() throws Exception {
		// The quoted list is split on spaces, and every number in it is expected to be found.
		Element body = outline("号码批量检索='CN201620000003.3 CN201710000004.4'", "", "", "", "2");
		assertEquals("2", text(body, "recordCount"));
		assertEquals(new HashSet<String>(Arrays.asList("CN201620000003.3", "CN201710000004.4")), new HashSet<String>(Arrays.asList(texts(body, "an"))));
	}

	@Test
	public void outlineWithTooManyGroupingFieldsDoesNotGroup() throws Exception {
		// Three grouping fields are more than grouping accepts, so hits are still counted but no
		// key or int elements appear.
		Element body = outline("名称=太阳能", "", "", "a,b,c", "1");
		assertEquals("4", text(body, "recordCount"));
		assertEquals(0, texts(body, "key").length);
		assertEquals(0, texts(body, "int").length);
	}

	@Test
	public void detailJoinsTheTifPathOfTheOtherSource() throws Exception {
		// Detail on fmzl_ft keeps its own path and joins sj2's path and page count from fmsq_ft.
		// Asked from fmsq_ft, the fmzl_ft path and its 8 pages come back instead.
		Element body = call(VALID_MAC, "executeDetailSearch", "fmzl_ft", "申请号=" + AN, "", "", "", 0, 0, false, 0, "2");
		assertEquals("fmzl_ft", text(body, "sectionName"));
		assertEquals("/fmzl/1", text(body, "tifDistributePath"));
		assertEquals("/fmsq/1", text(body, "sqTifPath"));
		assertEquals("6", text(body, "sqTifPages"));
		body = call(VALID_MAC, "executeDetailSearch", "fmsq_ft", "申请号=" + AN, "", "", "", 0, 0, false, 0, "2");
		assertEquals("/fmzl/1", text(body, "tifDistributePath"));
		assertEquals("8", text(body, "pages"));
		assertEquals("/fmsq/1", text(body, "sqTifPath"));
		// A cursor of 5, past the only matching record, is expected to give recordCount 0.
		body = call(VALID_MAC, "executeDetailSearch", "fmzl_ft", "申请号=" + AN, "", "", "", 0, 0, false, 5, "2");
		assertEquals("0", text(body, "recordCount"));
	}

	@Test
	public void listSearchReturnsThePatents() throws Exception {
		Element body = call(VALID_MAC, "executeSearch", "fmzl_ft,syxx_ft", "名称=太阳能", false, false);
		assertEquals(3, texts(body, "an").length);
		assertEquals(3, texts(body, "estype").length);
	}

	@Test
	public void legalStatusNewestFirst() throws Exception {
		// Statuses come newest announcement first. With page 0 and size 1, getLegalStat still
		// reports both records in recordCount but lists only the newest date.
		Element body = call(VALID_MAC, "getLegalStatus", "申请号=" + AN);
		assertArrayEquals(new String[] { "授权", "实质审查的生效" }, texts(body, "strLegalStatus"));
		body = call(VALID_MAC, "getLegalStat", "申请号=" + AN, 0, 1);
		assertEquals("2", text(body, "recordCount"));
		assertArrayEquals(new String[] { "2017.05.10" }, texts(body, "strLegalStatusDay"));
	}

	@Test
	public void xmlDocumentIsTheFieldOfTheFirstHit() throws Exception {
		Element body = call(VALID_MAC, "getXmlDocument", "fmzl_ft", "申请号=" + AN, "说明书");
		// The field text comes back Base64-encoded in out; a search with no hit gives an empty
		// string.
		assertEquals("说明书全文", new String(Base64.getDecoder().decode(text(body, "out")), "UTF-8"));
		body = call(VALID_MAC, "getXmlDocument", "fmzl_ft", "申请号=CN000", "说明书");
		assertEquals("", text(body, "out"));
	}

	@Test
	public void dataScopeListsEachSourceWithItsDates() throws Exception {
		Element body = call(VALID_MAC, "getDataScope");
		String[] names = texts(body, "sectionName");
		// The sectionName, recordCount and date lists line up by position, so fmsq_ft's index
		// picks out its own values; its single record makes start and end the same date.
		int fmsq = Arrays.asList(names).indexOf("fmsq_ft");
		assertEquals("1", texts(body, "recordCount")[fmsq]);
		assertEquals("2017.05.10", texts(body, "startDate")[fmsq]);
		assertEquals("2017.05.10", texts(body, "endDate")[fmsq]);
		assertTrue(Arrays.asList(names).contains("uspatent"));
	}

	@Test
	public void ipcCodesWithCountsMostFrequentFirst() throws Exception {
		Element body = call(VALID_MAC, "queryIpcFromTRS", "名称=太阳能", SOURCES);
		// Three of the 太阳能 hits carry F24J and one carries H01L, so F24J leads.
		assertArrayEquals(new String[] { "F24J", "H01L" }, texts(body, "ipc"));
		assertArrayEquals(new String[] { "3", "1" }, texts(body, "count"));
	}

	@Test
	public void participleAndSynonyms() throws Exception {
		Element body = call(VALID_MAC, "participleSearch", SOURCES, "", "名称=太阳能集热板");
		assertEquals("1", text(body, "recordCount"));
		// The words may come back in any order, so they are compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("太阳能", "集", "热板")), new HashSet<String>(Arrays.asList(text(body, "strParticiple").split(" "))));
		// The three terms are expected to give the listed synonyms in this order, with none
		// contributed by 集热板.
		body = call(VALID_MAC, "synonymSearch", SOURCES, "名称=蓄电池 or 名称=集热板 or 名称=废液");
		assertEquals("1", text(body, "recordCount"));
		assertEquals("电池 电芯 污水 废水 渗滤液", text(body, "strSynonym"));
	}

	@Test
	public void industryNodeNarrowsTheOutline() throws Exception {
		// Node 901 adds IPC分类号=F24J to 名称=太阳能: sj1 and sj4 still match, while sj3 (H01L) drops
		// out, leaving 2.
		Element body = call(VALID_MAC, "indWarehousing", "fmzl_ft,syxx_ft", "名称=太阳能", "", "", "", 0, 0, false, 0, 10, "", "2", "ipr_navtable", "901");
		assertEquals("新能源", text(body, "navName"));
		assertEquals("2", text(body, "recordCount"));
		assertEquals(2, texts(body, "an").length);
	}
}
