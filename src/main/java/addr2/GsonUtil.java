/*
 * Turns JSON text into an object of the given class, using a new Gson on each call.
 */
package addr2;

import com.google.gson.Gson;

/**
 * JSON 解析为对象
 */
public class GsonUtil {
	public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
		return new Gson().fromJson(jsonData, type);
	}
}
