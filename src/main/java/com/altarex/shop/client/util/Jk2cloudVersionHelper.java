/*
 * Exposes a fixed client release version string; the private constructor prevents instances.
 */
package com.altarex.shop.client.util;

/**
 * 客户端发布版本号
 */
public class Jk2cloudVersionHelper {

	private static final String RELEASE_VERSION = "1.0.0";

	private Jk2cloudVersionHelper() {
	}

	public static String getReleaseVersion() {
		return RELEASE_VERSION;
	}
}
