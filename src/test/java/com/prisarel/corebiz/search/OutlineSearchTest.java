/*
 * Checks executeOutlineSearch over SOAP for an accepted client, and its refusal of expired,
 * unregistered and headerless clients. Three patents are indexed once for the class; two of them
 * match 电池 and were filed in 2010.
 */
package com.prisarel.corebiz.search;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;

public class OutlineSearchTest extends ServiceTestBase {
	@BeforeClass
	public static void data() throws Exception {
		index("cn_patent", "fmzl_ft", "outline1", "申请号", "CN201010000001.1", "名称", "一种锂电池", "摘要", "锂电池的正极材料",
				"公开（公告）号", "CN101000001A", "公开（公告）日", "2011.05.04", "申请日", "2010.01.05", "申请年", "2010", "专利类型", "发明");
		index("cn_patent", "syxx_ft", "outline2", "申请号", "CN201020000002.2", "名称", "电池外壳", "摘要", "一种电池外壳",
				"公开（公告）号", "CN201000002U", "公开（公告）日", "2011.02.09", "申请日", "2010.01.06", "申请年", "2010", "专利类型", "实用新型");
		index("cn_patent", "fmzl_ft", "outline3", "申请号", "CN201110000003.3", "名称", "污水处理装置", "摘要", "处理污水",
				"公开（公告）号", "CN102000003A", "公开（公告）日", "2012.06.13", "申请日", "2011.03.01", "申请年", "2011", "专利类型", "发明");
		refresh();
	}

	private static Element outline(String mac, String where) throws Exception {
		// Searches both sources with paging 0 to 10 and result type "2"; the values are sent
		// positionally, so their order must follow the operation's parameters.
		return call(mac, "executeOutlineSearch", "fmzl_ft,syxx_ft", where, "", "", "", 0, 0, false, 0, 10, "", "2");
	}

	@Test
	public void validClientGetsTheHitsOfTheExpression() throws Exception {
		Element body = outline(VALID_MAC, "名称=电池 and 申请日=(2010 to 2010)");
		assertEquals("2", text(body, "recordCount"));
		assertEquals(new HashSet<String>(Arrays.asList("CN201010000001.1", "CN201020000002.2")),
				new HashSet<String>(Arrays.asList(texts(body, "an"))));
		assertEquals(new HashSet<String>(Arrays.asList("fmzl_ft", "syxx_ft")), new HashSet<String>(Arrays.asList(texts(body, "estype"))));
		assertEquals(2, texts(body, "pd").length);
	}

	@Test
	public void expiredUnknownAndMissingClientsAreRefused() throws Exception {
		// Each refusal arrives as a SOAP fault whose faultstring names the reason; a null mac
		// sends no authentication header at all.
		assertEquals("客户端过期", text(outline(EXPIRED_MAC, "名称=电池"), "faultstring"));
		assertEquals("非法的客户端", text(outline("000000000000", "名称=电池"), "faultstring"));
		assertEquals("请求必须包含验证信息", text(outline(null, "名称=电池"), "faultstring"));
	}
}
