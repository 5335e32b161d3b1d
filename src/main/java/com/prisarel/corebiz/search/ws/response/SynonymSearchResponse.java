/*
 * Carries a synonym search result back to the service caller: a record count starting at 0 and the
 * synonym text starting empty.
 */
package com.prisarel.corebiz.search.ws.response;

public class SynonymSearchResponse {
	/** 结果条数 **/
	private long recordCount = 0;
	/** 检索结果同义词 **/
	private String strSynonym = "";

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	public String getStrSynonym() {
		return strSynonym;
	}

	public void setStrSynonym(String strSynonym) {
		this.strSynonym = strSynonym;
	}

}
