/*
 * Builds Elasticsearch request bodies by string concatenation, runs them through a Jest client and
 * copies hits and aggregation buckets into result objects. The main executeSelect turns a search
 * expression (through GenerateExp), an "id=" lookup or a batch-number list into a query body, then
 * adds aggregation, highlight and sort clauses. It then picks the index and returned source fields
 * by search type, retries once on socket timeout, and fills an ESResultSet with the total, section
 * buckets, chart data from AggsUtil and PatentInfo records. The index names cnindex and frindex
 * are static state filled lazily by loadIndexNames, which every path calls before reading them.
 * Other entry points log a search record, look up one address, return the first hit's source, and
 * list legal-status records.
 */
package com.prisarel.corebiz.search.db;

import com.prisarel.corebiz.search.entity.LegalStatusInfo;
import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.log.CoreBizLogger;
import com.prisarel.corebiz.search.util.Util;
import com.prisarel.corebiz.search.ws.response.AddressSearchResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import elasticsearch.ESResultSet;
import elasticsearch.GenerateExp;
import elasticsearch.SectionInfo;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.Bulk;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchResult;
import io.searchbox.core.search.aggregation.TermsAggregation;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

public class DataSourceOperation {
	/**
	 * Each terms aggregation asks for the axis size times this factor, so more buckets come back
	 * than the axis size; e.g. xAxisSize 10 requests "size": 500. The "xx" layout does not apply
	 * it.
	 */
	static int multiple=50; //分组查询时，size乘以multiple后进行查询
	/**
	 * Name of the default index, read once from the "cnindex" property by loadIndexNames; it stays
	 * null until that runs and is shared by every call, since it is static.
	 */
	private static String cnindex;
	/**
	 * Index used instead of cnindex whenever strSources contains "patent"; read once from the
	 * "frindex" property.
	 */
	private static String frindex;
	
	/**
	 * Writes one search-statistics document into index "statistics", type "record", through a
	 * single-action bulk request. It returns the result's isSucceeded flag. An IOException is
	 * printed and yields false; other exceptions propagate to the caller.
	 */
	public static  boolean recordlog(JestClient esconnection,String searchTime,long duration,int searchYear,int searchMonth,
			int searchDay,int searchHour,
			String searchWord,String searchDb,String keyword,int keywordNum,String clientName,String remoteIp){ 
		boolean ret = false;
		try{
			Bulk.Builder bulkBuilder = new Bulk.Builder();
			// All values are stored as strings; the numbers are turned into text with + "".
			Map<String,String> hm = new HashMap<String,String>();
			hm.put("检索时间", searchTime);
			hm.put("检索时长毫秒",duration + "");
			hm.put("检索年",searchYear + "");
			hm.put("检索月",searchMonth + "");
			hm.put("检索日",searchDay + "");
			hm.put("检索时",searchHour + "");
			hm.put("检索表达式",searchWord);

			hm.put("检索库",searchDb); 
			hm.put("检索关键词",keyword);
			hm.put("关键词个数",keywordNum + "");
			hm.put("平台名称",clientName);
			hm.put("IP地址",remoteIp);
			// No id is given, so each call adds a new document rather than overwriting one.
			Index index =  new Index.Builder(hm).index("statistics").type("record").build();
			bulkBuilder.addAction(index);
			JestResult jr = esconnection.execute(bulkBuilder.build());
			ret = jr.isSucceeded();
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		return ret;		
	}

	/**
	 * Prints the query fragment GenerateExp produces for a sample expression; output goes only to
	 * stdout.
	 */
	public static void main(String args[]){
		String strWhere="申请号=CN201630590631.3 or 公开（公告）号=(CN201630590631.3)";
		GenerateExp ge = new GenerateExp();  
		String query = ge.generateExp(strWhere);
		System.out.println(query);
	}
	/**
	 * 专利检索与分组统计
	 * @param strWhere 检索表达式
	 * @param hangye_analyse_id 统计代码，空或"0"表示不使用统计代码
	 * @param strDefautCols 分组统计字段，最多两个，逗号分隔，第一个为X轴字段，第二个为Y轴字段
	 * @param xAxisSize 统计时X轴输出的分组数，0时取10
	 * @param yAxisSize 统计时Y轴输出的分组数，0时取10
	 * @param iSearchType 0-只取统计结果；1-只返回列表所需字段；2、3-返回全部字段
	 */
	public static ESResultSet executeSelect(JestClient esconnection,String strSources,String strWhere,long startIndex,long endIndex,
			String strSortMethod,String hangye_analyse_id,String strDefautCols,int xAxisSize,int yAxisSize,boolean b_reverse,int iSearchType) throws Exception{
		// Only an exact 0 is replaced by the default of 10; negative sizes pass through unchanged.
		if(xAxisSize==0){
			xAxisSize=10;
		}
		if(yAxisSize==0){
			yAxisSize=10;
		}		
		// Must run before cnindex or frindex are read below, otherwise index would be null on the
		// first call.
		loadIndexNames();
		String index = cnindex; // 默认中文
		// Any source string containing "patent" selects frindex. strSources is also passed later
		// as the type filter.
		if (strSources.indexOf("patent")>-1){ 
			index=frindex;
		} 		
		// Chooses the two-axis aggregation layout at the "xy" step. 1, the value for
		// caller-supplied columns, buckets on y with x nested, plus a sibling x aggregation. 3,
		// set by every statistic-code branch, buckets on x with y nested, plus a sibling y
		// aggregation. 2 buckets on x with y nested and no sibling.
		int b_analyseType = 1;
		ESResultSet esresultset = new ESResultSet(); 		
		// Set to "y#" plus the label id when the y axis is a label field; passed to AggsUtil with
		// the axis names.
		String gdzl_label="";
		// "" means no grouping, "x" one terms aggregation, "xy" two nested ones, and "xx" two
		// independent ones.
		String dimension="xy";
		String xAxis="";
		String yAxis="";
		boolean b_analyse=false;
		// Accepts one or two comma-separated names. The explicit "," guard is needed because split
		// drops trailing empty strings, so ",".split(",") is empty and [0] would throw. Traces:
		// "申请年,公开年" gives x and y. "申请人," splits to one part, so y is "" and dimension becomes
		// "x". ",申请人" keeps x "" and y "申请人", and dimension stays "xy". "a,b,c" has three parts
		// and is ignored.
		if(strDefautCols!=null&&strDefautCols.indexOf(",")>-1&&strDefautCols.split(",").length<=2&&!strDefautCols.equals(",")){
			b_analyse=true;  //按输入的字段分组统计					
			xAxis=strDefautCols.split(",")[0];
			if(strDefautCols.split(",").length==2){
				yAxis=strDefautCols.split(",")[1];
			}
			if(!xAxis.equals("")&&yAxis.equals("")){
				dimension="x";
			}
		}
		// Without valid columns no caller-driven grouping is built, though a statistic code below
		// can still turn grouping on.
		if(b_analyse==false){
			dimension = ""; //非分组统计
		}
		GenerateExp ge = new GenerateExp();  
		String query ="";
		// Later steps compare aggs with this exact prefix (and with its " }"-closed form) to tell
		// whether any aggregation was added, so changing its text requires changing those
		// comparisons too.
		String aggs =", \"aggs\": {";
		
		boolean b_detail=false;
		boolean b_batchnum=false;
		// The "id=" prefix is matched case-insensitively. The rest is uppercased and the first run
		// of 32 digits or capitals becomes a term query on _id. If no such run exists, b_detail
		// stays false and the whole string is later handed to GenerateExp as an ordinary
		// expression.
		if(strWhere.toLowerCase().startsWith("id=")){  //按ID精确查询
			Pattern pt = Pattern.compile("[0-9A-Z]{32}");
			Matcher match = pt.matcher(strWhere.substring(3).toUpperCase());
			if(match.find()){
				// A detail query is already a complete JSON object, so b_detail skips all
				// aggregation, highlight and sort assembly below.
				b_detail = true;
				query="{\r\n" + 
						"  \"query\": {\r\n" + 
						"    \"bool\": {\r\n" + 
						"      \"must\": [\r\n" + 
						"        {\r\n" + 
						"          \"term\": {\r\n" + 
						"            \"_id\": \""+match.group()+"\"\r\n" +
						"          }\r\n" + 
						"        }\r\n" + 
						"      ]\r\n" + 
						"    }\r\n" + 
						"  }\r\n" + 
						"}"; 
			}
		}
		else if(strWhere.startsWith("号码批量检索='")){
			// substring(8) removes the eight characters 号码批量检索=' ; every remaining quote is then
			// deleted and the numbers are split on single spaces.
			b_batchnum = true;
			String nums=strWhere.substring(8);
			nums = nums.replace("'", "");
			String[] arrNum=nums.split(" ");
			// Chunk count is length/1000+1: 2500 numbers give 3 chunks of 1000, 1000 and 500,
			// while exactly 1000 numbers give 2 chunks, the second holding an empty string.
			String[] arr1000Num=new String[arrNum.length/1000+1];   //将号码按1000个一组分组
			String _1000Nums="";
			for(int i=0;i<arr1000Num.length;i++){
				_1000Nums="";
				// Walks indices i*1000 to i*1000+999, skipping those past the end; each number
				// gets a trailing space that trim removes afterwards.
				for(int j=i*1000;j<(i+1)*1000;j++){
					if(j<arrNum.length){
						_1000Nums+=arrNum[j]+" ";
					}
				}
				arr1000Num[i]=_1000Nums.trim();
			}
			// Like GenerateExp output, prefix and postfix form a body fragment without outer
			// braces; the braces are added once the common assembly below wraps the query.
			String prefix = "\t\t\t\t  \"query\": {\r\n" + 
					"\t\t\t\t    \"bool\": {\r\n" + 
					"\t\t\t\t      \"should\": [";
			String postfix = "\t\t\t\t      ],\r\n" + 
					"\t\t\t\t      \"minimum_should_match\": 1\r\n" + 
					"\t\t\t\t    }\r\n" + 
					"\t\t\t\t}";
			String body="";
			// Each chunk becomes one should clause that sends its space-separated numbers as a
			// single multi_match query against 申请号; minimum_should_match 1 means matching any one
			// clause is enough.
			for(int i=0;i<arr1000Num.length;i++){
				if(!body.equals("")){
					body+=",";
				}
				body+="{\r\n" + 
						"  \"bool\": {\r\n" + 
						"    \"must\": [\r\n" + 
						"      {\r\n" + 
						"        \"multi_match\": {\r\n" + 
						"          \"query\": \""+escapeJsonString(arr1000Num[i])+"\",\r\n" + 
						"          \"fields\": [\r\n" + 
						"            \"申请号\"\r\n" + 
						"          ]\r\n" + 
						"        }\r\n" + 
						"      }\r\n" + 
						"    ]\r\n" + 
						"  }\r\n" + 
						"}";				
			}
			query=prefix+body+postfix;
			System.out.println(query);
		}
		// Every non-detail query, including the batch-number one, is completed here by adding
		// aggregations, highlight, sort and the outer braces.
		if(b_detail==false){
			// A statistic code is comma-separated. Part 0 is the code, parts 1 and 2 are the
			// bounds of a 公开（公告）日 range, and parts 3 and 4, where used, are a "-" separated label
			// id and a child flag for getLabelName. Each branch is chosen with indexOf(...)==0, a
			// prefix test, so the first matching prefix in order wins.
			if(hangye_analyse_id!=null&&!hangye_analyse_id.equals("")&&!hangye_analyse_id.equals("0")){ //使用统计模块的统计代码
				if(hangye_analyse_id.indexOf("gd_zbzz_1")==0){
					String[] arr=hangye_analyse_id.split(",");
					// Example "gd_zbzz_1_4_1,2015,2019" appends " and 公开（公告）日=(2015 to 2019)" to
					// the expression and later sizes the x axis at 2019-2015+1 = 5.
					strWhere=strWhere+" and 公开（公告）日=("+arr[1]+" to "+arr[2]+")";
					// A comma-joined index list searches both indices at once. strSources is
					// emptied, so the type passed to the search below is empty.
					index=cnindex+","+frindex;	
					strSources = "";
					if(hangye_analyse_id.indexOf("gd_zbzz_1_3_1")==0){
						// For a label id "A-B" with child flag 0 the field is "标签2"; with any
						// other flag it is "标签3".
						String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
						int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
						xAxisSize=years;
						yAxisSize=10;
						xAxis="公开年";
						yAxis=label;
						// The "y#" marker plus the raw label id is handed to aggs_gd_zbzz_xy so it
						// can treat the y axis as a label.
						gdzl_label="y#"+arr[3];
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_1_3_2")==0){
						// This code sets no axes, so aggs stays empty and the fixed aggregation
						// from getGDAggs is used instead.
						System.out.println("gd_zbzz_1_3_2");
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_1_4_1")==0){
						int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
						xAxisSize=years;
						yAxisSize=5;
						xAxis="公开年";
						yAxis="申请人";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}					
				}
				else if(hangye_analyse_id.indexOf("gd_zbzz_2")==0){ //全国范围
					// The caller's expression is wrapped in parentheses before being ANDed with
					// the fixed conditions, so its own "or" terms stay grouped and cannot escape
					// the restriction.
					index=cnindex;
					String[] arr=hangye_analyse_id.split(",");
					strWhere="受理区域=中国 and 公开（公告）日=("+arr[1]+" to "+arr[2]+") and ("+strWhere+")";					
					// Parsed before the sub-branches, so every gd_zbzz_2 code needs at least three
					// comma parts with integer bounds; otherwise ArrayIndexOutOfBoundsException or
					// NumberFormatException leaves executeSelect, because nothing here catches it.
					int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
					if(hangye_analyse_id.indexOf("gd_zbzz_2_2")==0){
						xAxisSize=years;
						yAxisSize=10;
						xAxis="公开年";
						yAxis="PATTYPE";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_2_3_1")==0){
						xAxisSize=years;
						yAxisSize=34;
						xAxis="公开年";
						yAxis="省级行政";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}					
					else if(hangye_analyse_id.indexOf("gd_zbzz_2_4_1")==0){
						String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
						xAxisSize=years;
						yAxisSize=20;
						xAxis="公开年";
						yAxis=label;
						gdzl_label="y#"+arr[3];
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_2_5_1")==0){
						xAxisSize=years;
						yAxisSize=5;
						xAxis="公开年";
						yAxis="申请人";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_2_6_1")==0){
						xAxisSize=years;
						yAxisSize=5;
						xAxis="公开年";
						yAxis="发明人";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}	
					else if(hangye_analyse_id.indexOf("gd_zbzz_2_7_1")==0){
						xAxisSize=years;
						yAxisSize=5;
						xAxis="公开年";
						yAxis="最新法律状态";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}	
					else if(hangye_analyse_id.indexOf("gd_zbzz_2_7_2")==0){
						// Unlike its siblings this layout is not per year: x is 最新法律状态 with 3
						// buckets and y is 省级行政 with 50.
						xAxisSize=3;
						yAxisSize=50;
						xAxis="最新法律状态";
						yAxis="省级行政";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}	
				}
				else if(hangye_analyse_id.indexOf("gd_zbzz_3")==0){ //广东省范围
					// Adds a 省级行政=广东省 condition on top of 受理区域=中国 and searches only cnindex.
					index=cnindex;
					 if(hangye_analyse_id.equals("gd_zbzz_3_4_1")){
						 System.out.println(hangye_analyse_id);
					 }
					// years stays 0 unless the code has a date range. A single-part code gets the
					// province conditions without dates. A two-part code matches neither branch
					// and leaves strWhere unchanged. In both cases the year-based branches then
					// set xAxisSize to 0, after the zero default at the top has already run.
					int years=0;
					String[] arr=hangye_analyse_id.split(",");
					if(arr.length>=3){
						strWhere="受理区域=中国 and 省级行政=广东省 and 公开（公告）日=("+arr[1]+" to "+arr[2]+") and ("+strWhere+")";
						years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
					}
					else if(arr.length==1){
						strWhere="受理区域=中国 and 省级行政=广东省 and ("+strWhere+")";
					}
					if(hangye_analyse_id.indexOf("gd_zbzz_3_2")==0){
						xAxisSize=years;
						yAxisSize=20;
						xAxis="公开年";
						yAxis="PATTYPE";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_3_4_1")==0){
						xAxisSize=years;
						yAxisSize=20;
						String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
						xAxis="公开年";
						yAxis=label;
						gdzl_label="y#"+arr[3];
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_3_5_1")==0){
						xAxisSize=years;
						yAxisSize=5;
						xAxis="公开年";
						yAxis="申请人";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_3_6_1")==0){
						xAxisSize=years;
						yAxisSize=5;
						xAxis="公开年";
						yAxis="发明人";
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
					else if(hangye_analyse_id.indexOf("gd_zbzz_3_7_1")==0){
						xAxis="公开年";
						yAxis="最新法律状态";
						xAxisSize=years;
						yAxisSize=5;
						b_analyse=true;
						dimension="xy";
						b_analyseType = 3;
					}
				}
			}
			// The batch path has already built its query fragment; every other non-detail
			// expression is translated here.
			if(b_batchnum==false){
				query = ge.generateExp(strWhere);   
			}
			if(b_analyse){ //带分组统计
				// An empty y name forces a single-axis aggregation even when a statistic code set
				// "xy".
				if (yAxis==null||yAxis.equals("")) {//x 轴
					dimension="x";
				}
				// The 申请年/公开年 pair, in either order, is grouped as two independent aggregations
				// ("xx") instead of nested ones.
				if(xAxis.equals("申请年")&&yAxis.equals("公开年")||xAxis.equals("公开年")&&yAxis.equals("申请年")){ //申请年与公开年分别分组
					dimension="xx";
				}
				// Axis names go into JSON keys and field values, so quotes and backslashes in them
				// are escaped first.
				String xName = escapeJsonString(xAxis);
				String yName = escapeJsonString(yAxis);
				if (dimension.equals("x")) {//x 轴
					if(aggs.equals(", \"aggs\": {")==false){
						aggs += ", \r\n";
					}
					// Example: xAxis 申请人 with xAxisSize 10 yields one aggregation named 申请人 on
					// field 申请人 with size 500.
					aggs +=
							"    \""+xName+"\": {\r\n" + 
							"      \"terms\": {\r\n" + 
							"        \"field\": \""+xName+"\",\r\n" + 
							"        \"size\": "+xAxisSize * multiple +"\r\n" + 
							"    }\r\n" + 
							" }\r\n";
				} else if (dimension.equals("xy")) {//x y轴
					if(aggs.equals(", \"aggs\": {")==false){
						aggs += ", \r\n";
					}
					if(b_analyseType==2){
						aggs +=
								"    \""+xName+"_"+yName+"\": {\r\n" + 
								"      \"terms\": {\r\n" + 
								"        \"field\": \""+xName+"\",\r\n" + 
								"        \"size\": "+xAxisSize*multiple +"\r\n" + 
								"    },\r\n" + 
								"\t \"aggs\": {\r\n" + 
								"\t\t\""+yName+"\": {\r\n" + 
								"\t\t\t\"terms\": {\r\n" + 
								"\t\t\t\t\"field\": \""+yName+"\",\r\n" + 
								"\t\t\t\t\"size\": "+yAxisSize*multiple +"\r\n" + 
								"\t\t\t}\r\n" + 
								"\t \t}\r\n" + 
								" \t}\r\n" + 
								"}";
					}
					else if(b_analyseType==1){ //反向y-x
						// The outer aggregation is named x_y but buckets on the y field
						// (yAxisSize*50) with x nested inside; the sibling aggregation named after
						// x counts x alone over all hits.
						aggs +=
								"    \""+xName+"_"+yName+"\": {\r\n" + 
								"      \"terms\": {\r\n" + 
								"        \"field\": \""+yName+"\",\r\n" + 
								"        \"size\": "+yAxisSize * multiple +"\r\n" + 
								"    },\r\n" + 
								"\t \"aggs\": {\r\n" + 
								"\t\t\""+xName+"\": {\r\n" + 
								"\t\t\t\"terms\": {\r\n" + 
								"\t\t\t\t\"field\": \""+xName+"\",\r\n" + 
								"\t\t\t\t\"size\": "+xAxisSize * multiple +"\r\n" + 
								"\t\t\t}\r\n" + 
								"\t \t}\r\n" + 
								" \t}\r\n" + 
								"},\r\n" + 
								"\t\t\""+xName+"\": {\r\n" + 
								"\t\t\t\"terms\": {\r\n" + 
								"\t\t\t\t\"field\": \""+xName+"\",\r\n" + 
								"\t\t\t\t\"size\": "+xAxisSize*multiple +"\r\n" + 
								"\t\t\t}\r\n" + 								
								" }";
					}else if(b_analyseType==3){
						// Named x_y, it buckets on x with y nested; the sibling aggregation named
						// after y counts y over all hits.
						aggs +=
								"    \""+xName+"_"+yName+"\": {\r\n" + 
								"      \"terms\": {\r\n" + 
								"        \"field\": \""+xName+"\",\r\n" + 
								"        \"size\": "+xAxisSize*multiple +"\r\n" + 
								"    },\r\n" + 
								"\t \"aggs\": {\r\n" + 
								"\t\t\""+yName+"\": {\r\n" + 
								"\t\t\t\"terms\": {\r\n" + 
								"\t\t\t\t\"field\": \""+yName+"\",\r\n" + 
								"\t\t\t\t\"size\": "+yAxisSize *multiple +"\r\n" + 
								"\t\t\t}\r\n" + 
								"\t \t}\r\n" + 
								" \t}\r\n" + 
								"},\r\n" + 
								"\t\t\""+yName+"\": {\r\n" + 
								"\t\t\t\"terms\": {\r\n" + 
								"\t\t\t\t\"field\": \""+yName+"\",\r\n" + 
								"\t\t\t\t\"size\": "+yAxisSize*multiple +"\r\n" + 
								"\t\t\t}\r\n" + 								
								" }";
					}					
				} 
				else if(dimension.equals("xx")){
					if(aggs.equals(", \"aggs\": {")==false){
						aggs += ", \r\n";
					}
					// The two sibling aggregations use the plain axis sizes with no multiplier.
					aggs +=
							"    \""+xName+"\": {\r\n" + 
							"      \"terms\": {\r\n" + 
							"        \"field\": \""+xName+"\",\r\n" + 
							"        \"size\": "+xAxisSize+"\r\n" + 
							"\t \t}\r\n" + 
							"    },\r\n" + 
							"\t\""+yName+"\": {\r\n" + 
							"\t\t\"terms\": {\r\n" + 
							"\t\t\t\"field\": \""+yName+"\",\r\n" + 
							"\t\t\t\"size\": "+yAxisSize+"\r\n" + 
							"\t\t}\r\n" + 
							" \t}\r\n";
				}
			}
			// Closes the aggs object; when nothing was added the text is exactly ", \"aggs\": {
			// }", which is what the following checks look for.
			aggs += " }";
			// A statistic code whose branch above set no axes gets its fixed aggregation from
			// getGDAggs. For a code getGDAggs does not know this becomes "", and appending ""
			// below adds nothing.
			if(hangye_analyse_id!=null&&!hangye_analyse_id.equals("")&&!hangye_analyse_id.equals("0")&&aggs.trim().equals(", \"aggs\": { }")){
				aggs = getGDAggs(hangye_analyse_id); //统计代码对应的固定分组
			}
			// Opens the outer JSON object around the query fragment; the matching brace is
			// appended after the optional sort clause.
			query = "{\r\n"+query+"\r\n";
			if(aggs.trim().equals(", \"aggs\": { }")== false){
				query += aggs;
			}
			// The red font tag used here is the one replaceHLstr strips to find each fragment in
			// the source text, so the two must be changed together.
			String highlight = ",\"highlight\": {\"pre_tags\": [\"<font style='color:red'>\"],\"post_tags\": [\"</font>\"],\"fields\": {\"名称\": {},\"摘要\": {}}}";
			// Highlighting is added only for search types 1 and 2 and only when the expression
			// refers to 名称 or 摘要 with "=", "," or "+=". Type 3 returns full fields without
			// highlight.
			if(  (iSearchType==1||iSearchType==2) &&
					(strWhere.indexOf("名称=")>-1||strWhere.indexOf("名称,")>-1||strWhere.indexOf("名称+=")>-1
					||strWhere.indexOf("摘要=")>-1||strWhere.indexOf("摘要,")>-1||strWhere.indexOf("摘要+=")>-1)){
				query+=highlight;
			}

			// Only these two exact values add a descending sort; any other string leaves the
			// engine's default order. A null strSortMethod would throw here.
			if(strSortMethod.equals("-公开（公告）日")){
				query+=",\"sort\": [{\"公开（公告）日\": {\"order\": \"desc\"}}]";
			}
			if(strSortMethod.equals("-申请日")){
				query+=",\"sort\": [{\"申请日\": {\"order\": \"desc\"}}]";
			}
			query+="}";  				
		}
		// Every assembled query body is printed to stdout.
		System.out.println(query);
		 
		Search search = null; 
		// Size 0 returns only the total and aggregations; startIndex is still passed as "from".
		if(iSearchType==0){ //只取统计结果
			search =  new Search.Builder(query).addIndex(index).addType(strSources).setParameter("from", startIndex)
			     .setParameter("size", 0).build();			
		}
		else if(iSearchType==1){ //只返回列表所需字段
			// The comparison is against cnindex alone, so the combined index list used by
			// gd_zbzz_1 codes gets the shorter field list below.
			if(index.equalsIgnoreCase(cnindex)){ //中国
				search =  new Search.Builder(query).addIndex(index).addType(strSources)
							.addSourceIncludePattern("申请号")
							.addSourceIncludePattern("名称")
							.addSourceIncludePattern("摘要")
							.addSourceIncludePattern("最新法律状态")
							.addSourceIncludePattern("专利类型")
							.addSourceIncludePattern("摘要附图存储路径")
							.addSourceIncludePattern("发布路径")
							.addSourceIncludePattern("公开（公告）号")
							.addSourceIncludePattern("申请日")
							.addSourceIncludePattern("公开（公告）日")
							.addSourceIncludePattern("分类号")
							.addSourceIncludePattern("申请（专利权）人")
							.addSourceIncludePattern("发明（设计）人")
							.addSourceIncludePattern("主分类号")
							.addSourceIncludePattern("分类号")
							.addSourceIncludePattern("专利代理机构")
							.addSourceIncludePattern("代理人")
							.addSourceIncludePattern("地址")
							.addSourceIncludePattern("国省代码")
							.addSourceIncludePattern("优先权")
							.addSourceIncludePattern("最新法律状态")
 							.addSourceIncludePattern("受理区域")
							.addSourceIncludePattern("页数")							
							.setParameter("from", startIndex)
							.setParameter("size", endIndex-startIndex).build();
			}
			else{ //非中文索引
				// Returns a smaller field set than the cnindex list; 最新法律状态 and the classification
				// and agency fields listed there are not requested.
				search =  new Search.Builder(query).addIndex(index).addType(strSources)
						.addSourceIncludePattern("申请号")
						.addSourceIncludePattern("名称")
						.addSourceIncludePattern("摘要")
						.addSourceIncludePattern("专利类型")
						.addSourceIncludePattern("摘要附图存储路径")
						.addSourceIncludePattern("发布路径")
						.addSourceIncludePattern("公开（公告）号")
						.addSourceIncludePattern("申请日")
						.addSourceIncludePattern("公开（公告）日")
						.addSourceIncludePattern("分类号")
						.addSourceIncludePattern("申请（专利权）人")
						.addSourceIncludePattern("发明（设计）人")
 						.addSourceIncludePattern("受理区域")
						.addSourceIncludePattern("页数")							
						.setParameter("from", startIndex)
						.setParameter("size", endIndex-startIndex).build();
			}
		}
		else if(iSearchType==2 || iSearchType==3){ //返回全部字段
			// Types 2 and 3 return the whole source; any other iSearchType leaves search null.
			search =  new Search.Builder(query).addIndex(index).addType(strSources)
							.setParameter("from", startIndex)
							.setParameter("size", endIndex-startIndex).build();
		}
		 
		SearchResult result =null;
		boolean b_result = false;
		// num runs 1 then 0, so there are at most two attempts, with a 500 ms pause after each
		// socket timeout. Any other exception, including an interrupted sleep, ends the loop
		// through the outer catch with result still null.
		int num=1; //超时时间隔500毫秒重试一次
		try{
			for(;num>=0&&b_result==false;num--){
				try{
					result = esconnection.execute(search);
					b_result=true;
				}
				catch(SocketTimeoutException ex){
					// result is still null at this point on the first timeout.
					System.out.println(result);
					b_result = false;
					Thread.sleep(500);
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// A missing or unsuccessful response returns a result with record count 0 and nothing else
		// set, so callers see it the same way as an empty search.
		if( result== null || !result.isSucceeded() )  {
			esresultset.setRecordCount(0L);
			return esresultset;
		}
			
		try {
			System.out.println("total="+result.getTotal());
			esresultset.setRecordCount(result.getTotal());
			//分组栏目
			TermsAggregation terms = result.getAggregations().getTermsAggregation("section");
			if(terms!=null){
				HashMap<Integer, SectionInfo> hm_sectioninfo = new HashMap<Integer, SectionInfo>();
				SectionInfo sectioninfo = new SectionInfo();
				int sectionnum = 0;
				List<TermsAggregation.Entry> lt = terms.getBuckets();
				Iterator<TermsAggregation.Entry> it = lt.iterator();		
				while(it.hasNext()){
					TermsAggregation.Entry obj = it.next();
					sectioninfo.iRecordNum = obj.getCount();
					sectioninfo.strName = obj.getKey();
					hm_sectioninfo.put(sectionnum, sectioninfo);
					sectionnum++;
					// A new SectionInfo after each put keeps the map entries from sharing one
					// object.
					sectioninfo = new SectionInfo();
				}					
				esresultset.setMap_sectionInfo(hm_sectioninfo);
				esresultset.setSectionCount(sectionnum);
			}
			// The x and y arrays and the matrix are read back through getters after an aggs_*
			// call, so that call has to come first on the same instance.
			AggsUtil util = new AggsUtil();

			// With a statistic code the chart is returned as JSON text in result and the axis
			// arrays are not set. Branches are prefix tests taken in order, so e.g.
			// "gd_zbzz_2_5_1" is handled by aggs_gd_zbzz_xy in the first group.
			if(hangye_analyse_id!=null&&!hangye_analyse_id.equals("")&&!hangye_analyse_id.equals("0")){
				// A code that matches no branch leaves a plain Object, which Gson writes as "{}".
				Object hm = new Object();
				if(hangye_analyse_id.indexOf("gd_zbzz_1_1")==0){
					hm = util.aggs_gd_zbzz_1_1(result);
				}
				else if (hangye_analyse_id.indexOf("gd_zbzz_1_2_1")==0){
					hm = util.aggs_gd_zbzz_1_2_1(result);
				}
				else if (hangye_analyse_id.indexOf("gd_zbzz_1_2_2")==0){
					// Part 3 of the code, with "ZLXXCY-" in front, is passed to AggsUtil with the
					// response.
					String[] arr=hangye_analyse_id.split(",");
					String prefix=arr[3];
					hm = util.aggs_gd_zbzz_1_2_2(result,"ZLXXCY-"+prefix);					
				}
				else if (hangye_analyse_id.indexOf("gd_zbzz_1_2_3")==0){
					hm = util.aggs_gd_zbzz_1_2_3(result);
				}					
				else if (	hangye_analyse_id.indexOf("gd_zbzz_1_3_1")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_1_4_1")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_2_2")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_2_3_1")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_2_4_1")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_2_5_1")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_2_6_1")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_2_7_1")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_2_7_2")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_3_2")==0
						||	hangye_analyse_id.indexOf("gd_zbzz_3_4_1")==0
					){
					if( hangye_analyse_id.indexOf("gd_zbzz_3_4_1")==0){
						System.out.println("gd_zbzz_3_4_1......");
					}
					hm = util.aggs_gd_zbzz_xy(xAxis, xAxisSize, yAxis, yAxisSize,gdzl_label,result);
				}
				else if (
								hangye_analyse_id.indexOf("gd_zbzz_2_5_1")==0
							||	hangye_analyse_id.indexOf("gd_zbzz_2_6_1")==0
							||	hangye_analyse_id.indexOf("gd_zbzz_3_5_1")==0
							||	hangye_analyse_id.indexOf("gd_zbzz_3_6_1")==0
						){
					if( hangye_analyse_id.indexOf("gd_zbzz_3_2")==0){
						System.out.println("gd_zbzz_3_2......");
					}
					hm = util.aggs_gd_zbzz_xyx(xAxis, xAxisSize, yAxis, yAxisSize,gdzl_label,result);
				}				
				else if (	hangye_analyse_id.indexOf("gd_zbzz_1_3_2")==0){
					String[] arr=hangye_analyse_id.split(",");
					String prefix=arr[3];
					hm = util.aggs_gd_zbzz_1_3_2(result,"ZLXXCY-"+prefix);
				}
				else if (	hangye_analyse_id.indexOf("gd_zbzz_1_3_3")==0){
					String[] arr=hangye_analyse_id.split(",");
					String prefix=arr[3];
					hm = util.aggs_gd_zbzz_1_3_3(result,"ZLXXCY-"+prefix);
				}				
				else if (	hangye_analyse_id.indexOf("gd_zbzz_2_1")==0){
					hm = util.aggs_gd_zbzz_2_1(result);
				}		
				else if (	hangye_analyse_id.indexOf("gd_zbzz_2_4_2")==0){
					String[] arr=hangye_analyse_id.split(",");
					String prefix=arr[3];
					hm = util.aggs_gd_zbzz_2_4_2(result,"ZLXXCY-"+prefix);	
				}					
				else if (	hangye_analyse_id.indexOf("gd_zbzz_2_4_3")==0){
					String[] arr=hangye_analyse_id.split(",");
					String prefix=arr[3];
					hm = util.aggs_gd_zbzz_2_4_3(result,"ZLXXCY-"+prefix);	
				}	
				else if(hangye_analyse_id.indexOf("gd_zbzz_3_1")==0){
					hm = util.aggs_gd_zbzz_3_1(result);
				}
				else if(hangye_analyse_id.indexOf("gd_zbzz_3_3")==0){
					hm = util.aggs_gd_zbzz_3_3(result);
				}
				else if(hangye_analyse_id.indexOf("gd_zbzz_3_4_2")==0){
					String[] arr=hangye_analyse_id.split(",");
					String prefix=arr[3];
					hm = util.aggs_gd_zbzz_3_4_2(result,"ZLXXCY-"+prefix);	
				}	
				else if(hangye_analyse_id.indexOf("gd_zbzz_3_4_3")==0){
					String[] arr=hangye_analyse_id.split(",");
					String prefix=arr[3];
					hm = util.aggs_gd_zbzz_3_4_3(result,"ZLXXCY-"+prefix);	
				}
				else if(hangye_analyse_id.indexOf("gd_zbzz_3_7_1")==0){
					hm = util.aggs_gd_zbzz_xy(xAxis, xAxisSize, yAxis, yAxisSize,gdzl_label,result);
				}
				else if(hangye_analyse_id.indexOf("gd_zbzz_3_7_2")==0){
					hm = util.aggs_gd_zbzz_3_7_2(result);
				}
				// HTML escaping is disabled so characters such as "<" and "=" in bucket keys stay
				// literal; the object is serialized, parsed into a tree and written again
				// pretty-printed.
				Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
				JsonParser jp = new JsonParser();
				JsonElement je = jp.parse(gson.toJson(hm));
				String jsonresult = gson.toJson(je);		
				esresultset.setResult(jsonresult);				
			}
			else if (iSearchType==0||iSearchType==1){
				if( dimension .equals("x")){
					TreeMap<String, Integer> map_data_single = util.aggs_distribution(xAxis, xAxisSize, result);
					System.out.println(map_data_single.size());
					if(xAxisSize==10){
						map_data_single.descendingKeySet();
					}
					esresultset.setMap_data_single(map_data_single);
				}
				else if( dimension .equals("xy")){
					// Layout 2 is read with aggs_xy_reverse, and layouts 1 and 3 with aggs_xy.
					if(b_analyseType==2){
						util.aggs_xy_reverse(xAxis, xAxisSize,yAxis, yAxisSize,result);
					}
					else{
						util.aggs_xy(xAxis, xAxisSize,yAxis, yAxisSize,result);
					}
					String x_array[] = util.getX_array();
					String y_array[] = util.getY_array();
					int arr[][] = util.getArr();
					esresultset.setX_array(x_array);
					esresultset.setY_array(y_array);
					esresultset.setXy_arr(arr);
				}
				else if( dimension .equals("xx")){
					// The "xx" layout yields x labels and a matrix but no y array.
					util.aggs_xx(xAxis, xAxisSize,yAxis, yAxisSize,result);
					String x_array[] = util.getX_array();
					int arr[][] = util.getArr();
					esresultset.setX_array(x_array);
					esresultset.setXy_arr(arr);
				}
			}
			
			//得到记录
			JsonArray _hits = result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			List<PatentInfo> patentInfoList = new ArrayList<PatentInfo>();
			// A fresh PatentInfo is created after each add so list entries are separate objects.
			PatentInfo patent = new PatentInfo();
			int patent_index=0;
			for (JsonElement _hit : _hits) {
				String json = _hit.toString();
				ESResultDetail esresultdetail = (ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class);
				patent.setId(esresultdetail.get_id());
				patent.setEstype(esresultdetail.get_type());
				patent.setSectionName(esresultdetail.get_type());
				// The position is absolute: with startIndex 20 the second hit gets "21".
				patent.setIndex(startIndex+patent_index+"");
				Iterator<Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> _entry = iterator.next();
				    String _key = _entry.getKey();  
				    String _val = _entry.getValue();
				    // Every source key is tested against each name below; unknown keys are
				    // ignored, and for most fields a null value becomes "".
				    if(_key.equals("最新法律状态"))
				    	patent.setFlzt(_val==null?"":_val);
				    if(_key.equals("国际申请"))
				    	patent.setIan(_val==null?"":_val);
				    if(_key.equals("申请日"))
				    	patent.setAd(_val==null?"":_val);
				    if(_key.equals("颁证日")){
				    	// Those two literal date values are stored as an empty 颁证日, like null.
				    	if(_val!=null&&!_val.equals("1001.01.01")&&!_val.equals("1000.01.01")){
							patent.setBzr(_val);
				    	}
				    	else{
				    		patent.setBzr("");	
				    	}
				    }
				    if(_key.equals("参考文献"))
				    	patent.setReferences(_val==null?"":_val);				    
				    if(_key.equals("说明书"))
				    	patent.setFt(_val==null?"":_val);				 
				    if(_key.equals("权利要求书"))
				    	patent.setClm(_val==null?"":_val);
				    if(_key.equals("页数"))
				    	patent.setPages(_val==null?"":_val);
				    if(_key.equals("说明书页数"))
				    	patent.setDesPages(_val==null?"":_val);
				    if(_key.equals("权利要求书页数"))
				    	patent.setClmPages(_val==null?"":_val);
				    if(_key.equals("说明书附图页数"))
				    	patent.setDraPages(_val==null?"":_val); 
				    if(_key.equals("说明书附图")){
				    	patent.setFtDra(_val==null?"":_val);
				    }
				    if(_key.equals("名称")){
				    	patent.setTi(_val==null?"":_val);
				    }
				    if(_key.equals("欧洲分类号"))
				    	patent.setSec(_val==null?"":_val);
				    if(_key.equals("发布路径")){
				    	// The literal text "null" is turned into a real null for both path fields.
				    	patent.setPublishPath("null".equals(_val)?null:_val);
				    	patent.setTifDistributePath("null".equals(_val)?null:_val);			    	
				    }
				    if(_key.equals("申请来源")){
				    	patent.setApf(_val==null?"":_val);		
				    }
				    if(_key.equals("审查员"))
				    	patent.setExaminer(_val==null?"":_val);	
				    if(_key.equals("专利代理机构")){
				    	patent.setAgc(_val==null?"":_val);
				    }
				    if(_key.equals("主分类号"))
				    	patent.setPic(_val==null?"":_val);	
				    if(_key.equals("发明（设计）人"))
				    	patent.setPin(_val==null?"":_val);
				    if(_key.equals("范畴分类"))
				    	patent.setFcic(_val==null?"":_val);
				    if(_key.equals("申请号")){
				    	// Only the text before the first space is kept; "CN1 X" becomes "CN1".
				    	patent.setAn(_val==null?"":_val.split(" ")[0]);
				    }
				    if(_key.equals("地址"))
				    	patent.setAr(_val==null?"":_val);
				    if(_key.equals("公开（公告）号")){
				    	// pn gets the first token here, but a non-empty 专利号 also sets pn, so which
				    	// value remains depends on the order in which the source map yields its
				    	// keys.
				    	patent.setPnm(_val==null?"":_val.split(" ")[0]);
				    	patent.setPn(_val==null?"":_val.split(" ")[0]);
				    }
				    if(_key.equals("本国分类号"))
				    	patent.setSnc(_val==null?"":_val);
				    if(_key.equals("欧洲主分类号"))
				    	patent.setPec(_val==null?"":_val);
				    if(_key.equals("优先权"))
				    	patent.setPr(_val==null?"":_val);
				    if(_key.equals("分类号"))
				    	patent.setSic(_val==null?"":_val);
				    if(_key.equals("代理人"))
				    	patent.setAgt(_val==null?"":_val);
				    if(_key.equals("主权项"))
				    	patent.setCl(_val==null?"":_val);
				    if(_key.equals("摘要"))
					    patent.setAb(_val==null?"":_val);
				    if(_key.equals("专利类型"))
				    	patent.setPat(_val==null?"":_val);
				    if(_key.equals("申请国代码"))
				    	patent.setAc(_val==null?"":_val);
				    if(_key.equals("摘要附图存储路径"))
				    	patent.setAbPicPath(_val==null?"":_val);
				    if(_key.equals("专利号")){
				    	if(_val!=null && !_val.equals("")){
				    		patent.setPn(_val==null?"":_val);
				    	}
				    }
				    if(_key.equals("申请（专利权）人"))
				    	patent.setPa(_val==null?"":_val);
				    if(_key.equals("国省代码")){	
				    	String gsdm=_val==null?"":_val;
				    	// A code containing any of these three names is replaced by a fixed
				    	// name-plus-code string; all other values are kept as they are.
				    	if(gsdm.indexOf("香港")>-1){
				    		gsdm = "香港 81";
				    	}
				    	else if(gsdm.indexOf("澳门")>-1){
				    		gsdm = "澳门 82";
				    	}
				    	else if(gsdm.indexOf("台湾")>-1){
				    		gsdm = "台湾 71";
				    	}
				    	patent.setCo(gsdm==null?"":gsdm);
				    }
				    if(_key.equals("公开（公告）日")){
				    	patent.setPd(_val==null?"":_val);
				    }
				    if(_key.equals("同族专利项"))
				    	patent.setFamily(_val==null?"":_val);	
				    if(_key.equals("国际公布"))
				    	patent.setIpn(_val==null?"":_val);
				    if(_key.equals("进入国家日期")){
				    	// Same rule as for 颁证日: null or either literal value becomes "".
				    	if(_val!=null&&!_val.equals("1001.01.01")&&!_val.equals("1000.01.01")){
				    		patent.setDen(_val);	
				    	}
				    	else{
				    		patent.setDen("");	
				    	}
				    }
				    if(_key.equals("分案原申请号"))
				    	patent.setDan(_val==null?"":_val);
				    if(_key.equals("本国主分类号"))
				    	patent.setPnc(_val==null?"":_val);
				    if(_key.equals("受理区域"))
				    	patent.setAcceptArea(_val==null?"":_val);
				}
				// Runs after the source loop because replaceHLstr needs the plain 名称 and 摘要 text
				// already set on the patent.
				if(esresultdetail.getHighlight()!=null&&esresultdetail.getHighlight().equals("null")==false){ //有高亮
					Iterator<Entry<String, ArrayList<String>>> hl_iterator = esresultdetail.getHighlight().entrySet().iterator();
					while(hl_iterator.hasNext()){
					    Entry<String, ArrayList<String>> _entry = hl_iterator.next();
					    String _key = _entry.getKey();  
					    List<String> _val = _entry.getValue();
					    if(_key.equals("名称")){ 
					    	 patent.setTi(replaceHLstr(patent.getTi(),_val));
						}
						if(_key.equals("摘要")){
							patent.setAb(replaceHLstr(patent.getAb(),_val));
						}
					}
				}
				patentInfoList.add(patent);
				patent =new PatentInfo();
				patent_index++;
			}
			esresultset.setPatentInfoList(patentInfoList);
			return esresultset;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return esresultset;
	}
	
	
	/**
	 * 根据标签ID的层级生成标签字段名
	 * @param labelID 以"-"分隔层级的标签ID
	 * @param childNum 为0时取本级，否则取下一级
	 * @return
	 */
	private static String getLabelName(String labelID,int childNum){
		String labelname="";
		// Depth is the number of "-" parts: "A-B-C" gives "标签3" for flag 0 and "标签4" otherwise.
		String[] arr=labelID.split("-");
		if(childNum==0){
			labelname="标签"+arr.length;
		}else{
			labelname="标签"+(arr.length+1);
		}
		return labelname;
	}
	
	/**
	 * 统计代码对应的固定分组表达式
	 * @param hangye_analyse_id
	 * @return
	 */
	private static String getGDAggs(String hangye_analyse_id){
		String aggs="";
		// Year buckets sized to the year count, then 受理区域 (100), then 省级行政 (34), plus a sibling
		// 受理区域all with the top 5 areas.
		if(hangye_analyse_id.indexOf("gd_zbzz_1_1")==0||hangye_analyse_id.indexOf("gd_zbzz_1_2_1")==0){
			String[] arr=hangye_analyse_id.split(",");
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;			
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"受理区域\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"受理区域\",\r\n" + 
					"            \"size\": 100\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"省级行政\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"省级行政\",\r\n" + 
					"                \"size\": 34\r\n" + 
					"              }" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    },\r\n" + 
					"    \"受理区域all\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"受理区域\",\r\n" + 
					"        \"size\": 5\r\n" + 
					"      }\r\n" + 
					"    }" + 
					"  }";			
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_1_2_2")==0){
			// Two parallel trees share the year size: 公开年→受理区域→标签 and 广东省公开年→省级行政→标签, each label
			// level 50 wide, plus the 受理区域all sibling.
			String[] arr=hangye_analyse_id.split(",");
			String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=",\r\n" + 
					"  \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"受理区域\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"受理区域\",\r\n" + 
					"            \"size\": 50\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"标签\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \""+label+"\",\r\n" + 
					"                \"size\": 50\r\n" + 
					"              }\r\n" + 					
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"    ,"+
					"    \"广东省公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"省级行政\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"省级行政\",\r\n" + 
					"            \"size\": 30\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"标签\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \""+label+"\",\r\n" +
					"                \"size\": 50\r\n" + 
					"              }\r\n" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"    ,"
					+"    \"受理区域all\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"受理区域\",\r\n" + 
					"        \"size\": 5\r\n" + 
					"      }\r\n" + 
					"    }\r\n" +
					"  }";			
		}	
		else if(hangye_analyse_id.indexOf("gd_zbzz_1_2_3")==0){
			// Same two trees as the label variant, but with the top 5 申请人 at the innermost level.
			String[] arr=hangye_analyse_id.split(",");
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;			
			aggs=",\r\n" + 
					"  \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"受理区域\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"受理区域\",\r\n" + 
					"            \"size\": 100\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"申请人\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"申请人\",\r\n" + 
					"                \"size\": 5\r\n" + 
					"              }\r\n"+
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }" +					
					"    ,"+
					"    \"广东省公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"省级行政\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"省级行政\",\r\n" + 
					"            \"size\": 30\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"申请人\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"申请人\",\r\n" + 
					"                \"size\": 5\r\n" + 
					"              }\r\n" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"    ,"
					+"    \"受理区域all\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"受理区域\",\r\n" + 
					"        \"size\": 5\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";			
		}		
		else if(hangye_analyse_id.indexOf("gd_zbzz_1_3_2")==0){
			// Four levels: year, then label (100), then 受理区域 (5), then 省级行政 (34).
			String[] arr=hangye_analyse_id.split(",");
			String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"标签\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \""+label+"\",\r\n" + 
					"            \"size\": 100\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"受理区域\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"受理区域\",\r\n" + 
					"                \"size\": 5\r\n" + 
					"              }" + 
					",\r\n" + 
					"              \"aggs\": {\r\n" + 
					"                \"省级行政\": {\r\n" + 
					"                  \"terms\": {\r\n" + 
					"                    \"field\": \"省级行政\",\r\n" + 
					"                    \"size\": 34\r\n" + 
					"                  }\r\n" + 
					"                }\r\n" + 
					"              }\r\n" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_1_3_3")==0||hangye_analyse_id.indexOf("gd_zbzz_2_4_3")==0||hangye_analyse_id.indexOf("gd_zbzz_3_4_3")==0){
			// Shared by three codes: year, then label (100), then 申请人 (34).
			String[] arr=hangye_analyse_id.split(",");
			String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"标签\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \""+label+"\",\r\n" + 
					"            \"size\": 100\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"申请人\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"申请人\",\r\n" + 
					"                \"size\": 34\r\n"+
					"              }" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" +
					"  }";			
		}	 
		else if(hangye_analyse_id.indexOf("gd_zbzz_2_1")==0){
			// Year buckets with up to 100 省级行政 values in each.
			String[] arr=hangye_analyse_id.split(",");
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"省级行政\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"省级行政\",\r\n" + 
					"            \"size\": 100\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_2_2")==0){
			// Year buckets with up to 10 PATTYPE values in each.
			String[] arr=hangye_analyse_id.split(",");
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"PATTYPE\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"PATTYPE\",\r\n" + 
					"            \"size\": 10\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_2_3_1")==0){
			// Year buckets with up to 50 省级行政 values in each.
			String[] arr=hangye_analyse_id.split(",");
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"省级行政\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"省级行政\",\r\n" + 
					"            \"size\": 50\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_2_4_2")==0){
			// Year, then label (100), then 省级行政 (34).
			String[] arr=hangye_analyse_id.split(",");
			String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"标签\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \""+label+"\",\r\n" + 
					"            \"size\": 100\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"省级行政\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"省级行政\",\r\n" + 
					"                \"size\": 34\r\n" + 
					"              }" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_3_1")==0){
			// Only year buckets, sized to the year count; e.g. bounds 2010 and 2019 give size 10.
			String[] arr=hangye_analyse_id.split(",");
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_3_3")==0){
			// Year, then 市级行政 (21), then 县区行政 (20).
			String[] arr=hangye_analyse_id.split(",");
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"市级行政\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"市级行政\",\r\n" + 
					"            \"size\": 21\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"县区行政\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"县区行政\",\r\n" + 
					"                \"size\": 20\r\n" + 
					"              }\r\n" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_3_4_2")==0){
			// Year, then label (100), then 市级行政 (34).
			String[] arr=hangye_analyse_id.split(",");
			String label = getLabelName(arr[3],Integer.parseInt(arr[4]));
			int years=Integer.parseInt(arr[2])-Integer.parseInt(arr[1])+1;
			aggs=" , \"aggs\": {\r\n" + 
					"    \"公开年\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"公开年\",\r\n" + 
					"        \"size\": "+years+"\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"标签\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \""+label+"\",\r\n" + 
					"            \"size\": 100\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"市级行政\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"市级行政\",\r\n" + 
					"                \"size\": 34\r\n" + 
					"              }" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
		else if(hangye_analyse_id.indexOf("gd_zbzz_3_7_2")==0){
			// The only branch that reads no code parts, so a bare "gd_zbzz_3_7_2" is enough here.
			aggs=" , \"aggs\": {\r\n" + 
					"    \"最新法律状态\": {\r\n" + 
					"      \"terms\": {\r\n" + 
					"        \"field\": \"最新法律状态\",\r\n" + 
					"        \"size\": 5\r\n" + 
					"      },\r\n" + 
					"      \"aggs\": {\r\n" + 
					"        \"市级行政\": {\r\n" + 
					"          \"terms\": {\r\n" + 
					"            \"field\": \"市级行政\",\r\n" + 
					"            \"size\": 21\r\n" + 
					"          },\r\n" + 
					"          \"aggs\": {\r\n" + 
					"            \"县区行政\": {\r\n" + 
					"              \"terms\": {\r\n" + 
					"                \"field\": \"县区行政\",\r\n" + 
					"                \"size\": 20\r\n" + 
					"              }\r\n" + 
					"            }\r\n" + 
					"          }\r\n" + 
					"        }\r\n" + 
					"      }\r\n" + 
					"    }\r\n" + 
					"  }";
		}
 
		// "" for codes not listed; the caller then adds no aggregation.
		return aggs;		
	}
	
	/**
	 * For each fragment, the red font tags are stripped to get its plain text, and the first
	 * occurrence of that text in _str is replaced by the tagged fragment. Example: _str "智能手机外壳"
	 * and fragment "<font style='color:red'>手机</font>外壳" give "智能<font
	 * style='color:red'>手机</font>外壳". A null list returns "", and fragments whose plain text is
	 * absent change nothing.
	 */
	public static String replaceHLstr(String _str,List<String> _val){ //将原文中与高亮片段相同的文字替换为带高亮标记的片段
		String _tmp = "";
		if(_val == null || _val.equals("") || _val.equals("null"))
			return _tmp;
		String[] arrhl_ori = new String[_val.size()];
		String[] arrhl = new String[_val.size()];
		int n = 0;
		for(String tmp : _val){ 
			arrhl_ori[n] = tmp;
			arrhl[n] = tmp.replace("<font color=red>", "").replace("</font>", "");
			arrhl[n] = tmp.replace("<font style='color:red'>", "").replace("</font>", "");
			n++;
		}
		for(int m=0;m<arrhl.length;m++){
			if( _str.indexOf(arrhl[m])>-1){
				_str = _str.substring(0, _str.indexOf(arrhl[m])) + arrhl_ori[m] + _str.substring(_str.indexOf(arrhl[m])+arrhl[m].length());				
			}		
		}
		_tmp = _str;
		return _tmp;
	}

	//转义后放入JSON字符串值中
	private static String escapeJsonString(String value){
		// Backslashes are doubled before quotes are escaped, so the backslash added to each quote
		// is not doubled again; a null value becomes the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}

/** 
 * 按地址精确查询地址信息
 * @param esconnection
 * @param initAddress
 * @return
 */
	public static AddressSearchResponse executeSelect(JestClient esconnection,String initAddress){
		AddressSearchResponse addressresultset = new AddressSearchResponse();
		SearchResult result = null;
		Search search = null;
		try{
			String query = "";
			query += "{\r\n" + 
			  		"  \"query\": {\r\n" + 
			  		"    \"bool\": {\r\n" + 
			  		"      \"must\": [\r\n" + 
			  		"        {\r\n" + 
			  		"          \"term\": {\r\n" + 
			  		"            \"地址_keyword\": \""+escapeJsonString(initAddress)+"\"\r\n" +
			  		"          }\r\n" + 
			  		"        }\r\n" + 
			  		"      ]\r\n" + 
			  		"    }\r\n" + 
			  		"  }\r\n" + 
			  		"}"; 				
			 
			search =  new Search.Builder(query).addIndex("cn_address").addType("address")
							.addSourceIncludePattern("处理方式_keyword")
							.addSourceIncludePattern("第一申请人_keyword")
							.addSourceIncludePattern("邮编_keyword")
							.addSourceIncludePattern("地址_keyword")
							.addSourceIncludePattern("县区行政_keyword")
							.addSourceIncludePattern("市级行政_keyword")
							.addSourceIncludePattern("省级行政_keyword")
							.setParameter("from", 0)
							.setParameter("size", 1).build();				
			
			result = esconnection.execute(search);
			
			//得到记录
			JsonArray _hits = result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			// With size 1 this runs at most once; fields absent from the source keep the
			// response's initial values.
			for (JsonElement _hit : _hits) {
				String json = _hit.toString();
				ESResultDetail esresultdetail = (ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class);
				Iterator<Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> _entry = iterator.next();
					 String _key = _entry.getKey();  
					 String _val = _entry.getValue();
					 if(_key.equals("处理方式_keyword"))
						addressresultset.setProcessMode(_val);
					if(_key.equals("第一申请人_keyword"))
						addressresultset.setFirstApplicant(_val);
					if(_key.equals("邮编_keyword"))
						addressresultset.setPostcode(_val);
					if(_key.equals("地址_keyword"))
						addressresultset.setAddressKeyword(_val);
					if(_key.equals("省级行政_keyword"))
						addressresultset.setProvince(_val);
					if(_key.equals("县区行政_keyword"))
						addressresultset.setDistrict(_val);
					if(_key.equals("市级行政_keyword"))
						addressresultset.setCity(_val);
				}
			}		
			return addressresultset;
		}
		catch(Exception exception){
			  CoreBizLogger.LogError("DataSourceOperation -> executeSelect happened trs error, message : "+ exception.getMessage());
		}
		return addressresultset;

	}
	//列表检索：全部字段，自第一条起最多1000条
	public static ESResultSet executeSelect(JestClient esconnection,String strSources,String strWhere,boolean flag) throws Exception{
		return executeSelect(esconnection, strSources, strWhere, 0, 1000, "", "", "", 0, 0, flag, 2);
	}

	/**
	 * Each name is read from properties only while it is still null, then kept for the life of the
	 * class.
	 */
	private static void loadIndexNames(){
		if (cnindex == null){ 
	    	cnindex=Util.getProperty("cnindex");
	    }  
	    if (frindex == null){ 
	    	frindex=Util.getProperty("frindex");
	    }   
	}

	//第一条命中记录的全部字段，无命中时返回null
	public static Map<String,String> getFirstSource(JestClient esconnection,String strSources,String strWhere) throws Exception{
		loadIndexNames();
		String query = "{\r\n"+new GenerateExp().generateExp(strWhere)+"}";
		Search.Builder builder = new Search.Builder(query).addIndex(strSources.indexOf("patent")>-1?frindex:cnindex).setParameter("size", 1);
		if(!strSources.equals("")){
			builder.addType(strSources);
		}
		JsonArray _hits = esconnection.execute(builder.build()).getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
		if(_hits.size()==0){
			return null;
		}
		return ((ESResultDetail)JsonToObject.jsonToObject(_hits.get(0).toString(), ESResultDetail.class)).get_source();
	}

	//查询法律状态
	public static ESResultSet executeSelect(JestClient esconnection,String strSources,String strWhere,long startIndex,long endIndex){
		ESResultSet esresultset = new ESResultSet(); 
		GenerateExp ge = new GenerateExp();   
		String query = ge.generateExp(strWhere);  
		query = "{\r\n"+query;
		query +=  ",  \"aggs\": {" +
					"    \"terms1\": {" +
					"      \"terms\": {" +
					"        \"field\": \"_type\"," +
					"        \"size\": 10" +      
					"    }" +
					"  }" +
					"}"; 
		query +=",\"sort\": [{\"法律状态公告日\": {\"order\": \"desc\"}}]";
		query+="}";  	
		System.out.println(query);
		loadIndexNames();
		Search search = new Search.Builder(query).addIndex(cnindex).addType(strSources)
				     .setParameter("from", 0)
				     .setParameter("size", 1000).build();
		
		// The default window is the first 1000 hits; a positive endIndex replaces it with from
		// startIndex and size endIndex-startIndex, e.g. 10 and 30 give 20 hits.
		if( endIndex > 0){
			search = new Search.Builder(query).addIndex(cnindex).addType(strSources)
					     .setParameter("from", startIndex)
					     .setParameter("size", endIndex-startIndex).build();			
		}
					
		
		try {
			SearchResult result = esconnection.execute(search); 
			
			esresultset.setRecordCount(result.getTotal());
			//得到记录
			JsonArray _hits = result.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			List<LegalStatusInfo> LegalStatusInfoList = new ArrayList<LegalStatusInfo>();
			LegalStatusInfo legalStatusInfo = new LegalStatusInfo();
			long legalStatusInfo_index=0;
			for (JsonElement _hit : _hits) { 
				String json = _hit.toString();
				ESResultDetail esresultdetail = (ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class);
				
				// Numbering starts at 0 for every call, regardless of startIndex.
				legalStatusInfo.setIndex(legalStatusInfo_index); 
				Iterator<Entry<String, String>> iterator = esresultdetail.get_source().entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> _entry = iterator.next();
				    String _key = _entry.getKey();  
				    String _val = _entry.getValue();
				    if(_key.equals("申请号")) 
				    	legalStatusInfo.setStrAn(_val);
				    if(_key.equals("法律状态信息"))
				    	legalStatusInfo.setStrStatusInfo(_val);
				    if(_key.equals("法律状态"))
				    	legalStatusInfo.setStrLegalStatus(_val);
				    if(_key.equals("法律状态公告日"))
				    	legalStatusInfo.setStrLegalStatusDay(_val);
				}
				LegalStatusInfoList.add(legalStatusInfo);
				legalStatusInfo =new LegalStatusInfo();
				legalStatusInfo_index = legalStatusInfo_index + 1;
			}
			esresultset.setLegalStatusInfoList(LegalStatusInfoList);
			return esresultset;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return esresultset;
	}
	
	
}
