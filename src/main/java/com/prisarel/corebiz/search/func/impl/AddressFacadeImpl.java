/*
 * Resolves a free-text address into province, city, district and postcode. getAddress obtains a
 * JestClient from SearchFacadeImpl.getConnect, delegates to executeSearch, then writes a log entry
 * with the start time, its date parts, the elapsed milliseconds, the raw input, a space-separated
 * term count, and the caller's principal and credentials. executeSearch preprocesses the address,
 * strips a six-digit postcode and queries the es store. When the store returns no province, it
 * falls back to two local parsers and records the fallback result tagged "11" or "12". main runs a
 * sample outline search and prints each title.
 */
package com.prisarel.corebiz.search.func.impl;

import addr1.ProcessAddress_1;
import addr1.ProcessProvince_3;

import addr2.ProcessProvince;

import com.prisarel.corebiz.search.db.DataSourceOperation;
import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.func.IAddressFacade;
import com.prisarel.corebiz.search.ws.response.AddressSearchResponse;
import com.prisarel.corebiz.search.ws.response.OverviewSearchResponse;
import com.prisarel.corebiz.search.ws.service.CoreBizFacadeImpl;

import io.searchbox.client.JestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContextHolder;

public class AddressFacadeImpl implements IAddressFacade{
	/**
	 * 获取数字中英文
	 * @param paramValue
	 * @return
	 */
	public static String getDigitChinese(String paramValue) {
		// Only runs of ASCII letters, digits and the listed CJK range are matched, and they are
		// concatenated, so "a-1 b" becomes "a1b".
		String reg = "([0-9a-zA-Z\u4e00-\u9fa5]+)";
		  String tempStr = "";
		  Pattern p = Pattern.compile(reg);
		  Matcher m = p.matcher(paramValue);
		  while(m.find()) {
		   tempStr += m.group(0);
		  }
		  return tempStr;
	}
	@Override
	public AddressSearchResponse getAddress(String initAddress) throws Exception {
		AddressSearchResponse addressResponse = null;
		// A null client is passed on, and executeSearch then returns null without searching.
		JestClient client = SearchFacadeImpl.getConnect();
		try {
			// 检索时间统计
			Date d1 = new Date();
			// 获取用户信息
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			addressResponse = executeSearch(client, initAddress);
			
			// 记录日志
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			String searchTime = sdf.format(d1);
			Date d2 = new Date();
			long during = d2.getTime() - d1.getTime();
			
			// The fixed-width pattern puts year, month, day and hour at offsets 0-4, 5-7, 8-10 and
			// 11-13.
			int year = Integer.parseInt(searchTime.substring(0, 4));
			int month = Integer.parseInt(searchTime.substring(5, 7));
			int day = Integer.parseInt(searchTime.substring(8, 10));
			int hour = Integer.parseInt(searchTime.substring(11, 13));
			String word = initAddress;
			String db = "";
			String key = initAddress;
			// Input with no space yields 1, and "a b" yields 2.
			int fre = key.split(" ").length;
			
			// If no Authentication is set, or either value is not a String, this throws and the
			// catch below rewraps it.
			String name = (String) auth.getPrincipal();
			String IP = (String) auth.getCredentials();
			DataSourceOperation.recordlog(client, searchTime, during, year, month, day, hour, word, db, key, fre, name, IP);
		} catch (Exception e) {
			// Every failure, logging included, becomes a plain Exception carrying only the
			// message, so the original type and stack trace are lost.
			throw new Exception("ErrorMessage:" + e.getMessage());
		}
		return addressResponse;
	}
	
	private AddressSearchResponse executeSearch (JestClient client, String initAddress) throws Exception{
		AddressSearchResponse addressResponse = null;
		if(client == null){
			return addressResponse;
		}
        // 预处理地址
        String address = ProcessProvince_3.preprocessAddr(initAddress);
        // 判断邮政编码
        String addrCode = "";
        // This matches the first six-digit run not starting with 0, so six digits inside a longer
        // number also match.
        Pattern p = Pattern.compile("[1-9]{1}[0-9]{5}"); // 邮政编码
        Matcher m = p.matcher(address);
        if (m.find()) {
            addrCode = m.group();
        }
        // replace removes every occurrence of the postcode before upper-casing and trimming.
        address = address.replace(addrCode, "").toUpperCase().trim(); 
		// es库检索地址
		addressResponse = DataSourceOperation.executeSelect(client, ProcessAddress_1.getChinese(address));
		String province = "";
		String city = "";
		String district = "";
        // es库未查到省级行政
		if(addressResponse.getProvince() == null || addressResponse.getProvince().equals("")) {
			ProcessProvince_3 process = new ProcessProvince_3();
			HashMap<String, String> map = process.splitAddr(address);
			province = map.get("省级行政_keyword");
            city = map.get("市级行政_keyword");
			district = map.get("县区行政_keyword");
			// A province from splitAddr is recorded as "11"; otherwise the second parser's output
			// is recorded as "12", even if it too finds no province.
			if (province != null && !province.equals("")){
				// 插入拆分得到的地址信息
				process.insert("11", address, addrCode, province, city, district);
			} else{
				ProcessProvince process2 = new ProcessProvince();
				map = process2.getAddress(address);
				province = map.get("省级行政_keyword");
            	city = map.get("市级行政_keyword");
				district = map.get("县区行政_keyword");

				// 插入地址解析得到的信息
            	process.insert("12", address, addrCode, province, city, district);
			}
			// These values overwrite the es response fields, so the postcode comes from the regex
			// here.
			addressResponse.setProvince(province);
			addressResponse.setCity(city);
			addressResponse.setDistrict(district);
			addressResponse.setPostcode(addrCode);
		}

		return addressResponse;

	}
	
	public static void main(String[] args) {
		CoreBizFacadeImpl i = new CoreBizFacadeImpl();
		try {
			OverviewSearchResponse overSearch = i.executeOutlineSearch("fmsq_ab,fmsq_ft,fmzl_ab,fmzl_ft,wgzl_ab", "公开（公告）日=20101027", "LIFO", "", "主权项, 名称, 摘要", 2, 115, false, 0L, 10L, null, null);
			List<PatentInfo> list = overSearch.getPatentInfoList();
			for (PatentInfo pi : list) {
				System.out.println(pi.getTi());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
