/*
 * Wraps a list of LegalStatusInfo entries with a long record count that is set on its own; the
 * list is kept as given, so a null list stays null and the count is never derived from it.
 */
package com.prisarel.corebiz.search.ws.response;

import com.prisarel.corebiz.search.entity.LegalStatusInfo;
import java.util.List;

/**
 * 法律状态检索结果
 */
public class LegalStatusResponse {
	private long recordCount;
	private List<LegalStatusInfo> legalStatusInfoList;

	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	public List<LegalStatusInfo> getLegalStatusInfoList() {
		return legalStatusInfoList;
	}
	public void setLegalStatusInfoList(List<LegalStatusInfo> legalStatusInfoList) {
		this.legalStatusInfoList = legalStatusInfoList;
	}
}
