/*
 * Keeps the client's settings in one static Properties object, which is loaded from a config file
 * on first use and written back to disk after each change. Every public accessor loads the
 * properties first if they are not yet loaded, so any getter or setter can be the first call.
 * isTestModule picks between the test and the production config directory for loading, creating
 * and saving. The password is stored encrypted with BasicTextEncryptor and decrypted on read.
 * Cache paths are built from the project config path plus the current company id taken from
 * ClientContext.
 */
package com.altarex.shop.client;

import com.altarex.shop.client.db.DBServiceControler;
import com.altarex.shop.common.consts.ProjectConst;
import com.mitavio.util.PropertyTool;
import com.mitavio.util.StringUtil;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.jasypt.util.text.BasicTextEncryptor;

/** 客户端配置信息
 * 
 */
public class ClientConfig {
    /**
     * Read again on every load, save and path call. Changing it after the properties are loaded
     * sends later saves to the other directory, while prop keeps the values it has already read.
     */
    public static boolean isTestModule = false;
    
    public static final String CONFIG_FILE_NAME = "jk2cloud_config.cfg"; 
    public static String PROJECT_NAME_OA = "jk2cloud";
    
    // Service  PROD URL
    public static String HTTPRPC_JK2CLOUD_SERVER="http://www.shop-service.example/shop-server/rpc"; 
    /**
     * Not final, like the address above it: ServerChooser overwrites both with the user's choice,
     * and ClientContext builds its RPC URLs from these fields on each call.
     */
    public static String HTTPRPC_JK2CLOUD_ACCCOUNT_SERVER="http://aspi.shop-service.example/aspi-server/rpc";
    /**
     * These defaults are copied only into a file built by createConfigFile. The media getters read
     * the file's values, so editing these constants changes only files created afterwards.
     */
    public static String DEFAULT_MEDIA_LIB_SERVER="http://www.shop-service.example/media-lib-server/rpc";
    public static String DEFAULT_MEDIA_LIB_IMG_ADDR="http://www.shop-service.example/images/";
    public static String DEFAULT_MEDIA_LIB_FILE_ADDR="http://www.shop-service.example/files/";
    
    public static String HELP_URL="http://help.shop-service.example/";
    // Home Page
    public static String HOME_URL="http://www.shop-service.example/";
    // 用户协议
    public static String USER_AGREEMENT_URL="http://www.shop-service.example/user-agreement.html";
    
    public static final String KEY_USER_NAME="loginName";
    public static final String KEY_USER_PWD="password";
    public static final String KEY_COMPANY_NUM="companyNum";
    public static final String KEY_REBUILD_CACHE_DB = "rebuildCacheDBOnStart"; 
    public static final String KEY_CACHE_DB_VERSION = "cacheDBVersion"; 
    public static final String KEY_CONFIG_VERSION = "configVersion"; 
    public static final String KEY_FIRST_SYNC_DONE = "firstSyncDone";
    public static final String KEY_CLIENT_VERSION = "clientVersion";
    /**
     * shouldRebuildCacheDB asks for a rebuild whenever the stored cache DB version differs from
     * this value. Raising it therefore forces a rebuild until clearRebuildCacheDBFlag stores the
     * new value.
     */
    public static final String TARGET_CACHE_DB_VERSION = "1.3";
    /**
     * When the stored config version differs from this, loadProperties rewrites the file once. It
     * passes the stored password value to saveUserIdAndPassword, which encrypts it before saving.
     */
    public static final String TARGET_CONFIG_VERSION = "1.0"; 
    
    /**
     * Also serves as the "true" text of the other flags: the rebuild flag and the first-sync flag
     * are both compared against it.
     */
    public static final String VAL_AUTOLOGIN_TRUE="true";
    public static final String VAL_AUTOLOGIN_FALSE="false";
    
    /**
     * Key text given to BasicTextEncryptor both when encrypting and when decrypting. Changing it
     * stops getPassword from decrypting passwords that were saved under the old text.
     */
    private static final String MY_APP = "CHANGE_ME_ENCRYPTION_PASSWORD";
    
    public static final String KEY_MEDIA_LIB_RPC_ADDR="jk2cloud.rpc.addr";
    public static final String KEY_MEDIA_IMG_URL="jk2cloud.img.url";
    public static final String KEY_MEDIA_DOC_URL="jk2cloud.doc.url";
    
    
    /**
     * Stays null until the first accessor runs loadProperties. Every reader and writer then works
     * on this one object, and saveConfig writes all of it to disk.
     */
    private static Properties prop=null;
    public static URL USER_AGREEMENT;
    
    /**
     * When the media RPC address is empty, as in a new or incomplete file, the whole object is
     * replaced by createConfigFile's defaults, so any other keys are dropped. Any exception also
     * falls back to createConfigFile, so prop is never null after this returns, which the
     * accessors' null checks rely on.
     */
    private static void loadProperties() {
        try {
            if(isTestModule){
                prop = PropertyTool.loadProperty(new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
            }else{
                prop = PropertyTool.loadProperty(new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH), ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
            }
            
            if(StringUtil.isEmpty(prop.getProperty(KEY_MEDIA_LIB_RPC_ADDR))){
                prop= createConfigFile();
            }
            
            // A missing version reads as "", so older files are migrated too. The version is set
            // before the save below so that the save writes it. prop is already set here, so
            // getUserId, getCompanyNum and the save methods do not reload.
            String version = prop.getProperty(KEY_CONFIG_VERSION, "");
            if(!TARGET_CONFIG_VERSION.equals(version)){
                prop.setProperty(KEY_CONFIG_VERSION, TARGET_CONFIG_VERSION);
                String pwd = prop.getProperty(KEY_USER_PWD, "");
                if (!StringUtil.isEmpty(pwd)) {
                    String userId = getUserId();
                    String companyNum = getCompanyNum();
                    saveUserIdAndPassword(companyNum, userId, pwd);
                } else{
                    saveConfig();
                }
            }
        } catch (Exception ex) {
            // Replaces whatever was partly loaded with fresh defaults, which createConfigFile also
            // writes over the file on disk.
            prop= createConfigFile();
            ex.printStackTrace();
        }        
    }
    
    /**
     * The defaults set the rebuild flag to "true" and store no cache DB version, so
     * shouldRebuildCacheDB returns true for a new file. A failed save is only printed, and the
     * returned object is still used in memory.
     */
    private static Properties createConfigFile(){
        Properties p = new Properties();
        try {
            p.put(KEY_USER_NAME, "");
            p.put(KEY_CONFIG_VERSION, TARGET_CONFIG_VERSION);
            p.put(KEY_REBUILD_CACHE_DB, VAL_AUTOLOGIN_TRUE);
            p.put(KEY_MEDIA_LIB_RPC_ADDR, DEFAULT_MEDIA_LIB_SERVER);
            p.put(KEY_MEDIA_IMG_URL, DEFAULT_MEDIA_LIB_IMG_ADDR);
            p.put(KEY_MEDIA_DOC_URL, DEFAULT_MEDIA_LIB_FILE_ADDR);
            
            if(isTestModule){
                PropertyTool.saveProperty(p, new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH),ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
            }else{
                PropertyTool.saveProperty(p, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH),ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME); 
            }
        } catch (Exception e) {
            e.printStackTrace();
           
        }
        return p; 
    }
    
    /**
     * Example: config directory "/cfg" and project id "shop" give "/cfg/.shop".
     */
    public static String getProjectConfigPath(){
        if (isTestModule) {
            return ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH + File.separator + "." + ProjectConst.CLIENT_PRJ_ID;
        } else {
            return ProjectConst.PLATFORM_CONFIG_DIR_PATH + File.separator + "." + ProjectConst.CLIENT_PRJ_ID;
        }
    }

    /**
     * Before company info is set, ClientContext.getCompanyId returns null and the path ends in
     * "null". For example "/cfg/.shop", a cache parent "cache" and company "42" give
     * "/cfg/.shop/cache/42".
     */
    public static String getCompanyCatchPath() {
        return getProjectConfigPath() + File.separator + DBServiceControler.parentPathForCache+ File.separator +ClientContext.getCompanyId();
    }
    public static String getCompanyHeadPortraitCatchPath() {
        return getCompanyCatchPath() + File.separator + ProjectConst.CATCH_HEAD_PORTRAIT_DIRECTORY;
    }
    public static String getDbCatchPath() {
        return getCompanyCatchPath() + File.separator + ProjectConst.CATCH_DB_DIRECTORY;
    }
    public static String getPrinterCatchPath() {
        return getCompanyCatchPath() + File.separator + ProjectConst.CATCH_PRINTER_DIRECTORY;
    }
    public static String getCompanySourceCatchPath() {
        return getCompanyCatchPath() + File.separator + ProjectConst.CATCH_CAMPANY_SOURCE_DIRECTORY;
    }
    public static String getServiceImgCatchPath() {
        return getCompanyCatchPath() + File.separator + ProjectConst.CATCH_SERVICE_IMG_DIRECTORY;
    }
    /**
     * Always writes the whole object. A failure is only printed, so the caller sees no error and
     * the changed in-memory value remains.
     */
    private static void saveConfig(){       
        try {
            if(prop==null){
                loadProperties();
            }
            if(isTestModule){
                PropertyTool.saveProperty(prop, new File(ProjectConst.TEST_PLATFORM_CONFIG_DIR_PATH),ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME);
            }else{
                PropertyTool.saveProperty(prop, new File(ProjectConst.PLATFORM_CONFIG_DIR_PATH),ProjectConst.CLIENT_PRJ_ID, CONFIG_FILE_NAME); 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存用户ID，不保存密码
     * @param userId
     * @param companyNum
     */
    public static void saveUserId(String userId, String companyNum) {
        if (prop == null) {
            loadProperties();
        }
        prop.setProperty(KEY_USER_NAME, userId);
        prop.setProperty(KEY_COMPANY_NUM, companyNum);
        // With the key removed, getPassword returns "" until a password is saved again.
        prop.remove(KEY_USER_PWD);
        saveConfig();
    }
    /**
     * 保存用户ID和密码，密码加密后保存。
     * @param companyNum
     * @param userId
     * @param password
     */
    public static void saveUserIdAndPassword(String companyNum, String userId, String password) {
        if (prop == null) {
            loadProperties();
        }

        prop.setProperty(KEY_USER_NAME, userId);
        prop.setProperty(KEY_COMPANY_NUM, companyNum);
        
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(MY_APP);
        // BasicTextEncryptor adds a random salt, so the same password gives different stored text
        // on each save; only decrypting with MY_APP recovers it.
        String myEncryptedText = textEncryptor.encrypt(password);
        prop.setProperty(KEY_USER_PWD, myEncryptedText);
        saveConfig();
    }

    /**
     * 读取配置中的媒体库地址
     * @return MediaLibServerAddr
     */
    public static String getMediaLibServerAddr() {
        if(prop==null){
            loadProperties();
        }
        
        return prop.getProperty(KEY_MEDIA_LIB_RPC_ADDR);
    }
    /**
     * 读取配置中的媒体库图片地址
     * @return MediaLibImgAddr
     */
    public static String getMediaLibImgAddr() {
        if(prop==null){
            loadProperties();
        }
        
        return prop.getProperty(KEY_MEDIA_IMG_URL);
    }
    /**
     * 读取配置中的媒体库文件地址
     * @return MediaLibFileAddr
     */
    public static String getMediaLibFileAddr() {
        if(prop==null){
            loadProperties();
        }
        
        return prop.getProperty(KEY_MEDIA_DOC_URL);
    }
    
    
    /**
     * 修改密码
     * @param password 准备写入的密码
     */
    public static void setPassword(String password) {
        if(prop==null){
            loadProperties();
        }
               
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(MY_APP);
        String myEncryptedText = textEncryptor.encrypt(password);
        prop.setProperty(KEY_USER_PWD, myEncryptedText);
        saveConfig();
    }
    
    /**
     * 移除 UserId + Password 信息
     */
    public static void removeUserIdAndPassword() {
      if(prop==null){
          loadProperties();
      }
    
      prop.remove(KEY_USER_NAME);
      prop.remove(KEY_USER_PWD);
      prop.remove(KEY_COMPANY_NUM);
      saveConfig();
    }
    
    
    /**
     * 读取用户ID
     * @return userId
     */
    public static String getUserId() {
      if(prop==null){
          loadProperties();
      }
      
      // Returns "" rather than null while no user name is stored.
      return prop.getProperty(KEY_USER_NAME, "");
    }
    
    /**
     * 读取公司Num
     * @return companyNum
     */
    public static String getCompanyNum() {
      if(prop==null){
          loadProperties();
      }
      
      return prop.getProperty(KEY_COMPANY_NUM, "");
    }
    
    /**
     * 读取密码
     * @return password
     */
    public static String getPassword() {
      if(prop==null){
          loadProperties();
      }
      String encryptedPass = prop.getProperty(KEY_USER_PWD, "");
      // A missing or empty value returns "" before decrypt is reached.
      if(StringUtil.isEmpty(encryptedPass)){
          return "";
      }
      BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
      textEncryptor.setPassword(MY_APP);
      return textEncryptor.decrypt(encryptedPass);
    }
     
    /**
     * 是否需要 重建 缓存数据库，返回 true 表示需要重建。
     * @return
     */
    public static boolean shouldRebuildCacheDB() {
        if(prop==null){
            loadProperties();
          }
        // Example: a stored version of "1.2" gives true whatever the flag says. "1.3" with the
        // flag "true" gives true, and "1.3" with the flag removed gives false.
        if( TARGET_CACHE_DB_VERSION.equals(prop.getProperty(KEY_CACHE_DB_VERSION)) ){
            return VAL_AUTOLOGIN_TRUE.equals(prop.getProperty(KEY_REBUILD_CACHE_DB));
        } else {
            return true;
        }
    }
    
    /**
     * 标记需要 重建 缓存数据库
     */
    public static void markRebuildCacheDBFlag() {
        if (prop == null) {
            loadProperties();
        }
        prop.setProperty(KEY_REBUILD_CACHE_DB, VAL_AUTOLOGIN_TRUE);
        saveConfig();
    }

    /**
     * 清除 重建 缓存数据库标记 
     */
    public static void clearRebuildCacheDBFlag() {
        if (prop == null) {
            loadProperties();
        }
        // Removing the flag and storing the target version together make shouldRebuildCacheDB
        // return false until markRebuildCacheDBFlag runs or the target version changes.
        prop.remove(KEY_REBUILD_CACHE_DB);
        prop.setProperty(KEY_CACHE_DB_VERSION, TARGET_CACHE_DB_VERSION);
        saveConfig();
    }
    
    /**
     * 配置文件版本是否等于目标版本，相等时返回 true。
     * @return
     */
    public static boolean shouldRebuildConfig() {
        if(prop==null){
            loadProperties();
        }
        // Every path in this class that loads or writes prop sets the config version to the
        // target, so the result is true once loading has run.
        return TARGET_CONFIG_VERSION.equals(prop.getProperty(KEY_CONFIG_VERSION));
    }
    
    public static void resetConfigVersion(){
        if(prop==null){
            loadProperties();
        }
        prop.setProperty(KEY_CONFIG_VERSION, TARGET_CONFIG_VERSION);
        saveConfig();
    }

    /**
     * 是否首次使用（尚未看过引导页），未保存过时为 true
     * @return
     */
    public static boolean isFirstSyncDone() {
        if (prop == null) {
            loadProperties();
        }
        // Only a missing key or the text "true" reads as true; any other stored text reads as
        // false.
        return VAL_AUTOLOGIN_TRUE.equals(prop.getProperty(KEY_FIRST_SYNC_DONE, VAL_AUTOLOGIN_TRUE));
    }

    public static void saveFirstSyncDone(boolean firstSyncDone) {
        if (prop == null) {
            loadProperties();
        }
        // String.valueOf writes "true" or "false", which matches the comparison in
        // isFirstSyncDone.
        prop.setProperty(KEY_FIRST_SYNC_DONE, String.valueOf(firstSyncDone));
        saveConfig();
    }

    /**
     * 读取用户已确认过更新说明的客户端版本，未保存过时为空
     * @return clientVersion
     */
    public static String getClientVersion() {
        if (prop == null) {
            loadProperties();
        }
        return prop.getProperty(KEY_CLIENT_VERSION, "");
    }

    public static void saveClientVersion(String clientVersion) {
        if (prop == null) {
            loadProperties();
        }
        // Properties rejects a null value, so a null clientVersion throws here before anything is
        // saved.
        prop.setProperty(KEY_CLIENT_VERSION, clientVersion);
        saveConfig();
    }
}
