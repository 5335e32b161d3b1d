/*
 * Keeps one static Gson to parse JSON into a given class and hands the same instance to
 * ObjectToJsonUtil for serializing.
 */
package org.elasticsearch.jest;

import com.google.gson.Gson;

/**
 * JSON 字符串转为对象（Gson）
 */
public class JsonToObject {
	private static Gson gson = new Gson();

	public static Gson getGoogleJson() {
		return gson;
	}

	public static Object jsonToObject(String json, Class<?> c) {
		return gson.fromJson(json, c);
	}
}
