/*
 * Carries a word-segmentation search result back to the service caller: a record count starting at
 * 0 and the segmented text starting empty.
 */
package com.prisarel.corebiz.search.ws.response;

public class ParticipleSearchResponse {
	/** 结果条数 **/
	private long recordCount = 0;
	/** 检索结果分词 **/
	private String strParticiple = "";

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	public String getStrParticiple() {
		return strParticiple;
	}

	public void setStrParticiple(String strParticiple) {
		this.strParticiple = strParticiple;
	}

}
