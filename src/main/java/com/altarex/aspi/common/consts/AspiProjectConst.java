package com.altarex.aspi.common.consts;

import java.io.File;

/**
 * 该项目常用静态量
 * 
 */
public interface AspiProjectConst {
    /**
     * 基础平台相关配置文件存放的根目录
     */
    public static final String PLATFORM_CONFIG_DIR_PATH = System.getProperty("user.home");
    /**
     * 服务器项目ID
     */
    public static final String SERVER_PRJ_ID = "jk2cloud-aspi-server";
	/**
	 * 本地存放公司系统图片的目录
	 */
	public static final String COMPANY_IMAGE_FOLDER = "CompanyImage";
    /**
     * 已删除的图片的存放目录
     */
    public static final String COMPANY_IMAGE_DELETED_FOLDER = "Comeback";
    /**
     * 本地存放公司系统图片的根目录路径
     */
    public static final String COMPANY_IMAGE_ROOT_PATH = PLATFORM_CONFIG_DIR_PATH + File.separator + "." + SERVER_PRJ_ID
            + File.separator + COMPANY_IMAGE_FOLDER;

    /**
     * 上传文件默认后缀名
     */
    public static final String DEFAULT_IMAGE_EXTENTION = "png";

    /**
     * 注册后免费天数
     */
    public static final int NEW_REGIST_FREE_DAY = 60;

    /**
     * 修改服务器信息中，修改全部公司关键字
     */
    public static final String ALL = "all";
}
