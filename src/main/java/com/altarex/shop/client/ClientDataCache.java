/*
 * Caches display names of basic codes in memory, keyed first by the code's class and then by the
 * code value. All three methods synchronize on the class, so threads share one consistent map, and
 * clearing drops every class at once.
 */
package com.altarex.shop.client;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端内存缓存：基础代码的名称（按基础代码类别和代码值）
 */
public class ClientDataCache {

	private static final Map<Class<?>, Map<String, String>> basicCodeNames = new HashMap<Class<?>, Map<String, String>>();

	private ClientDataCache() {
	}

	/**
	 * Returns null when the name of this code has not been cached.
	 */
	public static synchronized String getBasicCodeName(Class<?> claz, String code) {
		Map<String, String> names = basicCodeNames.get(claz);
		return names == null ? null : names.get(code);
	}

	public static synchronized void setBasicCodeName(Class<?> claz, String code, String name) {
		Map<String, String> names = basicCodeNames.get(claz);
		if (names == null) {
			names = new HashMap<String, String>();
			basicCodeNames.put(claz, names);
		}
		// A code that is already cached has its name replaced.
		names.put(code, name);
	}

	/**
	 * 清空基础代码名称缓存（注销、切换分店时）
	 */
	public static synchronized void clearBasicCodeMap() {
		basicCodeNames.clear();
	}
}
