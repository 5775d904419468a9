/*
 * Keeps the client's settings in one properties file, cached in the static prop and loaded lazily
 * by whichever accessor runs first. Loading picks the test or platform config directory from
 * isTestModule, writes a default file when the media RPC address is missing or loading throws, and
 * stamps the current config version when the stored one differs. Setters change the shared
 * Properties and then rewrite the whole file through saveConfig. Passwords are stored as jasypt
 * BasicTextEncryptor output under MY_APP and decrypted by getPassword. Cache directories hang off
 * the config directory plus the current company id.
 */
package com.altarex.shop.client;

import com.altarex.shop.common.consts.ProjectConst;
import com.mitavio.util.PropertyTool;
import com.mitavio.util.StringUtil;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.jasypt.util.text.BasicTextEncryptor;

/**
 * 保存客户端配置信息， 包括服务器的地址及用户密码。
 * 
 */
public class ClientConfig {

    /**
     * 在junit中测试，将它设置为true
     */
    public static boolean isTestModule = false;

    /**
     * The same file name is used for both test and platform runs; only the base directory chosen
     * by isTestModule differs.
     */
    public static final String CONFIG_FILE_NAME = "jk2cloud_config.cfg";

    // *---********* 修改项目名修改处 *******------------
    // OA 项目名
    public static String PROJECT_NAME_OA = "jk2cloud";

    // 店铺服务器地址
    public static String HTTPRPC_JK2CLOUD_SERVER = "http://www.cloudshop.example/jk2cloud-shop-server/rpc";

    // 账号服务器地址
    public static String HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER = "http://aspi.cloudshop.example/jk2cloud-aspi-server/rpc";

    // -- 默认的媒体和文件服务器
    public static String DEFAULT_MEDIA_LIB_SERVER = "http://www.cloudshop.example/media-lib-server/rpc";
    public static String DEFAULT_MEDIA_LIB_IMG_ADDR = "http://www.cloudshop.example/images/";
    public static String DEFAULT_MEDIA_LIB_FILE_ADDR = "http://www.cloudshop.example/files/";
    
    // 帮助页面
    public static String HELP_URL = "http://www.cloudshop.example/page/help";

    // 主页
    public static String HOME_URL = "http://www.cloudshop.example/";

    // 用户协议
    public static String USER_AGREEMENT_URL = "http://www.cloudshop.example/user-agreement.html";

    // 配置文件中的用户名和密码的字段名
    public static final String KEY_USER_NAME = "loginName";
    public static final String KEY_USER_PWD = "password";

    // 账号
    public static final String KEY_COMPANY_NUM = "companyNum";
    // 启动时是否重建本地缓存数据库
    public static final String KEY_REBUILD_CACHE_DB = "rebuildCacheDBOnStart";
    // 标记缓存数据库的版本
    public static final String KEY_CACHE_DB_VERSION = "cacheDBVersion";
    // 标记配置文档版本
    public static final String KEY_CONFIG_VERSION = "configVersion";
    
    // 当前版本的缓存库版本号
    public static final String TARGET_CACHE_DB_VERSION = "1.3";
    // 当前版本的配置库版本号
    public static final String TARGET_CONFIG_VERSION = "1.0";

    public static final String VAL_AUTOLOGIN_TRUE = "true";
    public static final String VAL_AUTOLOGIN_FALSE = "false";

    // 加密串
    private static final String MY_APP = "<CONFIG_ENCRYPTION_PASSWORD>";

    // 媒体库客户端相关参数字段
    public static final String KEY_MEDIA_LIB_RPC_ADDR = "jk2cloud.rpc.addr";
    public static final String KEY_MEDIA_IMG_URL = "jk2cloud.img.url";
    public static final String KEY_MEDIA_DOC_URL = "jk2cloud.doc.url";

    /**
     * Null means not yet loaded; every public accessor calls loadProperties first, so the first
     * call of any of them triggers the disk read.
     */
    private static Properties prop = null;

    public static URL USER_AGREEMENT;

    /**
     * Any exception thrown while reading or upgrading is printed and replaced by a freshly written
     * default file, so prop is non-null after this returns.
     */
    private static void loadProperties() {
        try {
            if (ClientConfig.isTestModule) {
                prop = PropertyTool.loadProperty(new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH), "jk2cloud-client", ClientConfig.CONFIG_FILE_NAME);
            } else {
                prop = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), "jk2cloud-client", ClientConfig.CONFIG_FILE_NAME);
            }
            
            // 初始化媒体库参数
            if (StringUtil.isEmpty(prop.getProperty(KEY_MEDIA_LIB_RPC_ADDR))) {
                // A file without the media RPC address is discarded entirely, including any stored
                // user name and password, and replaced by defaults.
                prop = createConfigFile();
            }
            // A missing version reads as "", which never equals "1.0", so files from before
            // versioning always take the upgrade branch.
            String version = prop.getProperty(KEY_CONFIG_VERSION, "");
            if (!ClientConfig.TARGET_CONFIG_VERSION.equals(version)) {
                // 配置版本与当前版本不一致，从老版本升级需要重建
            
                // 标记配置版本和当前一致
                prop.setProperty(KEY_CONFIG_VERSION, ClientConfig.TARGET_CONFIG_VERSION);
                
                String pwd = prop.getProperty(KEY_USER_PWD, "");
                // Both branches end in saveConfig, so the new version stamp reaches disk either
                // way.
                if (!StringUtil.isEmpty(pwd)) {
                    // 使用老配置的账号、公司码和密码重新保存(在重新保存时会更新整个文档)
                    String userId = getUserId();
                    String companyNum = getCompanyNum();
                    saveUserIdAndPassword(companyNum, userId, pwd);
                } else {
                    // 没有密码的情况下直接保存配置文档，以更新版本号
                    saveConfig();
                }
                
            }

        } catch (Exception ex) {
            // 捕获异常后，生成新配置文件
            prop = createConfigFile();
            ex.printStackTrace();
        }
    }

    /**
     * 新建默认配置文件
     * @return 默认配置
     */
    private static Properties createConfigFile() {
        // The rebuild flag starts as "true", so a client with a new config rebuilds its local
        // cache on first start. If the save fails, the in-memory defaults are still returned and
        // used.
        Properties p = new Properties();
        try {
            p.put(KEY_USER_NAME, "");
            p.put(KEY_CONFIG_VERSION, ClientConfig.TARGET_CONFIG_VERSION);
            p.put(KEY_REBUILD_CACHE_DB, VAL_AUTOLOGIN_TRUE);
            p.put(KEY_MEDIA_LIB_RPC_ADDR, DEFAULT_MEDIA_LIB_SERVER);
            p.put(KEY_MEDIA_IMG_URL, DEFAULT_MEDIA_LIB_IMG_ADDR);
            p.put(KEY_MEDIA_DOC_URL, DEFAULT_MEDIA_LIB_FILE_ADDR);

            if (ClientConfig.isTestModule) {
                PropertyTool.saveProperty(p, new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH), "jk2cloud-client", ClientConfig.CONFIG_FILE_NAME);
            } else {
                PropertyTool.saveProperty(p, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), "jk2cloud-client", ClientConfig.CONFIG_FILE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * With a platform directory of D this returns D + separator + ".jk2cloud-client", the root for
     * all cache paths below.
     */
    public static String getProjectConfigPath() {

        if (ClientConfig.isTestModule) {
            return ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH + File.separator + ".jk2cloud-client";
        } else {
            return ProjectConst.PLATFORM_CONFIG_DIR_PATH + File.separator + ".jk2cloud-client";
        }
    }

    public static String getCompanyCatchPath() {

    	// The company id is read on every call, so these paths follow whichever company
    	// ClientContext holds at the time.
    	return getProjectConfigPath() + File.separator + "cacheDatas" + File.separator + ClientContext.getCompanyId();

    }

    public static String getCompanyHeadPortraitCatchPath() {

    	return getCompanyCatchPath() + File.separator + "headPortrait";

    }

    public static String getDbCatchPath() {

        return getCompanyCatchPath() + File.separator + "db";

    }

    public static String getPrinterCatchPath() {

    	return getCompanyCatchPath() + File.separator + "printer";

    }

    public static String getCompanySourceCatchPath() {

    	return getCompanyCatchPath() + File.separator + "source";

    }

    /**
     * Writes every key in prop, not just the changed one; write failures are only printed, leaving
     * memory and disk out of step.
     */
    private static void saveConfig() {
        try {
            if (prop == null) {
                loadProperties();
            }

            if (ClientConfig.isTestModule) {
                PropertyTool.saveProperty(prop, new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH), "jk2cloud-client", ClientConfig.CONFIG_FILE_NAME);
            } else {
                PropertyTool.saveProperty(prop, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), "jk2cloud-client", ClientConfig.CONFIG_FILE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any stored password, so a remembered password does not survive saving only the user
     * and company.
     */
    public static void saveUserId(String userId, String companyNum) {
        if (prop == null) {
            loadProperties();
        }
        prop.setProperty(KEY_USER_NAME, userId);
        prop.setProperty(KEY_COMPANY_NUM, companyNum);

        prop.remove(KEY_USER_PWD);
        saveConfig();
    }

    public static void saveUserIdAndPassword(String companyNum, String userId, String password) {
        if (prop == null) {
            loadProperties();
        }

        prop.setProperty(KEY_USER_NAME, userId);
        prop.setProperty(KEY_COMPANY_NUM, companyNum);

        // A new encryptor is built per call with the same password string, which is what lets
        // getPassword decrypt the value later.
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        // 秘钥
        textEncryptor.setPassword(MY_APP);

        String myEncryptedText = textEncryptor.encrypt(password);

        prop.setProperty(KEY_USER_PWD, myEncryptedText);
        saveConfig();
    }

    /**
     * 获取媒体库服务器地址
     * @return 服务器地址
     */
    public static String getMediaLibServerAddr() {
        if (prop == null) {
            loadProperties();
        }
        return prop.getProperty(KEY_MEDIA_LIB_RPC_ADDR);
    }

    /**
     * 获取媒体库图片访问路径
     * @return 图片访问路径
     */
    public static String getMediaLibImgAddr() {
        if (prop == null) {
            loadProperties();
        }
        return prop.getProperty(KEY_MEDIA_IMG_URL);
    }

    /**
     * 获取媒体库文件访问路径
     * @return 文件访问路径
     */
    public static String getMediaLibFileAddr() {
        if (prop == null) {
            loadProperties();
        }
        return prop.getProperty(KEY_MEDIA_DOC_URL);
    }

    /**
     * Only the password changes; user name and company number stay as they were.
     */
    public static void setPassword(String password) {
        if (prop == null) {
            loadProperties();
        }

        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        // 秘钥
        textEncryptor.setPassword(MY_APP);

        String myEncryptedText = textEncryptor.encrypt(password);
        prop.setProperty(KEY_USER_PWD, myEncryptedText);
        saveConfig();
    }


    public static void removeUserIdAndPassword() {
        if (prop == null) {
            loadProperties();
        }
        prop.remove(KEY_USER_NAME);
        prop.remove(KEY_USER_PWD);
        prop.remove(KEY_COMPANY_NUM);

        saveConfig();
    }

    /**
     * Returns "" rather than null when no user has been saved.
     */
    public static String getUserId() {
        if (prop == null) {
            loadProperties();
        }
        return prop.getProperty(KEY_USER_NAME, "");
    }

    public static String getCompanyNum() {
        if (prop == null) {
            loadProperties();
        }
        return prop.getProperty(KEY_COMPANY_NUM, "");
    }

    /**
     * An absent or empty value returns "" without decrypting. A value encrypted under a different
     * password makes jasypt's decrypt throw, and nothing here catches it.
     */
    public static String getPassword() {

        if (prop == null) {
            loadProperties();
        }

        String encryptedPass = prop.getProperty(KEY_USER_PWD, "");
        if (StringUtil.isEmpty(encryptedPass)) {
            return "";
        } else {
            BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
            // 秘钥
            textEncryptor.setPassword(MY_APP);
            return textEncryptor.decrypt(encryptedPass);
        }

    }
    
    /**
     * 检查是否需要重新生成缓存数据库
     * @return 是否需要重建本地缓存库
     */
    public static boolean shouldRebuildCacheDB() {
        if (prop == null) {
            loadProperties();
        }
        // 先检查缓存版本是否一致，防止出现删除了缓存库却由于没有
        // 标记导致重建缓存失败的问题
        if (TARGET_CACHE_DB_VERSION.equals(prop.getProperty(KEY_CACHE_DB_VERSION))) {
            return VAL_AUTOLOGIN_TRUE.equals(prop.getProperty(KEY_REBUILD_CACHE_DB));
        } else {
            // 本地资料库和记录的版本不一致，必须删除重建
            return true;
        }
 
    }
    
    /**
     * 标记重建本地资料库标志，
     * 设置该标志后，下次启动客户端时将重新创建本地资料库
     */
    public static void markRebuildCacheDBFlag() {
        if (prop == null) {
            loadProperties();
        }
        // Stores the flag as the string "true", which is the only value shouldRebuildCacheDB
        // treats as set.
        prop.setProperty(KEY_REBUILD_CACHE_DB, VAL_AUTOLOGIN_TRUE);
        saveConfig();
    }
    
    /**
     * 清除重建本地资料库标志，并记录当前缓存库版本。
     */
    public static void clearRebuildCacheDBFlag() {
        if (prop == null) {
            loadProperties();
        }
        // The flag is removed, not set to "false", and the version is recorded together with it so
        // the next check passes on the flag alone.
        prop.remove(KEY_REBUILD_CACHE_DB);
        prop.setProperty(KEY_CACHE_DB_VERSION, TARGET_CACHE_DB_VERSION);
        saveConfig();
    }

    /**
     * 检查是否需要重建本地配置，主要目的是兼容旧版本系统的配置和新版本的配置之间的冲突
     * @return 是否需要重建本地配置
     */
    public static boolean shouldRebuildConfig() {
        if (prop == null) {
            loadProperties();
        }
        // A missing version counts as a mismatch and returns true.
        return !TARGET_CONFIG_VERSION.equals(prop.getProperty(KEY_CONFIG_VERSION));
    }
    
    /**
     * 标记配置已经处理完成，无需要继续重建
     */
    public static void resetConfigVersion() {
        if (prop == null) {
            loadProperties();
        }
        // Writes the same stamp that loadProperties writes during an upgrade.
        prop.setProperty(KEY_CONFIG_VERSION, ClientConfig.TARGET_CONFIG_VERSION);
        saveConfig();
    }
}
