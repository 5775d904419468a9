package com.altarex.shop.client.util;

/**
 * 基础数据工具类
 *
 */
public class BasicDataUtil {

	/**
	 * 根据性别英文代码获取性别  男->1 女->0
	 * 
	 * @param sexCode
	 * @return "--" || "男" || "女"
	 */
	public static String getSexName(String sexCode) {
		// Switching on a null String throws NullPointerException. Any code other than "1" or "0"
		// yields "--".
		switch (sexCode) {
			case "1":
				return "男";
			case "0":
				return "女";
			default:
				return "--";
		}
	}
}
