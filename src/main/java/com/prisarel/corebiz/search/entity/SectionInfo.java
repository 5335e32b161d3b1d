/*
 * Mutable bean pairing a section name with its long record count, unlike
 * elasticsearch.SectionInfo, which exposes the same two values as public fields.
 */
package com.prisarel.corebiz.search.entity;

/**
 * 分类栏目信息
 */
public class SectionInfo {
	private long recordNum;
	private String sectionName;

	public long getRecordNum() {
		return recordNum;
	}
	public void setRecordNum(long recordNum) {
		this.recordNum = recordNum;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
}
