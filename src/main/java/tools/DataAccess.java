/*
 * Thin pass-through that reads one configuration value through Util.getProperty.
 */
package tools;

import com.prisarel.corebiz.search.util.Util;

/**
 * 读取 app.properties 中的配置项
 */
public class DataAccess {
	public static String get(String key) {
		return Util.getProperty(key);
	}
}
