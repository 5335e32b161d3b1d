/*
 * Serializable holder for an application number (an) and a patent number (pn), which getInfoByName
 * returns by display label.
 */
package com.prisarel.corebiz.search.entity;

import java.io.Serializable;

public class AnPnInfo implements Serializable {
	private static final long serialVersionUID = 3926233164160048895L;
	private String an;
	private String pn;
	
	public String getAn() {
		return an;
	}
	public void setAn(String an) {
		this.an = an;
	}
	public String getPn() {
		return pn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	
	/**
	 * "申请（专利）号" with full-width brackets or "申请号" returns an, "专利号" returns pn, and any other
	 * label returns null. A null name throws.
	 */
	public String getInfoByName(String name){
		if(name.equals("申请（专利）号") || name.equals("申请号")){
			return this.getAn();
		}
		if(name.equals("专利号")){
			return this.getPn();
		}
		return null;
	}
	
}
