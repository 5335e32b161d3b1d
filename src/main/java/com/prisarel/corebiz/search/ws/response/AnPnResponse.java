/*
 * Pairs a long record count with a list of AnPnInfo entries; the count is set separately, so
 * nothing keeps it equal to the list's size.
 */
package com.prisarel.corebiz.search.ws.response;

import com.prisarel.corebiz.search.entity.AnPnInfo;
import java.util.List;

/**
 * 申请号公开号列表
 */
public class AnPnResponse {
	private long recordCount;
	private List<AnPnInfo> anPnInfoList;

	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	public List<AnPnInfo> getAnPnInfoList() {
		return anPnInfoList;
	}
	public void setAnPnInfoList(List<AnPnInfo> anPnInfoList) {
		this.anPnInfoList = anPnInfoList;
	}
}
