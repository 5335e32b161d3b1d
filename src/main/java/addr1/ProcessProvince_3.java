/*
 * Normalises Chinese postal addresses stored in an Elasticsearch index into province, city and
 * district fields, checked against an administrative-division table read from a SQL database. The
 * constructor loads every third-level row of admincode2citycode into lists and lookup maps. main
 * then calls search, which scrolls through cn_address documents whose 处理方式_keyword is 0 or 1, 80
 * hits per page, and passes each page to process. For each hit, splitAddr rewrites historic or
 * misspelt place names through the chain of per-province replace methods, matches the result
 * against the lookup maps, segments it, and checks that the province-city-district triple exists;
 * update then writes the fields back as a partial document. The Jest client and the loaded maps
 * are instance state shared by these calls, so they are only usable once the constructor has
 * finished, and patent_no is a static counter of processed hits.
 */
package addr1;

import com.prisarel.corebiz.search.func.impl.SearchFacadeImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.searchbox.client.JestClient;
import io.searchbox.client.JestResult;
import io.searchbox.core.Bulk;
import io.searchbox.core.DocumentResult;
import io.searchbox.core.Index;
import io.searchbox.core.Search;
import io.searchbox.core.SearchScroll;
import io.searchbox.core.Update;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.elasticsearch.jest.ESResultDetail;
import org.elasticsearch.jest.JsonToObject;

import tools.DBPoolAccessor;
import tools.IKAnalyzerTools;
import tools.MD5;

/**
 * 行政诊题第三步：处理所有的地址
 */
public class ProcessProvince_3 {
	
	/**
	 * Comma-separated district names that splitAddr's lookups treat as ambiguous; the constructor
	 * keeps these names out of hm_district. Every name is wrapped in commas so
	 * indexOf(","+district+",") tests whole entries only; for example, a district called 东区 would
	 * otherwise be found inside 河东区.
	 */
	private String duplicateDistrict=",南山区,向阳区,和平区,城中区,城关区,城区,宝山区,市中区,新华区,新城区,普陀区,朝阳区,桥东区,桥西区,永定区,江北区,河东区,海州区,白云区,矿区,西安区,西湖区,通州区,郊区,铁东区,铁西区,长安区,青山区,鼓楼区,龙华区,";
	
	/**
	 * Static count of hits handled by process across all scroll pages and all instances; it is
	 * only incremented there and only printed by update as a progress number.
	 */
	private static Integer patent_no=0;
	/**
	 * Jest client set by the constructor. It stays null if SearchFacadeImpl.getConnect throws, and
	 * then each execute call in insert, update and search raises an exception that the surrounding
	 * catch prints and swallows.
	 */
	private JestClient esconnection=null;
	
	/**
	 * Scroll keep-alive, passed both to the first search and to every SearchScroll request, so the
	 * scroll context must be continued within five minutes of the previous page.
	 */
	static String scrollalivetime="5m";
	
	/**
	 * Indexes one address document into cn_address/address and returns its id. The id is the MD5
	 * of the 地址_keyword value, so two addresses with equal keyword forms get the same id and the
	 * second write replaces the first. A failed request is only printed; the id is returned either
	 * way.
	 */
	public String insert(String processtype,String address,String addrcode,String province,String city,String district){
		
        Bulk.Builder bulkBuilder = new Bulk.Builder();

		Map<String,String> hm=new HashMap<String,String>();
		hm.put("处理方式_keyword", processtype);
		
		hm.put("县区行政_keyword", district);
		hm.put("市级行政_keyword", city);
		hm.put("省级行政_keyword", province);
		hm.put("邮编_keyword", addrcode);
		
		// 地址_keyword holds the value returned by ProcessAddress_1.getChinese, while 地址 keeps the
		// raw input; the document id below is derived from the 地址_keyword value, not from the raw
		// text.
		hm.put("地址_keyword", ProcessAddress_1.getChinese(address));
		hm.put("地址", address);
		
		
        String UUID=hm.get("地址_keyword");
        UUID=MD5.getMD5(UUID);
        
        Index index1 = new Index.Builder(hm).index("cn_address").type("address").id(UUID).build();
        bulkBuilder.addAction(index1); 
        //Bulk创建bulk请求，包含n个相同或不同操作(index/update/delete)
        
        try {
            //按照Bulk要求返回，调用execute()执行bulk请求
            JestResult jr = esconnection.execute(bulkBuilder.build());
            // The outcome of the bulk request is only printed here; the caller gets no signal
            // beyond the returned id.
            System.out.println("____"+province+"___"+jr.getErrorMessage()+"___"+jr.isSucceeded());
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }
        return UUID;
		
	}
	
	
	/**
	 * Sends a partial-document update for one id. The body {"doc":{...}} is assembled by hand from
	 * updatekv, with one "field" : "value" line per entry in the map's iteration order. The result
	 * is printed with the running patent_no, and exceptions are printed and swallowed, so the
	 * caller cannot tell whether the write landed.
	 */
	private void update(String index,String type,String id,HashMap<String,String> updatekv){
		String partialDoc = "{\n" +    
		        "    \"doc\" : {\n";
		int fieldnum=updatekv.size();
		int no=0;
		Iterator iter=updatekv.entrySet().iterator();
        while(iter.hasNext()){
        	no++;
        	Map.Entry entry = (Map.Entry) iter.next();
            String field = (String) entry.getKey();
            String fieldvalue = (String) entry.getValue();
            // no counts the entries written so far, and only the last one (no == fieldnum) omits
            // the trailing comma. With three entries, the first two lines end in "," and the third
            // does not. An empty map skips the loop and sends {"doc":{}}.
            if(no<fieldnum){
            	partialDoc += "        \""+field+"\" : \""+fieldvalue+"\",\n";
            }else{
            	partialDoc += "        \""+field+"\" : \""+fieldvalue+"\"\n";
            }
        }
        partialDoc +="    }\n}";
        try {  
            Update update = new Update.Builder(partialDoc).index(index).type(type).id(id).build();  
            
            DocumentResult result = esconnection.execute(update);  
            System.out.println(patent_no+"---"+type+"---"+result.getId()+"---"+result.isSucceeded()+"---"+result.getErrorMessage());
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }  
	}
	
	/**
	 * Runs every per-province rewrite in this fixed order, each one on the previous output, so a
	 * later step can match text that an earlier step produced. Each step uses String.replace,
	 * which substitutes every occurrence and returns the text unchanged when nothing matches. A
	 * null address throws at the first replace.
	 */
	public static String preprocessAddr(String address){
		
		address=preprocessShandongAddr(address);
		address=preprocessJiangsuAddr(address);
		address=preprocessBeijingAddr(address);
		address=preprocessFujianAddr(address);
		address=preprocessAnhuiAddr(address);
		address=preprocessGuangdongAddr(address);
		address=preprocessTianjinAddr(address);
		address=preprocessHebeiAddr(address);
		address=preprocessHenanAddr(address);
		address=preprocessHeilongjiangAddr(address);
		address=preprocessHunanAddr(address);
		address=preprocessLiaoningAddr(address);
		address=preprocessShaanxiAddr(address);
		address=preprocessShanghaiAddr(address);
		address=preprocessSichuanAddr(address);
		address=preprocessZhejiangAddr(address);
		address=preprocessChongqingAddr(address);
		
		
		return address;
	}
	/**
	 * Rewrites obsolete Shandong county and city names into the full province-city-district form.
	 * The first block handles the short prefix 山东 and the second the prefix 山东省. A short key never
	 * matches text that is already expanded, because 省 sits between 山东 and the county name: 山东胶县
	 * becomes 山东省青岛市胶州市 in the first block and is then left alone by the second.
	 */
	private static String preprocessShandongAddr(String address){
		
		address=address.replace("山东章丘市","山东省济南市章丘区");
		address=address.replace("山东长清县","山东省济南市长清区");
		
		address=address.replace("山东胶南县","山东省青岛市黄岛区");
		address=address.replace("山东胶南市","山东省青岛市黄岛区");
		address=address.replace("山东青岛经济技术开发区","山东省青岛市黄岛区");
		address=address.replace("山东青岛高科技工业园","山东省青岛市崂山区");
		address=address.replace("山东崂山县","山东省青岛市崂山区");
		address=address.replace("山东沧口区","山东省青岛市李沧区");
		address=address.replace("山东胶县","山东省青岛市胶州市");
		address=address.replace("山东墨城","山东省青岛市即墨区");
		address=address.replace("山东即墨经济开发区","山东省青岛市即墨区");
		address=address.replace("山东即墨市","山东省青岛市即墨区");
		address=address.replace("山东平度县","山东省青岛市平度市");
		address=address.replace("山东莱西县","山东省青岛市莱西市");
		
		address=address.replace("山东垦利县","山东省东营市垦利区");
		
		address=address.replace("山东莱阳县","山东省烟台市莱阳市");
		address=address.replace("山东掖县","山东省烟台市莱州市");
		address=address.replace("山东蓬莱县","山东省烟台市蓬莱市");
		address=address.replace("山东招远县","山东省烟台市招远市");
		address=address.replace("山东栖霞县","山东省烟台市栖霞市");
		address=address.replace("山东海阳县","山东省烟台市海阳市");
		address=address.replace("山东牟平县","山东省烟台市牟平区");
		address=address.replace("山东益都县","山东省潍坊市青州市");
		address=address.replace("山东诸城县","山东省潍坊市诸城市");
		address=address.replace("山东寿光县","山东省潍坊市寿光市");
		address=address.replace("山东安丘县","山东省潍坊市安丘市");
		address=address.replace("山东高密县","山东省潍坊市高密市");
		address=address.replace("山东昌邑县","山东省潍坊市昌邑市");
		
		//山东济宁市市中区写错了
		address=address.replace("山东济宁市市中区","山东省济宁市任城区");
		address=address.replace("山东兖州县","山东省济宁市兖州区");
		address=address.replace("山东兖州市","山东省济宁市兖州区");
		address=address.replace("山东曲阜县","山东省济宁市曲阜市");
		address=address.replace("山东邹县","山东省济宁市邹城市");
		address=address.replace("山东新泰县","山东省泰安市新泰市");
		address=address.replace("山东乳山县","山东省威海市乳山市");
		// Key and target differ in the city, so the city in the input is replaced along with the
		// county suffix.
		address=address.replace("山东潍坊市五莲县","山东省日照市五莲县"); // 写错了
		address=address.replace("山东临沂市莒县","山东省日照市莒县"); // 写错了
		address=address.replace("山东滨州地区","山东省滨州市");
		address=address.replace("山东沾化县","山东省滨州市沾化区");
		address=address.replace("山东惠民地区","山东省滨州市");
		address=address.replace("山东乐陵县","山东省德州市乐陵市");
		address=address.replace("山东陵县","山东省德州市陵城区");
		address=address.replace("山东禹城县","山东省德州市禹城市");
		address=address.replace("山东德州地区","山东省德州市");
		address=address.replace("山东临清县","山东省聊城市临清市");
		address=address.replace("山东苍山县","山东省临沂市兰陵县");
		address=address.replace("山东定陶县","山东省菏泽市定陶区");
		address=address.replace("山东莱芜县","山东省莱芜市");
		address=address.replace("山东博山县","山东省淄博市博山区");
		address=address.replace("山东五莲县","山东省日照市五莲县");
		address=address.replace("山东章丘县","山东省济南市章丘区");
		address=address.replace("山东文登县","山东省威海市文登区");
		address=address.replace("山东荣成县","山东省威海市荣成市");
		address=address.replace("山东四方区","山东省青岛市市北区");
		address=address.replace("山东文登市","山东省威海市文登区");
		address=address.replace("山东临沂地区","山东省临沂市");
		address=address.replace("山东淄博市溥山区","山东省淄博市博山区");
		address=address.replace("山东泰安市夏张镇","山东省泰安市岱岳区");
		address=address.replace("山东山东省茌平","山东省山东省聊城市茌平县");
		address=address.replace("山东烟台市芝苤区","山东省烟台市芝罘区");
		address=address.replace("山东济南市长青区","山东省济南市长清区");
		address=address.replace("山东潍坊市储城市","山东省潍坊市诸城市");
		address=address.replace("山东聊城地区","山东省聊城市");
		
		// The same mappings again, keyed on the 山东省 prefix, for inputs that already carry 省.
		address=address.replace("山东省章丘市","山东省济南市章丘区");
		address=address.replace("山东省长清县","山东省济南市长清区");
		address=address.replace("山东省胶南县","山东省青岛市黄岛区");
		address=address.replace("山东省胶南市","山东省青岛市黄岛区");
		address=address.replace("山东省青岛经济技术开发区","山东省青岛市黄岛区");
		address=address.replace("山东省青岛高科技工业园","山东省青岛市崂山区");
		address=address.replace("山东省崂山县","山东省青岛市崂山区");
		address=address.replace("山东省沧口区","山东省青岛市李沧区");
		address=address.replace("山东省胶县","山东省青岛市胶州市");
		address=address.replace("山东省墨城","山东省青岛市即墨区");
		address=address.replace("山东省即墨经济开发区","山东省青岛市即墨区");
		address=address.replace("山东省即墨市","山东省青岛市即墨区");
		address=address.replace("山东省平度县","山东省青岛市平度市");
		address=address.replace("山东省莱西县","山东省青岛市莱西市");
		
		address=address.replace("山东省垦利县","山东省东营市垦利区");
		
		address=address.replace("山东省莱阳县","山东省烟台市莱阳市");
		address=address.replace("山东省掖县","山东省烟台市莱州市");
		address=address.replace("山东省蓬莱县","山东省烟台市蓬莱市");
		address=address.replace("山东省招远县","山东省烟台市招远市");
		address=address.replace("山东省栖霞县","山东省烟台市栖霞市");
		address=address.replace("山东省海阳县","山东省烟台市海阳市");
		address=address.replace("山东省牟平县","山东省烟台市牟平区");
		address=address.replace("山东省益都县","山东省潍坊市青州市");
		address=address.replace("山东省诸城县","山东省潍坊市诸城市");
		address=address.replace("山东省寿光县","山东省潍坊市寿光市");
		address=address.replace("山东省安丘县","山东省潍坊市安丘市");
		address=address.replace("山东省高密县","山东省潍坊市高密市");
		address=address.replace("山东省昌邑县","山东省潍坊市昌邑市");
		
		//山东济宁市市中区写错了
		address=address.replace("山东省济宁市市中区","山东省济宁市任城区");
		address=address.replace("山东省兖州县","山东省济宁市兖州区");
		address=address.replace("山东省兖州市","山东省济宁市兖州区");
		address=address.replace("山东省曲阜县","山东省济宁市曲阜市");
		address=address.replace("山东省邹县","山东省济宁市邹城市");
		address=address.replace("山东省新泰县","山东省泰安市新泰市");
		address=address.replace("山东省乳山县","山东省威海市乳山市");
		address=address.replace("山东省潍坊市五莲县","山东省日照市五莲县"); // 写错了
		address=address.replace("山东省临沂市莒县","山东省日照市莒县"); // 写错了
		address=address.replace("山东省滨州地区","山东省滨州市");
		address=address.replace("山东省沾化县","山东省滨州市沾化区");
		address=address.replace("山东省惠民地区","山东省滨州市");
		address=address.replace("山东省乐陵县","山东省德州市乐陵市");
		address=address.replace("山东省陵县","山东省德州市陵城区");
		address=address.replace("山东省禹城县","山东省德州市禹城市");
		address=address.replace("山东省德州地区","山东省德州市");
		address=address.replace("山东省临清县","山东省聊城市临清市");
		address=address.replace("山东省苍山县","山东省聊城市兰陵县");
		address=address.replace("山东省定陶县","山东省菏泽市定陶区");
		address=address.replace("山东省莱芜县","山东省莱芜市");
		address=address.replace("山东省博山县","山东省淄博市博山区");
		address=address.replace("山东省五莲县","山东省日照市五莲县");
		address=address.replace("山东省章丘县","山东省济南市章丘区");
		address=address.replace("山东省文登县","山东省威海市文登区");
		address=address.replace("山东省荣成县","山东省威海市荣成市");
		address=address.replace("山东省四方区","山东省青岛市市北区");
		address=address.replace("山东省文登市","山东省威海市文登区");
		address=address.replace("山东省临沂地区","山东省临沂市");
		address=address.replace("山东省淄博市溥山区","山东省淄博市博山区");
		address=address.replace("山东省泰安市夏张镇","山东省泰安市岱岳区");
		address=address.replace("山东省山东省茌平","山东省聊城市茌平县");
		address=address.replace("山东省烟台市芝苤区","山东省烟台市芝罘区");
		address=address.replace("山东省济南市长青区","山东省济南市长清区");
		address=address.replace("山东省潍坊市储城市","山东省潍坊市诸城市");
		address=address.replace("山东省聊城地区","山东省聊城市");
		
		
		return address;
	}
	/**
	 * Jiangsu keys carry no province prefix, so they fire on the bare substring wherever it
	 * appears in the address. The outputs start at city level; for example, 江宁县 becomes 南京市江宁区 and
	 * the text before it is left as it was.
	 */
	private static String preprocessJiangsuAddr(String address){
		
		address=address.replace("雨花台区红花镇","南京市秦淮区红花镇");
		address=address.replace("下关区","南京市鼓楼区");
		address=address.replace("白下区","南京市秦淮区");
		address=address.replace("江宁县","南京市江宁区");
		address=address.replace("江浦县","南京市浦口区");
		address=address.replace("六合县","南京市六合区");
		address=address.replace("大厂区","南京市六合区");
		address=address.replace("溧水县","南京市溧水区");
		address=address.replace("高淳县","南京市高淳区");
		
		// The former 崇安区, 北塘区 and 南长区 all collapse into 无锡市梁溪区, so three distinct inputs produce
		// one output.
		address=address.replace("崇安区","无锡市梁溪区");
		address=address.replace("北塘区","无锡市梁溪区");
		address=address.replace("南长区","无锡市梁溪区");
		address=address.replace("马山区","无锡市滨湖区");
		address=address.replace("无锡新区","无锡市新吴区");
		address=address.replace("无锡高新技术产业开发区","无锡市新吴区");
		address=address.replace("无锡新加坡工业园","无锡市新吴区");
		address=address.replace("江阴县","无锡市江阴市");
		address=address.replace("宜兴县","无锡市宜兴市");

		address=address.replace("铜山县","徐州市铜山区");
		address=address.replace("邳县","徐州市邳州市");
		address=address.replace("新沂县","徐州市新沂市");
	
		// Development-zone names are mapped to the district that contains them, and the zone name
		// is dropped from the text.
		address=address.replace("常州市广化区","常州市天宁区");
		address=address.replace("常州国家高新技术产业开发区","常州市新北区");
		address=address.replace("武进县","常州市武进区");
		address=address.replace("金坛县","常州市金坛区");
		address=address.replace("金坛市","常州市金坛区");
		address=address.replace("溧阳县","常州市溧阳市");
	
		address=address.replace("苏州市沧浪区","苏州市姑苏区");
		address=address.replace("苏州市平江区","苏州市姑苏区");
		address=address.replace("苏州市金阊区","苏州市姑苏区");
		address=address.replace("苏州高新技术产业开发区","苏州市虎丘区");
		address=address.replace("吴江经济开发区","苏州市吴江区");
		address=address.replace("汾湖高新技术产业开发区","苏州市吴江区");
		address=address.replace("吴江汾湖经济开发区","苏州市吴江区");
		address=address.replace("昆山县","苏州市昆山市");
		address=address.replace("沙洲县","苏州市张家港市");
		address=address.replace("太仓县","苏州市太仓市");

		address=address.replace("通州市","南通市通州区");
		address=address.replace("南通县","南通市通州区");
		address=address.replace("皋撤县","南通市如皋市");
		address=address.replace("海门县","南通市海门市");
		address=address.replace("启东县","南通市启东市");
		
		address=address.replace("赣榆县","连云港市赣榆区");
		address=address.replace("淮阴市灌南县","连云港市灌南县");
		address=address.replace("灌南县","连云港市灌南县");
		
		address=address.replace("淮安市清河区","淮安市清江浦区");
		address=address.replace("淮安市清浦区","淮安市清江浦区");
		address=address.replace("淮阴市清河区","淮安市清江浦区");
		address=address.replace("淮阴市清浦区","淮安市清江浦区");
		address=address.replace("楚州区","淮安市淮安区");
		address=address.replace("淮阴县","淮安市淮阴区");
		address=address.replace("洪泽县","淮安市洪泽区");
		
		address=address.replace("盐都县","盐城市盐都区");
		address=address.replace("大丰县","盐城市大丰区");
		address=address.replace("大丰市","盐城市大丰区");
		address=address.replace("东台县","盐城市东台市");
		
		address=address.replace("邗江县","扬州市邗江区");
		address=address.replace("江都县","扬州市江都区");
		address=address.replace("高邮县","扬州市高邮市");
		
		address=address.replace("丹徒县","镇江市丹徒区");
		address=address.replace("丹阳县","镇江市丹阳市");
		address=address.replace("扬中县","镇江市扬中市");
		address=address.replace("句容县","镇江市句容市");
		
		address=address.replace("靖江县","泰州市靖江市");
		address=address.replace("泰兴县","泰州市泰兴市");
		
		address=address.replace("宿豫县","宿迁市宿豫区");
		
		return address;
	}
	/**
	 * Beijing renames. The merged districts 崇文区 and 宣武区 become 东城区 and 西城区, and former counties
	 * become districts; each output is prefixed with 北京市.
	 */
	private static String preprocessBeijingAddr(String address){
		//北京市
		
		address=address.replace("崇文区","北京市东城区");
		address=address.replace("宣武区","北京市西城区");
		
		// 通县 is only rewritten when 北京市 or 北京 comes before it, so a bare 通县 is left unchanged.
		address=address.replace("北京市通县","北京市通州区");
		address=address.replace("北京通县","北京市通州区");
		address=address.replace("顺义县","北京市顺义区");
		address=address.replace("房山县","北京市房山区");
		address=address.replace("大兴县","北京市大兴区");
		address=address.replace("昌平县","北京市昌平区");
		address=address.replace("怀柔县","北京市怀柔区");
		address=address.replace("平谷县","北京市平谷区");
		address=address.replace("密云县","北京市密云区");
		address=address.replace("延庆县","北京市延庆区");
		

		return address;
	}
	/**
	 * Anhui renames, mostly for counties moved out of the former 巢湖 area. 巢湖专区 is rewritten first
	 * so that later keys in this method can match its output: 巢湖专区庐江县 becomes 巢湖市庐江县 here and then
	 * 安徽省合肥市庐江县 a few lines later.
	 */
	private static String preprocessAnhuiAddr(String address){
		address=address.replace("巢湖专区","巢湖市");
		address=address.replace("安徽省合肥市郊区","安徽省合肥市包河区");
		address=address.replace("安徽合肥市郊区","安徽省合肥市包河区");
		address=address.replace("安徽合肥郊区","安徽省合肥市包河区");
		address=address.replace("居巢区","安徽省合肥市巢湖市");
		address=address.replace("巢湖市庐江县","安徽省合肥市庐江县");
		address=address.replace("巢湖庐江县","安徽省合肥市庐江县");
		address=address.replace("芜湖市新芜区","安徽省芜湖市镜湖区");
		address=address.replace("芜湖市郊区","安徽省芜湖市镜湖区");
		address=address.replace("巢湖市无为县","安徽省芜湖市无为县");
		address=address.replace("无为县二坝镇","安徽省芜湖市鸠江区二坝镇");
		address=address.replace("无为县汤沟镇","安徽省芜湖市鸠江区汤沟镇");
		address=address.replace("无为县白茆镇","安徽省芜湖市鸠江区白茆镇");
		address=address.replace("蚌埠市东市区","安徽省蚌埠市龙子湖区");
		address=address.replace("蚌埠市中市区","安徽省蚌埠市蚌山区");
		address=address.replace("马鞍山市金家庄区","安徽省马鞍山市花山区");
		address=address.replace("巢湖市含山县","安徽省马鞍山市含山县");
		address=address.replace("巢湖市和县","安徽省马鞍山市和县");
		address=address.replace("铜陵市铜官山区","安徽省铜陵市铜官区");
		address=address.replace("铜陵市狮子山区","安徽省铜陵市铜官区");
		address=address.replace("铜陵市铜陵县","安徽省铜陵市义安区");
		address=address.replace("安徽省铜陵县","安徽省铜陵市义安区");
		address=address.replace("安徽铜陵县","安徽省铜陵市义安区");
		address=address.replace("安庆市枞阳县","安徽省铜陵市枞阳县");
		address=address.replace("安徽省枞阳县","安徽省铜陵市枞阳县");
		address=address.replace("安徽枞阳县","安徽省铜陵市枞阳县");
		address=address.replace("桐城县","安徽省安庆市桐城市");
		address=address.replace("天长县","安徽省滁州市天长市");
		address=address.replace("宁国县","安徽省宣城市宁国市");

		return address;
	}
	/**
	 * Fujian county names are upgraded to county-level cities or districts. The keys have no
	 * province prefix, so they apply to any address that contains the county name.
	 */
	private static String preprocessFujianAddr(String address){
		address=address.replace("崇安县","福建省南平市武夷山市");
		address=address.replace("福安县","福建省宁德市福安市");
		address=address.replace("漳平县","福建省龙岩市漳平市");
		address=address.replace("福清县","福建省福州市福清市");
		address=address.replace("晋江县","福建省泉州市晋江市");
		address=address.replace("建瓯县","福建省南平市建瓯市");
		address=address.replace("长乐县","福建省福州市长乐市");
		address=address.replace("建阳县","福建省南平市建阳区");
		address=address.replace("建阳市","福建省南平市建阳区");
		address=address.replace("永定县","福建省龙岩市永定区");
		
		return address;
	}
	/**
	 * Tianjin: the three former coastal districts all fold into 滨海新区, and the old suburban
	 * districts and counties get their current names. Each key appears both with and without 市
	 * after 天津.
	 */
	private static String preprocessTianjinAddr(String address){
		address=address.replace("天津市塘沽区","天津市滨海新区");
		address=address.replace("天津塘沽区","天津市滨海新区");
		address=address.replace("天津市汉沽区","天津市滨海新区");
		address=address.replace("天津汉沽区","天津市滨海新区");
		address=address.replace("天津市大港区","天津市滨海新区");
		address=address.replace("天津大港区","天津市滨海新区");
		
		address=address.replace("天津市东郊区","天津市东丽区");
		address=address.replace("天津东郊区","天津市东丽区");
		address=address.replace("天津市西郊区","天津市西青区");
		address=address.replace("天津西郊区","天津市西青区");
		address=address.replace("天津市南郊区","天津市津南区");
		address=address.replace("天津南郊区","天津市津南区");
		
		address=address.replace("天津市武清县","天津市武清区");
		address=address.replace("天津武清县","天津市武清区");
		address=address.replace("天津市宝坻县","天津市宝坻区");
		address=address.replace("天津宝坻县","天津市宝坻区");
		address=address.replace("天津市宁河县","天津市宁河区");
		address=address.replace("天津宁河县","天津市宁河区");
		address=address.replace("天津市静海县","天津市静海区");
		address=address.replace("天津静海县","天津市静海区");
		address=address.replace("天津市蓟县","天津市蓟州区");
		address=address.replace("天津蓟县","天津市蓟州区");
		
		return address;
	}
	/**
	 * Guangdong renames. Several keys end in both 县 and 市 because the same place appears under
	 * either suffix, and both map to one district.
	 */
	private static String preprocessGuangdongAddr(String address){
		address=address.replace("番禺县","广东省广州市番禺区");
		address=address.replace("番禺市","广东省广州市番禺区");
		// This line relies on the order of the replacements. 番禺市东涌镇 is first turned into
		// 广东省广州市番禺区东涌镇 by the 番禺市 key above, and this line then makes it 广东省广州市南沙区东涌镇.
		address=address.replace("番禺区东涌镇","广东省广州市南沙区东涌镇");
		address=address.replace("番禺区大岗镇","广东省广州市南沙区大岗镇");
		address=address.replace("番禺区榄核镇","广东省广州市南沙区榄核镇");
		address=address.replace("番禺市东涌镇","广东省广州市南沙区东涌镇");
		address=address.replace("番禺市大岗镇","广东省广州市南沙区大岗镇");
		address=address.replace("番禺市榄核镇","广东省广州市南沙区榄核镇");
		address=address.replace("增城县","广东省广州市增城区");
		address=address.replace("增城市","广东省广州市增城区");
		address=address.replace("从化县","广东省广州市从化区");
		address=address.replace("从化市","广东省广州市从化区");
		address=address.replace("花都市","广东省广州市花都区");
		address=address.replace("广州市萝岗区","广东省广州市黄埔区");
		address=address.replace("广州市芳村区","广东省广州市荔湾区");
		address=address.replace("汕头市升平区","广东省汕头市金平区");
		address=address.replace("汕头市金园区","广东省汕头市金平区");
		address=address.replace("汕头市达濠区","广东省汕头市濠江区");
		address=address.replace("潮阳县","广东省汕头市潮阳区");
		address=address.replace("潮阳市","广东省汕头市潮阳区");
		address=address.replace("澄海县","广东省汕头市澄海区");
		address=address.replace("澄海市","广东省汕头市澄海区");
		address=address.replace("佛山市城区","广东省佛山市禅城区");
		address=address.replace("佛山市石湾区","广东省佛山市禅城区");
		address=address.replace("高明县","广东省佛山市高明区");
		address=address.replace("高明市","广东省佛山市高明区");
		address=address.replace("三水县","广东省佛山市三水区");
		address=address.replace("三水市","广东省佛山市三水区");
		address=address.replace("广东省南海市","广东省佛山市南海区");
		address=address.replace("广东南海市","广东省佛山市南海区");
		address=address.replace("顺德县","广东省佛山市顺德区");
		address=address.replace("顺德市","广东省佛山市顺德区");
		address=address.replace("韶关市北江区","广东省韶关市浈江区");
		// The town-specific 曲江县 keys must run before the bare 曲江县 key below, because after that
		// line no 曲江县 text remains for them to match. These keys also drop the town name: 曲江县花坪镇
		// becomes just 广东省韶关市浈江区.
		address=address.replace("曲江县花坪镇","广东省韶关市浈江区");
		address=address.replace("曲江县犁市镇","广东省韶关市浈江区");
		address=address.replace("曲江县重阳镇","广东省韶关市武江区");
		address=address.replace("曲江县龙归镇","广东省韶关市武江区");
		address=address.replace("曲江县江湾镇","广东省韶关市武江区");
		address=address.replace("曲江县黄坑镇","广东省韶关市仁化县");
		address=address.replace("曲江县周田镇","广东省韶关市仁化县");
		address=address.replace("曲江县大桥镇","广东省韶关市仁化县");
		// Catches any 曲江县 text that none of the town keys above consumed.
		address=address.replace("曲江县","广东省韶关市曲江区");
		address=address.replace("乐昌县","广东省韶关市乐昌市");
		address=address.replace("南雄县","广东省韶关市南雄市");
		address=address.replace("吴川县","广东省湛江市吴川市");
		address=address.replace("海康县","广东省湛江市雷州市");
		address=address.replace("四会县","广东省肇庆市四会市");
		address=address.replace("台山县","广东省江门市台山市");
		address=address.replace("鹤山县","广东省江门市鹤山市");
		address=address.replace("恩平县","广东省江门市恩平市");		
		address=address.replace("高州县","广东省茂名市高州市");	
		address=address.replace("化州县","广东省茂名市化州市");	
		address=address.replace("信宜县","广东省茂名市信宜市");	
		address=address.replace("惠阳县","广东省惠州市惠阳区");	
		address=address.replace("惠阳市","广东省惠州市惠阳区");	
		address=address.replace("阳东县","广东省阳江市阳东区");
		address=address.replace("阳春县","广东省阳江市阳春市");
		address=address.replace("英德县","广东省清远市英德市");
		// 连县 is only matched after 广东省 or 广东, so the replacement needs that prefix to be present.
		address=address.replace("广东省连县","广东省清远市连州市");
		address=address.replace("广东连县","广东省清远市连州市");
		address=address.replace("潮安县","广东省潮州市潮安区");
		address=address.replace("普宁县","广东省揭阳市普宁市");
		address=address.replace("罗定县","广东省云浮市罗定市");
		
		return address;
	}
	/**
	 * Hebei: each renamed county is listed under eight spellings of its prefix, longest first. If
	 * the shorter key 邯郸市永年县 ran before 河北省邯郸市永年县, the full form would end up as 河北省河北省邯郸市永年区.
	 */
	private static String preprocessHebeiAddr(String address){
		address=address.replace("藁城县","河北省石家庄市藁城区");
		address=address.replace("栾城县","河北省石家庄市栾城区");
		address=address.replace("鹿泉市","河北省石家庄市鹿泉区");
		address=address.replace("河北省邯郸市永年县","河北省邯郸市永年区");
		address=address.replace("河北省邯郸永年县","河北省邯郸市永年区");
		address=address.replace("河北邯郸市永年县","河北省邯郸市永年区");
		address=address.replace("河北邯郸市永年县","河北省邯郸市永年区");
		address=address.replace("河北永年县","河北省邯郸市永年区");
		address=address.replace("河北省永年县","河北省邯郸市永年区");
		address=address.replace("邯郸永年县","河北省邯郸市永年区");
		address=address.replace("邯郸市永年县","河北省邯郸市永年区");
		address=address.replace("河北省邯郸市肥乡县","河北省邯郸市肥乡区");
		address=address.replace("河北省邯郸肥乡县","河北省邯郸市肥乡区");
		address=address.replace("河北邯郸市肥乡县","河北省邯郸市肥乡区");
		address=address.replace("河北邯郸市肥乡县","河北省邯郸市肥乡区");
		address=address.replace("河北肥乡县","河北省邯郸市肥乡区");
		address=address.replace("河北省肥乡县","河北省邯郸市肥乡区");
		address=address.replace("邯郸肥乡县","河北省邯郸市肥乡区");
		address=address.replace("邯郸市肥乡县","河北省邯郸市肥乡区");
		address=address.replace("河北省衡水市冀州市","河北省衡水市冀州区");
		address=address.replace("河北省衡水冀州市","河北省衡水市冀州区");
		address=address.replace("河北衡水市冀州市","河北省衡水市冀州区");
		address=address.replace("河北衡水市冀州市","河北省衡水市冀州区");
		address=address.replace("河北冀州市","河北省衡水市冀州区");
		address=address.replace("河北省冀州市","河北省衡水市冀州区");
		address=address.replace("衡水冀州市","河北省衡水市冀州区");
		address=address.replace("衡水市冀州市","河北省衡水市冀州区");
		address=address.replace("河北省张家口市崇礼县","河北省张家口市崇礼区");
		address=address.replace("河北省张家口崇礼县","河北省张家口市崇礼区");
		address=address.replace("河北张家口市崇礼县","河北省张家口市崇礼区");
		address=address.replace("河北张家口市崇礼县","河北省张家口市崇礼区");
		address=address.replace("河北崇礼县","河北省张家口市崇礼区");
		address=address.replace("河北省崇礼县","河北省张家口市崇礼区");
		address=address.replace("张家口崇礼县","河北省张家口市崇礼区");
		address=address.replace("张家口市崇礼县","河北省张家口市崇礼区");
		address=address.replace("河北省张家口市万全县","河北省张家口市万全区");
		address=address.replace("河北省张家口万全县","河北省张家口市万全区");
		address=address.replace("河北张家口市万全县","河北省张家口市万全区");
		address=address.replace("河北张家口市万全县","河北省张家口市万全区");
		address=address.replace("河北万全县","河北省张家口市万全区");
		address=address.replace("河北省万全县","河北省张家口市万全区");
		address=address.replace("张家口万全县","河北省张家口市万全区");
		address=address.replace("张家口市万全县","河北省张家口市万全区");
		// The 张家口-prefixed spellings of 平泉县 are rewritten to 承德市平泉市, so the city part changes as
		// well as the suffix.
		address=address.replace("河北省张家口市平泉县","河北省承德市平泉市");
		address=address.replace("河北省张家口平泉县","河北省承德市平泉市");
		address=address.replace("河北张家口市平泉县","河北省承德市平泉市");
		address=address.replace("河北张家口市平泉县","河北省承德市平泉市");
		address=address.replace("河北平泉县","河北省承德市平泉市");
		address=address.replace("河北省平泉县","河北省承德市平泉市");
		address=address.replace("张家口平泉县","河北省承德市平泉市");
		address=address.replace("张家口市平泉县","河北省承德市平泉市");
		
		return address;
	}
	/**
	 * Henan: 许昌县 becomes 建安区 under eight prefix spellings, ordered longest first so that the whole
	 * prefix is consumed in one step.
	 */
	private static String preprocessHenanAddr(String address){
		address=address.replace("河南省许昌市许昌县","河南省许昌市建安区");
		address=address.replace("河南省许昌许昌县","河南省许昌市建安区");
		address=address.replace("河南许昌市许昌县","河南省许昌市建安区");
		address=address.replace("河南许昌市许昌县","河南省许昌市建安区");
		address=address.replace("河南许昌县","河南省许昌市建安区");
		address=address.replace("河南省许昌县","河南省许昌市建安区");
		address=address.replace("许昌许昌县","河南省许昌市建安区");
		address=address.replace("许昌市许昌县","河南省许昌市建安区");
		return address;
	}
	/**
	 * Heilongjiang: 东宁县 and 抚远县 become county-level cities, each under eight prefix spellings,
	 * longest first.
	 */
	private static String preprocessHeilongjiangAddr(String address){
		address=address.replace("黑龙江省牡丹江市东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("黑龙江省牡丹江东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("黑龙江牡丹江市东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("黑龙江牡丹江市东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("黑龙江东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("黑龙江省东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("牡丹江东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("牡丹江市东宁县","黑龙江省牡丹江市东宁市");
		address=address.replace("黑龙江省佳木斯市抚远县","黑龙江省佳木斯市抚远市");
		address=address.replace("黑龙江省佳木斯抚远县","黑龙江省佳木斯市抚远市");
		address=address.replace("黑龙江佳木斯市抚远县","黑龙江省佳木斯市抚远市");
		address=address.replace("黑龙江佳木斯市抚远县","黑龙江省佳木斯市抚远市");
		address=address.replace("黑龙江抚远县","黑龙江省佳木斯市抚远市");
		address=address.replace("黑龙江省抚远县","黑龙江省佳木斯市抚远市");
		address=address.replace("佳木斯抚远县","黑龙江省佳木斯市抚远市");
		address=address.replace("佳木斯市抚远县","黑龙江省佳木斯市抚远市");

		return address;
	}
	/**
	 * Hunan: 宁乡县 becomes 长沙市宁乡市 under eight prefix spellings, longest first.
	 */
	private static String preprocessHunanAddr(String address){
		
		address=address.replace("湖南省长沙市宁乡县","湖南省长沙市宁乡市");
		address=address.replace("湖南省长沙宁乡县","湖南省长沙市宁乡市");
		address=address.replace("湖南长沙市宁乡县","湖南省长沙市宁乡市");
		address=address.replace("湖南长沙市宁乡县","湖南省长沙市宁乡市");
		address=address.replace("湖南宁乡县","湖南省长沙市宁乡市");
		address=address.replace("湖南省宁乡县","湖南省长沙市宁乡市");
		address=address.replace("长沙宁乡县","湖南省长沙市宁乡市");
		address=address.replace("长沙市宁乡县","湖南省长沙市宁乡市");
		return address;
	}
	/**
	 * Liaoning: 辽中县 and 大洼县 become districts of 沈阳 and 盘锦, each under eight prefix spellings.
	 */
	private static String preprocessLiaoningAddr(String address){
		
		address=address.replace("辽宁省沈阳市辽中县","辽宁省沈阳市辽中区");
		address=address.replace("辽宁省沈阳辽中县","辽宁省沈阳市辽中区");
		address=address.replace("辽宁沈阳市辽中县","辽宁省沈阳市辽中区");
		address=address.replace("辽宁沈阳市辽中县","辽宁省沈阳市辽中区");
		address=address.replace("辽宁辽中县","辽宁省沈阳市辽中区");
		address=address.replace("辽宁省辽中县","辽宁省沈阳市辽中区");
		address=address.replace("沈阳辽中县","辽宁省沈阳市辽中区");
		address=address.replace("沈阳市辽中县","辽宁省沈阳市辽中区");
		
		address=address.replace("辽宁省盘锦市大洼县","辽宁省盘锦市大洼区");
		address=address.replace("辽宁省盘锦大洼县","辽宁省盘锦市大洼区");
		address=address.replace("辽宁盘锦市大洼县","辽宁省盘锦市大洼区");
		address=address.replace("辽宁盘锦市大洼县","辽宁省盘锦市大洼区");
		address=address.replace("辽宁大洼县","辽宁省盘锦市大洼区");
		address=address.replace("辽宁省大洼县","辽宁省盘锦市大洼区");
		address=address.replace("盘锦大洼县","辽宁省盘锦市大洼区");
		address=address.replace("盘锦市大洼县","辽宁省盘锦市大洼区");

		return address;
	}
	/**
	 * Shaanxi: four former counties become districts (户县 to 鄠邑区, 华县 to 华州区, and so on); each is
	 * listed under eight prefix spellings.
	 */
	private static String preprocessShaanxiAddr(String address){
		
		address=address.replace("陕西省西安市户县","陕西省西安市鄠邑区");
		address=address.replace("陕西省西安户县","陕西省西安市鄠邑区");
		address=address.replace("陕西西安市户县","陕西省西安市鄠邑区");
		address=address.replace("陕西西安市户县","陕西省西安市鄠邑区");
		address=address.replace("陕西户县","陕西省西安市鄠邑区");
		address=address.replace("陕西省户县","陕西省西安市鄠邑区");
		address=address.replace("西安户县","陕西省西安市鄠邑区");
		address=address.replace("西安市户县","陕西省西安市鄠邑区");
		
		address=address.replace("陕西省西安市高陵县","陕西省西安市高陵区");
		address=address.replace("陕西省西安高陵县","陕西省西安市高陵区");
		address=address.replace("陕西西安市高陵县","陕西省西安市高陵区");
		address=address.replace("陕西西安市高陵县","陕西省西安市高陵区");
		address=address.replace("陕西高陵县","陕西省西安市高陵区");
		address=address.replace("陕西省高陵县","陕西省西安市高陵区");
		address=address.replace("西安高陵县","陕西省西安市高陵区");
		address=address.replace("西安市高陵县","陕西省西安市高陵区");
		
		address=address.replace("陕西省渭南市华县","陕西省渭南市华州区");
		address=address.replace("陕西省渭南华县","陕西省渭南市华州区");
		address=address.replace("陕西渭南市华县","陕西省渭南市华州区");
		address=address.replace("陕西渭南市华县","陕西省渭南市华州区");
		address=address.replace("陕西华县","陕西省渭南市华州区");
		address=address.replace("陕西省华县","陕西省渭南市华州区");
		address=address.replace("渭南华县","陕西省渭南市华州区");
		address=address.replace("渭南市华县","陕西省渭南市华州区");
		
		address=address.replace("陕西省汉中市南郑县","陕西省汉中市南郑区");
		address=address.replace("陕西省汉中南郑县","陕西省汉中市南郑区");
		address=address.replace("陕西汉中市南郑县","陕西省汉中市南郑区");
		address=address.replace("陕西汉中市南郑县","陕西省汉中市南郑区");
		address=address.replace("陕西南郑县","陕西省汉中市南郑区");
		address=address.replace("陕西省南郑县","陕西省汉中市南郑区");
		address=address.replace("汉中南郑县","陕西省汉中市南郑区");
		address=address.replace("汉中市南郑县","陕西省汉中市南郑区");

		return address;
	}
	/**
	 * Shanghai: 崇明县 becomes 崇明区, only when 上海市 or 上海 comes before it.
	 */
	private static String preprocessShanghaiAddr(String address){

		address=address.replace("上海市崇明县","上海市崇明区");
		address=address.replace("上海崇明县","上海市崇明区");
		return address;
	}
	/**
	 * Sichuan: 达县 and 罗江县 become districts and 隆昌县 becomes a county-level city; each has eight
	 * prefix spellings.
	 */
	private static String preprocessSichuanAddr(String address){
		
		address=address.replace("四川省达州市达县","四川省达州市达川区");
		address=address.replace("四川省达州达县","四川省达州市达川区");
		address=address.replace("四川达州市达县","四川省达州市达川区");
		address=address.replace("四川达州市达县","四川省达州市达川区");
		address=address.replace("四川达县","四川省达州市达川区");
		address=address.replace("四川省达县","四川省达州市达川区");
		address=address.replace("达州达县","四川省达州市达川区");
		address=address.replace("达州市达县","四川省达州市达川区");
		
		address=address.replace("四川省德阳市罗江县","四川省德阳市罗江区");
		address=address.replace("四川省德阳罗江县","四川省德阳市罗江区");
		address=address.replace("四川德阳市罗江县","四川省德阳市罗江区");
		address=address.replace("四川德阳市罗江县","四川省德阳市罗江区");
		address=address.replace("四川罗江县","四川省德阳市罗江区");
		address=address.replace("四川省罗江县","四川省德阳市罗江区");
		address=address.replace("德阳罗江县","四川省德阳市罗江区");
		address=address.replace("德阳市罗江县","四川省德阳市罗江区");
		
		address=address.replace("四川省内江市隆昌县","四川省内江市隆昌市");
		address=address.replace("四川省内江隆昌县","四川省内江市隆昌市");
		address=address.replace("四川内江市隆昌县","四川省内江市隆昌市");
		address=address.replace("四川内江市隆昌县","四川省内江市隆昌市");
		address=address.replace("四川隆昌县","四川省内江市隆昌市");
		address=address.replace("四川省隆昌县","四川省内江市隆昌市");
		address=address.replace("内江隆昌县","四川省内江市隆昌市");
		address=address.replace("内江市隆昌县","四川省内江市隆昌市");
		return address;
	}
	/**
	 * Zhejiang: 临安 is matched with both 县 and 市 suffixes, sixteen spellings in all, and every
	 * spelling ends as 临安区; 洞头, 玉环 and 奉化 have eight spellings each.
	 */
	private static String preprocessZhejiangAddr(String address){
		
		address=address.replace("浙江省杭州市临安县","浙江省杭州市临安区");
		address=address.replace("浙江省杭州临安县","浙江省杭州市临安区");
		address=address.replace("浙江杭州市临安县","浙江省杭州市临安区");
		address=address.replace("浙江杭州市临安县","浙江省杭州市临安区");
		address=address.replace("浙江省杭州市临安市","浙江省杭州市临安区");
		address=address.replace("浙江省杭州临安市","浙江省杭州市临安区");
		address=address.replace("浙江杭州市临安市","浙江省杭州市临安区");
		address=address.replace("浙江杭州市临安市","浙江省杭州市临安区");
		address=address.replace("浙江临安市","浙江省杭州市临安区");
		address=address.replace("浙江省临安市","浙江省杭州市临安区");
		address=address.replace("杭州临安市","浙江省杭州市临安区");
		address=address.replace("杭州市临安市","浙江省杭州市临安区");
		address=address.replace("浙江临安县","浙江省杭州市临安区");
		address=address.replace("浙江省临安县","浙江省杭州市临安区");
		address=address.replace("杭州临安县","浙江省杭州市临安区");
		address=address.replace("杭州市临安县","浙江省杭州市临安区");
		
		address=address.replace("浙江省温州市洞头县","浙江省温州市洞头区");
		address=address.replace("浙江省温州洞头县","浙江省温州市洞头区");
		address=address.replace("浙江温州市洞头县","浙江省温州市洞头区");
		address=address.replace("浙江温州市洞头县","浙江省温州市洞头区");
		address=address.replace("浙江洞头县","浙江省温州市洞头区");
		address=address.replace("浙江省洞头县","浙江省温州市洞头区");
		address=address.replace("温州洞头县","浙江省温州市洞头区");
		address=address.replace("温州市洞头县","浙江省温州市洞头区");
		
		address=address.replace("浙江省台州市玉环县","浙江省台州市玉环市");
		address=address.replace("浙江省台州玉环县","浙江省台州市玉环市");
		address=address.replace("浙江台州市玉环县","浙江省台州市玉环市");
		address=address.replace("浙江台州市玉环县","浙江省台州市玉环市");
		address=address.replace("浙江玉环县","浙江省台州市玉环市");
		address=address.replace("浙江省玉环县","浙江省台州市玉环市");
		address=address.replace("台州玉环县","浙江省台州市玉环市");
		address=address.replace("台州市玉环县","浙江省台州市玉环市");
		
		address=address.replace("浙江省宁波市奉化市","浙江省宁波市奉化区");
		address=address.replace("浙江省宁波奉化市","浙江省宁波市奉化区");
		address=address.replace("浙江宁波市奉化市","浙江省宁波市奉化区");
		address=address.replace("浙江宁波市奉化市","浙江省宁波市奉化区");
		address=address.replace("浙江奉化市","浙江省宁波市奉化区");
		address=address.replace("浙江省奉化市","浙江省宁波市奉化区");
		address=address.replace("宁波奉化市","浙江省宁波市奉化区");
		address=address.replace("宁波市奉化市","浙江省宁波市奉化区");

		return address;
	}
	/**
	 * Chongqing: 梁平 and 武隆 become districts, and any 四川…重庆 prefix is reduced to 重庆市. The 四川省重庆 key
	 * runs last: run first, it would turn 四川省重庆市X into 重庆市市X.
	 */
	private static String preprocessChongqingAddr(String address){
		address=address.replace("重庆市梁平县","重庆市梁平区");
		address=address.replace("重庆梁平县","重庆市梁平区");
		address=address.replace("重庆市武隆县","重庆市武隆区");
		address=address.replace("重庆武隆县","重庆市武隆区");
		
		address=address.replace("四川省重庆市","重庆市");
		address=address.replace("四川重庆市","重庆市");
		address=address.replace("四川省重庆","重庆市");
		return address;
		
	}

	/**
	 * Returns the list instance itself, not a copy, so changes a caller makes alter which tokens
	 * splitAddr accepts as provinces.
	 */
	public ArrayList<String> getAl_province() {
		return al_province;
	}

	/**
	 * Maps a province name to "name;code" using a table built on the first call. A name matches
	 * when it contains a key: 山东省 contains 山东 and yields 山东;37, which splitAddr splits on ";". The
	 * first hit in HashMap order wins. No match, or a null gs (the NullPointerException is
	 * caught), returns "".
	 */
	public String getGSDM(String gs){
		String gsdm="";
		try {
			if(hm_gsdm==null){
				hm_gsdm=new HashMap<String,String>();
				hm_gsdm.put("安徽", "安徽;34");
				hm_gsdm.put("澳门", "中国澳门;82");
				hm_gsdm.put("北京", "北京;11");
				hm_gsdm.put("福建", "福建;35");
				hm_gsdm.put("甘肃", "甘肃;62");
				hm_gsdm.put("广东", "广东;44");
				hm_gsdm.put("广西", "广西;45");
				hm_gsdm.put("贵州", "贵州;52");
				hm_gsdm.put("海南", "海南;66");
				hm_gsdm.put("河北", "河北;13");
				hm_gsdm.put("河南", "河南;41");
				hm_gsdm.put("黑龙江", "黑龙江;23");
				hm_gsdm.put("湖北", "湖北;42");
				hm_gsdm.put("湖南", "湖南;43");
				hm_gsdm.put("吉林", "吉林;22");
				hm_gsdm.put("江苏", "江苏;32");
				hm_gsdm.put("江西", "江西;36");
				hm_gsdm.put("辽宁", "辽宁;21");
				hm_gsdm.put("内蒙古", "内蒙古;15");
				hm_gsdm.put("宁夏", "宁夏;64");
				hm_gsdm.put("青海", "青海;63");
				hm_gsdm.put("山东", "山东;37");
				hm_gsdm.put("山西", "山西;14");
				hm_gsdm.put("陕西", "陕西;61");
				hm_gsdm.put("上海", "上海;31");
				hm_gsdm.put("四川", "四川;51");
				hm_gsdm.put("台湾", "中国台湾;71");
				hm_gsdm.put("天津", "天津;12");
				hm_gsdm.put("西藏", "西藏;54");
				hm_gsdm.put("香港", "中国香港;81");
				hm_gsdm.put("新疆", "新疆;65");
				hm_gsdm.put("云南", "云南;53");
				hm_gsdm.put("浙江", "浙江;33");
				hm_gsdm.put("重庆", "重庆;85");
			}
			// 省名（带或不带“省”）匹配到的第一个代码
			Iterator iter=hm_gsdm.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String val = (String) entry.getValue();
				if(gs.equals(key+"省") || gs.indexOf(key)>-1){
					gsdm=val;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return gsdm;
	}

	/**
	 * Concatenated province+city+district of every third-level row. splitAddr accepts a result
	 * only if its three parts, joined in that order, appear in this list.
	 */
	private ArrayList<String> al_province_city_district;
	/**
	 * This list and the next two hold the distinct province, city and district names in first-seen
	 * order; splitAddr uses them to classify each segmented token.
	 */
	private ArrayList<String> al_province;
	private ArrayList<String> al_city;
	private ArrayList<String> al_district;
	
	/**
	 * Full-match keys (province and city with or without 省/市, plus district or alias) mapped to
	 * the standard province+city+district string.
	 */
	private HashMap<String,String> hm_province_city_district;
	/**
	 * Province+district keys, built only for districts ending in 市 or 县, mapped to the standard
	 * string.
	 */
	private HashMap<String,String> hm_province_district;
	/**
	 * City+district keys, with and without 市, mapped to the standard string.
	 */
	private HashMap<String,String> hm_city_district;
	/**
	 * District name to "province,city,district", skipping names listed in duplicateDistrict; the
	 * shown methods only fill it.
	 */
	private HashMap<String,String> hm_district;
	/**
	 * Province code table; null until getGSDM first runs.
	 */
	private HashMap<String,String> hm_gsdm;
	
	/**
	 * Connects the Jest client, then builds every list and map from admincode2citycode in one
	 * query. A failed connection or query is printed and leaves the collections empty or partly
	 * filled, which is why main checks al_province before it does anything.
	 */
	public ProcessProvince_3() {
		super();
		
		try {
			esconnection=SearchFacadeImpl.getConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		al_province_city_district=new ArrayList<String>();
		al_province=new ArrayList<String>();
		al_city=new ArrayList<String>();
		al_district=new ArrayList<String>();
		
		hm_province_city_district=new HashMap<String,String>();
		hm_province_district=new HashMap<String,String>();
		hm_city_district=new HashMap<String,String>();
		hm_district=new HashMap<String,String>();
		
		
		java.sql.Connection conn = null;
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		String sql="";

		String address="", province="", city="",district="",alias="";
		int type=0;
		try {
			conn = DBPoolAccessor.getConnection();
		
	

			// Only rows with intType 3 are used. Any exception, such as a null province making
			// replace throw, ends the loop and keeps only what was loaded so far.
			sql="select province,city,district,intType,alias from admincode2citycode";
			ps=conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				type=rs.getInt("intType");
				if(type==3){ // 第三级行政区
					province=rs.getString("province"); //省
					city=rs.getString("city");
					district=rs.getString("district");
					alias=rs.getString("alias");
					if(!al_province.contains(province))
					al_province.add(province);
					if(!al_city.contains(city))
					al_city.add(city);
					if(!al_district.contains(district))
					al_district.add(district);

					if(!al_province_city_district.contains(province+city+district))
					al_province_city_district.add(province+city+district);
					
					// Example for 山东省/济南市/章丘区: the standard string is 山东省济南市章丘区, and the keys are
					// 山东济南章丘区, 山东省济南章丘区 and 山东济南市章丘区. The fully suffixed form is not a key, but
					// splitAddr also tests each value. In every map a key built from two rows
					// keeps the value of the row read last.
					String standard_address=province+city+district;
					// 地址全匹配
					address=(province.replace("省", ""))+(city.replace("市", ""))+district;
					hm_province_city_district.put(address,standard_address);
					address=province+(city.replace("市", ""))+district;
					hm_province_city_district.put(address,standard_address);
					address=(province.replace("省", ""))+city+district;
					hm_province_city_district.put(address,standard_address);
					// The alias repeats the same three key shapes in place of the district name,
					// all pointing to the standard district; a null or empty alias is skipped.
					if(alias!=null && !alias.equals("")){
						address=(province.replace("省", ""))+(city.replace("市", ""))+alias;
						hm_province_city_district.put(address,standard_address);
						address=province+(city.replace("市", ""))+alias;
						hm_province_city_district.put(address,standard_address);
						address=(province.replace("省", ""))+city+alias;
						hm_province_city_district.put(address,standard_address);
					}

					// 省市匹配
					if(district.endsWith("市")||district.endsWith("县")){
						address=(province.replace("省", ""))+district;
						
						hm_province_district.put(address,standard_address);
						// Stripping 市 from the province covers rows whose province is a
						// municipality such as 北京市, which gives 北京 followed by the district.
						address=(province.replace("市", ""))+district;
						hm_province_district.put(address,standard_address);
						address=province+district;
						hm_province_district.put(address,standard_address);
					}

					//市县区匹配
					address=(city.replace("市", ""))+district;
					hm_city_district.put(address,standard_address);
					address=city+district;
					hm_city_district.put(address,standard_address);
					
					// 单独的区县
					
					if(duplicateDistrict.indexOf(","+district+",")==-1)
					hm_district.put(district,province+","+city+","+district);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
	

	

	/**
	 * Looks up intType in ipr_address for a district, joined through districtCode. The province is
	 * matched with and without 省; an empty city matches on province and district only. Returns the
	 * first row's value, or 0 when there is no row or any exception occurs (a null city throws at
	 * equals and also ends in 0).
	 */
	private int getAddrType(String province,String city,String addr){
		int addrType=0;
		java.sql.Connection conn = null;
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		try {
			conn = DBPoolAccessor.getConnection();
		
			
			if(city.equals("")){
				ps=conn.prepareStatement("select a.intType _type from ipr_address a,admincode2citycode b where a.chrAddrCode=b.districtCode and (b.province=? or b.province=?) and b.district=?");
				ps.setString(1, province);
				ps.setString(2, province+"省");
				ps.setString(3, addr);
			}else{
				ps=conn.prepareStatement("select a.intType _type from ipr_address a,admincode2citycode b where a.chrAddrCode=b.districtCode and (b.province=? or b.province=?) and b.city=? and b.district=?");
				ps.setString(1, province);
				ps.setString(2, province+"省");
				ps.setString(3, city);
				ps.setString(4, addr);
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				addrType=rs.getInt("_type");
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return addrType;
	}
	
	/**
	 * Returns true when at least one joined row matches the province (with or without 省), city and
	 * district together; it returns false when no row matches or any exception occurs.
	 */
	private boolean verifyAddr(String province,String city,String district){
		/** 校验省市县区是否匹配 */
		boolean b=false;
		int addrType=0;
		java.sql.Connection conn = null;
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		try {
			conn = DBPoolAccessor.getConnection();
		
			ps=conn.prepareStatement("select a.intType from ipr_address a,admincode2citycode b where a.chrAddrCode=b.districtCode and (b.province=? or b.province=?) and b.city=? and b.district=?");
			ps.setString(1, province);
			ps.setString(2, province+"省");
			ps.setString(3, city);
			ps.setString(4, district);
			rs = ps.executeQuery();
			if (rs.next()) {
				addrType=rs.getInt("intType");
				b=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return b;
	}
	/**
	 * Appends content plus a newline in UTF-8 to a fixed log file, opening and closing the file on
	 * every call; IO errors are only printed.
	 */
	private static void writelogs(String content){
		
		File file=new File("C:\\"+"一个地址对应多个city.txt");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file,true);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");  
	        BufferedWriter bw = new BufferedWriter(osw);  
	        bw.write(content);
			bw.newLine();
			bw.flush();
			bw.close();
			osw.close();
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
	}
	/**
	 * Finds the city for a district within a province, matched with or without 省. Exactly one row
	 * returns that city. No row returns "". Several rows are logged as province---district and
	 * also return "": for two rows with different cities, num reaches 2 and the city is cleared.
	 */
	private String getCityfromDistrict(String province,String district){
		String city="";
		java.sql.Connection conn = null;
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		try {
			conn = DBPoolAccessor.getConnection();
			
			ps=conn.prepareStatement("select city from admincode2citycode where (province=? or province=?) and district=?");
			ps.setString(1, province);
			ps.setString(2, province+"省");
			ps.setString(3, district);
			rs = ps.executeQuery();
			int num=0;
			while (rs.next()) {
				num++;
				city=rs.getString("city");
				
			}
			if(num>1){
				
				writelogs(province+"---"+district);
				city="";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return city;
	}
	
	/**
	 * Produces the field map that update writes for one address. The text is normalised, reduced
	 * to a standard string through three lookup tiers, segmented into tokens, and the tokens are
	 * then classified and validated against the loaded division lists.
	 */
	public HashMap<String,String> splitAddr(String address){
		/**根据一个地址的字符，知道几个省市县区**/
		HashMap<String,String> updatekv=new HashMap<String,String>();
		boolean whole_match=false;
		
		System.out.println("原始="+address);
		// Normalising first lets the map keys, which hold current names, match inputs that use old
		// names.
		address=preprocessAddr(address);
		
		if(!whole_match){
			// 录入的省市县存在
			
			// start 省市县
			
			Iterator iter = hm_province_city_district.entrySet().iterator();
	        while (iter.hasNext()) {
	            Map.Entry entry = (Map.Entry) iter.next();
	            String key = (String) entry.getKey();
	            String val = (String) entry.getValue();
	            if(address.indexOf(key)>-1){ // 原始地址包含此地址
	            	address=val;
	            	whole_match=true;
	            	break;
	            }else{
	            	if(address.indexOf(val)>-1){ // 原始地址包含此地址
		            	address=val;
		            	whole_match=true;
		            	break;
		            }
	            }
	        }	
		}
		
		if(!whole_match){
			// start 省市
			Iterator iter = hm_province_district.entrySet().iterator();
	        while (iter.hasNext()) {
	            Map.Entry entry = (Map.Entry) iter.next();
	            String key = (String) entry.getKey();
	            String val = (String) entry.getValue();
	            if(address.indexOf(key)>-1){ // 原始地址包含此地址
	            	address=val;
	            	whole_match=true;
	            	break;
	            }
	        }	
		}
		
		if(!whole_match){
			// start 市县
			
			Iterator iter = hm_city_district.entrySet().iterator();
	        while (iter.hasNext()) {
	            Map.Entry entry = (Map.Entry) iter.next();
	            String key = (String) entry.getKey();
	            String val = (String) entry.getValue();
	            if(address.indexOf(key)>-1){ // 原始地址包含此地址
	            	address=val;
	            	whole_match=true;
	            	break;
	            }
	        }	
		}
		
		
		// The segmenter returns an unordered set. When several tokens match the same level, the
		// one visited last in set order overwrites the others.
		HashSet<String> set=IKAnalyzerTools.getSegment(address);
		
		for(String addr:set){
			System.out.println(addr);
			if(al_province.contains(addr)){
				updatekv.put("省级行政_keyword", addr);
			}
				
			if(al_city.contains(addr))
				updatekv.put("市级行政_keyword", addr);
			
			
			if(al_district.contains(addr))// 县区行政
				updatekv.put("县区行政_keyword", addr);

		}


		// 省市县组合必须存在于行政区划表中才算处理成功
		boolean b_ok=false;
		if(updatekv.containsKey("市级行政_keyword") && updatekv.get("市级行政_keyword")!=null && !updatekv.get("市级行政_keyword").equals("")){
			if(updatekv.containsKey("县区行政_keyword") && updatekv.get("县区行政_keyword")!=null && !updatekv.get("县区行政_keyword").equals("")){
				if(al_province_city_district.contains(updatekv.get("省级行政_keyword")+updatekv.get("市级行政_keyword")+updatekv.get("县区行政_keyword"))){
					b_ok=true;
				}else{
					b_ok=false;
				}
			}else{
				b_ok=false;
			}	
		}else{
			b_ok=false;
		}

		// On failure the three levels are blanked and 处理方式 is set to 0. On success the code fields
		// are added and 处理方式 is set to 1: 山东省 gives 国省代码_keyword 山东;37 and 国省 山东.
		if(!b_ok){
			updatekv.put("省级行政_keyword", "");
			updatekv.put("市级行政_keyword", "");
			updatekv.put("县区行政_keyword", "");
			updatekv.put("处理方式_keyword", "0");
		}else{
			String gsdm=this.getGSDM(updatekv.get("省级行政_keyword"));
			updatekv.put("国省代码_keyword", gsdm);
			
			// Splitting "" on ";" yields one empty element, so a province with no code gives an
			// empty 国省 and no exception.
			updatekv.put("国省", gsdm.split(";")[0]);
			updatekv.put("处理方式_keyword", "1");
			
		}
		
		return updatekv;
	}
	

	/**
	 * Handles one page of hits and returns true if the page held any hit, which is what ends the
	 * scroll loop in search. Each hit's _source is parsed into ESResultDetail, and its 地址_keyword
	 * is split and written back under the hit's _id.
	 */
	private  boolean  process(String index,String type,JsonArray hits){
		boolean b_has=false;
		for(JsonElement _hit:hits){
			b_has=true;
			// The counter goes up for every hit, including hits that carry no 地址_keyword.
			patent_no=patent_no+1;

			String json=_hit.toString();
			ESResultDetail esresultdetail=(ESResultDetail)JsonToObject.jsonToObject(json, ESResultDetail.class);
			String id=esresultdetail.get_id();
			
			String address="";
			HashMap<String,String> updatekv=new HashMap<String,String>();
			for(Iterator<Map.Entry<String, String>> iterator=esresultdetail.get_source().entrySet().iterator();iterator.hasNext();){
				Map.Entry<String, String> _entry=iterator.next();
				String _key=_entry.getKey();
				String _val=_entry.getValue();
				// Only the 地址_keyword entry triggers splitting and an update; search limits
				// _source to that field, so a hit normally yields at most one update.
				if(_key.equals("地址_keyword")){
					address=_val;
					
					updatekv=this.splitAddr(address);
					
					update(index, type, id, updatekv);
				}
			}
			
		}
		return b_has;
		
	}
	
	/**
	 * Scrolls through every document of index/type that matches the query and feeds each page to
	 * process. Elasticsearch serves the scroll from the state at the first search, so updates
	 * written during the run do not change which documents later pages return.
	 */
	private void search(String index,String type,String provine){
		try {
			// The query matches documents whose 处理方式_keyword is exactly 0 or exactly 1 (two term
			// clauses, at least one must match), so both previously failed and previously
			// succeeded addresses are processed again.
			String query ="{"+
					"\"query\":{"+
						"\"bool\":{"+
							"\"should\":["+
								"{"+
									"\"bool\":{"+
										"\"must\":[{\"term\":{\"处理方式_keyword\":\"0\"}}]"+
									"}"+
								"},"+
								"{"+
									"\"bool\":{"+
										"\"must\":[{\"term\":{\"处理方式_keyword\":\"1\"}}]"+
									"}"+
								"}"+
							"],"+
							"\"minimum_should_match\":1"+
						"}"+
					"}"+
				"}";
			System.out.println(query);
			
//===========================建立扫描及滚动==================================================
			Search search = new Search.Builder(query).addIndex(index).addType(type)// 索引
					.addSourceIncludePattern("地址_keyword")
					.setParameter("size",80)
					.setParameter("scroll",scrollalivetime).build();
					
			JestResult searchResult = esconnection.execute(search);
			String scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
			JsonArray hits = searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			// The first page comes with the initial search, so it is processed before the scroll
			// loop begins.
			this.process(index, type, hits);

			boolean b_has=true;
			// b_has is reset before each request, so either an empty page or an exception while
			// fetching or processing a page ends the loop.
			do {
				b_has=false;
	            SearchScroll scroll;
	            JsonArray _hits;
				try {
					scroll = new SearchScroll.Builder(scrollId, scrollalivetime).build();
					searchResult = esconnection.execute(scroll);
					scrollId = searchResult.getJsonObject().get("_scroll_id").getAsString();
			        _hits = searchResult.getJsonObject().getAsJsonObject("hits").getAsJsonArray("hits");
			        b_has=process(index, type, _hits);
		
				} catch (Exception e) {
					e.printStackTrace();
				}
    
            } while (b_has==true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the division table and then renormalises every matching document in
	 * cn_address/address.
	 */
	public static void main(String[] args) {
		ProcessProvince_3 processSD=new ProcessProvince_3();
		if(processSD.al_province.isEmpty()){	// 行政区划表未读到：不处理，以免清空已规范的地址
			return;
		}
		String index="cn_address";
		String type="address";
		String provine="山东";
		processSD.search(index,type,provine);
		
	}

	


	
}
