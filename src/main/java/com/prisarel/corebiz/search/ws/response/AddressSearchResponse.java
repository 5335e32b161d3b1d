/*
 * Mutable bean for one standardized address search result: the input address and its keyword,
 * province, city and district, postcode, processMode, firstApplicant and pd, all kept as strings.
 */
package com.prisarel.corebiz.search.ws.response;

/**
 * 标准化地址检索结果
 */
public class AddressSearchResponse {
	private String address;
	private String addressKeyword;
	/**
	 * province, city and district share their names with AddrInfo.AddressComponent's fields, but
	 * nothing here copies values across, so each one must be set.
	 */
	private String province;
	private String city;
	private String district;
	private String postcode;
	/**
	 * processMode is free text that this class does not restrict to any set of values.
	 */
	private String processMode;
	private String firstApplicant;
	private String pd;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddressKeyword() {
		return addressKeyword;
	}
	public void setAddressKeyword(String addressKeyword) {
		this.addressKeyword = addressKeyword;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public String getProcessMode() {
		return processMode;
	}
	public void setProcessMode(String processMode) {
		this.processMode = processMode;
	}
	public String getFirstApplicant() {
		return firstApplicant;
	}
	public void setFirstApplicant(String firstApplicant) {
		this.firstApplicant = firstApplicant;
	}
	public String getPd() {
		return pd;
	}
	public void setPd(String pd) {
		this.pd = pd;
	}
}
