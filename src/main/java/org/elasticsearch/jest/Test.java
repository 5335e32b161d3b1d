/*
 * Runs one paged Elasticsearch search over the patent index through the shared Jest client and
 * prints what comes back. The request body is built from a classification expression turned into a
 * query fragment, then wrapped together with a terms aggregation on _type. After the search runs,
 * it prints the total, each aggregation bucket and each hit. Each hit is parsed into an
 * ESResultDetail, and its source entries are copied into a PatentInfo by key. Finally it walks the
 * raw top-level response, printing members until it reaches the hits object.
 */
package org.elasticsearch.jest;

import com.prisarel.corebiz.search.entity.PatentInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import elasticsearch.GenerateExp;

import io.searchbox.client.JestClient;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.search.aggregation.TermsAggregation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Test {
	/**
	 * Obtained once when the class loads; the search in main goes through this client.
	 */
	private static JestClient client = ESFactory.getClient();
	public static void main(String[] args) {

		GenerateExp ge = new GenerateExp();
		String query = ge.generateExp("分类号=('A%' or 'B%' or 'C%' or 'D%')");
		// Adding CRLF around braces only inserts whitespace so the printed body reads line by
		// line; the JSON meaning is unchanged.
		query = query.replace("{", "\r\n{");
		query = query.replace("}", "}\r\n");
		// Wraps the fragment in outer braces and appends an aggs member after a comma. The
		// generated text must therefore be bare object members without its own outer braces. The
		// aggregation is named terms1 and buckets hits by _type, with at most 10 buckets.
		query = "{\r\n" + query+ ",  \"aggs\": {" + "    \"terms1\": {" + "      \"terms\": {"
				+ "        \"field\": \"_type\"," + "        \"size\": 10" + "}    " + "}  "
				+ "}  " + "}";
		System.out.println(query);
		// The comma-joined type list searches three types, and _source trims each hit to the two
		// named fields. With from 20 and size 10 it asks for the third page of ten, hits 21
		// through 30.
		Search search = new Search.Builder(query).addIndex("patent").addType("fmzl_ft,syxx_ft,wgzl_ab")
				.setParameter("_source", "申请号,名称").setParameter("from", 20).setParameter("size", 10).build();
		try {
			SearchResult result = client.execute(search);
			System.out.println(result.getTotal());
			// The name must match terms1 as written in the body above.
			TermsAggregation terms = result.getAggregations().getTermsAggregation("terms1");
			System.out.println(terms.getName());
			System.out.println(terms.getDocCountErrorUpperBound());
			// Counts hits whose _type fell outside the returned buckets, so it is zero when there
			// are 10 or fewer types.
			System.out.println(terms.getSumOtherDocCount());
			List<TermsAggregation.Entry> lt = terms.getBuckets();
			
			Iterator<TermsAggregation.Entry> it = lt.iterator();
			while(it.hasNext()){
				TermsAggregation.Entry obj = it.next();
				System.out.println(obj.getName()+"---"+obj.getKey()+"---"+obj.getCount());
			}

			JsonArray _hits = result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			System.out.println(_hits);
			ArrayList<PatentInfo> patentInfoList = new ArrayList<PatentInfo>();
			
			for (JsonElement _hit : _hits) {
				PatentInfo patent = new PatentInfo();
				System.out.println(_hit.toString());
				String json = _hit.toString();
				// Each hit element carries _index, _type, _id and _source; the parsed result is
				// cast back to ESResultDetail.
				ESResultDetail esresultdetail = (ESResultDetail) JsonToObject.jsonToObject(json, ESResultDetail.class);
				System.out.println(esresultdetail.get_id());
				System.out.println(esresultdetail.get_index());
				System.out.println(esresultdetail.get_type());
				
				// map the Chinese source field names onto PatentInfo properties
				for (Iterator<Map.Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator(); iterator.hasNext();){
					Map.Entry<String, String> _entry =iterator.next();
					String _key = _entry.getKey();
					String _val = _entry.getValue();
	
					// Keys are matched exactly, and any source key not in this chain is skipped.
					// Because _source was limited to two fields above, only the 申请号 and 名称
					// branches can fire for these hits.
					if(_key.equals("国际申请")){
						patent.setIan(_val);
					}else if(_key.equals("申请日")){
						patent.setAd(_val);
					}else if(_key.equals("颁证日")){
						patent.setBzr(_val);
					}else if(_key.equals("参考文献")){
						patent.setReferences(_val);
					}else if(_key.equals("说明书附图")){
						patent.setDraPages(_val);
					}else if(_key.equals("名称")){
						patent.setTi(_val);
					}else if(_key.equals("欧洲分类号")){
						patent.setSec(_val);
					}else if(_key.equals("页数")){
						patent.setPages(_val);
					}else if(_key.equals("发布路径")){
						patent.setPublishPath(_val);
					}else if(_key.equals("申请来源")){
						patent.setApf(_val);
					}else if(_key.equals("审查员")){
						patent.setExaminer(_val);
					}else if(_key.equals("权利要求书")){
						patent.setClm(_val);
					}else if(_key.equals("专利代理机构")){
						patent.setAgc(_val);
					}else if(_key.equals("主分类号")){
						patent.setPic(_val);
					}else if(_key.equals("发明（设计）人")){
						patent.setPin(_val);
					}else if(_key.equals("说明书")){
						patent.setFt(_val);
					}else if(_key.equals("范畴分类")){
						patent.setFcic(_val);
					}else if(_key.equals("申请号")){
						patent.setAn(_val);
					}else if(_key.equals("地址")){
						patent.setAr(_val);
					}else if(_key.equals("公开（公告）号")){
						patent.setPnm(_val);
					}else if(_key.equals("本国分类号")){
						patent.setSnc(_val);
					}else if(_key.equals("欧洲主分类号")){
						patent.setPec(_val);
					}else if(_key.equals("说明书附图页数")){
						patent.setDraPages(_val);
					}else if(_key.equals("优先权")){
						patent.setPr(_val);
					}else if(_key.equals("分类号")){
						patent.setSic(_val);
					}else if(_key.equals("代理人")){
						patent.setAgt(_val);
					}else if(_key.equals("主权项")){
						patent.setCl(_val);
					}else if(_key.equals("摘要")){
						patent.setAb(_val);
					}else if(_key.equals("专利类型")){
						patent.setPat(_val);
					}else if(_key.equals("说明书页数")){
						patent.setDesPages(_val);
					}else if(_key.equals("申请国代码")){
						patent.setAc(_val);
					}else if(_key.equals("摘要附图存储路径")){
						patent.setAbPicPath(_val);
					}else if(_key.equals("专利号")){
						patent.setPn(_val);
					}else if(_key.equals("申请（专利权）人")){
						patent.setPa(_val);
					}else if(_key.equals("国省代码")){
						patent.setCo(_val);
					}else if(_key.equals("公开（公告）日")){
						patent.setPd(_val);
					}else if(_key.equals("权利要求书页数")){
						patent.setClmPages(_val);
					}else if(_key.equals("同族专利项")){
						patent.setFamily(_val);
					}else if(_key.equals("国际公布")){
						patent.setIpn(_val);
					}else if(_key.equals("进入国家日期")){
						patent.setDen(_val);
					}else if(_key.equals("分案原申请号")){
						patent.setDan(_val);
					}else if(_key.equals("本国主分类号")){
						patent.setPnc(_val);
					}
				}
				// Each hit yields one PatentInfo, even when none of its keys matched.
				patentInfoList.add(patent);
				
			}
			
			System.out.println(patentInfoList.size());

			JsonObject jo = result.getJsonObject();
			JsonObject hits = null;
			// Walks the top-level response members in order, printing each one, and stops right
			// after the hits member is printed and kept.
			for (Iterator iter = jo.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				
				Object key = entry.getKey();
				Object val = entry.getValue();
				System.out.println(key);
				System.out.println(val);
				System.out.println("------------------------------------------------------------");
				if (key.equals("hits")) {
					hits = (JsonObject) val;
					break;
				}
			}

		} catch (IOException e) {
			// A failed request only prints the stack trace; main then returns without printing
			// anything further.
			e.printStackTrace();
		}

	}

}
