package com.altarex.shop.client;

import com.altarex.shop.common.consts.ProjectConst;

import java.io.File;

/**
 * JK2C服务器地址配置
 */
public final class JK2CServerAddrConfig {
	
	private static final String DEFAULT_SERVER = "172.16.100.87";
	
	/**
	 * Root of the update repositories: the setting jk2cloud.update.svn (a system property), else
	 * the folder svn under the client's config folder on this machine. DEFAULT_SERVER is not called.
	 */
	private static final String SVN_ROOT = System.getProperty("jk2cloud.update.svn",
			"file://" + new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH, "svn").getAbsolutePath());

	public static String INSTALL_SVN_OA = SVN_ROOT + "/jk2cloud-client";
	public static String INSTALL_SVN_UPDATE = SVN_ROOT + "/jk2cloud-update";

	public static String INSTALL_USERNAME = "test";
	public static String INSTALL_PWD = "<SVN_PASSWORD>";
}
