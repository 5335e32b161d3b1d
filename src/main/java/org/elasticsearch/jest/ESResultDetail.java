/*
 * Read-only target that Gson fills from one search hit; the field names copy the hit's JSON keys
 * such as _index and _source, so renaming a field stops it being filled.
 */
package org.elasticsearch.jest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 检索命中的一条文档：元数据、_source 字段与高亮片段
 */
public class ESResultDetail {
	private String _index;
	private String _type;
	private String _id;
	private Map<String, String> _source;
	private Map<String, ArrayList<String>> highlight;

	public String get_index() {
		return _index;
	}
	public String get_type() {
		return _type;
	}
	public String get_id() {
		return _id;
	}
	public Map<String, String> get_source() {
		return _source;
	}
	public Map<String, ArrayList<String>> getHighlight() {
		return highlight;
	}
}
