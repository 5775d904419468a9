package com.altarex.shop.client.util;

import com.altarex.shop.client.ClientConfig;

import java.io.File;
import java.util.Properties;

/**
 * Where the pictures of the service and employee detail pages are kept on this machine.
 * "destpath" is the folder (ending with a separator) under which each company has its own folder.
 */
public class ServerOrEmpDetailImageLocalPathConfig {

	private static ServerOrEmpDetailImageLocalPathConfig config;

	private final Properties values = new Properties();

	private ServerOrEmpDetailImageLocalPathConfig() {
		values.setProperty("destpath", ClientConfig.getProjectConfigPath() + File.separator + "detailImg" + File.separator);
	}

	public static synchronized ServerOrEmpDetailImageLocalPathConfig getConfig() {
		if (config == null) {
			config = new ServerOrEmpDetailImageLocalPathConfig();
		}
		return config;
	}

	public String getValue(String key) {
		return values.getProperty(key);
	}
}
