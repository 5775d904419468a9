/*
 * Holds project-wide constants: the user's configuration directories, the client and server
 * project IDs, default ticket and image sizes, the default image file suffix, and the names of
 * cache subfolders.
 */
package com.altarex.shop.common.consts;

import java.io.File;

/**
 * The two directory paths call System.getProperty, so they are computed when the interface is
 * first initialized rather than inlined at compile time; with a home of /home/a on Unix they
 * become /home/a/.jk2cloud and /home/a/.jk2cloud_test. The CATCH_ values are bare folder names
 * with no separator or base path.
 */
public interface ProjectConst {
	
	// 用户工程目录
	public static final String PLATFORM_CONFIG_DIR_PATH = System.getProperty("user.home") + File.separator + ".jk2cloud";
	// test用户工程目录
	public static final String TEST_PLATFORM_CONFIG_DIR_PATH = System.getProperty("user.home") + File.separator + ".jk2cloud_test";

	// 客户端 项目ID
	public static final String CLIENT_PRJ_ID = "jk2cloud-client";
	// 服务端 项目ID
	public static final String SERVER_PRJ_ID = "jk2cloud-server";
	
	// 套打小票默认宽度
	public static final double TICKET_DEFAULT_WIDTH = 380;
	// 小票图片默认宽度
	public static final int DEFAULT_TICKET_IMGAGE_WIDTH = 350;
	// 默认图片后缀名
	public static final String DEFAULT_IMAGE_EXTENTION = "png";
	
	// 缓存头像路径
	public static final String CATCH_HEAD_PORTRAIT_DIRECTORY = "headPortrait";
	// 缓存备份文件夹路径
	public static final String CATCH_DB_DIRECTORY = "db";
	// 缓存请求打印机请求信息文件夹路径
	public static final String CATCH_PRINTER_DIRECTORY = "printer";
	// 缓存获取公司内部资源的路径
	public static final String CATCH_CAMPANY_SOURCE_DIRECTORY = "source";
	// 缓存服务项目图片的路径
	public static final String CATCH_SERVICE_IMG_DIRECTORY = "serviceImg";
	
	// 缓存公司图片像素宽度
	public static final int DEFAULT_COMPANY_IMGAGE_WIDTH = 595;
	// 缓存公司图片像素长度
	public static final int DEFAULT_COMPANY_IMGAGE_HEIGHT = 842;
	
}
