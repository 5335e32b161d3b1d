/*
 * Plain bean holding a client name, a MAC-address string and start and expiration dates. The
 * setters store the given Date references as they are, and main does nothing.
 */
package com.prisarel.corebiz.search.entity;

import java.util.Date;

public class ClientInfo {
	private Date expirationdate;
	private Date startdate;
	private String clientname;
	private String macaddr;
	public Date getExpirationdate() {
		return expirationdate;
	}
	public void setExpirationdate(Date expirationdate) {
		this.expirationdate = expirationdate;
	}
	public Date getStartdate() {
		return startdate;
	}
	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}
	public String getClientname() {
		return clientname;
	}
	public void setClientname(String clientname) {
		this.clientname = clientname;
	}
	public String getMacaddr() {
		return macaddr;
	}
	public void setMacaddr(String macaddr) {
		this.macaddr = macaddr;
	}
	public static void main(String[] args) {
	}
}
