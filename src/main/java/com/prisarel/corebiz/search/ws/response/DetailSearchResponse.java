/*
 * Carries a single PatentInfo together with its section name and a long record count as the caller
 * sets them; it does not check that the count and the record agree.
 */
package com.prisarel.corebiz.search.ws.response;

import com.prisarel.corebiz.search.entity.PatentInfo;

/**
 * 细览检索结果
 */
public class DetailSearchResponse {
	private long recordCount;
	private String sectionName;
	private PatentInfo patentInfo;

	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public PatentInfo getPatentInfo() {
		return patentInfo;
	}
	public void setPatentInfo(PatentInfo patentInfo) {
		this.patentInfo = patentInfo;
	}
}
