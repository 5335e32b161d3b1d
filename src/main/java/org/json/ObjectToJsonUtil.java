/*
 * Serializes any object to JSON with the Gson shared by JsonToObject.
 */
package org.json;

import org.elasticsearch.jest.JsonToObject;

/**
 * 对象转为 JSON 字符串（Gson）
 */
public class ObjectToJsonUtil {
	public static String objectToJson(Object o) {
		return JsonToObject.getGoogleJson().toJson(o);
	}
}
