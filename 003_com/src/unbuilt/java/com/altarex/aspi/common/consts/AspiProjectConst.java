/*
 * Holds shared project constants, which are fixed when the interface is first initialised.
 * COMPANY_IMAGE_ROOT_PATH joins the user.home system property, a dot-prefixed folder named after
 * SERVER_PRJ_ID, and COMPANY_IMAGE_FOLDER. For example, a home of /home/u gives
 * /home/u/.jk2cloud-aspi-server/CompanyImage.
 */
package com.altarex.aspi.common.consts;

import java.io.File;

/**
 * @name 项目相关常量
 */
public interface AspiProjectConst {
	

	
    /** 平台配置文件主目录：本机的home目录。 */    
    public static final String PLATFORM_CONFIG_DIR_PATH = System.getProperty("user.home");
    /** 本项目ID。 */
    public static final String SERVER_PRJ_ID = "jk2cloud-aspi-server";
    
    /**
	 * 本项目相关资源。
	 */
    /** 企业相关图片的根目录文件夹名。 */
    public static final String COMPANY_IMAGE_FOLDER = "CompanyImage";
    /** 企业相关图片的根目录。 */
    public static final String COMPANY_IMAGE_ROOT_PATH
    	= PLATFORM_CONFIG_DIR_PATH + File.separator + "." + SERVER_PRJ_ID
    			+ File.separator + COMPANY_IMAGE_FOLDER;
    /** 默认资源后缀名。 */
    public static final String DEFAULT_IMAGE_EXTENTION = "png";
	/** 免费使用天数 */
	public static final int NEW_REGIST_FREE_DAY = 60;

	public static final String ALL = "all";
}
