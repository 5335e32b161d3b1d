/*
 * Bean for an overview search result. It mirrors most of ESResultSet's fields, namely the count,
 * result text, a single-series map and x/y chart arrays, and it adds a second count and a list of
 * entity SectionInfo where ESResultSet has a map.
 */
package com.prisarel.corebiz.search.ws.response;

import com.prisarel.corebiz.search.entity.PatentInfo;
import com.prisarel.corebiz.search.entity.SectionInfo;
import java.util.List;
import java.util.TreeMap;

/**
 * 概览检索结果
 */
public class OverviewSearchResponse {
	private long recordCount;
	/**
	 * unfilterTotalCount is a second count beside recordCount; the two are set independently and
	 * may differ.
	 */
	private long unfilterTotalCount;
	private String result;
	/**
	 * TreeMap keeps keys in natural String order, so iteration gives 2010 before 2011, but also 10
	 * before 9.
	 */
	private TreeMap<String, Integer> map_data_single;
	private String[] x_array;
	private String[] y_array;
	/**
	 * No check ties the row and column counts of xy_arr to the lengths of x_array and y_array.
	 */
	private int[][] xy_arr;
	private List<PatentInfo> patentInfoList;
	private List<SectionInfo> sectionInfos;

	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}
	public long getUnfilterTotalCount() {
		return unfilterTotalCount;
	}
	public void setUnfilterTotalCount(long unfilterTotalCount) {
		this.unfilterTotalCount = unfilterTotalCount;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public TreeMap<String, Integer> getMap_data_single() {
		return map_data_single;
	}
	public void setMap_data_single(TreeMap<String, Integer> map_data_single) {
		this.map_data_single = map_data_single;
	}
	public String[] getX_array() {
		return x_array;
	}
	public void setX_array(String[] x_array) {
		this.x_array = x_array;
	}
	public String[] getY_array() {
		return y_array;
	}
	public void setY_array(String[] y_array) {
		this.y_array = y_array;
	}
	public int[][] getXy_arr() {
		return xy_arr;
	}
	public void setXy_arr(int[][] xy_arr) {
		this.xy_arr = xy_arr;
	}
	public List<PatentInfo> getPatentInfoList() {
		return patentInfoList;
	}
	public void setPatentInfoList(List<PatentInfo> patentInfoList) {
		this.patentInfoList = patentInfoList;
	}
	public List<SectionInfo> getSectionInfos() {
		return sectionInfos;
	}
	public void setSectionInfos(List<SectionInfo> sectionInfos) {
		this.sectionInfos = sectionInfos;
	}
}
