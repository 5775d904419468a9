package com.altarex.shop.client;

/**
 * JK2C服务器地址配置
 */
public final class JK2CServerAddrConfig {
	
	private static final String DEFAULT_SERVER = "172.16.100.87";
	
	public static String INSTALL_SVN_OA = "http://" + DEFAULT_SERVER + "/svn/jk2cloud-client";
	public static String INSTALL_SVN_UPDATE = "http://" + DEFAULT_SERVER + "/svn/jk2cloud-update";

	public static String INSTALL_USERNAME = "test";
	public static String INSTALL_PWD = "<SVN_PASSWORD>";
}
