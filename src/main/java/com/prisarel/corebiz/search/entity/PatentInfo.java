/*
 * Mutable bean for one patent document record: a flat set of private String fields, each with a
 * getter and a setter that only read or assign it. Nothing is parsed, checked or copied, so page
 * counts, paths and short codes all stay text, and any field is null until set.
 * DetailSearchResponse carries one instance, while OverviewSearchResponse, IndWarehousingResponse
 * and ESResultSet carry lists of them.
 */
package com.prisarel.corebiz.search.entity;

/**
 * 专利文献信息
 */
public class PatentInfo {
	/**
	 * id and index are both Strings here, whereas LegalStatusInfo stores its index as a long, so
	 * comparing the two needs a conversion that fails on non-numeric text.
	 */
	private String id;
	private String index;
	private String estype;
	/**
	 * sectionName is plain text; it matches SectionInfo, DataScopeInfo or DetailSearchResponse
	 * entries only when the strings are equal, since no reference between them is held.
	 */
	private String sectionName;
	/**
	 * The fields from here to acceptArea are stored exactly as supplied, with no trimming or
	 * format check, so an empty string and null remain different states.
	 */
	private String an;
	private String ad;
	private String pd;
	private String pnm;
	private String pn;
	private String ti;
	private String ab;
	private String cl;
	private String clm;
	private String ft;
	private String ftDra;
	private String pa;
	private String pin;
	private String ar;
	private String co;
	private String agc;
	private String agt;
	private String pic;
	private String sic;
	private String pr;
	private String pat;
	private String flzt;
	private String ian;
	private String bzr;
	/**
	 * references is a single String rather than a list, so several entries arrive as one piece of
	 * text for the reader to split.
	 */
	private String references;
	/**
	 * pages and the three page fields after it are Strings, so arithmetic on them needs
	 * Integer.parseInt or similar, which throws NumberFormatException on null or non-digit text.
	 */
	private String pages;
	private String desPages;
	private String clmPages;
	private String draPages;
	private String sec;
	/**
	 * publishPath, tifDistributePath and sqTifPath hold path text only; this class never opens or
	 * checks a file.
	 */
	private String publishPath;
	private String tifDistributePath;
	private String sqTifPath;
	/**
	 * sqTifPages is text like the other page fields, and nothing keeps it in step with sqTifPath.
	 */
	private String sqTifPages;
	private String apf;
	private String examiner;
	private String fcic;
	private String snc;
	private String pec;
	private String ac;
	/**
	 * abPicPath follows the same rule as the paths above: stored text, never resolved here.
	 */
	private String abPicPath;
	/**
	 * family, like references, is a single String rather than a collection.
	 */
	private String family;
	private String ipn;
	private String den;
	private String dan;
	private String pnc;
	private String acceptArea;

	/**
	 * Every accessor below only reads or assigns its field: a setter given null clears the value,
	 * and a getter returns the stored reference as is.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getEstype() {
		return estype;
	}
	public void setEstype(String estype) {
		this.estype = estype;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public String getAn() {
		return an;
	}
	public void setAn(String an) {
		this.an = an;
	}
	public String getAd() {
		return ad;
	}
	public void setAd(String ad) {
		this.ad = ad;
	}
	public String getPd() {
		return pd;
	}
	public void setPd(String pd) {
		this.pd = pd;
	}
	public String getPnm() {
		return pnm;
	}
	public void setPnm(String pnm) {
		this.pnm = pnm;
	}
	public String getPn() {
		return pn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	public String getTi() {
		return ti;
	}
	public void setTi(String ti) {
		this.ti = ti;
	}
	public String getAb() {
		return ab;
	}
	public void setAb(String ab) {
		this.ab = ab;
	}
	public String getCl() {
		return cl;
	}
	public void setCl(String cl) {
		this.cl = cl;
	}
	public String getClm() {
		return clm;
	}
	public void setClm(String clm) {
		this.clm = clm;
	}
	public String getFt() {
		return ft;
	}
	public void setFt(String ft) {
		this.ft = ft;
	}
	public String getFtDra() {
		return ftDra;
	}
	public void setFtDra(String ftDra) {
		this.ftDra = ftDra;
	}
	public String getPa() {
		return pa;
	}
	public void setPa(String pa) {
		this.pa = pa;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getAr() {
		return ar;
	}
	public void setAr(String ar) {
		this.ar = ar;
	}
	public String getCo() {
		return co;
	}
	public void setCo(String co) {
		this.co = co;
	}
	public String getAgc() {
		return agc;
	}
	public void setAgc(String agc) {
		this.agc = agc;
	}
	public String getAgt() {
		return agt;
	}
	public void setAgt(String agt) {
		this.agt = agt;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSic() {
		return sic;
	}
	public void setSic(String sic) {
		this.sic = sic;
	}
	public String getPr() {
		return pr;
	}
	public void setPr(String pr) {
		this.pr = pr;
	}
	public String getPat() {
		return pat;
	}
	public void setPat(String pat) {
		this.pat = pat;
	}
	public String getFlzt() {
		return flzt;
	}
	public void setFlzt(String flzt) {
		this.flzt = flzt;
	}
	public String getIan() {
		return ian;
	}
	public void setIan(String ian) {
		this.ian = ian;
	}
	public String getBzr() {
		return bzr;
	}
	public void setBzr(String bzr) {
		this.bzr = bzr;
	}
	public String getReferences() {
		return references;
	}
	public void setReferences(String references) {
		this.references = references;
	}
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	public String getDesPages() {
		return desPages;
	}
	public void setDesPages(String desPages) {
		this.desPages = desPages;
	}
	public String getClmPages() {
		return clmPages;
	}
	public void setClmPages(String clmPages) {
		this.clmPages = clmPages;
	}
	public String getDraPages() {
		return draPages;
	}
	public void setDraPages(String draPages) {
		this.draPages = draPages;
	}
	public String getSec() {
		return sec;
	}
	public void setSec(String sec) {
		this.sec = sec;
	}
	public String getPublishPath() {
		return publishPath;
	}
	public void setPublishPath(String publishPath) {
		this.publishPath = publishPath;
	}
	public String getTifDistributePath() {
		return tifDistributePath;
	}
	public void setTifDistributePath(String tifDistributePath) {
		this.tifDistributePath = tifDistributePath;
	}
	public String getSqTifPath() {
		return sqTifPath;
	}
	public void setSqTifPath(String sqTifPath) {
		this.sqTifPath = sqTifPath;
	}
	public String getSqTifPages() {
		return sqTifPages;
	}
	public void setSqTifPages(String sqTifPages) {
		this.sqTifPages = sqTifPages;
	}
	public String getApf() {
		return apf;
	}
	public void setApf(String apf) {
		this.apf = apf;
	}
	public String getExaminer() {
		return examiner;
	}
	public void setExaminer(String examiner) {
		this.examiner = examiner;
	}
	public String getFcic() {
		return fcic;
	}
	public void setFcic(String fcic) {
		this.fcic = fcic;
	}
	public String getSnc() {
		return snc;
	}
	public void setSnc(String snc) {
		this.snc = snc;
	}
	public String getPec() {
		return pec;
	}
	public void setPec(String pec) {
		this.pec = pec;
	}
	public String getAc() {
		return ac;
	}
	public void setAc(String ac) {
		this.ac = ac;
	}
	public String getAbPicPath() {
		return abPicPath;
	}
	public void setAbPicPath(String abPicPath) {
		this.abPicPath = abPicPath;
	}
	public String getFamily() {
		return family;
	}
	public void setFamily(String family) {
		this.family = family;
	}
	public String getIpn() {
		return ipn;
	}
	public void setIpn(String ipn) {
		this.ipn = ipn;
	}
	public String getDen() {
		return den;
	}
	public void setDen(String den) {
		this.den = den;
	}
	public String getDan() {
		return dan;
	}
	public void setDan(String dan) {
		this.dan = dan;
	}
	public String getPnc() {
		return pnc;
	}
	public void setPnc(String pnc) {
		this.pnc = pnc;
	}
	public String getAcceptArea() {
		return acceptArea;
	}
	public void setAcceptArea(String acceptArea) {
		this.acceptArea = acceptArea;
	}
}
