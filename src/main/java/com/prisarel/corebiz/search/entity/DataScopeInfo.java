/*
 * Mutable bean for the extent of one data section: its name, a long record count, and start and
 * end dates.
 */
package com.prisarel.corebiz.search.entity;

/**
 * 数据范围信息
 */
public class DataScopeInfo {
	private String sectionName;
	private long recordCount;
	/**
	 * The dates are plain strings, and nothing parses them or checks that the start comes before
	 * the end.
	 */
	private String startDate;
	private String endDate;

	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
