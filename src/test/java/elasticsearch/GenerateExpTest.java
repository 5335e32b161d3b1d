/*
 * Runs expressions through GenerateExp against a gexp index of four documents and compares the
 * returned ids as sets, so hit order only matters where a test reads it. It uses ServiceTestBase's
 * static index and refresh only and needs no SOAP server.
 */
package elasticsearch;

import com.google.gson.JsonElement;
import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;

import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.prisarel.corebiz.search.ServiceTestBase.index;
import static com.prisarel.corebiz.search.ServiceTestBase.refresh;
import static org.junit.Assert.assertEquals;

/** The expression rules, run against Elasticsearch under the shipped index template. */
public class GenerateExpTest {
	@BeforeClass
	public static void data() throws Exception {
		index("gexp", "t", "1", "名称", "新型电池装置", "摘要", "金属废水处理", "分类号", "A01B", "申请号", "CN1", "申请日", "2010.10.27");
		index("gexp", "t", "2", "名称", "污水处理设备", "摘要", "金属材料和水", "分类号", "B02C", "申请号", "CN2", "申请日", "2015.03.01");
		index("gexp", "t", "3", "名称", "电池外壳", "摘要", "电池的外壳", "分类号", "C03D", "申请号", "CN3", "申请日", "2017.12.31");
		index("gexp", "t", "4", "名称", "风力发电机", "摘要", "发电", "分类号", "H02K", "申请号", "CN4", "申请日", "2018.01.01");
		refresh();
	}

	private static List<String> hits(String where) throws Exception {
		// generateExp yields the members of the search body without enclosing braces. The search
		// returns Elasticsearch's default page of ten hits, which covers all four documents.
		String query = "{" + new GenerateExp().generateExp(where) + "}";
		SearchResult r = SearchFacadeImpl.getConnect().execute(new Search.Builder(query).addIndex("gexp").build());
		List<String> ids = new ArrayList<String>();
		for (JsonElement hit : r.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits")) {
			ids.add(hit.getAsJsonObject().get("_id").getAsString());
		}
		return ids;
	}

	private static void assertHits(String where, String... ids) throws Exception {
		assertEquals(where, new HashSet<String>(Arrays.asList(ids)), new HashSet<String>(hits(where)));
	}

	@Test
	public void operatorsAndBrackets() throws Exception {
		assertHits("名称=电池 or 名称=发电", "1", "3", "4");
		assertHits("名称=电池 and 摘要=外壳", "3");
		assertHits("名称=电池 AND 摘要=外壳", "3");
		assertHits("名称=电池 not 摘要=外壳", "1");
		// and binds tighter than or: this is 发电 or (电池 and 外壳), giving 4 and 3, not 1.
		assertHits("名称=发电 or 名称=电池 and 摘要=外壳", "3", "4");
		assertHits("(名称=发电 or 名称=电池) and 分类号=H02K", "4");
	}

	@Test
	public void fieldListsAndValueExpressions() throws Exception {
		// The value expression spans both fields: doc 1 has 处理 and 金属 in its 摘要, while doc 2 has
		// 处理 in its 名称 and 金属 in its 摘要.
		assertHits("名称,摘要+=(处理 and 金属)", "1", "2");
		assertHits("名称,摘要+=((外壳 or 发电) not 风力)", "3");
	}

	@Test
	public void exactValuesAndWildcards() throws Exception {
		assertHits("申请号=CN3", "3");
		// Number fields match exactly, so CN does not match CN1 to CN4.
		assertHits("申请号=CN");
		// % inside quotes is a wildcard, so 'A%' matches A01B.
		assertHits("分类号=('A%' or 'B%')", "1", "2");
	}

	@Test
	public void datesAndYearRanges() throws Exception {
		// A compact date, a dotted date and a bare year all match, and a year range includes both
		// ends.
		assertHits("申请日=20101027", "1");
		assertHits("申请日=2010.10.27", "1");
		assertHits("申请日=2017", "3");
		assertHits("申请日=(2015 to 2017)", "2", "3");
	}

	@Test
	public void preKeepsOrderAndDistance() throws Exception {
		// pre/n needs the first term before the second within n positions: 金属废水 fits 1, 金属材料和水
		// only 4, and the reversed order matches nothing.
		assertHits("摘要+=(金属 pre/1 水)", "1");
		assertHits("摘要+=(金属 pre/4 水)", "1", "2");
		assertHits("摘要+=(水 pre/4 金属)");
	}

	@Test
	public void semanticFieldsRankBestFirst() throws Exception {
		// Doc 3 is expected to rank first, with doc 4 as the only other hit.
		List<String> ids = hits("主权项语义,摘要语义+=(电池外壳)");
		assertEquals("3", ids.get(0));
		assertEquals(new HashSet<String>(Arrays.asList("3", "4")), new HashSet<String>(ids));
	}
}
