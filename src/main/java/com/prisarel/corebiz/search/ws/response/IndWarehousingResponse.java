/*
 * Holds a record count, a navName string and a list of PatentInfo; the list is stored and returned
 * by reference, so a change made by either side is seen by the other.
 */
package com.prisarel.corebiz.search.ws.response;

import com.prisarel.corebiz.search.entity.PatentInfo;
import java.util.List;

/**
 * 产业入库检索结果
 */
public class IndWarehousingResponse {
	private long recordCount;
	private String navName;
	private List<PatentInfo> patentInfoList;

	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	public String getNavName() {
		return navName;
	}
	public void setNavName(String navName) {
		this.navName = navName;
	}
	public List<PatentInfo> getPatentInfoList() {
		return patentInfoList;
	}
	public void setPatentInfoList(List<PatentInfo> patentInfoList) {
		this.patentInfoList = patentInfoList;
	}
}
