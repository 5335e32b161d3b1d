/*
 * Each test runs one command-line program by calling its static main, after seeding documents
 * through ServiceTestBase.index and refresh (or MariaDB rows through DBPoolAccessor). It then
 * checks the program's effect in one of three ways: the output captured by printed, the file read
 * back by written, or documents fetched by id through source. cluster2 gives a second Jest client
 * for the programs that read or write that cluster. Nothing here deletes the seeded documents, so
 * each test relies on its own ids and values, and every search-based program must run after a
 * refresh so the new documents are visible.
 */
package test;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.prisarel.corebiz.search.util.Util;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestClientFactory;
import io.searchbox.client.config.HttpClientConfig;
import io.searchbox.core.Get;
import io.searchbox.core.Index;
import io.searchbox.indices.Refresh;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import tools.DBPoolAccessor;
import tools.MD5;

import static com.prisarel.corebiz.search.ServiceTestBase.index;
import static com.prisarel.corebiz.search.ServiceTestBase.refresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The command-line programs of test/, each through its own main, on local Elasticsearch and MariaDB. */
public class ToolsTest {
	/**
	 * Lets a lambda that throws checked exceptions wrap a main call, which Runnable could not.
	 */
	interface Main {
		void run() throws Exception;
	}

	/** What the program printed. */
	static String printed(Main main) throws Exception {
		// Keeps the real stdout so the finally block restores it even when the program throws;
		// otherwise later tests would print into a dead buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush, and the same UTF-8 charset used to decode at the return, so Chinese output
		// compares byte-for-byte.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	/** The lines the program wrote to the file it names C:\...; empty when none. */
	static String written(String name, Main main) throws Exception {
		// The file is deleted first so a leftover from an earlier run cannot satisfy the
		// assertions; a missing file's delete simply returns false, and a program that writes
		// nothing yields "".
		File file = new File(name);
		file.delete();
		main.run();
		// Reads the whole file as UTF-8, so a program writing another charset would make the
		// Chinese expectations fail.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	/**
	 * The assertNull checks of purifyDictionary expect an id that was never stored to come back as
	 * null from this lookup.
	 */
	static Map<?, ?> source(JestClient client, String index, String type, String id) throws Exception {
		return client.execute(new Get.Builder(index, id).type(type).build()).getSourceAsObject(HashMap.class);
	}

	/**
	 * Same lookup on the main cluster's connection from SearchFacadeImpl.getConnect.
	 */
	static Map<?, ?> source(String index, String type, String id) throws Exception {
		return source(SearchFacadeImpl.getConnect(), index, type, id);
	}

	static JestClient cluster2() {
		JestClientFactory factory = new JestClientFactory();
		factory.setHttpClientConfig(new HttpClientConfig.Builder("http://" + Util.getProperty("es.cluster2")).build());
		return factory.getObject();
	}

	@Test
	public void copyAllDataCopiesTheChosenColumnsToTheOtherCluster() throws Exception {
		// cp1 carries an extra field and a region written with a full-width semicolon; the copy is
		// expected to show "JP 13" and to leave out 内部字段.
		index("fr_patent", "jppatent", "cp1", "公开（公告）号", "JP2016000001A", "名称", "風車", "国省代码", "JP；13", "内部字段", "x");
		index("fr_patent", "jppatent", "cp2", "公开（公告）号", "JP2016000002A", "名称", "羽根");
		refresh();
		CopyAllData_FR_20180415.main(new String[0]);
		// Copied documents are looked up by the MD5 of their publication number, not by the source
		// ids cp1 and cp2.
		Map<?, ?> doc = source(cluster2(), "fr_patent", "jppatent", MD5.getMD5("JP2016000001A"));
		assertEquals("風車", doc.get("名称"));
		assertEquals("JP 13", doc.get("国省代码"));
		assertNull(doc.get("内部字段"));
		assertEquals("羽根", source(cluster2(), "fr_patent", "jppatent", MD5.getMD5("JP2016000002A")).get("名称"));
	}

	@Test
	public void testExpLogsTheNavigationRowsThatMatchNothing() throws Exception {
		JestClient c2 = cluster2();
		Map<String, String> doc = new HashMap<String, String>();
		doc.put("名称", "风车叶片");
		// The target document goes straight to cluster2 and is refreshed there through c2, because
		// the program searches that cluster.
		c2.execute(new Index.Builder(doc).index("cn_patent").type("fmzl_ft").id("te1").build());
		c2.execute(new Refresh.Builder().build());
		Connection conn = DBPoolAccessor.getConnection();
		// "replace" lets a rerun overwrite rows with the same key rather than fail on them.
		PreparedStatement ps = conn.prepareStatement("replace into ipr_navtable(intID,chrName,chrExpression,chrFRExpression) values(?,?,?,?),(?,?,?,?)");
		// Row 902's expression 名称=风车 should match 风车叶片 on cluster2, while 903's 名称=反应堆 matches
		// nothing, so only 903 is expected in the log as intID---chrName.
		Object[] rows = { 902, "风能", "名称=风车", "", 903, "核能", "名称=反应堆", "" };
		// Parameters 1 to 8 follow the flattened order of the two value tuples.
		for (int i = 0; i < rows.length; i++) {
			ps.setObject(i + 1, rows[i]);
		}
		ps.executeUpdate();
		DBPoolAccessor.closeAll(null, ps, conn);
		String log = written("C:\\sichuanexp.txt", () -> TestExp.main(new String[0]));
		assertTrue(log.contains("903---核能"));
		assertFalse(log.contains("902---"));
	}

	@Test
	public void pickUpWritesTheType3Addresses() throws Exception {
		// Only pu1 and pu2 have 处理方式_keyword 3; the file is expected to hold tab-separated id,
		// address and province for those two alone.
		index("cn_address", "address", "pu1", "处理方式_keyword", "3", "地址_keyword", "无名路1号", "省级行政_keyword", "未指定");
		index("cn_address", "address", "pu2", "处理方式_keyword", "3", "地址_keyword", "无名路2号", "省级行政_keyword", "未指定");
		index("cn_address", "address", "pu3", "处理方式_keyword", "1", "地址_keyword", "有名路3号");
		refresh();
		String log = written("c:\\type3.txt", () -> PickUpAddressType3_20180322.main(new String[0]));
		assertTrue(log.contains("pu1\t无名路1号\t未指定"));
		assertTrue(log.contains("pu2\t无名路2号"));
		assertFalse(log.contains("有名路3号"));
	}

	@Test
	public void purifyDictionaryStoresTheWordsOfEachField() throws Exception {
		// Each field's words are expected under their own cn_address type (namecp, abscp, clacp),
		// keyed by the MD5 of the word; the number 2018 and the single character 为 are expected
		// not to be stored.
		index("patent", "fmzl_ft", "pd1", "名称", "风力发电机叶片", "摘要", "叶片长度为 2018 米", "权利要求书", "<claim>一种叶片</claim>");
		refresh();
		PurifyDictionary_20180316.main(new String[0]);
		assertEquals("发电机", source("cn_address", "namecp", MD5.getMD5("发电机")).get("关键词_keyword"));
		assertEquals("长度", source("cn_address", "abscp", MD5.getMD5("长度")).get("关键词_keyword"));
		assertEquals("一种", source("cn_address", "clacp", MD5.getMD5("一种")).get("关键词_keyword"));
		assertNull(source("cn_address", "abscp", MD5.getMD5("2018")));
		assertNull(source("cn_address", "abscp", MD5.getMD5("为")));
	}

	@Test
	public void randomExtractWritesResolvedAddressesOfEachRegionAndYear() throws Exception {
		// re1 and re2 have 处理方式 1 and 2 and re3 has 0; each kept address is expected as address,
		// province, city, district and year on CRLF-separated lines, and re3 is expected to be
		// left out.
		index("cn_address", "address", "re1", "公开年_keyword", "2016", "国省代码_keyword", "广东;44", "处理方式_keyword", "1", "地址_keyword", "广州天河路5号",
				"省级行政_keyword", "广东省", "市级行政_keyword", "广州市", "县区行政_keyword", "天河区");
		index("cn_address", "address", "re2", "公开年_keyword", "2016", "国省代码_keyword", "广东;44", "处理方式_keyword", "2", "地址_keyword", "深圳南山路6号",
				"省级行政_keyword", "广东省", "市级行政_keyword", "深圳市", "县区行政_keyword", "南山区");
		index("cn_address", "address", "re3", "公开年_keyword", "2016", "国省代码_keyword", "广东;44", "处理方式_keyword", "0", "地址_keyword", "未处理路7号");
		refresh();
		String log = written("c:\\111\\1.txt", () -> RandomExtractAddr_20180314.main(new String[0]));
		assertTrue(log.contains("广州天河路5号\r\n广东省\r\n广州市\r\n天河区\r\n2016"));
		assertTrue(log.contains("深圳南山路6号"));
		assertFalse(log.contains("未处理路7号"));
	}

	@Test
	public void statisticsProgramsPrintTheCountsPerYearAndRegion() throws Exception {
		// Seeds 2009 with 青岛市 twice, 济南市 once and 广州市 once; the Guangdong document must not appear
		// in the Shandong figures.
		index("cn_patent", "wgzl_ab", "st1", "省级行政", "山东省", "市级行政", "青岛市", "公开年", "2009");
		index("cn_patent", "wgzl_ab", "st2", "省级行政", "山东省", "市级行政", "青岛市", "公开年", "2009");
		index("cn_patent", "wgzl_ab", "st3", "省级行政", "山东省", "市级行政", "济南市", "公开年", "2009");
		index("cn_patent", "wgzl_ab", "st4", "省级行政", "广东省", "市级行政", "广州市", "公开年", "2009");
		refresh();
		String shandong = printed(() -> Shandong17city2008to2017_20180324.main(new String[0]));
		// The 2009 row has 17 city slots: 2 at index 5 and 1 at index 9 are the two Shandong
		// cities, every empty slot prints null, and a comma trails each value.
		assertTrue(shandong.contains("2009:[null,null,null,null,null,2,null,null,null,1,null,null,null,null,null,null,null,],"));
		String timeline = printed(() -> Shandong17city_maptimeline_20180329.main(new String[0]));
		// 66.67 is 青岛市's 2 of Shandong's 3 documents: 2/3*100 rounded to two places.
		assertTrue(timeline.contains("{name: '青岛市', value:[2,66.67,\"青岛市\"]},"));
		String china = printed(() -> china34province2008to2017_20180328.main(new String[0]));
		// Takes the line after the wgzl_ab header and splits the values after '['. Index 14 should
		// hold 3 (all Shandong documents) and index 18 should hold 1 (the Guangdong one).
		String line = china.substring(china.indexOf("wgzl_ab\n")).split("\n")[1];
		String[] counts = line.substring(line.indexOf('[') + 1).split(",");
		assertEquals("3", counts[14]);
		assertEquals("1", counts[18]);
	}

	@Test
	public void updateTestSetsTheRegionOfItsDocument() throws Exception {
		// Uses the fixed id that the program updates; reading it back by id needs no refresh. The
		// program is expected to replace only 国省代码 and keep 名称.
		index("jt_patent", "fmzl_ft", "AWJhY_Ua0885hDvmesPz", "国省代码", "广东;44", "名称", "测试");
		UpdateTest_20180326.main(new String[0]);
		Map<?, ?> doc = source("jt_patent", "fmzl_ft", "AWJhY_Ua0885hDvmesPz");
		assertEquals("江苏;32", doc.get("国省代码"));
		assertEquals("测试", doc.get("名称"));
	}

	@Test
	public void addressTypeProgramsMarkUnresolvedAndMismatchedAddresses() throws Exception {
		// ua1 is unresolved (0) and should become 3 with 县区行政 未指定; ua2 (1) should stay as it is.
		// va1's address names 浙江 while its stored province is 广东, so it should drop from 2 to 3;
		// va2 agrees and should stay 2.
		index("cn_address", "address", "ua1", "处理方式_keyword", "0", "地址_keyword", "某地8号");
		index("cn_address", "address", "ua2", "处理方式_keyword", "1", "地址_keyword", "广东省广州市天河区9号", "省级行政_keyword", "广东省");
		index("cn_address", "address", "va1", "处理方式_keyword", "2", "地址_keyword", "浙江省杭州市西湖区10号", "省级行政_keyword", "广东省");
		index("cn_address", "address", "va2", "处理方式_keyword", "2", "地址_keyword", "广东省广州市越秀区11号", "省级行政_keyword", "广东省");
		refresh();
		UpdateAddressType3_20180315.main(new String[0]);
		VerifyAddressType2_20180321.main(new String[0]);
		refresh();
		assertEquals("3", source("cn_address", "address", "ua1").get("处理方式_keyword"));
		assertEquals("未指定", source("cn_address", "address", "ua1").get("县区行政_keyword"));
		assertEquals("1", source("cn_address", "address", "ua2").get("处理方式_keyword"));
		assertEquals("3", source("cn_address", "address", "va1").get("处理方式_keyword"));
		assertEquals("2", source("cn_address", "address", "va2").get("处理方式_keyword"));
	}

	@Test
	public void updateAllPatentAddressNamesTheSpecialRegions() throws Exception {
		// Three spellings of special regions (香港, 台湾, 中国澳门) in two types, each expected to become
		// 中国X;code, with the Hong Kong district set to 中国香港 too.
		index("cn_patent", "fmzl_ft", "hk1", "国省代码", "香港", "公开年", "2016", "地址", "香港九龙弥敦道1号");
		index("cn_patent", "syxx_ft", "tw1", "国省代码", "台湾", "公开年", "2015", "地址", "台北市信义路2号");
		index("cn_patent", "fmzl_ft", "mo1", "国省代码", "中国澳门", "公开年", "2017", "地址", "澳门新马路3号");
		refresh();
		UpdateAllPatentAddress_20180320.main(new String[0]);
		Map<?, ?> hk = source("cn_patent", "fmzl_ft", "hk1");
		assertEquals("中国香港;81", hk.get("国省代码"));
		assertEquals("中国香港", hk.get("县区行政"));
		assertEquals("中国台湾;71", source("cn_patent", "syxx_ft", "tw1").get("国省代码"));
		assertEquals("中国澳门;82", source("cn_patent", "fmzl_ft", "mo1").get("国省代码"));
	}

	@Test
	public void jsonAndJestSamplesPrintWhatTheyConvertAndFind() throws Exception {
		// The JSON sample needs no cluster; its printed conversions are checked directly.
		String json = printed(() -> org.json.Test.main(new String[0]));
		assertTrue(json.contains("{\"name\":\"zhang\",\"age\":21,\"address\":\"深圳\"}"));
		assertTrue(json.contains("名字-wang,年龄-23,地址-北京"));
		assertTrue(json.contains("zhang---wang---zhao"));
		// One document in each of three types; only fmzl_ft and syxx_ft are expected as buckets,
		// each with count 1, and wgzl_ab is expected to be absent.
		index("patent", "fmzl_ft", "jt1", "分类号", "A01B", "名称", "犁");
		index("patent", "syxx_ft", "jt2", "分类号", "B02C", "名称", "磨");
		index("patent", "wgzl_ab", "jt3", "分类号", "E03C", "名称", "阀");
		refresh();
		String jest = printed(() -> org.elasticsearch.jest.Test.main(new String[0]));
		assertTrue(jest.contains("bucket---fmzl_ft---1"));
		assertTrue(jest.contains("bucket---syxx_ft---1"));
		assertFalse(jest.contains("---wgzl_ab---"));
	}

	@Test
	public void ipcWritesTheCorrelationOfEachClass() throws Exception {
		// F24 occurs twice and H01 once, never in the same document, so each class should pair
		// only with itself: counts 2,2 and 1,1 with 10000, and no F24–H01 row.
		index("patent", "fmzl_ft", "ip1", "IPC大类", "F24");
		index("patent", "fmzl_ft", "ip2", "IPC大类", "F24");
		index("patent", "syxx_ft", "ip3", "IPC大类", "H01");
		refresh();
		String lines = written("C:\\IPC大类.txt", () -> com.prisarel.corebiz.search.util.IPC.main(new String[0]));
		assertTrue(lines.contains("VALUES ('F24','F24',2,2,10000);"));
		assertTrue(lines.contains("VALUES ('H01','H01',1,1,10000);"));
		assertFalse(lines.contains("('F24','H01'"));
	}

	@Test
	public void clientProgramsRegisterAndListClients() throws Exception {
		// After ClientInfoOperation's main, createclient must succeed and be refreshed before the
		// lookups, which are expected to give 1, -1 and 0 for the three ids.
		com.prisarel.corebiz.search.util.ClientInfoOperation.main(new String[0]);
		assertTrue(new com.prisarel.corebiz.search.util.ClientInfo().createclient());
		refresh();
		com.prisarel.corebiz.search.util.ClientInfoOperation op = new com.prisarel.corebiz.search.util.ClientInfoOperation();
		assertEquals(1, op.getClientByID("F48E38A1264C"));
		assertEquals(-1, op.getClientByID("005056B926B2"));
		assertEquals(0, op.getClientByID("FFFFFFFFFFFF"));
		assertTrue(printed(() -> com.prisarel.corebiz.search.util.ClientInfo.main(new String[0])).contains("平台MAC地址---001122AABBCC"));
	}
}
