/*
 * Calls the semantic operations over SOAP against three abstracts in fmzl_ab: a battery cooling
 * device, a battery housing and a fan blade. Each abstract splits into sentences at 。, which
 * getPatentWords works on. The words shared between records, such as 电池, 外壳 and 风扇, let the
 * ranking tests tell them apart.
 */
package com.prisarel.corebiz.search;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The semantic operations of the service, over SOAP behind the client check. */
public class SemanticOperationsTest extends ServiceTestBase {
	private static final String TABLE = "fmzl_ab";

	@BeforeClass
	public static void data() throws Exception {
		index("cn_patent", TABLE, "se1", "申请号", "CN201810000001.1", "公开（公告）号", "CN108000001A", "名称", "锂电池散热装置",
				"摘要", "本发明公开一种锂电池散热装置。散热片贴合电池外壳。风扇位于底部。");
		index("cn_patent", TABLE, "se2", "申请号", "CN201810000002.2", "公开（公告）号", "CN108000002A", "名称", "电池外壳",
				"摘要", "一种电池外壳。外壳采用铝合金。");
		index("cn_patent", TABLE, "se3", "申请号", "CN201810000003.3", "公开（公告）号", "CN108000003A", "名称", "风扇叶片",
				"摘要", "一种风扇叶片。叶片为塑料。");
		refresh();
	}

	private static HashSet<String> set(String... words) {
		return new HashSet<String>(Arrays.asList(words));
	}

	@Test
	public void wordsLessStopWords() throws Exception {
		// 一种 is dropped as a stop word, leaving the two content words in either order.
		assertEquals(set("锂电池", "散热装置"), set(texts(call(VALID_MAC, "getSemanticResult", "一种锂电池散热装置"), "string")));
	}

	@Test
	public void wordsOrderedByTheTableAndUnheldDropped() throws Exception {
		// The first three words may come in any order, but 叶片 must come after them, and 火箭, held
		// by no record, must be absent; getWords with a limit of 2 returns only two.
		String[] words = texts(call(VALID_MAC, "getSemanticResult1", TABLE, "电池外壳与风扇叶片以及火箭"), "string");
		assertEquals(set("电池", "外壳", "风扇"), set(Arrays.copyOf(words, 3)));
		assertArrayEquals(new String[] { "叶片" }, Arrays.copyOfRange(words, 3, words.length));
		assertEquals(2, texts(call(VALID_MAC, "getWords", "电池外壳与风扇叶片以及火箭", TABLE, 2), "string").length);
	}

	@Test
	public void patentWordsPutWeiWordsFirstAndDropOwnStopWords() throws Exception {
		// The 铝合金 argument comes first, 外壳 given as this call's own stop word is dropped, and the
		// patent's remaining words follow.
		Element body = call(VALID_MAC, "getSemanticResult2", "CN108000002A", TABLE, "", "铝合金", "外壳", "");
		assertArrayEquals(new String[] { "铝合金", "电池", "采用" }, texts(body, "string"));
	}

	@Test
	public void overviewBestFirstWithinTheLastExpression() throws Exception {
		// The final expression limits the results, so 名称=电池 ranks se2 above se1 and 名称=火箭 leaves
		// nothing.
		Element body = call(VALID_MAC, "getOverViewSemanticResult", TABLE, "摘要语义+=(电池外壳)", "", "", "", 0, 0, false, 0, 10, "", "2", "", "名称=电池");
		assertArrayEquals(new String[] { "CN201810000002.2", "CN201810000001.1" }, texts(body, "an"));
		body = call(VALID_MAC, "getOverViewSemanticResult", TABLE, "摘要语义+=(电池外壳)", "", "", "", 0, 0, false, 0, 10, "", "2", "", "名称=火箭");
		assertEquals("0", text(body, "recordCount"));
		body = call(VALID_MAC, "executeOutlineSearch", TABLE, "主权项语义,摘要语义+=(电池外壳)", "", "", "", 0, 0, false, 0, 10, "", "2");
		assertEquals("CN201810000002.2", texts(body, "an")[0]);
	}

	@Test
	public void detailIsTheRecordAtTheCursor() throws Exception {
		Element body = call(VALID_MAC, "getDetailSemanticResult", TABLE, "申请号=CN201810000003.3", "", "", "", 0, 0, false, 0, "2", "");
		assertEquals("风扇叶片", text(body, "ti"));
	}

	@Test
	public void htmlListOfTheBestAbstracts() throws Exception {
		// Asks for the two best abstracts for se3's number as an HTML list, with se3 itself first
		// and se1 next.
		Element body = call(VALID_MAC, "getSemanticResult3", "CN108000003A", TABLE, "", "", "", "", 2, 0);
		assertEquals("<ul><li>CN201810000003.3 风扇叶片</li><li>CN201810000001.1 锂电池散热装置</li></ul>", text(body, "out"));
	}

	@Test
	public void patentWordsAreTheSentencesHoldingAWord() throws Exception {
		// Only sentences containing 风扇 or 外壳 are kept, in their original order, so the opening
		// sentence is dropped.
		assertEquals("散热片贴合电池外壳。风扇位于底部。", text(call(VALID_MAC, "getPatentWords", "CN201810000001.1", TABLE, "风扇,外壳", ""), "out"));
	}

	@Test
	public void patentListsWithinThePatentExpression() throws Exception {
		Element body = call(VALID_MAC, "getPatentList", TABLE, "名称=电池", "", 0, 0, 10, "CN108000002A");
		assertEquals("1", text(body, "recordCount"));
		assertEquals("CN201810000002.2", text(body, "an"));
		assertEquals("CN108000002A", text(body, "pn"));
		body = call(VALID_MAC, "getPatentListForAs", TABLE, "名称=电池", "", 0, 0, 10, "");
		assertEquals(set("CN108000001A", "CN108000002A"), set(texts(body, "pn")));
	}

	@Test
	public void similarityOneForTheSameTextZeroForNoCommonWord() throws Exception {
		// Comparing a record's abstract with itself gives 1; two titles with no common word give
		// 0.
		assertEquals(1.0, Double.parseDouble(text(call(VALID_MAC, "getPatentsSimilarity", "申请号=CN201810000002.2", "申请号=CN201810000002.2", "摘要"), "out")), 1e-9);
		assertEquals(0.0, Double.parseDouble(text(call(VALID_MAC, "getPatentsSimilarity", "申请号=CN201810000002.2", "申请号=CN201810000003.3", "名称"), "out")), 1e-9);
	}
}
