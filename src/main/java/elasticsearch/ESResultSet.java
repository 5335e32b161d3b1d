/*
 * Collects what a search returns in one object: the hit count, result text, a sorted single-series
 * map, x/y labels with an int matrix, lists of PatentInfo and LegalStatusInfo, and
 * elasticsearch.SectionInfo entries keyed by integer. Apart from getSectionInfo, every member is a
 * plain accessor, and sectionCount is set separately from the map it describes.
 */
package elasticsearch;

import com.prisarel.corebiz.search.entity.LegalStatusInfo;
import com.prisarel.corebiz.search.entity.PatentInfo;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 检索结果集
 */
public class ESResultSet {
	private long recordCount;
	private String result;
	private TreeMap<String, Integer> map_data_single;
	private String[] x_array;
	private String[] y_array;
	private int[][] xy_arr;
	private List<PatentInfo> patentInfoList;
	private List<LegalStatusInfo> legalStatusInfoList;
	/**
	 * Sections are keyed by Integer position rather than by name, and getSectionInfo reads them by
	 * that key.
	 */
	private HashMap<Integer, SectionInfo> map_sectionInfo;
	/**
	 * sectionCount is stored on its own, so a loop from 0 below it gets null for any index absent
	 * from the map.
	 */
	private int sectionCount;

	public long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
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
	public List<LegalStatusInfo> getLegalStatusInfoList() {
		return legalStatusInfoList;
	}
	public void setLegalStatusInfoList(List<LegalStatusInfo> legalStatusInfoList) {
		this.legalStatusInfoList = legalStatusInfoList;
	}
	public HashMap<Integer, SectionInfo> getMap_sectionInfo() {
		return map_sectionInfo;
	}
	public void setMap_sectionInfo(HashMap<Integer, SectionInfo> map_sectionInfo) {
		this.map_sectionInfo = map_sectionInfo;
	}
	public int getSectionCount() {
		return sectionCount;
	}
	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}
	/**
	 * i is autoboxed to Integer for HashMap.get, so an absent key returns null, and the call
	 * throws NullPointerException if the map was never set.
	 */
	public SectionInfo getSectionInfo(int i) {
		return map_sectionInfo.get(i);
	}
}
