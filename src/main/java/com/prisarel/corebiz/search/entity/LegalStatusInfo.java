/*
 * Mutable bean for one legal-status entry: a long index plus four String fields for strAn, status
 * text, legal status and its day, none of them validated.
 */
package com.prisarel.corebiz.search.entity;

/**
 * 法律状态信息
 */
public class LegalStatusInfo {
	/**
	 * index is a long that stays 0 until set, unlike PatentInfo, whose index is a String that
	 * stays null.
	 */
	private long index;
	private String strAn;
	private String strStatusInfo;
	private String strLegalStatus;
	private String strLegalStatusDay;

	public long getIndex() {
		return index;
	}
	public void setIndex(long index) {
		this.index = index;
	}
	public String getStrAn() {
		return strAn;
	}
	public void setStrAn(String strAn) {
		this.strAn = strAn;
	}
	public String getStrStatusInfo() {
		return strStatusInfo;
	}
	public void setStrStatusInfo(String strStatusInfo) {
		this.strStatusInfo = strStatusInfo;
	}
	public String getStrLegalStatus() {
		return strLegalStatus;
	}
	public void setStrLegalStatus(String strLegalStatus) {
		this.strLegalStatus = strLegalStatus;
	}
	public String getStrLegalStatusDay() {
		return strLegalStatusDay;
	}
	public void setStrLegalStatusDay(String strLegalStatusDay) {
		this.strLegalStatusDay = strLegalStatusDay;
	}
}
