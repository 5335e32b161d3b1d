/*
 * Exercises address standardisation end to end: the getAddress SOAP operation, and the batch
 * programs run through their main methods against the cn_address and cn_patent indices. Documents
 * in cn_address are keyed by the MD5 of their address text, so the helpers write and read them by
 * that id without searching. Each program test follows the same order. It seeds documents,
 * refreshes so they are searchable, and runs the program. It then refreshes again so the program's
 * writes are visible, and reads back the 处理方式 mode and the three division levels.
 */
package addr1;

import com.prisarel.corebiz.search.ServiceTestBase;
import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.client.JestResult;
import io.searchbox.core.Get;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.Test;
import org.w3c.dom.Element;

import tools.MD5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Address standardisation: the getAddress operation and the programs of addr1 and addr2. */
public class AddressTest extends ServiceTestBase {

	/**
	 * Gives province, city and district in that order, the layout the expected arrays use; an
	 * element missing from the response comes back as null.
	 */
	private static String[] levels(Element body) {
		return new String[] { text(body, "province"), text(body, "city"), text(body, "district") };
	}

	/** 处理方式, province, city, district of the cn_address document of this address */
	private static String[] stored(String address) throws Exception {
		// Looks the document up by id rather than by query, using the MD5 id under which address()
		// seeds documents and under which the tests expect the programs to write theirs.
		JestResult r = SearchFacadeImpl.getConnect().execute(new Get.Builder("cn_address", MD5.getMD5(address)).type("address").build());
		HashMap<?, ?> doc = r.getSourceAsObject(HashMap.class);
		return new String[] { (String) doc.get("处理方式_keyword"), (String) doc.get("省级行政_keyword"), (String) doc.get("市级行政_keyword"),
				(String) doc.get("县区行政_keyword") };
	}

	/**
	 * Seeds an address document under its MD5 id, storing the text both as keyword and as analysed
	 * field; the tests pass mode "0" for addresses not yet split.
	 */
	private static void address(String address, String mode) throws Exception {
		index("cn_address", "address", MD5.getMD5(address), "地址_keyword", address, "地址", address, "处理方式_keyword", mode);
	}

	@Test
	public void getAddressResolvesByTablesThenByGeocoder() throws Exception {
		// The trailing postcode is expected back in its own postcode element, apart from the three
		// division levels.
		Element body = call(VALID_MAC, "getAddress", "广东省广州市天河区体育西路100号 510620");
		assertArrayEquals(new String[] { "广东省", "广州市", "天河区" }, levels(body));
		assertEquals("510620", text(body, "postcode"));
		assertArrayEquals(new String[] { "广东省", "佛山市", "顺德区" }, levels(call(VALID_MAC, "getAddress", "佛山顺德区大良街道")));
		assertArrayEquals(new String[] { "广西壮族自治区", "南宁市", "青秀区" }, levels(call(VALID_MAC, "getAddress", "广西壮族自治区南宁市青秀区民族大道")));
		// An address with no recognisable division yields three empty strings rather than a fault.
		assertArrayEquals(new String[] { "", "", "" }, levels(call(VALID_MAC, "getAddress", "火星基地一号")));
		// The refresh makes what the earlier calls stored searchable; repeating the two calls is
		// then expected to report processMode 11 and 12.
		refresh();
		assertEquals("11", text(call(VALID_MAC, "getAddress", "佛山顺德区大良街道"), "processMode"));
		assertEquals("12", text(call(VALID_MAC, "getAddress", "广西壮族自治区南宁市青秀区民族大道"), "processMode"));
	}

	@Test
	public void processAddressCopiesCleanedPatentAddresses() throws Exception {
		// Each 地址 starts with a postcode; the second adds a bracketed province and the third a
		// leading building number.
		index("cn_patent", "fmzl_ft", "pa1", "国省代码", "浙江", "公开年", "2016", "申请年", "2015", "公开（公告）号", "CN106000001A",
				"第一申请人", "甲公司", "地址", "310000 浙江省杭州市西湖区文三路1号");
		index("cn_patent", "syxx_ft", "pa2", "国省代码", "浙江", "公开年", "2016", "申请年", "2016", "公开（公告）号", "CN206000002U",
				"第一申请人", "乙公司", "地址", "315000 (浙江)宁波鄞州区中山路2号");
		index("cn_patent", "fmzl_ft", "pa3", "国省代码", "浙江", "公开年", "2016", "申请年", "2015", "公开（公告）号", "CN106000003A",
				"第一申请人", "丙公司", "地址", "315000 3号楼宁波鄞州区中山路3号");
		refresh();
		// Worked example: "315000 (浙江)宁波鄞州区中山路2号" is expected under the key "浙江宁波鄞州区中山路2号", with
		// 315000 moved to 邮编, the brackets dropped and mode 0; "315000 3号楼…" loses its leading
		// digit and becomes "号楼宁波鄞州区中山路3号".
		ProcessAddress_1.main(new String[0]);
		refresh();
		JestResult r = SearchFacadeImpl.getConnect().execute(new Get.Builder("cn_address", MD5.getMD5("浙江宁波鄞州区中山路2号")).type("address").build());
		HashMap<?, ?> doc = r.getSourceAsObject(HashMap.class);
		assertEquals("315000", doc.get("邮编_keyword"));
		assertEquals("0", doc.get("处理方式_keyword"));
		assertEquals("2016", doc.get("公开年_keyword"));
		assertEquals("乙公司", doc.get("第一申请人_keyword"));
		assertEquals("0", stored("浙江省杭州市西湖区文三路1号")[0]);
		assertEquals("0", stored("号楼宁波鄞州区中山路3号")[0]);
	}

	@Test
	public void processProvinceSplitsStoredAddresses() throws Exception {
		address("浙江省杭州市西湖区文二路3号", "0");
		address("宁波鄞州区天童路4号", "0");
		address("火星基地三号", "0");
		refresh();
		// The Mars address has no known division, so it is expected to stay at mode 0 with empty
		// levels; the other two move to mode 1.
		ProcessProvince_3.main(new String[0]);
		refresh();
		assertArrayEquals(new String[] { "1", "浙江省", "杭州市", "西湖区" }, stored("浙江省杭州市西湖区文二路3号"));
		assertArrayEquals(new String[] { "1", "浙江省", "宁波市", "鄞州区" }, stored("宁波鄞州区天童路4号"));
		assertArrayEquals(new String[] { "0", "", "", "" }, stored("火星基地三号"));
	}

	@Test
	public void geocoderResolvesTheRest() throws Exception {
		address("广西壮族自治区南宁市青秀区民族大道8号", "0");
		address("火星基地二号", "0");
		refresh();
		// addr2.ProcessProvince is expected to fill a geocodable address with mode 2 and leave an
		// unresolvable one at 0.
		addr2.ProcessProvince.main(new String[0]);
		refresh();
		assertArrayEquals(new String[] { "2", "广西壮族自治区", "南宁市", "青秀区" }, stored("广西壮族自治区南宁市青秀区民族大道8号"));
		assertEquals("0", stored("火星基地二号")[0]);
	}

	@Test
	public void verifyAddrPrintsDivisionsWithoutAResolvedAddress() throws Exception {
		// 福田区 is stored as already resolved, so VerifyAddr is expected to print other divisions of
		// 深圳市, such as 南山区, after its ======> marker and to leave 福田区 out.
		index("cn_address", "address", "va1", "处理方式_keyword", "1", "省级行政_keyword", "广东省", "市级行政_keyword", "深圳市", "县区行政_keyword", "福田区");
		refresh();
		// System.out is swapped for a UTF-8 buffer to capture the program's output and restored in
		// finally, so a failing run does not leave later tests writing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			VerifyAddr.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed.contains("======>深圳市南山区"));
		assertFalse(printed.contains("======>深圳市福田区"));
	}

	@Test
	public void splitRules() throws Exception {
		// preprocessAddr rewrites old names into full current divisions: 顺德市 gains province and
		// city, 崇明县 becomes 崇明区, 苍山县 becomes 兰陵县 under 临沂市, and 平泉县 becomes 平泉市.
		assertEquals("广东省佛山市顺德区大良", ProcessProvince_3.preprocessAddr("顺德市大良"));
		assertEquals("上海市崇明区城桥镇", ProcessProvince_3.preprocessAddr("上海崇明县城桥镇"));
		assertEquals("山东省临沂市兰陵县卞庄镇", ProcessProvince_3.preprocessAddr("山东苍山县卞庄镇"));
		assertEquals("河北省承德市平泉市平泉镇", ProcessProvince_3.preprocessAddr("河北平泉县平泉镇"));
		ProcessProvince_3 pp3 = new ProcessProvince_3();
		// getGSDM returns "short name;code" for a known province and an empty string for an
		// unknown one.
		assertEquals("黑龙江;23", pp3.getGSDM("黑龙江省"));
		assertEquals("", pp3.getGSDM("火星"));
		HashMap<String, String> full = pp3.splitAddr("山东济南历下区泉城路");
		assertEquals("济南市", full.get("市级行政_keyword"));
		assertEquals("山东;37", full.get("国省代码_keyword"));
		assertEquals("桐庐县", pp3.splitAddr("浙江桐庐县城南街道").get("县区行政_keyword"));
		assertEquals("崂山区", pp3.splitAddr("青岛崂山区海尔路").get("县区行政_keyword"));
		// A lone old county name still resolves to mode 1, whereas a district outside the named
		// city (崂山区 with 济南, though it sits under 青岛 as above) leaves mode 0.
		assertEquals("1", pp3.splitAddr("顺德县大良").get("处理方式_keyword"));
		assertEquals("0", pp3.splitAddr("山东济南崂山区").get("处理方式_keyword"));
	}
}
