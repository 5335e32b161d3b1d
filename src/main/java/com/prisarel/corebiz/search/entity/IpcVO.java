/*
 * Mutable bean pairing an IPC classification code string with its long count, which stays 0 until
 * it is set.
 */
package com.prisarel.corebiz.search.entity;

/**
 * IPC分类号统计
 */
public class IpcVO {
	private String ipc;
	private long count;

	public String getIpc() {
		return ipc;
	}
	public void setIpc(String ipc) {
		this.ipc = ipc;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
}
