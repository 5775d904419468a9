/*
 * Keeps client settings (receipt printing, print count, SMS sending and several checked flags) in
 * one Properties object cached in a static field. That object is backed by a config file in the
 * platform or test config directory, chosen by ClientConfig.isTestModule. Each accessor loads the
 * file lazily on first use; if loading throws, a default set is built, written to disk and used
 * instead. Each setter changes the cached object and then writes the whole set back. Booleans are
 * read with Boolean.valueOf, so only "true" in any letter case reads as true, and a missing key
 * reads as false.
 */
package com.altarex.shop.client.util;

import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.common.consts.ProjectConst;
import com.mitavio.util.PropertyTool;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * 
 *配置文件加截工具类
 */
public class PropertyConfigUtils {
	private static final String CONFIG_FILE_NAME = "jk2cloud_consumption_config.cfg";
	private static final String KEY_IS_PRINT = "isPrint";//是否打印小票
	private static final String KEY_PRINT_NUM = "printNum";//打印小票数量
	private static final String KEY_IS_SEND_MSG = "isSendMsg";//是否发送短信
	/**
	 * These public keys are the values callers pass to isChecked and setChecked.
	 */
	public static final String KEY_IS_CHECKED_MOBILE = "isCheckedMobile";//是否勾选手机号
	public static final String KEY_IS_CHECKED_MEMBER_NUM = "isCheckedMemberNum";//是否勾选会员号
	public static final String KEY_IS_CHECKED_MEMBER_NAME = "isCheckedMemberName";//是否勾选会员姓名
	public static final String KEY_IS_CHECKED_WAIT_CONFIRM = "isCheckedWaitConfirm";//待确认
	public static final String KEY_IS_CHECKED_SCHEDULE = "isCheckedSchedule";//待上门/进行
	public static final String KEY_IS_CHECKED_CANCELED = "isCheckedCanceled";//已取消
	public static final String KEY_IS_CHECKED_DATED = "isCheckedDated";//已完成
	
	private static final boolean defaultIsPrint = false;
	private static final boolean defaultIsSendMsg = true;
	private static final boolean defaultIsChecked = true;
	private static final boolean defaultIsCheckedWaitConfirm = true;
	private static final boolean defaultIsCheckedSchedule = true;
	private static final boolean defaultIsCheckedCanceled = true;
	private static final boolean defaultIsCheckedDated = true;
	/**
	 * Null until the first accessor or setter calls loadProperties; every later call reuses this
	 * object.
	 */
	private static Properties prop = null;
	
	/**
	 * 生成默认配置并保存
	 */
	private static Properties generateProperty()
	{
		Properties p = new Properties();
		p.put(KEY_IS_PRINT, String.valueOf(defaultIsPrint));
		// Defaults hold an empty print count, so getPrintCount returns "" until one is set.
		p.put(KEY_PRINT_NUM, "");
		p.put(KEY_IS_SEND_MSG, String.valueOf(defaultIsSendMsg));
		p.put(KEY_IS_CHECKED_MOBILE, String.valueOf(defaultIsChecked));
		p.put(KEY_IS_CHECKED_MEMBER_NUM, String.valueOf(defaultIsChecked));
		p.put(KEY_IS_CHECKED_MEMBER_NAME, String.valueOf(defaultIsChecked));
		p.put(KEY_IS_CHECKED_WAIT_CONFIRM, String.valueOf(defaultIsCheckedWaitConfirm));
		p.put(KEY_IS_CHECKED_SCHEDULE, String.valueOf(defaultIsCheckedSchedule));
		p.put(KEY_IS_CHECKED_CANCELED, String.valueOf(defaultIsCheckedCanceled));
		p.put(KEY_IS_CHECKED_DATED, String.valueOf(defaultIsCheckedDated));
		
		try {
			if(ClientConfig.isTestModule){
				 PropertyTool.saveProperty(p, new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
			 }else{
				 PropertyTool.saveProperty(p, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
			 }
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return p;
	}
	
	private static void loadProperties()
	{
		try {
			if(ClientConfig.isTestModule){
				prop = PropertyTool.loadProperty(new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
			 }else{
				 prop = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
			 }
		} catch (Exception ex) {
			// Any load failure, including a missing file, replaces the settings with defaults, and
			// generateProperty has already written those defaults to the config file.
			prop = generateProperty();
			ex.printStackTrace();
		}
	}
	
	private static void saveConfig()
	{
		try {
			// Lets saveConfig run on its own; the setters here have already loaded prop before
			// calling it.
			if(prop == null)
			{
				loadProperties();
			}
			if(ClientConfig.isTestModule){
				 PropertyTool.saveProperty(prop, new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
			 }else{
				 PropertyTool.saveProperty(prop, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public static boolean isPrint()
	{
		if(prop == null)
		{
			loadProperties();
		}
		
		return Boolean.valueOf(prop.getProperty(KEY_IS_PRINT));
	}
	
	public static boolean isSendMsg()
	{
		if(prop == null)
		{
			loadProperties();
		}
		
		return Boolean.valueOf(prop.getProperty(KEY_IS_SEND_MSG));
	}


	public static String getPrintCount()
	{
		if(prop == null)
		{
			loadProperties();
		}
		
		// Returns "" when printing was turned off or the defaults are in use, and null if the
		// loaded file lacks the key.
		return prop.getProperty(KEY_PRINT_NUM);
	}
	
	public static void setPrintCount(boolean isPrint,String printCount)
	{
		if(prop == null)
		{
			loadProperties();
		}
		
		prop.setProperty(KEY_IS_PRINT, String.valueOf(isPrint));
		// Turning printing off clears the count: setPrintCount(false, "3") stores isPrint "false"
		// and printNum "".
		if(isPrint==false){
			printCount=null;
		}
		
		prop.setProperty(KEY_PRINT_NUM, printCount==null?"":printCount);
		saveConfig();
	}
	
	public static void setSendMsg(boolean isSendMsg)
	{
		if(prop == null)
		{
			loadProperties();
		}
		
		prop.setProperty(KEY_IS_SEND_MSG, String.valueOf(isSendMsg));
		saveConfig();
	}
	
	/**
	 * 概要说明：读取选中标志，未配置时默认为选中并保存
	 * 
	 * @param mode
	 * @return
	 */
	public static boolean isChecked(String mode){
		if(prop == null){
			loadProperties();
		}
		String property = prop.getProperty(mode);
		// A flag absent from the loaded file is added as "true" and saved, so it reads true now
		// and on later loads.
		if(property == null){
			prop.setProperty(mode, "true");
			saveConfig();
			return Boolean.valueOf(prop.getProperty(mode));
		}else{
			return Boolean.valueOf(property);
		}
	}
	/**
	 * 
	 * 概要说明：设置选中标志
	 * @param key
	 * @param flag
	 */
	public static void setChecked(String key,boolean flag){
		if(prop == null){
			loadProperties();
		}
		// The key is not checked against the constants, so any string becomes a stored setting.
		prop.setProperty(key, String.valueOf(flag));
		saveConfig();
	}
}
